package com.tencent.mtt.external.audiofm.settings;

import com.tencent.mtt.settings.AppPreferences;

/** Audio FM settings, kept in the one settings store ({@link AppPreferences}). */
public class AudioFmSettings extends AppPreferences {

    private static AudioFmSettings sInstance;

    protected AudioFmSettings() {
    }

    public static synchronized AudioFmSettings getInstance() {
        if (sInstance == null) {
            sInstance = new AudioFmSettings();
        }
        return sInstance;
    }
}
