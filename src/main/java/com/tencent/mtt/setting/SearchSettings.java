package com.tencent.mtt.setting;

/** Another name of {@link com.tencent.mtt.settings.SearchSettings}. */
public class SearchSettings extends com.tencent.mtt.settings.SearchSettings {
}
