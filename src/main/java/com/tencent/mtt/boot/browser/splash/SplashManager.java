package com.tencent.mtt.boot.browser.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.boot.browser.splash.facade.SplashActionHandler;
import com.tencent.mtt.boot.browser.splash.facade.SplashListener;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.settings.AppPreferences;

import java.util.ArrayList;

/**
 * Holds the splash page on screen and takes it down, and picks the pages a start shows: until the
 * privacy policy is accepted (stored under {@link #KEY_PRIVACY_AGREED}) the privacy page, then the
 * login splash while nobody is signed in; once accepted, the video splash when one is configured.
 */
public class SplashManager {
    /** Set in the settings store once the privacy page has ended (its close and view-now need the box checked). */
    public static final String KEY_PRIVACY_AGREED = "key_privacy_agreed";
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

    /** Shows the start pages over the parent; then runs once the last one ends. False when none shows. */
    public boolean showStartPages(final ViewGroup parent, final Runnable then) {
        Context context = parent.getContext();
        if (AppPreferences.getInstance().getBoolean(KEY_PRIVACY_AGREED, false)) {
            return controller.showSplash(parent, new VideoSplashView(context), then);
        }
        ArrayList<SplashListener> listeners = new ArrayList<>();
        listeners.add(new SplashActionHandler() {
            @Override
            public void onSplashClosed() {
                AppPreferences.getInstance().setBoolean(KEY_PRIVACY_AGREED, true);
            }

            @Override
            public void onSplashClicked() {
                AppPreferences.getInstance().setBoolean(KEY_PRIVACY_AGREED, true);
            }
        });
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), AppResources.DrawableRes2.splash_background);
        return controller.showSplash(parent, new PrivacyPolicyView(context, SplashImageUtil.TYPE_NORMAL, listeners, background),
                new Runnable() {
                    @Override
                    public void run() {
                        IAccountService account = QBContext.getInstance().getService(IAccountService.class);
                        if (account.isUserLoggedIn() || !controller.showSplash(parent, new SplashView(parent.getContext()), then)) {
                            then.run();
                        }
                    }
                });
    }

    public static class SplashController {
        private SplashBasePage currentSplash;
        /** Run once the current page is taken down. */
        private Runnable onEnd;

        /** Builds the page and puts it over the parent; a page that cannot start is not shown. */
        public boolean showSplash(ViewGroup parent, SplashBasePage page) {
            return showSplash(parent, page, null);
        }

        /** As showSplash; onEnd runs when the page is taken down (not when it cannot start). */
        public boolean showSplash(ViewGroup parent, SplashBasePage page, Runnable onEnd) {
            dismissSplash();
            if (!page.startSplash()) {
                page.release();
                return false;
            }
            currentSplash = page;
            this.onEnd = onEnd;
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
            Runnable end = onEnd;
            currentSplash = null;
            onEnd = null;
            if (page == null) {
                return;
            }
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            page.release();
            if (end != null) {
                end.run();
            }
        }

    }
}
