/*
 * Checks and requests Android runtime permissions through one shared instance. hasPermissions
 * stops at the first permission not granted and returns true for an empty array. requestPermission
 * always uses the fixed request code 0x501, which the Activity's onRequestPermissionsResult can
 * compare against to recognise this request.
 */
package com.pelnerex.ai.selfai.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限的检查与申请
 */
public class PermissonUtils {

    private static final int REQUEST_CODE = 0x501;
    private static final PermissonUtils INSTANCE = new PermissonUtils();

    private PermissonUtils() {
    }

    public static PermissonUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 是否已取得全部权限
     */
    public boolean hasPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限，结果回到 activity 的 onRequestPermissionsResult
     */
    public void requestPermission(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
