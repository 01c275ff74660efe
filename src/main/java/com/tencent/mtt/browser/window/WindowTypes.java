package com.tencent.mtt.browser.window;

/** Kinds that pages report to their window. */
public class WindowTypes {
    /** How a page is animated in. */
    public enum AnimationType {
        NONE,
        ONLY_SELF
    }

    /** How many instances of a page a window may hold. */
    public enum InstType {
        DEFAULT_MULTI,
        SIGLE_IN_PAGE
    }
}
