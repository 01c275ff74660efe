package com.tencent.mtt.video.editor.render;

import android.graphics.Bitmap;

/** What the camera renderer reports, on the main thread. */
public interface CameraRenderListener {
    void onError(int code, String msg);

    void onPictureTaken(String path, Bitmap bitmap);

    void onStateChanged(boolean success);
}
