package com.tencent.mtt.browser.security.facade;

/** Told the outcome of one URL check. */
public interface SecurityCheckListener {
    void onSecurityChecked(SecurityInfo info);
}
