package com.tencent.mtt.base.utils.permission;

import com.tencent.common.utils.permission.PermissionRequest;

/** Other name of {@link PermissionUtils}; getPermissionGroup is createRequest. */
public class PermissionHelper extends PermissionUtils {
    public static PermissionRequest getPermissionGroup(int groupMask) {
        return createRequest(groupMask);
    }
}
