/*
 * Runs SelfServerRecordActivity after doing what SelfDoubleRecord does for server recording. First
 * the process is loaded through SelfRecordActivityTest.loadProcess. Then an RTC engine is obtained
 * from RTCManager and initialised for the user id that the screen's intent carries. The screen
 * starts only once the engine reports ready, and it ends with 1005 and the OCR message, just as
 * the local screen does.
 */
package com.chat.selfmsxflib.activity.selfRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.dr.av.base.IRTC;
import com.pelnerex.dr.av.base.RTCManager;
import com.pelnerex.dr.av.base.callback.OnInitListener;
import com.pelnerex.dr.av.base.util.RtcInitParamsBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The server recording screen, started as SelfDoubleRecord starts it after the RTC engine is set
 * up: it enters the room and, as the AI engines accept no licence, ends the business with
 * record_result 1005 when the end dialog is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfServerRecordActivityTest {

    @Test
    public void entersTheRoomThenEndsWhenItsAiEnginesRefuse() throws Exception {
        // This test's own serial, used again in the intent below.
        Application app = SelfRecordActivityTest.loadProcess("S-SERVER-1");
        final List<String> rtc = new ArrayList<>();
        // obtainRTCAsync answers through a callback; init runs inside onSuccess so that it works
        // on the engine instance just delivered.
        RTCManager.getInstance().obtainRTCAsync(new com.pelnerex.dr.av.base.factory.IRTCFactory.Callback() {
            @Override
            public void onSuccess(int type, IRTC engine) {
                // The user id equals rtcUserId in recordIntent, so the engine is set up for the
                // user the screen joins as.
                engine.init(app, RtcInitParamsBuilder.getInstance().getInitParamsZrtc("1700000000000userAndroid"), new OnInitListener() {
                    @Override
                    public void onSuccess() {
                        rtc.add("ready");
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Init errors, like failures to obtain an engine, are added as messages;
                        // the list then never holds "ready", so the wait fails before the screen
                        // is started.
                        rtc.add(msg);
                    }
                });
            }

            @Override
            public void onFail(int type, String message) {
                rtc.add(message);
            }
        });
        assertTrue(RecordTestEnv.await(() -> rtc.contains("ready")));

        // Started with the shared recordIntent, so its extras match the local screen's apart from
        // the class and serial.
        ActivityController<SelfServerRecordActivity> screen = Robolectric.buildActivity(SelfServerRecordActivity.class,
                SelfRecordActivityTest.recordIntent(app, SelfServerRecordActivity.class, "S-SERVER-1")).setup();
        assertTrue(RecordTestEnv.await(() -> RecordingDialog.getInstance().isShowing()));
        // Confirming the dialog is what makes the screen finish and set its result.
        RecordingDialog.getInstance().getBt_confirm().performClick();

        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        Intent result = shadowOf(screen.get()).getResultIntent();
        assertEquals(1005, result.getIntExtra("record_result", 0));
        assertEquals("OCR能力初始化失败", result.getStringExtra("record_msg"));
    }
}
