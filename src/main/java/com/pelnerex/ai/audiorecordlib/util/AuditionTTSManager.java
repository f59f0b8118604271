/*
 * Turns a fixed set of reminder prompts into speech-rate-adjusted audio files under the test TTS
 * folder. Each prompt is first posted to the TTS service to get a file id, then downloaded under
 * its _speed name. Up to DOWN_COUNTS request chains run on their own threads. Every success or
 * failure ends in nextTTS, which starts the next pending item or counts the chain as finished.
 * When all chains finish, failed items are retried in up to three more rounds. A complete round
 * renames the files to their plain names and reports success to the listener. The work lists and
 * counters are shared across threads and are updated inside the instance monitor.
 */
package com.pelnerex.ai.audiorecordlib.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditionTTSManager {
    public static final String TAG = "AuditionTTSManager";
    /**
     * getTTS and copy iterate these entries. Each key is the downloaded file name and each value
     * is the text sent for synthesis.
     */
    public static HashMap<String, String> RemindTTS_MAP_SPEED = new HashMap<String, String>();//兼容语速的tts
    /**
     * Its keys are exactly the names that copy produces by removing "_speed" from the keys of
     * RemindTTS_MAP_SPEED.
     */
    public static HashMap<String, String> RemindTTS_MAP = new HashMap<String, String>();//tts
    /**
     * The number of chains run in parallel; syncDownFile lowers it to the item count when fewer
     * items are queued.
     */
    private static int DOWN_COUNTS = 4;
    private Context mContext;
    private DownTTSListener mDownTTSListener;
    private String PATH = "";//下载存放路径
    /**
     * Index of the next item in fileContents to start; syncDownFile sets it just past the first
     * batch.
     */
    private volatile int mCurrentLocation = 0;//目前下载指针位置

    /**
     * fileNames.get(i) and fileContents.get(i) always describe the same item, so the two lists
     * must be changed together.
     */
    public ArrayList<String> fileNames = new ArrayList<>();//用语名称
    public ArrayList<String> fileContents = new ArrayList<>();//  用语库用语请求数据

    /**
     * Failed pairs collected during a round; reDownFile moves them into the work lists for the
     * next round.
     */
    public ArrayList<String> fileNamesError = new ArrayList<>();//用语名称
    public ArrayList<String> fileContentsError = new ArrayList<>();//  用语库用语请求数据

    private volatile int mDownCount = 0;//已经下载的数量
    /**
     * Each chain increments this once, when nextTTS finds no item left to start.
     */
    private volatile int mFinishCount = 0;//已结束的下载线程数量，达到DOWN_COUNTS说明本轮全部结束

    /**
     * Reset only in reset(), so the limit of three retries covers the whole getTTS call rather
     * than each round.
     */
    private int mRedownCount = 0;//重新下载的次数


    static {
        RemindTTS_MAP_SPEED.put("local_tts_portrait_001_speed.mp3", "抱歉，没有听清楚，请您重新回答");
        RemindTTS_MAP_SPEED.put("local_tts_portrait_002_speed.mp3", "身份认证识别失败");
        RemindTTS_MAP_SPEED.put("local_tts_portrait_003_speed.mp3", "语音播报失败，请重试");
        RemindTTS_MAP_SPEED.put("local_tts_portrait_004_speed.mp3", "根据监管部门的要求，为保障您的权益，现对销售过程进行录音录像，您是否同意？");
        RemindTTS_MAP_SPEED.put("local_tts_portrait_005_speed.mp3", "您可以回答：同意，清楚，确认");
        RemindTTS_MAP.put("local_tts_portrait_001.mp3", "抱歉，没有听清楚，请您重新回答");
        RemindTTS_MAP.put("local_tts_portrait_002.mp3", "身份认证识别失败");
        RemindTTS_MAP.put("local_tts_portrait_003.mp3", "语音播报失败，请重试");
        RemindTTS_MAP.put("local_tts_portrait_004.mp3", "根据监管部门的要求，为保障您的权益，现对销售过程进行录音录像，您是否同意？");
        RemindTTS_MAP.put("local_tts_portrait_005.mp3", "您可以回答：同意，清楚，确认");

    }

    public AuditionTTSManager() {

    }

    /**
     * The context goes to every API call and is cast to Activity in nextTTS, so it has to be an
     * Activity.
     */
    public AuditionTTSManager(Context context) {
        this.mContext = context;
        PATH = MsFileUtils.getTestTtsFolder();
    }

    /**
     * 启动下载处理
     */
    public void getTTS(boolean isForce) {
        // Clears the lists and counters left over from an earlier call. The listener must already
        // be set, because several paths below call it without a null check.
        reset();
        Iterator it = RemindTTS_MAP_SPEED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            // Unless isForce is set, an entry is queued only when its _speed file is absent under
            // PATH.
            if (!isForce && new File(PATH + File.separator + key).exists()) {
                MsLog.e("data", "add remind tts exists");
            } else {
                Log.e("语速","添加的文件"+key+"  "+value);
                fileNames.add(key);
                fileContents.add(value);
            }
        }
        syncDownFile();
    }

    private void reset() {
        fileContents.clear();
        fileNames.clear();
        mFinishCount = 0;
        mDownCount = 0;
        mRedownCount = 0;
        fileContentsError.clear();
        fileNamesError.clear();

        mCurrentLocation = 0;
    }

    /**
     * 翻译与下载
     */
    private void syncDownFile() {
        // With nothing queued, success is reported at once and copy is not run.
        if (fileContents.size() < 1) {
            Log.e("语速","语速成功----01");
            mDownTTSListener.success();
            return;
        }
        // Example: with 2 queued items DOWN_COUNTS becomes 2, so two chains start and both can
        // finish.
        if (DOWN_COUNTS >= fileContents.size()) {
            DOWN_COUNTS = fileContents.size();
        }
        // This is set before any request starts, so a fast callback's nextTTS picks the item at
        // index DOWN_COUNTS rather than one the loop is about to start.
        mCurrentLocation = DOWN_COUNTS;
        for (int i = 0; i < DOWN_COUNTS; i++) {
            String content = fileContents.get(i);
            String fileName = fileNames.get(i);
            sendTTSForPost(content, PATH, fileName, i);
        }
    }

    /**
     * 请求tts转码地址
     */
    private void sendTTSForPost(final String content, final String filePath,
                                final String fileName, final int index) {
        // Line breaks are removed and the text is trimmed. If nothing remains, fail is reported
        // and no request or nextTTS call follows for this item.
        final String text = content.replaceAll("\r|\n", "").trim();
        if (TextUtils.isEmpty(text)) {
            mDownTTSListener.fail("TTS文本不能为空");
            MsLog.d(TAG, "TTS文本不能为空________fileName：" + fileName);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("allowFailTimes", "3");
                params.put("applicationChannel", "1");
                params.put("atomServiceBid", "1000");
                params.put("corder", "-1");
                params.put("ctype", "1");
                // The item's index in the current round is sent as the serial number.
                params.put("customerSerialNumber", "" + index);
                params.put("data[text]", text);
                params.put("data[codec]", "2");
                params.put("data[sampleRate]", "1");
                params.put("data[volume]", "100");
                Log.e("语速","获取到的语速"+Tools.getSetSpeedString(mContext));
                // The user's configured speech rate is sent with the request, which is why results
                // are stored under the _speed names.
                params.put("data[speechRate]", Tools.getSetSpeedString(mContext));
                params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
                params.put("merchantCode", "-1");
                params.put("nodeBid", "-1");
                params.put("norder", "-1");
                params.put("processBid", "-1");
                params.put("productBid", "-1");
                ApiManager.postTTS(mContext, params, new OkHttpUtils.BaseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        MsLog.d(TAG, "onSuccess：" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            // Only code 200 leads to a download, using data.fileId. Any other
                            // code, or a body that is not JSON, goes to record_file so the chain
                            // still moves on.
                            if (code == 200) {
                                JSONObject data = object.optJSONObject("data");
                                String id = data.optString("fileId");
                                down_file(id, filePath, fileName, content);
                                MsLog.d(TAG, "onSuccess TTS下载地址获取成功:" + id);
                            } else {
                                MsLog.e(TAG, "onSuccess TTS转换失败" + code + content);
                                record_file(fileName, content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            record_file(fileName, content);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        MsLog.e(TAG, "onFailure TTS转换失败" + e.getMessage());
                        record_file(fileName, content);
                    }
                });
            }
        }).start();
    }

    /**
     * 根据地址下载文件
     */
    private void down_file(final String id, final String filePath, final String fileName, final String content) {
        // The download runs on another new thread and writes filePath/fileName.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                ApiManager.downTTSFile(mContext, id, params, filePath, fileName, new OkHttpUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        MsLog.d(TAG, "onDownloadSuccess 下载成功: 下载大小:" + file.length() + " 文件名称：" + file.getName() + "  " + file.getAbsolutePath());
                        // Download callbacks arrive on several worker threads.
                        synchronized (AuditionTTSManager.this) {
                            mDownCount++;
                        }
                        // Called outside the block above; nextTTS takes the same monitor itself.
                        nextTTS();
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        MsLog.e(TAG, "onDownloadFailed:" + e.getMessage());
                        record_file(fileName, content);
                    }
                });
            }
        }).start();
    }

    /**
     * 下载失败处理
     */
    private synchronized void record_file(String fileName, String content) {
        MsLog.e(TAG, "record_file 下载失败：" + fileName + "," + content);
        fileNamesError.add(fileName);
        fileContentsError.add(content);
        nextTTS();
    }

    /**
     * 下载或者失败后继续下一条
     */
    private synchronized void nextTTS() {
        MsLog.d(TAG, "nextTTS 下载进度：" + mDownCount + "，总进度：" + fileContents.size() + ",mCurrentLocation:" + mCurrentLocation + ",mFinishCount:" + mFinishCount + ",DOWN_COUNTS:" + DOWN_COUNTS);
        // If the activity is finishing, the call returns without reporting to the listener and
        // without starting more work.
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        if (mCurrentLocation < fileContents.size()) {
            String content = fileContents.get(mCurrentLocation);
            String fileName = fileNames.get(mCurrentLocation);
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(fileName)) {
                sendTTSForPost(content, PATH, fileName, mCurrentLocation);
                mCurrentLocation++;
            }
        } else {
            mFinishCount++;
            if (mFinishCount >= DOWN_COUNTS) {
                // All items in this round downloaded, so the _speed files are renamed and success
                // is reported.
                if (mDownCount >= fileContents.size()) {
                    Log.e("语速","语速成功----02");
                    copy();

                } else {
                    if (fileContentsError.size() > 0) {
                        mRedownCount++;
                        // The first three rounds with failures each start a retry round; a fourth
                        // such round reports fail instead.
                        if (mRedownCount <= 3) {
                            reDownFile();
                        } else {
                            mDownTTSListener.fail("TTS下载失败，请稍后重试");
                        }
                    } else {
                        // Reached when some downloads did not succeed but no failure was recorded.
                        Log.e("语速","语速成功----03");
                        copy();
                    }
                }
            }
        }

    }

    /**
     * 重新下载文件
     */
    public void reDownFile() {
        // mRedownCount is kept, and mCurrentLocation is set again by syncDownFile, so only the
        // failed items are requested in the new round.
        fileContents.clear();
        fileNames.clear();
        mFinishCount = 0;
        mDownCount = 0;
        for (String content : fileContentsError) {
            fileContents.add(content);
        }
        for (String fileName : fileNamesError) {
            fileNames.add(fileName);
        }
        fileContentsError.clear();
        fileNamesError.clear();
        syncDownFile();
    }


    public void setDownTTSListener(DownTTSListener downTTSListener) {
        this.mDownTTSListener = downTTSListener;
    }

    /**
     * Both callbacks may run on a worker thread, since nextTTS is reached from network callbacks.
     */
    public interface DownTTSListener {
        void success();

        void fail(String reason);
    }


    /**
     * 将兼容语速的文件重命名为播放的名称 如果重命名失败则命名还是_speed则播放失败
     */
    private void copy() {
        Iterator it = RemindTTS_MAP_SPEED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = entry.getKey().toString();
            String value = entry.getValue().toString();
            String sourcePath = PATH + File.separator + key;
            String tar = sourcePath.replaceAll("_speed", "");
            new File(sourcePath).renameTo(new File(tar));
        }
        mDownTTSListener.success();
    }
}
