package com.tencent.mtt.boot.browser.splash;

import MTT.SplashButtonCtl;

/** The splash to show next: its data, skip button, texts and, for a video splash, the video file. */
public class SplashConfig {
    public static SplashData splashData;
    public static SplashButtonCtl buttonCtl;
    public static String skipText;
    public static String skipHint;
    public static String videoPath;

    /** How long the splash stays and until when it may be shown (0: no end). */
    public static class SplashData {
        public int showSeconds;
        public long endTime;
    }
}
