package com.tencent.mtt.browser.setting.skin;

/** Told when the skin (day, night, ...) changes. */
public interface SkinChangeListener {
    void onSkinChanged(SkinChangeEvent event);
}
