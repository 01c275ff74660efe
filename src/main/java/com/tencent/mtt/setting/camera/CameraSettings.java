/*
 * Stores and reads the last camera id in the shared settings file through a singleton that is
 * created on first use.
 */
package com.tencent.mtt.setting.camera;

import com.tencent.mtt.settings.AppPreferences;

/**
 * The camera last used, kept in the one settings store.
 */
public class CameraSettings extends AppPreferences {
    private static final String KEY_CAMERA_ID = "camera_id";
    private static CameraSettings sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CameraSettings getInstance() {
        if (sInstance == null) {
            sInstance = new CameraSettings();
        }
        return sInstance;
    }

    /**
     * Returns defaultId until setCameraId has stored a value.
     */
    public int getCameraId(int defaultId) {
        return getInt(KEY_CAMERA_ID, defaultId);
    }

    public void setCameraId(int cameraId) {
        setInt(KEY_CAMERA_ID, cameraId);
    }
}
