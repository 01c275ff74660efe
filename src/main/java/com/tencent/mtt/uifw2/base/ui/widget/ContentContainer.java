package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.view.View;

/** A vertical column of content views, each added at a given index (clamped to the column). */
public class ContentContainer extends QBLinearLayout
{
    public ContentContainer(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
    }

    public void addContent(View view, int index)
    {
        addView(view, Math.max(0, Math.min(index, getChildCount())));
    }
}
