package com.tencent.mtt.browser.overscroll.handler;

import com.tencent.smtt.export.internal.interfaces.IX5WebView;

/** What happens when a web view is pulled past its top (or its bottom) edge; handed to the web core. */
public class OverScrollHandler {
    public final IX5WebView webView;
    public final boolean top;
    public final boolean enabled;

    public OverScrollHandler(IX5WebView webView, boolean top, boolean enabled) {
        this.webView = webView;
        this.top = top;
        this.enabled = enabled;
    }
}
