/*
 * Runs the local recording engine against a RecordServer that has one registered product per test.
 * setUp registers product P200, initialises the SDK, sets the serial number, and attaches a
 * listener to the TTSBean2 singleton that logs each callback as a string in mEvents. Tests start a
 * process and wait on those strings until it is ready and, where needed, until its speech is
 * loaded. They then drive ProcessManager with a RecordingCallback that moves to the next node from
 * inside each callback. The processes are JSON built by node() and certNode(), so each one holds
 * only the components its test exercises.
 */
package com.pelnerex.localrec.lib.model;

import android.app.Application;

import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.stub.recserver.RecordServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The local recording engine: TTSBean2 loads the process and its TTS audio from the server
 * stand-in, then ProcessManager runs the nodes in order, handing each TTS component the audio
 * file that was downloaded for it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordProcessTest {

    /**
     * Two speech nodes, each with one YZ000001 component whose ttsNodeDetail content is the text
     * spoken. The two texts differ, so the test can find each one as a key of the TTS content map.
     */
    private static final String PROCESS = "{\"pname\":\"基金双录\",\"pcode\":\"P200\",\"pid\":\"9\",\"processBid\":\"31\",\"preLoadNum\":1,"
            + "\"componentg\":[],\"node\":["
            + node("1", "N1", "开场", 11, "您好，欢迎办理基金业务。")
            + "," + node("2", "N2", "风险揭示", 12, "请确认您已知晓产品风险。") + "]}";

    /**
     * Values are concatenated into the JSON without escaping, so the text must not contain a
     * double quote or a backslash. bid fills bsAbilityDiscourseBid, one per node.
     */
    private static String node(String nid, String ncode, String name, int bid, String text) {
        return "{\"nid\":\"" + nid + "\",\"ncode\":\"" + ncode + "\",\"nname\":\"" + name + "\",\"nType\":1,\"component\":[{"
                + "\"ccode\":\"YZ000001\",\"corder\":1,\"bsAbilityDiscourseBid\":" + bid + ",\"crepeatC\":\"1\","
                + "\"periodData\":{\"ttsNodeDetail\":{\"content\":\"" + text + "\",\"screenContent\":\"" + text + "\"}}}]}";
    }

    private RecordServer mServer;
    private Application mApp;
    /**
     * Listener events in arrival order, such as "ready", "tts:true" or "fail:" followed by the
     * message. Tests poll it through RecordTestEnv.await and print it as the failure message.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = RecordTestEnv.server();
        mServer.putProduct("P200", "{\"recordType\":0,\"speechSpeed\":1.0}", PROCESS);
        mApp = RecordTestEnv.init();
        LinkedLogUtils.getLinkedId(mApp, new HashMap<String, String>(), null);
        // This serial number is the one passed to every startProcess call in the tests.
        MsFileUtils.setSerialNumber(mApp, "CS-PROCESS");
        // TTSBean2 is a singleton, so every setUp attaches a fresh listener that writes into that
        // test's own mEvents.
        TTSBean2.getInstance(mApp).setOnProcessListener(new TTSBean2.OnProcessListener() {
            @Override
            public void onProgress(int downCount, int totalCount) {
            }

            @Override
            public void onDownTTSSuccess(boolean isOnce) {
                // The entry keeps isOnce, and the tests wait for "tts:true" in particular.
                mEvents.add("tts:" + isOnce);
            }

            @Override
            public void onDownTTSFail() {
                mEvents.add("ttsFail");
            }

            @Override
            public void onProcessFail(String msg) {
                mEvents.add("fail:" + msg);
            }

            @Override
            public void onVirtualPortraitSuccess() {
                mEvents.add("ready");
            }
        });
    }

    @Test
    public void processLoadsItsSpeechAndRunsNodeByNode() throws Exception {
        TTSBean2 tts = TTSBean2.getInstance(mApp);
        tts.startProcess("P200", "", "", "BIZ-2", "CS-PROCESS", null);
        // "ready" comes from onVirtualPortraitSuccess once the process has loaded. The speech
        // pre-load below is started only after that.
        assertTrue(mEvents.toString(), RecordTestEnv.await(() -> mEvents.contains("ready")));
        // the recording screen starts the pre-load once it is ready (SelfRecordBaseActivity)
        tts.initTTSToTransformList();
        // The success event alone is not enough: both texts must also be keys of the content map
        // before the nodes are run.
        boolean loaded = RecordTestEnv.await(() -> mEvents.contains("tts:true")
                && tts.getTtsContentMap().containsKey("您好，欢迎办理基金业务。")
                && tts.getTtsContentMap().containsKey("请确认您已知晓产品风险。"));
        assertTrue(mEvents.toString(), loaded);
        assertEquals(2, ProcessManager.getInstance().getNodes().size());

        final List<String> played = new ArrayList<>();
        final boolean[] finished = {false};
        ProcessManager.getInstance().setProcessCallback(new RecordingCallback() {
            @Override
            public void broadcastTTS(String tts, Node.Component component, Node node) {
                // The tts argument is the path of the audio file downloaded for this component; it
                // is checked as a file below.
                played.add(tts);
                // Moving on from inside the callback lets startProcess run through both nodes and
                // reach finish before it returns. That is why finished is read right after, with
                // no wait.
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void finish() {
                finished[0] = true;
            }
        });
        ProcessManager.getInstance().startProcess();
        assertTrue(finished[0]);
        assertEquals(2, played.size());
        for (String path : played) {
            File file = new File(path);
            assertTrue(path, file.exists() && file.length() > 44);
        }
        // Every node was ended with doNextNode(true), so all of them must count as successful.
        assertTrue(ProcessManager.getInstance().checkAllNodeSuccess());
    }

    @Test
    public void missingProductCodeAndUnknownProcessFail() throws Exception {
        // An empty product code is refused before any request, so its failure is already in
        // mEvents without waiting.
        TTSBean2.getInstance(mApp).startProcess("", "", "", "BIZ-3", "CS-PROCESS", null);
        assertTrue(mEvents.contains("fail:productCode 不能为空"));

        TTSBean2.getInstance(mApp).startProcess("P404", "", "", "BIZ-3", "CS-PROCESS", null);
        // P404 was never registered on the server, so this failure arrives only after the lookup
        // and has to be awaited.
        assertTrue(mEvents.toString(), RecordTestEnv.await(() -> mEvents.contains("fail:流程不存在")));
    }

    @Test
    public void speechOfOnlySpacesStillEndsTheDownload() throws Exception {
        mServer.putProduct("P201", "{\"recordType\":0,\"speechSpeed\":1.0}",
                "{\"pname\":\"基金双录\",\"pcode\":\"P201\",\"pid\":\"10\",\"processBid\":\"32\",\"preLoadNum\":1,"
                        + "\"componentg\":[],\"node\":[" + node("1", "N1", "开场", 21, "  ") + "]}");
        TTSBean2 tts = TTSBean2.getInstance(mApp);
        tts.startProcess("P201", "", "", "BIZ-4", "CS-PROCESS", null);
        assertTrue(mEvents.toString(), RecordTestEnv.await(() -> mEvents.contains("ready")));
        tts.initTTSToTransformList();
        // If no success event arrives, the await times out and the assertion fails with the events
        // seen so far.
        assertTrue(mEvents.toString(), RecordTestEnv.await(() -> mEvents.contains("tts:true")));
    }

    @Test
    public void eachIdCardStepShowsItsOwnSideWithItsOwnRules() throws Exception {
        mServer.putProduct("P202", "{\"recordType\":0,\"speechSpeed\":1.0}",
                "{\"pname\":\"基金双录\",\"pcode\":\"P202\",\"pid\":\"11\",\"processBid\":\"33\",\"preLoadNum\":1,"
                        + "\"componentg\":[],\"node\":[" + certNode("1", "YZ000002", "请出示人像面")
                        + "," + certNode("2", "YZ000011", "请出示国徽面") + "]}");
        TTSBean2.getInstance(mApp).startProcess("P202", "", "", "BIZ-5", "CS-PROCESS", null);
        assertTrue(mEvents.toString(), RecordTestEnv.await(() -> mEvents.contains("ready")));

        final List<String> shown = new ArrayList<>();
        ProcessManager.getInstance().setProcessCallback(new RecordingCallback() {
            @Override
            public void showIDCardFront(Node.Component component, Node node) {
                // The prompt is read from VoiceTextManager's front list, which must hold the rule
                // text of the node being shown.
                shown.add("front " + VoiceTextManager.getInstance().getIdcardFrontList().get(0).getTextContent());
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void showIDCardBack(Node.Component component, Node node) {
                shown.add("back " + VoiceTextManager.getInstance().getIdcardBackList().get(0).getTextContent());
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void broadcastTTS(String tts, Node.Component component, Node node) {
            }

            @Override
            public void finish() {
            }
        });
        // This test never calls initTTSToTransformList; the nodes are run straight after "ready".
        ProcessManager.getInstance().startProcess();
        // The list checks both the order of the two callbacks and that each side got its own
        // prompt.
        assertEquals("[front 请出示人像面, back 请出示国徽面]", shown.toString());
    }

    private static String certNode(String nid, String ccode, String prompt) {
        // Each cert node has one component with failTimes 3 and one prompt rule of type 1 allowed
        // 3 times. ncode is "C" plus the nid, and the prompt is inserted unescaped, like node()'s
        // text.
        return "{\"nid\":\"" + nid + "\",\"ncode\":\"C" + nid + "\",\"nname\":\"证件\",\"nType\":1,\"component\":[{"
                + "\"ccode\":\"" + ccode + "\",\"corder\":1,\"crepeatC\":\"1\",\"periodData\":{\"certNodeDetail\":"
                + "{\"failTimes\":3,\"rules\":[{\"promptType\":1,\"promptMessage\":\"" + prompt + "\",\"times\":3}]}}}]}";
    }

    /**
     * Callback of a flow that only has speech nodes.
     */
    private abstract static class RecordingCallback implements ProcessCallback {
        /**
         * Every method in this class does nothing, so a test overrides only the callbacks its
         * nodes reach. Each subclass in this file also supplies broadcastTTS and finish itself.
         */
        @Override
        public void checkRemark(Node.Component component, Node node) {
        }

        @Override
        public void frameDetection(Node.Component component, Node node) {
        }

        @Override
        public void contrastFace(Node.Component component, Node node) {
        }

        @Override
        public void showContract(Node.Component component, Node node) {
        }

        @Override
        public void showIDCardFront(Node.Component component, Node node) {
        }

        @Override
        public void showIDCardBack(Node.Component component, Node node) {
        }

        @Override
        public void showOCRService(Node.Component component, Node node) {
        }

        @Override
        public void showOCRBusService(Node.Component component, Node node) {
        }

        @Override
        public void showASRService(Node.Component component, Node node) {
        }

        @Override
        public void signCustomName(Node.Component component, Node node) {
        }

        @Override
        public void signName(Node.Component component, Node node) {
        }

        @Override
        public void stateChange(Node.Component component, boolean isStart) {
        }

        @Override
        public void broadcastTTSAndAnswer(String tts, Node.Component component, Node node) {
        }

        @Override
        public void broadcastTTSAndWord(String tts, Node.Component component, Node node) {
        }

        @Override
        public void checkSignAction(Node.Component component, Node node) {
        }

        @Override
        public void checkTouchLight(Node.Component component, Node node) {
        }

        @Override
        public void finishNode(Node.Component component, Node node) {
        }

        @Override
        public void finishIndexOutOfBoundsException() {
        }

        @Override
        public void downCAFile(Node.Component component, Node node) {
        }
    }
}
