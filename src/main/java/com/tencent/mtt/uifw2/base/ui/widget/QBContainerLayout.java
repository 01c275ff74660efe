package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;

/** A frame whose background is given as resource ids; the base of card-like containers. */
public class QBContainerLayout extends QBFrameLayout
{
    public QBContainerLayout(Context context)
    {
        super(context);
    }
}
