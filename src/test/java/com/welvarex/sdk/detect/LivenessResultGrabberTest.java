/*
 * The tests run a blink-only liveness check so LivenessResultGrabber has a folder for its files,
 * then check what it writes there. It writes one serialized frame per addTask and the ids of the
 * selected frames as one line, and clearLivenessOnSD removes the whole folder. Video is recorded
 * by LFRecordVideo through Robolectric's ShadowMediaCodec, with an AVC encoder that copies its
 * input unchanged. That lets the file length be checked against the raw frame bytes.
 */
package com.welvarex.sdk.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.sdk.record.LFRecordVideo;
import com.welvarex.ui.LFLivenessBuilder;
import com.welvarex.ui.LFLivenessManager;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.enums.VideoType;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class LivenessResultGrabberTest {

    /**
     * Runs before each test. The main looper is idled after startDetect so that work posted there
     * has run before any test asks getVideoPath.
     */
    @Before
    public void startALivenessCheck() {
        // the check decides where its artefacts go
        ArrayList<LFLivenessMotion> motions = new ArrayList<>();
        motions.add(LFLivenessMotion.BLINK);
        LFLivenessManager.getInstance().startDetect(
                new LFLivenessBuilder(RuntimeEnvironment.getApplication()).setMotionList(motions), result -> { });
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void keepsTheFramesOfALivenessCheckOnDisk() throws Exception {
        LivenessFrame frame = new LivenessFrame(7, LFLivenessMotion.BLINK, new byte[]{1}, new byte[]{2}, null);
        // The file may appear after addTask returns, so the test polls up to 100 times at 20 ms,
        // about 2 s. It then waits 50 ms more so the write can finish before the file is read.
        LivenessResultGrabber.addTask(frame);
        File dir = new File(new File(LivenessResultGrabber.getVideoPath()).getParent());
        // The id is zero-padded to two digits: id 7 gives liveData_07.txt. The file sits under
        // analysis in the folder that holds the video.
        File saved = new File(dir, "analysis/liveData_07.txt");
        for (int i = 0; i < 100 && !saved.exists(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        // The file holds the frame as a Java serialized object, so reading back id 7 shows it is
        // the frame handed in.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved))) {
            assertEquals(7, ((LivenessFrame) in.readObject()).getId());
        }

        ArrayList<LivenessFrame> selected = new ArrayList<>();
        for (int id : new int[]{3, 5, 9}) {
            selected.add(new LivenessFrame(id, LFLivenessMotion.BLINK, null, null, null));
        }
        // Only the ids are written, in list order, joined by commas with no spaces or line end.
        // Ids 3, 5 and 9 give exactly 3,5,9.
        LivenessResultGrabber.writeSelectFrame(selected);
        assertEquals("3,5,9", new String(Files.readAllBytes(new File(dir, "liveData_select.txt").toPath()), StandardCharsets.UTF_8));

        LivenessResultGrabber.clearLivenessOnSD();
        // The folder itself is gone, not just emptied, with both the analysis files and the
        // selection file in it.
        assertFalse(dir.exists());
    }

    @Test
    public void recordsTheLivenessVideo() throws Exception {
        File video = new File(LivenessResultGrabber.getVideoPath());
        LFRecordVideo recorder = recordFiveFrames(video);
        assertEquals(video.getPath(), recorder.getVideoPath());
        // The encoder passes bytes through, so five frames of 384 bytes give at least 1920 bytes.
        // Anything written around the samples only adds to that, hence a lower bound.
        assertTrue(video.length() >= 5 * frame().length);
    }

    @Test
    public void waitsForTheSecondVideoAfterARestart() throws Exception {
        File first = new File(LivenessResultGrabber.getVideoPath());
        File second = new File(first.getParent(), "second.mp4");
        LFRecordVideo recorder = recordFiveFrames(first);
        byte[] nv21 = frame();
        // the next frame starts the second recording while the first muxer is still closing; the
        // camera's next frames come after the first video is closed
        recorder.setVideoFilePath(second.getPath());
        recorder.frameData(nv21);
        Thread.sleep(200);
        for (int i = 0; i < 4; i++) {
            recorder.frameData(nv21);
        }
        recorder.stopRecorder();
        assertEquals(second.getPath(), recorder.getVideoPath());
        // The second file must also reach 5 x 384 bytes, so the frame sent while the first muxer
        // was closing was kept, not dropped.
        assertTrue(second.length() >= 5 * nv21.length);
    }

    /** A 16x16 recorder on a pass-through AVC encoder that was handed five frames into video, then stopped. */
    private static LFRecordVideo recordFiveFrames(File video) {
        // The encoder is registered before LFRecordVideo is built so it is there when the recorder
        // looks for an AVC encoder. Its 1024-byte buffers hold one 384-byte frame with room to
        // spare.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        LFRecordVideo recorder = new LFRecordVideo(VideoType.LOW);
        recorder.setVideoFilePath(video.getPath());
        // Must match frame(): a 16x16 preview means NV21 frames of 384 bytes.
        recorder.setPreviewWidth(16);
        recorder.setPreviewHeight(16);
        byte[] nv21 = frame();
        for (int i = 0; i < 5; i++) {
            recorder.frameData(nv21);
        }
        recorder.stopRecorder();
        return recorder;
    }

    /** One grey NV21 frame of 16x16. */
    private static byte[] frame() {
        // NV21 is a full Y plane followed by interleaved V and U at quarter resolution: 16*16 +
        // 16*16/2 = 256 + 128 = 384 bytes.
        byte[] nv21 = new byte[16 * 16 * 3 / 2];
        Arrays.fill(nv21, (byte) 0x42);
        return nv21;
    }
}
