package com.tencent.mtt.video.editor.core;

/** Player events, delivered on the main thread. Positions are in milliseconds. */
public interface PlaybackListener {
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onPosition(float position);

    void onProgress(float position);

    void onEnd();

    void onExportStart();

    void onExportDone(ComposeTask task);

    void onExportNotify();

    void onRenderStart();

    void onOutputReady(String path);

    void onExportCancelled(ComposeTask task);

    void onError(int code);
}
