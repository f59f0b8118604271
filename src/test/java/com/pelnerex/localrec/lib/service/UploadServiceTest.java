/*
 * Runs the upload service over files written to the current recording folder, then checks what the
 * RecordServer received. setUp initialises the SDK. record() obtains a serial from the back end,
 * makes it the current serial so that MsFileUtils paths point to its folder, and writes the video
 * and PCM files. upload() describes those files in one UpFileEntity and runs the service's handler
 * on the test thread. Tests then wait until three things have happened: the synthesis request, the
 * quality report and the removal of the local video.
 */
package com.pelnerex.localrec.lib.service;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.localrec.lib.entity.UpFileEntity;
import com.pelnerex.localrec.lib.model.TTSBean2;
import com.pelnerex.stub.recserver.RecordServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Upload after recording: UpDataServiceNew hands the recording to UploadAVS, which signs in to the
 * upload platform, uploads each stream in 4 MB chunks, has them merged, reports the quality data
 * to the back end and asks for the streams to be synthesised into one video.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    private RecordServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = RecordTestEnv.server();
        mApp = RecordTestEnv.init();
        LinkedLogUtils.getLinkedId(mApp, new HashMap<String, String>(), null);
    }

    /**
     * A business serial number from the back end, and the recording files of that serial.
     */
    private String record(byte[] video) throws Exception {
        final String[] serial = new String[1];
        // The serial is the "data" field of the back end's response. A response that is not JSON
        // gives an empty serial; a failed call leaves it null, so the wait below fails.
        ApiManager.getCustomerSerial(mApp, new HashMap<String, String>(), new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    serial[0] = new JSONObject(response).optString("data");
                } catch (org.json.JSONException e) {
                    serial[0] = "";
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        assertTrue(RecordTestEnv.await(() -> serial[0] != null));
        // This must run before the path getters, because the video, audio and TTS paths below are
        // taken from the serial set here.
        MsFileUtils.setSerialNumber(mApp, serial[0]);
        write(MsFileUtils.getVideoName(), video);
        // 32100 bytes of zero PCM, whose length is checked again after upload.
        write(MsFileUtils.getAudioPcmFilePath(), new byte[32100]);
        write(MsFileUtils.getTTSAudioPcmFilePath(), new byte[16000]);
        return serial[0];
    }

    private static void write(String path, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }

    private void upload(String serial) {
        upload(serial, null);
    }

    private void upload(String serial, String customerId) {
        List<UpFileEntity> list = new ArrayList<>();
        UpFileEntity entity = new UpFileEntity();
        entity.setmSerialNumber(serial);
        entity.setCustomerId(customerId);
        entity.setDirPath(MsFileUtils.getCurrentFolder());
        entity.setScreenPath(MsFileUtils.getScreenName());
        entity.setVideoPath(MsFileUtils.getVideoName());
        entity.setAudioPath(MsFileUtils.getAudioPcmFilePath());
        entity.setTtsAudioPath(MsFileUtils.getTTSAudioPcmFilePath());
        // The sample rate is whatever TTSBean2 currently holds.
        entity.setTtsSampleRate(TTSBean2.sCurrentTTSSample);
        entity.setIdcardNumber("110101199001011234");
        entity.setSynthesisStyle(1);
        entity.setProcessStatus("1");
        list.add(entity);
        // startActionUpdata only starts the service. Robolectric records the intent without
        // running it, so the handler is invoked directly with that same intent.
        UpDataServiceNew.startActionUpdata(mApp, list);
        Intent intent = shadowOf(mApp).getNextStartedService();
        Robolectric.buildService(UpDataServiceNew.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void recordingIsUploadedInChunksAndSynthesised() throws Exception {
        // 9 MB plus 123 bytes splits into three 4 MB chunks: 4 MB, 4 MB, then 1 MB plus 123 bytes,
        // so the merge must join a short last chunk. Seed 7 gives the same bytes on every run.
        byte[] video = new byte[9 * 1024 * 1024 + 123];
        new Random(7).nextBytes(video);
        String serial = record(video);
        String videoPath = MsFileUtils.getVideoName();

        upload(serial);

        // The local video is deleted after a successful upload, so its absence, together with the
        // two server records, marks the end of the service's work.
        assertTrue(RecordTestEnv.await(() -> mServer.getSynthesis(serial) != null && mServer.getQuality(serial) != null
                && !new File(videoPath).exists()));
        JsonObject synthesis = mServer.getSynthesis(serial);
        assertEquals(1, synthesis.get("style").getAsInt());
        // The merged video on the server must equal the written bytes exactly.
        assertArrayEquals(video, mServer.getFile(synthesis.get("videoFileId").getAsString()));
        byte[] audio = mServer.getFile(synthesis.get("audioFileId").getAsString());
        assertEquals("RIFF", new String(audio, 0, 4, "US-ASCII"));
        // The uploaded audio is the 32100-byte PCM with a 44-byte header starting "RIFF" in front
        // of it.
        assertEquals(32100 + 44, audio.length);
        JsonObject quality = mServer.getQuality(serial);
        // The quality report's file list must name the uploaded video's id.
        assertTrue(quality.get("fileList").getAsString().contains(synthesis.get("videoFileId").getAsString()));
    }

    @Test
    public void qualityReportSendsTheCustomerIdAsGivenNextToTheFileList() throws Exception {
        String serial = record(new byte[2048]);
        // Brackets, double quotes and non-ASCII characters check that the id reaches the report
        // unaltered.
        String customerId = "[VIP] 客户\"王五\"";
        String videoPath = MsFileUtils.getVideoName();

        upload(serial, customerId);

        assertTrue("quality reported", RecordTestEnv.await(() -> mServer.getQuality(serial) != null
                && mServer.getSynthesis(serial) != null && !new File(videoPath).exists()));
        JsonObject quality = mServer.getQuality(serial);
        assertEquals(customerId, quality.get("customerId").getAsString());
        // fileList is sent as a JSON array inside a string, not as a nested object.
        assertTrue(quality.get("fileList").getAsString().startsWith("[{\"file"));
    }

    @Test
    public void refusedSignInKeepsTheRecordingForTheNextCheck() throws Exception {
        String serial = record(new byte[1024]);
        // A wrong secret makes the upload platform refuse the sign-in for this attempt.
        DoubleRecordConfig.setAVServiceInfo(mApp, mServer.getAbilityUrl(), RecordTestEnv.APP_ID, "wrong-secret", RecordTestEnv.SYS_CODE);

        upload(serial);
        // After 2 seconds nothing has been synthesised and the video is still on disk, kept for a
        // later attempt.
        RecordTestEnv.idle(2000);
        assertNull(mServer.getSynthesis(serial));
        assertTrue(new File(MsFileUtils.getVideoName()).exists());

        // the periodic check finds the saved recording and uploads it once the sign-in works
        DoubleRecordConfig.setAVServiceInfo(mApp, mServer.getAbilityUrl(), RecordTestEnv.APP_ID, RecordTestEnv.APP_SECRET, RecordTestEnv.SYS_CODE);
        // The check action looks for saved recordings. As with upload, its intent is run through
        // onHandleIntent directly.
        UpDataServiceNew.startActionCheck(mApp);
        Intent intent = shadowOf(mApp).getNextStartedService();
        Robolectric.buildService(UpDataServiceNew.class, intent).create().get().onHandleIntent(intent);
        assertTrue(RecordTestEnv.await(() -> mServer.getSynthesis(serial) != null));
    }
}
