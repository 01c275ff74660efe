package com.tencent.mtt.external.explorerone.view.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tencent.mtt.ContextHolder;

/**
 * The assistant's music player. The voice input pauses it while listening and resumes it after;
 * resuming takes the audio focus back first.
 */
public class MusicController {
    private static MusicController instance;
    private MediaPlayer player;
    private boolean paused;

    public static synchronized MusicController getInstance() {
        if (instance == null) {
            instance = new MusicController();
        }
        return instance;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /** Takes the music audio focus back for a resume. */
    public void prepareResume() {
        AudioManager audio = (AudioManager) ContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void resume() {
        if (paused && player != null) {
            player.start();
        }
        paused = false;
    }
}
