/*
 * Tests ID card recognition on the server through MsOCRNet's camera screen. setUp starts an
 * AiServer on a free port, registers app-1 and builds the client with the returned public key,
 * then grants camera and storage permissions, mounts storage and adds cameras. tearDown stops the
 * server and removes the cameras. takePhoto builds the screen from the intent that startIdCardOCR
 * left on the application, feeds it one NV21 frame between the take-photo and confirm clicks, and
 * returns it. One test expects code 1000 with the card fields, the other a retry toast and no
 * callback.
 */
package com.pelnerex.ai.ocr.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;

import com.pelnerex.ai.ocr.standard.model.IdCardResponse;
import com.pelnerex.ai.testing.MainLooper;
import com.pelnerex.ai.testing.Pictures;
import com.pelnerex.ai.testing.Platform;
import com.pelnerex.stub.engine.Pixels;
import com.pelnerex.stub.server.AiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MsOCRNetTest {

    /**
     * JUnit 4 creates a new instance for each test, so every test gets its own server and client.
     */
    private final AiServer server = new AiServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private MsOCRNet ocr;

    @Before
    public void setUp() throws Exception {
        String baseUrl = server.start(0);
        ocr = MsOCRNet.builder(baseUrl, "app-1", "secret-1", server.registerApp("app-1", "secret-1"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Platform.addCameras();
        // Advanced before each test starts the OCR screen, as the example class also does before
        // each OCR start.
        MainLooper.clockPastLastLaunch();
    }

    @After
    public void tearDown() {
        server.stop();
        ShadowCamera.clearCameraInfo();
    }

    /** Opens the screen the SDK started, turns the camera on and takes a photo of the frame. */
    private MsOCRNetActivity takePhoto(int[] frame) {
        // startIdCardOCR was given the application, so the started intent is read from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        MsOCRNetActivity activity = Robolectric.buildActivity(MsOCRNetActivity.class, intent).setup().get();
        SurfaceView surface = activity.findViewById(R.id.surfaceView);
        Platform.cameraOn(surface);
        activity.findViewById(R.id.imgTakePhoto).performClick();
        // toNv21 is told 640x480, so every frame passed in must hold 640*480 pixels.
        activity.onPreviewFrame(Pixels.toNv21(frame, 640, 480), Camera.open(0));
        activity.findViewById(R.id.imgPhotoOk).performClick();
        return activity;
    }

    @Test
    public void idCardPhotoIsRecognisedByTheServer() throws Exception {
        Map<String, String> card = new LinkedHashMap<>();
        card.put("name", "李四");
        card.put("idNumber", "440301198805051212");
        card.put("ethnic", "汉");
        card.put("address", "广东省深圳市福田区");
        AtomicReference<IdCardResponse> got = new AtomicReference<>();
        ocr.startIdCardOCR(app, got::set);
        takePhoto(Pictures.onFrame(Pictures.card(card, 400, 300), 400, 300, 640, 480));
        MainLooper.runUntil(() -> got.get() != null);
        assertEquals(1000, got.get().getCode());
        assertEquals("李四", got.get().getData().getName());
        assertEquals("440301198805051212", got.get().getData().getIdNumber());
    }

    @Test
    public void photoWithoutCardAsksToTryAgain() throws Exception {
        AtomicReference<IdCardResponse> got = new AtomicReference<>();
        ocr.startIdCardOCR(app, got::set);
        // A frame of plain background holds no card.
        int[] nothing = new int[640 * 480];
        java.util.Arrays.fill(nothing, Pictures.BACKGROUND);
        MsOCRNetActivity activity = takePhoto(nothing);
        MainLooper.runUntil(() -> "识别失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A visible take-photo button shows the screen went back to capture mode and did not
        // finish, and the callback was never called.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgTakePhoto).getVisibility());
        assertNull(got.get());
    }
}
