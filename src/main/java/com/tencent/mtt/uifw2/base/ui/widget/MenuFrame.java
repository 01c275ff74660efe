package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** A vertical scroll view for menu rows: every added view goes into one column under the earlier ones. */
public class MenuFrame extends ScrollView
{
    private final LinearLayout column;

    public MenuFrame(Context context)
    {
        super(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        super.addView(column, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child)
    {
        column.addView(child);
    }

    public void setOverScrollEnabled(boolean enabled)
    {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }
}
