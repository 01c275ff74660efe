package com.tencent.mtt.base.utils.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Process;

import com.quadevo.facechanger.AppResources;
import com.tencent.common.utils.permission.PermissionItem;
import com.tencent.common.utils.permission.PermissionRequest;
import com.tencent.mtt.ContextHolder;

/**
 * Builds permission requests from group masks: 4 storage, 16 phone state, 16384 microphone.
 * The request code is the mask, so the system answer can be matched to the request.
 */
public class PermissionUtils {
    public static final int GROUP_STORAGE = 4;
    public static final int GROUP_PHONE = 16;
    public static final int GROUP_MICROPHONE = 16384;

    public static PermissionRequest createRequest(int groupMask) {
        PermissionRequest request = new PermissionRequest(groupMask);
        if ((groupMask & GROUP_STORAGE) != 0) {
            request.getPermissions().add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    AppResources.StringRes.permission_group_storage, AppResources.StringRes.permission_group_storage));
        }
        if ((groupMask & GROUP_PHONE) != 0) {
            request.getPermissions().add(new PermissionItem(Manifest.permission.READ_PHONE_STATE,
                    AppResources.StringRes.permission_group_phone, AppResources.StringRes.permission_group_phone));
        }
        if ((groupMask & GROUP_MICROPHONE) != 0) {
            request.getPermissions().add(new PermissionItem(Manifest.permission.RECORD_AUDIO,
                    AppResources.StringRes.permission_group_microphone, AppResources.StringRes.permission_group_microphone));
        }
        return request;
    }

    /** Name PermissionManager uses for {@link #createRequest(int)}. */
    public static PermissionRequest getGroupRequest(int groupMask) {
        return createRequest(groupMask);
    }

    public static boolean hasPermission(String permission) {
        return ContextHolder.getAppContext().checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Below API 23 a permission can still be withheld (app-ops); the legacy checker looks at it. */
    public static boolean isLegacyCheckEnabled() {
        return true;
    }
}
