package com.tencent.mtt.video.editor.app;

/** The editor's modes for this app. The face changer edits one file at a time. */
public class EditorAppManager {
    private static final EditorAppManager INSTANCE = new EditorAppManager();

    private boolean multiSelect = false;

    public static EditorAppManager getInstance() {
        return INSTANCE;
    }

    /** Whether the export mission gets file lists (several files) instead of one "filePath". */
    public boolean isMultiSelect() {
        return multiSelect;
    }

    /** Whether the device has a camera to open. */
    public boolean isCameraAvailable() {
        return android.hardware.Camera.getNumberOfCameras() > 0;
    }
}
