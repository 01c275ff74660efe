package com.tencent.mtt.external.weapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mtt.external.weapp.portal.data.WeAppDataManager;

/**
 * Starts a mini app. There is no mini-app runtime in this app: a launch opens the app's entry URL with the
 * device's viewer for it (the launch arguments travel as extras) and puts the app first among the recent ones.
 */
public class WeAppLauncher {
    private static final WeAppLauncher INSTANCE = new WeAppLauncher();

    public static WeAppLauncher getInstance() {
        return INSTANCE;
    }

    /** Readies the runtime before a launch; with no runtime there is nothing to ready, so onReady runs at once. */
    public void preload(Runnable onReady) {
        if (onReady != null) {
            onReady.run();
        }
    }

    /** Returns false when the app has no entry URL or nothing on the device opens it. */
    public boolean launch(Context context, String appId, String name, String url, Bundle args) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (args != null) {
            intent.putExtras(args);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        WeAppDataManager.getInstance().addRecent(appId, name, url);
        return true;
    }
}
