package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;

/** A tab: its title and, as the image, its indicator (style 4 puts the indicator under the title). */
public class QBTabView extends QBImageTextView
{
    public final QBTextView titleView;
    public final QBImageView indicatorView;

    public QBTabView(Context context, int style)
    {
        this(context, style, true);
    }

    public QBTabView(Context context, int style, boolean memoryCacheable)
    {
        super(context, style, memoryCacheable);
        titleView = textView;
        indicatorView = imageView;
    }
}
