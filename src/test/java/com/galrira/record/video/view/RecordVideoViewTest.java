/*
 * Records with RecordVideoView under Robolectric's camera, codec and microphone shadows and checks
 * the files and audio frames it produces. Each test grants camera and microphone permissions,
 * registers camera 1, installs encoders that copy their input unchanged, and sets a microphone
 * source. It then puts the view in an activity and calls startPreview before recording, because
 * that call opens the camera. The first test reads the WAV header and first sample; the second
 * records video without sound and checks that audio frames still reach the callback.
 */
package com.galrira.record.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordVideoViewTest.ShadowSurfaceInputCodec.class)
public class RecordVideoViewTest {
    /**
     * Robolectric's codec has no input surface (the device's encoder makes one); give it a plain one
     * for the renderer to draw on.
     */
    @Implements(MediaCodec.class)
    public static class ShadowSurfaceInputCodec extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            // Each call returns a new Surface over a new SurfaceTexture.
            return new Surface(new SurfaceTexture(0));
        }
    }

    /**
     * A fresh folder for each test, deleted afterwards, so no files carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordsCameraVideoWithItsSoundIntoFiles() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        // Registered under id 1, the id later passed to startPreview.
        ShadowCamera.addCameraInfo(1, info);
        // One pass-through config serves both encoders: 64 KiB input and output buffers and a
        // codec that copies each input buffer to its output, so encoded bytes equal raw bytes.
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        // the microphone hears a constant level of 1000
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Writes 16-bit little-endian samples two bytes at a time; the i + 1 bound skips a
                // trailing odd byte.
                for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
                    // 1000 is 0x03E8, so the low byte is (byte) 1000 = -24 and the high byte is
                    // 1000 >> 8 = 3.
                    audioData[i] = (byte) 1000;
                    audioData[i + 1] = (byte) (1000 >> 8);
                }
                // Reports the whole request as read, even when an odd last byte was left
                // untouched.
                return sizeInBytes;
            }
        });

        Activity activity = Robolectric.setupActivity(Activity.class);
        RecordVideoView view = new RecordVideoView(activity);
        activity.setContentView(view);
        // Opens the camera, which is why getCamera must be non-null before recording starts.
        view.startPreview(1);
        assertNotNull(view.getCamera());

        File video = folder.newFile("video.mp4");
        File audio = folder.newFile("audio.wav");
        // The third argument is true here and false in the sound-less test below, where the audio
        // path is null.
        assertTrue(view.startRecordVideo(video.getPath(), audio.getPath(), true));
        // Real time lets the recording gather data before it is stopped.
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view.stopRecordVideo();

        // The WAV header is little-endian, so the buffer is read in that byte order.
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(audio.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // More than the 44 header bytes plus 1000 data bytes, so at least 500 samples were stored.
        assertTrue(wav.capacity() > 44 + 1000);
        // Offset 40 holds the data size, which must equal the file length minus the 44-byte
        // header; a 32044-byte file gives 32000.
        assertEquals(wav.capacity() - 44, wav.getInt(40));
        // Offset 24 holds the sample rate, which must be the configured one.
        assertEquals(RecordVideoConfig.INSTANCE.getAudioSampleRate(), wav.getInt(24));
        // The first sample after the header is the constant 1000 the source wrote, so samples were
        // stored unchanged.
        assertEquals(1000, wav.getShort(44));
        // The video is only checked for being non-empty.
        assertTrue(video.length() > 0);
    }

    @Test
    public void capturesSoundFramesWhileRecordingVideoWithoutSound() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A default CameraInfo under id 1.
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        // Only a video encoder is registered, since this recording is made without sound.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Leaves the buffer unchanged and reports it full, so the callback sees frame
                // sizes whatever the content.
                return sizeInBytes;
            }
        });

        Activity activity = Robolectric.setupActivity(Activity.class);
        RecordVideoView view = new RecordVideoView(activity);
        activity.setContentView(view);
        // CopyOnWriteArrayList, so adds from the recording side and the final read on the test
        // thread do not conflict.
        List<Integer> frames = new CopyOnWriteArrayList<>();
        view.setCallBack(new IRecordVideoView.CallBack() {
            @Override
            public void onError(int code) {
            }

            @Override
            public void onAudioFrame(byte[] data, int size) {
                frames.add(size);
            }

            @Override
            public void onPreviewFrame(byte[] data, int width, int height, int rotationAngle) {
            }
        });
        view.startPreview(1);
        assertTrue(view.startRecordVideo(folder.newFile("video.mp4").getPath(), null, false));
        // Frame capture is started separately from the video recording and is stopped before the
        // preview.
        view.startCaptureAudioFrame();
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view.stopCaptureAudioFrame();
        view.stopPreview();

        // Frames must arrive even though no sound file is written.
        assertFalse("no sound frames delivered", frames.isEmpty());
    }
}
