package com.tencent.mtt.base.utils.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Process;

import com.quadevo.facechanger.AppResources;
import com.tencent.common.utils.permission.PermissionBundle;
import com.tencent.common.utils.permission.PermissionItem;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.QbActivityBase;

/**
 * Builds permission requests from group masks, as the callers pair them: 4 storage and 16 camera
 * (CapturePage, HomePageActivity), 2 location (CameraMapView, with 8, 0x100 and 0x200), 32 phone
 * state, and 1, 1024 and 16384 the microphone. The request code is the mask, so the system answer can be
 * matched to the request. Requests are asked through the PermissionManager of the activity in
 * front.
 */
public class PermissionUtils {
    public static final int GROUP_MICROPHONE = 1;
    public static final int GROUP_LOCATION = 2;
    public static final int GROUP_STORAGE = 4;
    public static final int GROUP_CAMERA = 16;
    public static final int GROUP_PHONE = 32;
    /** The microphone group as the assistant's voice input names it. */
    public static final int GROUP_RECORD = 1024;
    /** The microphone group as the home page names it. */
    public static final int GROUP_AUDIO = 16384;

    private static final int LOCATION_BITS = 0x30a;
    private static final int MICROPHONE_BITS = GROUP_MICROPHONE | GROUP_RECORD | GROUP_AUDIO;

    public static PermissionBundle createRequest(int groupMask) {
        PermissionBundle request = new PermissionBundle(groupMask);
        if ((groupMask & LOCATION_BITS) != 0) {
            request.getPermissions().add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION,
                    AppResources.StringRes.permission_group_location, AppResources.StringRes.permission_group_location));
            request.getPermissions().add(new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION,
                    AppResources.StringRes.permission_group_location, AppResources.StringRes.permission_group_location));
        }
        if ((groupMask & GROUP_STORAGE) != 0) {
            request.getPermissions().add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    AppResources.StringRes.permission_group_storage, AppResources.StringRes.permission_group_storage));
        }
        if ((groupMask & GROUP_CAMERA) != 0) {
            request.getPermissions().add(new PermissionItem(Manifest.permission.CAMERA,
                    AppResources.StringRes.permission_group_camera, AppResources.StringRes.permission_group_camera));
        }
        if ((groupMask & GROUP_PHONE) != 0) {
            request.getPermissions().add(new PermissionItem(Manifest.permission.READ_PHONE_STATE,
                    AppResources.StringRes.permission_group_phone, AppResources.StringRes.permission_group_phone));
        }
        if ((groupMask & MICROPHONE_BITS) != 0) {
            request.getPermissions().add(new PermissionItem(Manifest.permission.RECORD_AUDIO,
                    AppResources.StringRes.permission_group_microphone, AppResources.StringRes.permission_group_microphone));
        }
        return request;
    }

    /**
     * Asks for the request on the activity in front. With {@code now} the request is handled at
     * once (tip, then the system prompt); otherwise it waits until that activity next resumes.
     * The tip, when not null, is the text of the dialog that leads to settings after a denial.
     * With no activity of the app in front nothing can be asked, and the callback hears
     * {@code onPermissionRequestGranted(false)}.
     */
    public static void requestPermission(PermissionBundle request, PermissionBundle.Callback callback, boolean now,
                                         String tip) {
        QbActivityBase activity = QbActivityBase.getResumedActivity();
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onPermissionRequestGranted(false);
            }
            return;
        }
        activity.mPermissionManager.requestPermissionWithTip(request, callback, tip);
        if (now) {
            activity.mPermissionManager.processPendingRequest();
        }
    }

    public static void requestPermission(PermissionBundle request, PermissionBundle.Callback callback, boolean now) {
        requestPermission(request, callback, now, null);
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
