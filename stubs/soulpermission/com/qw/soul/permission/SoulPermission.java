// Stand-in for SoulPermission (com.qw.soul.permission; not served): checks runtime permissions and
// asks for the missing ones from the activity in front, through a headless fragment that receives
// the system's answer. The activity in front is tracked from the first call on; InitProvider
// (declared in the manifest, as the library's own manifest does) starts the tracking at launch.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SoulPermission {

    private static SoulPermission instance;

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }
    };

    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    /** Starts following the activities of the application (InitProvider calls it at launch). */
    public static void init(Application application) {
        SoulPermission permission = getInstance();
        if (permission.application != application) {
            if (permission.application != null) {
                permission.application.unregisterActivityLifecycleCallbacks(permission.tracker);
            }
            permission.application = application;
            permission.topActivity = new WeakReference<>(null);
            application.registerActivityLifecycleCallbacks(permission.tracker);
        }
    }

    /** The activity in front, or null. */
    public Activity getTopActivity() {
        return topActivity.get();
    }

    /** The grant state of each permission, in the order given. */
    public Permission[] checkPermissions(String... permissions) {
        Context context = context();
        Permission[] result = new Permission[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = context != null
                    && context.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED;
            // Every permission checked here carries rationale false, whatever the system would
            // advise, unlike the library, which asks the activity in front for that flag
            // (shouldShowRequestPermissionRationale). Callers that branch on shouldRationale()
            // right after this check never see true in this stub.
            result[i] = new Permission(permissions[i], granted, false);
        }
        return result;
    }

    public void checkAndRequestPermission(String permission, final CheckRequestPermissionListener listener) {
        checkAndRequestPermissions(Permissions.build(permission), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                listener.onPermissionOk(allPermissions[0]);
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                listener.onPermissionDenied(refusedPermissions[0]);
            }
        });
    }

    /**
     * Calls onAllPermissionOk at once when every permission is granted; else asks for the missing
     * ones and answers with the system's result (denied when no activity is in front).
     */
    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Permission[] checked = checkPermissions(permissions.getPermissions());
        List<String> missing = new ArrayList<>();
        for (Permission p : checked) {
            if (!p.isGranted()) {
                missing.add(p.permissionName);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(checked);
            return;
        }
        Activity activity = getTopActivity();
        if (activity == null || activity.isFinishing()) {
            Permission[] refused = new Permission[missing.size()];
            for (int i = 0; i < refused.length; i++) {
                refused[i] = new Permission(missing.get(i), false, false);
            }
            listener.onPermissionDenied(refused);
            return;
        }
        PermissionFragment.request(activity, missing.toArray(new String[0]), checked, listener);
    }

    /** Opens the system page of this app, where its permissions are switched. */
    public void goPermissionSettings() {
        Context context = getTopActivity() != null ? getTopActivity() : context();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private Context context() {
        if (application != null) {
            return application;
        }
        return getTopActivity();
    }
}
