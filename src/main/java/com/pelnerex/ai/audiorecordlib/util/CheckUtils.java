/*
 * Runs device checks for ambient noise, free external storage, battery state and network download
 * and upload speed, each reporting through its own callback interface. Noise is sampled on a
 * background thread that reads the microphone until a stop rule fires, then releases the recorder
 * and reports one level. Speed checks first store their callback, then start a download or upload
 * to create traffic, and a Timer compares this app's TrafficStats counters every 485 ms. Flags and
 * timers live in instance fields shared by these threads, and release() unregisters the battery
 * receiver and stops recording and both timers.
 */
package com.pelnerex.ai.audiorecordlib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.net.Md5Utils;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each check keeps its progress in fields of this instance, so starting the same check again on
 * one instance resets or shares that state.
 */
public class CheckUtils {
    private final static String TAG = "CheckUtils";
    private Context mContext;
    /**
     * True from battery receiver registration until the first broadcast arrives or release()
     * unregisters it.
     */
    private boolean mReceiverTag = false;   //广播接受者标识

    public CheckUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 噪音监控
     */

    AudioRecord mAudioRecord;
    /**
     * 8000 Hz with 16-bit PCM keeps each read short, and one reading is taken every pass.
     */
    static final int SAMPLE_RATE_IN_HZ = 8000;
    /**
     * Computed once when the class loads; the same number sizes the short array that each read
     * fills.
     */
    static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    /**
     * Loop flag for the sampling thread, checked once per pass, so clearing it ends the loop only
     * after the current pass.
     */
    boolean isGetVoiceRun;
    /**
     * Battery callback, replaced on each doElectricityInfo call and invoked by the receiver.
     */
    ElectricityCallback mCallbackEnvironment;

    /**
     * Only clears the flag; the sampling thread then releases the recorder and calls completeCheck
     * itself.
     */
    public void stopNoise() {
        isGetVoiceRun = false;
    }

    /**
     * A second call while sampling is running returns at once, leaving the first callback in
     * charge.
     */
    public void getNoiseLevel(final NoiseCallbcak callbcak) {
        if (isGetVoiceRun) {
            return;
        }
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        isGetVoiceRun = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first reading after startRecording is dropped, so it is neither counted nor
                // reported.
                boolean isSB = true;
                List<Double> mList = new ArrayList<>();
                mAudioRecord.startRecording();
                short[] buffer = new short[BUFFER_SIZE];
                int goodTimes = 0, bad1Times = 0;
                while (isGetVoiceRun) {
                    //r是实际读取的数据长度，一般而言r会小于buffersize
                    int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
                    long v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    for (int i = 0; i < buffer.length; i++) {
                        v += buffer[i] * buffer[i];
                    }
                    // 平方和除以数据总长度，得到音量大小。
                    double mean = v / (double) r;
                    // Mean power in decibels: if every sample has amplitude 1000, mean is
                    // 1,000,000 and m is 10·log10(10^6) = 60.
                    double m = 10 * Math.log10(mean);
                    if (isSB) {
                        isSB = false;
                        continue;
                    }
                    // goodTimes++ > 10 first holds on the 12th reading above 60 dB, which ends
                    // sampling and later forces a result of 61.
                    if (m > 60) {
                        if (goodTimes++ > 10) {
                            stopNoise();
                        }
                    } else if (m > 50) {
                        // Readings between 50 and 60 dB end sampling on the 17th such reading; the
                        // result is then the average of stored values.
                        if (bad1Times++ > 15) {
                            stopNoise();
                        }
                    }
                    // Only positive levels are stored, so a silent buffer, whose log10 of 0 is
                    // negative infinity, is reported to getNoiseSize but not averaged; the pass
                    // after the 21st stored value stops the loop.
                    if (mList.size() > 20) {
                        stopNoise();
                    } else {
                        if (m > 0) {
                            mList.add(m);
                        }
                        if (callbcak != null) {
                            callbcak.getNoiseSize(m);
                        }
                    }
                    try {
                        // About 100 ms between reads, so collecting 21 values takes a little over
                        // two seconds plus read time.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The recorder is released on this thread before any result is delivered.
                stopAudio();
                if (callbcak != null) {
                    if (goodTimes > 10) {
                        callbcak.completeCheck(61);
                    } else {
                        // If no positive level was stored, count is 0 and the division below
                        // yields NaN.
                        int count = mList.size();
                        double size = 0;
                        for (Double mm : mList) {
                            size += mm;
                        }
                        callbcak.completeCheck(size / count);
                    }
                }
            }
        }).start();
    }

    /**
     * 获取SD卡内存大小
     */
    private long getAvailableSize(String downloadFilePath) {
        // With no path given, the external storage root is measured. Example: 262144 free blocks
        // of 4096 bytes is 1073741824 bytes, returned as 1024 MB.
        StatFs statFs = new StatFs(downloadFilePath == null ? Environment.getExternalStorageDirectory().getAbsolutePath() : downloadFilePath);
        long blockSize = statFs.getBlockSize();
        long blockCavailable = statFs.getAvailableBlocks();
        long available = blockCavailable * blockSize;
        return available / 1024 / 1024;//得到sd卡，单位：MB
    }

    /**
     * 返回SD卡的大小
     */
    public long getSDAvailableSize() {
        long sSize = 0;
        // Returns 0 when external storage is not mounted rather than measuring it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sSize = getAvailableSize(Environment.getExternalStorageDirectory().toString());
        }
        return sSize;
    }

    /**
     * 电池电量
     */
    private BatteryReceiver receiver = null;
    private IntentFilter filter;

    /**
     * The callback is always replaced, but the receiver is registered only when none is pending,
     * so repeated calls before a broadcast share one registration.
     */
    public void doElectricityInfo(ElectricityCallback callback) {
        mCallbackEnvironment = callback;
        if (!mReceiverTag) {
            mReceiverTag = true;
            filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            receiver = new BatteryReceiver();
            mContext.registerReceiver(receiver, filter);    //注册监听
        }
    }

    public class BatteryReceiver extends BroadcastReceiver {
        /**
         * Level is a percentage by integer division, e.g. level 37 of scale 50 gives 74. A missing
         * plugged extra reads as -1, which counts as charging because only 0 means unplugged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取当前电量
            int level = intent.getExtras().getInt("level") * 100
                    / intent.getExtras().getInt("scale");
            //是否正在充电
            boolean isCharge = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) != 0;
            // The receiver unregisters itself on its first broadcast, so each doElectricityInfo
            // call yields one reading.
            if (mReceiverTag) {
                mReceiverTag = false;
                if (receiver != null) {
                    mContext.unregisterReceiver(receiver);  //取消接受者注册
                    receiver = null;
                }
            }
            if (mCallbackEnvironment != null) {
                mCallbackEnvironment.call(isCharge, level);
            }
        }
    }

    /**
     * 下载网速
     */
    private long lastTotalRxBytes;
    private long lastTxTimeStamp, lastRxTimeStamp;
    private Timer mRxTimer, mTxTimer;
    private TimerTask rxTask, txTask;
    private NetWorkCallback mRxNetWorkCallback, mTxNetWorkCallback;
    /**
     * Highest per-sample rates seen in the current run, in KB per second.
     */
    private float maxTxKbps, maxRxKbps;
    /**
     * Samples taken in the current run; a run completes on its 10th sample.
     */
    private int mCheckRxSpeedTimes = 0, mCheckTxSpeedTimes = 0;
    private boolean isDownload, isUp;
    /**
     * Folder where the test download is written as test.mp4.
     */
    private final String PATH = MsFileUtils.getRootFolder() + "/msxf/tts";
    private long lastTotalTxBytes;
    private String mTestUploadUrl;

    /**
     * 开启下载网速
     */
    public void startDownNetSpeed() {
        // Baseline counters in KB and time, taken before traffic starts so the first sample covers
        // the whole startup.
        lastTotalRxBytes = getTotalRxBytes();
        lastRxTimeStamp = System.currentTimeMillis();
        mCheckRxSpeedTimes = 0;
        maxRxKbps = 0;
        // stopRxTimer clears isDownload, so it must run before startDownlaod sets it back to true
        // or the new download would stop after its first read.
        stopRxTimer();
        startDownlaod();
        mRxTimer = new Timer();
        rxTask = new TimerTask() {
            public void run() {
                showRxNetSpeed();
            }
        };
        // The first sample comes after 1 s and then every 485 ms; the 10th sample ends the run at
        // about 1000 + 9·485 = 5365 ms.
        mRxTimer.schedule(rxTask, 1000, 485);
    }

    /**
     * 开启上行网速
     */
    public void startUpNetSpeed() {
        lastTotalTxBytes = getTotalTxBytes();
        lastTxTimeStamp = System.currentTimeMillis();
        mCheckTxSpeedTimes = 0;
        maxTxKbps = 0;
        // Stops any earlier run and cancels its upload request before a new upload starts.
        stopTxTimer();
        startUpload();
        mTxTimer = new Timer();
        txTask = new TimerTask() {
            public void run() {
                showTxNetSpeed();
            }
        };
        mTxTimer.schedule(txTask, 1000, 485);
    }


    private void startDownlaod() {
        isDownload = true;
        String url = getTestDownloadUrl();
        MsLog.d(TAG, "testDownloadUrl:" + url);
        downloadFile(url, "test.mp4");
    }

    private String getTestDownloadUrl() {
        String baseUrl = ChatConfig.getBaseUrl();
        String hostName = "https://";
        String filePath = "test-server.example/";
        if (TextUtils.isEmpty(baseUrl)) {
        } else {
            int index = baseUrl.indexOf("://");
            if (index > 0) {
                String afterScheme = baseUrl.substring(index + 3);
                hostName = baseUrl.substring(0, index + 3);
                int slashIndex = afterScheme.indexOf("/");
                if (slashIndex > 0) {
                    filePath = afterScheme.substring(0, slashIndex + 1);
                }
            }
        }
        return hostName + filePath + "0e3d0e4a0d5d4da5963e9e7617e8de101565841097849.mp4";
    }

    /**
     * 下载中断
     */
    private void cancelDownload() {
        isDownload = false;
    }

    /**
     * The thread only enqueues an asynchronous call; onResponse then runs on an OkHttp thread.
     */
    public void downloadFile(final String url, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Request request = new Request.Builder().url(url).tag("requestKey").build();
                Call call = new OkHttpClient().newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MsLog.e("DOWNLOAD", "faild");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[8192];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            is = response.body().byteStream();
                            response.body().contentLength();
                            // The folder is created if needed and any earlier copy of the file is
                            // replaced.
                            File file = new File(PATH);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File targetFile = new File(PATH, fileName);
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                            targetFile.createNewFile();
                            fos = new FileOutputStream(targetFile);
                            // Copying stops early once isDownload is cleared, so a stopped
                            // download leaves a partial file that is still flushed and kept.
                            while ((len = is.read(buf)) != -1 && isDownload) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                            MsLog.e("DOWNLOAD", "success");
                        } catch (Exception e) {
                            // On any error during the copy the partial file is deleted.
                            File targetFile = new File(PATH, fileName);
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                            MsLog.e("DOWNLOAD", "faild" + e.getMessage());
                        } finally {
                            MsLog.e("DOWNLOAD", "finally");
                            try {
                                if (is != null)
                                    is.close();
                            } catch (IOException e) {
                            }
                            try {
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The asset is copied into the cache file only the first time; later runs upload the existing
     * copy.
     */
    public void startUpload() {
        File file = new File(mContext.getCacheDir(), "test.jpg");
        if (!file.exists()) {
            try {
                InputStream is = mContext.getAssets().open("idCard/idcard_addr_ocr.mdl");
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[10240];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stored in a field so stopTxTimer can cancel this request using the MD5 of the URL as its
        // tag.
        mTestUploadUrl = ChatConfig.getBaseUrl() + "dataEx/merchant/checkBase/checkUpNet";
        Map<String, File> fileMap = new HashMap(1);
        fileMap.put("file", file);
        OkHttpUtils.getInstance().formPostUploadFile(mContext, mTestUploadUrl, new HashMap(), fileMap, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                MsLog.d(TAG, "startUpload:" + response);
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "startUpload:" + e.getMessage());
            }
        });
    }

    /**
     * 获取已接收流量，本应用不支持时取全部流量
     */
    private long getTotalRxBytes() {
        // Uses this app's UID counter, or the device-wide total when the per-UID counter is
        // unsupported, and converts bytes to KB.
        long bites = TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid);
        return (bites == TrafficStats.UNSUPPORTED ? TrafficStats.getTotalRxBytes() : bites) / 1024;//转为KB
    }

    /**
     * 获取已发送流量，本应用不支持时取全部流量
     */
    private long getTotalTxBytes() {
        long bites = TrafficStats.getUidTxBytes(mContext.getApplicationInfo().uid);
        return (bites == TrafficStats.UNSUPPORTED ? TrafficStats.getTotalTxBytes() : bites) / 1024;//转为KB
    }

    /**
     * 下载网速
     */
    private void showRxNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        // KB per second since the last sample: 600 KB over 485 ms gives 600·1000/485 ≈ 1237.
        float speed = ((float) (nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastRxTimeStamp));//毫秒转换
        // Losing the network mid-run stops the timer and reports failure with speed 0.
        if (getNetWorkType(mContext) == 4) {
            stopRxTimer();
            mRxNetWorkCallback.onComplete(false, 0);
            return;
        }
        if (speed > maxRxKbps) {
            maxRxKbps = speed;
        }
        // The 10th sample still updates the maximum, then reports completion and returns without a
        // progress call.
        if (mCheckRxSpeedTimes++ > 8) {
            stopRxTimer();
            if (mRxNetWorkCallback != null) {
                mRxNetWorkCallback.onComplete(true, (int) maxRxKbps);
                return;
            }
        }
        if (mRxNetWorkCallback != null) {
            mRxNetWorkCallback.callProcess((int) speed);
        }
        // Moving the baseline makes each sample cover one interval instead of the whole run.
        lastRxTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
    }

    /**
     * 上行网速
     */
    private void showTxNetSpeed() {
        long nowTotalTxBytes = getTotalTxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        // Same sampling as the download side, applied to the sent-bytes counter.
        float speed = ((float) (nowTotalTxBytes - lastTotalTxBytes) * 1000 / (nowTimeStamp - lastTxTimeStamp));//毫秒转换
        if (getNetWorkType(mContext) == 4) {
            stopTxTimer();
            mTxNetWorkCallback.onComplete(false, 0);
            return;
        }
        if (speed > maxTxKbps) {
            maxTxKbps = speed;
        }
        if (mCheckTxSpeedTimes++ > 8) {
            stopTxTimer();
            if (mTxNetWorkCallback != null) {
                mTxNetWorkCallback.onComplete(true, (int) maxTxKbps);
                return;
            }
        }
        if (mTxNetWorkCallback != null) {
            mTxNetWorkCallback.callProcess((int) speed);
        }
        lastTxTimeStamp = nowTimeStamp;
        lastTotalTxBytes = nowTotalTxBytes;
    }

    /**
     * The 4G and 2G values are not in speed order; callers compare against 4 to detect no network.
     */
    public static final int NETWORKTYPE_WIFI = 1;
    public static final int NETWORKTYPE_2G = 3;
    public static final int NETWORKTYPE_4G = 2;
    public static final int NETWORKTYPE_NONE = 4;

    /**
     * Returns -1 for a connected network whose type is neither WIFI nor MOBILE.
     */
    public int getNetWorkType(Context context) {
        int mNetWorkType = -1;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                mNetWorkType = NETWORKTYPE_WIFI;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                if (isFastMobileNetwork(context)) mNetWorkType = NETWORKTYPE_4G;
                else mNetWorkType = NETWORKTYPE_2G;
            }
        } else {
            mNetWorkType = NETWORKTYPE_NONE;
        }
        return mNetWorkType;
    }

    /**
     * Only LTE counts as fast, so every other mobile type is reported as 2G.
     */
    private boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
            return true;
        }
        return false;
    }

    /**
     * 下载网速
     */
    public void doDownNetWorkInfo(NetWorkCallback callback) {
        // The callback is stored before the network check because an offline device reports
        // failure through it right away.
        mRxNetWorkCallback = callback;
        if (getNetWorkType(mContext) == 4) {
            mRxNetWorkCallback.onComplete(false, 0);
            return;
        }
        startDownNetSpeed();
    }

    /**
     * 上行网速
     */
    public void doUpNetWorkInfo(NetWorkCallback callback) {
        // Same as the download check, using the upload callback and timer.
        mTxNetWorkCallback = callback;
        if (getNetWorkType(mContext) == 4) {
            mTxNetWorkCallback.onComplete(false, 0);
            return;
        }
        startUpNetSpeed();
    }

    /**
     * 释放资源
     */
    public void release() {
        //先解贴接受者
        if (mReceiverTag && receiver != null) {
            // Unregisters only while a registration is pending; a receiver that already fired has
            // unregistered itself.
            mContext.unregisterReceiver(receiver);  //取消接受者注册
            receiver = null;
        }
        // The flag is cleared and the recorder released here as well; stopAudio checks for null,
        // so a later call from the sampling thread finds nothing to release.
        stopNoise();
        stopAudio();
        stopRxTimer();
        stopTxTimer();
    }

    /**
     * Clearing isDownload ends the download copy loop at its next read; with no timer running,
     * nothing else happens.
     */
    public void stopRxTimer() {
        isDownload = false;
        if (mRxTimer != null) {
            mRxTimer.cancel();
            mRxTimer = null;
            if (rxTask != null) {
                rxTask.cancel();
                rxTask = null;
            }
        }
    }

    /**
     * The upload request is cancelled only when a timer was running and an upload URL has been
     * set.
     */
    public void stopTxTimer() {
        isUp = false;
        if (mTxTimer != null) {
            mTxTimer.cancel();
            mTxTimer = null;
            if (txTask != null) {
                txTask.cancel();
                txTask = null;
            }
            if (mTestUploadUrl != null) {
                OkHttpUtils.getInstance().cancelTag(Md5Utils.md5(mTestUploadUrl));
            }
        }
    }

    /**
     * Stop and release errors are caught and printed, so a recorder that fails to stop does not
     * reach the caller.
     */
    private void stopAudio() {
        try {
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onComplete reports false with 0 when there is no network, otherwise true with the peak KB
     * per second; callProcess receives each sample's rate.
     */
    public interface NetWorkCallback {
        void onComplete(boolean isEntry, int maxSpeed);

        void callProcess(int process);
    }

    /**
     * level is a whole percentage of the battery scale.
     */
    public interface ElectricityCallback {
        void call(boolean isCharge, int level);
    }

    /**
     * completeCheck receives the average of positive readings or 61 for a loud room; getNoiseSize
     * receives every reading after the first.
     */
    public interface NoiseCallbcak {
        void completeCheck(double db);

        void getNoiseSize(double db);
    }
}
