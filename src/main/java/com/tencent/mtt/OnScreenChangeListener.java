package com.tencent.mtt;

import android.app.Activity;

/** Told when the screen of the activity turned to another orientation (1 portrait). */
public interface OnScreenChangeListener {
    void onScreenChange(Activity activity, int screenOrientation);
}
