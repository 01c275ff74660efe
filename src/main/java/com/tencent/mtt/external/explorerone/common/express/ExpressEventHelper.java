package com.tencent.mtt.external.explorerone.common.express;

/** Whether a touch has gone down on a form card (express number, tickets); set by the form views. */
public class ExpressEventHelper {
    private static boolean touching;

    public static void setTouchActive(boolean value) {
        touching = value;
    }

}
