/*
 * Wraps a video player with a cover image and a TimeOverlayView stacked above it, and holds off
 * playback until the user first touches the panel. The first event of the first touch starts the
 * player, hides the cover and overlay, and is consumed. Later events pass to the children, and
 * each finger lift also reports clickUrl if it is set. Playback pauses on stopVideo, on pauseVideo
 * and when the panel leaves the window.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.browser.video.facade.VideoPlayerView;
import com.tencent.mtt.external.explorerone.camera.base.RoundCornerImage;
import com.tencent.mtt.external.explorerone.camera.util.ClickTracker;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

public class VideoPanelView extends QBFrameLayout {
    private VideoPlayerView videoPlayer;

    /**
     * Becomes true on the first touch and never goes back, so the cover and overlay show only
     * until then.
     */
    private boolean dismissed = false;
    private UrlImageView cameraView;
    private TimeOverlayView overlay;

    /**
     * While empty, finger lifts report nothing.
     */
    private String clickUrl = "";

    public VideoPanelView(Context context) {
        super(context);

        videoPlayer = new VideoPlayerView(context);
        addView(videoPlayer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        cameraView = new RoundCornerImage(context, false);
        cameraView.setFadeEnabled(false);
        cameraView.clearPlaceholder();
        cameraView.setBackgroundColor(0x00000000);
        addView(cameraView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        overlay = new TimeOverlayView(context);
        // Solid black until setCoverUrl accepts a URL, so without a cover the panel shows black
        // over the empty image.
        overlay.setBackgroundColor(0xFF000000);
        addView(overlay, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void stopVideo() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    public void setDuration(long duration) {
        overlay.setDuration(duration);
    }

    /**
     * Only hands the URL to the player; playback starts at the first touch in dispatchTouchEvent.
     */
    public void playVideo(String videoUrl) {
        videoPlayer.setVideoUrl(videoUrl, false);
    }

    public void pauseVideo() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    public void setTitle(String input) {
        overlay.setTopText(input);
    }

    /**
     * URLs that URLUtil.isValidUrl rejects, null included, are ignored and the overlay stays
     * black.
     */
    public void setCoverUrl(String url) {
        boolean result = URLUtil.isValidUrl(url);
        if (result) {
            cameraView.setUrl(url);
            // Clearing the overlay background lets the loaded cover show through beneath the
            // overlay's own gradients.
            overlay.setBackgroundColor(0x00000000);
        }
    }

    public void setBottomText(String input) {
        overlay.setBottomText(input);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;

        // 首次触摸时开始播放并隐藏封面和遮罩
        if (!dismissed) {
            // The flag is set at once, so the lift of this same first gesture already takes the
            // else branch, where it is reported and dispatched to the children.
            dismissed = true;
            videoPlayer.start();
            cameraView.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_UP && !TextUtils.isEmpty(clickUrl)) {
                ClickTracker.report(clickUrl);
            }
            result = super.dispatchTouchEvent(ev);

        }

        // Returning true for the first event claims the gesture for this panel even though no
        // child has seen it.
        return result;
    }

    public void setClickUrl(String url) {
        clickUrl = url;
    }

    /**
     * Pausing before the detach stops playback from continuing after the panel leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        super.onDetachedFromWindow();
    }

}
