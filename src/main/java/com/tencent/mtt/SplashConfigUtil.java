package com.tencent.mtt;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mtt.boot.browser.splash.SplashBasePage;
import com.tencent.mtt.boot.browser.splash.VideoSplashView;

/**
 * The host activity's system bar colour manager: a page hands it a theme, and the status and
 * navigation bars take the theme's colours and full-screen state.
 */
public class SplashConfigUtil {
    public enum BarType { STATUS_BAR, NAVIGATION_BAR }

    public enum BarState { NORMAL }

    /** What a page asks of the system bars. */
    public abstract static class SystemBarTheme {
        public abstract String getName();

        public abstract Drawable getBackground(BarType type, BarState state);

        public abstract int getColor(BarType type, BarState state);

        public abstract boolean isFullScreen();

        public abstract boolean isImmersive();
    }

    private final Activity activity;

    /** A video splash plays over the whole screen, navigation bar included. */
    public static boolean isFullScreenSplash(SplashBasePage page) {
        return page instanceof VideoSplashView;
    }

    public SplashConfigUtil(Activity activity) {
        this.activity = activity;
    }

    public void applyTheme(SystemBarTheme theme) {
        Window window = activity.getWindow();
        if (theme.isFullScreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setStatusBarColor(barColor(theme, BarType.STATUS_BAR));
        window.setNavigationBarColor(barColor(theme, BarType.NAVIGATION_BAR));
        window.getDecorView().setSystemUiVisibility(theme.isImmersive()
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN : 0);
    }

    private static int barColor(SystemBarTheme theme, BarType type) {
        Drawable background = theme.getBackground(type, BarState.NORMAL);
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : theme.getColor(type, BarState.NORMAL);
    }
}
