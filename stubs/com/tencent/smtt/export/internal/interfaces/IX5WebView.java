package com.tencent.smtt.export.internal.interfaces;

import android.webkit.WebView;

/**
 * Stand-in for the web SDK's web view interface (com.tencent.smtt), served by an
 * android.webkit.WebView.
 */
public interface IX5WebView {
    /** The android.webkit view that does the work. */
    WebView getWebView();

    /** The SDK core's extension calls; android.webkit has none. */
    default IX5WebViewExtension getX5WebViewExtension() {
        return new IX5WebViewExtension() {
        };
    }

    /** How the SDK core shows its address bar while scrolling; android.webkit draws no address bar. */
    default void setAddressbarDisplayMode(int mode, boolean animated, boolean force) {
    }

    /** The SDK core's over-scroll effects and their handlers; android.webkit keeps its own over-scroll glow. */
    default void setOverScrollParams(int mode, int left, int top, int right, int bottom, int color, Object background,
            Object topHandler, Object bottomHandler) {
    }

    /**
     * Ends the long press on a text field that opened a popup (its selection handles and
     * menu): android.webkit ends it by clearing the focus and the selection.
     */
    default void clearTextFieldLongPressStatus() {
        WebView view = getWebView();
        if (view != null) {
            view.clearFocus();
            view.evaluateJavascript("window.getSelection && window.getSelection().removeAllRanges()", null);
        }
    }
}
