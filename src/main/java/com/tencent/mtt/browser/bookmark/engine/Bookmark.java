package com.tencent.mtt.browser.bookmark.engine;

/** A stored bookmark or folder; the root folder has id {@link #ROOT_ID}. */
public class Bookmark {
    public static final int ROOT_ID = 0;

    public int id;
    public int parentId;
    public String name;
    public String url;

    public boolean isRootFolder() {
        return id == ROOT_ID;
    }

    public String getName() {
        return name;
    }
}
