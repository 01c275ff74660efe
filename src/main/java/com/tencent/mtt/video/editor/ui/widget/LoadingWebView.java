/*
 * Wraps a web view and covers it with a loading overlay during the first page load. The overlay is
 * a full-size frame in the stored background colour with a centred spinner. It is removed when the
 * page finishes, on a load error, after a 3-second timeout, or on destroy. All web callbacks pass
 * through a private proxy client, so the overlay logic keeps working while setWebClient swaps only
 * the client the proxy forwards to.
 */
package com.tencent.mtt.video.editor.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.tencent.mtt.base.webview.WebError;
import com.tencent.mtt.base.webview.WebClient;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class LoadingWebView extends WebError {

    private final WebClientProxy clientProxy;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread, where views may be removed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    private QBFrameLayout overlay;
    private QBLoadingView loadingView;
    /**
     * Skipped once destroyed; hideLoading has already cleared everything in that case.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && loadingView != null) {
                hideLoading();
            }
        }
    };
    /**
     * -1 is the ARGB value 0xFFFFFFFF, opaque white, until setBackgroundColor changes it.
     */
    private int backgroundColor = -1;
    private byte loadingStyle = 1;
    private boolean firstLoad = true;
    private float loadingAlpha = 1;

    public LoadingWebView(Context context) {
        super(context);
        WebClient defaultClient = new WebClient();
        clientProxy = new WebClientProxy(defaultClient);
        // While super runs, clientProxy is still null, so any setWebClient call from there goes
        // straight to the base class. This call also takes the base path, because the argument is
        // the proxy itself; from then on every other client becomes the proxy's delegate.
        setWebClient(clientProxy);
    }

    public void showLoading() {
        // The overlay and spinner are built only once per showing; a repeat call just restarts the
        // timeout.
        if (overlay == null) {
            overlay = new QBFrameLayout(getContext());
            overlay.setBackgroundColor(backgroundColor);
            addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            loadingView = new QBLoadingView(getContext(), (byte) 3, (byte) 3, loadingStyle);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            overlay.addView(loadingView, layoutParams);
            loadingView.setAlpha(loadingAlpha);
            loadingView.startLoading();
        }
        // Removing before posting keeps a single pending timeout, counted 3000 ms from the latest
        // call.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 3000);
    }

    public void hideLoading() {
        // Each step checks for null, so repeated calls do nothing; nulling both fields lets
        // showLoading build a new overlay later.
        handler.removeCallbacks(timeoutRunnable);
        if (overlay != null) {
            removeView(overlay);
            overlay = null;
        }
        if (loadingView != null) {
            loadingView.stopLoading();
            loadingView = null;
        }
    }

    /**
     * Takes effect only when the next spinner is created in showLoading; a spinner already on
     * screen keeps its alpha.
     */
    public void setLoadingAlpha(float alpha) {
        loadingAlpha = alpha;
    }

    @Override
    public void setWebClient(WebClient client) {
        // Example: setWebClient(null) after construction stores null as the delegate, and the
        // proxy then answers with defaults (false or null) while still hiding the overlay.
        if (clientProxy != null && clientProxy != client) {
            clientProxy.setDelegate(client);
        } else {
            super.setWebClient(client);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Only the first call shows the overlay; firstLoad is cleared after any call, so later
        // navigations load without it.
        if (firstLoad) {
            showLoading();
        }
        firstLoad = false;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The flag keeps the timeout runnable from acting after destruction.
        destroyed = true;
        hideLoading();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (overlay != null) {
            overlay.setBackgroundColor(color);
        }
        // Stored so an overlay created later uses the same colour; a visible one is recoloured at
        // once.
        backgroundColor = color;
    }

    /**
     * Forwards each callback to the delegate, returning false or null when there is none;
     * onPageFinished and onReceivedError hide the overlay before forwarding.
     */
    private class WebClientProxy extends WebClient {

        private WebClient delegate;

        public WebClientProxy(WebClient client) {
            delegate = client;
        }

        public void setDelegate(WebClient client) {
            delegate = client;
        }

        @Override
        public void onPageFinished(WebError webCoreWrapper, String url) {
            // Hiding runs even when no delegate is set.
            hideLoading();
            if (delegate != null) {
                delegate.onPageFinished(webCoreWrapper, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebError webCoreWrapper, String url) {
            return delegate == null ? false : delegate.shouldOverrideUrlLoading(webCoreWrapper, url);
        }

        @Override
        public void onPageStarted(WebError webCoreWrapper, String url, Bitmap icon) {
            if (delegate != null) {
                delegate.onPageStarted(webCoreWrapper, url, icon);
            }
        }

        @Override
        public void onLoadResource(WebError webCoreWrapper, String url) {
            if (delegate != null) {
                delegate.onLoadResource(webCoreWrapper, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequestWithExtras(WebError webCoreWrapper, WebResourceRequest request, Bundle extraData) {
            return delegate == null ? null : delegate.shouldInterceptRequestWithExtras(webCoreWrapper, request, extraData);
        }

        @Override
        public void onReceivedError(WebError webCoreWrapper,
                      int errorCode, String description, String failingUrl) {
            // A failed load also ends the loading state, so the overlay does not wait for the
            // timeout after an error.
            hideLoading();
            if (delegate != null) {
                delegate.onReceivedError(webCoreWrapper, errorCode, description, failingUrl);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptUrl(WebError webCoreWrapper, String url) {
            return delegate == null ? null : delegate.shouldInterceptUrl(webCoreWrapper, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebError webCoreWrapper, WebResourceRequest request) {
            return delegate == null ? null : delegate.shouldInterceptRequest(webCoreWrapper, request);
        }

        @Override
        public void onUnhandledKeyEvent(WebError webCoreWrapper, KeyEvent event) {
            if (delegate != null) {
                delegate.onUnhandledKeyEvent(webCoreWrapper, event);
            }
        }

        @Override
        public void onScaleChanged(WebError webCoreWrapper, float oldScale, float newScale) {
            if (delegate != null) {
                delegate.onScaleChanged(webCoreWrapper, oldScale, newScale);
            }
        }

        @Override
        public void onTooManyRedirects(WebError webCoreWrapper, Message cancelMsg, Message continueMsg) {
            if (delegate != null) {
                delegate.onTooManyRedirects(webCoreWrapper, cancelMsg, continueMsg);
            }
        }

        @Override
        public void onFormResubmission(WebError webCoreWrapper, Message cancelMsg, Message continueMsg) {
            if (delegate != null) {
                delegate.onFormResubmission(webCoreWrapper, cancelMsg, continueMsg);
            }
        }

        @Override
        public void onReceivedLoginRequest(WebError webCoreWrapper, String realm, String account, String args) {
            if (delegate != null) {
                delegate.onReceivedLoginRequest(webCoreWrapper, realm, account, args);
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebError webCoreWrapper, KeyEvent event) {
            return delegate == null ? false : delegate.shouldOverrideKeyEvent(webCoreWrapper, event);
        }

        @Override
        public void doUpdateVisitedHistory(WebError webCoreWrapper, String url, boolean isRedirect) {
            if (delegate != null) {
                delegate.doUpdateVisitedHistory(webCoreWrapper, url, isRedirect);
            }
        }

        @Override
        public void onReceivedSslError(WebError webCoreWrapper, SslErrorHandler handler, SslError error) {
            if (delegate != null) {
                delegate.onReceivedSslError(webCoreWrapper, handler, error);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebError webCoreWrapper, HttpAuthHandler handler, String host, String realm) {
            if (delegate != null) {
                delegate.onReceivedHttpAuthRequest(webCoreWrapper, handler, host, realm);
            }
        }
    }
}
