package com.tencent.mtt.browser.setting.skin;

/** Another name of {@link SkinChangeListener}. */
public interface SkinListener extends SkinChangeListener {
}
