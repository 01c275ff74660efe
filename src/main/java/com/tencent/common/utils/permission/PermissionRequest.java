package com.tencent.common.utils.permission;

/**
 * The name the app's activities use for a {@link PermissionBundle}; {@code PermissionRequest.Callback}
 * is the bundle's callback.
 */
public class PermissionRequest extends PermissionBundle {

    public interface PermissionListener extends Callback {
    }

    public PermissionRequest(int requestCode) {
        super(requestCode);
    }
}
