package com.tencent.mtt.external.explorerone.util;

/** Other name of {@link com.tencent.mtt.external.explore.utils.ViewUtils}. */
public class ViewUtils extends com.tencent.mtt.external.explore.utils.ViewUtils {
}
