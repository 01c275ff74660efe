package com.tencent.mtt.external.explorerone.common.express;

/** Whether a touch has gone down on a form card (express number, tickets); set by the form views. */
public class ExpressEventHelper {
    private static boolean touching;

    public static void setTouching(boolean value) {
        touching = value;
    }

    /** Other name of {@link #setTouching}. */
    public static void setTouchActive(boolean value) {
        setTouching(value);
    }
}
