package com.tencent.mtt.external.explore.ui.card.base;

import org.json.JSONObject;

/**
 * The feed row (ui.card.item.ExploreItem) under the names the sub-info rows use: parseJson for parse,
 * getHeight for getItemHeight, and the row's style type (the type it is created for).
 */
public abstract class ExploreItem extends com.tencent.mtt.external.explore.ui.card.item.ExploreItem {
    public int styleType;

    public ExploreItem(int type) {
        super(type);
        this.styleType = type;
    }

    public abstract boolean parseJson(JSONObject jo);

    public abstract int getHeight();

    @Override
    public boolean parse(JSONObject jo) {
        return parseJson(jo);
    }

    @Override
    public int getItemHeight() {
        return getHeight();
    }
}
