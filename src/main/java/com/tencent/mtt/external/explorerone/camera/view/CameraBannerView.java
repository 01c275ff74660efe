/*
 * A centred line of text laid over the camera page; callers change only its text, through setText.
 */
package com.tencent.mtt.external.explorerone.camera.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

/** A message laid over the camera page (for example while the network is away). */
public class CameraBannerView extends QBFrameLayout {
    private final QBTextView textView;

    public CameraBannerView(Context context) {
        super(context);
        textView = new QBTextView(context);
        textView.setGravity(Gravity.CENTER);
        // The text colour comes from the camera text colour resource and is set once, at
        // construction.
        textView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.camera_text_color));
        // Wrap-content size with centre gravity keeps the text in the middle of the banner
        // whatever its length.
        addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
