package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;

/** A {@link QBView} used as a divider line (its background given by resource ids). */
public class DividerView extends QBView
{
    public DividerView(Context context)
    {
        super(context);
    }
}
