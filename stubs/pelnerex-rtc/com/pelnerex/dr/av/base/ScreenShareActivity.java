/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.pelnerex.dr.av.base.callback.OnScreenSharedListener;

/**
 * Asks the user for screen capture (the system consent screen) and tells the waiting listener.
 */
public class ScreenShareActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    private static OnScreenSharedListener pendingListener;
    private static MediaProjection projection;

    static void request(Activity activity, OnScreenSharedListener listener) {
        pendingListener = listener;
        activity.startActivity(new Intent(activity, ScreenShareActivity.class));
    }

    static void stopSharing() {
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnScreenSharedListener listener = pendingListener;
        pendingListener = null;
        if (resultCode == RESULT_OK && data != null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            projection = manager.getMediaProjection(resultCode, data);
            if (listener != null) {
                listener.onSuccess();
            }
        } else if (listener != null) {
            listener.onError(-1, "用户拒绝屏幕共享");
        }
        finish();
    }
}
