// Part of the SoulPermission stand-in: a headless fragment that asks the system for permissions and
// hands the answer to the caller's listener.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PermissionFragment extends Fragment {

    private static final String TAG = "soul_permission";
    private static final int REQUEST_CODE = 0x536F;

    private Permission[] checked;
    private CheckRequestPermissionsListener listener;

    static void request(Activity activity, String[] missing, Permission[] checked, CheckRequestPermissionsListener listener) {
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.checked = checked;
        fragment.listener = listener;
        fragment.requestPermissions(missing, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        List<Permission> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                refused.add(new Permission(permissions[i], false, shouldShowRequestPermissionRationale(permissions[i])));
            }
        }
        CheckRequestPermissionsListener callback = listener;
        listener = null;
        if (refused.isEmpty()) {
            Permission[] all = new Permission[checked.length];
            for (int i = 0; i < all.length; i++) {
                all[i] = new Permission(checked[i].permissionName, true, false);
            }
            callback.onAllPermissionOk(all);
        } else {
            callback.onPermissionDenied(refused.toArray(new Permission[0]));
        }
    }
}
