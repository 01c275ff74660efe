package com.tencent.mtt.external.explorerone.view.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.external.explorerone.model.CardManager;
import com.tencent.mtt.external.explorerone.model.music.MusicTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The assistant's music player: it plays the tracks of a music answer in turn, the next when one
 * ends. The voice input pauses it while listening and resumes it after; resuming takes the audio
 * focus back first. Observers hear when the current track changes; the track tells its state.
 */
public class MusicController {
    private static MusicController instance;
    private MediaPlayer player;
    private boolean paused;
    private final List<MusicTrack> playlist = new ArrayList<MusicTrack>();
    private MusicTrack currentTrack;
    private final List<MusicObserver> observers = new CopyOnWriteArrayList<MusicObserver>();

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
            currentTrack.setState(MusicTrack.STATE_PAUSED);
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
            currentTrack.setState(MusicTrack.STATE_PLAYING);
        }
        paused = false;
    }

    /** The tracks to play in turn (a music answer's), in place of the ones before. */
    public void setPlaylist(List<MusicTrack> tracks) {
        playlist.clear();
        playlist.addAll(tracks);
    }

    public List<MusicTrack> getPlaylist() {
        return playlist;
    }

    public MusicTrack getCurrentTrack() {
        return currentTrack;
    }

    /** Plays the track from its start, stopping the one playing; after it the next of the playlist plays. */
    public void play(final MusicTrack track) {
        if (player != null) {
            player.release();
            currentTrack.setState(MusicTrack.STATE_STOPPED);
        }
        paused = false;
        currentTrack = track;
        player = new MediaPlayer();
        track.setState(MusicTrack.STATE_PREPARING);
        for (MusicObserver observer : observers) {
            observer.onTrackChanged();
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                track.setState(MusicTrack.STATE_PLAYING);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                track.setState(MusicTrack.STATE_STOPPED);
                int next = playlist.indexOf(track) + 1;
                if (next > 0 && next < playlist.size()) {
                    play(playlist.get(next));
                }
            }
        });
        try {
            player.setDataSource(track.url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            player.release();
            player = null;
            track.setState(MusicTrack.STATE_STOPPED);
        }
    }

    /** Length of the current track in ms; 0 before it is ready. */
    public int getDuration() {
        return player == null || currentTrack.getState() == MusicTrack.STATE_PREPARING ? 0 : player.getDuration();
    }

    /** Position in the current track in ms; 0 before it is ready. */
    public int getCurrentPosition() {
        return player == null || currentTrack.getState() == MusicTrack.STATE_PREPARING ? 0 : player.getCurrentPosition();
    }

    /** Opens the player over the assistant's cards. */
    public void openPlayer() {
        if (CardManager.getInstance().page != null) {
            CardManager.getInstance().page.openPlayer();
        }
    }

    public void addObserver(MusicObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(MusicObserver observer) {
        observers.remove(observer);
    }
}
