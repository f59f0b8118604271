/*
 * Captures microphone audio as raw 16-bit PCM on a background thread. It writes the samples to a
 * file and reports a volume for each buffer. When recording stops, it converts the file to WAV and
 * uploads it for speech recognition. Callers must call startRecordAndFile first. stopRecordAndFile
 * then ends capture, checks the PCM file, converts it, and passes the result to
 * OnAudioRecordListener as a pass/fail flag or an error code. The mIsRecord flag is the only
 * signal between the caller thread and the recording thread, and both threads share mAudioRecord
 * until stopRecord releases it.
 */
package com.pelnerex.ai.audiorecordlib.common;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.text.TextUtils;

import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.PcmToWavUtil;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.utils.Tools;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 试音录音：录到 pcm 文件并回调音量；结束时转成 wav 交给语音识别，
 * 识别文字含有约定词（如 "/同意/清楚/确认/" 中任一个）即试音通过
 */
public class AudioRecordFunc {

    private static final String TAG = "AudioRecordFunc";
    /**
     * 开始录音成功
     */
    public static final int SUCCESS = 1000;
    /**
     * 录音设备初始化失败（无权限或被占用）
     */
    public static final int E_STATE_RECODING = 1001;
    /**
     * 文件无法写入
     */
    public static final int E_FILE_ERROR = 1002;
    /**
     * 识别请求失败
     */
    public static final int E_ASR_ERROR = 1003;

    private final Context mContext;
    private final int mAudioSource;
    private final int mSampleRate;
    private final int mChannelConfig;
    private final String mPcmPath;
    private final String mWavPath;
    private AudioRecord mAudioRecord;
    private int mBufferSize;
    /**
     * The caller thread writes this flag and the recording thread polls it, so it is volatile;
     * clearing it is what ends the read loop.
     */
    private volatile boolean mIsRecord;
    private Thread mRecordThread;
    private OnAudioRecordListener mOnAudioRecordListener;
    private OnVolumeChange mOnVolumeChange;

    /**
     * @param audioSource   MediaRecorder.AudioSource
     * @param sampleRate    采样率
     * @param channelConfig AudioFormat 声道配置
     * @param pcmPath       录音 pcm 文件
     * @param wavPath       转换后的 wav 文件
     */
    public AudioRecordFunc(Context context, int audioSource, int sampleRate, int channelConfig, String pcmPath, String wavPath) {
        // Keeps the application context instead of the one passed in, so an Activity handed to the
        // constructor is not held here.
        mContext = context.getApplicationContext();
        mAudioSource = audioSource;
        mSampleRate = sampleRate;
        mChannelConfig = channelConfig;
        mPcmPath = pcmPath;
        mWavPath = wavPath;
    }

    public void setOnAudioRecordListener(OnAudioRecordListener listener) {
        mOnAudioRecordListener = listener;
    }

    public void setOnvVolumeChange(OnVolumeChange onVolumeChange) {
        mOnVolumeChange = onVolumeChange;
    }

    /**
     * 开始录音
     *
     * @return SUCCESS 或错误码
     */
    public int startRecordAndFile() {
        // A second start while recording is refused with the same code as a device failure, and
        // the running capture is left untouched.
        if (mIsRecord) {
            return E_STATE_RECODING;
        }
        // The stream is opened before the device, so a file error returns without touching the
        // microphone. After this point every failure path must close the stream; on success the
        // recording thread owns it and closes it.
        final FileOutputStream out;
        try {
            File pcm = new File(mPcmPath);
            // Creates any missing parent directories. The result of mkdirs is not checked, so a
            // directory that could not be made shows up as an IOException from the
            // FileOutputStream constructor.
            if (pcm.getParentFile() != null) {
                pcm.getParentFile().mkdirs();
            }
            out = new FileOutputStream(pcm);
        } catch (IOException e) {
            MsLog.e(TAG, "pcm file error:" + e.getMessage());
            return E_FILE_ERROR;
        }
        mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for unsupported parameters. The fallback
        // is sample rate / 10 * 4 bytes, so 16000 Hz gives 1600 * 4 = 6400 bytes.
        if (mBufferSize <= 0) {
            mBufferSize = mSampleRate / 10 * 4;
        }
        try {
            mAudioRecord = new AudioRecord(mAudioSource, mSampleRate, mChannelConfig, AudioFormat.ENCODING_PCM_16BIT, mBufferSize);
            mAudioRecord.startRecording();
        } catch (Exception e) {
            MsLog.e(TAG, "AudioRecord error:" + e.getMessage());
            // releaseRecord accepts an AudioRecord that never started, because it catches the
            // IllegalStateException from stop().
            closeQuietly(out);
            releaseRecord();
            return E_STATE_RECODING;
        }
        // startRecording can return without throwing and still leave the device idle, so the state
        // is checked explicitly before the thread is created.
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            closeQuietly(out);
            releaseRecord();
            return E_STATE_RECODING;
        }
        // Set before the thread starts so that its first loop check sees true.
        mIsRecord = true;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[mBufferSize];
                try {
                    while (mIsRecord) {
                        int read = mAudioRecord.read(buffer, 0, buffer.length);
                        // A zero or negative read is skipped, and the loop reads again for as long
                        // as mIsRecord stays true.
                        if (read <= 0) {
                            continue;
                        }
                        out.write(buffer, 0, read);
                        if (mOnVolumeChange != null) {
                            // Trims to an even byte count so only whole 16-bit samples reach the
                            // volume calculation; a read of 1283 bytes gives 1282.
                            byte[] data = new byte[read - read % 2];
                            System.arraycopy(buffer, 0, data, 0, data.length);
                            mOnVolumeChange.onChange(Tools.calculateVolume(data));
                        }
                    }
                } catch (IOException e) {
                    MsLog.e(TAG, "write pcm error:" + e.getMessage());
                } finally {
                    // Closes the stream whether the loop ended normally or on a write error, which
                    // lets stopRecordAndFile read a finished file.
                    closeQuietly(out);
                }
            }
        }, TAG);
        mRecordThread.start();
        return SUCCESS;
    }

    /**
     * 停止录音并识别；识别文字包含 compareInfo 中以 "/" 分隔的任一词即为通过
     */
    public void stopRecordAndFile(final String compareInfo) {
        // Stopping first waits up to one second for the writer thread, so the PCM file is normally
        // closed before its length is checked and it is converted.
        stopRecord();
        File pcm = new File(mPcmPath);
        // A missing or zero-length file means nothing was captured; the listener gets E_FILE_ERROR
        // and no request is sent.
        if (!pcm.exists() || pcm.length() == 0) {
            if (mOnAudioRecordListener != null) {
                mOnAudioRecordListener.onFailure(E_FILE_ERROR, "录音文件为空");
            }
            return;
        }
        new PcmToWavUtil(mSampleRate, mChannelConfig, AudioFormat.ENCODING_PCM_16BIT).pcmToWav(mPcmPath, mWavPath);
        HashMap<String, String> params = new HashMap<>();
        params.put("allowFailTimes", "3");
        params.put("applicationChannel", "1");
        params.put("atomServiceBid", "1003");
        params.put("failTimes", "0");
        params.put("customerSerialNumber", "-1");
        params.put("merchantCode", "-1");
        params.put("nodeBid", "-1");
        params.put("processBid", "-1");
        params.put("productBid", "-1");
        params.put("norder", "-1");
        params.put("corder", "-1");
        params.put("ctype", "1");
        params.put("isGlobal", "1");
        params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        // Only the rate is mapped here: 8000 Hz sends "2", and every other rate sends "1".
        params.put("data[sampleRate]", mSampleRate == 8000 ? "2" : "1");
        params.put("data[codec]", "2");
        HashMap<String, File> files = new HashMap<>();
        files.put("data[file]", new File(mWavPath));
        ApiManager.ocr(mContext, params, files, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stays empty when the body is not JSON, when code is not 200, or when data is
                // absent; the match check below then reports false instead of an error.
                String asrText = "";
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code") == 200 && json.optJSONObject("data") != null) {
                        asrText = json.optJSONObject("data").optString("asrText");
                    }
                } catch (Exception e) {
                    MsLog.e(TAG, "asr result error:" + e.getMessage());
                }
                MsLog.d(TAG, "asr text:" + asrText);
                boolean matched = false;
                if (!TextUtils.isEmpty(asrText) && compareInfo != null) {
                    // "/同意/清楚/确认/" splits into "", "同意", "清楚", "确认". Empty words are skipped
                    // because every text contains "", so without the check any recognised text
                    // would pass.
                    for (String word : compareInfo.split("/")) {
                        if (!TextUtils.isEmpty(word) && asrText.contains(word)) {
                            matched = true;
                            break;
                        }
                    }
                }
                // A reply that parses but has no matching text still arrives here as
                // onSuccess(false), not as onFailure.
                if (mOnAudioRecordListener != null) {
                    mOnAudioRecordListener.onSuccess(matched);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Errors reported by ApiManager are passed on as E_ASR_ERROR, together with the
                // exception message.
                if (mOnAudioRecordListener != null) {
                    mOnAudioRecordListener.onFailure(E_ASR_ERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * 停止录音，不识别
     */
    public void stopRecord() {
        // Works when no recording is running: the thread is null and releaseRecord skips a null
        // AudioRecord. The join is capped at 1000 ms, and the device is released after it.
        mIsRecord = false;
        if (mRecordThread != null) {
            try {
                mRecordThread.join(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the calling thread can still see that it was
                // interrupted.
                Thread.currentThread().interrupt();
            }
            mRecordThread = null;
        }
        releaseRecord();
    }

    /**
     * stop() throws IllegalStateException on a record that never started; catching it lets
     * release() still run and the field still be cleared.
     */
    private void releaseRecord() {
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                MsLog.e(TAG, "stop error:" + e.getMessage());
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    private static void closeQuietly(FileOutputStream out) {
        try {
            out.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * Callbacks from stopRecordAndFile: onSuccess means recognition answered, with true only when
     * a word matched; onFailure carries E_FILE_ERROR or E_ASR_ERROR.
     */
    public interface OnAudioRecordListener {
        /**
         * @param result 识别结果是否含约定词
         */
        void onSuccess(boolean result);

        void onFailure(int code, String msg);
    }

    /**
     * Receives the value from Tools.calculateVolume once per non-empty buffer, on the recording
     * thread.
     */
    public interface OnVolumeChange {
        void onChange(double volume);
    }
}
