package com.tencent.mtt.setting;

/** Another name of {@link com.tencent.mtt.settings.SearchSettings}. */
public class SearchSettings extends com.tencent.mtt.settings.SearchSettings {
    private static SearchSettings sInstance;

    public static synchronized SearchSettings getInstance() {
        if (sInstance == null) {
            sInstance = new SearchSettings();
        }
        return sInstance;
    }
}
