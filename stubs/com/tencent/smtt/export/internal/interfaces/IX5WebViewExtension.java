package com.tencent.smtt.export.internal.interfaces;

import android.os.Bundle;

/**
 * Stand-in for the web SDK's extension calls on its own core. android.webkit has none of them, so
 * a call names nothing and returns null.
 */
public interface IX5WebViewExtension {
    default Object invokeMiscMethod(String method, Bundle data) {
        return null;
    }
}
