package com.tencent.mtt.uifw2.base.ui.animation.compat;

import android.view.View;

/**
 * Prepares a view for property animation. Views animate their own properties on every supported API level,
 * so nothing has to be wrapped.
 */
public class ViewAnimationCompat
{
    public static void attachView(View view)
    {
    }
}
