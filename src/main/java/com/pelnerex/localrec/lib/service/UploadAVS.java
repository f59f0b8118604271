/*
 * Runs a persistent background upload queue for recording sessions. Each queued entity is taken
 * from the head of a list saved as JSON in preferences. Its audio, optional TTS audio, video and
 * screen files are uploaded in chunks, merged on the server, reported to a quality endpoint and
 * then submitted for media synthesis. Control moves as a chain of asynchronous callbacks: toStart
 * obtains a token, checkIsChunkUpload walks stages 0 to 4 through mCurProcess, and
 * createUploadFile, startUploadChunk, StatisticsFinish and mergeChunk handle one file, until stage
 * 4 hands over to quality and synthesis, which end in checkIsFinishProcess. Progress flags live in
 * each entity's upload state and are written back after most steps, so a restart or the
 * five-minute timer check can resume from the last saved step. The chunk counters, the current
 * entity and the stage number are fields shared by the callback threads, and most steps assume the
 * current entity is still the first element of the list.
 */
package com.pelnerex.localrec.lib.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.localrec.lib.entity.UpFileEntity;
import com.pelnerex.localrec.lib.model.ChunkBean;
import com.pelnerex.localrec.lib.model.CreateChunkBean;
import com.pelnerex.localrec.lib.model.SynthesisResult;
import com.pelnerex.localrec.lib.model.TokenResult;
import com.pelnerex.localrec.lib.model.UploadFileResult;
import com.pelnerex.localrec.lib.net.AbilityPlatformApiManager;
import com.pelnerex.localrec.lib.net.ResponseCallback;
import com.pelnerex.localrec.lib.net.UploadFileCallback;
import com.pelnerex.localrec.lib.util.AudioRecorderUtils;
import com.pelnerex.localrec.lib.util.BreakpointUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传——合成manager，单例
 */
public class UploadAVS {

    private final String TAG = UploadAVS.class.getSimpleName();
    /**
     * Single instance created lazily by getUploadAVS; this class never clears it.
     */
    private static UploadAVS mUploadAVS;

    /**
     * Application context taken in the constructor and used for preferences, API calls and file
     * cleanup.
     */
    private Context mContext;

    /**
     * Number of consecutive timer checks that find nothing stored before handleActionCheck stops
     * the timer; at the five-minute period that is about 25 minutes of empty checks.
     */
    private static final int RE_TRY_TIMER = 5;
    /**
     * Timer and task behind the periodic handleActionCheck; handleActionTimer replaces them as a
     * pair and stopTimer cancels them.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Created on the first initAbilityPlatform call and reused after that; it holds the user id,
     * serial number and token for the current entity.
     */
    private AbilityPlatformApiManager mAbilityPlatformApiManager;
    /**
     * Entity being processed; while set it must be the first element of mCurUpFileEntityList,
     * because saveUploadProgress and checkIsFinishProcess replace or remove the head in its place.
     */
    private UpFileEntity mCurUpFileEntity;
    /**
     * Work queue persisted as JSON under the upload_data_key preference; failed entities move to
     * its tail and finished ones are removed.
     */
    private LinkedList<UpFileEntity> mCurUpFileEntityList;
    private int mCurType = -1;//当前类型 （音频:1,视频:2,屏幕:3,TTS:4）
    /**
     * Keys are chunk indexes as strings and values are the matching .tmp chunk file paths;
     * createUploadFile fills it, and startUploadChunk and StatisticsFinish read it.
     */
    private HashMap<String, String> mCurChunksMap = new HashMap<>();//当前需要上传的分片
    /**
     * Chunk indexes the server still wants for the current file; StatisticsFinish indexes this
     * array through mCurPosition.
     */
    private int[] mCurChunks;//获取到的可以上传的分片
    /**
     * Index into mCurChunks of the next chunk to start, which is also the number of chunks already
     * handed to a thread.
     */
    private int mCurPosition = 0;
    /**
     * Count of upload threads that found no further chunk to start; when it reaches mCurThreadNum
     * the round is over.
     */
    private int mCurFinishNum = 0;
    /**
     * Failed chunk requests in the current round; any value above zero at the end of the round
     * triggers a retry instead of a merge.
     */
    private int mCurFinishErrorNum = 0;
    /**
     * Chunk size passed to BreakpointUtils.getSplitFile: 4 * 1024 * 1024 = 4,194,304 bytes.
     */
    private final static long CUT_SIZE = 4 * 1024 * 1024L;//自定义分片大小
    /**
     * Maximum chunks in flight at once; startUploadChunk lowers it to the chunk count when fewer
     * chunks remain, and cleanData restores 3.
     */
    private int mCurThreadNum = 3;//默认线程数3条
    /**
     * Completed chunk rounds with errors for the current file, compared against RE_FAIL_NUM in
     * StatisticsFinish.
     */
    private int mCurRetry = 0;


    /**
     * Values of mCurType; getFileID, saveFileId, changeState and saveUploadFileResult use them to
     * pick which file's fields to read or write.
     */
    private static final int TOKEN_AUDIO = 1;
    private static final int TOKEN_VIDEO = 2;
    private static final int TOKEN_SCREEN = 3;
    private static final int TOKEN_TTS_AUDIO = 4;
    /**
     * Stage index for checkIsChunkUpload: 0 audio, 1 TTS audio, 2 video, 3 screen, 4 quality and
     * synthesis; toStart resets it to 0.
     */
    private int mCurProcess = 0;
    /**
     * Consecutive timer checks that found no stored data; it is reset when a check finds work.
     */
    private int mCountTimer;
    /**
     * Set when synthesis has succeeded or been given up; checkIsFinishProcess proceeds only once
     * this and mCurFinishQuality are both true.
     */
    private boolean mCurFinishMerge = false;
    /**
     * Shared attempt limit for token requests, chunk retry rounds, merge retries, quality commits
     * and synthesis retries.
     */
    public static final int RE_FAIL_NUM = 3;
    private boolean mCurFinishQuality = false;
    /**
     * Total chunks to upload in the current round, copied from mCurChunks.length; StatisticsFinish
     * stops starting threads when mCurPosition reaches it.
     */
    private int mCurCountUpload = 0;
    /**
     * Failed token requests; reFreshToken resets it only once the limit is reached.
     */
    private int mCurTokenError = 0;
    /**
     * Entities that ended a full pass without finishing; nextTask stops the queue once this
     * exceeds the queue length, and handleActionUpData resets it.
     */
    private int mFinishErrorCount = 0;
    private Gson mGson;
    /**
     * Volatile because the timer thread reads it in handleActionCheck while callback threads
     * change it; it keeps a second chain from starting while one runs.
     */
    private volatile boolean mIsUploading = false;

    /**
     * Restores the saved queue so work left from an earlier run is known; the list may stay null
     * when nothing is stored, and handleActionUpData and toStart both allow for that.
     */
    private UploadAVS(Context context) {
        mContext = context.getApplicationContext();
        mGson = new Gson();
        //保存上传数据
        String uploadDataKey = MsSpUtils.get(mContext, "upload_data_key");
        MsLog.v(TAG, "初始化获取的数据:" + uploadDataKey);
        mCurUpFileEntityList = mGson.fromJson(uploadDataKey, new TypeToken<LinkedList<UpFileEntity>>() {
        }.getType());
    }

    /**
     * Only the first caller's context builds the instance; later calls reuse it but still pass
     * their context to AbilityPlatformApiManager.setContext.
     */
    public synchronized static UploadAVS getUploadAVS(Context context) {
        if (mUploadAVS == null) {
            mUploadAVS = new UploadAVS(context);
        }
        AbilityPlatformApiManager.setContext(context);
        return mUploadAVS;
    }

    /**
     * 保存并上传
     *
     * @param upFileEntityList
     */
    public synchronized void handleActionUpData(List<UpFileEntity> upFileEntityList, boolean isNeedClean) {
        // Entities are appended, so the same serial number can be queued more than once;
        // checkIsFinishProcess removes such duplicates after a full success.
        if (mCurUpFileEntityList == null) {
            mCurUpFileEntityList = new LinkedList<>();
        }
        // isNeedClean drops the whole in-memory queue first; handleActionCheck uses it to replace
        // the queue with the unfinished entries read back from storage.
        if (isNeedClean) {
            mCurUpFileEntityList.clear();
        }
        mCurUpFileEntityList.addAll(upFileEntityList);
        // A new batch gives every entity a fresh round before nextTask can stop for repeated
        // failures.
        mFinishErrorCount = 0;
        if (mGson != null) {
            // An empty queue is not written, so any earlier stored value stays in that case.
            if (mCurUpFileEntityList.size() > 0) {
                String json = mGson.toJson(mCurUpFileEntityList);
                MsLog.v(TAG, "检测保存未上传数据json----->" + json);
                MsSpUtils.save(mContext, "upload_data_key", json);
            }
        }
        // When a chain is already running, the new entries are reached by later nextTask calls,
        // since toStart takes the list head each time.
        if (!mIsUploading) {
            toStart();
        }
    }


    /**
     * 检测保存数据并上传
     */
    public synchronized void handleActionCheck() {
        MsLog.v(TAG, "定期检测handleActionCheck---->" + mIsUploading);
        // Skips the check while a chain runs, so the stored queue is never reloaded over a live
        // one.
        if (mIsUploading) return;
        //获取保存的数据进行上传
        String uploadDataKey = MsSpUtils.get(mContext, "upload_data_key");
        List<UpFileEntity> upFileEntities =
                mGson.fromJson(uploadDataKey, new TypeToken<List<UpFileEntity>>() {
                }.getType());
        // Each empty check counts toward RE_TRY_TIMER, and the fifth consecutive one cancels the
        // timer; both branches return without starting anything.
        if (null == upFileEntities || upFileEntities.size() < 1) {
            MsLog.v(TAG, "未存储需要重新上传的数据");
            mCountTimer++;
            if (mCountTimer >= RE_TRY_TIMER) {
                stopTimer();
                MsLog.v(TAG, "检查完毕!服务结束!");
                return;
            }
            return;
        }
        List<UpFileEntity> failedDataList = new ArrayList<>();
        for (int i = 0; i < upFileEntities.size(); i++) {
            UpFileEntity upFileEntity = upFileEntities.get(i);
            MsLog.e(TAG, "共存储" + upFileEntities.size() + "条数据,第" + (i + 1) + "条数据上传节点信息如下:" + "流水号-" + upFileEntity.getmSerialNumber()
                    + ",上传token-" + upFileEntity.getUploadState().uploadToken
                    + ",上传视频-" + upFileEntity.getUploadState().uploadVideo
                    + ",上传屏幕-" + upFileEntity.getUploadState().uploadScreen
                    + ",上传音频-" + upFileEntity.getUploadState().uploadAudio
                    + ",上传三流-" + upFileEntity.getUploadState().uploadComplete
                    + ",提交质检-" + upFileEntity.getUploadState().qualityCommit
                    + ",合成token-" + upFileEntity.getUploadState().synthesisToken
                    + ",合成结果-" + upFileEntity.getUploadState().synthesis);
            // An entity counts as done only when all six of these flags are set; uploadToken,
            // uploadTtsAudio and synthesisToken are not checked here.
            if (upFileEntity.getUploadState().uploadVideo &&
                    upFileEntity.getUploadState().uploadScreen &&
                    upFileEntity.getUploadState().uploadAudio &&
                    upFileEntity.getUploadState().uploadComplete &&
                    upFileEntity.getUploadState().qualityCommit &&
                    upFileEntity.getUploadState().synthesis) {
                //已经上传成功的不用再次添加到待上传的数组中
            } else {
                //上传失败的需要添加到待上传的数组中
                failedDataList.add(upFileEntity);
            }
        }
        MsLog.e(TAG, "本次检查结果,发现" + failedDataList.size() + "条待上传数据");
        // Finding work resets the empty-check count, replaces the queue with only the unfinished
        // entries and reschedules the timer, which delays the next check by a full five minutes.
        if (failedDataList.size() > 0) {
            mCountTimer = 0;
            handleActionUpData(failedDataList, true);
            handleActionTimer();
        }
    }


    /**
     * Cancels any existing timer and schedules handleActionCheck every 300,000 ms (5 minutes),
     * with the first run also after 5 minutes; the check runs on the Timer's own thread.
     */
    public void handleActionTimer() {
        stopTimer();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                handleActionCheck();
            }
        };
        mTimer.schedule(mTimerTask, 1000 * 60 * 5, 1000 * 60 * 5);
    }

    /**
     * Begins processing the queue head: it resets per-file chunk state, both finish flags and the
     * stage, then requests a token, which leads into checkIsChunkUpload at stage 0. With an empty
     * or null queue it only clears mIsUploading.
     */
    public void toStart() {
        cleanData();
        mCurFinishMerge = false;
        mCurFinishQuality = false;
        mCurProcess = 0;

        if (mCurUpFileEntityList != null && mCurUpFileEntityList.size() > 0) {
            mCurUpFileEntity = mCurUpFileEntityList.getFirst();
            initAbilityPlatform();
            // Set after the token request is issued; from here the callbacks carry the chain until
            // reFreshToken, nextTask or an empty queue clears the flag.
            mIsUploading = true;
        } else {
            MsLog.v(TAG, "检测到无需上传数据！");
            mIsUploading = false;
        }

    }

    /**
     * 初始化Abilityplatform SDK
     */
    private void initAbilityPlatform() {
        // The manager is built once and reused; its user id and serial number are set again for
        // each entity before the token call.
        if (mAbilityPlatformApiManager == null) {
            mAbilityPlatformApiManager = new AbilityPlatformApiManager(mContext, AbilityPlatformApiManager.BASE_URl);
        }
        mAbilityPlatformApiManager.setUserId(mCurUpFileEntity.getIdcardNumber());//userID(身份证 号)
        mAbilityPlatformApiManager.setSerialNumber(mCurUpFileEntity.getmSerialNumber());//流水号
        // Code 0 continues to the stage checks even when data is null; in that case setToken is
        // not called, so the manager keeps whatever token it already held.
        mAbilityPlatformApiManager.obtainToken("", new ResponseCallback<TokenResult>() {
            @Override
            public Class<TokenResult> getReturnType() {
                return TokenResult.class;
            }

            @Override
            public void onResponse(TokenResult result) {
                MsLog.v(TAG, "TOKEN Result--->" + (result != null ? result.getCode() : null));
                if (result != null && result.getCode() == 0) {
                    if (result.getData() != null) {
                        mCurUpFileEntity.getUploadState().uploadToken = true;
                        saveUploadProgress();
                        mAbilityPlatformApiManager.setToken(result.getData().getTokenId());
                    }
                    //获取成功，检测是否需要重传
                    checkIsChunkUpload(false);
                } else {
                    MsLog.e(TAG, "Token 获取失败");
                    reFreshToken();
                }

            }

            @Override
            public void onError(Throwable e) {
                MsLog.e(TAG, "Token onError:" + e.getMessage());
                reFreshToken();

            }
        });
    }

    /**
     * 重新获取Token
     */
    private void reFreshToken() {
        // Retries the token request until RE_FAIL_NUM failures. Starting from 0, failures one and
        // two retry, and the third resets the counter and stops the chain, leaving the entity
        // stored for a later check.
        if (++mCurTokenError < RE_FAIL_NUM) {
            initAbilityPlatform();
            return;
        }
        mCurTokenError = 0;
        mIsUploading = false;
        MsLog.e(TAG, "Token 连续获取失败");
    }

    /**
     * 轮询查询更新质检
     */
    private void queryQualityState() {
        // Only code 200 with data "1" counts as an existing quality record. Every other outcome,
        // including a parse error, an empty body or a failed request, calls UpdateQuality again,
        // which raises the attempt count.
        ApiManager.getQualityCompositeStatus(mContext, mCurUpFileEntity.getmSerialNumber(), new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        String data = jsonObject.optString("data");
                        if (code == 200 && data.equals("1")) {
                            //已更新,处理后续逻辑
                            qualityCommitted();
                        } else {
                            MsLog.e(TAG, "未查询到已更新质检状态:" + result);
                            //未更新，进行更新操作
                            UpdateQuality();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MsLog.e(TAG, "查询更新质检状态异常:" + e.getMessage());
                        UpdateQuality();
                    }
                } else {
                    MsLog.e(TAG, "查询更新质检返回为空:");
                    UpdateQuality();
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "查询更新质检接口失败:" + e.getMessage());
                UpdateQuality();
            }
        });
    }

    /**
     * Builds and posts the quality record for the current entity. The attempt counter rises before
     * the request, so reUpdateQuality compares attempts already made with RE_FAIL_NUM. The video
     * result must be present, because its data is read without a null check; screen and audio
     * entries are added only when their results hold data.
     */
    private void UpdateQuality() {
        mCurUpFileEntity.setQualityFailNum(mCurUpFileEntity.getQualityFailNum() + 1);
        HashMap<String, String> params = new HashMap<>();
        // The video fields feed both the top-level attach fields and the first fileList entry.
        UploadFileResult.DataBean videoResultData = mCurUpFileEntity.getVideoUploadFileResult().getData();
        //视频路径
        params.put("attachUrl", videoResultData.getFileUrl());
        //视频下载链接
        params.put("attachUrlDownload", videoResultData.getFilePath());
        //fileList字段内容
        List<Map<String, Object>> fileList = new ArrayList<>();
        //视频
        Map<String, Object> videoMap = new HashMap<>();
        videoMap.put("fileId", videoResultData.getFileId());
        videoMap.put("fileType", "4");
        videoMap.put("fileUrl", videoResultData.getFileUrl());
        fileList.add(videoMap);

        Map<String, Object> screenMap = new HashMap<>();
        // The placeholder that stage 3 stores for a missing screen file has a non-null empty
        // DataBean, so it passes this check and adds an entry built from that empty object.
        if (mCurUpFileEntity.getScreenUploadFileResult() != null && mCurUpFileEntity.getScreenUploadFileResult().getData() != null) {
            UploadFileResult.DataBean screenResultData = mCurUpFileEntity.getScreenUploadFileResult().getData();
            screenMap.put("fileId", screenResultData.getFileId());
            screenMap.put("fileType", "3");
            screenMap.put("fileUrl", screenResultData.getFileUrl());
            fileList.add(screenMap);
        }

        // The audio entry comes last; the TTS upload result is not listed here and is only passed
        // to synthesis.
        Map<String, Object> audioMap = new HashMap<>();
        if (mCurUpFileEntity.getAudioUploadFileResult() != null && mCurUpFileEntity.getAudioUploadFileResult().getData() != null) {
            UploadFileResult.DataBean audioResultData = mCurUpFileEntity.getAudioUploadFileResult().getData();
            audioMap.put("fileId", audioResultData.getFileId());
            audioMap.put("fileType", "6");
            audioMap.put("fileUrl", audioResultData.getFileUrl());
            fileList.add(audioMap);
        }

        // fileList is put in as JSON text; OkHttpUtils.post sends it as a nested array.
        params.put("fileList", new Gson().toJson(fileList));
        //客户编号-是流水号
        params.put("customerSerialNumber", mCurUpFileEntity.getmSerialNumber());
        //客户id
        params.put("customerId", mCurUpFileEntity.getCustomerId());
        // status and compositeStatus are sent with the same fixed values on every attempt.
        params.put("status", "1");
        params.put("compositeStatus", "3");
        //处理状态-是质检结果
        params.put("processStatus", mCurUpFileEntity.getProcessStatus());


        MsLog.d(TAG, "updateQuality params:----->" + new Gson().toJson(params) + "  url" + ChatConfig.updateQualityV3());
        ApiManager.updateQualityV3(mContext, params, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MsLog.v(TAG, "传递质检结果--->" + result);
                // Only a body code of 200 counts as committed; a different code, an empty body or
                // a JSON error all fall through to reUpdateQuality.
                boolean isOk = false;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        isOk = code == 200;
                        if (isOk) {
                            //提交质检成功
                            qualityCommitted();
                            return;
                        }
                    } catch (JSONException e) {
                        MsLog.e(TAG, "updateQuality JSONException:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                //提交失败,进入重试
                reUpdateQuality();

            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "updateQuality onFailure:" + e.getMessage());
                //提交失败,进入重试
                reUpdateQuality();
            }
        });
    }

    /**
     * 质检已提交：记录状态，再按合成状态合成或结束
     */
    private void qualityCommitted() {
        // Resets the failure count so a later requeue starts quality attempts from zero, and
        // persists before synthesis so a restart does not post the quality record again.
        mCurUpFileEntity.getUploadState().qualityCommit = true;
        mCurUpFileEntity.setQualityFailNum(0);
        saveUploadProgress();
        synthesizeAfterQuality();
    }

    /**
     * 质检已完成：未合成则合成，已合成则处理后续逻辑
     */
    private void synthesizeAfterQuality() {
        // Quality is marked finished before synthesis, so checkIsFinishProcess sees both flags
        // once synthesis later succeeds or gives up.
        mCurFinishQuality = true;
        if (!mCurUpFileEntity.getUploadState().synthesis) {
            MsLog.v(TAG, "合成未成功，准备合成");
            //未合成成功，重传
            mCurFinishMerge = false;
            // The first synthesis attempt goes straight to startSynthesis without raising the
            // synthesis count; only retries through doWorkAfterObtainToken count toward
            // RE_FAIL_NUM.
            startSynthesis(mCurUpFileEntity.getVideoUploadFileResult(),
                    mCurUpFileEntity.getScreenUploadFileResult(),
                    mCurUpFileEntity.getAudioUploadFileResult(),
                    mCurUpFileEntity.getTtsAudioUploadFileResult());
        } else {
            // The entity was synthesized in an earlier pass, so it can complete right away.
            mCurFinishMerge = true;
            //合成成功，处理后续逻辑
            checkIsFinishProcess();
        }
    }

    private void reUpdateQuality() {

        // Trace from a fresh count: attempts one to three raise the count to 1, 2 and 3, and after
        // the third failure the count is no longer below 3.
        if (mCurUpFileEntity.getQualityFailNum() < RE_FAIL_NUM) {
            //未达到上限，查询质检状态.可能已经更新过质检，更新失败但是未收到失败回调，实际调用更新情况为成功
            queryQualityState();
            return;
        }
        // Giving up sets both finish flags, so synthesis is skipped; because qualityCommit is
        // still false, checkIsFinishProcess moves the entity to the queue tail with its counters
        // cleared.
        mCurFinishQuality = true;
        mCurFinishMerge = true;
        checkIsFinishProcess();
    }

    /**
     * Retry path for synthesis. It counts the attempt on the entity, then calls startSynthesis
     * directly when the manager still holds a token, or fetches a new token first. A failed token
     * request counts as a failed synthesis attempt through reSynthesis.
     */
    private void doWorkAfterObtainToken() {
        mCurUpFileEntity.setSynthesisNum(mCurUpFileEntity.getSynthesisNum() + 1);
        //合成前确保token有效
        if (TextUtils.isEmpty(mAbilityPlatformApiManager.getToken())) {
            //重新获取
            mCurUpFileEntity.getUploadState().synthesisToken = false;
            saveUploadProgress();
            mAbilityPlatformApiManager.obtainToken(null, new ResponseCallback<TokenResult>() {
                @Override
                public Class<TokenResult> getReturnType() {
                    return TokenResult.class;
                }

                @Override
                public void onResponse(TokenResult result) {
                    MsLog.v(TAG, "获取token结果：" + (result != null ? result.getCode() : null));
                    if (result != null && result.getCode() == 0) {
                        mAbilityPlatformApiManager.setToken(result.getData().getTokenId());
                        mCurUpFileEntity.getUploadState().synthesisToken = false;
                        saveUploadProgress();
                        startSynthesis(mCurUpFileEntity.getVideoUploadFileResult(),
                                mCurUpFileEntity.getScreenUploadFileResult(),
                                mCurUpFileEntity.getAudioUploadFileResult(),
                                mCurUpFileEntity.getTtsAudioUploadFileResult());
                    } else {
                        reSynthesis();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    MsLog.e(TAG, "获取token异常：" + e.getMessage());
                    reSynthesis();
                }
            });
        } else {
            startSynthesis(mCurUpFileEntity.getVideoUploadFileResult(),
                    mCurUpFileEntity.getScreenUploadFileResult(),
                    mCurUpFileEntity.getAudioUploadFileResult(),
                    mCurUpFileEntity.getTtsAudioUploadFileResult());
        }
    }

    /**
     * Submits the stored upload results of the current entity for synthesis, together with its
     * serial number and style. Depending on which stages uploaded, any file result may be null or
     * the empty screen placeholder. Code 0 marks synthesis done, persists and completes the
     * entity; any other result or an error goes to reSynthesis.
     */
    private void startSynthesis(UploadFileResult videoFile, UploadFileResult screenFile, UploadFileResult audioFile,
                                UploadFileResult ttsAudioFile) {
        mAbilityPlatformApiManager.mediaSynthesis(
                mCurUpFileEntity.getmSerialNumber(),
                mCurUpFileEntity.getSynthesisStyle(),
                videoFile,
                screenFile,
                audioFile,
                ttsAudioFile, new ResponseCallback<SynthesisResult>() {
                    @Override
                    public Class<SynthesisResult> getReturnType() {
                        return SynthesisResult.class;
                    }

                    @Override
                    public void onResponse(SynthesisResult result) {
                        MsLog.v(TAG, "所有视频合成结果----->" + result);
                        if (result != null && result.getCode() == 0) {
                            //合成成功
                            mCurUpFileEntity.getUploadState().synthesis = true;

                            mCurUpFileEntity.setQualityFailNum(0);
                            saveUploadProgress();
                            mCurFinishMerge = true;
                            // checkIsFinishProcess can start the next entity and clear
                            // mCurUpFileEntity before the log below is written, so nothing after
                            // this call may use the current entity.
                            checkIsFinishProcess();
                            HashMap<String, String> log = new HashMap<>();
                            log.put("视频合成是否成功", "true");
                            LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_merge", "", 0), log);
                        } else {
                            //合成失败
                            reSynthesis();
                            HashMap<String, String> log = new HashMap<>();
                            log.put("视频合成是否成功", "false");
                            log.put("上传模式", "后台上传");
                            LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_merge", "视频合成失败", 2), log);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MsLog.e(TAG, "视频合成异常:" + e.getMessage());
                        reSynthesis();
                    }
                });
    }

    /**
     * Trace: retries raise the synthesis count to 1, 2 and 3. Counting the first direct attempt,
     * that allows at most four synthesis calls before the count stops being below 3.
     */
    private void reSynthesis() {
        if (mCurUpFileEntity.getSynthesisNum() < RE_FAIL_NUM) {
            //未达到重传上限
            doWorkAfterObtainToken();
            return;
        }
        // Giving up marks merge finished; with synthesis still false, checkIsFinishProcess
        // requeues the entity.
        mCurFinishMerge = true;
        checkIsFinishProcess();
    }

    /**
     * Completes the current entity once quality and synthesis are both finished, whether they
     * succeeded or were given up, then persists the queue and calls nextTask. Until both flags are
     * true it does nothing, so each path sets the flags before calling it.
     */
    private void checkIsFinishProcess() {
        if (mCurFinishMerge && mCurFinishQuality) {

            //删除音视频文件
            MsLog.e(TAG, "清理文件" + mCurUpFileEntity.getmSerialNumber());
            // The local files for this serial number are deleted before the outcome is checked, so
            // this happens on both the success path and the requeue path.
            MsFileUtils.deleteBySerialNumber(mCurUpFileEntity.getmSerialNumber());

            // Removes the head, which is the current entity while the queue invariant holds.
            mCurUpFileEntityList.removeFirst();
            if (mCurUpFileEntity.getUploadState().synthesis && mCurUpFileEntity.getUploadState().qualityCommit) {
                MsLog.v(TAG, "<----------------最终音视频合成成功,流程状态更新成功");
                //移除同一流水号的其他待上传数据
                Iterator<UpFileEntity> iterator = mCurUpFileEntityList.iterator();
                while (iterator.hasNext()) {
                    UpFileEntity upFileEntity = iterator.next();
                    if (TextUtils.equals(upFileEntity.getmSerialNumber(), mCurUpFileEntity.getmSerialNumber())) {
                        iterator.remove();
                    }
                }
                mCurUpFileEntity = null;
            } else {
                // Merge, quality and synthesis counts are cleared so the next pass starts with
                // full retry budgets. The upload flags are kept, so finished stages are skipped.
                clearUpfileCount(mCurUpFileEntity);
                mCurUpFileEntityList.addLast(mCurUpFileEntity);
                // Each requeue counts toward the stop rule in nextTask.
                mFinishErrorCount++;
                MsLog.e(TAG, "<----------------最终音视频合成失败,流程状态更新失败");
            }

            String json = mGson.toJson(mCurUpFileEntityList);
            MsSpUtils.save(mContext, "upload_data_key", json);

            nextTask();
        }
    }

    /**
     * 转码
     *
     * @param isVoice 是不是音频，否则TTS
     */
    private File transformAudio(boolean isVoice) {
        File file;
        File result = null;
        int sampleRate;
        // Recorded audio uses the recorder's fixed rate, and TTS audio uses the rate stored with
        // the entity.
        if (isVoice) {
            file = new File(mCurUpFileEntity.getAudioPath());
            sampleRate = AudioRecorderUtils.FREQUENCY;
        } else {
            file = new File(mCurUpFileEntity.getTtsAudioPath());
            sampleRate = mCurUpFileEntity.getTtsSampleRate();
        }

        try {
            String name = file.getName();
            // The output keeps the input's folder and base name: rec.pcm becomes rec.wav, a name
            // with no dot such as rec becomes rec.wav, and .rec becomes .rec.wav because the dot
            // must be past index 0.
            int indexOf = name.lastIndexOf(".");
            if (indexOf > 0) {
                name = name.substring(0, indexOf).concat(".wav");
            } else {
                name = name.concat(".wav");
            }
            result = new File(file.getParent(), name);
            mAbilityPlatformApiManager.copyWaveFile(file.getAbsolutePath(), result.getAbsolutePath(), sampleRate);
        } catch (Exception e) {
            MsLog.e(TAG, "PCM 转 WAV 异常:" + e.getMessage());
            // When conversion fails, this step is skipped and the method returns null.
            result = null;
            // Advances the stage from inside the caller's switch; the caller then sees null and
            // does nothing more, so the stage advances only once.
            nextProcess();
        }
        return result;
    }

    /**
     * Resets the three per-entity retry counters; the parameter shadows the field, so it acts on
     * whichever entity is passed in.
     */
    private void clearUpfileCount(UpFileEntity mCurUpFileEntity) {
        mCurUpFileEntity.setErrorNum(0);
        mCurUpFileEntity.setQualityFailNum(0);
        mCurUpFileEntity.setSynthesisNum(0);
    }

    /**
     * Starts the next queue head unless more entities have been requeued than the queue holds.
     * With one failing entity, the first requeue gives 1 > 1, which is false, so it runs again;
     * the second gives 2 > 1 and the chain stops with mIsUploading false. With two failing
     * entities it stops on the third requeue, where 3 > 2.
     */
    private void nextTask() {
        MsLog.v(TAG, "nextTask:" + mFinishErrorCount + '-' + mCurUpFileEntityList.size());
        if (mFinishErrorCount > mCurUpFileEntityList.size()) {
            MsLog.e(TAG, "文件上传存在失败情况，结束上传！");
            mFinishErrorCount = 0;
            mIsUploading = false;
            return;
        }
        toStart();
    }

    /**
     * 保存合成视频信息
     */
    private synchronized void saveUploadProgress() {
        // Replaces the head with mCurUpFileEntity instead of searching by serial number, so it
        // depends on the current entity being the head; on an empty list removeFirst throws
        // NoSuchElementException.
        mCurUpFileEntityList.removeFirst();
        mCurUpFileEntityList.addFirst(mCurUpFileEntity);
        // The whole queue is serialized on every save, so each progress step rewrites every stored
        // entity.
        String json = mGson.toJson(mCurUpFileEntityList);
        MsLog.v(TAG, "刷新json数据-----------" + json);
        MsSpUtils.save(mContext, "upload_data_key", json);
    }

    /**
     * Runs the stage named by mCurProcess for the current entity. Stages 0 to 3 upload a file when
     * its flag is false and otherwise advance through nextProcess. Stage 4 checks that all four
     * uploads are flagged before quality and synthesis. Upload callbacks re-enter it after each
     * stage, so stages run in order on whichever thread finished the previous one. It returns
     * without action when there is no entity or upload state, and isOverFinishNum is only logged.
     */
    private void checkIsChunkUpload(boolean isOverFinishNum) {
        if (mCurUpFileEntity == null || mCurUpFileEntity.getUploadState() == null) {
            return;
        }
        //连贯类型
        MsLog.v(TAG, "检测第" + mCurProcess + "是否需要重传--->是否达到重试上限次数" + isOverFinishNum);
        switch (mCurProcess) {
            case 0://语音
                if (!mCurUpFileEntity.getUploadState().uploadAudio) {
                    //未上传，上传音频
                    mCurType = TOKEN_AUDIO;
                    File audioFile = transformAudio(true);
                    // A null file means conversion failed, and transformAudio has already advanced
                    // the stage.
                    if (audioFile != null) {
                        createUploadFile(audioFile.getPath());
                    }
                } else {
                    nextProcess();
                    //已上传成功，检测TTS
                }
                break;
            case 1://TTS
                // With no TTS path, or a TTS file already uploaded, the stage counts as done. The
                // flag is set true so the stage 4 check passes, and the next saveUploadProgress
                // persists it.
                if (!TextUtils.isEmpty(mCurUpFileEntity.getTtsAudioPath()) && !mCurUpFileEntity.getUploadState().uploadTtsAudio) {
                    //未上传，上传TTS音频
                    mCurType = TOKEN_TTS_AUDIO;
                    File ttsFile = transformAudio(false);
                    if (ttsFile != null) {
                        createUploadFile(ttsFile.getPath());
                    }
                } else {
                    // Advances by hand instead of through nextProcess, with the same effect.
                    mCurProcess++;
                    mCurUpFileEntity.getUploadState().uploadTtsAudio = true;
                    checkIsChunkUpload(false);
                    //检测视频
                }
                break;
            case 2://视频
                if (!mCurUpFileEntity.getUploadState().uploadVideo) {
                    //未上传,上传视频
                    mCurType = TOKEN_VIDEO;
                    // The video file is uploaded as recorded, without conversion.
                    createUploadFile(mCurUpFileEntity.getVideoPath());
                } else {
                    nextProcess();
                    //检测屏幕
                }
                break;
            case 3://屏幕
                if (!mCurUpFileEntity.getUploadState().uploadScreen) {
                    //未上传，上传屏幕
                    mCurType = TOKEN_SCREEN;
                    File screenFile = new File(mCurUpFileEntity.getScreenPath());
                    //上传屏幕文件是否存在
                    if (screenFile.exists()) {
                        MsLog.v(TAG, "Screen文件存在，上传");
                        createUploadFile(mCurUpFileEntity.getScreenPath());
                    } else {
                        MsLog.v(TAG, "Screen文件不存在，无需上传");
                        UploadFileResult uploadFileResult = new UploadFileResult();
                        uploadFileResult.setData(new UploadFileResult.DataBean());
                        mCurUpFileEntity.setScreenUploadFileResult(uploadFileResult);
                        mCurUpFileEntity.getUploadState().uploadScreen = true;
                        saveUploadProgress();
                        //不存在不上传
                        nextProcess();
                    }

                } else {
                    nextProcess();
                    //而检测提交质检
                }
                break;
            case 4:
                // uploadTtsAudio is part of this check, which is why stage 1 sets it even when
                // there is no TTS file.
                if (mCurUpFileEntity.getUploadState().uploadAudio &&
                        mCurUpFileEntity.getUploadState().uploadScreen &&
                        mCurUpFileEntity.getUploadState().uploadVideo &&
                        mCurUpFileEntity.getUploadState().uploadTtsAudio) {
                    MsLog.v(TAG, "所有音视频上传成功----------->");
                    mCurUpFileEntity.getUploadState().uploadComplete = true;
                    saveUploadProgress();
                    // A quality record committed in an earlier pass is not posted again; the chain
                    // goes straight to synthesis or completion.
                    if (!mCurUpFileEntity.getUploadState().qualityCommit) {
                        MsLog.v(TAG, "质检上传未成功，准备上传");
                        mCurFinishQuality = false;
                        UpdateQuality();
                    } else {
                        synthesizeAfterQuality();
                    }

                } else {
                    // Any stage that failed or was skipped after its retries ends here. The entity
                    // goes to the queue tail, the failure is counted and the next head starts,
                    // without this branch deleting local files.
                    MsLog.e(TAG, "所有音视频未全部上传成功----------->");
                    mCurUpFileEntityList.removeFirst();
                    mCurUpFileEntityList.addLast(mCurUpFileEntity);
                    String json = mGson.toJson(mCurUpFileEntityList);
                    MsSpUtils.save(mContext, "upload_data_key", json);
                    mFinishErrorCount++;
                    nextTask();
                }
                break;

            default:
        }
    }

    /**
     * 创建FILEID，获取需要上传的分片
     *
     * @param path
     */
    private void createUploadFile(final String path) {
        MsLog.v(TAG, "开始上传,上传文件路径------------------->" + path);
        final File file = new File(path);
        //检测文件是否存在
        if (!file.exists()) {
            MsLog.e(TAG, "文件不存在,尝试下一个节点");
            nextProcess();
            return;
        }
        // The request runs on a new thread, and the rest of the chain continues from its callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reply gives the task id for this file and the chunk indexes the server still
                // needs. The stored file id for the current type decides whether local chunk files
                // from an earlier split can be reused.
                mAbilityPlatformApiManager.uploadFileInfo("", file, new UploadFileCallback<CreateChunkBean>() {
                    @Override
                    public Class getReturnType() {
                        return CreateChunkBean.class;
                    }

                    @Override
                    public void onResponse(CreateChunkBean createChunkBean) {
                        // createChunkBean is logged before the null check on the next line.
                        MsLog.v(TAG, "文件上传分片返回值:" + createChunkBean);
                        if (null != createChunkBean && createChunkBean.getData() != null && createChunkBean.getCode() == 0) {
                            if (TextUtils.isEmpty(createChunkBean.getData().getTaskId())) {
                                //未获取到对应的FileId，失败处理
                                MsLog.e(TAG, "未获取到对应的FileId，尝试下一个节点");
                                nextProcess();
                                return;
                            }
                            //FileId存在。分片不存在两种情况。一种是正常，需要上传，一种是前端不需要上传，直接合并
                            mCurChunks = createChunkBean.getData().getChunks();
                            //分片有可能为空，需要进行判断
                            if (null == mCurChunks || mCurChunks.length <= 0) {
                                //说明空，直接合并
                                //当前fileid与获取的不一致的情况
                                if (!getFileID().equals(createChunkBean.getData().getTaskId())) {
                                    MsLog.v(TAG, "fileID 不一致并且没有检测到可以上传的片段,则直接进行合并，同时保存相关ID");
                                    // An empty chunk list means the server needs nothing more, so
                                    // the file is merged directly; a changed id is stored first so
                                    // later passes compare against it.
                                    saveFileId(createChunkBean.getData().getTaskId());
                                } else {
                                    MsLog.v(TAG, "fileID 一致并且没有检测到可以上传的片段,则直接进行合并");
                                }
                                //合并
                                mergeChunk(createChunkBean.getData().getTaskId());
                                return;
                            }
                            if (TextUtils.isEmpty(createChunkBean.getData().getTaskId())) {
                                //未获取到对应的FileId，失败处理
                                MsLog.e(TAG, "未获取到对应的FileId，尝试下一个节点");
                                nextProcess();
                                return;
                            }
                            //当前fileid与获取的不一致的情况
                            if (!getFileID().equals(createChunkBean.getData().getTaskId())) {
                                //当前保存的FILEID 与获取的不一致,
                                saveFileId(createChunkBean.getData().getTaskId());
                                // A changed id means the local chunk files may belong to another
                                // task, so the file is split again into CUT_SIZE pieces. With a
                                // matching id the existing chunk files are reused, which resumes
                                // an interrupted upload.
                                MsLog.v(TAG, "fileId与获取的不一致，需要重新进行分片");
                                boolean isOk = BreakpointUtils.getSplitFile(file, CUT_SIZE);
                                if (!isOk) {
                                    //分片失败
                                    MsLog.e(TAG, "文件分片失败，尝试下一个节点");
                                    nextProcess();
                                    return;
                                }
                            }
                            // Chunk files sit next to the source and are named from its path
                            // without the extension: /data/rec/video.mp4 with chunk 2 maps to
                            // /data/rec/video_2.tmp.
                            String realFilePath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("."));
                            //分析检测分片
                            mCurChunksMap.clear();
                            //遍历获取的可以上传的分片，找到对应的分片文件，
                            for (int i : mCurChunks) {
                                String s = realFilePath + "_" + i + ".tmp";
                                File chunkFile = new File(s);
                                // Every requested chunk must exist locally. One missing file
                                // resplits the source and skips the stage, and the next pass uses
                                // the fresh chunk files.
                                if (chunkFile.exists()) {
                                    mCurChunksMap.put(i + "", s);
                                } else {
                                    //文件分片未存在
                                    MsLog.v(TAG, "分片的文件不存在,尝试下一个节点");
                                    //防止存在错误编码，重新检测创建分片
                                    BreakpointUtils.getSplitFile(file, CUT_SIZE);
                                    mCurChunksMap.clear();
                                    nextProcess();
                                    return;
                                }
                            }

                            // Fixes the round size before any thread starts, since
                            // StatisticsFinish compares mCurPosition with it.
                            mCurCountUpload = mCurChunks.length;
                            startUploadChunk(createChunkBean.getData().getTaskId());
                        } else {
                            //请求失败，直接下一个流程
                            MsLog.e(TAG, "<--------创建文件fileID请求接口错误,尝试下一个节点");
                            // A non-zero code or missing data also only advances the stage; stage
                            // 4 catches the unset flag.
                            nextProcess();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MsLog.e(TAG, "<--------创建文件fileID请求失败,尝试下一个节点" + throwable.getMessage());
                        nextProcess();
                    }

                    @Override
                    public void onProgress(long currentLength, long totalLength) {

                    }
                });
            }
        }).start();
    }

    /**
     * Moves to the following stage and runs it at once on the current thread; reaching stage 4
     * this way leads into quality, synthesis or a requeue.
     */
    private void nextProcess() {
        mCurProcess++;
        checkIsChunkUpload(false);
    }

    /**
     * 根据类型获取当前文件的FILEID
     *
     * @return
     */
    private String getFileID() {
        // Returns the id stored for mCurType, or an empty string when none is stored or mCurType
        // is -1, so callers can call equals on the result without a null check.
        String fileID = "";
        switch (mCurType) {
            case TOKEN_AUDIO:
                fileID = mCurUpFileEntity.getUploadState().audioFileId;
                break;
            case TOKEN_SCREEN:
                fileID = mCurUpFileEntity.getUploadState().screenFileId;
                break;
            case TOKEN_TTS_AUDIO:
                fileID = mCurUpFileEntity.getUploadState().ttsAudioFileId;
                break;
            case TOKEN_VIDEO:
                fileID = mCurUpFileEntity.getUploadState().videoFileId;
                break;
            default:

        }
        if (fileID == null) {
            fileID = "";
        }
        return fileID;
    }

    /**
     * 保存获取的ID
     *
     * @param fileID
     */
    private void saveFileId(String fileID) {
        // Writes the id into the field for mCurType and persists it, so a later pass compares
        // against this id before deciding to resplit; with mCurType at -1 only the save happens.
        switch (mCurType) {
            case TOKEN_AUDIO:
                mCurUpFileEntity.getUploadState().audioFileId = fileID;
                break;
            case TOKEN_SCREEN:
                mCurUpFileEntity.getUploadState().screenFileId = fileID;
                break;
            case TOKEN_TTS_AUDIO:
                mCurUpFileEntity.getUploadState().ttsAudioFileId = fileID;
                break;
            case TOKEN_VIDEO:
                mCurUpFileEntity.getUploadState().videoFileId = fileID;
                break;
            default:

        }
        saveUploadProgress();
    }


    /**
     * 开始上传分片
     *
     * @param fileID
     */
    private void startUploadChunk(final String fileID) {

        // Starts at most mCurThreadNum chunk uploads. Five chunks give three threads and
        // mCurPosition 3; two chunks lower the thread count to 2 and set mCurPosition to 2,
        // already equal to mCurCountUpload.
        if (mCurChunks.length < mCurThreadNum) {
            mCurThreadNum = mCurChunks.length;
        }
        //记录指针到相应位置
        mCurPosition = mCurThreadNum;
        //线程间隔启动
        for (int i = 0; i < mCurThreadNum; i++) {
            final String ID = mCurChunks[i] + "";
            // Every index in mCurChunks has a path in mCurChunksMap, because createUploadFile
            // leaves the stage otherwise.
            final File file = new File(mCurChunksMap.get(ID));
            MsLog.v(TAG, "获取的分片" + ID + "文件路径:" + file.getAbsolutePath());
            UploadChunk(fileID, file, ID);
        }
    }

    /**
     * Uploads one chunk file on a new thread. Each response branch and the error path report to
     * StatisticsFinish once. On code 0 the chunk file is deleted, so only unsent chunks stay on
     * disk; on code 10004 it is also deleted but counted as a failure.
     */
    private void UploadChunk(final String fileID, final File file, final String ID) {
        final Long time = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //文件上传
                mAbilityPlatformApiManager.uploadFilePiece("", file, fileID, ID, new UploadFileCallback<ChunkBean>() {
                    @Override
                    public Class getReturnType() {
                        return ChunkBean.class;
                    }

                    @Override
                    public void onResponse(ChunkBean chunkBean) {
                        MsLog.v(TAG, "分片上传请求成功----" + ID + "返回结果:" + chunkBean + "耗时:" + (System.currentTimeMillis() - time));
                        if (null == chunkBean) {
                            MsLog.e(TAG, "获取数据为null----" + ID);
                            StatisticsFinish(fileID, false);
                            return;
                        }

                        if (chunkBean.getCode() == 0) {
                            //上传成功，删除当前分片文件
                            file.delete();
                            StatisticsFinish(fileID, true);
                            return;
                        }
                        if (10004 == chunkBean.getCode()) {
                            MsLog.e(TAG, "参数错误实际上传分片和分片大小不匹配----" + ID);
                            file.delete();//删除分片文件
                            StatisticsFinish(fileID, false);
                        } else {
                            StatisticsFinish(fileID, false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MsLog.e(TAG, "分片上传异常" + ID + "异常----------------->" + throwable.getMessage() + "耗时:" + (System.currentTimeMillis() - time));
                        StatisticsFinish(fileID, false);
                    }

                    @Override
                    public void onProgress(long currentLength, long totalLength) {

                    }
                });
            }
        }).start();


    }


    /**
     * @param fileID
     * @param requestState 请求是否成功
     */
    private synchronized void StatisticsFinish(String fileID, boolean requestState) {
        // Synchronized because chunk callbacks arrive from separate upload threads, and all of
        // them update these counters.
        MsLog.v(TAG, "当前需要上传的位置---:" + mCurPosition + "当前已经完成的线程数量---:" + mCurFinishNum + "  需要上传的总数量---:" + mCurCountUpload);
        if (!requestState) {
            mCurFinishErrorNum++;
        }

        // While chunks remain, each finished upload starts the next one, keeping up to
        // mCurThreadNum in flight. With five chunks and three threads, the first two completions
        // start the chunks at positions 3 and 4, leaving mCurPosition at 5.
        if (mCurPosition < mCurCountUpload) {
            //继续启动
            String ID = mCurChunks[mCurPosition] + "";
            if (!TextUtils.isEmpty(ID)) {
                if (null != mCurChunksMap) {
                    if (null != mCurChunksMap.get(ID)) {
                        final File file = new File(mCurChunksMap.get(ID));
                        UploadChunk(fileID, file, ID);
                        mCurPosition++;
                    }
                }
            }
        } else if (mCurPosition == mCurCountUpload) {
            //所有线程是否完成
            mCurFinishNum++;
            // Once every chunk has started, each completion counts one thread as done; in the
            // trace above, completions three, four and five raise mCurFinishNum to 3 and end the
            // round.
            if (mCurFinishNum >= mCurThreadNum) {
                //是否存在失败分片
                if (mCurFinishErrorNum > 0) {
                    MsLog.v(TAG, "<----------已全部上传，但是存在错误上传文件数量" + mCurFinishErrorNum + "，开启重传:");
                    // A round with any failure is retried while the incremented count stays below
                    // RE_FAIL_NUM. After the first and second failed rounds the chunk list for the
                    // same stage is requested again, and the server returns only the chunks it
                    // still needs; the third skips the stage without setting its flag.
                    if (++mCurRetry < RE_FAIL_NUM) {
                        MsLog.e(TAG, "未达到重传上限，重传");
                        mCurFinishNum = 0;
                        mCurFinishErrorNum = 0;
                        // startUploadChunk sets mCurPosition again for the new round.
                        checkIsChunkUpload(false);
                    } else {
                        //已经超过了重试次数，尝试进行下一步操作
                        MsLog.e(TAG, "已经超过了重试次数，尝试进行下一步操作");
                        cleanData();
                        mCurProcess++;
                        checkIsChunkUpload(true);
                    }

                } else {
                    //全部上传完成，进行分片合并操作
                    MsLog.v(TAG, "<----------已全部上传，准备合并:" + mCurType);
                    // The merge uses the fileID passed down from createUploadFile, the server task
                    // id for this file.
                    mergeChunk(fileID);
                }

            }
        } else {
            MsLog.e(TAG, "<----------上传数量异常");
        }
    }


    /**
     * 更新流程节点状态
     */
    private void changeState() {
        // Marks the stage for mCurType as uploaded and persists, so later passes skip that stage.
        switch (mCurType) {
            case TOKEN_AUDIO:
                mCurUpFileEntity.getUploadState().uploadAudio = true;
                break;
            case TOKEN_SCREEN:
                mCurUpFileEntity.getUploadState().uploadScreen = true;
                break;
            case TOKEN_TTS_AUDIO:
                mCurUpFileEntity.getUploadState().uploadTtsAudio = true;
                break;
            case TOKEN_VIDEO:
                mCurUpFileEntity.getUploadState().uploadVideo = true;
                break;
            default:
        }
        saveUploadProgress();
    }

    /**
     * 合并分片
     */
    private void mergeChunk(final String fileID) {
        // Asks the server to combine the uploaded chunks for fileID. Success needs code 0 and a
        // non-empty file path; any other reply or an error goes to reMergeChunk.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAbilityPlatformApiManager.uploadFileSuccess("", fileID, new UploadFileCallback<UploadFileResult>() {
                    @Override
                    public Class getReturnType() {
                        return UploadFileResult.class;
                    }

                    @Override
                    public void onResponse(UploadFileResult uploadFileResult) {
                        MsLog.v(TAG, "<-----------合并结果..." + uploadFileResult);
                        if (null != uploadFileResult && uploadFileResult.getCode() == 0) {
                            if (!TextUtils.isEmpty(uploadFileResult.getData().getFilePath())) {
                                MsLog.v(TAG, "<-----------合并结果是成功.." + uploadFileResult.getData().getFilePath());

                                //合并，改变节点状态
                                changeState();
                                //保存合成返回信息
                                saveUploadFileResult(uploadFileResult);
                                // cleanData resets mCurType to -1, so it must run after
                                // changeState and saveUploadFileResult, which both pick their
                                // field by mCurType.
                                cleanData();
                                mCurProcess++;
                                checkIsChunkUpload(false);
                            } else {
                                MsLog.e(TAG, "<-----------返回的getFilePath不能为空");
                                reMergeChunk(fileID);
                            }
                        } else {
                            //合并失败
                            MsLog.e(TAG, "<-----------合并文件接口失败");
                            reMergeChunk(fileID);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        //合并失败,重新合并
                        MsLog.e(TAG, "<-----------合并文件失败" + throwable.getMessage());
                        reMergeChunk(fileID);
                    }

                    @Override
                    public void onProgress(long currentLength, long totalLength) {

                    }
                });
            }
        }).start();
    }

    /**
     * 重新合并
     */
    private void reMergeChunk(String fileID) {
        // The merge error count is kept on the entity and persisted. Counts 0, 1 and 2 retry and
        // raise it to 1, 2 and 3; at 3 it is reset and the stage is skipped, so a file gets up to
        // four merge calls.
        int errorNum = mCurUpFileEntity.getErrorNum();
        if (errorNum < RE_FAIL_NUM) {
            MsLog.e(TAG, "合并文件失败，重新进行合并");
            errorNum++;
            mCurUpFileEntity.setErrorNum(errorNum);
            saveUploadProgress();
            mergeChunk(fileID);
        } else {
            //重了3次
            mCurUpFileEntity.setErrorNum(0);
            saveUploadProgress();
            nextProcess();
        }
    }

    /**
     * 保存当前节点文件合并后的上传结果
     *
     * @param uploadFileResult
     */
    private void saveUploadFileResult(UploadFileResult uploadFileResult) {
        // Stores the merge response in the field for mCurType; UpdateQuality and startSynthesis
        // read these results later, the video one without a null check.
        switch (mCurType) {
            case TOKEN_AUDIO:
                mCurUpFileEntity.setAudioUploadFileResult(uploadFileResult);
                break;
            case TOKEN_SCREEN:
                mCurUpFileEntity.setScreenUploadFileResult(uploadFileResult);
                break;
            case TOKEN_TTS_AUDIO:
                mCurUpFileEntity.setTtsAudioUploadFileResult(uploadFileResult);
                break;
            case TOKEN_VIDEO:
                mCurUpFileEntity.setVideoUploadFileResult(uploadFileResult);
                break;
            default:
        }
        saveUploadProgress();
    }


    /**
     * Cancels the timer and its task when a timer exists; the fields keep the cancelled objects
     * until handleActionTimer replaces them.
     */
    private void stopTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            if (null != mTimerTask) mTimerTask.cancel();
        }
    }

    /**
     * 清理数据
     */
    private void cleanData() {
        // Resets all per-file chunk state and sets mCurType to -1; mCurProcess, the finish flags
        // and the entity counters are left for callers to set.
        mCurChunks = null;
        mCurChunksMap.clear();
        mCurPosition = 0;
        mCurFinishNum = 0;
        mCurThreadNum = 3;
        mCurType = -1;
        mCurRetry = 0;
        mCurFinishErrorNum = 0;
        mCurCountUpload = 0;
    }


}
