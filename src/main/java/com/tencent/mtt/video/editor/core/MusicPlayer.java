/*
 * Wraps one MediaPlayer for a looping music track: prepare() releases any earlier player and loads
 * the file synchronously, setRatio() sets the speed and starts playback, and pause, seek and
 * release act on that same player. getTexture() reads the cover from the stored path with its own
 * retriever, apart from the player.
 */
package com.tencent.mtt.video.editor.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import com.tencent.mtt.qbgl.utils.QBRatio;

import java.io.IOException;

/** Plays the music picked for a video, beside the video preview. Times are in milliseconds. */
public class MusicPlayer {

    private MediaPlayer player;
    private String path;

    public boolean prepare(String path) {
        // The path is kept before loading, so getTexture() reads it even when prepare() fails.
        this.path = path;
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(true);
            player.prepare();
            return true;
        } catch (IOException | RuntimeException e) {
            // On failure the player is released and left null, and false is returned.
            release();
            return false;
        }
    }

    /** Plays at the speed num/den (1:1 is normal). */
    public void setRatio(QBRatio ratio) {
        // The float cast avoids integer division: a ratio of 1/2 gives speed 0.5, not 0.
        player.setPlaybackParams(new PlaybackParams().setSpeed((float) ratio.num / ratio.den));
        player.start();
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void seek(float time) {
        // Milliseconds are truncated to an int.
        player.seekTo((int) time);
    }

    /** The track's embedded cover picture, or null. */
    public Bitmap getTexture() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] picture = retriever.getEmbeddedPicture();
            return picture != null ? BitmapFactory.decodeByteArray(picture, 0, picture.length) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
