package com.tencent.mtt.browser.setting.view;

import android.content.Context;

/** The setting button ({@link com.tencent.mtt.browser.setting.widget.SettingButton}) as the setting pages make it. */
public class SettingButton extends com.tencent.mtt.browser.setting.widget.SettingButton {
    public SettingButton(Context context, int type, SettingItemStyles style) {
        super(context, type, type, style);
    }
}
