/*
 * Wraps a centred loading view whose animation runs between start() and stop(); setText passes a
 * caption to it.
 */
package com.tencent.mtt.external.explorerone.camera.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLoadingView;

/** The camera page's busy view: a spinner with a text, running between start and stop. */
public class CameraProgressView extends QBFrameLayout {
    private final QBLoadingView loadingView;

    public CameraProgressView(Context context) {
        super(context);
        loadingView = new QBLoadingView(context);
        addView(loadingView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * start and stop only forward to the loading view, so pairing the two calls is left to the
     * caller.
     */
    public void start() {
        loadingView.startLoading();
    }

    public void stop() {
        loadingView.stopLoading();
    }

    /**
     * Sets the caption shown with the spinner.
     */
    public void setText(String text) {
        loadingView.setText(text);
    }
}
