package com.tencent.smtt.audio.export.interfaces;

/**
 * Stand-in for the browser-core audio SDK's player handle (com.tencent.smtt.audio.export.interfaces).
 */
public interface RemoteMediaPlayer {
    /** Position in milliseconds. */
    int getCurrentPosition();

    void setSpeedType(float speed);
}
