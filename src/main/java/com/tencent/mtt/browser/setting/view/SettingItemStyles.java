package com.tencent.mtt.browser.setting.view;

import com.tencent.mtt.browser.setting.widget.SettingButtonStyle;

/** The look of setting rows and buttons: the button style under the name the setting pages use. */
public class SettingItemStyles extends SettingButtonStyle {
    public static SettingItemStyles getDefault() {
        return new SettingItemStyles();
    }
}
