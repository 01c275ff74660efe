package com.tencent.mtt.uifw2.base.ui.widget.tabbar;

import android.content.Context;

import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

/** A horizontal bar of tabs. */
public class TabBarView extends QBLinearLayout
{
    /** A look of the bar that a subclass declares (title style, paddings). */
    public static class Config
    {
    }

    public TabBarView(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
