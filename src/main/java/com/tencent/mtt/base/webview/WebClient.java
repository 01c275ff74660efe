/*
 * Adapts QBWebViewClient's callbacks, which take any QBWebView, to overloads that take a WebError.
 * The four overrides are final and forward a call only when the view is a WebError, so subclasses
 * override the WebError forms instead. The remaining WebError methods are empty defaults that take
 * nothing over and return no response of their own.
 */
package com.tencent.mtt.base.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Another name of {@link QBWebViewClient}, for a {@link WebError}: the view's page calls reach the
 * WebError forms below. The other callbacks keep the web view's defaults (nothing taken over, no
 * response of its own).
 */
public class WebClient extends QBWebViewClient {
    @Override
    public final void onReceivedError(QBWebView view, int errorCode, String description, String failingUrl) {
        // A call for a plain QBWebView is dropped, since the WebError overload cannot receive it;
        // QBWebView forwards errors only for main-frame loads.
        if (view instanceof WebError) {
            onReceivedError((WebError) view, errorCode, description, failingUrl);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(QBWebView view, String url) {
        // For a view that is not a WebError this answers false, so the web view goes on to load
        // the URL itself.
        return view instanceof WebError && shouldOverrideUrlLoading((WebError) view, url);
    }

    @Override
    public final void onPageStarted(QBWebView view, String url, Bitmap favicon) {
        // Page start and finish reach subclasses only through these overloads, so overriding the
        // WebError forms is how a subclass hears page loads.
        if (view instanceof WebError) {
            onPageStarted((WebError) view, url, favicon);
        }
    }

    @Override
    public final void onPageFinished(QBWebView view, String url) {
        if (view instanceof WebError) {
            onPageFinished((WebError) view, url);
        }
    }

    /**
     * Empty by default; the code, description and failing URL are the ones QBWebView passes, with
     * the description already turned into a string.
     */
    public void onReceivedError(WebError view, int errorCode, String description, String failingUrl) {
    }

    /**
     * False keeps the web view's own handling of the URL; true tells QBWebView that the subclass
     * took the URL, and nothing is loaded.
     */
    public boolean shouldOverrideUrlLoading(WebError view, String url) {
        return false;
    }

    public void onPageStarted(WebError view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebError view, String url) {
    }

    public void onLoadResource(WebError view, String url) {
    }

    /**
     * Returning null, here and in the two interception methods below, gives no response of the
     * client's own for the request.
     */
    public WebResourceResponse shouldInterceptRequestWithExtras(WebError view, WebResourceRequest request, Bundle extraData) {
        return null;
    }

    public WebResourceResponse shouldInterceptUrl(WebError view, String url) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebError view, WebResourceRequest request) {
        return null;
    }

    public void onUnhandledKeyEvent(WebError view, KeyEvent event) {
    }

    public void onScaleChanged(WebError view, float oldScale, float newScale) {
    }

    public void onTooManyRedirects(WebError view, Message cancelMsg, Message continueMsg) {
    }

    public void onFormResubmission(WebError view, Message cancelMsg, Message continueMsg) {
    }

    public void onReceivedLoginRequest(WebError view, String realm, String account, String args) {
    }

    /**
     * False leaves the key event to the web view.
     */
    public boolean shouldOverrideKeyEvent(WebError view, KeyEvent event) {
        return false;
    }

    public void doUpdateVisitedHistory(WebError view, String url, boolean isRedirect) {
    }

    public void onReceivedSslError(WebError view, SslErrorHandler handler, SslError error) {
    }

    public void onReceivedHttpAuthRequest(WebError view, HttpAuthHandler handler, String host, String realm) {
    }
}
