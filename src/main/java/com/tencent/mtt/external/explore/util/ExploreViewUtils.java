package com.tencent.mtt.external.explore.util;

/** Other name of the view helpers (screen-width shares, visibility). */
public class ExploreViewUtils extends com.tencent.mtt.external.explorerone.camera.util.ViewUtils {
}
