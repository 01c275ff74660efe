package com.tencent.mtt.browser.setting.manager;

import com.tencent.mtt.browser.setting.skin.SkinChangeListener;

/** The skin listeners under this name are those of {@link SkinManager}. */
public class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    public void addListener(SkinChangeListener listener) {
        SkinManager.getInstance().addSkinListener(listener);
    }

    public void removeListener(SkinChangeListener listener) {
        SkinManager.getInstance().removeSkinChangeListener(listener);
    }
}
