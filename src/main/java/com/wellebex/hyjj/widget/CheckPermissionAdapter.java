/*
 * Handles a denied permission by showing a dialog that sends the user to the app's permission
 * settings; subclasses supply the listener's other callbacks.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

public abstract class CheckPermissionAdapter implements CheckRequestPermissionListener {

    @Override
    public void onPermissionDenied(Permission permission) {

        Activity topActivity = SoulPermission.getInstance().getTopActivity();

        // Without a top activity there is no window to host the dialog, so the denial is dropped
        // silently.
        if (topActivity == null) {
            return;
        }

        String permissionNameDesc = permission.getPermissionNameDesc();
        // Only a positive button is set, and it opens the app's permission settings through
        // SoulPermission; the message names the permission twice.
        AlertDialog alertDialog = new AlertDialog.Builder(topActivity)
                .setTitle("提示")
                .setMessage(permissionNameDesc + "异常，请前往设置－>权限管理，打开" + permissionNameDesc + "。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //禁止后跳转应用详情，让用户手动授权
                        SoulPermission.getInstance().goPermissionSettings();
                    }
                })
                .create();
        alertDialog.show();
    }
}
