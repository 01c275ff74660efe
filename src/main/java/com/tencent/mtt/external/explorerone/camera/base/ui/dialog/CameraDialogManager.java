package com.tencent.mtt.external.explorerone.camera.base.ui.dialog;

import java.util.ArrayList;

/**
 * The camera pages that may show the camera's dialogs, and whether a camera page is in front
 * (dialogs show only then). Released when the camera page goes away.
 */
public class CameraDialogManager {
    private static final CameraDialogManager INSTANCE = new CameraDialogManager();

    private final ArrayList<CameraDialogListener> listeners = new ArrayList<>();
    private boolean active;

    public static CameraDialogManager getInstance() {
        return INSTANCE;
    }

    public void addListener(CameraDialogListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }


    public void release() {
        listeners.clear();
        active = false;
    }
}
