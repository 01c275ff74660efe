package com.tencent.mtt.base.ui.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * A picture from a URL (imageView) followed by a name (textView) and a label after it (hidden
 * while empty).
 */
public class ImageTextView extends QBLinearLayout {
    public final UrlImageView imageView;
    public final QBTextView textView;
    public final QBTextView labelView;

    public ImageTextView(Context context, String text) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new UrlImageView(context);
        addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new QBTextView(context);
        textView.setText(text);
        addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelView = new QBTextView(context);
        labelView.setSingleLine(true);
        labelView.setVisibility(GONE);
        addView(labelView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
        labelView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    /** Text size in pixels of the name and the label. */
    public void setLabelTextSize(float px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Gap in pixels between the picture, the name and the label. */
    public void setImageTextSpacing(int px) {
        ((LinearLayout.LayoutParams) textView.getLayoutParams()).leftMargin = px;
        ((LinearLayout.LayoutParams) labelView.getLayoutParams()).leftMargin = px;
        requestLayout();
    }
}
