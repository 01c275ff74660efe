package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;

/** A {@link QBTabView} whose title is also called label and whose indicator is also called indicator. */
public class TabItemView extends QBTabView
{
    public final QBTextView label;
    public final QBImageView indicator;

    public TabItemView(Context context, int style)
    {
        super(context, style, true);
        label = textView;
        indicator = imageView;
    }
}
