package com.tencent.mtt.uifw2.base.ui.widget.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;


/**
 * A row of slots. A subclass declares its slots as public Style fields; initResources gives each one still unset
 * its own params, an equal share of the row's width at full height. Views are added with addView(view, slot).
 */
public class StyledLayout extends QBLinearLayout
{
    public static class Style extends LinearLayout.LayoutParams
    {
        public Style()
        {
            super(0, MATCH_PARENT, 1f);
        }
    }

    public StyledLayout(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Sets up the Style fields of layout; the module name names the module whose layout it is. */
    public static void initResources(Context context, StyledLayout layout, String module)
    {
        ParamsBinder.bind(layout, Style.class, new ParamsBinder.Factory<Style>()
        {
            @Override
            public Style create()
            {
                return new Style();
            }
        });
    }
}
