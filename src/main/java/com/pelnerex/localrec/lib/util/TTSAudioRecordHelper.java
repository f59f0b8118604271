/*
 * Writes TTS PCM audio to a file while keeping it time-aligned with a parallel microphone
 * recording. Each recorded chunk advances recordWritedCount, scaled to the TTS sample rate, and
 * writeEmptyAudio pads the file with zero bytes while no TTS is playing. The first writeTTS after
 * start() pads for the time elapsed since recording began. maybeInterrupt rewinds the file pointer
 * so that later TTS overwrites the cut-off tail. All mutating methods are synchronized on the
 * helper, and start() must open the file before any bytes are written.
 */
package com.pelnerex.localrec.lib.util;

import android.util.Log;

import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.localrec.lib.model.TTSBean2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class TTSAudioRecordHelper {
    private static final String TAG = "TTSAudioRecordHelper";

    /**
     * ttsSample is fixed at construction. recordSample is set later, and ratio sampleRate defaults
     * to 1.0 until setRecordSample is called.
     */
    private int ttsSample;
    private int recordSample;
    private double sampleRate;
    /**
     * Both counters are byte offsets in the TTS file's timeline. The record count is already
     * converted to TTS-rate bytes.
     */
    private long ttsWirtedCount;
    private long recordWritedCount;

    private RandomAccessFile raf;
    private long mStartRecordTime;

    private boolean isStartTTS;
    private int audioRecordSessionId = -1;

    /**
     * 构造器
     */
    public TTSAudioRecordHelper() {
        ttsSample = TTSBean2.sCurrentTTSSample;
        sampleRate = 1.0D;
    }

    public int getAudioRecordSessionId() {
        return audioRecordSessionId;
    }

    public void setAudioRecordSessionId(int audioRecordSessionId) {
        this.audioRecordSessionId = audioRecordSessionId;
    }

    /**
     * 设置录音采样率，并计算 tts 采样率与录音采样率之比
     *
     * @param sample 录音采样率
     */
    public void setRecordSample(int sample) {
        this.recordSample = sample;
        // For example, TTS at 16000 and recording at 48000 give 0.3333, so record bytes shrink to
        // a third when counted.
        sampleRate = ttsSample * 1.0D / recordSample;
        Log.i(TAG, "setRecordSample: sampleRate:" + sampleRate + ", recordSample:" + recordSample + ", ttsSample:" + ttsSample);
    }

    public synchronized boolean isStartTTS() {
        return isStartTTS;
    }

    public synchronized void setStartTTS(boolean startTTS) {
        Log.i(TAG, "setStartTTS:" + startTTS);
        isStartTTS = startTTS;
    }

    public synchronized void start() {
        Log.i(TAG, "start.");
        // Reopening first closes and resets the previous file. If opening fails, raf stays null
        // and every write is skipped.
        if (raf != null) {
            stop();
        }
        mStartRecordTime = System.currentTimeMillis();
        ttsWirtedCount = 0L;
        recordWritedCount = 0L;
        isStartTTS = false;
        try {
            raf = new RandomAccessFile(MsFileUtils.getTTSAudioPcmFilePath(), "rw");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void writeEmptyAudio(int bytes) {
        // Counts whole 16-bit samples: with 3840 bytes and ratio 0.3333, (int)1279.9 is 1279,
        // which rounds down to the even 1278.
        recordWritedCount += 2 * ((int) (bytes * sampleRate) / 2);
        if (isStartTTS) {
            return;
        }
        // TTS is ahead of the recording, so no padding is needed yet.
        if (ttsWirtedCount > recordWritedCount) {
            Log.w(TAG, "writeEmptyAudio, ttsWirtedCount:" + ttsWirtedCount + ", recordWritedCount:" + recordWritedCount);
            return;
        }

        int delayInByteCount = (int) (recordWritedCount - ttsWirtedCount);
        if (delayInByteCount > 0) {
            try {
                if (raf == null)
                    return;
                ttsWirtedCount += delayInByteCount;
                raf.write(new byte[delayInByteCount]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 写入tts的数据
     *
     * @param buffer
     */
    public synchronized void writeTTS(final byte[] buffer, int offset, int length) {
        if (!isStartTTS) { // 第一次写入
            isStartTTS = true;
            long passedMilliseconds = System.currentTimeMillis() - mStartRecordTime;
            // Elapsed milliseconds become seconds to four decimals times ttsSample. For example,
            // 1500 ms at 16000 gives 24000 samples, which is 48000 bytes.
            int count = BigDecimal.valueOf(passedMilliseconds).divide(BigDecimal.valueOf(1000), 4, RoundingMode.HALF_UP)
                    .multiply(BigDecimal.valueOf(ttsSample)).intValue();
            int ttsSampleInByte = 2 * count;
            Log.i(TAG, "writeTTS, ttsWirtedCount:" + ttsWirtedCount);
            Log.i(TAG, "writeTTS, ttsToBeSize:" + ttsSampleInByte);
            // 补齐从开始录音到第一次写入 tts 之间的静音
            if (AudioRecorderUtils.isDeviceNeedAddEmptyAudio() && ttsSampleInByte > ttsWirtedCount) {
                final int delayInByteCount = (int) (ttsSampleInByte - ttsWirtedCount);
                Log.i(TAG, "writeTTS, delayLength:" + delayInByteCount);
                try {
                    if (raf == null)
                        return;
                    ttsWirtedCount += delayInByteCount;
                    raf.write(new byte[delayInByteCount]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            if (raf == null)
                return;
            ttsWirtedCount += length;
            raf.write(buffer, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void maybeInterrupt() {
        Log.d(TAG, "maybeInterrupt, isStartTTS:" + isStartTTS);
        if (isStartTTS) {
            isStartTTS = false;
            try {
                // A 50 ms lead in 16-bit samples: at 16000 that is 2*(int)800, which is 1600
                // bytes.
                int offsetInBytes = 2 * (int) (ttsSample * 2 * 0.05 / 2);
                long interruptedPosition = recordWritedCount + offsetInBytes;
                // Rewinds only backwards. The file is not truncated, so later writes overwrite
                // from this point.
                if (raf != null && interruptedPosition < raf.getFilePointer()) {
                    ttsWirtedCount = interruptedPosition;
                    raf.seek(ttsWirtedCount);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also called from start() when a file is already open.
     */
    public synchronized void stop() {
        Log.i(TAG, "stop.");
        ttsWirtedCount = 0L;
        recordWritedCount = 0L;
        isStartTTS = false;
        try {
            if (raf != null) {
                raf.close();
                raf = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
