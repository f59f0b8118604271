/*
 * Handles a denied permission in one of two ways. When the library reports that a rationale should
 * be shown, a dialog with the caller's message offers to retry through the stored Runnable.
 * Otherwise a dialog sends the user to the app's permission settings. Subclasses supply the
 * listener's other callbacks.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

public abstract class CheckPermissionWithRationaleAdapter implements CheckRequestPermissionListener {

    /**
     * The retry dialog's text and the action its button runs; both are set once in the
     * constructor.
     */
    private String rationaleMessage;
    private Runnable retryRunnable;

    /**
     * 创建一个Rationale版的权限请求回调
     *
     * @param rationaleMessage 拒绝后提示弹窗消息
     * @param retryRunnable    重新请求权限回调
     */
    public CheckPermissionWithRationaleAdapter(String rationaleMessage, Runnable retryRunnable) {
        this.rationaleMessage = rationaleMessage;
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onPermissionDenied(Permission permission) {
        Activity topActivity = SoulPermission.getInstance().getTopActivity();

        // No top activity means no host window, so nothing is shown and the retry never runs.
        if (topActivity == null) {
            return;
        }

        //检查权限异常，一般是用户勾选了禁止后不再询问的按钮那么需要去提示用户到设置中授权
        boolean shouldRationale = permission.shouldRationale();
        if (shouldRationale) {
            AlertDialog alertDialog = new AlertDialog.Builder(topActivity)
                    .setTitle("提示")
                    .setMessage(rationaleMessage)
                    .setPositiveButton("授予", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The retry action must be non-null, as it is invoked directly when
                            // the button is tapped.
                            retryRunnable.run();
                        }
                    })
                    .create();
            alertDialog.show();
        } else {
            // Builds the same settings dialog as CheckPermissionAdapter from the permission's
            // description.
            String permissionNameDesc = permission.getPermissionNameDesc();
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
}
