package com.tencent.mtt.external.explorerone.camera.base;

import android.content.Context;

import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

/**
 * A view the camera puts over its preview for a capture. The camera tells it when a capture
 * starts and ends (with the camera state of that moment), when it pauses, and when the view is
 * made active or inactive; restoreState puts it back as it was before the capture.
 */
public abstract class CameraBaseView extends QBFrameLayout {

    public CameraBaseView(Context context) {
        super(context);
    }

    public abstract void onCaptureStart(int state);

    public abstract void onCaptureEnd(int state);

    public abstract void onPause();

    public abstract void onActivate();

    public abstract void onDeactivate();

    public abstract void restoreState();
}
