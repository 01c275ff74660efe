package com.tencent.mtt.browser.bra.toolbar;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.quadevo.facechanger.AppResources;

/** The browser's bottom bar; views docked above it keep {@link #HEIGHT} free. */
public final class BottomToolbar {
    public static final int HEIGHT = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.BOTTOM_BAR_HEIGHT_DIMEN);

    private BottomToolbar() {
    }
}
