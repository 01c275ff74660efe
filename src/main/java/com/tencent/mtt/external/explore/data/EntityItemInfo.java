package com.tencent.mtt.external.explore.data;

import com.tencent.mtt.external.explore.data.layout.EntityPosition;

/**
 * How an entity is drawn: the view type its icon is created for, its picture, whether it is the
 * root of its group (isRoot, isOrigin: the two views' names), and the point it is placed at.
 */
public class EntityItemInfo {
    private final int viewType;
    public final boolean isRoot;
    public final boolean isOrigin;
    public final String iconUrl;
    public final String imageUrl;
    public final EntityPosition position = new EntityPosition();

    public EntityItemInfo(int viewType) {
        this(viewType, false, "");
    }

    public EntityItemInfo(int viewType, boolean root, String pictureUrl) {
        this.viewType = viewType;
        this.isRoot = root;
        this.isOrigin = root;
        this.iconUrl = pictureUrl;
        this.imageUrl = pictureUrl;
    }

    public int getViewType() {
        return viewType;
    }
}
