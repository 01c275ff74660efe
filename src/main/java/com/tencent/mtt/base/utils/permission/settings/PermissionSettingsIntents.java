package com.tencent.mtt.base.utils.permission.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The intent that opens this app's page in the system settings, where permissions are granted. */
public class PermissionSettingsIntents {
    public static Intent create(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }
}
