/*
 * Copies each record field by field into BookmarkManager, in list order, through the id-keyed
 * addBookmark. Ids, parent folders and order come from the records themselves.
 */
package com.tencent.mtt.browser.bookmark.engine;

import MTT.BookMarkU;

import java.util.ArrayList;

/** Puts bookmark records read elsewhere (a bookmark file) into the bookmark store. */
public class BookmarkImportManager {
    private static final BookmarkImportManager INSTANCE = new BookmarkImportManager();

    public static BookmarkImportManager getInstance() {
        return INSTANCE;
    }

    public void importBookmarks(ArrayList<BookMarkU> bookmarks) {
        BookmarkManager manager = BookmarkManager.getInstance();
        // An empty list adds nothing; a null list throws.
        for (BookMarkU b : bookmarks) {
            manager.addBookmark(b.id, b.parentId, b.title, b.url, b.type, b.order, b.lastSyncTime, b.platform);
        }
    }
}
