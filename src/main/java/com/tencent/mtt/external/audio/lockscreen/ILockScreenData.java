package com.tencent.mtt.external.audio.lockscreen;

import android.os.Parcelable;

/**
 * To use the lock screen, the caller needs to provide a model objects
 * that implements this interface.
 */
public interface ILockScreenData extends Parcelable {

    String getTitle();

    String getSubtitle();

    String getCoverUrl();

    PlayState getState();

    /**
     * LockScreenActivity shows the play icon only for PAUSE; PLAYING and BUFFER both show pause.
     */
    enum PlayState {
        PAUSE,
        PLAYING,
        BUFFER
    }
}
