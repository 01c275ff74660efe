package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * A tip line: an icon (hidden until one is set) and a text in a row. Style 1 puts the icon before the text,
 * any other style after it.
 */
public class LoginTipView extends QBLinearLayout
{
    public final QBImageView iconView;
    public final QBTextView textView;

    public LoginTipView(Context context, int style)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new QBImageView(context);
        iconView.setVisibility(GONE);
        textView = new QBTextView(context);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        if (style == 1)
        {
            addView(iconView, iconParams);
            addView(textView, textParams);
        }
        else
        {
            addView(textView, textParams);
            addView(iconView, iconParams);
        }
    }

    public void setText(CharSequence text)
    {
        textView.setText(text);
    }

    public void setTextColorId(int id)
    {
        textView.setTextColorId(id);
    }

    public void setTextSizePx(int px)
    {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** The icon at size x size px. */
    public void setIconSize(int size)
    {
        LayoutParams p = (LayoutParams) iconView.getLayoutParams();
        p.width = size;
        p.height = size;
        iconView.setLayoutParams(p);
    }

    public void setIconResource(int id)
    {
        iconView.setImageNormalIds(id);
        iconView.setVisibility(VISIBLE);
    }
}
