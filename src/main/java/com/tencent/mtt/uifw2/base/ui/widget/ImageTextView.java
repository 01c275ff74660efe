package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;

/** The kit's other name for {@link QBImageTextView}. */
public class ImageTextView extends QBImageTextView
{
    public ImageTextView(Context context)
    {
        super(context);
    }

    public ImageTextView(Context context, int style)
    {
        super(context, style);
    }

    public ImageTextView(Context context, int style, boolean memoryCacheable)
    {
        super(context, style, memoryCacheable);
    }
}
