/*
 * Decides whether the app holds a permission. The manifest grant must be present, and from API 19,
 * when the platform maps the permission to an app-op, that op must also be MODE_ALLOWED for this
 * app.
 */
package com.tencent.mtt.base.utils.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Checks a permission below API 23, where it is granted at install but may be switched off
 * through app-ops.
 */
public class LegacyPermissionChecker {
    public static boolean isGranted(Activity activity, String permission) {
        if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 19) {
            return true;
        }
        // permissionToOp exists only from API 23, so on API 19 to 22 there is no op to look up and
        // the install-time grant decides.
        String op = Build.VERSION.SDK_INT >= 23 ? AppOpsManager.permissionToOp(permission) : null;
        if (op == null) {
            return true;
        }
        AppOpsManager ops = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        return ops == null || ops.checkOpNoThrow(op, Process.myUid(), activity.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
