/*
 * Drives the identity-card certification screen with Robolectric. setUp starts the recognition
 * back end, grants camera and storage permissions, calls idCertification from a plain host
 * activity, and builds the IdcardActivity that call launched. Each test fills a card side in one
 * of two ways: from an album pick through pickFromAlbum, or from the camera screen through scan.
 * It then waits on the main looper for the screen's fields or a toast, and checks what reached the
 * callback. Card pictures are rendered from field maps by Pictures, so recognition should read
 * back the values put in front() and back().
 */
package com.pelnerex.ai.selfai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelnerex.ai.selfai.R;
import com.pelnerex.ai.selfai.activity.IdcardActivity;
import com.pelnerex.ai.selfai.activity.IdcardScanActivity;
import com.pelnerex.ai.selfai.entity.IDAndBankCardInfo;
import com.pelnerex.ai.testing.MainLooper;
import com.pelnerex.ai.testing.Pictures;
import com.pelnerex.ai.testing.Platform;
import com.pelnerex.stub.engine.CardPrint;
import com.pelnerex.stub.engine.Pixels;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdCardManagerUtilTest {

    /**
     * Holds the callback's arguments as {code, message, info}. It stays null until
     * idCertification's callback fires, which is what the failure tests assert.
     */
    private final AtomicReference<Object[]> result = new AtomicReference<>();
    private IdcardActivity activity;

    @Before
    public void setUp() throws Exception {
        Platform.start();
        shadowOf(Platform.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // the host's screen starts it; false: no liveness after the card
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback only stores its three arguments in result. The certification screen is not
        // shown here; the call starts it from host.
        IdCardManagerUtil.idCertification(host, false,
                (code, message, info) -> result.set(new Object[]{code, message, info}));
        // idCertification only starts IdcardActivity from the host, so its intent is taken here
        // and the screen is built with the same extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        activity = Robolectric.buildActivity(IdcardActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // ShadowCamera keeps added camera infos in static state, so the cameras added by
        // addCameras are cleared here and do not reach the next test.
        ShadowCamera.clearCameraInfo();
    }

    /** Taps a card side, picks "从手机相册选择" and hands back the picture as the album would. */
    private void uploadFromAlbum(int side, Map<String, String> card, String name) throws Exception {
        // The card is drawn at 640 by 400 and written as a JPEG in the screen's cache directory;
        // the album result points at that file.
        pickFromAlbum(side, Pictures.jpeg(Pictures.card(card, 640, 400), 640, 400, new File(activity.getCacheDir(), name)));
    }

    private void pickFromAlbum(int side, File picture) {
        // Tapping a side opens a popup whose second item is the album choice. The latest popup is
        // the one this tap just opened.
        activity.findViewById(side).performClick();
        PopupWindow popup = shadowOf(Platform.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_tv_item2_idcard).performClick();
        // The album pick is answered by hand with RESULT_OK and a file URI, because Robolectric
        // records the started intent without answering it.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Taps a card side, picks "拍照" and photographs the card with the online scanner. */
    private void scan(int side, Map<String, String> card) throws Exception {
        activity.findViewById(side).performClick();
        shadowOf(Platform.app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_tv_item1_idcard).performClick();
        Intent takePhoto = shadowOf(activity).getNextStartedActivity();
        // The camera screen is built from the intent the card screen started, so its result
        // belongs to that request.
        IdcardScanActivity camera = Robolectric.buildActivity(IdcardScanActivity.class, takePhoto).setup().get();
        SurfaceView surface = camera.findViewById(R.id.surfaceView);
        // Creating the preview surface starts the camera. Camera.open(0) below needs camera 0, so
        // addCameras must have run first.
        Platform.cameraOn(surface);
        camera.findViewById(R.id.imgTakePhoto).performClick();
        // A 400 by 300 card is drawn into a 640 by 480 frame and converted to NV21, the form a
        // camera preview delivers. It is fed once, after the shutter tap.
        camera.onPreviewFrame(Pixels.toNv21(Pictures.onFrame(Pictures.card(card, 400, 300), 400, 300, 640, 480), 640, 480), Camera.open(0));
        camera.findViewById(R.id.imgPhotoOk).performClick();
        // Runs posted main-thread work until the camera screen has finished, so its result code
        // and intent are set before they are handed back.
        MainLooper.runUntil(camera::isFinishing);
        shadowOf(activity).receiveResult(takePhoto, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** The photo side of the card that the tests show. */
    private static Map<String, String> front() {
        Map<String, String> front = new LinkedHashMap<>();
        front.put("name", "张三");
        front.put("gender", "男");
        front.put("ethnic", "汉");
        front.put("idNumber", "11010519491231002X");
        front.put("address", "北京市东城区景山前街4号");
        return front;
    }

    /** The emblem side of the same card. */
    private static Map<String, String> back() {
        Map<String, String> back = new LinkedHashMap<>();
        back.put("issue_org", "北京市公安局东城分局");
        back.put("validity", "20200101-20400101");
        return back;
    }

    /**
     * Reads the current text of one of the card screen's fields; the cast fails if the id names a
     * view that is not an EditText.
     */
    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsFromTheAlbumAreReadAndConfirmed() throws Exception {
        uploadFromAlbum(R.id.idcard_iv_front_idcard, front(), "front.jpg");
        // Recognition does not finish within the click, so the loop waits until the number field
        // shows the front's ID number before the back is sent.
        MainLooper.runUntil(() -> "11010519491231002X".equals(text(R.id.idcard_et_number_idcard)));
        uploadFromAlbum(R.id.idcard_iv_back_idcard, back(), "back.jpg");
        MainLooper.runUntil(() -> "20200101-20400101".equals(text(R.id.idcard_et_validity_idcard)));

        // The assertions follow this click with no wait, so pressing next must report to the
        // callback before performClick returns.
        activity.findViewById(R.id.idcard_btn_next_idcard).performClick();

        assertEquals(IdCardManagerUtil.IDCardInfoCallback.ID_CERT_SUCCESS, result.get()[0]);
        IDAndBankCardInfo info = (IDAndBankCardInfo) result.get()[2];
        assertEquals("张三", info.getName());
        // The gender text on the card reaches the info as a code, here "1".
        assertEquals("1", info.getGender());
        assertEquals("北京市东城区景山前街4号", info.getAddress());
    }

    @Test
    public void scannedFrontKeepsItsPictureAfterTheBackIsScanned() throws Exception {
        Platform.addCameras();
        activity.findViewById(R.id.idcard_rb_3_idcard).performClick();
        scan(R.id.idcard_iv_front_idcard, front());
        scan(R.id.idcard_iv_back_idcard, back());

        activity.findViewById(R.id.idcard_btn_next_idcard).performClick();

        assertEquals(IdCardManagerUtil.IDCardInfoCallback.ID_CERT_SUCCESS, result.get()[0]);
        // The front picture saved for the result is decoded again and read over its whole area. If
        // the back scan had replaced it, the ID number would be missing or different.
        BufferedImage frontPicture = ImageIO.read(new File(((IDAndBankCardInfo) result.get()[2]).getFrontPath()));
        int w = frontPicture.getWidth(), h = frontPicture.getHeight();
        Map<String, String> read = CardPrint.read(frontPicture.getRGB(0, 0, w, h, null, 0, w), w, h, 0, 0, w, h);
        // A null read makes the assertion fail on the value instead of throwing.
        assertEquals("11010519491231002X", read == null ? null : read.get("idNumber"));
    }

    @Test
    public void unreadablePictureFromTheAlbumIsRefused() throws Exception {
        File picture = new File(activity.getCacheDir(), "broken.jpg");
        // Plain text bytes under a .jpg name give a file that cannot be decoded as a picture.
        Files.write(picture.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        pickFromAlbum(R.id.idcard_iv_front_idcard, picture);
        MainLooper.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("参数错误照片有误请重新选择", ShadowToast.getTextOfLatestToast());
        // The latest dialog shown during the attempt must no longer be showing once the picture is
        // refused.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // result stays null: a refused picture ends with a toast, not with the callback.
        assertNull(result.get());
    }

    @Test
    public void pictureWithoutCardAsksForAClearerOne() throws Exception {
        // An empty field map still gives a picture that decodes, but it has no card fields to
        // recognise.
        uploadFromAlbum(R.id.idcard_iv_front_idcard, new LinkedHashMap<>(), "blank.jpg");
        MainLooper.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("识别失败,请更换清晰的图片未识别到证件", ShadowToast.getTextOfLatestToast());
        assertNull(result.get());
    }
}
