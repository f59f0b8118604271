/*
 * Tests the local recording screen and its node progress bar under Robolectric. loadProcess serves
 * product P300 and its one-node process from the test server, grants audio, camera and phone-state
 * permissions, and stores the serial number. It then blocks until TTSBean2 reports the virtual
 * portrait ready, and recordIntent builds the launch extras. The first test registers a created
 * ScreenRecordService for binding before SelfRecordActivity is set up, then confirms the end
 * dialog and reads the activity result. The other two tests lay out ProgressView by itself and
 * compare its width with the display width.
 */
package com.chat.selfmsxflib.activity.selfRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.HorizontalScrollView;

import com.chat.selfmsxflib.service.ScreenRecordService;
import com.chat.selfmsxflib.util.ProgressView;
import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.localrec.lib.model.NodeEntity;
import com.pelnerex.localrec.lib.model.TTSBean2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The local recording screen, started with what SelfDoubleRecord hands it once the process is
 * loaded. The AI engines accept no licence, so the screen ends the business with the code's own
 * failure (record_result 1005 and the reason) when the user confirms the end dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfRecordActivityTest {
    /**
     * One node, N1, holding a single component with its TTS text; preLoadNum is 1 and the
     * componentg list is empty. loadProcess serves this JSON as the process of P300.
     */
    static final String PROCESS = "{\"pname\":\"基金双录\",\"pcode\":\"P300\",\"preLoadNum\":1,\"componentg\":[],\"node\":["
            + "{\"nid\":\"1\",\"ncode\":\"N1\",\"nname\":\"开场\",\"nType\":1,\"component\":[{\"ccode\":\"YZ000001\",\"corder\":1,"
            + "\"bsAbilityDiscourseBid\":21,\"periodData\":{\"ttsNodeDetail\":{\"content\":\"您好，欢迎办理。\",\"screenContent\":\"您好，欢迎办理。\"}}}]}]}";

    @Test
    public void endsTheBusinessWhenItsAiEnginesRefuse() throws Exception {
        Application app = loadProcess("S-LOCAL-1");
        // Robolectric never starts services on its own. Registering this instance's binder for the
        // intent makes a bindService with that intent connect to it, and this has to happen before
        // the activity's setup runs.
        Intent bind = new Intent(app, ScreenRecordService.class);
        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ScreenRecordService.class), service.onBind(bind));

        ActivityController<SelfRecordActivity> screen =
                Robolectric.buildActivity(SelfRecordActivity.class, recordIntent(app, SelfRecordActivity.class, "S-LOCAL-1")).setup();
        // The end dialog does not show during setup itself, so the test polls for it before
        // clicking confirm.
        assertTrue(RecordTestEnv.await(() -> RecordingDialog.getInstance().isShowing()));
        RecordingDialog.getInstance().getBt_confirm().performClick();

        // The failure travels in the extras and not in the result code, which is still RESULT_OK.
        // The default of 0 given to getIntExtra makes a missing record_result fail the check.
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        Intent result = shadowOf(screen.get()).getResultIntent();
        assertEquals(1005, result.getIntExtra("record_result", 0));
        assertEquals("OCR能力初始化失败", result.getStringExtra("record_msg"));
    }

    /**
     * The node bar of the recording screen sits in a horizontal scroll view that was laid out
     * before the first node list arrives.
     */
    @Test
    public void nodeBarLaidOutEmptyTakesItsWidthWhenTheNodesArrive() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalScrollView scroll = new HorizontalScrollView(screen);
        ProgressView bar = new ProgressView(screen);
        scroll.addView(bar);
        screen.setContentView(scroll);
        // Running the queued layout pass sizes the bar while it holds no nodes, which gives the
        // starting width of 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bar.getWidth());

        // Setting three nodes and idling again lets the layout that the new list requests run
        // inside the already laid-out scroll view, and the bar then matches the display width.
        bar.setFinishPercentage(nodes(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, bar.getWidth());
    }

    @Test
    public void nodeBarWithOneNodeSpansTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ProgressView bar = new ProgressView(app);
        bar.setFinishPercentage(nodes(1));
        // A spec of 0 in both dimensions is UNSPECIFIED, so the width comes from the bar's own
        // measuring and not from a parent.
        bar.measure(0, 0);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, bar.getMeasuredWidth());
    }

    private static List<NodeEntity> nodes(int count) {
        List<NodeEntity> nodes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            NodeEntity node = new NodeEntity();
            // Each node is given nodeSum 2; the tests depend only on how many nodes there are.
            node.setNodeSum(2);
            nodes.add(node);
        }
        return nodes;
    }

    /**
     * What SelfDoubleRecord does before it opens a recording screen: the process of the product
     * is loaded for the business serial number.
     */
    static Application loadProcess(String serial) throws Exception {
        RecordTestEnv.server().putProduct("P300", "{\"recordType\":2,\"speechSpeed\":1.0}", PROCESS);
        Application app = RecordTestEnv.init();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        MsFileUtils.setSerialNumber(app, serial);
        // Gathers callback events: any onProcessFail message, or the marker "ready". A failure
        // adds only its message, so "ready" never appears and the assertTrue below depends on what
        // await returns.
        final List<String> process = new ArrayList<>();
        TTSBean2.getInstance(app).setOnProcessListener(new TTSBean2.OnProcessListener() {
            @Override
            public void onProgress(int downCount, int totalCount) {
            }

            @Override
            public void onDownTTSSuccess(boolean isOnce) {
            }

            @Override
            public void onDownTTSFail() {
            }

            @Override
            public void onProcessFail(String msg) {
                process.add(msg);
            }

            @Override
            public void onVirtualPortraitSuccess() {
                process.add("ready");
            }
        });
        // Starts the process for P300 with order BIZ-1 and the given serial; recordIntent passes
        // the same product code and order number.
        TTSBean2.getInstance(app).startProcess("P300", "", "", "BIZ-1", serial, null);
        assertTrue(RecordTestEnv.await(() -> process.contains("ready")));
        return app;
    }

    /**
     * The extras of SelfDoubleRecord.startRecord.
     */
    static Intent recordIntent(Application app, Class<?> screen, String serial) {
        // The extras SelfRecordActivity reads; pro_code, orderNumber and serialNumber repeat the
        // values used by loadProcess.
        Intent intent = new Intent(app, screen);
        intent.putExtra("isDebug", false);
        intent.putExtra("serialNumber", serial);
        intent.putExtra("pro_code", "P300");
        intent.putExtra("orderNumber", "BIZ-1");
        intent.putExtra("paragraphCode", "");
        intent.putExtra("videoType", 2);
        intent.putExtra("rtcUserId", "1700000000000userAndroid");
        intent.putExtra("rtcRoomId", "ROOM-1");
        return intent;
    }
}
