package com.tencent.mtt.video.editor.app.camera;

/** The camera's permissions under the name the capture page imports. */
public class CameraPermissions extends com.tencent.mtt.video.editor.app.permission.CameraPermissions {
}
