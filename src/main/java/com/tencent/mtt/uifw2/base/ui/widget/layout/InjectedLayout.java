package com.tencent.mtt.uifw2.base.ui.widget.layout;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

/**
 * A frame layout whose subclass declares the params of its children as public Params fields; inject gives each
 * one still unset its own params (wrap content), as the kit's other slot layouts do.
 */
public class InjectedLayout extends QBFrameLayout
{
    public static class Params extends FrameLayout.LayoutParams
    {
        public Params()
        {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }
    }

    public InjectedLayout(Context context)
    {
        super(context);
    }

    /** Sets up the Params fields of layout; the module name names the module whose layout it is. */
    public static void inject(Context context, InjectedLayout layout, String module)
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
