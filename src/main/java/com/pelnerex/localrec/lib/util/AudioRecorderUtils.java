/*
 * Records 16 kHz mono 16-bit microphone PCM on a background thread that startRecord launches once
 * init has built the AudioRecord. Each buffer read goes, in order, to the optional whole-session
 * PCM file, to the TTS helper as a byte count, and to captureAnswer. captureAnswer copies the
 * buffer into the answer file only between setStart(true) and setStart(false). mRecordLock keeps
 * the loop's read apart from stopRecord's release. The instance monitor keeps captureAnswer's
 * writes apart from setStart's open and close. stopRecord releases the AudioRecord, so init must
 * run again before the next startRecord.
 */
package com.pelnerex.localrec.lib.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.PcmToWavUtil;
import com.pelnerex.ai.commonlib.utils.Tools;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制期间的录音：整段写入 MsFileUtils.getAudioPcmFilePath()，同步给 TTSAudioRecordHelper 补齐静音；
 * setStart(true) 到 setStart(false) 之间的声音另存为回答音频 getAudioAnswerWavFilePath()，并回调音量
 */
public class AudioRecorderUtils {

    private static final String TAG = "AudioRecorderUtils";
    /**
     * The same rate goes to AudioRecord, to the TTS helper and to the WAV header, so the three
     * always agree.
     */
    public static final int FREQUENCY = 16000;//采样率
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Null before init and after stopRecord; the read loop checks it again under mRecordLock
     * before each read.
     */
    private AudioRecord mAudioRecord;
    private final Object mRecordLock = new Object();
    private int mBufferSize;
    /**
     * Volatile because the reader thread polls it while callers on other threads clear it.
     */
    private volatile boolean mIsRecording;
    private volatile boolean mIsStart;
    private boolean mIsWriteFile;
    /**
     * Wall-clock milliseconds at setStart(true); the volume callback reports time elapsed since
     * then.
     */
    private long mStartCaptureTime;
    /**
     * Open only between setStart(true) and setStart(false), and touched only while holding the
     * instance monitor.
     */
    private FileOutputStream mAnswerOut;
    private VolumeRateListener mVolumeRateListener;
    private TTSAudioRecordHelper mTTSAudioRecordHelper;

    /**
     * 录音开始后是否需要在TTS前补齐静音
     */
    public static boolean isDeviceNeedAddEmptyAudio() {
        return true;
    }

    public void setTTSAudioRecordHelper(TTSAudioRecordHelper helper) {
        mTTSAudioRecordHelper = helper;
    }

    public void init() {
        mBufferSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
        // getMinBufferSize returns a negative error code when it cannot compute a size; the
        // fallback 16000 / 10 * 2 = 3200 bytes holds 100 ms of 16-bit mono audio.
        if (mBufferSize <= 0) {
            mBufferSize = FREQUENCY / 10 * 2;
        }
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY, CHANNEL, ENCODING, mBufferSize);
        if (mTTSAudioRecordHelper != null) {
            mTTSAudioRecordHelper.setRecordSample(FREQUENCY);
        }
    }

    /**
     * @param isWriteFile 是否把整段录音写入文件
     */
    public void startRecord(boolean isWriteFile) {
        // Catches a missing init, a recorder already released by stopRecord, or a constructor that
        // left the recorder uninitialised.
        if (mAudioRecord == null || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            MsLog.e(TAG, "AudioRecord not initialized");
            return;
        }
        mIsWriteFile = isWriteFile;
        mAudioRecord.startRecording();
        // Set before the thread starts, so the loop's first while check already sees true.
        mIsRecording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, TAG).start();
    }

    private void readLoop() {
        byte[] buffer = new byte[mBufferSize];
        FileOutputStream out = null;
        try {
            if (mIsWriteFile) {
                // FileOutputStream without append truncates the previous session file; if it
                // cannot be opened, the outer catch logs the error and the loop never runs.
                out = new FileOutputStream(MsFileUtils.getAudioPcmFilePath());
            }
            while (mIsRecording) {
                int read;
                // The null check and the read share the lock with stopRecord's release, so the
                // loop never reads from a released recorder.
                synchronized (mRecordLock) {
                    if (!mIsRecording || mAudioRecord == null) {
                        break;
                    }
                    read = mAudioRecord.read(buffer, 0, buffer.length);
                }
                // Zero and negative error codes are skipped, and the loop keeps polling until
                // mIsRecording is cleared.
                if (read <= 0) {
                    continue;
                }
                if (out != null) {
                    out.write(buffer, 0, read);
                }
                if (mTTSAudioRecordHelper != null) {
                    mTTSAudioRecordHelper.writeEmptyAudio(read);
                }
                // An answer-file error is only logged, so the whole-session file keeps recording;
                // an error writing out ends the loop through the outer catch.
                try {
                    captureAnswer(buffer, read);
                } catch (IOException e) {
                    MsLog.e(TAG, "answer write error:" + e.getMessage());
                }
            }
        } catch (IOException e) {
            MsLog.e(TAG, "record error:" + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private synchronized void captureAnswer(byte[] buffer, int read) throws IOException {
        if (!mIsStart || mAnswerOut == null) {
            return;
        }
        mAnswerOut.write(buffer, 0, read);
        if (mVolumeRateListener != null) {
            // Drops an odd trailing byte so the volume sees whole 16-bit samples, e.g. read 3201
            // gives 3200 bytes.
            byte[] data = new byte[read - read % 2];
            System.arraycopy(buffer, 0, data, 0, data.length);
            double volume = Tools.calculateVolume(data);
            // Runs on the reader thread; e.g. 2500 ms after setStart(true) reports 2.5 seconds.
            mVolumeRateListener.updateVolumeRate((System.currentTimeMillis() - mStartCaptureTime) / 1000.0, volume);
        }
    }

    public void stopRecord() {
        // Cleared first so the loop exits after its current read; setStart(false) then closes the
        // answer file and writes its WAV.
        mIsRecording = false;
        setStart(false);
        if (mAudioRecord != null) {
            try {
                // Called outside mRecordLock so a read blocked inside the lock can return.
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                MsLog.e(TAG, "stop error:" + e.getMessage());
            }
            synchronized (mRecordLock) {
                // Waits for any read in progress; the null that follows makes the loop break.
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * 正在录音，可以采集回答
     */
    public boolean isCaptureAudio() {
        return mIsRecording;
    }

    public boolean isStart() {
        return mIsStart;
    }

    public void setStart(boolean start) {
        setStart(start, null);
    }

    /**
     * 开始或结束采集回答；结束时把回答转成WAV
     */
    public synchronized void setStart(boolean start, VolumeRateListener listener) {
        // Repeating the current state is ignored, so a second setStart(true) never truncates the
        // answer file being written.
        if (start == mIsStart) {
            return;
        }
        // If the file cannot be opened, mAnswerOut stays null: captureAnswer writes nothing and
        // the later stop skips the WAV conversion.
        mIsStart = start;
        if (start) {
            mVolumeRateListener = listener;
            mStartCaptureTime = System.currentTimeMillis();
            try {
                mAnswerOut = new FileOutputStream(MsFileUtils.getAudioAnswerPcmFilePath());
            } catch (IOException e) {
                MsLog.e(TAG, "answer file error:" + e.getMessage());
            }
        } else {
            mVolumeRateListener = null;
            if (mAnswerOut != null) {
                try {
                    mAnswerOut.close();
                } catch (IOException ignore) {
                }
                mAnswerOut = null;
                // The conversion runs on the caller's thread while holding the monitor, so the
                // reader thread waits at captureAnswer until it ends.
                new PcmToWavUtil(FREQUENCY, CHANNEL, ENCODING).copyWaveFile(MsFileUtils.getAudioAnswerPcmFilePath(),
                        MsFileUtils.getAudioAnswerWavFilePath());
            }
        }
    }

    /**
     * Called on the recording thread, not the main thread.
     */
    public interface VolumeRateListener {
        /**
         * @param elapsedTime 采集开始后的秒数
         * @param volume      当前音量，Tools.calculateVolume
         */
        void updateVolumeRate(double elapsedTime, double volume);
    }
}
