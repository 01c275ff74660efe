package com.tencent.mtt.external.explorerone.view.music;

/** Told by {@link MusicController} when another track becomes the current one. */
public interface MusicObserver {
    void onTrackChanged();
}
