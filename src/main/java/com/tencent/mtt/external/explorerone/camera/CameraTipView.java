/*
 * Builds a horizontal tip label with the tip background drawable behind it. The single-line tip
 * text comes first and the arrow image after it, both centred vertically. setTipText replaces the
 * text, and setArrowVisible shows or removes the arrow.
 */
package com.tencent.mtt.external.explorerone.camera;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

/** A tip label in the camera toolbar: the tip text on the tip background, with an arrow after it. */
public class CameraTipView extends QBLinearLayout {
    private final QBTextView textView;
    private final QBImageView arrowView;

    public CameraTipView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(AppResources.DrawableRes2.mapTipBackground);
        textView = new QBTextView(context);
        textView.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.hintTextSize));
        textView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.mapTipTextColor));
        textView.setSingleLine(true);
        // The text is added before the arrow, so in the horizontal row the arrow always follows
        // the text.
        addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowView = new QBImageView(context);
        arrowView.setImageResource(AppResources.DrawableRes2.mapTipArrow);
        addView(arrowView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTipText(String text) {
        textView.setText(text);
    }

    public void setArrowVisible(boolean visible) {
        // GONE rather than INVISIBLE: a hidden arrow takes no room, so the wrap-content label
        // shrinks to the width of its text.
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }
}
