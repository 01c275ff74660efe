package com.tencent.mtt.browser.menu;

import com.tencent.mtt.browser.setting.manager.SettingConfig;
import com.tencent.mtt.browser.setting.manager.SkinManager;
import com.tencent.mtt.browser.setting.skin.SkinChangeEvent;
import com.tencent.mtt.browser.window.BrowserWindowManager;

/** Switches between the day and the night skin. */
class NightModeHelper {
    /** Stores the other mode, applies its theme to the windows and tells the views that follow the skin. */
    static void toggleNightMode() {
        boolean night = !SettingConfig.getInstance().isNightMode();
        BrowserWindowManager windows = BrowserWindowManager.getInstance();
        windows.setNightMode(night);
        SkinChangeEvent event = new SkinChangeEvent(night ? 2 : 1, SettingConfig.getSkinName());
        windows.onSkinChange(event);
        SkinManager.getInstance().notifySkinChanged(event);
    }
}
