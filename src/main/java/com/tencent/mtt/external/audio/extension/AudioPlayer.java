package com.tencent.mtt.external.audio.extension;

import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * The interfaces allow you to set a playlist, control its playing state,
 * and repeat mode etc.
 */
public interface AudioPlayer {

    void play();

    void pause();

    void stop();

    void playPrevious();

    boolean playNext();

    /**
     * play song at specified index
     */
    boolean playIndex(int index);

    boolean isReady();

    /**
     * Get the playing position of the current song.
     */
    int getPosition();

    /**
     * Get the length of the current song.
     */
    int getDuration();

    boolean hasNext();

    int getPlayMode();

    /**
     * The cycle that setPlayMode sets: 0 play one, 1 list loop, 2 shuffle, 3 repeat one.
     */
    int getCycleType();

    boolean isShuffle();

    void setPlayMode(int mode);

    void seekTo(int position);

    /**
     * Replaces the playlist and selects the item at index; setPlaylist takes only the list.
     */
    void setPlaylistAt(ArrayList<AudioItem> playlist, int index);

    void setPlaylist(ArrayList<AudioItem> playlist);

    /**
     * The returned list carries its own currentIndex alongside the items.
     */
    AudioPlaylist getPlaylist();

    /**
     * May return null, so callers must check before using the result.
     */
    @Nullable
    AudioItem getCurrentAudio();

    int getCurrentIndex();

    /**
     * @param fromPosition start position
     * @param toPosition end position
     * @return move success
     */
    boolean moveItem(int fromPosition, int toPosition);

    /**
     * remove audio at some position
     *
     * @return remove success
     */
    boolean removeAt(int index);


    void setSpeed(float speed);

}
