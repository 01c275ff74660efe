package com.tencent.mtt.lightwindow;

import com.tencent.mtt.base.resource.ResourceUtils;

/** Sizes of a light window's parts. */
public class LightWindowConfig {
    /** Height of the window's title bar, 48dp. */
    public int getTitleBarHeight() {
        return ResourceUtils.dip2px(48);
    }
}
