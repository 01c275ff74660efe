package com.tencent.common.utils.permission;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of permissions asked for together. The request code is the group mask it was built from,
 * and the system answer comes back with the same code.
 */
public class PermissionBundle {

    /** Told once the bundle is granted, or when the user cancels the go-to-settings dialog. */
    public interface Callback {
        void onPermissionRequestGranted(boolean granted);

        void onPermissionRevokeCanceled();
    }

    private final int requestCode;
    private final List<PermissionItem> permissions = new ArrayList<PermissionItem>();

    public PermissionBundle(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<PermissionItem> getPermissions() {
        return permissions;
    }
}
