package com.tencent.mtt.uifw2.base.ui.widget.anchor;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.layout.ParamsBinder;

/**
 * A row of slots. A subclass declares its slots as public Anchor fields; attachSkin gives each one still unset
 * its own params, an equal share of the row's width at full height. Views are added with addView(view, slot).
 */
public class AnchorLayout extends QBLinearLayout
{
    public static class Anchor extends LinearLayout.LayoutParams
    {
        public Anchor()
        {
            super(0, MATCH_PARENT, 1f);
        }
    }

    public AnchorLayout(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Sets up the Anchor fields of layout; the module name names the module whose layout it is. */
    public static void attachSkin(Context context, AnchorLayout layout, String module)
    {
        ParamsBinder.bind(layout, Anchor.class, new ParamsBinder.Factory<Anchor>()
        {
            @Override
            public Anchor create()
            {
                return new Anchor();
            }
        });
    }
}
