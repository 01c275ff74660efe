/*
 * Plays the configured splash video full screen beneath a skip button, following the splash
 * lifecycle. startSplash returns false without building anything when checkSplashData rejects
 * SplashConfig.splashData. Otherwise it fills in default skip-button settings if none were set,
 * sets up the skip button, then creates the video view and starts playback. The countdown begins
 * only in onPrepared, once the player is ready, and any playback error dismisses the whole splash.
 */
package com.tencent.mtt.boot.browser.splash;

import MTT.SplashButtonCtl;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.quadevo.facechanger.AppResources;

public class VideoSplashView extends SplashContainerView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private FullVideoView videoView;
    boolean started = false;
    private boolean autoPlay = true;

    public VideoSplashView(Context context) {
        super(context);
        this.setBackgroundColor(0xffffffff);
        this.setFocusable(true);
    }

    @Override
    public boolean startSplash() {
        if (!checkSplashData(SplashConfig.splashData)) {
            return false;
        }

        // With no button control configured, a default of type 1 with a fixed skip label is used.
        // The hint text is reloaded from resources in either case.
        if (SplashConfig.buttonCtl == null) {
            SplashConfig.buttonCtl = new SplashButtonCtl();
            SplashConfig.buttonCtl.type = 1;
            SplashConfig.skipText = "跳过";
        }
        SplashConfig.skipHint = ResourceUtils.getString(AppResources.StringRes.skipHint);
        initSkipButton();
        this.videoView = new FullVideoView(getContext());
        // The media controller is attached but kept invisible, so no playback controls appear over
        // the splash.
        MediaController mediacontroller = new MediaController(getContext());
        mediacontroller.setVisibility(View.INVISIBLE);
        videoView.setMediaController(mediacontroller);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setVideoPath(SplashConfig.videoPath);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(params);
        // Index 0 places the video beneath every other child of this container, including views
        // added later.
        this.addView(videoView, 0);
        showSkipButton();
        videoView.start();
        return true;
    }

    @Override
    protected void release() {
        this.removeAllViews();
        super.release();
    }

    /**
     * videoView is only created by a successful startSplash; pause and resume rely on that having
     * happened.
     */
    @Override
    public void pause() {
        super.pause();
        videoView.pause();
    }

    @Override
    public void resume() {
        super.resume();
        videoView.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.removeAllViews();
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        SplashManager.getInstance().getSplashController().dismissSplash();
        return true;
    }

    /**
     * Starting the countdown here rather than in startSplash keeps it from running while the video
     * is still loading.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        startCountDown();
    }

    /**
     * 重写VideoView 大小
     */
    public static class FullVideoView extends VideoView{

        public FullVideoView(Context context) {
            super(context);
        }

        public FullVideoView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FullVideoView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * Ignores the measure specs and always takes the screen's short side as width and long
         * side as height. For example, a 1920x1080 screen gives 1080x1920, so the video fills a
         * portrait frame.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//重写onMeasure
            int maxW = AppConfig.getScreenWidth();
            int maxH = AppConfig.getScreenHeight();
            //宽取短边，高取长边
            this.setMeasuredDimension(maxW > maxH ? maxH : maxW, maxW <= maxH ? maxH : maxW);
        }

    }

}
