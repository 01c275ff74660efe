package com.tencent.mtt.video.editor.core;

import android.os.Bundle;

/** The export's listener under the names the preview pages use: onThumbnailReady is onThumbnail. */
public interface ComposeListener extends ExportListener {
    void onThumbnailReady(Bundle info);

    void onCancel();

    @Override
    default void onStart() {
    }

    @Override
    default void onThumbnail(Bundle data) {
        onThumbnailReady(data);
    }
}
