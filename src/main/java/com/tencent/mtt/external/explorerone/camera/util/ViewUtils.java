package com.tencent.mtt.external.explorerone.camera.util;

import com.tencent.mtt.ContextHolder;

/** The camera pages' name of the explore view helpers, plus sizes taken from the screen width. */
public class ViewUtils extends com.tencent.mtt.external.explore.utils.ViewUtils {

    /** The given share of the screen width, in pixels. */
    public static int getScreenWidth(float ratio) {
        return (int) (ContextHolder.getAppContext().getResources().getDisplayMetrics().widthPixels * ratio);
    }
}
