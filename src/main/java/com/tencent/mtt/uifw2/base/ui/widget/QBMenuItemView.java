package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;

/** One text item of a popup menu; contentView is the view the menu lays out (the item itself). */
public class QBMenuItemView extends QBTextView
{
    public final View contentView = this;

    public QBMenuItemView(Context context)
    {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** The same padding on the left and on the right. */
    public void setItemPadding(int px)
    {
        setPadding(px, getPaddingTop(), px, getPaddingBottom());
    }

    public void setTextColorResources(int normalId, int pressedId, int disabledId, int disabledAlpha)
    {
        setTextColorIds(normalId, pressedId, disabledId, 255, disabledAlpha);
    }

    /** Text colours (normal, pressed) and, while pressed, the background colour at the given alpha (0-255). */
    public void setStyle(int textColorId, int pressedTextColorId, int pressedBackgroundId, int pressedAlpha)
    {
        setTextColorIds(textColorId, pressedTextColorId);
        ColorDrawable pressed = new ColorDrawable(ResourceUtils.getColor(pressedBackgroundId));
        pressed.setAlpha(pressedAlpha);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, pressed);
        setBackground(background);
    }
}
