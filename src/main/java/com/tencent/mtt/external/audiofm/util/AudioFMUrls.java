package com.tencent.mtt.external.audiofm.util;

import com.tencent.mtt.settings.AppPreferences;

/** Addresses of the FM web pages (the shelf and the classify tab), kept in the settings store. */
public final class AudioFMUrls {
    static final String KEY_SHELF_URL = "key_audiofm_shelf_url";
    static final String KEY_CLASSIFY_URL = "key_audiofm_classify_url";

    private AudioFMUrls() {
    }

    public static String getShelfUrl() {
        return AppPreferences.getInstance().getString(KEY_SHELF_URL, "http://fm.example/shelf");
    }

    public static String getClassifyUrl() {
        return AppPreferences.getInstance().getString(KEY_CLASSIFY_URL, "http://fm.example/classify");
    }
}
