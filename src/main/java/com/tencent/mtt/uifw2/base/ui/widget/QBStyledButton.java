package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;

/** A button in one of the {@link IconTextView} styles (setButtonStyle). */
public class QBStyledButton extends IconTextView
{
    public QBStyledButton(Context context)
    {
        super(context);
    }

}
