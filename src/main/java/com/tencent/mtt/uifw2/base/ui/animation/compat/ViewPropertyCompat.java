package com.tencent.mtt.uifw2.base.ui.animation.compat;

import android.view.View;

public class ViewPropertyCompat
{
    public static void setAlpha(View view, float alpha)
    {
        view.setAlpha(alpha);
    }
}
