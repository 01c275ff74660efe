package com.tencent.mtt.browser.security.facade;

/** Told when the security state is reset. */
public interface SecurityStateListener {
    void onSecurityStateChanged();
}
