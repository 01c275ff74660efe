/*
 * Single-method callback that MusicPlayerBar registers on a track to refresh itself.
 */
package com.tencent.mtt.external.explorerone.view.music.bar;

public interface StateListener {
    void onStateChanged();
}
