package com.tencent.mtt.browser.accessibility.facade;

/** A page that waits on the accessibility service being switched on in the system settings. */
public interface AccessibilityCallback {
}
