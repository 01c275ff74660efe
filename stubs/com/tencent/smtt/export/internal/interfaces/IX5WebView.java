package com.tencent.smtt.export.internal.interfaces;

import android.webkit.WebView;

/**
 * Stand-in for the web SDK's web view interface (com.tencent.smtt), served by an
 * android.webkit.WebView.
 */
public interface IX5WebView {
    /** The android.webkit view that does the work. */
    WebView getWebView();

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
