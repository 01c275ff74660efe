package com.tencent.mtt.base.ui.touch;

import android.view.MotionEvent;

/** Gets the touch events a view passes on. */
public interface TouchEventListener {
    boolean onTouchEvent(MotionEvent event);
}
