/*
 * Walks the recording SDK through one run, in order, with each step feeding the next. The steps
 * are: init and business log chain; the presenter's product rule, customer serial, device check
 * and order; the process and speech download; the trial screen; and the upload of recorded files.
 * The serial from the presenter ties the order, process files and upload together. Each
 * asynchronous step is awaited with RecordTestEnv.await on a condition. Results are printed rather
 * than asserted, but a missing entry or a failed cast stops the run.
 */
package com.pelnerex.localrec.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.audiorecordlib.activity.TestActivity;
import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.localrec.lib.entity.UpFileEntity;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.ProductBaseRule;
import com.pelnerex.localrec.lib.model.TTSBean2;
import com.pelnerex.localrec.lib.mvp.DoubleRecordContract;
import com.pelnerex.localrec.lib.mvp.presenter.DoubleRecordPresenter;
import com.pelnerex.localrec.lib.service.UpDataServiceNew;
import com.pelnerex.stub.recserver.RecordServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * README example of the recording SDK (commonlib, localrec, audiorecordlib), called the way its
 * caller SelfDoubleRecord calls it, against the server stand-in on 127.0.0.1:
 * {@code mvn -q test -Dtest=RecordingSdkExample}. Prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingSdkExample {

    /**
     * Product P300's process: one opening node holding a single TTS component whose spoken and
     * on-screen text are the same sentence.
     */
    private static final String PROCESS = "{\"pname\":\"基金双录\",\"pcode\":\"P300\",\"preLoadNum\":1,\"componentg\":[],\"node\":["
            + "{\"nid\":\"1\",\"ncode\":\"N1\",\"nname\":\"开场\",\"nType\":1,\"component\":[{\"ccode\":\"YZ000001\",\"corder\":1,"
            + "\"bsAbilityDiscourseBid\":21,\"periodData\":{\"ttsNodeDetail\":{\"content\":\"您好，欢迎办理。\",\"screenContent\":\"您好，欢迎办理。\"}}}]}]}";

    @Test
    public void run() throws Exception {
        RecordServer server = RecordTestEnv.server();
        // The product must be on the server before the presenter and the process ask for it. Its
        // rule, recordType 0 and speech speed 1.0, is what step 2 prints.
        server.putProduct("P300", "{\"recordType\":0,\"speechSpeed\":1.0}", PROCESS);

        // 1. DoubleRecordConfig.initBaseInfo / setAVServiceInfo
        Application app = RecordTestEnv.init();
        System.out.println("initBaseInfo: base " + ChatConfig.getBaseUrl() + ", merchant " + ChatConfig.getMerchantCode());
        LinkedLogUtils.linkedId = ""; // a run's chain, not one an earlier test in this JVM left
        LinkedLogUtils.getLinkedId(app, new HashMap<String, String>(), null);
        // getLinkedId answers asynchronously, and the wait ends once it has stored a non-empty id.
        RecordTestEnv.await(() -> !LinkedLogUtils.linkedId.isEmpty());
        System.out.println("business log chain: " + LinkedLogUtils.linkedId + ", signed in: " + (ChatConfig.TOKEN != null));

        // 2. DoubleRecordPresenter
        final Map<String, Object> results = new LinkedHashMap<>();
        final Map<String, Object> errors = new LinkedHashMap<>();
        // The view passed in collects answers into results and failures into errors, keyed by each
        // call's DoubleRecordContract constant.
        DoubleRecordPresenter presenter = new DoubleRecordPresenter(app, RecordTestEnv.presenterView(results, errors));
        presenter.getProductBaseRule(null, "P300");
        presenter.getCustomerSerial(new HashMap<String, String>());
        presenter.checkDevice("13800000000");
        // Three calls are in flight, and the wait counts replies in both maps, so it also ends
        // when some of them failed.
        RecordTestEnv.await(() -> results.size() + errors.size() >= 3);
        // String.valueOf turns a missing serial into the text "null" instead of throwing.
        String serial = String.valueOf(results.get(DoubleRecordContract.RESULT_CUSTOMER_SERIAL));
        HashMap<String, Object> order = new HashMap<>();
        order.put("productCode", "P300");
        order.put("customerSerialNumber", serial);
        presenter.addOrder(order, null, "BIZ-EXAMPLE");
        RecordTestEnv.await(() -> results.containsKey(DoubleRecordContract.RESULT_ADD_ORDER));
        // The rule is removed so the loop below prints only the other answers. If the rule call
        // failed, rule is null and the next line throws.
        ProductBaseRule rule = (ProductBaseRule) results.remove(DoubleRecordContract.RESULT_PRODUCT_BASE_RULE);
        System.out.println("presenter getProductBaseRule: recordType " + rule.getRecordType() + ", speechSpeed " + rule.getSpeechSpeed());
        for (Map.Entry<String, Object> e : results.entrySet()) {
            System.out.println("presenter " + e.getKey() + ": " + e.getValue());
        }
        for (Map.Entry<String, Object> e : errors.entrySet()) {
            System.out.println("presenter " + e.getKey() + ": error: " + e.getValue());
        }
        // Cleared so the wait below sees only the unknown product's error, not one left over from
        // the calls above.
        errors.clear();
        presenter.getProductBaseRule(null, "NO-SUCH-PRODUCT");
        RecordTestEnv.await(() -> errors.containsKey(DoubleRecordContract.RESULT_PRODUCT_BASE_RULE));
        System.out.println("presenter getProductBaseRule(NO-SUCH-PRODUCT): error: " + errors.get(DoubleRecordContract.RESULT_PRODUCT_BASE_RULE));

        // 3. TTSBean2.startProcess
        MsFileUtils.setSerialNumber(app, serial);
        // Listener events in arrival order; the waits look for particular entries in this list.
        final List<String> process = new ArrayList<>();
        TTSBean2.getInstance(app).setOnProcessListener(new TTSBean2.OnProcessListener() {
            @Override
            public void onProgress(int downCount, int totalCount) {
            }

            @Override
            public void onDownTTSSuccess(boolean isOnce) {
                process.add("TTS downloaded");
            }

            @Override
            public void onDownTTSFail() {
                process.add("TTS download failed");
            }

            @Override
            public void onProcessFail(String msg) {
                process.add("process failed: " + msg);
            }

            @Override
            public void onVirtualPortraitSuccess() {
                process.add("ready to record");
            }
        });
        // startProcess returns before the process is ready; the onVirtualPortraitSuccess entry is
        // the sign that it is.
        TTSBean2.getInstance(app).startProcess("P300", "", "", "BIZ-EXAMPLE", serial, null);
        RecordTestEnv.await(() -> process.contains("ready to record"));
        // the recording screen starts the pre-load once it is ready (SelfRecordBaseActivity)
        TTSBean2.getInstance(app).initTTSToTransformList();
        // The speech download is only awaited after initTTSToTransformList has started it.
        RecordTestEnv.await(() -> process.contains("TTS downloaded"));
        System.out.println("startProcess: " + process + ", nodes " + ProcessManager.getInstance().getNodes().size()
                + ", speech files " + TTSBean2.getInstance(app).getTtsContentMap().size());

        // 4. TestActivity.start
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> trial = new ArrayList<>();
        // TestCallback results are collected into trial and printed at the end.
        TestActivity.start(host, "/data/idcard_front.jpg", trial::add);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The start button is only clicked once the test TTS folder holds at least five files; see
        // ttsReady.
        RecordTestEnv.await(() -> ttsReady());
        test.findViewById(R.id.btn_start_test).performClick();
        RecordTestEnv.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Taps the title's back button after the toast has shown, leaving the trial screen before
        // TestCallback's results are printed.
        test.findViewById(R.id.title_left_img_btn).performClick();
        System.out.println("TestActivity: \"" + ShadowToast.getTextOfLatestToast() + "\", TestCallback " + trial);

        // 5. UpDataServiceNew.startActionUpdata
        write(MsFileUtils.getVideoName(), 5 * 1024 * 1024);
        write(MsFileUtils.getAudioPcmFilePath(), 32000);
        write(MsFileUtils.getTTSAudioPcmFilePath(), 16000);
        List<UpFileEntity> list = new ArrayList<>();
        UpFileEntity entity = new UpFileEntity();
        entity.setmSerialNumber(serial);
        entity.setDirPath(MsFileUtils.getCurrentFolder());
        entity.setScreenPath(MsFileUtils.getScreenName());
        entity.setVideoPath(MsFileUtils.getVideoName());
        entity.setAudioPath(MsFileUtils.getAudioPcmFilePath());
        entity.setTtsAudioPath(MsFileUtils.getTTSAudioPcmFilePath());
        // The TTS sample rate is the value TTSBean2 holds after the download above.
        entity.setTtsSampleRate(TTSBean2.sCurrentTTSSample);
        entity.setSynthesisStyle(1);
        entity.setProcessStatus("1");
        list.add(entity);
        UpDataServiceNew.startActionUpdata(app, list);
        // startActionUpdata only asks for the service to start. Robolectric records the intent,
        // and the service is built from it here.
        Intent intent = shadowOf(app).getNextStartedService();
        UpDataServiceNew service = Robolectric.buildService(UpDataServiceNew.class, intent).create().get();
        // buildService(...).create() does not deliver the intent, so onHandleIntent is called
        // through reflection on this thread.
        java.lang.reflect.Method handle = UpDataServiceNew.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        // The upload ends with a synthesis record on the server for this serial, holding the file
        // id and the video's id printed below.
        RecordTestEnv.await(() -> server.getSynthesis(serial) != null);
        JsonObject synthesis = server.getSynthesis(serial);
        System.out.println("upload: synthesis " + synthesis.get("fileId").getAsString() + " ("
                + server.getFile(synthesis.get("fileId").getAsString()).length + " bytes) from video "
                + synthesis.get("videoFileId").getAsString() + ", quality reported: " + (server.getQuality(serial) != null));
    }

    /**
     * list() returns null while the folder does not exist, which counts as not ready.
     */
    private static boolean ttsReady() {
        String[] files = new java.io.File(MsFileUtils.getTestTtsFolder()).list();
        return files != null && files.length >= 5;
    }

    /**
     * Writes size zero bytes, replacing any earlier file at path.
     */
    private static void write(String path, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[size]);
        }
    }
}
