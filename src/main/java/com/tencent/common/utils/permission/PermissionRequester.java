package com.tencent.common.utils.permission;

/**
 * Other name of the permission request callback: {@code PermissionRequester.Callback} is
 * {@link PermissionBundle.Callback}.
 */
public interface PermissionRequester {
    interface Callback extends PermissionBundle.Callback {
    }
}
