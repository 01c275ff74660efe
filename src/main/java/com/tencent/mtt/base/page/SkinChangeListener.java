package com.tencent.mtt.base.page;

/** The name pages use for {@link com.tencent.mtt.browser.setting.skin.SkinChangeListener}. */
public interface SkinChangeListener extends com.tencent.mtt.browser.setting.skin.SkinChangeListener {
}
