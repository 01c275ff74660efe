package com.tencent.mtt.settings;

/** Another name of the one settings store, {@link com.tencent.mtt.settings.AppPreferences}. */
public class SettingManager extends com.tencent.mtt.settings.AppPreferences {
}
