package com.tencent.mtt.browser.window;

/** Told about the load of a {@link UrlRequest}. */
public interface UrlRequestCallback {
}
