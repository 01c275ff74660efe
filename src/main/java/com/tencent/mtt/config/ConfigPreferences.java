package com.tencent.mtt.config;

/** Another name of the one settings store, {@link com.tencent.mtt.settings.AppPreferences}. */
public class ConfigPreferences extends com.tencent.mtt.settings.AppPreferences {
}
