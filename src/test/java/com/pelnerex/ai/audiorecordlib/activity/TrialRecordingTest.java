/*
 * Tests the trial-recording screen as it is started from a host activity with a result callback.
 * setUp initialises the SDK and sets a serial number, and start builds the host, calls
 * TestActivity.start and builds the screen from the recorded intent. One test waits for every
 * prompt file to download, then expects the start button to fail with a toast and the back button
 * to return a single result code. The other passes an empty card path and expects its toast.
 */
package com.pelnerex.ai.audiorecordlib.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.audiorecordlib.util.AuditionTTSManager;
import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trial recording entry as SelfDoubleRecord starts it: the prompts are synthesised and downloaded
 * from the server stand-in; starting the trial needs the face engine, whose licence is refused,
 * so the screen reports that and the caller gets its cancel code when the user leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialRecordingTest {

    private Application mApp;
    /**
     * Each call of the screen's callback appends its state here, so the size shows how many times
     * the caller was told.
     */
    private final List<Integer> mResults = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mApp = RecordTestEnv.init();
        MsFileUtils.setSerialNumber(mApp, "CS-TRIAL");
    }

    private TestActivity start(String path) {
        // the caller is an activity (SelfDoubleRecord)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The path is the ID card picture the screen checks, and every state the screen reports is
        // added to mResults.
        TestActivity.start(host, path, state -> mResults.add(state));
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TestActivity.class, intent).setup().get();
    }

    @Test
    public void promptsLoadAndTheRefusedFaceEngineStopsTheTrial() throws Exception {
        TestActivity activity = start("/data/idcard_front.jpg");
        File folder = new File(MsFileUtils.getTestTtsFolder());
        // Done only when a file named after each key of RemindTTS_MAP exists in the test TTS
        // folder; a missing one keeps await pumping until its ten-second limit.
        assertTrue(RecordTestEnv.await(() -> {
            for (String name : AuditionTTSManager.RemindTTS_MAP.keySet()) {
                if (!new File(folder, name).exists()) {
                    return false;
                }
            }
            return true;
        }));

        activity.findViewById(R.id.btn_start_test).performClick();
        assertTrue(RecordTestEnv.await(() -> "初始化失败".equals(ShadowToast.getTextOfLatestToast())));
        // After the failed start, the button is still enabled.
        assertTrue(activity.findViewById(R.id.btn_start_test).isEnabled());

        activity.findViewById(R.id.title_left_img_btn).performClick();
        assertEquals(1, mResults.size());
        // Pressing back must report exactly once, with code 1001, and finish the screen.
        assertEquals(1001, (int) mResults.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingCardPictureIsReported() throws Exception {
        TestActivity activity = start("");
        assertTrue(RecordTestEnv.await(() -> {
            // The click is repeated on every pass of await until the toast appears, rather than
            // being made once.
            activity.findViewById(R.id.btn_start_test).performClick();
            return "获取的身份证路径不能为空".equals(ShadowToast.getTextOfLatestToast());
        }));
    }
}
