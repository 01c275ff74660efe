package com.tencent.mtt.uifw2.base.ui.animation.view;

import android.view.View;

/** View property helpers for animations. */
public class ViewHelper {
    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }
}
