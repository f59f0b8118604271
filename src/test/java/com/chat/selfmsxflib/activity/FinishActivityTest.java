/*
 * Drives FinishActivity end to end. A business serial is first obtained through
 * DoubleRecordPresenter, and the three recording files are written to that serial's folder. The
 * screen is then launched with the serial and the test waits for its success view. Afterwards the
 * server is checked for this serial's synthesis and quality records, and the button must close the
 * screen with RESULT_OK.
 */
package com.chat.selfmsxflib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.chat.selfmsxflib.R;
import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.localrec.lib.mvp.DoubleRecordContract;
import com.pelnerex.localrec.lib.mvp.presenter.DoubleRecordPresenter;
import com.pelnerex.stub.recserver.RecordServer;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The upload screen SelfDoubleRecord opens after a local recording ends with 1000: the camera
 * video, the customer's and the TTS audio of the business go to the upload platform in chunks, the
 * quality status is set and the streams are synthesised; "完成" returns RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

    @Test
    public void uploadsTheRecordingOfTheBusiness() throws Exception {
        // Kept so the records the upload leaves behind can be read back for this serial at the
        // end.
        RecordServer server = RecordTestEnv.server();
        Application app = RecordTestEnv.init();
        String serial = businessSerial(app);
        // Set before the file paths below are asked for, so that the files land in this business's
        // folder.
        MsFileUtils.setSerialNumber(app, serial);
        // what the camera and the microphones left in the business folder
        write(MsFileUtils.getVideoName(), 3 * 1024 * 1024);
        write(MsFileUtils.getAudioPcmFilePath(), 32000);
        write(MsFileUtils.getTTSAudioPcmFilePath(), 16000);

        Intent intent = new Intent(app, FinishActivity.class);
        // serialNumber names the same business whose folder was just filled.
        intent.putExtra("serialNumber", serial);
        intent.putExtra("style", 1);
        intent.putExtra("idcardNumber", "110101199001011234");
        // setup() runs create, start, resume and visible, so whatever the screen begins on
        // creation is already running when the wait starts.
        ActivityController<FinishActivity> finish = Robolectric.buildActivity(FinishActivity.class, intent).setup();
        // The success view turning visible marks the end of the upload chain; the assertion fails
        // if await reports that this never happened.
        assertTrue(RecordTestEnv.await(() -> finish.get().findViewById(R.id.ll_success_view).getVisibility() == View.VISIBLE));

        // Both records are looked up by serial, so a serial that does not match the folder shows
        // up here as null.
        assertNotNull(server.getSynthesis(serial));
        assertNotNull(server.getQuality(serial));
        // The btn_business button is the 完成 of the class comment; tapping it must finish the
        // screen with RESULT_OK.
        finish.get().findViewById(R.id.btn_business).performClick();
        assertTrue(finish.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(finish.get()).getResultCode());
    }

    /**
     * SelfDoubleRecord's steps that give a business its serial number: an order, then the serial.
     */
    private static String businessSerial(Application app) throws Exception {
        // The view built by RecordTestEnv.presenterView stores the presenter's results in this
        // map, keyed by DoubleRecordContract constants; that is how the serial is read back.
        final Map<String, Object> results = new HashMap<>();
        DoubleRecordPresenter presenter = new DoubleRecordPresenter(app, RecordTestEnv.presenterView(results, new HashMap<String, Object>()));
        HashMap<String, String> type = new HashMap<>();
        type.put("type", "zz");
        // The answer arrives later, so the serial is read only after await sees
        // RESULT_CUSTOMER_SERIAL in the map.
        presenter.getCustomerSerial(type);
        assertTrue(RecordTestEnv.await(() -> results.containsKey(DoubleRecordContract.RESULT_CUSTOMER_SERIAL)));
        // String.valueOf gives "null" instead of throwing if the stored value is null.
        return String.valueOf(results.get(DoubleRecordContract.RESULT_CUSTOMER_SERIAL));
    }

    /**
     * Replaces any file at path with size zero bytes; try-with-resources closes the stream even if
     * write throws.
     */
    private static void write(String path, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[size]);
        }
    }
}
