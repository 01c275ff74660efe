package com.tencent.mtt.browser.window.templayer;

import android.content.Context;

import com.tencent.mtt.base.nativeframework.ActivityPage;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.browser.window.BrowserWebViewClient;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;

/**
 * A group of pages that one page extension shows in a window; its pages report to the window
 * through {@link #getWebViewClient()}.
 */
public class TempLayerWindow {
    protected final Context context;
    private final WindowParams window;

    public TempLayerWindow(Context context, WindowParams window) {
        this.context = context;
        this.window = window;
    }

    public Context getContext() {
        return context;
    }

    public BrowserWebViewClient getWebViewClient() {
        return window instanceof BrowserWebViewClient ? (BrowserWebViewClient) window : null;
    }

    /** The first page of the group for the request; a group without pages has none. */
    public BrowserPage buildEntryPage(UrlRequest request) {
        return null;
    }

    /** Takes the group's page in front off its window, showing the page below it. */
    public void popUpGroup() {
        if (window instanceof BrowserPage2) {
            ((BrowserPage2) window).internalBack(false);
        }
    }

    /** The page the group's window shows now; none when the window is not a page stack. */
    public BrowserPage getCurrentPage() {
        BrowserWebViewClient client = getWebViewClient();
        return client instanceof BrowserPage2 ? ((BrowserPage2) client).getCurrentWebView() : null;
    }

    /** Steps the group's window back one page; a group shown in its own activity closes it. */
    public void back() {
        BrowserWebViewClient client = getWebViewClient();
        if (client instanceof BrowserPage2) {
            ((BrowserPage2) client).internalBack(true);
        } else if (context instanceof ActivityPage) {
            ((ActivityPage) context).finishWithAnim(true);
        }
    }

    /** The pages' name of {@link #back()}. */
    public void back(boolean fromUser) {
        back();
    }

    private BrowserPage2 stack() {
        BrowserWebViewClient client = getWebViewClient();
        return client instanceof BrowserPage2 ? (BrowserPage2) client : null;
    }

    /** Puts the page after the one shown (dropping the pages ahead); {@link #forward()} shows it. */
    public void addPage(BrowserPage page) {
        if (stack() != null) {
            stack().addPage(page);
        }
    }

    public void forward() {
        if (stack() != null) {
            stack().goForward();
        }
    }

    /** Puts the page at index of the window's pages, under the ones from there on. */
    public void insertPage(BrowserPage page, int index) {
        if (stack() != null) {
            stack().insertPage(page, index);
        }
    }

    public void removePage(BrowserPage page) {
        if (stack() != null) {
            stack().removePage(page);
        }
    }

    /** Index of the page shown among the window's pages; -1 when none. */
    public int getCurrentIndex() {
        return stack() != null ? stack().getCurrentIndex() : -1;
    }

    public void groupActive() {
    }

    public void groupDeActive() {
    }

    public void destroy() {
    }
}
