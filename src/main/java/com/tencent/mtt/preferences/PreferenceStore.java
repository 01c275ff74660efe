package com.tencent.mtt.preferences;

import com.tencent.mtt.settings.AppPreferences;

/** Another name of the one settings store, {@link com.tencent.mtt.settings.AppPreferences}. */
public class PreferenceStore extends com.tencent.mtt.settings.AppPreferences {
    private static PreferenceStore sInstance;

    public static synchronized PreferenceStore getInstance() {
        if (sInstance == null) {
            sInstance = new PreferenceStore();
        }
        return sInstance;
    }
}
