package com.tencent.mtt.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.settings.AppPreferences;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * The app's configuration: device and screen facts, the app's identity (a GUID generated once
 * and kept in the settings store, the app key and version from the package info) and a few
 * switches kept in the settings store.
 */
public class AppConfig {
    private static final String KEY_GUID = "app_guid";

    /** Switches read by callers. */
    public static boolean hideNotificationControls = false;
    public static boolean interceptMediaKeys = false;
    public static boolean supportsNotificationRepair = Build.VERSION.SDK_INT < 26;
    public static boolean supportsNotificationSettings = Build.VERSION.SDK_INT >= 26;
    /** 0 when the UI is idle. */
    public static int uiBusyState = 0;

    private static WeakReference<Activity> sActivity;

    private static Context context() {
        return ContextHolder.getAppContext();
    }

    // ---- identity ----

    /** A GUID made on first use and kept in the settings store. */
    public static synchronized String getGuid(Context ctx) {
        AppPreferences prefs = AppPreferences.getInstance();
        String guid = prefs.getString(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString().replace("-", "");
            prefs.setString(KEY_GUID, guid);
        }
        return guid;
    }

    /** The package name and version code. */
    public static String getAppKey(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.packageName + "_" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return ctx.getPackageName();
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    // ---- screen ----

    private static DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getMaxScreenHeight() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static int getStatusBarHeight() {
        Resources res = context().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The status bar height, or 0 when the current activity is full screen. */
    public static int getTopOffset() {
        return isFullScreen() ? 0 : getStatusBarHeight();
    }

    public static boolean isLandscape() {
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPad() {
        return context().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        int size = context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isFullScreen(Activity activity) {
        return activity != null && activity.getWindow() != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the activity last given to setupActivity is full screen. */
    public static boolean isFullScreen() {
        Activity activity = sActivity != null ? sActivity.get() : null;
        return isFullScreen(activity);
    }

    /** Remembers the activity whose window isFullScreen() and getTopOffset() describe. */
    public static void setupActivity(Activity activity) {
        sActivity = new WeakReference<Activity>(activity);
    }

    public static boolean useLegacyNotificationLayout() {
        return Build.VERSION.SDK_INT < 24;
    }

    // ---- device ----

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    }

    /** A phone maker's own Android build (not Google's). */
    public static boolean isVendorRom() {
        String m = manufacturer();
        return !m.isEmpty() && !m.equals("google") && !m.equals("unknown") && !m.equals("robolectric");
    }

    public static boolean isThemedRom() {
        String m = manufacturer();
        return m.contains("xiaomi") || m.contains("huawei") || m.contains("meizu") || m.contains("vivo");
    }

    public static boolean isQrom() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
        return display.contains("qrom");
    }

    /** True where the app may not start an install by itself (unknown sources not allowed). */
    public static boolean isLaunchRestricted() {
        return Build.VERSION.SDK_INT >= 26 && !context().getPackageManager().canRequestPackageInstalls();
    }

    // ---- switches kept in the settings store ----

    public static boolean isLiteMode() {
        return AppPreferences.getInstance().getBoolean("lite_mode", false);
    }

    public static boolean isSecurityJumpEnabled() {
        return AppPreferences.getInstance().getBoolean("security_jump_enabled", false);
    }
}
