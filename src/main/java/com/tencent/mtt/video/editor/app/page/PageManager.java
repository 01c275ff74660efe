/*
 * Runs the editor inside a browser temp-layer window. buildEntryPage merges the URL's query
 * parameters into the request extras, builds the shared EditorAppContext and asks PageFactory for
 * the first page. It then returns a HostPage that holds the view of the top page. openPage,
 * setPage and popPage keep the list so that its last entry is the page shown and active: the old
 * top is hidden and deactivated before the new top is shown, attached and activated. HostPage
 * turns the window's back, active, deactive, start and stop calls into calls on the top page.
 */
package com.tencent.mtt.video.editor.app.page;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.video.editor.app.EditorAppContext;

import java.util.ArrayList;

/**
 * The editor's page stack in one browser window: the window shows one browser page, which shows
 * the view of the editor page on top. The first page comes from the window's qb://videorecord URL;
 * its query parameters and the request's extras are the editor's extras.
 */
public class PageManager extends TempLayerWindow implements EditorPageHost {
    /**
     * The last entry is the top page; openPage refuses a page already in the list, so no page
     * appears twice.
     */
    private final ArrayList<EditorPage> pages = new ArrayList<>();
    /**
     * Set by a successful buildEntryPage; showTop attaches the top page's view to it.
     */
    private HostPage hostPage;

    public PageManager(Context context, WindowParams window) {
        super(context, window);
    }

    @Override
    public BrowserPage buildEntryPage(UrlRequest request) {
        String url = request == null ? null : request.url;
        // Query parameters only fill keys the extras lack, so request extras win. For example,
        // ?mimeType=video with an extra mimeType=image keeps image.
        Bundle extras = request != null && request.getExtras() != null ? request.getExtras() : new Bundle();
        if (url != null) {
            Uri uri = Uri.parse(url);
            // getQueryParameterNames throws on an opaque URI, so only hierarchical URLs contribute
            // parameters.
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    if (!extras.containsKey(name)) {
                        extras.putString(name, uri.getQueryParameter(name));
                    }
                }
            }
        }
        EditorAppContext app = new EditorAppContext();
        app.context = context;
        app.activity = context instanceof Activity ? (Activity) context : null;
        app.extras = extras;
        // extras and params are the same Bundle, so a change through either name is seen through
        // the other.
        app.params = extras;
        EditorPage page = PageFactory.createPage(url, app, this);
        if (page == null) {
            return null;
        }
        // Built before openPage, so the first showTop has a host view to attach the page's view
        // to.
        hostPage = new HostPage(context, this);
        openPage(page);
        return hostPage;
    }

    /** The page on top; none when the stack is empty. */
    public EditorPage getTopPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    @Override
    public void openPage(EditorPage page) {
        // Opening a page that is already in the stack does nothing: it is not moved to the top or
        // shown again.
        if (page == null || pages.contains(page)) {
            return;
        }
        EditorPage below = getTopPage();
        // The page below stays in the stack but is hidden and deactivated before the new page
        // covers it.
        if (below != null) {
            below.onHide();
            below.deactive();
        }
        pages.add(page);
        page.setWindow(this);
        // A page already created by its opener has its view; MediaPickPage builds its view on show.
        if (page.getView() == null) {
            page.onCreate();
        }
        showTop();
    }

    @Override
    public void pushPage(EditorPage page) {
        openPage(page);
    }

    @Override
    public void addPage(EditorPage page) {
        openPage(page);
    }

    @Override
    public void setPage(EditorPage page) {
        EditorPage top = getTopPage();
        // If the page is already the top, nothing is removed, and openPage then ignores it because
        // it is in the list, so the call is a no-op.
        if (top != null && top != page) {
            pages.remove(top);
            top.onHide();
            top.deactive();
            top.destroy();
        }
        openPage(page);
    }

    @Override
    public void popPage() {
        popPage(getTopPage());
    }

    @Override
    public void popPage(EditorPage page) {
        // Worked out before removal: once the page is removed, getTopPage would answer the next
        // page down.
        boolean wasTop = page != null && page == getTopPage();
        if (page == null || !pages.remove(page)) {
            return;
        }
        page.onHide();
        page.deactive();
        page.destroy();
        // With the last page gone, the host view is emptied and the window goes back.
        if (pages.isEmpty()) {
            hostPage.removeAllViews();
            back();
        } else if (wasTop) {
            showTop();
        }
    }

    /**
     * Callers reach this only with a non-empty list: right after an add, or after popPage has
     * checked for empty.
     */
    private void showTop() {
        EditorPage top = getTopPage();
        top.onShow();
        View view = top.getView();
        if (hostPage != null) {
            hostPage.removeAllViews();
            if (view != null) {
                // A View can have only one parent, and addView throws if it still has one, so the
                // view is detached from any earlier parent first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                hostPage.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        // The page is activated only after its view is on screen in the host.
        top.active();
    }

    @Override
    public void destroy() {
        // Pages are destroyed from the top down, without the onHide or deactive calls that a pop
        // makes.
        while (!pages.isEmpty()) {
            pages.remove(pages.size() - 1).destroy();
        }
    }

    /** The browser page of the window: it shows the top editor page and hands it the window's calls. */
    static class HostPage extends NativePage {
        private final PageManager manager;

        HostPage(Context context, PageManager manager) {
            super(context, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), manager);
            this.manager = manager;
        }

        @Override
        public boolean canGoBack() {
            // Back stays with the window while any editor page remains; popping the last one calls
            // the window's back itself.
            return manager.getTopPage() != null;
        }

        @Override
        public void back(boolean byKeyBack) {
            EditorPage top = manager.getTopPage();
            // A page that consumes back stays; otherwise it is popped, and popping the last page
            // leaves the window.
            if (top != null && !top.onBackPressed()) {
                manager.popPage(top);
            }
        }

        @Override
        public void active() {
            // Window activation becomes onResume on the top page only; pages below hear nothing.
            super.active();
            EditorPage top = manager.getTopPage();
            if (top != null) {
                top.onResume();
            }
        }

        @Override
        public void deactive() {
            super.deactive();
            EditorPage top = manager.getTopPage();
            if (top != null) {
                top.onPause();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            EditorPage top = manager.getTopPage();
            if (top != null) {
                top.onStart();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            EditorPage top = manager.getTopPage();
            if (top != null) {
                top.onStop();
            }
        }

        @Override
        public void destroy() {
            // Destroying the browser page destroys every editor page still in the stack.
            manager.destroy();
        }
    }
}
