package com.tencent.mtt.browser.window.templayer;

import android.content.Context;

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

    public BrowserWebViewClient getWebViewClient() {
        return window instanceof BrowserWebViewClient ? (BrowserWebViewClient) window : null;
    }

    /** The first page of the group for the request; a group without pages has none. */
    public BrowserPage buildEntryPage(UrlRequest request) {
        return null;
    }

    public Context getContext() {
        return context;
    }

    /** The page the group's window shows now; none when the window is not a page stack. */
    public BrowserPage getCurrentPage() {
        BrowserWebViewClient client = getWebViewClient();
        return client instanceof BrowserPage2 ? ((BrowserPage2) client).getCurrentWebView() : null;
    }

    /** Steps the group's window back one page. */
    public void back() {
        BrowserWebViewClient client = getWebViewClient();
        if (client instanceof BrowserPage2) {
            ((BrowserPage2) client).internalBack(true);
        }
    }

    public void groupActive() {
    }

    public void groupDeActive() {
    }

    public void destroy() {
    }
}
