package com.tencent.mtt.video.editor.app.widget;

import android.content.Context;

/** The shutter button under the name the face preview imports. */
public class CameraButton extends com.tencent.mtt.video.editor.app.camera.CameraButton {
    public CameraButton(Context context) {
        super(context);
    }
}
