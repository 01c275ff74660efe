package com.tencent.mtt.browser.bra.toolbar;

import android.content.Context;

import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;

/** A toolbar icon button whose icon is tinted with one colour normally and another while pressed (0 = untinted). */
public class ToolbarMenuButton extends QBImageView {
    private int normalColor;
    private int pressedColor;

    public ToolbarMenuButton(Context context) {
        super(context);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        refreshDrawableState();
    }

    public void setPressedColor(int color) {
        pressedColor = color;
        refreshDrawableState();
    }

    /** The two colours as colour resource ids; 0 keeps the colour set before. */
    public void setColorResources(int normalColorId, int pressedColorId) {
        if (normalColorId != 0) {
            normalColor = getContext().getColor(normalColorId);
        }
        if (pressedColorId != 0) {
            pressedColor = getContext().getColor(pressedColorId);
        }
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int color = isPressed() ? pressedColor : normalColor;
        if (color == 0) {
            clearColorFilter();
        } else {
            setColorFilter(color);
        }
    }
}
