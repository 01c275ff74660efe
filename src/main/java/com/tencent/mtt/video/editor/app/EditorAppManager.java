package com.tencent.mtt.video.editor.app;

import android.hardware.Camera;

/** The editor's modes for this app. The face changer edits one file at a time. */
public class EditorAppManager {
    private static final EditorAppManager INSTANCE = new EditorAppManager();

    private boolean multiSelect = false;
    private boolean shortVideoMode = false;
    private boolean newEditor = true;

    public static EditorAppManager getInstance() {
        return INSTANCE;
    }

    /** Whether the export mission gets file lists (several files) instead of one "filePath". */
    public boolean isMultiSelect() {
        return multiSelect;
    }

    /** Whether the editor runs as the short-video recorder (no face-change tab); the face changer does not. */
    public boolean isShortVideoMode() {
        return shortVideoMode;
    }

    /**
     * Whether the shoot tab is the face-swap shooting page (ShootPage: with the topic's default music and prop)
     * rather than the plain one; the face changer uses it.
     */
    public boolean isNewEditorEnabled() {
        return newEditor;
    }

    /** Whether the device has a camera to open. */
    public boolean isCameraAvailable() {
        return Camera.getNumberOfCameras() > 0;
    }
}
