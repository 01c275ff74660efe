package com.tencent.mtt.search;

/** Another name of {@link com.tencent.mtt.settings.SearchSettings}. */
public class SearchSettings extends com.tencent.mtt.settings.SearchSettings {
}
