package com.tencent.mtt.external.explore.ui.list.model;

/** The feed row (ui.card.item.ExploreItem) under the name the image cards use. */
public abstract class ExploreItem extends com.tencent.mtt.external.explore.ui.card.item.ExploreItem {
    public ExploreItem(int type) {
        super(type);
    }
}
