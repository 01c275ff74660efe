package com.tencent.mtt.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** What the package manager knows of installed apps. */
public class PackageUtils {

    /** The installed package's info, or null when it is not installed. */
    public static PackageInfo getInstalledPackageInfo(String packageName, Context context) {
        if (packageName == null || context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
