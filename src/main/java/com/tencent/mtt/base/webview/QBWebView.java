package com.tencent.mtt.base.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mtt.base.page.WebError;
import com.tencent.smtt.export.internal.interfaces.IX5WebView;

/**
 * The web view of native pages: the app's web page view ({@link WebError}, an android.webkit
 * WebView) with the client, settings and skin calls the pages make. The core is android.webkit,
 * never the SDK core (isX5Core is false).
 */
public class QBWebView extends WebError {
    private boolean destroyed;

    public QBWebView(Context context, boolean inNativePage) {
        super(context);
    }

    private WebView view() {
        return getX5WebView().getWebView();
    }

    /** Makes the view ready for the pages: scripts on. */
    public void prepare() {
        view().getSettings().setJavaScriptEnabled(true);
    }

    public void activate() {
        view().onResume();
    }

    public boolean isX5Core() {
        return false;
    }

    /** The view doing the work. */
    public IX5WebView getRealWebView() {
        return getX5WebView();
    }

    public QBWebSettings getSettings() {
        return new QBWebSettings(view().getSettings());
    }

    public void setWebChromeClient(QBWebChromeClient client) {
        view().setWebChromeClient(client);
    }

    public void setWebViewClient(final QBWebViewClient client) {
        view().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(QBWebView.this, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(QBWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(QBWebView.this, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    client.onReceivedError(QBWebView.this, error.getErrorCode(), String.valueOf(error.getDescription()),
                            request.getUrl().toString());
                }
            }
        });
    }

    public void loadUrl(String url) {
        if (!destroyed) {
            view().loadUrl(url);
        }
    }

    /** Night skin: a dark background under the page; day: white. */
    public void switchSkin(boolean night, boolean notify) {
        view().setBackgroundColor(night ? 0xff222222 : 0xffffffff);
    }

    public void destroy() {
        destroyed = true;
        view().destroy();
    }
}
