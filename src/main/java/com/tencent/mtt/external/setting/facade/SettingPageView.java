package com.tencent.mtt.external.setting.facade;

import android.content.Context;

/** A settings page: {@link SettingPageBase} under the name some pages use. */
public class SettingPageView extends SettingPageBase {
    public SettingPageView(Context context) {
        super(context);
    }
}
