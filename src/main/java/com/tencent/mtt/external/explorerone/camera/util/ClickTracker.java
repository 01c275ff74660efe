package com.tencent.mtt.external.explorerone.camera.util;

import android.text.TextUtils;

import com.tencent.mtt.base.stat.StatManager;

/** Counts a click of the camera pages under its key (a stat key or the clicked item's tracking URL). */
public class ClickTracker {

    public static void track(String key) {
        if (!TextUtils.isEmpty(key)) {
            StatManager.getInstance().statEvent(key);
        }
    }

    public static void report(String key) {
        track(key);
    }
}
