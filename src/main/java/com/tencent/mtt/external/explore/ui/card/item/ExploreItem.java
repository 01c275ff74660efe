package com.tencent.mtt.external.explore.ui.card.item;

import org.json.JSONObject;

/**
 * One row of the explore feed. It is created for the row type the server names, fills itself
 * from the row's JSON object and tells the list how tall it will be.
 */
public abstract class ExploreItem {
    private final int type;
    protected int viewType;

    public ExploreItem(int type) {
        this.type = type;
        this.viewType = type;
    }

    public int getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }

    /** Fills the item from its JSON object; false drops the row. */
    public abstract boolean parse(JSONObject jo);

    public abstract int getItemHeight();
}
