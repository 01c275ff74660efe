package com.tencent.mtt.base.nativeframework;

import com.tencent.mtt.base.webview.QBWebView;

/** The chrome side (title, progress) of a web view inside a native page. */
public class NativePageChromeExtension {
    public final QBWebView webView;

    public NativePageChromeExtension(QBWebView webView) {
        this.webView = webView;
    }
}
