package com.tencent.mtt.boot.browser.splash;

import android.view.ViewGroup;

/** Holds the splash page on screen and takes it down. */
public class SplashManager {
    private static SplashManager instance;
    private final SplashController controller = new SplashController();

    private SplashManager() {
    }

    public static synchronized SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    public SplashController getSplashController() {
        return controller;
    }

    public SplashController getController() {
        return controller;
    }

    public static class SplashController {
        private SplashBasePage currentSplash;

        /** Builds the page and puts it over the parent; a page that cannot start is not shown. */
        public boolean showSplash(ViewGroup parent, SplashBasePage page) {
            dismissSplash();
            if (!page.startSplash()) {
                page.release();
                return false;
            }
            currentSplash = page;
            parent.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            page.onPageShow();
            return true;
        }

        public SplashBasePage getCurrentSplash() {
            return currentSplash;
        }

        /** Takes the current page off the screen and releases it. */
        public void dismissSplash() {
            SplashBasePage page = currentSplash;
            currentSplash = null;
            if (page == null) {
                return;
            }
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            page.release();
        }

        public void closeSplash() {
            dismissSplash();
        }

        /** A tap on the page's content ends the splash: the app behind it takes over. */
        public void handleSplashClick() {
            dismissSplash();
        }
    }
}
