package com.tencent.mtt.browser.setting.manager;

import com.tencent.mtt.settings.AppPreferences;

/**
 * User settings, kept in the one settings store.
 */
public class UserSettingManager extends AppPreferences {
    private static UserSettingManager sInstance;

    public static synchronized UserSettingManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserSettingManager();
        }
        return sInstance;
    }

    public int getDownloadMode() {
        return getInt("download_mode", 0);
    }

    /** The download location chosen in DownloadPathSettingView, which writes this key. */
    public int getDownloadSdcardSetting() {
        return getInt("setting_download_key", 0);
    }

    public boolean isAdBlockEnabled() {
        return getBoolean("ad_block_enabled", false);
    }
}
