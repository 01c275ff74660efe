package com.tencent.mtt.external.explore.ui.card.view.subinfo;

import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;

/** Looks of the feed rows' pictures. */
public class SubInfoHelper {
    /** A row picture: cropped to its box, on the placeholder colour until loaded (the cards' picture style). */
    public static void applyStyle(UrlImageView view) {
        ExplorerUtils.applyImageStyle(view);
    }
}
