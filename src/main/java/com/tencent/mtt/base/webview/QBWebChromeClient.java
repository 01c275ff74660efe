package com.tencent.mtt.base.webview;

import android.webkit.WebChromeClient;

import com.tencent.mtt.base.nativeframework.NativePageChromeExtension;

/** The chrome client of a {@link QBWebView} in a page of a kind (type), with the page's chrome extension. */
public class QBWebChromeClient extends WebChromeClient {
    public final QBWebView webView;
    public final int type;
    public final NativePageChromeExtension extension;

    public QBWebChromeClient(QBWebView webView, int type, NativePageChromeExtension extension) {
        this.webView = webView;
        this.type = type;
        this.extension = extension;
    }
}
