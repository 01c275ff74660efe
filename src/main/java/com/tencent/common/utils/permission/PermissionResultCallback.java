package com.tencent.common.utils.permission;

/** Receives the system's answer to a runtime permission request of an activity. */
public interface PermissionResultCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
