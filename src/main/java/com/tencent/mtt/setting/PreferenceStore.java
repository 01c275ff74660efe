package com.tencent.mtt.setting;

/** Another name of the one settings store, {@link com.tencent.mtt.settings.AppPreferences}. */
public class PreferenceStore extends com.tencent.mtt.settings.AppPreferences {
}
