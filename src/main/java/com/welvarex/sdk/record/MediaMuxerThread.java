/*
 * Records camera preview frames to an MP4 file on its own thread. A producer calls begin once with
 * the frame size, then frame for each NV21 buffer, then end. frame only queues the buffer. The
 * thread drains the queue into an H.264 encoder, sends an end-of-stream marker once end was called
 * and the queue is empty, and writes the encoded samples to the muxer until the encoder reports
 * end of stream. The ending flag and the bounded queue are the only state the two threads share.
 */
package com.welvarex.sdk.record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.welvarex.ui.enums.VideoType;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Encodes NV21 preview frames to H.264 on its own thread and muxes them into an MP4 file. The
 * callback fires once the file is closed (or the recording failed), so waiters are always released.
 */
public class MediaMuxerThread extends Thread {
    private static final String TAG = "MediaMuxerThread";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Timestamps are computed from this fixed rate, not from capture times, so the file plays at
     * 15 fps whatever rate frames actually arrived at.
     */
    private static final int FRAME_RATE = 15;
    /**
     * Encoder buffer waits are 10 000 µs, that is 10 ms.
     */
    private static final long TIMEOUT_US = 10000;

    private final String path;
    private final VideoType videoType;
    /**
     * At most 30 frames wait at once, which is 2 seconds at 15 fps. offer returns false instead of
     * blocking, so a slow encoder costs dropped frames, not a stalled camera thread.
     */
    private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>(30);
    /**
     * volatile makes end() on the producer thread visible to the encoding loop, which re-reads the
     * flag on each pass.
     */
    private volatile boolean ending;
    private int width;
    private int height;
    private MediaMuxerCallback mediaMuxerCallback;

    public interface MediaMuxerCallback {
        void onFinishMediaMutex(String path);
    }

    public MediaMuxerThread(String path, VideoType videoType) {
        super(TAG);
        this.path = path;
        this.videoType = videoType;
    }

    public void setMediaMuxerCallback(MediaMuxerCallback callback) {
        this.mediaMuxerCallback = callback;
    }

    /**
     * width and height are written before start(), so the new thread sees them. A second call
     * throws IllegalThreadStateException, because a Thread can be started only once.
     */
    public void begin(int width, int height) {
        this.width = width;
        this.height = height;
        start();
    }

    /**
     * Frames that come while the queue is full are dropped.
     */
    public void frame(byte[] data) {
        // Frames are ignored once end() has run, when recording is off, or when the buffer is
        // null. This keeps the queue from growing after the end-of-stream decision.
        if (!ending && videoType != VideoType.NO && data != null) {
            frames.offer(data);
        }
    }

    public void end() {
        ending = true;
    }

    @Override
    public void run() {
        if (videoType != VideoType.NO) {
            try {
                encode();
            } catch (Exception e) {
                Log.e(TAG, "record failed: " + e.getMessage());
            }
        }
        if (mediaMuxerCallback != null) {
            mediaMuxerCallback.onFinishMediaMutex(path);
        }
    }

    private void encode() throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // The bit rate is pixels × 6 for HIGH and pixels × 2 otherwise. For 640×480 that is 1 843
        // 200 bps HIGH and 614 400 bps LOW.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * (videoType == VideoType.HIGH ? 6 : 2));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // One key frame per second of video.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec codec = MediaCodec.createEncoderByType(MIME);
        MediaMuxer muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The encoder must be configured before start(). The muxer itself is started only later,
        // once the encoder reports its output format.
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        long frameIndex = 0;
        boolean inputDone = false;
        boolean outputDone = false;
        try {
            // Each pass feeds at most one input frame, then collects at most one output buffer.
            // The loop ends only when the end-of-stream flag comes out of the encoder.
            while (!outputDone) {
                if (!inputDone) {
                    // The short poll lets the loop return to draining output even when no frame
                    // arrives.
                    byte[] nv21 = frames.poll(10, TimeUnit.MILLISECONDS);
                    // A buffer is requested either for a real frame or, once end() was called and
                    // the queue is empty, for the end-of-stream marker. With nothing queued and no
                    // end yet, the pass only drains output.
                    if (nv21 != null || ending && frames.isEmpty()) {
                        int index = codec.dequeueInputBuffer(TIMEOUT_US);
                        // When no input buffer frees up within the timeout, the polled frame is
                        // not queued, and because it was already taken from the queue it is lost.
                        if (index >= 0) {
                            // Presentation time comes from the count of frames queued so far. For
                            // example, frame 3 is at 3 × 1 000 000 / 15 = 200 000 µs.
                            long ptsUs = frameIndex * 1000000L / FRAME_RATE;
                            if (nv21 == null) {
                                // An empty buffer carrying the end-of-stream flag tells the
                                // encoder that no more input follows, so it flushes and later
                                // emits its own end-of-stream output.
                                codec.queueInputBuffer(index, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                ByteBuffer input = codec.getInputBuffer(index);
                                input.clear();
                                input.put(toNv12(nv21));
                                // The NV12 copy has the same length as the NV21 input, so
                                // nv21.length is the byte count of what was put.
                                codec.queueInputBuffer(index, 0, nv21.length, ptsUs, 0);
                                frameIndex++;
                            }
                        }
                    }
                }
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The track can be added only once the encoder reports its real output format.
                    // The muxer must be started before any writeSampleData call.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(out);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec-config buffers carry stream parameters that the muxer already has
                        // from the output format, so their size is zeroed to skip writing them as
                        // a sample.
                        info.size = 0;
                    }
                    // Samples are written only after the track exists, so output arriving before
                    // the format change is dropped.
                    if (info.size > 0 && track >= 0) {
                        muxer.writeSampleData(track, output, info);
                    }
                    // Every dequeued output buffer is handed back to the encoder, whether or not
                    // it was written.
                    codec.releaseOutputBuffer(out, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
        } finally {
            codec.stop();
            codec.release();
            // MediaMuxer.stop fails on a muxer that was never started, so it is called only when a
            // track was added, which is also when start was called.
            if (track >= 0) {
                muxer.stop();
            }
            muxer.release();
        }
    }

    /**
     * NV21 stores V before U in the chroma plane; the encoder's semi-planar format wants U first.
     */
    private byte[] toNv12(byte[] nv21) {
        // The clone keeps the luma plane unchanged. Only the interleaved chroma bytes after it are
        // swapped in pairs.
        byte[] nv12 = nv21.clone();
        int ySize = width * height;
        // For example, a 4×2 frame has ySize 8 and length 12, so the pairs at bytes 8–9 and 10–11
        // are swapped. The i + 1 bound keeps a trailing odd byte from being read past the end.
        for (int i = ySize; i + 1 < nv12.length; i += 2) {
            nv12[i] = nv21[i + 1];
            nv12[i + 1] = nv21[i];
        }
        return nv12;
    }
}
