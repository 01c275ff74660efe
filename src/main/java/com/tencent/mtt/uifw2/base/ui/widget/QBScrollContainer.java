package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.widget.ScrollView;

/** A vertical scroll view for one content child. */
public class QBScrollContainer extends ScrollView
{
    public QBScrollContainer(Context context)
    {
        super(context);
        setFillViewport(true);
    }
}
