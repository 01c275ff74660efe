package com.tencent.mtt.video.editor.compose;

import android.os.Bundle;

import com.tencent.mtt.video.editor.core.ExportListener;
import com.tencent.mtt.video.editor.core.ComposeTask;

/**
 * What an export mission hears from the player's export, in the mission's words: the finished task
 * (onExportRequest), progress as a fraction, and the result bundle with "videoThumbnailPath". The
 * player talks to an {@link ExportListener}; {@link Bridge} passes its events on.
 */
public interface ComposeListener {
    void onCancel();

    void onExportRequest(ComposeTask task);

    void onProgress(float progress);

    void onSuccess(Bundle result);

    class Bridge implements ExportListener {
        private final ComposeListener target;

        public Bridge(ComposeListener target) {
            this.target = target;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(float progress) {
            target.onProgress(progress);
        }

        @Override
        public void onThumbnail(Bundle data) {
            target.onSuccess(data);
        }

        @Override
        public void onComplete(ComposeTask task) {
            if (task != null) {
                target.onExportRequest(task);
            } else {
                target.onCancel();
            }
        }
    }
}
