package com.tencent.mtt.browser.video.facade;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.VideoView;

/** A view that plays one video from its URL (the platform's VideoView). */
public class VideoPlayerView extends FrameLayout {
    private final VideoView videoView;

    public VideoPlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the video to play; with autoPlay it starts at once, else on {@link #start()}. */
    public void setVideoUrl(String url, boolean autoPlay) {
        videoView.setVideoURI(Uri.parse(url));
        if (autoPlay) {
            videoView.start();
        }
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }
}
