/*
 * Tests MsAiServiceManager against an AiServer started on a free port for each test, with app-1
 * registered under secret-1. manager(secret) builds a client with the server's public key, so
 * passing another secret leads to the refused-init case. picture writes 640x400 synthetic images
 * into the cache directory. Every call answers through a Kotlin callback returning Unit, and the
 * test pumps the main looper until the AtomicReference holding the response is set. One test calls
 * CryptoUtil's AES directly, without the server.
 */
package com.pelnerex.ai.sdk.msaiserversdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import ai.sdk.http.CryptoUtil;

import com.pelnerex.ai.sdk.msaiserversdk.model.BankCardResponse;
import com.pelnerex.ai.sdk.msaiserversdk.model.FaceCompareResponse;
import com.pelnerex.ai.sdk.msaiserversdk.model.IdCardBackResponse;
import com.pelnerex.ai.sdk.msaiserversdk.model.IdCardResponse;
import com.pelnerex.ai.sdk.msaiserversdk.model.NetBaseData;
import com.pelnerex.ai.testing.MainLooper;
import com.pelnerex.ai.testing.Pictures;
import com.pelnerex.stub.server.AiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MsAiServiceManagerTest {

    private final AiServer server = new AiServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private String baseUrl;
    private String publicKey;

    @Before
    public void setUp() throws Exception {
        baseUrl = server.start(0);
        publicKey = server.registerApp("app-1", "secret-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only the secret varies; the app id, public key and base URL always come from setUp.
     */
    private MsAiServiceManager manager(String secret) {
        return new MsAiServiceManager(context, new NetBaseData("app-1", secret, publicKey, baseUrl));
    }

    private File picture(String name, int[] px) throws Exception {
        return Pictures.jpeg(px, 640, 400, new File(context.getCacheDir(), name));
    }

    @Test
    public void idCardFrontIsReadOffThePicture() throws Exception {
        Map<String, String> card = new LinkedHashMap<>();
        card.put("name", "张三");
        card.put("idNumber", "110101199003071234");
        card.put("ethnic", "汉");
        card.put("address", "北京市东城区景山前街4号");
        AtomicReference<IdCardResponse> got = new AtomicReference<>();
        manager("secret-1").idCardFront(picture("front.jpg", Pictures.card(card, 640, 400)), r -> {
            got.set(r);
            return Unit.INSTANCE;
        });
        MainLooper.runUntil(() -> got.get() != null);
        assertEquals(MsAiServiceManager.Code.OK, got.get().getCode());
        assertEquals("张三", got.get().getData().getName());
        assertEquals("110101199003071234", got.get().getData().getIdNumber());
    }

    @Test
    public void idCardFrontAndBackUploadedBackToBackAreBothRead() throws Exception {
        Map<String, String> front = new LinkedHashMap<>();
        front.put("name", "张三");
        front.put("idNumber", "110101199003071234");
        Map<String, String> back = new LinkedHashMap<>();
        back.put("issue_org", "北京市公安局东城分局");
        AtomicReference<IdCardResponse> gotFront = new AtomicReference<>();
        AtomicReference<IdCardBackResponse> gotBack = new AtomicReference<>();
        MsAiServiceManager manager = manager("secret-1");
        manager.idCardFront(picture("front.jpg", Pictures.card(front, 640, 400)), r -> {
            gotFront.set(r);
            return Unit.INSTANCE;
        });
        // The back upload is issued 10 ms later on the Robolectric clock, without waiting for the
        // front response; runUntil then waits for both callbacks.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        manager.idCardBack(picture("back.jpg", Pictures.card(back, 640, 400)), r -> {
            gotBack.set(r);
            return Unit.INSTANCE;
        });
        MainLooper.runUntil(() -> gotFront.get() != null && gotBack.get() != null);
        assertEquals("110101199003071234", gotFront.get().getData().getIdNumber());
        // The card's issue_org field comes back through getIssuedBy.
        assertEquals("北京市公安局东城分局", gotBack.get().getData().getIssuedBy());
    }

    @Test
    public void sameParametersSealedTwiceDifferAndBothOpen() {
        // Sixteen ASCII characters make a 16-byte key, the AES-128 key size.
        String key = "0123456789abcdef";
        String para = "{\"eventType\":\"11111\"}";
        String first = CryptoUtil.INSTANCE.aesEncrypt(key, para);
        String second = CryptoUtil.INSTANCE.aesEncrypt(key, para);
        // Encrypting the same input twice gives different cipher texts, so each call adds
        // something random, and each still decrypts back to the input.
        assertNotEquals(first, second);
        assertEquals(para, CryptoUtil.INSTANCE.aesDecrypt(key, first));
        assertEquals(para, CryptoUtil.INSTANCE.aesDecrypt(key, second));
    }

    @Test
    public void bankCardWithWrongSecretIsRefusedAtInit() throws Exception {
        Map<String, String> card = new LinkedHashMap<>();
        card.put("cardNum", "6222021234567890");
        AtomicReference<BankCardResponse> got = new AtomicReference<>();
        manager("wrong").bankCard(picture("bank.jpg", Pictures.card(card, 640, 400)), r -> {
            got.set(r);
            return Unit.INSTANCE;
        });
        MainLooper.runUntil(() -> got.get() != null);
        // The refusal arrives through the callback as SDK_INIT_FAIL with no data, not as an
        // exception.
        assertEquals(MsAiServiceManager.Code.SDK_INIT_FAIL, got.get().getCode());
        assertNull(got.get().getData());
    }

    @Test
    public void liveFaceIsComparedWithTheOtherFace() throws Exception {
        // Live and same are drawn with first argument 0 and other with 1; the asserts expect 0
        // against 0 to match and 0 against 1 not to.
        File live = picture("live.jpg", Pictures.face(0, 640, 400, 320, 200, 160, false, false));
        File same = picture("same.jpg", Pictures.face(0, 640, 400, 280, 210, 200, false, false));
        File other = picture("other.jpg", Pictures.face(1, 640, 400, 320, 200, 160, false, false));
        AtomicReference<FaceCompareResponse> sameResult = new AtomicReference<>();
        AtomicReference<FaceCompareResponse> otherResult = new AtomicReference<>();
        MsAiServiceManager manager = manager("secret-1");
        manager.faceLiveCompare("order-1", live, same, r -> {
            sameResult.set(r);
            return Unit.INSTANCE;
        });
        MainLooper.runUntil(() -> sameResult.get() != null);
        // live.jpg is written again with the same pixels only after the first comparison has
        // answered, so it cannot change a file still in use.
        manager.faceLiveCompare("order-1", picture("live.jpg", Pictures.face(0, 640, 400, 320, 200, 160, false, false)), other, r -> {
            otherResult.set(r);
            return Unit.INSTANCE;
        });
        MainLooper.runUntil(() -> otherResult.get() != null);
        assertEquals(MsAiServiceManager.Code.OK, sameResult.get().getCode());
        assertTrue(sameResult.get().getData().isSamePerson());
        assertFalse(otherResult.get().getData().isSamePerson());
    }

    @Test
    public void pictureWithoutFaceIsABusinessError() throws Exception {
        int[] empty = new int[640 * 400];
        java.util.Arrays.fill(empty, Pictures.BACKGROUND);
        AtomicReference<FaceCompareResponse> got = new AtomicReference<>();
        manager("secret-1").faceIdCardCompare("order-2", picture("live.jpg", empty),
                picture("idcard.jpg", Pictures.face(0, 640, 400, 320, 200, 160, false, false)), true, r -> {
                    got.set(r);
                    return Unit.INSTANCE;
                });
        MainLooper.runUntil(() -> got.get() != null);
        // A live picture without a face is reported with Code.NETWORK_ERROR.
        assertEquals(MsAiServiceManager.Code.NETWORK_ERROR, got.get().getCode());
    }
}
