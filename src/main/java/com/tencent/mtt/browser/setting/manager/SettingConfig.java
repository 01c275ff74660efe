package com.tencent.mtt.browser.setting.manager;

import com.tencent.mtt.settings.AppPreferences;

/** Skin settings (day or night), kept in the one settings store. */
public class SettingConfig extends AppPreferences {
    static final String KEY_DAY_MODE = "setting_day_mode";
    private static SettingConfig sInstance;

    /** Whether pages show the skin's background picture; the day and night skins have none. */
    public boolean useSkinBackground;

    public static synchronized SettingConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SettingConfig();
        }
        return sInstance;
    }

    /** Makes the settings ready before the first screen reads them. */
    public static void load() {
        getInstance();
    }

    public void setDayMode(boolean dayMode) {
        setBoolean(KEY_DAY_MODE, dayMode);
    }

    public boolean isNightMode() {
        return !getBoolean(KEY_DAY_MODE, true);
    }
}
