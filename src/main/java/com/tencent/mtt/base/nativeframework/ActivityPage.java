package com.tencent.mtt.base.nativeframework;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** A context for pages shown in their own activity; each has its own window manager. */
public class ActivityPage extends ContextWrapper {
    public ActivityPage(Context base) {
        super(base);
    }

    /** Finishes the activity the pages are shown in; without animation the activity closes at once. */
    public void finishWithAnim(boolean anim) {
        if (getBaseContext() instanceof Activity) {
            Activity activity = (Activity) getBaseContext();
            activity.finish();
            if (!anim) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
