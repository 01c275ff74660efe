package com.tencent.mtt.browser.accessibility.facade;

import com.tencent.common.manifest.annotation.Service;

/** The app's accessibility service (used for installing packages without the user's taps). */
@Service
public interface IAccessibilityService {
    /** Whether the user switched one of this app's accessibility services on. */
    boolean isEnabled();

    void addCallback(AccessibilityCallback callback);
}
