package com.tencent.mtt.browser.menu.facade;

import com.tencent.common.manifest.annotation.Extension;

/** The red badge of a menu item, queried by the item's badge id as the filter. */
@Extension
public interface IMenuRedIconExtention {
    /** 0 for no badge, a positive count, or a negative value for a badge without a number. */
    int getRedIconType();

    boolean clearRedIcon();

    boolean shouldKeepRedIcon();

    /** The menu's name for the same value. */
    default int getRedIconCount() {
        return getRedIconType();
    }
}
