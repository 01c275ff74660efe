package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/** Bar over a list while an item of it is edited: shows a text about the item at a position. */
public class EditBar extends QBFrameLayout
{
    private final QBTextView textView;
    /** Position of the item the bar is about. */
    int position = -1;

    public EditBar(Context context, boolean memoryCacheable)
    {
        super(context, memoryCacheable);
        textView = new QBTextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextColorId(int colorId)
    {
        textView.setTextColorId(colorId);
    }

    /** Shows the bar with text for the item at pos. */
    public void setContent(int pos, String text)
    {
        position = pos;
        textView.setText(text);
        setVisibility(View.VISIBLE);
    }
}
