package com.tencent.mtt.browser.history.ui;

import android.content.Context;

import com.tencent.mtt.browser.bookmark.ui.BookmarkListView;

/** The history list: the same list with an empty tip as the bookmark list. */
public class HistoryListView extends BookmarkListView {
    public HistoryListView(Context context, boolean pickMode) {
        super(context);
    }
}
