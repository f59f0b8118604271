/*
 * Drives the bank-card flow from IdCardManagerUtil.bankCardCertification to its callback. The host
 * starts BankCardActivity, which in turn starts BankCardNetActivity to take the photo. The test
 * builds each activity from the intent its predecessor started and feeds the camera screen one
 * NV21 frame with a drawn card on it. It then taps take-photo and confirm, and hands the camera
 * screen's result back to BankCardActivity by hand. The callback then carries the code and the
 * BankCardEntity read off the frame.
 */
package com.pelnerex.ai.selfai.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pelnerex.ai.selfai.BankCardNetActivity;
import com.pelnerex.ai.selfai.R;
import com.pelnerex.ai.selfai.activity.BankCardActivity;
import com.pelnerex.ai.selfai.entity.BankCardEntity;
import com.pelnerex.ai.testing.MainLooper;
import com.pelnerex.ai.testing.Pictures;
import com.pelnerex.ai.testing.Platform;
import com.pelnerex.stub.engine.Pixels;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankCardCertificationTest {

    @After
    public void tearDown() {
        // ShadowCamera keeps camera info in static state, so it is cleared so that later tests do
        // not see these two cameras.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void bankCardPhotoIsRecognisedByTheBackEnd() throws Exception {
        Platform.start();
        shadowOf(Platform.app()).grantPermissions(Manifest.permission.CAMERA);
        // Two cameras: the back one at index 0 and the front one at index 1. The frame is later
        // delivered with Camera.open(0), the back one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);

        AtomicReference<Object[]> got = new AtomicReference<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IdCardManagerUtil.bankCardCertification(host, (code, message, entity) -> got.set(new Object[]{code, entity}));
        BankCardActivity trampoline = Robolectric.buildActivity(BankCardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Intent takePhoto = shadowOf(trampoline).getNextStartedActivity();
        BankCardNetActivity camera = Robolectric.buildActivity(BankCardNetActivity.class, takePhoto).setup().get();
        SurfaceView surface = camera.findViewById(R.id.surfaceView);
        // Robolectric creates no real surface, so the callbacks registered on the fake holder are
        // called by hand to let the screen continue as if the surface existed.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Map<String, String> card = new LinkedHashMap<>();
        card.put("cardNum", "6222021234567890123");
        card.put("bankName", "中国工商银行");
        camera.findViewById(R.id.imgTakePhoto).performClick();
        // The card is drawn at 400x300 and centred on a 640x480 background frame at offset (120,
        // 90). It is converted to NV21 at the frame size and passed in as a preview frame.
        camera.onPreviewFrame(Pixels.toNv21(Pictures.onFrame(Pictures.card(card, 400, 300), 400, 300, 640, 480), 640, 480), Camera.open(0));
        camera.findViewById(R.id.imgPhotoOk).performClick();
        // Idles the main looper until the camera screen calls finish, after which its result code
        // and intent can be read.
        MainLooper.runUntil(camera::isFinishing);
        // Results are not routed between activities built separately, so the camera's result is
        // delivered to BankCardActivity by hand. The assertions follow without further idling, so
        // the callback fires during this delivery.
        shadowOf(trampoline).receiveResult(takePhoto, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        assertEquals(IdCardManagerUtil.BankCardInfoCallback.ID_CERT_SUCCESS, got.get()[0]);
        BankCardEntity entity = (BankCardEntity) got.get()[1];
        assertEquals("6222021234567890123", entity.getBankCardId());
        assertEquals("中国工商银行", entity.getBankName());
    }
}
