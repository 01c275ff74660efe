/*
 * Builds the shooting screen: a full-screen camera preview with a close button in the top-left
 * corner, and a translucent bottom bar holding a thin progress strip, a left button, a centred
 * record button, a right button and a small marker dot. Clicks, surface availability and record
 * press/release events all go to the FaceSwapShootPage controller. Pressing record grows the
 * record button and starts recording, and releasing it shrinks the button and stops recording. The
 * controller drives the view back through the public methods for progress, the dot, the left
 * button state and the overall control visibility.
 */
package com.tencent.mtt.video.editor.app.shoot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.common.utils.GdiMeasureImpl;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.base.ui.MttToaster;
import com.tencent.mtt.qbgl.view.IPreviewTextureListener;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.ProgressBarView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.video.editor.preview.PreviewTextureView;
import app.regions.SettingResIds;
import com.quadevo.facechanger.AppResources.ColorRes2;
import com.quadevo.facechanger.AppResources.DrawableRes2;
import com.quadevo.facechanger.AppResources.StringRes;

/**
 * 拍视频、带预览窗口
 */
public class CameraPreviewView extends FrameLayout 
implements View.OnClickListener,  IPreviewTextureListener, RecordButton.RecordListener {
    
    private RecordButton recordButton;
    private PreviewTextureView previewView;
    /**
     * Receives every user action and the preview surface, and is the only collaborator this view
     * calls.
     */
    private FaceSwapShootPage controller;
    
    /**
     * These constants become the view ids of the close, left and right buttons, and onClick
     * switches on them, so the three values must stay distinct.
     */
    private static final int UI_ID_CLOSE = 1;
    private static final int UI_ID_ACTION_LEFT = 2;
    private static final int UI_ID_ACTION_RIGHT = 4;

    private QBImageView closeButton;
    private QBImageView leftButton;
    private QBImageView rightButton;
    private ProgressBarView progressBar;
    private QBFrameLayout bottomBar;

    /**
     * Starts hidden. Only showDot makes it visible, and both hideControls and showControls hide it
     * again.
     */
    private DividerView dotView = null;

    public CameraPreviewView(Context context, FaceSwapShootPage controller) {
        super(context);
        this.controller = controller;
        initViews();
    }
    
    private void initViews() {
        // Added first because a FrameLayout draws children in order, so every control added
        // afterwards sits on top of the preview.
        previewView = new PreviewTextureView(getContext(), false);
        previewView.setTextureViewListener(this);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(previewView, p);

        // close button
        this.closeButton = new QBImageView(getContext());
        this.closeButton.setId(UI_ID_CLOSE);
        closeButton.setIcon(SettingResIds.settingIcon74, ColorRes2.iconColor, 0, ColorRes2.highlightColor);
        closeButton.setOnClickListener(this);
        closeButton.setPadding(ResourceUtils.dip2px(16), ResourceUtils.dip2px(16),
                ResourceUtils.dip2px(16), ResourceUtils.dip2px(16));

        p = new LayoutParams(ResourceUtils.dip2px(52), ResourceUtils.dip2px(52));
        p.gravity = Gravity.LEFT | Gravity.TOP;
        addView(closeButton, p);

        this.bottomBar = new QBFrameLayout(getContext());
        // An alpha of 38 out of 255 gives black at roughly 15% opacity behind the controls, so the
        // preview stays visible through the bar.
        this.bottomBar.setBackgroundColor(Color.argb(38, 0,0,0));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtils.dip2px(164));
        lp.gravity = Gravity.BOTTOM;
        addView(this.bottomBar, lp);

        this.progressBar = new ProgressBarView(getContext());
        progressBar.setProgress(0);
        Drawable progressDrawable = ResourceUtils.getDrawable(DrawableRes2.recordProgress);
        this.progressBar.setProgressDrawable(progressDrawable, null);
        this.progressBar.setProgressColor(ResourceUtils.getColor(ColorRes2.highlightColor));
        // The progress strip is 4dp tall and pinned to the top edge of the bottom bar, not the
        // screen.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,  ResourceUtils.dip2px(4));
        lp.gravity = Gravity.TOP;
        this.bottomBar.addView(progressBar,lp);

        int screenWidth = GdiMeasureImpl.getScreenWidth(getContext());
        // The space left beside the controls is split into quarters. For example, with a 1080px
        // screen and dip2px(166) returning 498, each side button sits 145px in from its edge.
        int marginH = (screenWidth-ResourceUtils.dip2px(166))/4;

        this.leftButton = new QBImageView(getContext());
        this.leftButton.setId(UI_ID_ACTION_LEFT);
        leftButton.setIcon(DrawableRes2.leftButtonIcon, 0, 0, ColorRes2.highlightColor);
        leftButton.setPadding(ResourceUtils.dip2px(8), ResourceUtils.dip2px(8),
                ResourceUtils.dip2px(8), ResourceUtils.dip2px(8));
        lp = new LayoutParams(ResourceUtils.dip2px(40), ResourceUtils.dip2px(40));
        lp.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
        lp.leftMargin = marginH;

        this.bottomBar.addView(leftButton, lp);

        recordButton = new RecordButton(getContext());
        recordButton.setRecordListener(this);
        recordButton.setText(ResourceUtils.getText(StringRes.recordButtonText).toString());

        // The record button is 86dp square and centred in the bar. onRecordPressed scales it by
        // 1.39, so it reaches about 120dp while held.
        p = new LayoutParams(ResourceUtils.dip2px(86), ResourceUtils.dip2px(86));
        p.gravity = Gravity.CENTER;
        this.bottomBar.addView(recordButton, p);

        this.rightButton = new QBImageView(getContext());
        this.rightButton.setId(UI_ID_ACTION_RIGHT);
        rightButton.setIcon(DrawableRes2.rightButtonIcon,0, 0, ColorRes2.highlightColor);
        rightButton.setPadding(ResourceUtils.dip2px(8), ResourceUtils.dip2px(8),
                ResourceUtils.dip2px(8), ResourceUtils.dip2px(8));
        lp = new LayoutParams(ResourceUtils.dip2px(40), ResourceUtils.dip2px(40));
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lp.rightMargin = marginH;
        this.bottomBar.addView(rightButton, lp);

        dotView = new DividerView(getContext());
        dotView.setBackgroundColor(ResourceUtils.getColor(ColorRes2.highlightColor));
        dotView.setVisibility(GONE);
        lp = new LayoutParams(ResourceUtils.dip2px(4), ResourceUtils.dip2px(4));
        lp.gravity = Gravity.START | Gravity.TOP;
        // The dot's position depends only on screen width; for example, 1080px gives a left margin
        // of 216px. It shares the top row with the 4dp progress strip.
        lp.leftMargin = screenWidth / 5;
        this.bottomBar.addView(dotView, lp);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Changes only the icon; the clickable, enabled and visibility state set by
     * setLeftButtonEnabled is left as it was.
     */
    public void setLeftButtonActive() {
        leftButton.setIcon(DrawableRes2.leftButtonActiveIcon, 0, 0, ColorRes2.highlightColor);
    }

    public void setLeftButtonInactive() {
        leftButton.setIcon(DrawableRes2.leftButtonIcon, 0, 0, ColorRes2.highlightColor);
    }

    /**
     * Zero enables and shows the button, and any other value disables it and removes it from
     * layout. Both branches reset the icon to the plain one, undoing setLeftButtonActive.
     */
    public void setLeftButtonEnabled(int enabled) {
        if (enabled == 0) {
            leftButton.setIcon(DrawableRes2.leftButtonIcon, 0, 0, ColorRes2.highlightColor);
            leftButton.setAlpha(1f);
            leftButton.setClickable(true);
            leftButton.setEnabled(true);
            leftButton.setVisibility(VISIBLE);
        }
        else {
            leftButton.setIcon(DrawableRes2.leftButtonIcon, 0, 0, ColorRes2.highlightColor);
            leftButton.setAlpha(0.5f);
            leftButton.setClickable(false);
            leftButton.setEnabled(false);
            leftButton.setVisibility(GONE);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Hands the new preview surface and its pixel size straight to the controller, which owns
        // what is rendered into it.
        controller.onSurfaceAvailable(surface, width, height);
    }

    /**
     * Size changes are not forwarded, so the controller only ever receives the size reported when
     * the surface first became available.
     */
    @Override
    public void onSurfaceTextureSizeChanged(int width, int height) {

    }

    @Override
    public void onClick(View v) {
        // Any id other than the three button ids is ignored. Only the left button also records a
        // stat event.
        switch (v.getId()) {
            case UI_ID_ACTION_LEFT:
                controller.onLeftClicked();
                StatManager.getInstance().recordEvent("AWSP045");
                break;

            case UI_ID_ACTION_RIGHT:
                controller.onRightClicked();
                break;

            case UI_ID_CLOSE:
                controller.onCloseClicked();
                break;
        }
    }

    @Override
    public void onRecordPressed(View v) {
        StatManager.getInstance().recordEvent("AWSP075");
        // Grows the record button from its normal size to 1.39 times over 300 ms. startRecording
        // is called right after the animation starts, without waiting for it to finish.
        ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(recordButton, "scaleX", 1f, 1.39f);
        ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(recordButton, "scaleY", 1f, 1.39f);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(scaleAnimationX, scaleAnimationY);
        as.setDuration(300);
        as.start();
        controller.startRecording();
    }

    public void showDot() {
        dotView.setVisibility(VISIBLE);
    }

    public void setProgress(float progress) {
        // The value is mapped to a percentage of 15. For example, 7.5 gives 50 and 15 gives 100,
        // and the int cast truncates, so 1.0 gives 6 rather than 6.67.
        this.progressBar.setProgress((int)(progress/15.0f*100.0f));
    }

    public void showToast(String str) {
        MttToaster.show(str, Toast.LENGTH_SHORT);
    }

    @Override
    public void onRecordReleased(View v) {
        // Always animates from 1.39 back to 1, whatever scale the button has reached, and then
        // calls stopRecording immediately.
        ObjectAnimator scaleAnimationX = ObjectAnimator.ofFloat(recordButton, "scaleX", 1.39f, 1.0f);
        ObjectAnimator scaleAnimationY = ObjectAnimator.ofFloat(recordButton, "scaleY", 1.39f, 1.0f);

        AnimatorSet as = new AnimatorSet();
        as.playTogether(scaleAnimationX, scaleAnimationY);
        as.setDuration(300);
        as.start();
        controller.stopRecording();
    }

    /**
     * Leaves only the close button among the controls this method changes; it also resets the
     * progress to zero so a later showControls starts empty.
     */
    public void hideControls() {
        progressBar.setProgress(0);
        progressBar.setVisibility(GONE);
        leftButton.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        closeButton.setVisibility(VISIBLE);
        dotView.setVisibility(GONE);
    }

    /**
     * Does not touch the left button, so a button hidden by hideControls stays hidden until
     * setLeftButtonEnabled(0) is called; the record button is untouched by both methods.
     */
    public void showControls() {
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);
        rightButton.setVisibility(VISIBLE);
        dotView.setVisibility(GONE);
    }

}
