package com.tencent.mtt.uifw2.base.ui.widget.tab;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.layout.ParamsBinder;

/**
 * A row of slots. A subclass declares its slots as public TabParams fields; attachModule gives each one still unset
 * its own params, an equal share of the row's width at full height. Views are added with addView(view, slot).
 */
public class QBTabLayout extends QBLinearLayout
{
    public static class TabParams extends LinearLayout.LayoutParams
    {
        public TabParams()
        {
            super(0, MATCH_PARENT, 1f);
        }
    }

    public QBTabLayout(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Sets up the TabParams fields of layout; the module name names the module whose layout it is. */
    public static void attachModule(Context context, QBTabLayout layout, String module)
    {
        ParamsBinder.bind(layout, TabParams.class, new ParamsBinder.Factory<TabParams>()
        {
            @Override
            public TabParams create()
            {
                return new TabParams();
            }
        });
    }
}
