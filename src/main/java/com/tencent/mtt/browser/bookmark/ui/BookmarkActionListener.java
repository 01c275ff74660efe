package com.tencent.mtt.browser.bookmark.ui;

import com.tencent.mtt.browser.bookmark.engine.Bookmark;

/** Told when a bookmark row is tapped outside edit mode. */
public interface BookmarkActionListener {
    void onBookmarkClicked(Bookmark bookmark);
}
