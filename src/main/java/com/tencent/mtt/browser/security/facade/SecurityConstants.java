package com.tencent.mtt.browser.security.facade;

/** Keys and values of the security service. */
public final class SecurityConstants {
    /** Counts the warning checks (SecurityManager.shouldWarn). */
    public static final String KEY_WARNING_COUNT = "key_security_warning_count";
    /** Start action asking the security app for its virus scan. */
    public static final int ACTION_SCAN = 1;

    /** The security app: not installed, installed with protection off or on, or installed in an unknown state. */
    public enum InstallState {
        UNINSTALL, INSTALL_OFF, INSTALL_ON, INSTALL_UNKNOWN
    }

    private SecurityConstants() {
    }
}
