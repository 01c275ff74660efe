package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.view.Gravity;

/** One text item of a popup menu. */
public class QBMenuItemView extends QBTextView
{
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
}
