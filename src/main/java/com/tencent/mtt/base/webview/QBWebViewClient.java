package com.tencent.mtt.base.webview;

import android.graphics.Bitmap;

/** Hears a {@link QBWebView}'s page loads; the view forwards android.webkit's calls here. */
public class QBWebViewClient {
    public void onReceivedError(QBWebView view, int errorCode, String description, String failingUrl) {
    }

    /** True when the client took the URL itself; the view then loads nothing. */
    public boolean shouldOverrideUrlLoading(QBWebView view, String url) {
        return false;
    }

    public void onPageStarted(QBWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(QBWebView view, String url) {
    }
}
