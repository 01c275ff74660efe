package com.tencent.mtt.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mtt.ContextHolder;

/**
 * The app's one settings store: every settings class in the tree (UserSettingManager,
 * SearchSettings, CameraSettings, ...) reads and writes this one SharedPreferences file, so a
 * value set under one name is read under another.
 */
public class AppPreferences {
    public static final String FILE_NAME = "app_settings";
    /** Read by isSaveTrafficMode; the save-traffic switch writes this key. */
    public static final String KEY_SAVE_TRAFFIC_MODE = "save_traffic_mode";

    private static AppPreferences sInstance;

    protected AppPreferences() {
    }

    public static synchronized AppPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new AppPreferences();
        }
        return sInstance;
    }

    protected SharedPreferences prefs() {
        return ContextHolder.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean isSaveTrafficMode() {
        return getBoolean(KEY_SAVE_TRAFFIC_MODE, false);
    }
}
