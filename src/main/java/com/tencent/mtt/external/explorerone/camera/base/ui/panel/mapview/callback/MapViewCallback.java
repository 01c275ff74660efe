/*
 * Callbacks the publish flow uses to report a changed map item with an action code, ask for a map
 * refresh, and get the hosting native page.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.callback;

import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.external.explorerone.camera.manager.model.CameraFrameInfo;

public interface MapViewCallback {
    public abstract void onItemChanged(CameraFrameInfo item, byte action);

    public abstract void notifyRefresh();

    public abstract NativePage getNativeView();
}
