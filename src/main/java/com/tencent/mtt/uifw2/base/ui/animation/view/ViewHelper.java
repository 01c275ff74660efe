package com.tencent.mtt.uifw2.base.ui.animation.view;

import android.view.View;

/** Static view property setters for animation code. */
public class ViewHelper
{
    public static void setAlpha(View view, float alpha)
    {
        view.setAlpha(alpha);
    }
}
