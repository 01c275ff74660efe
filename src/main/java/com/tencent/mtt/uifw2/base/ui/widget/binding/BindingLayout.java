package com.tencent.mtt.uifw2.base.ui.widget.binding;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.layout.ParamsBinder;

/**
 * A row whose subclass declares the params of its children as public Params fields; bind gives each one still
 * unset its own params (wrap content wide, the row's full height), as the kit's other slot layouts do.
 */
public class BindingLayout extends QBLinearLayout
{
    public static class Params extends LinearLayout.LayoutParams
    {
        public Params()
        {
            super(WRAP_CONTENT, MATCH_PARENT);
        }
    }

    public BindingLayout(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Sets up the Params fields of layout; the module name names the module whose layout it is. */
    public static void bind(Context context, BindingLayout layout, String module)
    {
        ParamsBinder.bind(layout, Params.class, new ParamsBinder.Factory<Params>()
        {
            @Override
            public Params create()
            {
                return new Params();
            }
        });
    }
}
