/*
 * A plain holder of public, mutable page state that the window and its helper read and write; it
 * keeps no rules of its own. BookmarkWindow fills currentFolder and mode, then reads listView back
 * after the helper has set the page up. The two list fields are final references whose contents
 * can still change.
 */
package com.tencent.mtt.browser.bookmark.ui;

import com.tencent.mtt.base.functionwindow.FunctionTitleBar.MenuItem;
import com.tencent.mtt.browser.bookmark.engine.Bookmark;
import com.tencent.mtt.browser.history.ui.HistoryListAdapter;
import com.tencent.mtt.browser.history.ui.HistoryListView;

import java.util.ArrayList;

/** The state of a bookmark/history page: folder level, mode, its lists and bar states. */
public class BookmarkPageContext {
    public int level;
    public int mode;
    public boolean pickMode;
    public Bookmark currentFolder;
    public BookmarkListView listView;
    public BookmarkListAdapter adapter;
    public final ArrayList<BookmarkListView> listViews = new ArrayList<>();
    public final ArrayList<BookmarkListAdapter> adapters = new ArrayList<>();
    public HistoryListView historyView;
    public HistoryListAdapter historyAdapter;
    public MenuItem historyNormalBar;
    public MenuItem historyEditBar;
}
