package com.tencent.common.settings;

/** Another name of the one settings store, {@link com.tencent.mtt.settings.AppPreferences}. */
public class BaseSettings extends com.tencent.mtt.settings.AppPreferences {
}
