package com.tencent.common.utils.permission;

/**
 * One Android permission of a request, with the string resources that name it and tell what it
 * is for in the permission dialogs.
 */
public class PermissionItem {
    public final String permission;
    public final int nameRes;
    public final int descriptionRes;

    public PermissionItem(String permission, int nameRes, int descriptionRes) {
        this.permission = permission;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
    }
}
