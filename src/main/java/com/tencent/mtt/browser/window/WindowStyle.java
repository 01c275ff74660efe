package com.tencent.mtt.browser.window;

/** How a page sits with the status bar. */
public class WindowStyle {
    public enum StatusBarType {
        /** The page draws under the status bar itself. */
        INCLUDE_SELF
    }
}
