/*
 * Tests bank-card certification through IdCardManagerUtil. A host activity starts
 * BankCardActivity, which starts BankCardNetActivity to take the photo. photograph builds each
 * screen from the intent its parent started, feeds one frame of a synthetic card through the
 * camera, and keeps the trampoline and its intent in fields so the camera's result can be handed
 * back. One test lets the Platform back end read the card. The other points the base URL at a
 * local HttpServer that answers token requests with JSON and everything else with an HTML page,
 * and expects a retry toast while the camera stays open.
 */
package com.pelnerex.ai.selfai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.commonlib.config.ChatConfig;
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
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankCardCertificationTest {

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Holds the callback's code and entity; the message is dropped.
     */
    private final AtomicReference<Object[]> got = new AtomicReference<>();
    /**
     * The trampoline and the intent it started are kept because Robolectric does not route an
     * activity's result to its caller; the test delivers it with receiveResult.
     */
    private BankCardActivity trampoline;
    private Intent takePhoto;

    /** Opens the bank card camera from a host screen and photographs the card. */
    private BankCardNetActivity photograph() {
        shadowOf(Platform.app()).grantPermissions(Manifest.permission.CAMERA);
        Platform.addCameras();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IdCardManagerUtil.bankCardCertification(host, (code, message, entity) -> got.set(new Object[]{code, entity}));
        trampoline = Robolectric.buildActivity(BankCardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        takePhoto = shadowOf(trampoline).getNextStartedActivity();
        BankCardNetActivity camera = Robolectric.buildActivity(BankCardNetActivity.class, takePhoto).setup().get();
        SurfaceView surface = camera.findViewById(R.id.surfaceView);
        Platform.cameraOn(surface);
        Map<String, String> card = new LinkedHashMap<>();
        card.put("cardNum", "6222021234567890123");
        card.put("bankName", "中国工商银行");
        camera.findViewById(R.id.imgTakePhoto).performClick();
        camera.onPreviewFrame(Pixels.toNv21(Pictures.onFrame(Pictures.card(card, 400, 300), 400, 300, 640, 480), 640, 480), Camera.open(0));
        camera.findViewById(R.id.imgPhotoOk).performClick();
        return camera;
    }

    @Test
    public void bankCardPhotoIsRecognisedByTheBackEnd() throws Exception {
        Platform.start();
        BankCardNetActivity camera = photograph();
        // The camera finishes once recognition succeeds, and its result code and intent are then
        // passed to the trampoline, which calls back.
        MainLooper.runUntil(camera::isFinishing);
        shadowOf(trampoline).receiveResult(takePhoto, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        assertEquals(IdCardManagerUtil.BankCardInfoCallback.ID_CERT_SUCCESS, got.get()[0]);
        BankCardEntity entity = (BankCardEntity) got.get()[1];
        assertEquals("6222021234567890123", entity.getBankCardId());
        assertEquals("中国工商银行", entity.getBankName());
    }

    /** A gateway in front of the back end answers the recognition with its HTML error page. */
    @Test
    public void htmlPageInsteadOfTheResultAsksForAnotherPhoto() throws Exception {
        Platform.start();
        // Port 0 on the loopback address lets the system pick a free port.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", ex -> {
            // The request body is read in full before any reply is written.
            ex.getRequestBody().readAllBytes();
            // Paths ending in /token get a token in JSON so the client gets through the token step
            // and reaches the recognition call. Every other path gets HTML with status 200, so the
            // failure comes from the body and not from the HTTP status.
            boolean token = ex.getRequestURI().getPath().endsWith("/token");
            byte[] body = (token ? "{\"code\":200,\"data\":{\"token\":\"T1\",\"expiredAt\":\"4102444800000\"}}"
                    : "<html><body><h1>502 Bad Gateway</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", token ? "application/json;charset=UTF-8" : "text/html");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        gateway.start();
        try {
            // The base URL must point at the gateway before photograph builds the screens that
            // send the requests.
            ChatConfig.setBaseUrl(Platform.app(), "http://127.0.0.1:" + gateway.getAddress().getPort() + "/api/gw/");
            BankCardNetActivity camera = photograph();
            MainLooper.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

            assertEquals("识别失败，请重试", ShadowToast.getTextOfLatestToast());
            assertFalse(camera.isFinishing());
        } finally {
            gateway.stop(0);
            // RecordTestEnv.init runs again after the gateway stops, whether the asserts passed or
            // not, since the base URL was pointed at the gateway.
            RecordTestEnv.init();
        }
    }
}
