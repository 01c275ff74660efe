package com.tencent.mtt.browser.setting.widget;

import android.content.Context;
import android.view.Gravity;

import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * A full-width button of the settings pages, coloured by its style; dimmed while disabled.
 * buttonType and textType are the caller's kind codes (101, 103), kept as given.
 */
public class SettingButton extends QBTextView {
    public final int buttonType;
    public final int textType;

    public SettingButton(Context context, int buttonType, int textType, SettingButtonStyle style) {
        super(context);
        this.buttonType = buttonType;
        this.textType = textType;
        setGravity(Gravity.CENTER);
        setTextColor(style.textColor);
        setBackgroundNormalIds(0, style.backgroundColorId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
