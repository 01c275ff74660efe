package com.tencent.mtt.external.explorerone.camera.base.ui.panel;

import com.tencent.mtt.ContextHolder;

/** Sizes of the camera panels: height is the panel's full height (the screen height). */
public class PanelMetrics {
    public static final int height = ContextHolder.getAppContext().getResources().getDisplayMetrics().heightPixels;
}
