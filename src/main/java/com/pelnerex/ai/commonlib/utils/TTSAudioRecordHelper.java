/*
 * Writes a PCM file that lines up text-to-speech audio with a recording timeline, at 2 bytes per
 * sample and the TTS sample rate. Callers open the file with start, report recorded chunks through
 * writeEmptyAudio, feed TTS bytes through writeTTS, flag a possible interruption with
 * maybeInterrupt, and close with stop. The counters recordWritedCount and ttsWirtedCount track how
 * far each timeline has reached. Whenever TTS is idle and the file lags behind, zeros fill the
 * gap. All file access and counter updates happen inside synchronized methods.
 */
package com.pelnerex.ai.commonlib.utils;

import android.util.Log;

import com.pelnerex.ai.commonlib.config.ChatConfig;

import java.io.IOException;
import java.io.RandomAccessFile;

public class TTSAudioRecordHelper {
    private static final String TAG = "TTSAudioRecordHelper";
    private int ttsSample;
    private int recordSample;
    private RandomAccessFile raf;
    private long ttsWirtedCount;
    private long recordWritedCount;
    private boolean isStartTTS;
    private int audioRecordSessionId = -1;
    /**
     * Ratio of the TTS rate to the record rate, used to convert record byte counts into file
     * bytes. It stays 1 until setRecordSample is called.
     */
    private double sampleRate = 1;

    public TTSAudioRecordHelper() {
        // A config value of "1" selects 8000 Hz; anything else, including null, selects 16000 Hz.
        if ("1".equals(ChatConfig.apiAudioSampleRate)) {
            ttsSample = 8000;
        } else {
            ttsSample = 16000;
        }
    }

    public int getAudioRecordSessionId() {
        return audioRecordSessionId;
    }

    public void setAudioRecordSessionId(int audioRecordSessionId) {
        this.audioRecordSessionId = audioRecordSessionId;
    }

    public void setRecordSample(int recordSample) {
        this.recordSample = recordSample;

        // Example: TTS at 16000 Hz and recording at 48000 Hz give a ratio of 0.333…, so each
        // recorded byte counts as a third of a file byte.
        sampleRate = ttsSample * 1d / recordSample;
        Log.i(TAG, "setRecordSample: sampleRate:" + sampleRate + ", recordSample:" + this.recordSample + ", ttsSample:" + this.ttsSample);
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
        // Calling start again closes the earlier file and clears the counters first.
        if (raf != null) {
            stop();
        }
        ttsWirtedCount = 0;
        recordWritedCount = 0;
        isStartTTS = false;

        try {
            // If opening fails, raf stays null and every later write is skipped.
            raf = new RandomAccessFile(MsFileUtils.getTTSAudioPcmFilePath(), "rw");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入空字节
     *
     * @param size
     */
    public synchronized void writeEmptyAudio(int size) {
        // Scaled sizes are rounded down to an even count to keep 2-byte samples aligned. With a
        // ratio of 0.333…, a 3841-byte chunk gives 1280.
        int len = (int) (size * sampleRate);
        len = len / 2 * 2;
        // The record counter advances even while TTS plays, so once TTS stops, the next call pads
        // the file up to the current record position.
        recordWritedCount += len;

        if (isStartTTS) {
            return;
        }
        // When TTS has run ahead of the recording, no silence is written until the recording
        // catches up.
        if (ttsWirtedCount > recordWritedCount) {
            Log.w(TAG, "writeEmptyAudio, ttsWirtedCount:" + ttsWirtedCount + ", recordWritedCount:" + recordWritedCount);
            return;
        }
        len = (int) (recordWritedCount - ttsWirtedCount);
        if (len > 0) {
            try {
                if (raf != null) {
                    ttsWirtedCount += len;
                    raf.write(new byte[len], 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void writeTTS(byte[] data, int start, int length) {
        if (!isStartTTS) {
            isStartTTS = true;
            // The first chunk after an idle period is preceded by 0.15 s of silence: 16000 × 2 ×
            // 0.15 = 4800 bytes, or 2400 bytes at 8000 Hz.
            int len = (int) (ttsSample * 2 * 0.15);
            len = len / 2 * 2;
            Log.i(TAG, "writeTTS, delayLength:" + len);
            try {
                if (raf != null) {
                    ttsWirtedCount += len;
                    raf.write(new byte[len], 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (raf != null) {
                ttsWirtedCount += length;
                raf.write(data, start, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否可能打断了
     */
    public synchronized void maybeInterrupt() {
        Log.d(TAG, "maybeInterrupt, isStartTTS:" + isStartTTS);
        if (isStartTTS) {
            isStartTTS = false;

            try {
                // Rewinds to 0.05 s past the record position, 1600 bytes at 16000 Hz, so the
                // unplayed TTS gets overwritten. Nothing is done when no file is open.
                long newTTSWirtedCount = (int) (ttsSample * 2 * 0.05);
                newTTSWirtedCount = newTTSWirtedCount / 2 * 2;
                newTTSWirtedCount += recordWritedCount;
                // The seek only moves backwards. If the file pointer is already at or before the
                // target, the counters and the position stay as they are.
                if (raf != null && newTTSWirtedCount < raf.getFilePointer()) {
                    ttsWirtedCount = newTTSWirtedCount;
                    raf.seek(newTTSWirtedCount);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void stop() {
        Log.i(TAG, "stop.");
        ttsWirtedCount = 0;
        recordWritedCount = 0;
        isStartTTS = false;

        try {
            if (raf != null) {
                // Clearing raf makes later writes no-ops until start runs again.
                raf.close();
                raf = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
