/*
 * Sets the serial number so MsFileUtils paths point at business S-FAIL-1, and creates its video
 * file. The failure screen is then opened twice with result 1005. Retry must answer RESULT_RESTART
 * with the code passed back. Cancel must answer RESULT_CANCELED, and destroying that screen must
 * delete the video.
 */
package com.chat.selfmsxflib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.chat.selfmsxflib.R;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The failure screen SelfDoubleRecord opens when a recording ends without 1000: "重新办理" asks for
 * a retry (111), "取消办理" cancels, and leaving the screen removes the business's files.
 */
@RunWith(RobolectricTestRunner.class)
public class FailureActivityTest {

    @Test
    public void retryAndCancelAnswerTheRecordingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The serial must be set before getVideoName, so the file path belongs to the same
        // business the intent names.
        MsFileUtils.setSerialNumber(app, "S-FAIL-1");
        File video = new File(MsFileUtils.getVideoName());
        // Fails if the file already exists, so the later deletion check cannot pass on a leftover.
        assertTrue(video.createNewFile());

        ActivityController<FailureActivity> retry = start(app);
        retry.get().findViewById(R.id.tv_call_again).performClick();
        assertEquals(FailureActivity.RESULT_RESTART, shadowOf(retry.get()).getResultCode());
        // The result intent carries back the record_result the screen was opened with.
        assertEquals(1005, shadowOf(retry.get()).getResultIntent().getIntExtra("record_result", 0));

        ActivityController<FailureActivity> cancel = start(app);
        cancel.get().findViewById(R.id.tv_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel.get()).getResultCode());
        // Deletion is checked only after this screen is destroyed; the retry screen is never
        // destroyed, so the video survives until here.
        cancel.pause().stop().destroy();
        assertFalse(video.exists());
    }

    private static ActivityController<FailureActivity> start(Application app) {
        // Every screen gets the same extras: result 1005, its message, style 1 and serial
        // S-FAIL-1.
        Intent intent = new Intent(app, FailureActivity.class);
        intent.putExtra("record_result", 1005);
        intent.putExtra("msg", "OCR能力初始化失败");
        intent.putExtra("style", 1);
        intent.putExtra("serialNumber", "S-FAIL-1");
        return Robolectric.buildActivity(FailureActivity.class, intent).setup();
    }
}
