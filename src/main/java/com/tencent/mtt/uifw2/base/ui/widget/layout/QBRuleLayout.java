package com.tencent.mtt.uifw2.base.ui.widget.layout;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;

/**
 * A relative layout whose subclass declares the params of its children as public LayoutParams fields;
 * bindLayoutParams gives each one still unset its own params (wrap content; rules are added to them).
 */
public class QBRuleLayout extends QBRelativeLayout
{
    public static class LayoutParams extends RelativeLayout.LayoutParams
    {
        public LayoutParams()
        {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }
    }

    public QBRuleLayout(Context context)
    {
        super(context);
    }

    /** Sets up the LayoutParams fields of layout; the module name names the module whose layout it is. */
    public static void bindLayoutParams(Context context, QBRuleLayout layout, String module)
    {
        ParamsBinder.bind(layout, LayoutParams.class, new ParamsBinder.Factory<LayoutParams>()
        {
            @Override
            public LayoutParams create()
            {
                return new LayoutParams();
            }
        });
    }
}
