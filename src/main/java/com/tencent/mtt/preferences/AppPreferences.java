package com.tencent.mtt.preferences;

/** Another name of the one settings store, {@link com.tencent.mtt.settings.AppPreferences}. */
public class AppPreferences extends com.tencent.mtt.settings.AppPreferences {
}
