// Part of the SoulPermission stand-in: one permission and whether it is granted.
package com.qw.soul.permission.bean;

import android.Manifest;

public class Permission {

    public final String permissionName;
    private final boolean granted;
    private final boolean rationale;

    public Permission(String permissionName, boolean granted, boolean rationale) {
        this.permissionName = permissionName;
        this.granted = granted;
        this.rationale = rationale;
    }

    public boolean isGranted() {
        return granted;
    }

    /** True when the system advises explaining the permission before asking again. */
    public boolean shouldRationale() {
        return rationale;
    }

    /** The permission's name for the user. */
    public String getPermissionNameDesc() {
        switch (permissionName) {
            case Manifest.permission.CAMERA:
                return "相机权限";
            case Manifest.permission.RECORD_AUDIO:
                return "录音权限";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储权限";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话权限";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位权限";
            default:
                return "权限";
        }
    }
}
