/*
 * Gives animation code static access to a view's own property animator.
 */
package com.tencent.mtt.uifw2.base.ui.animation.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewAnimator
{
    /** The view's own property animator. */
    public static ViewPropertyAnimator animate(View view)
    {
        return view.animate();
    }
}
