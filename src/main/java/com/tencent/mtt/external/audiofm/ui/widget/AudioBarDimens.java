package com.tencent.mtt.external.audiofm.ui.widget;

import com.tencent.mtt.base.resource.ResourceUtils;

/** Sizes of the FM pages' top bar. */
public final class AudioBarDimens {
    /** The height of the top bar; the content of a page starts below it. */
    public static final int BAR_HEIGHT = ResourceUtils.dip2px(48);

    private AudioBarDimens() {
    }
}
