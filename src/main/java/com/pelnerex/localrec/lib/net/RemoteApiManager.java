/*
 * Drives two HTTP back ends for a recorded session: a media-room server reached through
 * sanTiServerUrl and santiToken, and business endpoints whose URLs come from ChatConfig. Room
 * calls fetch a token, create and close rooms, start, stop and lay out a mixed recording, and play
 * synthesized speech into the room. Business calls cover e-signatures, hang-up, task submission
 * and a quality report. All state is static and shared by every caller, so get_santi_token (or
 * setSanTiServerUrl plus a stored token) must run before any room call, and startMixRec resets the
 * per-session counters and flags. Ending a session chains endRecord, endRec, getRecFile, an
 * optional transcode poll, getRecordRefineWithUrl and updateQuality, each step retrying against
 * the shared mEndRecordNum before the caller's callback gets one final result.
 */
package com.pelnerex.localrec.lib.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.Base64Utils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.dr.av.base.model.TtsRequestEntity;
import com.pelnerex.localrec.lib.entity.FileInfo;
import com.pelnerex.localrec.lib.entity.SignInfo;
import com.pelnerex.localrec.lib.model.MsxfUserCallModel;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.UploadFileResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method is static, so the whole process shares one session's state. The
 * synchronized methods all lock on the class object.
 */
public class RemoteApiManager {
    private static String TAG = "ServerRecord";

    /**
     * Caches the playable file URL for a spoken line, keyed by customerSerialNumber and ttsContent
     * joined with no separator. It is filled only after a successful tts_get in the public
     * playTTS. Nothing in this class removes entries, so a repeated line in the same serial skips
     * synthesis entirely.
     */
    private static HashMap<String, String> mHashFileMap = new HashMap<>();
    /**
     * Maps the spoken text alone to the fileId returned by synthesis. tts_get consults it first,
     * so a second request with the same text returns the cached id without a network call, even if
     * the entity's other fields or the ChatConfig voice settings differ.
     */
    public static HashMap<String, String> mHashTTSFileIdMap = new HashMap<>();

    /**
     * Hold the start and end times parsed from the record file; startMixRec zeroes both.
     * updateQuality sends a duration only when both are positive, so a session whose times were
     * never fetched reports no duration.
     */
    private static long mStartTime, mEndTime;
    /**
     * One failure counter shared by the TTS fetch retry in playTTS, the play-chain retries in
     * rePlayTTS and the stop retries in reStopTTS. It is reset by startMixRec, by a successful
     * fetch in playTTS and by a play request answering ret 0.
     */
    private static int mFailNum = 0;
    /**
     * Retry limit compared against mFailNum. The public playTTS overwrites it from
     * ttsRequestEntity.failCount whenever that field is non-empty, and the new value stays in
     * force for later plays and stops until another entity replaces it.
     */
    private static int mFailCount = 10;
    /**
     * Pause before each delayed retry, passed to Thread.sleep and so measured in milliseconds. The
     * play, stop and transcode-poll retries all use it.
     */
    private static int reRequestDelayeTime = 600;
    /**
     * Base of every room and media URL, set by setSanTiServerUrl with "/sdkapi/v2" appended. Until
     * it is set, string concatenation writes "null" at the start of each URL.
     */
    private static String sanTiServerUrl;
    /**
     * Token stored by get_santi_token and concatenated into the query of every room and media
     * request.
     */
    private static String santiToken;
    /**
     * Set true by endRec and false by startMixRec. Only the TTS fetch retry in the public playTTS
     * checks it, so a session that has been stopped no longer reschedules that fetch.
     */
    private static boolean isStop;
    /**
     * mIsPlay tracks whether a play request was last accepted; mIsPause is set only by a
     * successful pauseTTS. setIsPlay(true) clears the pause flag.
     */
    private static boolean mIsPlay, mIsPause;
    /**
     * Player id returned by the media create request. An empty value means no player exists, and
     * stopTTS and the private playTTS clear it before a new player is requested.
     */
    public static String playId;
    /**
     * Counts transcode status queries in the current poll. getRecFile sets it to 0 before each
     * poll, and transcodeQurey increments it before each request.
     */
    private static int qureyCount;
    /**
     * Layout JSON appended raw as the videos query parameter of the mixed-recording start. For
     * SELF and ZONE double types, startMixRec overwrites it with the layout built by
     * setRecordLayout.
     */
    private static String mStringVideo;
    /**
     * Raw start and end time strings last passed to getRecordRefineWithUrl, exposed for other
     * classes.
     */
    public static String StartTime;
    public static String EndTime;
    /**
     * Region maps for the mixed frame, with x, y, w and h as fractions of the frame.
     * setRecordLayout rebuilds client and client_screen on each call and collects them in videos.
     */
    private static Map<String, String> client;
    private static Map<String, String> client_screen;
    private static Map<String, String> seat_video;
    private static Map<String, String> seat_screen;
    private static List<Map<String, String>> videos;
    /**
     * Sent as compositeStatus in the quality report. getRecFile sets it to "1" once play URLs are
     * found, and the transcode poll sets it to "2" when it gives up; otherwise it keeps its last
     * value across sessions.
     */
    private static String mCompositeStatus = "1";
    /**
     * Attempt limit for each step of the end-of-recording chain, compared against mEndRecordNum.
     * With a limit of 5 and a counter starting at 0, a step that keeps failing is tried five
     * times: the fifth failure raises the counter to 5, which is no longer below 5.
     */
    private static int mEndRecordFailCount = 5;
    /**
     * Shared by endRecord, getRecFile, the record URL fetches and updateQuality. Each step resets
     * it only on its success path, so a step reached without a reset inherits the failures left
     * over from the step before.
     */
    private static int mEndRecordNum = 0;
    /**
     * File descriptions from the first data entry of getRecordRefineWithUrl. updateQuality
     * serializes them into its fileList parameter, and Gson writes a null list as the text "null".
     */
    private static List<FileInfo> mFileList;

    /**
     * Stores a caller-built layout JSON. It takes effect only when the double type is neither SELF
     * nor ZONE, because startMixRec replaces it for those two types.
     */
    public static void setStringVideo(String StringVideo){
        mStringVideo = StringVideo;
    }

    /**
     * Result beans for each recorded stream. endRecord recreates all five after a successful stop,
     * then getRecFile and the record-URL parsers fill in URLs, paths or file ids by file suffix.
     */
    private static UploadFileResult.DataBean videoData;      //融合录制视频
    private static UploadFileResult.DataBean screenData;     //融合录制屏幕
    private static UploadFileResult.DataBean audioData;      //融合录制Guest语音
    private static UploadFileResult.DataBean allAudioData;   //融合录制所有参与者语音
    private static UploadFileResult.DataBean synthesisData;  //融合录制合成视频

    /**
     * Quality-report inputs. updateQuality(String, String) sets the serial number and process
     * status, and setReserveBid sets the optional reserve id. An empty serial number makes the
     * report a no-op.
     */
    private static String mProcessStatus ,mSerialNumber ,mReserveBid;

    /**
     * Builds the two-region layout for the client camera and client screen as fresh maps. The
     * resulting list serializes to a JSON array of two objects, and the key order inside each
     * object follows HashMap iteration, so it is not fixed.
     */
    private static void setRecordLayout() {
        client = new HashMap<>();
        client_screen = new HashMap<>();
        videos = new ArrayList<>();

        // SELF places the regions side by side: the camera takes the left half (x 0, w 0.5) and
        // the screen the right half (x 0.5). ZONE stacks them: the camera takes the top half (y 0,
        // h 0.5) and the screen the bottom half (y 0.5). Any other type leaves the maps without
        // coordinates.
        DoubleRecordConfig.DoubleType doubleType = DoubleRecordConfig.getDoubleType();
        if (doubleType == DoubleRecordConfig.DoubleType.SELF) {

            client.put("x", "0");
            client.put("y", "0");
            client.put("w", "0.5");
            client.put("h", "1");
            client_screen.put("x", "0.5");
            client_screen.put("y", "0");
            client_screen.put("w", "0.5");
            client_screen.put("h", "1");
        } else if (doubleType == DoubleRecordConfig.DoubleType.ZONE) {
            client.put("x", "0");
            client.put("y", "0");
            client.put("w", "1");
            client.put("h", "0.5");
            client_screen.put("x", "0");
            client_screen.put("y", "0.5");
            client_screen.put("w", "1");
            client_screen.put("h", "0.5");
        }

        // Names and z-order apply to both layouts; both regions share z-order "0".
        client.put("video_name", "client-video");
        client.put("zorder", "0");
        client_screen.put("video_name", "client-screen");
        client_screen.put("zorder", "0");

        // The client region is added first, so it is element 0 of the array sent to the server.
        videos.add(client);
        videos.add(client_screen);
    }

    /**
     * 获取 SanTi 的token
     *
     * @param permann_url
     * @param access_key
     * @param secret_key
     * @param callback
     */
    public static synchronized void get_santi_token(String permann_url, String access_key, String secret_key, final OkHttpUtils.BaseCallback<String> callback) {
        // get sanTiServerUrl
        setSanTiServerUrl(permann_url);
        // The key and secret are concatenated into the query without URL encoding, so any "&", "="
        // or space in them would change the query the server sees.
        String get_toke_url = sanTiServerUrl + "/app/get_token?access_key=" + access_key + "&secret_key=" + secret_key;
        OkHttpUtils.getInstance().get(get_toke_url, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // optInt returns 0 when "ret" is absent, so a body with no ret field counts as
                    // success and yields optString's empty token.
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        String token = jsonObject.optString("token");
                        // The token is kept for every later room call before the caller is told. A
                        // later token fetch replaces it for everyone.
                        santiToken = token;
                        callback.onSuccess(token);
                    } else {
                        callback.onFailure(new Exception("获取token失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            }
        });
    }

    public static synchronized void create(String port, final OkHttpUtils.BaseCallback<String> callback) {
        // port is a raw query fragment appended after "&". For example, port "x=1" gives
        // ".../room/create?token=T&x=1". On success the caller receives the whole JSON body.
        String createUrl = sanTiServerUrl + "/room/create?token=" + santiToken + "&" + port;
        OkHttpUtils.getInstance().get(createUrl, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    MsLog.d(TAG, "create onSuccess result:" + result);
                    JSONObject jsonObject = new JSONObject(result);

                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(new Exception(jsonObject.optString("msg")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            }
        });
    }

    public static synchronized void startMixRec(final String connectUserId, String roomId, final OkHttpUtils.BaseCallback<String> callback) {
        // Clears the quality serial number and status for the new session. An empty serial makes
        // updateQuality skip the report, so callers must set the serial with updateQuality(serial,
        // status) after this call for the end-of-session report to be sent.
        updateQuality("",null);
        // Zeroes the timing, player id, both retry counters and the stop flag so nothing from the
        // previous session carries over.
        mEndTime = 0;
        mStartTime = 0;
        playId = "";
        mEndRecordNum = 0;
        mFailNum = 0;
        isStop = false;
        String startMixRecUrl = sanTiServerUrl + "/room/mix_record/start?token=" + santiToken + "&room_id=" + roomId;
        // The recording name joins user, room and a fixed suffix. User "u1" and room "r9" give
        // "u1_r9_android_all", used for both name and file_name.
        String name =  connectUserId + "_" + roomId + "_android_all";
        DoubleRecordConfig.DoubleType doubleType = DoubleRecordConfig.getDoubleType();
        // Only SELF and ZONE rebuild the layout. Other types keep whatever setStringVideo stored,
        // and if nothing was stored the query carries "videos=null".
        if (doubleType == DoubleRecordConfig.DoubleType.SELF || doubleType == DoubleRecordConfig.DoubleType.ZONE) {
            setRecordLayout();
            mStringVideo = new Gson().toJson(videos);
        }

        // Enables realtime transcoding, individual, audio and mixed saving. The layout JSON,
        // including its quotes and braces, is appended as-is.
        String port = "&enable_realtime_transcode=true&enable_individual_record=true&enable_audio_record=true&enable_save_mix=true&name=" + name + "&file_name=" + name + "&videos=" + mStringVideo;
        startMixRecUrl += port;

        MsLog.d(TAG, "startMixRec params :" + startMixRecUrl);
        OkHttpUtils.getInstance().get(startMixRecUrl, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "startMixRec onSuccess result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int ret = jsonObject.optInt("ret");
                    // ret 0 and ret 40040 both reach onSuccess. The message text differs ("40040"
                    // for the second), so callers can tell the two apart.
                    if (ret == 0) {
                        callback.onSuccess("录制成功");
                    } else if (ret == 40040) {
                        callback.onSuccess("40040");
                    } else {
                        callback.onFailure(new Exception(jsonObject.optString("msg")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            }
        });
    }

    public static synchronized void endRec(String roomId, final OkHttpUtils.BaseCallback<String> callback) {

        // The stop flag is raised before the request, so pending TTS fetch retries stop
        // rescheduling even if the stop request itself fails.
        isStop = true;
        String stopMixRecUrl = sanTiServerUrl + "/room/mix_record/stop?token=" + santiToken + "&room_id=" + roomId;

        OkHttpUtils.getInstance().get(stopMixRecUrl, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "stop onSuccess result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        callback.onSuccess("结束录制成功");
                    } else {
                        callback.onFailure(new Exception(jsonObject.optString("msg")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * 关闭房间
     *
     * @param roomId
     * @param callback
     */
    public static synchronized void closeRoom(String roomId, final OkHttpUtils.BaseCallback<String> callback) {

        // The callback parameter is never invoked; success and failure are only logged. That is
        // why getRecFile can pass null.
        String stopMixRecUrl = sanTiServerUrl + "/room/close?token=" + santiToken + "&room_id=" + roomId;
        OkHttpUtils.getInstance().get(stopMixRecUrl, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                MsLog.e(TAG, "closeRoom onFailure：" + exception.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "closeRoom onSuccess result:" + result);
            }
        });
    }

    public static synchronized void fial_tts_get(Context mContext, TtsRequestEntity ttsRequestEntity, final OkHttpUtils.BaseCallback<String> callback) {
        // Delegates unchanged to tts_get, including its text cache.
        tts_get(mContext, ttsRequestEntity, callback);
    }

    public static synchronized void tts_get(final Context mContext, final TtsRequestEntity ttsRequestEntity, final OkHttpUtils.BaseCallback<String> callback) {
        // A missing entity or empty text fails at once, with no network call and no change to the
        // cache.
        if (ttsRequestEntity == null || TextUtils.isEmpty(ttsRequestEntity.ttsContent)) {
            callback.onFailure(new Exception("component 对象或TTS字幕不能空"));
            return;
        }
        // A cache hit returns the stored fileId synchronously through the callback.
        if (mHashTTSFileIdMap.containsKey(ttsRequestEntity.ttsContent)) {
            callback.onSuccess(mHashTTSFileIdMap.get(ttsRequestEntity.ttsContent));
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // Request envelope fields come from the entity, with a fixed channel "1", service id
        // "1000" and ctype "1". The merchant code is read from ChatConfig for the given context.
        map.put("allowFailTimes", ttsRequestEntity.failCount); //失败重试次数
        map.put("applicationChannel", "1");//发起应用渠道
        map.put("atomServiceBid", "1000"); //原子服务组件业务BID
        // Numeric order fields become strings by concatenation; for example, corder 3 is sent as
        // "3".
        map.put("corder", "" + ttsRequestEntity.corder);
        map.put("ctype", "1"); //ctype
        map.put("customerSerialNumber", ttsRequestEntity.customerSerialNumber); //流水号
        map.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS()); //手机型号
        map.put("merchantCode", ChatConfig.getMerchantCode(mContext));
        map.put("nodeBid", ttsRequestEntity.nodeBid);  //流程节点BID
        map.put("norder", "" + ttsRequestEntity.norder); //流程节点排序
        map.put("processBid", ttsRequestEntity.processBid); //流程id
        map.put("productBid", ttsRequestEntity.productBid); //产品id

        // Synthesis parameters use bracketed "data[...]" keys; only the text comes from the
        // entity, and codec, sample rate, speech rate, volume and voice are global ChatConfig
        // values.
        map.put("data[text]", ttsRequestEntity.ttsContent);
        map.put("data[codec]", ChatConfig.apiAudioCodec); //音频编码类型
        map.put("data[sampleRate]", ChatConfig.apiAudioSampleRate); //采样率
        map.put("data[speechRate]", ChatConfig.apiAudioSpeechRate); //语速
        map.put("data[volume]", ChatConfig.apiAudioVolume); //音量
        map.put("data[voice]", ChatConfig.apiAudioVoice);//发音人
        MsLog.d(TAG, "tts:" + new Gson().toJson(map));
        ApiManager.postTTS(mContext, map, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                MsLog.e(TAG, "TTS转换失败" + exception.getMessage());
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        // Only a body with code 200 counts as success. Its data.fileId is cached
                        // under the text before the caller is told.
                        String fileId = jsonObject.optJSONObject("data").optString("fileId");
                        mHashTTSFileIdMap.put(ttsRequestEntity.ttsContent, fileId);
                        callback.onSuccess(fileId);
                        MsLog.d(TAG, "TTS下载成功:" + result);
                        return;
                    } else {
                        // Any other code goes through this callback's own onFailure, which logs
                        // the error and forwards it to the caller. Retrying is left to the caller,
                        // as in the public playTTS.
                        onFailure(new Exception(result));
                    }
                } catch (JSONException e) {
                    onFailure(e);
                }
            }
        });
    }

    public static boolean isPause() {
        return mIsPause;
    }

    public static boolean isPlay() {
        return mIsPlay;
    }

    /**
     * Setting play to true also clears pause; setting it to false leaves mIsPause as it was, so
     * pauseTTS can mark a paused state.
     */
    public static void setIsPlay(boolean isPlay) {
        mIsPlay = isPlay;
        if (isPlay) {
            mIsPause = false;
        }
    }

    public static synchronized void stopTTS(final String roomId, final OkHttpUtils.BaseCallback<String> callback) {
        // With a current player id, a stop request is sent for it; with none, there is nothing to
        // stop, so playback is marked off and success is reported with an empty string.
        if (!TextUtils.isEmpty(playId)) {
            String url = sanTiServerUrl + "/media/stop?room_id=" + roomId + "&play_id=" + playId + "&token=" + santiToken;
            // The id is cleared before the request goes out, whatever the outcome.
            playId = "";
            OkHttpUtils.getInstance().get(url, new OkHttpUtils.BaseCallback<String>() {
                @Override
                public void onFailure(Exception exception) {
                    MsLog.e(TAG, "停止失败:" + exception.getMessage());
                    reStopTTS(roomId, callback);
                }

                @Override
                public void onSuccess(String result) {
                    MsLog.d(TAG, "stopTTS onSuccess result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        int ret = jsonObject.optInt("ret");
                        // Both ret 0 and ret 40081 count as stopped and clear the play flag. The
                        // callback is optional here because stops can be requested without one.
                        if (ret == 0 || ret == 40081) {
                            setIsPlay(false);
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            // Other ret values, network errors and parse errors all go to
                            // reStopTTS, which counts against the shared mFailNum.
                            onFailure(new Exception("停止失败"));
                        }
                    } catch (JSONException e) {
                        onFailure(e);
                    }
                }
            });
        } else {
            setIsPlay(false);
            if (callback != null) {
                callback.onSuccess("");
            }
        }
    }

    /**
     * Shares mFailNum with the play retries. The counter is reset only by startMixRec and by a
     * successful TTS fetch or play request, so earlier failures reduce this budget.
     */
    private static void reStopTTS(String roomId, final OkHttpUtils.BaseCallback<String> callback) {
        mFailNum++;
        if (mFailNum < mFailCount) {
            final String finalRoomId = roomId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(reRequestDelayeTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    stopTTS(finalRoomId, callback);
                }
            }).start();
        } else {
            if (callback != null) {
                callback.onFailure(new Exception("停止失败"));
            }

        }
    }

    public static synchronized void pauseTTS(String roomId, final OkHttpUtils.BaseCallback<String> callback) {
        // Sends the current playId as-is, even when it is empty. Success sets the play flag off
        // and the pause flag on; a failure leaves both unchanged.
        String url = sanTiServerUrl + "/media/pause?room_id=" + roomId + "&token=" + santiToken + "&play_id=" + playId;
        MsLog.d(TAG, "pauseTTS:" + url);
        OkHttpUtils.getInstance().get(url, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                MsLog.e(TAG, "pauseTTS onFailure:" + exception.getMessage());
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "pauseTTS onSuccess result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        setIsPlay(false);
                        mIsPause = true;
                        callback.onSuccess(result);
                    } else {
                        onFailure(new Exception("暂停播放失败：" + jsonObject.optString("msg")));
                    }
                } catch (JSONException e) {
                    onFailure(e);
                }
            }
        });
    }

    public static synchronized void resumeTTS(String roomId, final OkHttpUtils.BaseCallback<String> callback) {
        // On ret 0, setIsPlay(true) also clears the pause flag set by pauseTTS.
        String url = sanTiServerUrl + "/media/resume?room_id=" + roomId + "&token=" + santiToken + "&play_id=" + playId;
        MsLog.d(TAG, "resumeTTS:" + url);
        OkHttpUtils.getInstance().get(url, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                MsLog.e(TAG, "resumeTTS onFailure:" + exception.getMessage());
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "resumeTTS onSuccess result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        setIsPlay(true);
                        callback.onSuccess(result);
                    } else {
                        onFailure(new Exception("恢复播放失败：" + jsonObject.optString("msg")));
                    }
                } catch (JSONException e) {
                    onFailure(e);
                }
            }
        });
    }

    public static synchronized void playTTS(final Context mContext, final String roomId, final TtsRequestEntity ttsRequestEntity, final OkHttpUtils.BaseCallback<String> callback) {
        // A null entity or empty text ends at once with a failure, and with no callback nothing is
        // reported.
        if (ttsRequestEntity != null && (ttsRequestEntity != null && !TextUtils.isEmpty(ttsRequestEntity.ttsContent))) {
            // Integer.parseInt throws NumberFormatException for a non-numeric failCount. For
            // example, "3" sets the limit to 3: with mFailNum at 0, the fetch is tried three
            // times, because the third failure raises the counter to 3, which is no longer below
            // 3.
            mFailCount = (ttsRequestEntity != null && !TextUtils.isEmpty(ttsRequestEntity.failCount)) ? Integer.parseInt(ttsRequestEntity.failCount) : mFailCount;
            // A cached URL skips synthesis and goes straight to the stop, create and play chain.
            if (mHashFileMap.containsKey(ttsRequestEntity.customerSerialNumber + ttsRequestEntity.ttsContent)) {
                pushSantiPlay(roomId, mHashFileMap.get(ttsRequestEntity.customerSerialNumber + ttsRequestEntity.ttsContent), mFailCount, callback);
                return;
            }

            tts_get(mContext, ttsRequestEntity, new OkHttpUtils.BaseCallback<String>() {
                @Override
                public void onFailure(Exception exception) {
                    //失败后延时重试
                    mFailNum++;
                    // Each retry waits reRequestDelayeTime on a new thread and then reruns this
                    // whole method, cache check included. A raised isStop or an exhausted counter
                    // passes the last error to the caller instead.
                    if (mFailNum < mFailCount && !isStop) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(reRequestDelayeTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                playTTS(mContext, roomId, ttsRequestEntity, callback);
                            }
                        }).start();
                    } else {
                        callback.onFailure(exception);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    // The fileId is turned into a URL by ChatConfig and cached. mFailNum is reset
                    // so the play stage starts with the full retry budget.
                    final String url = ChatConfig.getFileUrlForFileId(result);
                    mHashFileMap.put(ttsRequestEntity.customerSerialNumber + ttsRequestEntity.ttsContent, url);
                    mFailNum = 0;
                    pushSantiPlay(roomId, url, mFailCount, callback);

                }
            });
        } else {
            if (callback != null) {
                callback.onFailure(new Exception("播放失败，TTS字幕不能为空"));
            }
        }
    }

    /**
     * Every play first stops the current player. Whether the stop succeeds or fails, playId is
     * cleared and a new player is requested, so each played line gets its own player id.
     */
    private static synchronized void playTTS(final String roomId, final String url, final OkHttpUtils.BaseCallback<String> callback) {
        stopTTS(roomId, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                playId = "";
                MsLog.e(TAG, "stopTTS失败:" + exception.getMessage());
                getPlayId(roomId, url, callback);
            }

            @Override
            public void onSuccess(String result) {
                playId = "";
                getPlayId(roomId, url, callback);
            }
        });
    }

    private static synchronized void getPlayId(String roomId, String url, final OkHttpUtils.BaseCallback<String> callback) {
        // With no player id, a media player is created in the room under a fixed user id and name,
        // and the returned play_id is stored. An existing id is used directly.
        if (TextUtils.isEmpty(playId)) {
            String getPlayIdUrl = sanTiServerUrl + "/media/create?room_id=" + roomId + "&user_id=avd_mp4_importer&name=avd_mp4_importer&token=" + santiToken;
            OkHttpUtils.getInstance().get(getPlayIdUrl, new OkHttpUtils.BaseCallback<String>() {
                @Override
                public void onFailure(Exception exception) {
                    MsLog.e(TAG, "生成playId失败:" + exception.getMessage());
                    rePlayTTS(roomId, url, callback);
                }

                @Override
                public void onSuccess(String result) {
                    MsLog.d(TAG, "create onSuccess result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            playId = jsonObject.optString("play_id");
                            pushSantiPlay(roomId, url, callback);
                        } else {
                            onFailure(new Exception("生成playId失败"));
                        }
                    } catch (JSONException e) {
                        onFailure(e);
                    }
                }
            });
        } else {
            pushSantiPlay(roomId, url, callback);
        }
    }

    private static synchronized void pushSantiPlay(String roomId, final String url, final OkHttpUtils.BaseCallback<String> callback) {
        // The file URL is appended without encoding, and replay_times=0 is sent with each play.
        String playUrl = sanTiServerUrl + "/media/play?room_id=" + roomId + "&token=" + santiToken + "&play_id=" + playId + "&url=" + url + "&replay_times=0";
        MsLog.d(TAG, "playTTS:" + playUrl);
        OkHttpUtils.getInstance().get(playUrl, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                MsLog.e(TAG, "播放失败:" + exception.getMessage());
                rePlayTTS(roomId, url, callback);
            }

            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "play onSuccess result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int ret = jsonObject.optInt("ret");
                    // ret 0 resets the shared failure counter, clears the pause flag and marks
                    // playback on.
                    if (ret == 0) {
                        mFailNum = 0;
                        mIsPause = false;
                        setIsPlay(true);
                        callback.onSuccess(result);
                    } else if (ret == 40081 || ret == 40085) {
                        playId = "";
                        rePlayTTS(roomId, url, callback);
                    } else {
                        onFailure(new Exception("播放失败"));
                    }
                } catch (JSONException e) {
                    onFailure(e);
                }
            }
        });
    }

    private static synchronized void rePlayTTS(final String roomId, final String url, final OkHttpUtils.BaseCallback<String> callback) {
        // Shares mFailNum with the TTS fetch and stop retries. Each retry restarts from the stop
        // step via the private playTTS; once the limit is reached the caller gets an exception
        // with an empty message.
        mFailNum++;
        if (mFailNum < mFailCount) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(reRequestDelayeTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    playTTS(roomId, url, callback);
                }
            }).start();
        } else {
            callback.onFailure(new Exception(""));
        }
    }

    private static synchronized void pushSantiPlay(String roomId, final String url, final int failCount, final OkHttpUtils.BaseCallback<String> callback) {
        // Wraps the private playTTS and forwards its success and failure unchanged.
        playTTS(roomId, url, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 获取电子签名
     *
     * @param status
     * @param updateOcrModel
     * @param callback
     */
    public static void getSign(Context mContext, int status, MsxfUserCallModel updateOcrModel, OkHttpUtils.BaseCallback callback) {
        // Both accountNumber and userName are the agent account number. The integer status is sent
        // as text, and the map goes out as a JSON body to ChatConfig.getSign().
        Map<String, String> params = new HashMap<>();
        params.put("channelType", "2");
        params.put("accountNumber", updateOcrModel.getAgentaccountNumber());
        params.put("sessionId", updateOcrModel.getSessionId());
        params.put("status", status + "");
        params.put("userName", updateOcrModel.getAgentaccountNumber());
        String json = new Gson().toJson(params);
        String url = ChatConfig.getSign();
        OkHttpUtils.getInstance().post(mContext, url, json, callback);
    }

    /**
     * 下载电子签名的图片
     *
     * @param image
     * @param downloadListener
     */
    public static void downloadSingImage(SignInfo image, OkHttpUtils.OnDownloadListener downloadListener) {
        // 文件的路径
        String url = ChatConfig.getSignImage() + image.getFileId();
        // 文件名
        String name = image.getFileId() + ".png";
        // 文件的存储路径
        String path = MsFileUtils.getSignImagePath();
        // The download URL and the stored file name both come from the same fileId. The outcome
        // reaches the caller only through downloadListener.
        OkHttpUtils.getInstance().download(url, path, name, downloadListener);
    }

    /**
     * 保存电子签名
     *
     * @param mContext
     * @param image
     * @param updateOcrModel
     * @param callback
     */
    public static void getSignature(Context mContext, MsxfUserCallModel updateOcrModel, SignInfo image, OkHttpUtils.BaseCallback callback) {
        Map<String, Object> jsonParams = new HashMap<>();
        // Envelope fields come from the signature component and node plus the current process in
        // ProcessManager; failTimes is always sent as 0.
        jsonParams.put("sid", image.getComponent().data.did);
        jsonParams.put("merchantCode", updateOcrModel.getBusinessCode());
        jsonParams.put("applicationChannel", "1");
        jsonParams.put("atomServiceBid", image.getComponent().cid);
        jsonParams.put("corder", image.getComponent().corder);
        jsonParams.put("ctype", image.getComponent().ctype);
        jsonParams.put("customerSerialNumber", updateOcrModel.getCustomerSerialNumber());
        jsonParams.put("allowFailTimes", image.getComponent().crepeatC);
        jsonParams.put("failTimes", 0);
        jsonParams.put("nodeBid", image.getNode().nid);
        jsonParams.put("norder", image.getNode().norder);
        jsonParams.put("processBid", ProcessManager.getInstance().getProcess().processBid);
        jsonParams.put("productBid", ProcessManager.getInstance().getProcess().pid);

        Map<String, Object> dataParams = new HashMap<>();
        dataParams.put("contractNumber", updateOcrModel.getUuid());
        dataParams.put("name", updateOcrModel.getUserName());
        dataParams.put("idCard", updateOcrModel.getCardNo());
        dataParams.put("phone", updateOcrModel.getUserPhone());
        dataParams.put("fileType", "2");
        dataParams.put("contractFile", image.getComponent().data.dfileUrl);


        // Seal placement: a 125 by 70 image taken from the captured bitmap as Base64, positioned
        // by keyword. keyParams anchors it at the first (index 0) match of the given keyword, with
        // zero move sizes.
        dataParams.put("algorithm", "RSA");
        Map<String, Object> smeParams = new HashMap<>();
        smeParams.put("sealImage", Base64Utils.bitmapToBase64(image.getBitmap()));
        smeParams.put("sealWidth", "125");
        smeParams.put("sealHeight", "70");
        smeParams.put("positionType", "1");
        Map<String, Object> keyParams = new HashMap<>();
        keyParams.put("index", "0");
        keyParams.put("moveType", "2");
        keyParams.put("moveSize", "0");
        keyParams.put("heightMoveSize", "0");
        keyParams.put("keyword", "乙方：");
        smeParams.put("keyword", keyParams);
        // sealsJson holds a JSON array of one seal object as a string. Gson therefore escapes its
        // quotes when the outer map is serialized.
        dataParams.put("sealsJson", "[" + new Gson().toJson(smeParams) + "]");

        jsonParams.put("data", dataParams);
        String json = new Gson().toJson(jsonParams);
        // The Java literal matches two backslashes followed by a quote, and each such sequence in
        // the serialized body is replaced by a bare quote before posting.
        String jsonData = json.replace("\\\\\"", "\"");
        String url = ChatConfig.getSignature();
        OkHttpUtils.getInstance().post(mContext, url, jsonData, callback);
    }

    /**
     * 提交电子签名
     *
     * @param mContext
     * @param contractFileId
     * @param contractNumber
     * @param updateOcrModel
     * @param image
     * @param callback
     */
    public static void getContractFileId(Context mContext, String contractFileId, String contractNumber, MsxfUserCallModel updateOcrModel, SignInfo image, OkHttpUtils.BaseCallback callback) {
        // The values go out as a form post. Concatenating with "" turns each non-string value into
        // text, including the text "null" for a null object. The service id is fixed at "1015" and
        // failTimes at "0".
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", image.getComponent().data.did);
        params.put("applicationChannel", "1");
        params.put("seatHistoryRecordbid", updateOcrModel.getSeatHistoryRecordbid() + "");
        params.put("merchantCode", updateOcrModel.getBusinessCode() + "");
        params.put("atomServiceBid", "1015");
        params.put("corder", image.getComponent().corder + "");
        params.put("ctype", image.getComponent().ctype);
        params.put("customerSerialNumber", updateOcrModel.getCustomerSerialNumber());
        params.put("allowFailTimes", image.getComponent().crepeatC);
        params.put("failTimes", "0");
        params.put("nodeBid", image.getNode().nid);
        params.put("norder", image.getNode().norder + "");
        params.put("processBid", ProcessManager.getInstance().getProcess().processBid);
        params.put("productBid", ProcessManager.getInstance().getProcess().pid);
        params.put("contractFileId", contractFileId);
        params.put("contractNumber", contractNumber);
        String url = ChatConfig.getContractFileId();
        OkHttpUtils.getInstance().formPost(mContext, url, params, callback);
    }

    /**
     * 提交录制打点
     *
     * @param mContext
     * @param json
     * @param callback
     */
    public static void setRecordDot(Context mContext, String json, OkHttpUtils.BaseCallback callback) {
        // Posts the caller's JSON unchanged to the record-dot endpoint.
        String url = ChatConfig.setRecordDot();
        OkHttpUtils.getInstance().post(mContext, url, json, callback);
    }

    /**
     * 获取SanTi录制的文件
     *
     * @param roomId
     * @param callback
     */
    public static void getRecFile(String roomId, final OkHttpUtils.BaseCallback callback) {
        // The caller's callback receives the raw response body; the private getRecFile overload
        // does the parsing and retries.
        String getRecFileUrl = sanTiServerUrl + "/room/get_record?token=" + santiToken + "&room_id=" + roomId;

        OkHttpUtils.getInstance().get(getRecFileUrl, callback);
    }

    /**
     * 获取录制的文件
     *
     * @param params
     * @param callback
     */
    public static void getRecord(String params, OkHttpUtils.BaseCallback callback) {
        // params must already be an encoded query string; it is appended after "?".
        String getRecFileUrl = ChatConfig.getRemoteRecordUrl() + "?" + params;
        OkHttpUtils.getInstance().get(getRecFileUrl, callback);
    }

    /**
     * 获取精录制的文件
     *
     * @param params
     * @param callback
     */
    public static void getRecordRefine(HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        // Posts the map to the refine endpoint without a Context; the private getRecordRefineUrl
        // parses the reply.
        String getRecFileUrl = ChatConfig.getRemoteRefineRecordUrl();
        OkHttpUtils.getInstance().post(getRecFileUrl, params, callback);
    }

    /**
     * 获取URL精录制的文件
     *
     * @param params
     * @param callback
     */
    public static void getRecordRefineWithUrl(HashMap<String, String> params, OkHttpUtils.BaseCallback callback) {
        // Posts the map to the refine-with-URL endpoint; the private getRecordRefineWithUrl parses
        // the reply.
        String getRecFileUrl = ChatConfig.getRemoteRefineRecordWithUrl();
        OkHttpUtils.getInstance().post(getRecFileUrl, params, callback);
    }

    public static void transcodeQurey(String roomId, String record_id, final OkHttpUtils.BaseCallback callback) {
        // A raw status query for one record id, with the body passed to the caller unparsed.
        String stopMixRecUrl = sanTiServerUrl + "/transcode/query?token=" + santiToken + "&room_id=" + roomId + "&record_id=" + record_id;
        MsLog.d(TAG, "transcodeQurey url:" + stopMixRecUrl);
        OkHttpUtils.getInstance().get(stopMixRecUrl, callback);
    }

    /**
     * 推送挂断信息
     *
     * @param mContext
     * @param startime
     * @param updateOcrModel
     * @param callback
     */
    public static void hangUp(Context mContext, long startime, MsxfUserCallModel updateOcrModel, OkHttpUtils.BaseCallback callback) {
        Map<String, String> params = new HashMap<>();
        // callbackStatus is fixed at "4". The end time is the device clock in milliseconds when
        // this call is made, while the start time is whatever the caller passes. The room id is
        // sent as channelName.
        params.put("callbackStatus", "4");
        params.put("customerSerialNumber", updateOcrModel.getCustomerSerialNumber());
        params.put("channelName", updateOcrModel.getRoomId());
        params.put("endTime", System.currentTimeMillis() + "");
        params.put("seatHistoryRecordbid", updateOcrModel.getSeatHistoryRecordbid() + "");
        params.put("startTime", startime + "");
        String json = new Gson().toJson(params);
        String url = ChatConfig.hangUp();
        OkHttpUtils.getInstance().post(mContext, url, json, callback);
    }

    /**
     * 提交任务单
     *
     * @param mContext
     * @param isCanel        是否是取消
     * @param url            上传结束后录制的文件
     * @param workContinueTime
     * @param workStartTime
     * @param userCallModel
     * @param callback
     */
    public static void subMission(Context mContext, boolean isCanel, String url, String workContinueTime, String workStartTime,
                                  MsxfUserCallModel userCallModel, OkHttpUtils.BaseCallback callback) {
        // Uses the seat history record id as bid. isCanel chooses both the reason text and the
        // endpoint: cancel() when true, subMission() otherwise.
        Map<String, Object> params = new HashMap<>();
        params.put("bid", userCallModel.getSeatHistoryRecordbid());
        params.put("businessType", userCallModel.getBusinessCode());
        params.put("channelName", userCallModel.getIntegratorName());
        params.put("customerName", userCallModel.getUserName());
        params.put("customerSerialNumber", userCallModel.getCustomerSerialNumber());
        if (isCanel) {
            params.put("cancelReason", "自动取消");
        } else {
            params.put("cancelReason", "自动提交");
        }
        params.put("productCode", userCallModel.getProductCode());
        params.put("productName", userCallModel.getProductName());
        params.put("videoPath", url);
        params.put("workContinueTime", workContinueTime);
        params.put("workStartTime", workStartTime);
        // The empty arrays serialize as [] and the empty strings as "".
        params.put("fileIds", new String[]{});
        params.put("photographImagesPath", new String[]{});
        params.put("result", "0");
        params.put("signImagesPath", "");
        params.put("submitTypeCode", "");
        params.put("submitTypeName", "");
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        String u = isCanel ? ChatConfig.cancel() : ChatConfig.subMission();
        OkHttpUtils.getInstance().post(mContext, u, json, callback);
    }

    /**
     * 取消任务单
     *
     * @param mContext
     * @param url            录制后的的URL
     * @param workContinueTime
     * @param workStartTime
     * @param userCallModel
     * @param callback
     */
    public static void cancel(Context mContext, String url, String workContinueTime, String workStartTime,
                              MsxfUserCallModel userCallModel, OkHttpUtils.BaseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Unlike subMission, this uses getBid() for bid and sends no reason or result fields. Its
        // default Gson escapes HTML characters in videoPath, which still decodes to the same
        // string.
        params.put("bid", userCallModel.getBid());
        params.put("businessType", userCallModel.getBusinessCode());
        params.put("channelName", userCallModel.getIntegratorName());
        params.put("customerName", userCallModel.getUserName());
        params.put("customerSerialNumber", userCallModel.getCustomerSerialNumber());
        params.put("productCode", userCallModel.getProductCode());
        params.put("productName", userCallModel.getProductName());
        params.put("videoPath", url);
        params.put("workContinueTime", workContinueTime);
        params.put("workStartTime", workStartTime);
        String json = new Gson().toJson(params);
        String u = ChatConfig.cancel();
        OkHttpUtils.getInstance().post(mContext, u, json, callback);
    }

    public static void uploadImage(Context mContext, HashMap<String, String> map, OkHttpUtils.BaseCallback callback) {
        // Posts the caller's map to the image upload URL from ChatConfig.
        String imageUploadUrl = ChatConfig.getImageUploadUrl();
        OkHttpUtils.getInstance().post(mContext, imageUploadUrl, map, callback);
    }

    /**
     * 获取字典表数据
     *
     * @param mContext
     */
    public static void getDict(Context mContext) {
        String getDict = ChatConfig.getDict();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("groupCode", "quality_submit_type");
        // Both callback branches are empty, so the dictionary reply and any error are discarded.
        OkHttpUtils.getInstance().post(mContext, getDict, hashMap, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {

            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }


    public static void endRecord(final Context mContext, String roomId, final OkHttpUtils.BaseCallback<String> callback) {
        // Stops the mixed recording. A failure retries the stop immediately through reEndRecord
        // with no delay.
        endRec(roomId, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                MsLog.e(TAG, "endRecord failure:" + exception.getMessage());
                reEndRecord(mContext, roomId, callback);
            }

            @Override
            public void onSuccess(String result) {
                // Fresh result beans are created only after a successful stop, so fields from an
                // earlier session cannot leak into this one. The counter is reset so the file
                // lookup gets its own attempt budget.
                videoData = new UploadFileResult.DataBean();
                screenData = new UploadFileResult.DataBean();
                audioData = new UploadFileResult.DataBean();
                allAudioData = new UploadFileResult.DataBean();
                synthesisData = new UploadFileResult.DataBean();

                mEndRecordNum = 0;
                getRecFile(mContext, roomId, callback);
            }
        });
    }

    public static void reEndRecord(Context mContext, String roomId, OkHttpUtils.BaseCallback<String> callback) {
        // Five attempts at most: the counter goes 1 to 4 while retrying, and the fifth failure
        // reaches 5 and reports the failure to the caller.
        mEndRecordNum++;
        if (mEndRecordNum < mEndRecordFailCount) {
            endRecord(mContext, roomId, callback);
        } else {
            callback.onFailure(new Exception("结束录制失败"));
        }
    }


    private static void getRecFile(final Context context, final String roomId, final OkHttpUtils.BaseCallback callback) {
        // Walks the chain ret, record_files, first file, transcode_files and play_url. Any missing
        // level goes to onFailure and so to an immediate reGetRecFile retry.
        // JSONObject.NULL.equals is true for a null argument, so these checks also catch absent
        // keys.
        getRecFile(roomId, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                reGetRecFile(context, roomId, callback);
                MsLog.e(TAG, "getRecFile failure:" + exception.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                try {
                    MsLog.d(TAG, "getRecFile result:" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("ret") == 0) {
                        JSONArray record_files = jsonObject.optJSONArray("record_files");
                        if (JSONObject.NULL.equals(record_files)) {
                            onFailure(new Exception("获取信息失败"));
                            return;
                        }
                        // Only the first record file is examined.
                        final JSONObject file = record_files.optJSONObject(0);

                        if (JSONObject.NULL.equals(file)) {
                            onFailure(new Exception("获取信息失败"));
                            return;
                        }
                        JSONObject transcode_files = file.optJSONObject("transcode_files");
                        if (JSONObject.NULL.equals(transcode_files)) {
                            onFailure(new Exception("获取信息失败"));
                            return;
                        }
                        JSONArray play_url = transcode_files.optJSONArray("play_url");

                        if (JSONObject.NULL.equals(play_url)) {
                            onFailure(new Exception("获取信息失败"));
                            return;
                        }
                        String url = play_url.optString(0);

                        // An empty first play URL means no transcoded file is listed yet. With a
                        // record id the code polls the transcode status; without one it counts as
                        // a lookup failure.
                        if (TextUtils.isEmpty(url)) {
                            final String record_id = file.optString("record_id");
                            if (TextUtils.isEmpty(record_id)) {
                                onFailure(new Exception("获取信息失败"));
                            } else {
                                qureyCount = 0;
                                // When the poll reports status 2, transcodeQurey calls getRecFile
                                // again with this wrapper as the callback, so the refetched result
                                // or its failure flows back through here. A failed poll or refetch
                                // still falls through to getRecordRefineWithUrl with this file's
                                // times.
                                transcodeQurey(context, roomId, record_id, new OkHttpUtils.BaseCallback<String>() {
                                    @Override
                                    public void onFailure(Exception exception) {
                                        getRecordRefineWithUrl(context, roomId, file.optString("start_time"), file.optString("end_time"), callback);
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        callback.onSuccess(result);
                                    }
                                });
                            }
                        } else {
                            MsLog.i(TAG, "play_url=" + url);
                            // Classifies each play URL by suffix and takes the download URL at the
                            // same index of down_url, so the two arrays must be parallel. For
                            // example, a URL ending "_s1.mp4" fills screenData, and one ending
                            // "alluser.mp4" fills synthesisData.
                            for (int i = 0; i < play_url.length(); i++) {
                                String play_url_url = play_url.optString(i);
                                if (play_url_url.endsWith("s1.mp4")) {
                                    screenData.setFileUrl(play_url_url);
                                    screenData.setFilePath(transcode_files.optJSONArray("down_url").optString(i));
                                } else if (play_url_url.endsWith("v1.mp4")) {
                                    videoData.setFileUrl(play_url_url);
                                    videoData.setFilePath(transcode_files.optJSONArray("down_url").optString(i));
                                } else if (play_url_url.endsWith("a1.mp3")) {
                                    audioData.setFileUrl(play_url_url);
                                    audioData.setFilePath(transcode_files.optJSONArray("down_url").optString(i));
                                } else if (play_url_url.endsWith("all.mp3")) {
                                    allAudioData.setFileUrl(play_url_url);
                                    allAudioData.setFilePath(transcode_files.optJSONArray("down_url").optString(i));
                                } else if (play_url_url.endsWith("alluser.mp4")) {
                                    synthesisData.setFileUrl(play_url_url);
                                    synthesisData.setFilePath(transcode_files.optJSONArray("down_url").optString(i));
                                }
                            }

                            // The counter is reset for the next step and the composite status set
                            // to "1". The room is closed without waiting, since closeRoom ignores
                            // its callback.
                            mEndRecordNum = 0;
                            mCompositeStatus = "1";
                            getRecordRefineWithUrl(context, roomId, file.optString("start_time"), file.optString("end_time"), callback);
                            closeRoom(roomId, null);
                        }
                    } else {
                        onFailure(new Exception(jsonObject.optString("msg")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e);
                }
            }
        });
    }

    private static void reGetRecFile(Context context, String roomId, OkHttpUtils.BaseCallback callback) {
        // Retries the record lookup immediately, sharing mEndRecordNum with the other
        // end-of-recording steps.
        mEndRecordNum++;
        if (mEndRecordNum < mEndRecordFailCount) {
            getRecFile(context, roomId, callback);
        } else {
            callback.onFailure(new Exception("获取录制时间失败"));
        }
    }

    private static void transcodeQurey(final Context mContext, final String roomId, final String record_id, final OkHttpUtils.BaseCallback callback) {
        // The count rises before each request. With a limit of 10 and a delay of 600 ms between
        // queries, the poll gives up after ten queries and nine waits, about 5.4 seconds plus
        // request time.
        qureyCount++;
        transcodeQurey(roomId, record_id, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                MsLog.e(TAG, "transcodeQurey onFailure:" + exception.getMessage());
                // A network failure re-queries after the same delay used for in-progress
                // statuses, and ends the poll as a failure from the tenth query on.
                if (qureyCount >= 10) {
                    mCompositeStatus = "2";
                    callback.onFailure(exception);
                    return;
                }
                reTranscodeQurey(mContext, roomId, record_id, callback);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    MsLog.d(TAG, "transcodeQurey result:" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("ret") == 0) {
                        // A missing status reads as -1 and, like any other value apart from 0, 2
                        // and 3, keeps the poll going.
                        int status = jsonObject.optInt("status", -1);
                        // Status 2 refetches the record listing; status 3 or 0, or reaching the
                        // tenth query, ends the poll with composite status "2".
                        if (status == 2) {
                            getRecFile(mContext, roomId, callback);
                        } else {
                            if (status == 3 || status == 0 || qureyCount >= 10) {
                                mCompositeStatus = "2";
                                callback.onFailure(new Exception("转换失败"));
                            } else {
                                reTranscodeQurey(mContext, roomId, record_id, callback);
                            }
                        }
                    } else {
                        // A non-zero ret is handled like a network failure: it retries, or ends at
                        // the tenth query.
                        onFailure(new Exception(jsonObject.optString("msg")));
                    }
                } catch (JSONException e) {
                    onFailure(e);
                }
            }
        });
    }

    /**
     * Queries the transcoding status again after reRequestDelayeTime, on a new thread.
     */
    private static void reTranscodeQurey(final Context mContext, final String roomId, final String record_id, final OkHttpUtils.BaseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(reRequestDelayeTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                transcodeQurey(mContext, roomId, record_id, callback);
            }
        }).start();
    }

    private static void getRecordUrl(final Context context, final String roomId, final String startTime, final String endTime, final OkHttpUtils.BaseCallback callback) {
        // Long.parseLong throws NumberFormatException if either time string is empty or not
        // numeric.
        mStartTime = Long.parseLong(startTime);
        mEndTime = Long.parseLong(endTime);
        // A start time "100", room "r9" and end time "200" give
        // "startTime=100&roomId=r9&endTime=200".
        String getRecFileUrl = "startTime=" + startTime + "&roomId=" + roomId + "&endTime=" + endTime;
        MsLog.d(TAG, "getRecord params:" + getRecFileUrl);
        getRecord(getRecFileUrl, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                reGetRecordUrl(context, roomId, startTime, endTime, callback);
                MsLog.e(TAG, "getRecord onFailure:" + exception.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "getRecord result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        if (dataArray != null) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObject = dataArray.getJSONObject(i);
                                JSONObject fileObject = dataObject.optJSONObject("transcodeFiles");
                                JSONArray play_url = fileObject.optJSONArray("playUrl");

                                for (int j = 0; j < play_url.length(); j++) {
                                    String play_url_url = play_url.optString(j);
                                    // URLs containing "seat" are skipped; the rest are classified
                                    // by suffix against the matching downUrl entry, with this
                                    // reply's suffix set ("alluser.mp3", "all.mp4").
                                    if (play_url_url.contains("seat")) {
                                        continue;
                                    }
                                    if (play_url_url.endsWith("s1.mp4")) {
                                        screenData.setFileUrl(play_url_url);
                                        screenData.setFilePath(fileObject.optJSONArray("downUrl").optString(j));
                                    } else if (play_url_url.endsWith("v1.mp4")) {
                                        videoData.setFileUrl(play_url_url);
                                        videoData.setFilePath(fileObject.optJSONArray("downUrl").optString(j));
                                    } else if (play_url_url.endsWith("a1.mp3")) {
                                        audioData.setFileUrl(play_url_url);
                                        audioData.setFilePath(fileObject.optJSONArray("downUrl").optString(j));
                                    } else if (play_url_url.endsWith("alluser.mp3")) {
                                        allAudioData.setFileUrl(play_url_url);
                                        allAudioData.setFilePath(fileObject.optJSONArray("downUrl").optString(j));
                                    } else if (play_url_url.endsWith("all.mp4")) {
                                        synthesisData.setFileUrl(play_url_url);
                                        synthesisData.setFilePath(fileObject.optJSONArray("downUrl").optString(j));
                                    }
                                }
                            }

                            // Every branch ends at the quality report; only the branch with a data
                            // array resets the attempt counter first.
                            mEndRecordNum = 0;
                            updateQuality(context, callback);
                        } else {
                            updateQuality(context, callback);
                        }
                    } else {
                        updateQuality(context, callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e);
                }
            }
        });
    }

    private static void reGetRecordUrl(Context context, String roomId, String startTime, String endTime, OkHttpUtils.BaseCallback callback) {
        mEndRecordNum++;
        if (mEndRecordNum < mEndRecordFailCount) {
            getRecordUrl(context, roomId, startTime, endTime, callback);
        } else {
            callback.onFailure(new Exception("获取录制地址失败"));
        }
    }

    private static void getRecordRefineUrl(final Context context, final String roomId, final String startTime, final String endTime, final OkHttpUtils.BaseCallback callback) {
        // Same time parsing as getRecordUrl, but it posts a map and reads file ids from each
        // entry's fileRefine object.
        mStartTime = Long.parseLong(startTime);
        mEndTime = Long.parseLong(endTime);
        HashMap<String, String> getRecFileUrl = new HashMap<>();
        getRecFileUrl.put("roomId",roomId);
        getRecFileUrl.put("endTime",endTime);
        getRecFileUrl.put("startTime",startTime);
        MsLog.d(TAG, "getRecordRefineUrl params:" + new Gson().toJson(getRecFileUrl));
        getRecordRefine(getRecFileUrl, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                reGetRecordUrl(context, roomId, startTime, endTime, callback);
                MsLog.e(TAG, "getRecordRefineUrl onFailure:" + exception.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "getRecordRefineUrl result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        if (dataArray != null) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObject = dataArray.getJSONObject(i);
                                JSONObject fileObject = dataObject.optJSONObject("fileRefine");
                                // Entries are read in order and values from later entries
                                // overwrite earlier ones; the loop stops at the first entry
                                // without fileRefine.
                                if (fileObject != null) {

                                    if (fileObject.optJSONObject("audioAllUser") != null) {
                                        audioData.setFileId(fileObject.optJSONObject("audioAllUser").optString("fileId"));
                                    }
                                    if (fileObject.optJSONObject("videoAllUser") != null) {
                                        synthesisData.setFileId(fileObject.optJSONObject("videoAllUser").optString("fileId"));
                                    }
                                    if (fileObject.optJSONArray("videoScreenClientList") != null) {
                                        screenData.setFileId(fileObject.optJSONArray("videoScreenClientList").optJSONObject(0).optString("fileId"));
                                    }
                                    if (fileObject.optJSONArray("videoClientList") != null) {
                                        screenData.setFileId(fileObject.optJSONArray("videoClientList").optJSONObject(0).optString("fileId"));
                                    }
                                    if (fileObject.optJSONObject("audioAllUser") != null) {
                                        videoData.setFileId(fileObject.optJSONObject("audioAllUser").optString("fileId"));
                                    }
                                    continue;
                                } else {
                                    break;
                                }
                            }

                            mEndRecordNum = 0;
                            updateQuality(context, callback);
                        } else {
                            updateQuality(context, callback);
                        }
                    } else {
                        updateQuality(context, callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e);
                }
            }
        });
    }

    private static void reGetRecordRefineUrl(Context context, String roomId, String startTime, String endTime, OkHttpUtils.BaseCallback callback) {
        mEndRecordNum++;
        if (mEndRecordNum < mEndRecordFailCount) {
            getRecordRefineUrl(context, roomId, startTime, endTime, callback);
        } else {
            callback.onFailure(new Exception("获取录制地址失败"));
        }
    }

    private static void getRecordRefineWithUrl(final Context context, final String roomId, final String startTime, final String endTime, final OkHttpUtils.BaseCallback callback) {
        // Besides parsing the times for the duration, it publishes the raw strings in StartTime
        // and EndTime.
        mStartTime = Long.parseLong(startTime);
        mEndTime = Long.parseLong(endTime);
        HashMap<String, String> getRecFileUrl = new HashMap<>();
        getRecFileUrl.put("roomId",roomId);
        getRecFileUrl.put("endTime",endTime);
        getRecFileUrl.put("startTime",startTime);
        EndTime = endTime;
        StartTime = startTime;
        MsLog.d(TAG, "getRecordRefineUrl params:" + new Gson().toJson(getRecFileUrl));
        getRecordRefineWithUrl(getRecFileUrl, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                reGetRecordUrl(context, roomId, startTime, endTime, callback);
                MsLog.e(TAG, "getRecordRefineUrl onFailure:" + exception.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "getRecordRefineWithUrl result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        // An empty or missing data array goes on to updateQuality, as a non-200
                        // code does.
                        if (dataArray != null && dataArray.length() > 0) {
                            Gson gson = new Gson();
                            // Only the first data entry's fileList is kept, deserialized through a
                            // TypeToken into FileInfo objects for the quality report.
                            mFileList = gson.fromJson(dataArray.optJSONObject(0).optJSONArray("fileList").toString(), new TypeToken<List<FileInfo>>() {
                            }.getType());

                            mEndRecordNum = 0;
                            updateQuality(context, callback);
                        } else {
                            updateQuality(context, callback);
                        }
                    } else {
                        updateQuality(context, callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(e);
                }
            }
        });
    }

    private static void reGetRecordRefineWithUrl(Context context, String roomId, String startTime, String endTime, OkHttpUtils.BaseCallback callback) {
        mEndRecordNum++;
        // Five attempts at most, sharing mEndRecordNum like the other end-of-recording retries.
        if (mEndRecordNum < mEndRecordFailCount) {
            getRecordRefineWithUrl(context, roomId, startTime, endTime, callback);
        } else {
            callback.onFailure(new Exception("获取录制地址失败"));
        }
    }

    public static void updateQuality(String serialNumber, String processStatus){
        // Sets the inputs of the next quality report; an empty serial number turns the report into
        // an immediate success.
        mSerialNumber = serialNumber;
        mProcessStatus = processStatus;
    }

    public static void setReserveBid(String reserveBid){
        // The reserve id is sent only when it is non-empty and is not cleared after a report.
        mReserveBid = reserveBid;
    }

    private static void updateQuality(final Context context, final OkHttpUtils.BaseCallback callback) {
        // With no serial number nothing is sent and the caller gets the same success text as a
        // completed stop.
        if (TextUtils.isEmpty(mSerialNumber)) {
            MsLog.e(TAG, "updateQuality 取消更新质检");
            callback.onSuccess("结束录制成功");
            return;
        }
        HashMap<String, String> urls = new HashMap<>();
        // HTML escaping is off so file URLs keep literal "&" and "=" inside the fileList string.
        urls.put("fileList", new GsonBuilder().disableHtmlEscaping().create().toJson(mFileList));
        urls.put("customerSerialNumber", mSerialNumber);
        urls.put("customerId", "");
        urls.put("status", "1");
        urls.put("compositeStatus", mCompositeStatus);
        urls.put("processStatus", mProcessStatus);
        if (!TextUtils.isEmpty(mReserveBid)) {
            urls.put("reserveBid", mReserveBid);
        }
        // Sent only if both times were parsed: start 1000 and end 61000 give "60000". The zeros
        // left by startMixRec omit the field.
        if (mEndTime > 0 && mStartTime > 0) {
            urls.put("duration", "" + (mEndTime - mStartTime));
        }
        MsLog.d(TAG, "updateQuality params:----->mEndTime:" + mEndTime +", mStartTime"+mStartTime+","+ new GsonBuilder().disableHtmlEscaping().create().toJson(urls));
        ApiManager.updateQualityV3(context, urls, new OkHttpUtils.BaseCallback<String>() { // 用于判定是否传递质检
            @Override
            public void onFailure(Exception exception) {
                MsLog.e(TAG, "updateQuality onFailure:" + exception.getMessage());
                reUpdateQuality(context, callback);
            }

            @Override
            public void onSuccess(String result) {
                MsLog.v(TAG, "传递质检结果--->" + result);
                // Only an empty-free body with code 200 counts as accepted; it clears the serial
                // and status, so a repeated report in the same session becomes a no-op.
                if (!TextUtils.isEmpty(result)) {
                    try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("code") == 200) {
                                //清空SerialNumber
                                mSerialNumber = "";
                                mProcessStatus = "";
                                callback.onSuccess(result);
                                return;
                            }
                    } catch (JSONException e) {
                        MsLog.e(TAG, "updateQuality JSONException:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                // An empty body, a non-200 code or a parse error retries the report immediately
                // against the shared counter.
                reUpdateQuality(context, callback);
            }
        });
    }

    private static void reUpdateQuality(Context context, OkHttpUtils.BaseCallback callback) {
        // Five attempts at most, counted from wherever the previous step left mEndRecordNum.
        mEndRecordNum++;
        if (mEndRecordNum < mEndRecordFailCount) {
            updateQuality(context, callback);
        } else {
            callback.onFailure(new Exception("更新质检信息失败"));
        }
    }

    public static void updateLayout(Context mContext, final HashMap<String, String> videos, String roomId, final OkHttpUtils.BaseCallback<String> callback) {
        // The map's "videos" entry is appended to the query without encoding, and the POST body is
        // empty. Only ret 0 counts as success.
        String updateLayoutUrl = sanTiServerUrl + "/room/mix_record/update_layout?token=" + santiToken + "&room_id=" + roomId + "&videos=" + videos.get("videos");
        OkHttpUtils.getInstance().post(mContext, updateLayoutUrl, "", new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(String result) {
                MsLog.e(TAG, "updateLayout onSuccess result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("ret") == 0) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(new Exception(jsonObject.optString("msg")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                }
            }
        });
    }

    // 初始化 sanTiServerUrl
    public static void setSanTiServerUrl(String mService_url) {
        // Removes a single trailing slash before appending the API path: "a/b/" becomes
        // "a/b/sdkapi/v2", while "a/b//" keeps one slash and becomes "a/b//sdkapi/v2". A null
        // argument throws NullPointerException.
        if (mService_url.endsWith("/")) {
            mService_url = mService_url.substring(0, mService_url.length() - 1);
        }
        sanTiServerUrl = mService_url + "/sdkapi/v2";
    }

}
