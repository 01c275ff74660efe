package com.tencent.mtt.external.explorerone.camera.util;

import android.view.View;

/** Moves a view vertically from its laid-out place. */
public class ViewOffsetUtils {
    public static void setOffset(View view, int offset) {
        if (view != null) {
            view.setTranslationY(offset);
        }
    }
}
