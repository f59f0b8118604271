package com.pelnerex.ai.testing;

import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.stub.recserver.RecordServer;
import com.pelnerex.stub.server.PlatformAi;

import org.robolectric.shadows.ShadowCamera;

import static org.robolectric.Shadows.shadowOf;

/**
 * The double-recording back end (RecordServer) answering the recognition services with PlatformAi,
 * and the SDK initialised against it as a host does (RecordTestEnv).
 */
public final class Platform {

    private Platform() {
    }

    public static PlatformAi start() throws Exception {
        RecordServer server = RecordTestEnv.server();
        PlatformAi ai = new PlatformAi();
        for (String service : PlatformAi.SERVICES) {
            server.aiService(service, ai::answer);
        }
        RecordTestEnv.init();
        return ai;
    }

    /** A back camera (0, turned 90) and a front one (1, turned 270), as a phone has. */
    public static void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Creates the camera preview's surface, which starts the camera of the screen holding it. */
    public static void cameraOn(SurfaceView surface) {
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    public static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
