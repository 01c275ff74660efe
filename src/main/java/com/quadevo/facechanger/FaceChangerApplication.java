package com.quadevo.facechanger;

import android.app.Application;

import com.tencent.mtt.ContextHolder;

/**
 * The app's Application: makes the application context reachable through {@link ContextHolder}.
 */
public class FaceChangerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setAppContext(this);
    }
}
