/*
 * Fixes two rich text editor text sizes, small and large, read once in pixels from dimension
 * resources when the class loads.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.mapview.publisher.circle.richTextEditor.span;

import app.regions.MenuResIds;

import android.text.style.AbsoluteSizeSpan;

import com.tencent.mtt.base.resource.ResourceUtils;

public class CPAbsoluteSizeSpan extends AbsoluteSizeSpan {

    public final static int SIZE_SMALL = ResourceUtils.getDimensionPixelSize(MenuResIds.spanTextSizeSmall);

    public final static int SIZE_LARGE = ResourceUtils.getDimensionPixelSize(MenuResIds.spanTextSizeLarge);

    protected CPAbsoluteSizeSpan() {
        super(0);
    }
}
