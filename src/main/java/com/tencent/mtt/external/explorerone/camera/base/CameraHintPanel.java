package com.tencent.mtt.external.explorerone.camera.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/** A centred hint text over the camera; its content turns with the device. */
public class CameraHintPanel extends QBFrameLayout {
    private final QBTextView textView;

    public CameraHintPanel(Context context, String text) {
        super(context);
        textView = new QBTextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Text size in px, and the text colours (resource ids) when normal and pressed. */
    public void setTextStyle(int sizePx, int colorId, int pressedColorId) {
        textView.setTextSizePx(sizePx);
        textView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{ResourceUtils.getColor(pressedColorId), ResourceUtils.getColor(colorId)}));
    }

    public void setContentRotation(int degrees) {
        textView.setRotation(degrees);
    }
}
