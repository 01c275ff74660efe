/*
 * Adapts the player's PlaybackListener callbacks to a page's PlayerListener, and each Bridge
 * method makes at most one call on the target. Some player events share one page callback: onStart
 * and onResume both arrive as onPlayStarted, and onOutputReady and onExportCancelled both end in
 * onLoadingFinished, the second with null.
 */
package com.tencent.mtt.video.editor.compose;

import com.tencent.mtt.video.editor.core.PlaybackListener;
import com.tencent.mtt.video.editor.core.ComposeTask;

/**
 * What a face-change page hears from its preview player, in the page's words. The player itself
 * talks to a {@link PlaybackListener}; {@link Bridge} passes its events on under these names.
 */
public interface PlayerListener {
    void onReady();

    void onPlayStarted();

    void onPlayPaused();

    void onPlayStopped();

    void onPlayCompleted();

    void onPlayProgress(float progress);

    void onPlayStateChanged(int state);

    void onLoadingStart();

    /**
     * message is the output path from onOutputReady, or null when the export was cancelled.
     */
    void onLoadingFinished(String message);

    void onComposeStart(ComposeTask task);

    void onComposeProgress(float progress);

    void onComposeFinish(ComposeTask task);

    void resumePlayback();

    void pausePlayback();

    /** The player's listener that forwards to a PlayerListener. */
    class Bridge implements PlaybackListener {
        /**
         * Each forwarding call dereferences it, so the target must not be null.
         */
        private final PlayerListener target;

        public Bridge(PlayerListener target) {
            this.target = target;
        }

        @Override
        public void onStart() {
            target.onPlayStarted();
        }

        @Override
        public void onStop() {
            target.onPlayStopped();
        }

        @Override
        public void onResume() {
            // A resume is reported as a start, so the page cannot tell the two apart.
            target.onPlayStarted();
        }

        @Override
        public void onPause() {
            target.onPlayPaused();
        }

        @Override
        public void onPosition(float position) {
            target.onPlayProgress(position);
        }

        @Override
        public void onProgress(float position) {
            // The player's onProgress drives the compose progress; the playback position comes
            // through onPosition instead.
            target.onComposeProgress(position);
        }

        @Override
        public void onEnd() {
            target.onPlayCompleted();
        }

        @Override
        public void onExportStart() {
            target.onLoadingStart();
        }

        @Override
        public void onExportDone(ComposeTask task) {
            target.onComposeFinish(task);
        }

        /**
         * No page callback matches, so this event goes no further.
         */
        @Override
        public void onExportNotify() {
        }

        @Override
        public void onRenderStart() {
            target.onReady();
        }

        @Override
        public void onOutputReady(String path) {
            target.onLoadingFinished(path);
        }

        @Override
        public void onExportCancelled(ComposeTask task) {
            // The cancelled task is not passed on; the page sees a null message.
            target.onLoadingFinished(null);
        }

        @Override
        public void onError(int code) {
            // The numeric error code reaches the page as a state value.
            target.onPlayStateChanged(code);
        }
    }
}
