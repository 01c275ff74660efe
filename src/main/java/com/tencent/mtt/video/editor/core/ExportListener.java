package com.tencent.mtt.video.editor.core;

import android.os.Bundle;

/** Export events, on the main thread; progress runs from 0 to 1. */
public interface ExportListener {
    void onStart();

    void onProgress(float progress);

    /** data holds "videoThumbnailPath". */
    void onThumbnail(Bundle data);

    void onComplete(ComposeTask task);
}
