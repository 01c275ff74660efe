package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;

/** A text button in one of the {@link IconTextView} styles. */
public class TextButton extends IconTextView
{
    public TextButton(Context context, int style, boolean memoryCacheable)
    {
        super(context, style, memoryCacheable);
    }

    public void setLabel(CharSequence text)
    {
        setText(text);
    }
}
