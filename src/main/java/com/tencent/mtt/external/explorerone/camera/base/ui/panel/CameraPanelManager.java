package com.tencent.mtt.external.explorerone.camera.base.ui.panel;

/** Another name of {@link com.tencent.mtt.external.explorerone.camera.base.ui.panel.manager.CameraPanelManager}. */
public class CameraPanelManager {
    public static class CameraPanelManagerHolder {
        public static com.tencent.mtt.external.explorerone.camera.base.ui.panel.manager.CameraPanelManager getInstance() {
            return com.tencent.mtt.external.explorerone.camera.base.ui.panel.manager.CameraPanelManager.getInstance();
        }
    }
}
