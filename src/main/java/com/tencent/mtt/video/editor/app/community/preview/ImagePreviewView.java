package com.tencent.mtt.video.editor.app.community.preview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays one video, by url or local path, looping, in a centred VideoView. The third constructor
 * argument is accepted as given (callers pass null) and kept as the view's tag.
 */
public class ImagePreviewView extends FrameLayout {
    private final VideoView videoView;
    private final String url;
    private boolean started;

    public ImagePreviewView(Context context, String url, Object extra) {
        super(context);
        this.url = url;
        setTag(extra);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The video's Uri: a url as it is, a path as a file Uri. */
    private Uri getVideoUri() {
        Uri uri = Uri.parse(url);
        return uri.getScheme() != null ? uri : Uri.fromFile(new File(url));
    }

    public void start() {
        started = true;
        videoView.setVideoURI(getVideoUri());
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    /** Goes on playing after pause(); before start() it does nothing. */
    public void resume() {
        if (started) {
            videoView.start();
        }
    }

    public void release() {
        started = false;
        videoView.stopPlayback();
    }
}
