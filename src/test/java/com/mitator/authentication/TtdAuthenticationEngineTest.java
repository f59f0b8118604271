/*
 * Tests each TtdAuthenticationEngine job against the authentication server, using one person
 * registered in setUp with name, ID number, bank card and mobile. Each test starts a job and then
 * waits on the events list that Recorder fills, one string per callback. It then compares those
 * strings, so the order and the exact callbacks are checked together. Card photos are solid-colour
 * PNGs written by photo; a test registers a photo's bytes with the server when the photo must be
 * recognised.
 */
package com.mitator.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitator.SdkHost;
import com.mitator.authentication.entity.FaceCompareResult;
import com.mitator.authentication.entity.IdentityAuthResult;
import com.mitator.authentication.entity.LFReturnResult;
import com.mitator.authentication.entity.OcrBankResult;
import com.mitator.authentication.entity.OcrIdcardResult;
import com.mitator.authentication.view.TakePhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ttdserver.AuthServer;

/**
 * The authentication SDK's jobs from TtdAuthenticationEngine against the authentication server
 * stand-in (and the liveness engine stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class TtdAuthenticationEngineTest {

    /**
     * These four values are registered together as one person; the identity and OCR tests expect
     * exactly these back, so changing one means changing the expected strings too.
     */
    private static final String NAME = "张三";
    private static final String ID_NO = "110101199003071234";
    private static final String BANK_CARD = "6222020200001234567";
    private static final String MOBILE = "13800138000";

    private final SdkHost host = new SdkHost();
    /**
     * Appended from callback threads and polled by host.waitUntil; tests wait for an exact size
     * before asserting, so an extra callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    private AuthServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh app and person are registered before each test, and the engine is created again
        // with a new Recorder, so no events carry over between tests.
        server = SdkHost.authServer();
        server.addApp("ttd-auth-app");
        server.addPerson(NAME, ID_NO, BANK_CARD, MOBILE);
        TtdAuthenticationEngine.create("ttd-auth-app", server.baseUrl(), new Recorder());
    }

    @After
    public void tearDown() {
        host.closeAll();
    }

    @Test
    public void faceAuth_comparesTheLivenessDataWithThePerson() {
        TtdAuthenticationEngine.faceAuth(host.hostActivity(), NAME, ID_NO, "biz-face");

        // Success gives exactly two callbacks, onBiometrics and then onFaceAuth; waiting for size
        // 2 ensures both have arrived before their order is checked.
        host.waitUntil("the face result", () -> events.size() == 2);
        assertEquals("onBiometrics 1 liveness.lf", events.get(0));
        // On success the status is OK and the reason is null.
        assertEquals("onFaceAuth OK null", events.get(1));
    }

    @Test
    public void faceAuth_nameNotMatchingTheIdNumberIsAnError() {
        // This name was never registered with ID_NO, so the face compare comes back with status
        // ERROR and the server's reason, after onBiometrics has still been called.
        TtdAuthenticationEngine.faceAuth(host.hostActivity(), "李四", ID_NO, "biz-face-2");

        host.waitUntil("the face result", () -> events.size() == 2);
        assertEquals("onFaceAuth ERROR 姓名身份证不一致或库中无数据", events.get(1));
    }

    @Test
    public void faceAuth_otherDocumentSendsTheFacePictureWithTheDocument() {
        // The other-document overload needs the document number registered as a person just like
        // an ID number; an unregistered number would fail the compare.
        server.addPerson("JOHN SMITH", "E12345678", BANK_CARD, MOBILE);

        TtdAuthenticationEngine.faceAuth(host.hostActivity(), "JOHN SMITH", "E12345678", "护照", "GBR", "biz-passport");

        host.waitUntil("the face result", () -> events.size() == 2);
        assertEquals("onFaceAuth OK null", events.get(1));
    }

    @Test
    public void identityAuth_fourElementsOfOnePerson() {
        // The four elements are name, ID number, mobile and bank card, in that order, followed by
        // the two bizNo values.
        TtdAuthenticationEngine.identityAuth(NAME, ID_NO, MOBILE, BANK_CARD, "biz-id", "return-id");

        host.waitUntil("the identity result", () -> !events.isEmpty());
        // Result 1 when all four elements belong to the registered person.
        assertEquals("[onIdentityAuth 1 四要素一致]", events.toString());
    }

    @Test
    public void identityAuth_mobileOfSomeoneElseIsAMismatch() {
        // Only the mobile differs from the registered one, giving result 2 with a description
        // naming the mobile number.
        TtdAuthenticationEngine.identityAuth(NAME, ID_NO, "13900000000", BANK_CARD, "biz-id-2", "return-id");

        host.waitUntil("the identity result", () -> !events.isEmpty());
        assertEquals("[onIdentityAuth 2 手机号不一致]", events.toString());
    }

    @Test
    public void ocrIdcardAuth_readsAKnownCardPhoto() throws Exception {
        File photo = photo("idcard.png", Color.LIGHT_GRAY);
        server.addIdCardPhoto(ID_NO, Files.readAllBytes(photo.toPath()));

        // The call returns 0 right away; the OCR result comes later through the handler, hence the
        // wait.
        assertEquals(0, TtdAuthenticationEngine.ocrIdcardAuth(SdkHost.app(), photo, "return-ocr"));

        host.waitUntil("the ocr result", () -> !events.isEmpty());
        // The last field is the targetFile name, which shows the handler gets back the photo file
        // that was passed in.
        assertEquals("[onOcrIdcard 张三 110101199003071234 男 idcard.png]", events.toString());
    }

    @Test
    public void ocrIdcardAuth_unknownPhotoIsAnError() throws Exception {
        // The orange photo's bytes were never registered, so recognition fails and only onError is
        // reported.
        assertEquals(0, TtdAuthenticationEngine.ocrIdcardAuth(SdkHost.app(), photo("other.png", Color.ORANGE), "return-ocr"));

        host.waitUntil("the ocr result", () -> !events.isEmpty());
        assertEquals("[onError 1 未识别到身份证]", events.toString());
    }

    @Test
    public void ocrBankAuth_readsAKnownCardPhoto() throws Exception {
        File photo = photo("bankcard.png", Color.BLUE);
        // The bank-card photo is tied to the person by ID number, which is why the result carries
        // that person's BANK_CARD together with the bank name given here.
        server.addBankCardPhoto(ID_NO, "工商银行", Files.readAllBytes(photo.toPath()));

        assertEquals(0, TtdAuthenticationEngine.ocrBankAuth(SdkHost.app(), photo, "return-ocr"));

        host.waitUntil("the ocr result", () -> !events.isEmpty());
        assertEquals("[onOcrBank 6222020200001234567 工商银行]", events.toString());
    }

    @Test
    public void takePhoto_savesThePictureOfTheCardType() {
        // Type 2 is the upper end of the allowed range 0 to 2.
        TtdAuthenticationEngine.takePhoto(host.hostActivity(), 2);
        TakePhotoActivity camera = host.next(TakePhotoActivity.class);
        camera.findViewById(R.id.btnTakePhoto).performClick();

        // onTakePhoto arrives during the click itself, so the events are checked without waiting.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).matches("onTakePhoto 2 .*ttd_photo_2\\.jpg"));
        // The path comes after the fixed prefix "onTakePhoto 2 "; the saved file must exist, and
        // the camera screen finishes after reporting.
        assertTrue(new File(events.get(0).substring("onTakePhoto 2 ".length())).exists());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void takePhoto_typeOutOfRangeStartsNothing() {
        // Type 3 is just past the range; the engine only shows a toast and starts no activity.
        TtdAuthenticationEngine.takePhoto(host.hostActivity(), 3);

        assertEquals("type取值范围为0-2", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(SdkHost.app()).getNextStartedActivity());
    }

    /**
     * Writes a 64x40 PNG filled with one colour to the app cache. Tests use different colours, so
     * their photos' bytes differ, and a registered photo does not match one that was never
     * registered.
     */
    private static File photo(String name, Color color) throws Exception {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 40);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        File file = new File(SdkHost.app().getCacheDir(), name);
        Files.write(file.toPath(), png.toByteArray());
        return file;
    }

    /**
     * Records every callback as one line, onCancel included, so an unexpected cancel or error
     * breaks the exact-list assertions.
     */
    private class Recorder extends TtdAuthenticationHandler {
        @Override
        public void onBiometrics(LFReturnResult result, File targetFile) {
            events.add("onBiometrics " + result.getImageInfos().length + " " + targetFile.getName());
        }

        @Override
        public void onFaceAuth(LFReturnResult imageBestResult, FaceCompareResult faceCompareResult, File targetFile) {
            events.add("onFaceAuth " + faceCompareResult.getStatus() + " " + faceCompareResult.getReason());
        }

        @Override
        public void onOcrBank(OcrBankResult result, File ocrFile, File targetFile) {
            events.add("onOcrBank " + result.getBankCardNo() + " " + result.getBankName());
        }

        @Override
        public void onOcrIdcard(OcrIdcardResult result, File ocrFile, File targetFile) {
            events.add("onOcrIdcard " + result.getName() + " " + result.getIdCard() + " " + result.getSex() + " " + targetFile.getName());
        }

        @Override
        public void onIdentityAuth(IdentityAuthResult identityAuthResult) {
            events.add("onIdentityAuth " + identityAuthResult.getResult() + " " + identityAuthResult.getDescription());
        }

        @Override
        public void onTakePhoto(int type, String path) {
            events.add("onTakePhoto " + type + " " + path);
        }

        @Override
        public void onError(int code, String message) {
            events.add("onError " + code + " " + message);
        }

        @Override
        public void onCancel(String bizNo) {
            events.add("onCancel " + bizNo);
        }
    }
}
