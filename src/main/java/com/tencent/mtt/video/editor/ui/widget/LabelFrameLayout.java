package com.tencent.mtt.video.editor.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * Holds one centred text label in a frame layout, exposing the label and its layout params for
 * callers to style.
 */
public class LabelFrameLayout extends QBFrameLayout {
    public QBTextView label = null;
    public FrameLayout.LayoutParams labelParams = null;

    public LabelFrameLayout(Context context) {
        this(context, false);
    }

    public LabelFrameLayout(Context context, boolean setStyle) {
        super(context);
        label = new QBTextView(context, setStyle);
        // The label mirrors the frame's pressed and selected states, so state-based text colours
        // follow taps on the whole frame.
        label.setDuplicateParentStateEnabled(true);
        labelParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER;
        addView(label, labelParams);
    }
}
