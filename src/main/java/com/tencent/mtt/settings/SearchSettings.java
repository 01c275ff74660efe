package com.tencent.mtt.settings;

import android.content.res.Resources;

import com.tencent.mtt.base.utils.AppConfig;

/**
 * Screen and menu settings, kept in the one settings store ({@link AppPreferences}).
 */
public class SearchSettings extends AppPreferences {
    public enum SingleHandState { UNSET, ON, OFF }

    private static SearchSettings sInstance;

    /** Cached single-hand mode; UNSET makes the next isSingleHandMode read the store again. */
    public SingleHandState singleHandState = SingleHandState.UNSET;

    protected SearchSettings() {
    }

    public static synchronized SearchSettings getInstance() {
        if (sInstance == null) {
            sInstance = new SearchSettings();
        }
        return sInstance;
    }

    public boolean isEnabled() {
        return getBoolean("search_enabled", true);
    }

    public boolean isMultiWindowEnabled() {
        return getBoolean("multi_window_enabled", true);
    }

    public boolean isFullScreenMode() {
        return getBoolean("full_screen_mode", false);
    }

    public boolean isNewMenuStyle() {
        return getBoolean("new_menu_style", true);
    }

    public boolean isSingleHandMode() {
        if (singleHandState == SingleHandState.UNSET) {
            singleHandState = getBoolean("single_hand_mode", false) ? SingleHandState.ON : SingleHandState.OFF;
        }
        return singleHandState == SingleHandState.ON;
    }

    public boolean isLargeScreen() {
        return AppConfig.isLargeScreen();
    }

    /** Height above the content: the status bar, or 0 in full-screen mode. */
    public int getTopOffset() {
        return isFullScreenMode() ? 0 : AppConfig.getStatusBarHeight();
    }

    public int getNavigationBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
