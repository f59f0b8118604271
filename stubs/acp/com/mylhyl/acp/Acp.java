package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Acp (com.mylhyl:acp, not served by Maven Central): checks the requested runtime
 * permissions and asks for the missing ones through {@link AcpActivity}, then tells the listener
 * whether all were granted or which were denied.
 */
public class Acp {

    private static Acp sInstance;
    private Context mContext;
    private AcpListener mListener;

    private Acp(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized Acp getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Acp(context);
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = deniedOf(options.getPermissions());
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        mListener = listener;
        Intent intent = new Intent(mContext, AcpActivity.class);
        intent.putExtra(AcpActivity.EXTRA_PERMISSIONS, denied.toArray(new String[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Called by {@link AcpActivity} with the answer to the system request.
     */
    void onRequestResult(String[] permissions, int[] grantResults) {
        AcpListener listener = mListener;
        mListener = null;
        if (listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }

    private List<String> deniedOf(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
