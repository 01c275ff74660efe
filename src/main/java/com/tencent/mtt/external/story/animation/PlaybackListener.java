/*
 * Callbacks for state changes (FramePlayer sends -1) and progress against duration.
 */
package com.tencent.mtt.external.story.animation;

public interface PlaybackListener {
	boolean onStateChanged(int playbackState);
	boolean onStateChanged(int playbackState, boolean requestRedraw);
    void onProgress(float time, float duration);
}
