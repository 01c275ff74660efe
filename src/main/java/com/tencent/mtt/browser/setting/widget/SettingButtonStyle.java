package com.tencent.mtt.browser.setting.widget;

import android.graphics.Color;

import com.quadevo.facechanger.AppResources;

/** Colours of a setting button: its text colour and background colour id. */
public class SettingButtonStyle {
    public int textColor = Color.WHITE;
    public int backgroundColorId = AppResources.ColorRes2.themeColor;

    public static SettingButtonStyle getDefault() {
        return new SettingButtonStyle();
    }
}
