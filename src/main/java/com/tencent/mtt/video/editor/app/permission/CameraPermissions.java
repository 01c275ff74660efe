package com.tencent.mtt.video.editor.app.permission;

import android.Manifest;

/**
 * What the camera needs, in asking order, with the permission group mask each is asked by
 * (the masks CapturePage pairs with the same permissions).
 */
public class CameraPermissions {
    public static final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final int[] permissions_reason = new int[]{16, 4};

    /** The same masks under the name the capture page asks with. */
    public static final int[] requestCodes = permissions_reason;
}
