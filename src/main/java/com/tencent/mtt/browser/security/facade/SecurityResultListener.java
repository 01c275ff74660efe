package com.tencent.mtt.browser.security.facade;

/** Told each security result stored for a URL. */
public interface SecurityResultListener {
    void onSecurityResult(SecurityInfo info);
}
