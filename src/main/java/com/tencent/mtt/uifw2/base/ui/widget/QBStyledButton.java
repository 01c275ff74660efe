package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;

/** A button in one of the {@link IconTextView} styles (setButtonStyle). */
public class QBStyledButton extends IconTextView
{
    public QBStyledButton(Context context)
    {
        super(context);
    }

    /**
     * A button names its two background drawables first (normal, pressed), then their tint colours; a 0
     * colour keeps a drawable as it is.
     */
    @Override
    public void setBackgroundIds(int normalId, int pressedId, int normalColorId, int pressedColorId, int disabledId, int disabledAlpha)
    {
        setBackgroundNormalPressDisableIds(normalId, normalColorId, pressedId, pressedColorId, disabledId, disabledAlpha);
    }

}
