/*
 * All setup happens in the constructor. It imports the bookmark file, builds an in-memory root
 * folder, lets BookmarkViewHelper build the list with this window as both the callback and the
 * action listener, titles the toolbar from that folder and shows the list. Taps reach the window
 * through onBookmarkClicked.
 */
package com.tencent.mtt.browser.bookmark.ui;

import android.content.Context;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowCallback;
import com.tencent.mtt.base.functionwindow.FunctionWindowConfig;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.bookmark.engine.Bookmark;
import com.tencent.mtt.browser.window.UrlRequest;

/**
 * The bookmark window, opened by function/bookmarkhistorybm (the menu's bookmark row): the app bookmark file is
 * imported first, then the root folder's bookmarks are listed; a tap closes the window and opens the bookmark's page.
 */
public class BookmarkWindow implements FunctionWindow, FunctionWindowCallback, BookmarkActionListener {
    static final String WINDOW_ID = "function/bookmarkhistorybm";

    private final FunctionWindowHost host;
    final BookmarkPageContext pageContext = new BookmarkPageContext();

    public BookmarkWindow(Context context, FunctionWindowHost host) {
        this.host = host;
        // The import runs before setupBookmarkView, so a list that reads the root bookmarks while
        // being set up already sees the imported ones.
        BookmarkViewHelper.importBookmarksFromFile();
        // The root is a fresh object that is never stored; only its id and its localized name are
        // used.
        Bookmark root = new Bookmark();
        root.id = Bookmark.ROOT_ID;
        root.name = ResourceUtils.getString(AppResources.StringRes.bookmarkRootTitle);
        pageContext.currentFolder = root;
        pageContext.mode = 2;
        BookmarkViewHelper.setupBookmarkView(pageContext, context, this, false, this);
        FunctionWindowConfig.Params params = new FunctionWindowConfig.Params();
        // The title is computed only after currentFolder holds the root, because it is derived
        // from the page context.
        params.title = BookmarkViewHelper.getFolderTitle(pageContext);
        host.setToolbarParams(params);
        // listView is read back from the page context, where setupBookmarkView has filled it.
        host.setContentView(pageContext.listView);
    }

    @Override
    public void onBookmarkClicked(Bookmark bookmark) {
        // The window is finished first, and then the bookmark's url is loaded as a new request.
        host.finish();
        new UrlRequest(bookmark.url).load();
    }

    @Override
    public String getWindowId() {
        return WINDOW_ID;
    }
}
