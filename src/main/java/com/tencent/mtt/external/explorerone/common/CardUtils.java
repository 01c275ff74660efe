package com.tencent.mtt.external.explorerone.common;

/** Other name of {@link ExplorerUtils}. */
public class CardUtils extends ExplorerUtils {
}
