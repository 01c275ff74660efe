package com.tencent.mtt.browser.setting.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.ToggleSwitchLayout;

/**
 * One row of a settings page: the main text, a secondary text at the end and, in switch mode, a
 * switch. The switch's changes reach the listener with this row as the view. type is the caller's
 * kind code (100, 102, 103), kept as given.
 */
public class SettingItemView extends QBLinearLayout {
    public final int type;
    private final QBTextView mainText;
    private final QBTextView secondaryText;
    private ToggleSwitchLayout switchView;

    public SettingItemView(Context context, int type, SettingItemStyles style) {
        super(context);
        this.type = type;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(pad * 3);
        setBackgroundColor(0xffffffff);
        mainText = new QBTextView(context);
        addView(mainText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        secondaryText = new QBTextView(context);
        addView(secondaryText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMainText(String text) {
        mainText.setText(text);
    }

    public void setSecondaryText(String text) {
        secondaryText.setText(text);
    }

    /** In switch mode the row ends with a switch whose changes go to the listener. */
    public void setSwitchMode(boolean on, final ToggleSwitchLayout.OnToggleListener listener) {
        if (on && switchView == null) {
            switchView = new ToggleSwitchLayout(getContext());
            switchView.setOnToggleListener(new ToggleSwitchLayout.OnToggleListener() {
                @Override
                public void onToggled(View v, boolean checked) {
                    if (listener != null) {
                        listener.onToggled(SettingItemView.this, checked);
                    }
                }
            });
            addView(switchView);
        } else if (!on && switchView != null) {
            removeView(switchView);
            switchView = null;
        }
    }

    /** Sets the switch without telling the listener. */
    public void setSwitchChecked(boolean checked) {
        if (switchView != null) {
            switchView.setCheckedImmediately(checked);
        }
    }

    /** Flips the switch; the listener hears the change. */
    public void toggleSwitch() {
        if (switchView != null) {
            switchView.toggle();
        }
    }

    public void setItemMargins(int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) getLayoutParams()
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(left, top, right, bottom);
        setLayoutParams(lp);
    }
}
