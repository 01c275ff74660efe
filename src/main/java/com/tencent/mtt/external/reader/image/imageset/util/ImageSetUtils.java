package com.tencent.mtt.external.reader.image.imageset.util;

import com.tencent.mtt.base.utils.AppConfig;

/** Sizes of the picture-set views, given for a 720 px wide portrait screen. */
public final class ImageSetUtils {
    private static final float DESIGN_WIDTH = 720f;

    private ImageSetUtils() {
    }

    /** The size on this screen: scaled by its portrait width over 720. */
    public static int scaleSize(float designPx) {
        int width = Math.min(AppConfig.getScreenWidth(), AppConfig.getScreenHeight());
        return Math.round(designPx * width / DESIGN_WIDTH);
    }
}
