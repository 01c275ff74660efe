package com.tencent.mtt.external.explore.data;

/** One entity of the explore feed: its title, tag, how it is drawn, and the entity it was reached from. */
public class EntityInfo {
    private final String title;
    private final String tag;
    private final EntityItemInfo itemInfo;
    private final EntityInfo parent;

    public EntityInfo(String title, String tag, EntityItemInfo itemInfo, EntityInfo parent) {
        this.title = title;
        this.tag = tag;
        this.itemInfo = itemInfo;
        this.parent = parent;
    }

    public EntityInfo getParent() {
        return parent;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public EntityItemInfo getItemInfo() {
        return itemInfo;
    }
}
