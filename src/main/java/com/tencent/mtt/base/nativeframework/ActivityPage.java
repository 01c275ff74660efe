package com.tencent.mtt.base.nativeframework;

import android.content.Context;
import android.content.ContextWrapper;

/** A context for pages shown in their own activity; each has its own window manager. */
public class ActivityPage extends ContextWrapper {
    public ActivityPage(Context base) {
        super(base);
    }
}
