/*
 * Supplies defaults that route the PlayerListener callbacks to the shorter names above, so a page
 * implements those instead; onPlayProgress, onPlayStateChanged and onComposeProgress stay
 * abstract.
 */
package com.tencent.mtt.video.editor.core;

import com.tencent.mtt.video.editor.compose.PlayerListener;

/**
 * What a preview page hears from its VideoEditor: the player's events (PlayerListener) under the
 * names the preview pages use.
 */
public interface EditorListener extends PlayerListener {
    void onPrepared();

    void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    void onPlayComplete();

    void onLoadStart();

    void onComposeStart();

    void onComposeUpdate(ComposeTask task);

    /**
     * Same signature as PlayerListener's, so it is one method, with no default here.
     */
    void onComposeFinish(ComposeTask task);

    void onError(String error);

    @Override
    default void onReady() {
        onPrepared();
    }

    @Override
    default void onPlayStarted() {
        onPlayStart();
    }

    @Override
    default void onPlayPaused() {
        onPlayPause();
    }

    @Override
    default void onPlayStopped() {
        onPlayStop();
    }

    @Override
    default void onPlayCompleted() {
        onPlayComplete();
    }

    @Override
    default void onLoadingStart() {
        onLoadStart();
    }

    /**
     * The output path, or null, is ignored unless a page overrides this.
     */
    @Override
    default void onLoadingFinished(String message) {
    }

    /**
     * The task is dropped; only the no-argument onComposeStart receives the event.
     */
    @Override
    default void onComposeStart(ComposeTask task) {
        onComposeStart();
    }

    @Override
    default void resumePlayback() {
    }

    @Override
    default void pausePlayback() {
    }
}
