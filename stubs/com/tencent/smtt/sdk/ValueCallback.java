// Stands for the web SDK's ValueCallback (com.tencent.smtt.sdk), which is not carried: a one-value callback,
// the same shape as android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
