package com.tencent.mtt.external.explorerone.camera.base.ui.panel.manager;

/**
 * The camera panel's mode state: how the camera was started (1 from the home page pull, 2
 * otherwise) and the code of the explore mode in use (1 default, 2 QR code, 3 afanti, 4 translate,
 * -1 none).
 */
public class CameraPanelManager {
    private static final CameraPanelManager INSTANCE = new CameraPanelManager();

    private int startMode = 2;
    private int exploreTypeCode = -1;
    private Runnable listScrollListener;

    public static CameraPanelManager getInstance() {
        return INSTANCE;
    }

    public void setStartMode(int mode) {
        this.startMode = mode;
    }

    public int getStartMode() {
        return startMode;
    }

    public void setExploreTypeCode(int code) {
        this.exploreTypeCode = code;
    }

    public int getExploreTypeCode() {
        return exploreTypeCode;
    }

    /** Told when the panel's card list comes to rest (the map panel that shows the list). */
    public void setListScrollListener(Runnable listener) {
        listScrollListener = listener;
    }

    public void onListScrollFinished() {
        if (listScrollListener != null) {
            listScrollListener.run();
        }
    }
}
