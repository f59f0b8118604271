/*
 * Turns text into speech and plays it, one text at a time. initTTS sends the text to a TTS service
 * and takes the returned file id. Depending on a stored preference, it either plays the file
 * remotely through the RTC layer or downloads a wav file and plays it with the local media player.
 * Local paths and file ids are cached under the text joined with the serial number, and initTTSAll
 * uses the download callback to prefetch a list of texts one after another. Conversion and
 * download failures share one retry counter and remote playback has another; the isStop flag makes
 * late callbacks do nothing after stop.
 */
package com.chat.selfmsxflib.util;

import android.app.Activity;
import android.widget.Toast;

import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.LoadingDialog;
import com.pelnerex.dr.av.base.RTCManager;
import com.pelnerex.dr.av.base.callback.OnPlayNoticeListener;
import com.pelnerex.dr.av.base.util.MsBusinessRequest;
import com.pelnerex.localrec.lib.model.TTSBean2;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题语音工具类
 */
public class QuestionTTSUtils {


    /**
     * 获取ttsBean
     */
    TTSBean2 ttsBean;

    private String TAG = "QuestionTTSUtils";

    /**
     * tts转化流水号
     */
    String serialNumber;
    /**
     * tts转化id
     */
    String questionId;
    /**
     * 文字内容
     */
    String strContent;

    /**
     * TTS请求重试次数
     */
    private int count = 0;
    private int santiCount = 0;
    private final int maxRetry = 3;

    private Activity mContext;

    /**
     * The key is the text followed by the serial number; values are downloaded file paths here and
     * service file ids in mHashFileMap.
     */
    private HashMap<String, String> mHashMap = new HashMap<String, String>();//播放路径
    private HashMap<String, String> mHashFileMap = new HashMap<String, String>();

    private LoadingDialog mLoadingDialog;

    private OnPlayTTSListener onPlayTTSListener;

    /**
     * Set by stop and cleared by initTTS; each asynchronous callback checks it before acting.
     */
    boolean isStop = false;

    private static QuestionTTSUtils questionTTSUtils;

    private String mRoomId;

    private OnRemotePlayTTSListener onRemotePlayTTSListener;

    private QuestionTTSUtils(Activity context) {
        mContext = context;
        ttsBean = TTSBean2.getInstance(context);
    }

    /**
     * Not synchronized; the first Activity passed is kept and later arguments are ignored.
     */
    public static QuestionTTSUtils getInstance(Activity context) {
        if (questionTTSUtils == null) {
            questionTTSUtils = new QuestionTTSUtils(context);
        }
        return questionTTSUtils;
    }

    ArrayList<String> stringList;
    int position = 0;

    /**
     * Clears both caches and converts the first string without playing it; each finished download
     * then requests the next string. The list must hold at least one string, since get(0) runs
     * unconditionally.
     */
    public void initTTSAll(String serialNumber, ArrayList<String> stringList) {
        this.stringList = stringList;
        position = 0;
        mHashMap.clear();
        mHashFileMap.clear();
        initTTS(serialNumber, position + "", stringList.get(position), false);
    }

    public void initTTS(String serialNumber, String id, String strContent, boolean isPlay) {
        // Clears an earlier stop and resets both retry counters for the new text.
        isStop = false;
        this.serialNumber = serialNumber;
        this.questionId = id;
        this.strContent = strContent;
        count = 0;
        santiCount = 0;
        // Cached paths are reused only for a playing request; a prefetch call always converts
        // again.
        if (mHashMap.get(strContent + serialNumber) != null && isPlay) {//播放路径存在
            playTTs(mHashMap.get(strContent + serialNumber));
            return;
        }
        showLoadingDialog("正在加载播放音频", false);
        getTTS(isPlay);
    }


    private void getTTS(boolean isPlay) {
        // Later callbacks read strContent, serialNumber and questionId from the fields again, so
        // they describe the request started last.
        ttsBean.sendTTSForPost(strContent, "", "", new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    // Only code 200 carries a data object with the file id; any other code or an
                    // unparsable body goes through failTTS and may retry.
                    if (code == 200) {
                        JSONObject dataobj = obj.optJSONObject("data");
                        String fileId = dataobj.optString("fileId");
                        MsLog.e(TAG, "TTS转换成功");
                        // A stop that arrived during the request drops the result.
                        if (isStop) {
                            return;
                        }
                        playTTS(fileId, isPlay);
                    } else {
                        MsLog.e("TTS_code", "TTS转换失败" + code);
                        failTTS("TTS转换失败" + code, isPlay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MsLog.e("TTS_code", "TTS转换异常" + e.getMessage());
                    failTTS("TTS转换异常", isPlay);
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e("TTS_code", "TTS转换失败" + e.getMessage());
                failTTS("TTS转换失败", isPlay);
            }
        });
    }

    private void playTTS(String fileId, boolean isPlay) {
        // Recorded before either path so that playTTs can replay remotely using the cache key.
        mHashFileMap.put(strContent + serialNumber, fileId);
        // The preference chooses remote playback by file id instead of downloading a local file.
        if (MsSpUtils.getBoolean(mContext, "ms_sdk_is_server_record", false)) {
            mediaPlay(fileId, isPlay);
        } else {
            downloadTTS(fileId, isPlay);
        }

    }

    private void downloadTTS(String fileId, boolean isPlay) {
        HashMap<String, String> map = new HashMap<>();
        // The file is saved in the TTS folder as serial number plus question id plus .wav, so the
        // same pair always writes the same file name.
        ApiManager.downTTSFile(mContext, fileId, map, MsFileUtils.getTtsFolder(), serialNumber + questionId + ".wav", new OkHttpUtils.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(File file) {
                MsLog.e("data", "下载成功:" + file.getAbsolutePath() + " size:" + file.length());
                mHashMap.put(strContent + serialNumber, file.getPath());
                // A non-playing download is a prefetch step: it moves to the next string of the
                // list set by initTTSAll and stops after the last one.
                if (isPlay) {
                    successTTS(file.getPath());
                } else {
                    position++;
                    if (position < stringList.size()) {
                        initTTS(serialNumber, position + "", stringList.get(position), false);
                    }
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                failTTS("TTS下载失败：" + e.getMessage(), isPlay);
            }

            @Override
            public void onDownloading(int progress) {
            }
        });
    }


    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    private void mediaPlay(String fileId, boolean isPlay) {
        // Non-playing requests end here, so in remote mode initTTSAll converts only the first
        // string and the chain goes no further.
        if (!isPlay) return;
        String fileUrl = ChatConfig.getFileUrlForFileId(fileId);
        RTCManager.getInstance().getCurrRTC().playAudio(fileUrl, new OnPlayNoticeListener() {

            @Override
            public void onPlayProgressNotify(int proper) {
                MsLog.d(TAG, "playtts, currProgress." + proper);
            }

            @Override
            public void onPlayNotice(int type, int duration) {
                // Type 1 reports the start and type 3 the end of playback; a duration of zero or
                // less is looked up from the file id.
                if (1 == type) {  // 1 开始播放；3 停止播放
                    if (duration <= 0) {
                        duration = MsBusinessRequest.getDuraionByFileId(fileId);
                    }
                    if (onRemotePlayTTSListener != null)
                        onRemotePlayTTSListener.onStartPlay(duration);
                } else if (2 == type) {

                } else if (3 == type) {
                    if (onRemotePlayTTSListener != null)
                        onRemotePlayTTSListener.onStopPlay();
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "playTTS, onFailure:" + e.getMessage());

                // Remote playback failures retry through reMediaPlay rather than converting the
                // text again.
                reMediaPlay(fileId, isPlay);
            }

            public void onPlayProgressNotify(float progress) {
            }
        });
    }

    private void reMediaPlay(String fileId, boolean isPlay) {
        if (isStop) {
            return;
        }
        // Retries are posted to the UI thread; santiCount allows up to three extra attempts and is
        // reset only by initTTS.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (santiCount < maxRetry) {
                    santiCount++;
                    mediaPlay(fileId, isPlay);
                } else {
                    // After the last retry both listeners are told of the error.
                    dismissLoadingDialog();
                    Tools.showToast(mContext, "播放TTS失败", Toast.LENGTH_SHORT);
                    if (onPlayTTSListener != null) {
                        onPlayTTSListener.onError();
                    }
                    if (onRemotePlayTTSListener != null)
                        onRemotePlayTTSListener.onError();
                }
            }
        });
    }

    private void successTTS(String path) {
        if (isStop) {
            return;
        }
        // Dialog and playback calls are posted to the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                playTTs(path);
            }
        });
    }

    private void failTTS(String msg, boolean isPlay) {
        if (isStop) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // count is shared by conversion and download failures, so a download failure runs
                // the conversion again. After three retries the message is shown and only the
                // local listener is told.
                if (count < maxRetry) {
                    count++;
                    getTTS(isPlay);
                } else {
                    dismissLoadingDialog();
                    Tools.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    if (onPlayTTSListener != null) {
                        onPlayTTSListener.onError();
                    }
                }
            }
        });
    }

    /**
     * Clears the local player's listener and then stops the player; the flag makes pending
     * conversion, download and retry callbacks return early.
     */
    public void stop() {
        isStop = true;
        MediaPlayerUtil.getMediaPlayer().setOnMediaListener(null);
        MediaPlayerUtil.getMediaPlayer().stop();
    }

    private void playTTs(String path) {
        if (isStop) {
            return;
        }
        // Replaces any earlier listener, so only the latest local playback reports completion or
        // error to onPlayTTSListener.
        MediaPlayerUtil.getMediaPlayer().setOnMediaListener(new MediaPlayerUtil.OnMediaListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onCompletion() {
                if (onPlayTTSListener != null) {
                    onPlayTTSListener.onSuccessComplete();
                }
            }

            @Override
            public void onError(String error) {
                if (onPlayTTSListener != null) {
                    onPlayTTSListener.onError();
                }
            }
        });
        // In remote mode the path is ignored and the file id cached for the current text is played
        // instead.
        if (MsSpUtils.getBoolean(mContext, "ms_sdk_is_server_record", false)) {
            String fileId = mHashFileMap.get(strContent + serialNumber);
            mediaPlay(fileId, true);
        } else {
            MediaPlayerUtil.getMediaPlayer().playTTS(path);
        }
    }


    public void setOnPlayTTSListener(OnPlayTTSListener onPlayTTSListener) {
        this.onPlayTTSListener = onPlayTTSListener;
    }

    public void setOnRemotePlayTTSListener(OnRemotePlayTTSListener onRemotePlayTTSListener) {
        this.onRemotePlayTTSListener = onRemotePlayTTSListener;
    }

    /**
     * Lets callers report completion or failure to the local listener directly.
     */
    public void runPlayTTSListener(boolean flag) {
        if (onPlayTTSListener != null) {
            if (flag) {
                onPlayTTSListener.onSuccessComplete();
            } else {
                onPlayTTSListener.onError();
            }
        }
    }


    public void showLoadingDialog(String message, boolean isLef) {
    }

    public void dismissLoadingDialog() {
    }

    /**
     * Result of local playback; onError is also raised when conversion or remote playback gives
     * up.
     */
    public interface OnPlayTTSListener {
        void onSuccessComplete();

        void onError();
    }

    /**
     * Remote playback events; onStartPlay carries the duration from the player or from the file-id
     * lookup.
     */
    public interface OnRemotePlayTTSListener {
        void onStartPlay(int duration);

        void onStopPlay();

        void onError();
    }
}
