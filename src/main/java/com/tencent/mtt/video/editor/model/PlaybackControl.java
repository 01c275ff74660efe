/*
 * Starts and stops playback and translates an index through mapIndex.
 */
package com.tencent.mtt.video.editor.model;

public interface PlaybackControl {

    int mapIndex(int index);

    void startPlayback();

    void stopPlayback();
}
