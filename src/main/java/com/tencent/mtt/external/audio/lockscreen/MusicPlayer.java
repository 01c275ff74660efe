package com.tencent.mtt.external.audio.lockscreen;

/**
 * The player the lock screen controls: the track it shows comes through {@link MusicChangeListener}, the
 * play state through {@link PlayerStateListener}.
 */
public interface MusicPlayer {

    interface MusicChangeListener {
        void onLockScreenMusicChanged(ILockScreenData data);
    }

    interface PlayerStateListener {
        void onPlayerStateChanged(ILockScreenData.PlayState state);
    }

    void setMusicChangeListener(MusicChangeListener listener);

    void setPlayerStateListener(PlayerStateListener listener);

    boolean hasPrevious();

    boolean hasNext();

    void playPrevious();

    void play();

    void pause();

    void playNext();
}
