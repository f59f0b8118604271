/*
 * Checks the pre-recording environment screen against the check list the recording server returns.
 * Setup loads the list into the server, initialises the SDK, posts a sticky battery broadcast at
 * 80 percent, feeds the microphone a constant alternating signal and mounts external storage. Each
 * test then sets free storage, builds the screen with the parsed list and waits for its next
 * button. The first test follows a pass through to the result code and the results saved on the
 * server; the second follows a storage failure.
 */
package com.pelnerex.ai.audiorecordlib.activity;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.audiorecordlib.module.EnvironmentalCheckEntity;
import com.pelnerex.ai.audiorecordlib.module.ObjectTranslateHelper;
import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.stub.recserver.RecordServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Environment check before recording: the list comes from the back end the way SelfDoubleRecord
 * fetches it, the screen measures storage, battery and noise on the device, judges each against
 * its rule, saves the results on the server and reports pass or fail to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentCheckTest {

    /**
     * Storage passes at 500 MB and is refused at 100, battery passes at 30 and is refused at 10,
     * and noise passes at 50 dB and is refused at 70, with the warn ranges in between. With 80%
     * battery and the quiet signal from setUp, storage alone decides each test's outcome.
     */
    private static final String CHECK_LIST = "["
            + "{\"checkType\":\"storage\",\"checkName\":\"存储空间\",\"unit\":\"MB\",\"passValue\":500,\"notAllowedValue\":100,"
            + "\"warnBeginValue\":101,\"warnEndValue\":499,\"passMessage\":\"空间充足\",\"notAllowedMessage\":\"空间不足\",\"warnMessage\":\"空间偏少\"},"
            + "{\"checkType\":\"electricity\",\"checkName\":\"电量\",\"unit\":\"%\",\"passValue\":30,\"notAllowedValue\":10,"
            + "\"warnBeginValue\":11,\"warnEndValue\":29,\"passMessage\":\"电量充足\",\"notAllowedMessage\":\"电量不足\",\"warnMessage\":\"电量偏低\"},"
            + "{\"checkType\":\"noise\",\"checkName\":\"噪音\",\"unit\":\"dB\",\"passValue\":50,\"notAllowedValue\":70,"
            + "\"warnBeginValue\":51,\"warnEndValue\":69,\"passMessage\":\"环境安静\",\"notAllowedMessage\":\"环境嘈杂\",\"warnMessage\":\"略有噪音\"}]";

    private RecordServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = RecordTestEnv.server();
        mServer.setCheckList(CHECK_LIST);
        // init reuses the same RecordServer that server() returned, since RecordTestEnv keeps one
        // per run, so the list set above is the one the SDK is pointed at.
        mApp = RecordTestEnv.init();
        // the device: 80% battery, a quiet room (samples of +-100 are about 40 dB)
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // Being sticky, the intent is handed at once to any later registerReceiver for
        // ACTION_BATTERY_CHANGED; level 80 of scale 100 is 80%, and plugged 0 means not charging.
        mApp.sendStickyBroadcast(battery);
        // Every read fills the whole request with alternating +100 and -100 samples and reports
        // all of them as read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? 100 : -100);
                }
                return sizeInShorts;
            }
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // The audio source and the registered stats live in static shadow state, so they are
        // cleared before the next test.
        ShadowAudioRecord.clearSource();
        ShadowStatFs.reset();
    }

    /**
     * The parsed entries are read right after the parse call, so this relies on the callback
     * running before parseCheckList returns; its success flag is ignored. The phone number put
     * under "userPhone" is what the saved result's "mobile" field must match.
     */
    private ActivityController<EnvironmentCheckListctivity> start() throws Exception {
        final ArrayList<EnvironmentalCheckEntity> list = new ArrayList<>();
        ObjectTranslateHelper.parseCheckList(CHECK_LIST, (isSucc, checkList) -> list.addAll(checkList));
        Intent intent = new Intent(mApp, EnvironmentCheckListctivity.class);
        intent.putExtra("userPhone", "13800000000");
        intent.putParcelableArrayListExtra("checkList", list);
        return Robolectric.buildActivity(EnvironmentCheckListctivity.class, intent).setup();
    }

    /**
     * Free and available are megabytes × 256 blocks, and total is twice that; at ShadowStatFs's
     * 4096-byte block size, 256 blocks make 1 MB, so 2048 gives 524288 free blocks.
     */
    private static void freeMegabytes(int megabytes) {
        int blocks = megabytes * 256;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
    }

    @Test
    public void deviceThatMeetsTheRulesPasses() throws Exception {
        freeMegabytes(2048);
        EnvironmentCheckListctivity activity = start().get();
        TextView next = activity.findViewById(R.id.btn_environment_check_next);
        // await pumps the looper until the button is shown, and its label then tells pass from
        // fail.
        assertTrue(RecordTestEnv.await(() -> next.isShown()));
        assertEquals("下一步", next.getText().toString());
        next.performClick();
        assertEquals(EnvironmentCheckListctivity.RESULT_PASS, shadowOf(activity).getResultCode());
        // The save is asynchronous, so the test waits for at least one stored result and reads the
        // last one, since earlier tests in the run may have left theirs on the shared server.
        assertTrue(RecordTestEnv.await(() -> !mServer.getCheckResults().isEmpty()));
        JsonObject saved = mServer.getCheckResults().get(mServer.getCheckResults().size() - 1);
        assertEquals("13800000000", saved.get("mobile").getAsString());
        // checkResult is a JSON string, and this only looks for the noise entry inside it.
        assertTrue(saved.get("checkResult").getAsString().contains("\"checkType\":\"noise\""));
    }

    @Test
    public void tooLittleStorageFailsTheCheck() throws Exception {
        // 50 MB is below the refusal value of 100, so storage fails outright rather than landing
        // in the 101 to 499 warn range, and the retry button appears next to the end button.
        freeMegabytes(50);
        EnvironmentCheckListctivity activity = start().get();
        TextView next = activity.findViewById(R.id.btn_environment_check_next);
        assertTrue(RecordTestEnv.await(() -> next.isShown()));
        assertEquals("结束办理", next.getText().toString());
        assertTrue(activity.findViewById(R.id.btn_environment_check_retry).isShown());
        next.performClick();
        assertEquals(EnvironmentCheckListctivity.RESULT_FAIL, shadowOf(activity).getResultCode());
    }
}
