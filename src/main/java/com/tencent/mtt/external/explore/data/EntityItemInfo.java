package com.tencent.mtt.external.explore.data;

/** How an entity is drawn: the view type its icon is created for. */
public class EntityItemInfo {
    private final int viewType;

    public EntityItemInfo(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
