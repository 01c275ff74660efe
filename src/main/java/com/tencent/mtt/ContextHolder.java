package com.tencent.mtt;

import android.content.Context;

/**
 * Holds the application context, set by {@link com.quadevo.facechanger.FaceChangerApplication} when the app starts.
 */
public final class ContextHolder {

    private static Context sAppContext;

    private ContextHolder() {
    }

    public static void setAppContext(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
