/*
 * Calls the SDK's recognition entry points one after another in a single test against a local
 * AiServer and the Platform back end, and prints each result instead of asserting it. A
 * screen-based entry starts an activity from a plain host activity. The test builds that activity
 * from the host's next started intent, feeds it camera frames or album pictures, and pumps the
 * main looper until the callback fills an AtomicReference. All pictures are drawn by Pictures, and
 * one face array serves as the registered citizen and as the live and police photos. The server is
 * stopped and the camera info cleared at the end.
 */
package com.pelnerex.ai;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.widget.PopupWindow;

import com.pelnerex.ai.finance.livingbody.LivingBodyActivity;
import com.pelnerex.ai.finance.livingbody.LivingBodyDetection;
import com.pelnerex.ai.finance.livingbody.model.LivingBodyResponse;
import com.pelnerex.ai.ocr.standard.MsOCR;
import com.pelnerex.ai.ocr.standard.MsOCRActivity;
import com.pelnerex.ai.ocr.standard.MsOCRNet;
import com.pelnerex.ai.ocr.standard.MsOCRNetActivity;
import com.pelnerex.ai.ocr.standard.model.IdCardResponse;
import com.pelnerex.ai.sdk.msaiserversdk.MsAiServiceManager;
import com.pelnerex.ai.sdk.msaiserversdk.model.FaceCompareResponse;
import com.pelnerex.ai.sdk.msaiserversdk.model.NetBaseData;
import com.pelnerex.ai.selfai.Component;
import com.pelnerex.ai.selfai.MSLiveManager;
import com.pelnerex.ai.selfai.R;
import com.pelnerex.ai.selfai.activity.IdcardActivity;
import com.pelnerex.ai.selfai.entity.lby.MSFaceCompareImageType;
import com.pelnerex.ai.selfai.factory.AIFactory;
import com.pelnerex.ai.selfai.util.IdCardManagerUtil;
import com.pelnerex.ai.testing.MainLooper;
import com.pelnerex.ai.testing.Pictures;
import com.pelnerex.ai.testing.Platform;
import com.pelnerex.stub.engine.Pixels;
import com.pelnerex.stub.server.AiServer;
import com.pelnerex.stub.server.PlatformAi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * README example of the AI SDK's recognition side: the entries called as a host app calls them,
 * against the server stand-ins (AI server, double-recording back end) on 127.0.0.1, printing what
 * comes back. Run: mvn -B -q test -Dtest=PelnerexAiExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PelnerexAiExample {

    /**
     * One number used as the citizen's ID, as the front card's idNumber, and as the value the
     * real-name screen must show.
     */
    private static final String ID = "11010519491231002X";

    @Test
    public void run() throws Exception {
        AiServer aiServer = new AiServer();
        // Port 0 lets the system pick a free port; the returned URL is the base for MsOCRNet and
        // NetBaseData.
        String aiUrl = aiServer.start(0);
        // The returned public key pairs with app-1 and secret-1, and every server call below
        // passes this trio.
        String publicKey = aiServer.registerApp("app-1", "secret-1");
        PlatformAi platform = Platform.start();
        // This pixel array is registered for the citizen and also written to live.jpg and
        // police.jpg, so those checks compare the registered face against itself.
        int[] face = Pictures.face(0, 640, 400, 320, 200, 160, false, false);
        platform.addCitizen("张三", ID, face, 640, 400);
        Application app = Platform.app();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Cameras and mounted external storage are set up before any camera screen is built.
        Platform.addCameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> front = new LinkedHashMap<>();
        front.put("name", "张三");
        front.put("gender", "男");
        front.put("ethnic", "汉");
        front.put("idNumber", ID);
        front.put("address", "北京市东城区景山前街4号");

        // ID card OCR on the server: MsOCRNet with the app's key, secret and public key
        AtomicReference<IdCardResponse> net = new AtomicReference<>();
        MainLooper.clockPastLastLaunch();
        MsOCRNet.builder(aiUrl, "app-1", "secret-1", publicKey).startIdCardOCR(host, net::set);
        // The SDK only asks the host to start its screen, so the test builds MsOCRNetActivity from
        // the intent the host recorded.
        MsOCRNetActivity netScreen = Robolectric.buildActivity(MsOCRNetActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Platform.cameraOn(netScreen.findViewById(com.pelnerex.ai.ocr.standard.R.id.surfaceView));
        netScreen.findViewById(com.pelnerex.ai.ocr.standard.R.id.imgTakePhoto).performClick();
        // A 400x300 card is placed in a 640x480 frame and converted to NV21, the preview format.
        // The frame is delivered between the take-photo click and the confirm click.
        netScreen.onPreviewFrame(Pixels.toNv21(Pictures.onFrame(Pictures.card(front, 400, 300), 400, 300, 640, 480), 640, 480), Camera.open(0));
        netScreen.findViewById(com.pelnerex.ai.ocr.standard.R.id.imgPhotoOk).performClick();
        MainLooper.runUntil(() -> net.get() != null);
        System.out.println("MsOCRNet.startIdCardOCR -> " + net.get());

        // ID card OCR on the phone: MsOCR (the engine needs its licence, which the app lacks)
        AtomicReference<IdCardResponse> local = new AtomicReference<>();
        MainLooper.clockPastLastLaunch();
        // The phone-side screen is only set up, with no frames given; the response comes back
        // without any camera input.
        MsOCR.builder().startIdCardOCR(host, local::set);
        Robolectric.buildActivity(MsOCRActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        MainLooper.runUntil(() -> local.get() != null);
        System.out.println("MsOCR.startIdCardOCR -> " + local.get());

        // face against live face on the server
        MsAiServiceManager manager = new MsAiServiceManager(app, new NetBaseData("app-1", "secret-1", publicKey, aiUrl));
        AtomicReference<FaceCompareResponse> compare = new AtomicReference<>();
        // The callbacks are Kotlin lambdas, so each must return Unit.INSTANCE.
        manager.faceLiveCompare("order-1", jpeg(face, "live.jpg"), jpeg(Pictures.face(0, 640, 400, 300, 210, 190, false, false), "face.jpg"), r -> {
            compare.set(r);
            return Unit.INSTANCE;
        });
        MainLooper.runUntil(() -> compare.get() != null);
        System.out.println("MsAiServiceManager.faceLiveCompare -> " + compare.get());

        // liveness (the engine needs its licence, which the app lacks)
        AtomicReference<LivingBodyResponse> live = new AtomicReference<>();
        LivingBodyDetection.builder().start(host, "order-1", live::set);
        Robolectric.buildActivity(LivingBodyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        MainLooper.runUntil(() -> live.get() != null);
        System.out.println("LivingBodyDetection.start -> " + live.get());

        // the recording flow's face ability
        new AIFactory().init(app, true, false, new Component.IFactory() {
            @Override
            public void onSuccess() {
                System.out.println("AIFactory.init -> success");
            }

            @Override
            public void onError(int code, String msg) {
                System.out.println("AIFactory.init -> " + code + " " + msg);
            }
        });

        // police check of the face photo
        AtomicReference<String> police = new AtomicReference<>();
        MSLiveManager.getInstance().policeCheckWithName(app, "张三", ID, jpeg(face, "police.jpg").getPath(), MSFaceCompareImageType.Normal,
                (status, score) -> police.set(status + " " + status.message + " score " + String.format("%.3f", score)));
        MainLooper.runUntil(() -> police.get() != null);
        System.out.println("MSLiveManager.policeCheckWithName -> " + police.get());

        // real-name verification: both card sides from the album, then next
        AtomicReference<String> realName = new AtomicReference<>();
        IdCardManagerUtil.idCertification(host, false, (code, message, info) -> realName.set(code + " " + message + " " + info));
        IdcardActivity idScreen = Robolectric.buildActivity(IdcardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        fromAlbum(idScreen, R.id.idcard_iv_front_idcard, jpeg(Pictures.card(front, 640, 400), "front.jpg"));
        // Waiting for the number field to show ID makes sure the front side was read before the
        // back side is picked.
        MainLooper.runUntil(() -> ID.equals(((android.widget.EditText) idScreen.findViewById(R.id.idcard_et_number_idcard)).getText().toString()));
        Map<String, String> back = new LinkedHashMap<>();
        back.put("issue_org", "北京市公安局东城分局");
        back.put("validity", "20200101-20400101");
        fromAlbum(idScreen, R.id.idcard_iv_back_idcard, jpeg(Pictures.card(back, 640, 400), "back.jpg"));
        // Waits for the validity field to fill from the back side before next is clicked.
        MainLooper.runUntil(() -> ((android.widget.EditText) idScreen.findViewById(R.id.idcard_et_validity_idcard)).getText().length() > 0);
        idScreen.findViewById(R.id.idcard_btn_next_idcard).performClick();
        // No wait follows the click, so this prints whatever the callback has stored by this
        // point.
        System.out.println("IdCardManagerUtil.idCertification -> " + realName.get());

        aiServer.stop();
        // Removes the cameras added earlier, so that later tests start without them.
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Writes the pixels as a 640x400 JPEG in the cache directory, so every array passed in must be
     * 640x400.
     */
    private static File jpeg(int[] px, String name) throws Exception {
        return Pictures.jpeg(px, 640, 400, new File(Platform.app().getCacheDir(), name));
    }


    /**
     * Clicking a card side opens a popup whose second item picks from the album. The picker intent
     * it starts is then answered with RESULT_OK and the file's URI, as a gallery would answer it.
     */
    private static void fromAlbum(IdcardActivity screen, int side, File picture) {
        screen.findViewById(side).performClick();
        PopupWindow popup = shadowOf(Platform.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_tv_item2_idcard).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
