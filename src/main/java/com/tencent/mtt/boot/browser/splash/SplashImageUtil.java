package com.tencent.mtt.boot.browser.splash;

/**
 * Kinds of splash images. A full-screen kind is drawn under the navigation bar too, so its
 * background is not shortened by the bar's height; the login splash background (4) is.
 */
public class SplashImageUtil {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FULL_SCREEN = 2;
    public static final int TYPE_FULL_SCREEN_VIDEO = 3;
    public static final int TYPE_LOGIN = 4;

    public static boolean isFullScreenType(int type) {
        return type == TYPE_FULL_SCREEN || type == TYPE_FULL_SCREEN_VIDEO;
    }
}
