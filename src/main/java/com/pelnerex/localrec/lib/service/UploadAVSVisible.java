/*
 * Uploads one recording session's media to a remote platform as a staged pipeline, then commits a
 * quality status, requests a server-side synthesis and deletes the local files. A token request
 * starts the chain, and checkIsChunkUpload acts as a dispatcher that is re-entered after every
 * successful step. The stages run in order: stage 0 is user audio (PCM converted to WAV), stage 1
 * is TTS audio, stage 2 is video, stage 3 is the screen recording, and stage 4 is the quality
 * update followed by synthesis. Each file is uploaded by creating a server task, splitting the
 * file into 4 MiB chunks, sending the missing chunks on up to three threads and then merging them.
 * Per-file chunk state lives in the mCur* fields and is reset by cleanData, while a 500 ms timer
 * reports progress and outcomes go to UploadCallback.
 */
package com.pelnerex.localrec.lib.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.net.NetTimeUtils;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 管理所有音视频的上传
 */
public class UploadAVSVisible {

    private final String TAG = "UploadAVSVisible";
    /**
     * Bound on attempts for the token, quality update, synthesis and chunk retry rounds. Counters
     * are compared with "<", so for the token the failures counted 1 and 2 trigger a new request
     * and the third stops with an error, which makes three requests in all.
     */
    public static final int RE_FAIL_NUM = 3;
    /**
     * 4 MiB (4,194,304 bytes), handed to BreakpointUtils.getSplitFile as the piece size whenever a
     * file has to be split again.
     */
    private static final long CUT_SIZE = 1024 * 1024 * 4L;//分片大小，分片需要的话

    /**
     * The TOKEN_* values identify which file mCurType is uploading. They decide which UploadState
     * id and flag, and which entity result, getFileID, saveFileId, changeState and
     * saveUploadFileResult read or write.
     */
    private static final int TOKEN_AUDIO = 1;
    private static final int TOKEN_VIDEO = 2;
    private static final int TOKEN_SCREEN = 3;
    private static final int TOKEN_TTS_AUDIO = 4;

    private Context mContext;
    /**
     * Process-wide instance, created once in getUploadAVS with the application context of the
     * first caller.
     */
    private static UploadAVSVisible mUploadAVS;
    /**
     * Session being uploaded. Its UploadState flags let a later pass skip stages that already
     * finished, and it is set to null once everything has succeeded, which makes
     * checkIsChunkUpload return early from then on.
     */
    private UpFileEntity mCurUpFileEntity;
    /**
     * Created lazily in initAbilityPlatform and reused across sessions, so the token set on it is
     * what later calls, including getToken in doWorkAfterObtainToken, see.
     */
    private AbilityPlatformApiManager mAbilityPlatformApiManager;

    //上传分片
    private int[] mCurChunks;
    /**
     * -1 means no file is selected. checkIsChunkUpload sets it before each upload, and cleanData
     * puts it back to -1.
     */
    private int mCurType = -1;//当前上传的为音频、视频还是屏幕合并视频,
    /**
     * Maps a chunk index, as a string, to its ".tmp" path. It is filled in createUploadFile and
     * read when chunks are launched.
     */
    private HashMap<String, String> mCurChunksMap = new HashMap<>();
    /**
     * Index into mCurChunks of the next chunk to launch. It starts at the thread count and is
     * advanced by StatisticsFinish.
     */
    private int mCurPosition = 0;
    /**
     * Counts completions that arrive after every chunk has already been launched. When it reaches
     * mCurThreadNum, the round is over.
     */
    private int mCurFinishNum = 0;
    /**
     * Failed chunk uploads in the current round. Any value above zero makes the round end in a
     * retry instead of a merge.
     */
    private int mCurFinishErrorNum = 0;
    /**
     * Number of chunks uploaded in parallel. startUploadChunk lowers it to the chunk count when
     * there are fewer chunks, and cleanData restores it to 3.
     */
    private int mCurThreadNum = 3;
    /**
     * Retry rounds used for the current file, pre-incremented in StatisticsFinish.
     */
    private int mCurRetry = 0;
    /**
     * getBaseProgress turns this stage into a base percentage of 0, 20, 40, 70 or 98.
     */
    private int mCurProcess = 0;// 0,音频, 1 ,tts音频,2,视频  3,屏幕 4 合成
    /**
     * Chunks to send in this round, equal to mCurChunks.length.
     */
    private int mCurCountUpload = 0;

    /**
     * Optional listener. Every call site checks it for null first.
     */
    UploadCallback mUploadCallback;
    /**
     * Counts token failures in a row. It is reset only when the limit is hit.
     */
    private int mCurTokenError = 0;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Fractional bonus added on top of the base progress on each timer tick. nextProcess and
     * stopTimer set it back to 0.
     */
    private double addProgress = 0;

    private UploadAVSVisible(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates the singleton under the class lock. Later calls ignore their context for the
     * instance, but each call still passes it to AbilityPlatformApiManager.setContext.
     */
    public static synchronized UploadAVSVisible getUploadAVS(Context context) {
        if (mUploadAVS == null) {
            mUploadAVS = new UploadAVSVisible(context.getApplicationContext());
        }
        AbilityPlatformApiManager.setContext(context);
        return mUploadAVS;

    }

    /**
     * Last speed class seen by dealUploadSpeed, starting out as good. dealUploadSpeed compares
     * against it so that it acts only when the class changes.
     */
    Boolean isNetOK = true;

    /**
     * Entry point for a new session. It clears the chunk state, restarts at stage 0, and then
     * requests a token, whose callback drives the rest of the pipeline, and starts the progress
     * timer. The network probe runs even when the entity is null.
     */
    public synchronized void handleActionUpData(UpFileEntity upFileEntity) {
        this.mCurUpFileEntity = upFileEntity;
        cleanData();
        mCurProcess = 0;
        // With no entity there is no token request and no timer, so nothing further happens.
        if (mCurUpFileEntity != null) {
            initAbilityPlatform();
            handleActionTimer();
        } else {
            MsLog.v(TAG, "检测到无需上传数据！");
        }
        NetTimeUtils.getNetState(new NetTimeUtils.NetStateListener() {
            @Override
            public void onGetState(long netDelay, boolean netState) {
                HashMap<String, String> map = new HashMap<>();
                // Only the poor case, meaning no connection or a delay above 200, is sent to
                // putLinkedLog. The "good" map is built but not sent.
                if (!netState || netDelay > 200) {
                    map.put("网络状态", "较差");
                    map.put("网络检测", "上传开始前");
                    map.put("请求响应时长", netDelay + "");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean(null, "", 4), map);
                } else {
                    map.put("网络状态", "良好");
                }
            }
        });

    }

    /**
     * Runs on each timer tick. For stages 0 to 3 (base ≤ 70) the bonus grows by 1 per tick up to
     * 10, then by 0.7 up to 20, then by 0.3 up to 30, and then stays put. That takes 10 ticks to
     * reach 10, 15 more to reach 20.5, and 32 more to reach about 30.1, roughly 28 s in all. At
     * stage 3 the shown value can therefore reach 100, and stage 4 shows 98.
     */
    private void updateProgress() {
        int baseProgress = getBaseProgress();
        if (baseProgress <= 70) {
            if (addProgress < 10) {
                addProgress += 1;
            } else if (addProgress < 20) {
                addProgress += 0.7;
            } else if (addProgress < 30) {
                addProgress += 0.3;
            }
        }
        // Truncation, so a bonus of 20.5 adds 20.
        int intValue = (int) addProgress;
        int curProgress = baseProgress + intValue;
        if (mUploadCallback != null) {
            mUploadCallback.onProgress(curProgress);
        }
    }


    /**
     * Cancels any running timer and creates a new one, because a cancelled java.util.Timer cannot
     * schedule again. The first tick comes after 500 ms, and onProgress is called on the Timer's
     * thread.
     */
    private void handleActionTimer() {
        stopTimer();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                updateProgress();
            }
        };
        mTimer.schedule(mTimerTask, 500, 500);
    }


    /**
     * Also resets the progress bonus. It is called on final success in stage 4, and callers may
     * call it directly.
     */
    public void stopTimer() {
        addProgress = 0;
        if (mTimer != null) {
            mTimer.cancel();
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
        }
    }

    /**
     * Stage values outside 0 to 4 fall through to 0.
     */
    private int getBaseProgress() {
        switch (mCurProcess) {
            case 0:
                return 0;
            case 1:
                return 20;
            case 2:
                return 40;
            case 3:
                return 70;
            case 4:
                return 98;
        }
        return 0;
    }

    /**
     * Resumes after a failure without calling cleanData or resetting mCurProcess. A fresh token
     * leads back into checkIsChunkUpload at the current stage, where the entity flags skip
     * finished work. It needs a current entity, because initAbilityPlatform reads it.
     */
    public synchronized void retry() {
        initAbilityPlatform();
        handleActionTimer();
    }

    /**
     * Reuses the API client, tags it with the session's user id and serial number, and asks for a
     * token. Code 0 stores the token (when data is present) and continues through the dispatcher.
     * Any other result or error goes to reFreshToken.
     */
    private void initAbilityPlatform() {
        if (mAbilityPlatformApiManager == null) {
            mAbilityPlatformApiManager = new AbilityPlatformApiManager(mContext, AbilityPlatformApiManager.BASE_URl);
        }
        mAbilityPlatformApiManager.setUserId(mCurUpFileEntity.getIdcardNumber());
        mAbilityPlatformApiManager.setSerialNumber(mCurUpFileEntity.getmSerialNumber());
        mAbilityPlatformApiManager.obtainToken("", new ResponseCallback<TokenResult>() {
            @Override
            public Class<TokenResult> getReturnType() {
                return TokenResult.class;
            }

            @Override
            public void onResponse(TokenResult response) {
                MsLog.v(TAG, "TOKEN Result--->" + response);
                if (response != null && response.getCode() == 0) {
                    if (response.getData() != null) {
                        mCurUpFileEntity.getUploadState().uploadToken = true;
                        mAbilityPlatformApiManager.setToken(response.getData().getTokenId());
                    }
                    // This runs even when data is null, in which case the previously set token is
                    // kept.
                    checkIsChunkUpload();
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
     * Up to RE_FAIL_NUM token requests are made: failures 1 and 2 request again, and failure 3
     * resets the counter and reports onError.
     */
    private void reFreshToken() {
        mCurTokenError += 1;
        if (mCurTokenError < UploadAVSVisible.RE_FAIL_NUM) {
            initAbilityPlatform();
        } else {
            mCurTokenError = 0;
            MsLog.e(TAG, "Token 连续获取失败");
            if (mUploadCallback != null) {
                mUploadCallback.onError(new Exception("Token 连续获取失败"));
            }
        }

    }


    /**
     * Asks the server whether the quality status is already stored before sending it again. Code
     * 200 with data "1" counts as committed, and the dispatcher then moves on to synthesis.
     * Anything else, including an empty body, bad JSON or a failed request, falls through to
     * UpdateQuality.
     */
    private void queryQualityState() {
        ApiManager.getQualityCompositeStatus(mContext, mCurUpFileEntity.getmSerialNumber(), new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "查询更新质检接口失败:" + e.getMessage());
                UpdateQuality();
            }

            @Override
            public void onSuccess(String retJson) {
                if (!TextUtils.isEmpty(retJson)) {
                    try {
                        JSONObject jsonObjectResult = new JSONObject(retJson);
                        int code = jsonObjectResult.optInt("code");
                        String data = jsonObjectResult.optString("data");
                        if (code == 200 && data.equals("1")) {
                            mCurUpFileEntity.getUploadState().qualityCommit = true;
                            mCurUpFileEntity.setQualityFailNum(0);
                            checkIsChunkUpload();
                        } else {
                            MsLog.e(TAG, "未查询到已更新质检状态:" + retJson);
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
        });
    }

    /**
     * 上传质检接口
     */
    private void UpdateQuality() {
        // The failure counter is raised before sending, so every send counts toward RE_FAIL_NUM. A
        // success sets it back to 0.
        mCurUpFileEntity.setQualityFailNum(mCurUpFileEntity.getQualityFailNum() + 1);
        HashMap<String, String> map = new HashMap<>();
        // Needs the video result, which stage 2 stored after its merge. The dispatcher calls this
        // only once every upload flag is set.
        UploadFileResult.DataBean videoDataBeanResult = mCurUpFileEntity.getVideoUploadFileResult().getData();
        map.put("attachUrl", videoDataBeanResult.getFileUrl());
        map.put("attachUrlDownload", videoDataBeanResult.getFilePath());
        List<HashMap<String, String>> fileListResult = new ArrayList<>();
        HashMap<String, String> videoFileMap = new HashMap<>();
        videoFileMap.put("fileId", videoDataBeanResult.getFileId());
        // fileType is "4" for video, "3" for screen and "6" for user audio. The TTS result is not
        // included in this list.
        videoFileMap.put("fileType", "4");
        videoFileMap.put("fileUrl", videoDataBeanResult.getFileUrl());
        fileListResult.add(videoFileMap);

        HashMap<String, String> screenFileMap = new HashMap<>();
        // When stage 3 found no screen file, this is the placeholder result with an empty
        // DataBean, so an entry is still added.
        if (mCurUpFileEntity.getScreenUploadFileResult() != null && mCurUpFileEntity.getScreenUploadFileResult().getData() != null) {
            UploadFileResult.DataBean screenDataBeanResult = mCurUpFileEntity.getScreenUploadFileResult().getData();
            screenFileMap.put("fileId", screenDataBeanResult.getFileId());
            screenFileMap.put("fileType", "3");
            screenFileMap.put("fileUrl", screenDataBeanResult.getFileUrl());
            fileListResult.add(screenFileMap);
        }

        HashMap<String, String> audioFileMap = new HashMap<>();
        if (mCurUpFileEntity.getAudioUploadFileResult() != null && mCurUpFileEntity.getAudioUploadFileResult().getData() != null) {
            UploadFileResult.DataBean audioDataBeanResult = mCurUpFileEntity.getAudioUploadFileResult().getData();
            audioFileMap.put("fileId", audioDataBeanResult.getFileId());
            audioFileMap.put("fileType", "6");
            audioFileMap.put("fileUrl", audioDataBeanResult.getFileUrl());
            fileListResult.add(audioFileMap);
        }
        // The file list travels as a JSON string inside the flat form map.
        String jsonFileListReuslt = new Gson().toJson(fileListResult);
        map.put("fileList", jsonFileListReuslt);
        map.put("customerSerialNumber", mCurUpFileEntity.getmSerialNumber());
        map.put("customerId", mCurUpFileEntity.getCustomerId());
        map.put("status", "1");
        map.put("compositeStatus", "3");
        map.put("processStatus", mCurUpFileEntity.getProcessStatus());
        MsLog.d(TAG, "updateQuality params:----->" + new Gson().toJson(map) + "  url" + ChatConfig.updateQualityV3());
        MsLog.reportLog(mContext, mCurUpFileEntity.getmSerialNumber(), "有感分片上传----->updateQuality params:----->" + new Gson().toJson(map));
        // This API signals success with code 200, while the platform APIs use 0. Success marks
        // qualityCommit, resets the counter and re-enters the dispatcher, which then starts
        // synthesis.
        ApiManager.updateQualityV3(mContext, map, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "updateQuality onFailure:" + e.getMessage());
                reUpdateQuality();
            }

            @Override
            public void onSuccess(String retJson) {
                MsLog.v(TAG, "传递质检结果--->" + retJson);
                MsLog.reportLog(mContext, mCurUpFileEntity.getmSerialNumber(), "有感分片上传----->updateQuality质检结果--->" + retJson);
                if (!TextUtils.isEmpty(retJson)) {
                    try {
                        JSONObject jsonObjectResult = new JSONObject(retJson);
                        int code = jsonObjectResult.optInt("code");
                        if (code == 200) {
                            mCurUpFileEntity.getUploadState().qualityCommit = true;
                            mCurUpFileEntity.setQualityFailNum(0);
                            checkIsChunkUpload();
                            return;
                        }
                    } catch (JSONException e) {
                        MsLog.e(TAG, "updateQuality JSONException:" + e.getMessage());
                        e.printStackTrace();
                        reUpdateQuality();
                        return;
                    }
                }
                reUpdateQuality();
            }
        });
    }

    /**
     * Retries go through queryQualityState, so an update that reached the server but whose reply
     * was lost is detected before it is sent again. After the third send the counter is 3 and
     * onError is reported.
     */
    private void reUpdateQuality() {
        if (mCurUpFileEntity.getQualityFailNum() < RE_FAIL_NUM) {
            queryQualityState();
        } else {
            if (mUploadCallback != null) {
                mUploadCallback.onError(new Exception("更新质检接口重试次数超过上限"));
            }
        }
    }

    /**
     * Reached only from reSynthesis. Each call counts as one synthesis attempt on the entity. If
     * the client holds no token, a new one is fetched before synthesizing.
     */
    private void doWorkAfterObtainToken() {
        //合成
        mCurUpFileEntity.setSynthesisNum(mCurUpFileEntity.getSynthesisNum() + 1);
        String tokenId = mAbilityPlatformApiManager.getToken();
        if (TextUtils.isEmpty(tokenId)) { //若TokenID为空，重新获取
            mCurUpFileEntity.getUploadState().synthesisToken = false;
            mAbilityPlatformApiManager.obtainToken(null, new ResponseCallback<TokenResult>() {
                @Override
                public Class<TokenResult> getReturnType() {
                    return TokenResult.class;
                }

                @Override
                public void onResponse(TokenResult tokenResult) {
                    MsLog.v(TAG, "获取token结果：" + tokenResult);
                    if (tokenResult != null && tokenResult.getCode() == 0) {
                        mAbilityPlatformApiManager.setToken(tokenResult.getData().getTokenId());
                        mCurUpFileEntity.getUploadState().synthesisToken = false;
                        startSynthesis(mCurUpFileEntity.getVideoUploadFileResult(), mCurUpFileEntity.getScreenUploadFileResult(), mCurUpFileEntity.getAudioUploadFileResult(), mCurUpFileEntity.getTtsAudioUploadFileResult());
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
            startSynthesis(mCurUpFileEntity.getVideoUploadFileResult(), mCurUpFileEntity.getScreenUploadFileResult(), mCurUpFileEntity.getAudioUploadFileResult(), mCurUpFileEntity.getTtsAudioUploadFileResult());
        }
    }

    /**
     * Sends the four stored results; the TTS one is null when no TTS path was set. On code 0 it
     * marks synthesis done, resets the quality counter and re-enters the dispatcher, which in
     * stage 4 deletes the files and reports success. Only after that is the link log written.
     */
    private void startSynthesis(UploadFileResult videoResult, UploadFileResult screenResult, UploadFileResult audioResult, UploadFileResult ttsAudioResult) {
        mAbilityPlatformApiManager.mediaSynthesis(mCurUpFileEntity.getmSerialNumber(), mCurUpFileEntity.getSynthesisStyle(), videoResult, screenResult, audioResult, ttsAudioResult, new ResponseCallback<SynthesisResult>() {
            @Override
            public Class<SynthesisResult> getReturnType() {
                return SynthesisResult.class;
            }

            @Override
            public void onResponse(SynthesisResult synthesisResult) {
                MsLog.v(TAG, "所有视频合成结果----->" + synthesisResult);
                MsLog.reportLog(mContext, mCurUpFileEntity.getmSerialNumber(), "有感分片上传----->所有视频合成结果----->" + new Gson().toJson(synthesisResult));
                if (synthesisResult != null && synthesisResult.getCode() == 0) {
                    mCurUpFileEntity.getUploadState().synthesis = true;
                    mCurUpFileEntity.setQualityFailNum(0);
                    checkIsChunkUpload();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("视频合成是否成功", "true");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_merge", "", 0), map);
                } else {
                    reSynthesis();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("视频合成是否成功", "false");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_merge", "视频合成失败", 1), map);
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
     * The stage-4 path calls startSynthesis without counting. Starting from 0, the direct try plus
     * retries counted 1, 2 and 3 make four synthesis requests before onError.
     */
    private void reSynthesis() {
        if (mCurUpFileEntity.getSynthesisNum() < RE_FAIL_NUM) {
            doWorkAfterObtainToken();
        } else {
            if (mUploadCallback != null) {
                mUploadCallback.onError(new Exception("合成接口重试次数超过上限"));
            }
        }
    }

    private void checkIsFinishProcess() {
        if (mCurUpFileEntity.getUploadState().synthesis && mCurUpFileEntity.getUploadState().qualityCommit) {
            MsLog.v(TAG, "<----------------最终音视频合成成功,流程状态更新成功");
            //清理文件夹
            MsLog.e(TAG, "清理文件" + mCurUpFileEntity.getmSerialNumber());
            MsFileUtils.deleteBySerialNumber(mCurUpFileEntity.getmSerialNumber());
            mCurUpFileEntity = null;
            if (mUploadCallback != null) {
                mUploadCallback.onSuccess();
            }
        } else {
            mCurUpFileEntity.setErrorNum(0);
            mCurUpFileEntity.setQualityFailNum(0);
            mCurUpFileEntity.setSynthesisNum(0);
            MsLog.e(TAG, "<----------------最终音视频合成失败,流程状态更新失败");
        }
    }

    /**
     * Picks the user PCM at the recorder's fixed rate, or the TTS PCM at its stored rate, and
     * writes a WAV beside it. On an exception it reports onError and returns null. The caller then
     * starts no upload, so the stage waits for retry.
     */
    private File transformAudio(boolean isUser) {
        File file;
        int frequency;
        if (isUser) {
            file = new File(mCurUpFileEntity.getAudioPath());
            frequency = AudioRecorderUtils.FREQUENCY;
        } else {
            file = new File(mCurUpFileEntity.getTtsAudioPath());
            frequency = mCurUpFileEntity.getTtsSampleRate();
        }
        File wavFile = null;
        try {
            String name = file.getName();
            // "rec.pcm" becomes "rec.wav", and "rec" becomes "rec.wav". A leading dot (index 0) is
            // not treated as an extension, so ".pcm" becomes ".pcm.wav".
            int index = name.lastIndexOf(".");
            if (index > 0) {
                name = name.substring(0, index).concat(".wav");
            } else {
                name += ".wav";
            }
            wavFile = new File(file.getParent(), name);
            mAbilityPlatformApiManager.copyWaveFile(file.getAbsolutePath(), wavFile.getAbsolutePath(), frequency);
        } catch (Exception e) {
            wavFile = null;
            MsLog.e(TAG, "PCM 转 WAV 异常:" + e.getMessage());
            if (mUploadCallback != null) {
                mUploadCallback.onError(e);
            }
        }
        return wavFile;
    }

    /**
     * @description: 校验是否上传
     */
    private void checkIsChunkUpload() {
        // Dispatcher for the current stage. Each case either starts the upload for that stage or
        // calls nextProcess when the stage is done or not needed. Returns quietly once the session
        // has been cleared.
        if (mCurUpFileEntity == null || mCurUpFileEntity.getUploadState() == null) {
            return;
        }
        switch (mCurProcess) {
            case 0:
                // User audio is converted again every time it is not yet flagged as uploaded.
                if (!mCurUpFileEntity.getUploadState().uploadAudio) {
                    mCurType = TOKEN_AUDIO;
                    File file = transformAudio(true);
                    if (file != null) {
                        createUploadFile(file.getPath());
                    }
                } else {
                    nextProcess();
                }
                break;
            case 2:
                // The video path is always uploaded; createUploadFile reports a missing file
                // through onError.
                if (!mCurUpFileEntity.getUploadState().uploadVideo) {
                    mCurType = TOKEN_VIDEO;
                    createUploadFile(mCurUpFileEntity.getVideoPath());
                } else {
                    nextProcess();
                }
                break;
            case 3:
                if (!mCurUpFileEntity.getUploadState().uploadScreen) {
                    mCurType = TOKEN_SCREEN;
                    File file = new File(mCurUpFileEntity.getScreenPath());
                    // When the screen file is absent, the stage is marked done with an empty
                    // result. This way UpdateQuality and synthesis still find a non-null screen
                    // result with data.
                    if (file.exists()) {
                        MsLog.v(TAG, "Screen文件存在，上传");
                        createUploadFile(mCurUpFileEntity.getScreenPath());
                    } else {
                        MsLog.v(TAG, "Screen文件不存在，无需上传");
                        UploadFileResult uploadFileResult = new UploadFileResult();
                        UploadFileResult.DataBean dataBean = new UploadFileResult.DataBean();
                        uploadFileResult.setData(dataBean);
                        mCurUpFileEntity.setScreenUploadFileResult(uploadFileResult);
                        mCurUpFileEntity.getUploadState().uploadScreen = true;
                        nextProcess();
                    }
                } else {
                    nextProcess();
                }
                break;
            case 1:
                // TTS is skipped when no path is set.
                if (TextUtils.isEmpty(mCurUpFileEntity.getTtsAudioPath()) || mCurUpFileEntity.getUploadState().uploadTtsAudio) {
                    nextProcess();
                } else {
                    mCurType = TOKEN_TTS_AUDIO;
                    File file = transformAudio(false);
                    if (file != null) {
                        createUploadFile(file.getPath());
                    }
                }
                break;
            case 4:
                // Finishing needs all four upload flags, the TTS one only when a TTS path is set.
                // The quality commit is done before synthesis, and files are deleted only after
                // both succeed.
                if (mCurUpFileEntity.getUploadState().uploadAudio && mCurUpFileEntity.getUploadState().uploadScreen && mCurUpFileEntity.getUploadState().uploadVideo && (mCurUpFileEntity.getUploadState().uploadTtsAudio || TextUtils.isEmpty(mCurUpFileEntity.getTtsAudioPath()))) {
                    MsLog.v(TAG, "所有音视频上传成功----------->");
                    // Set on every pass through this branch, including re-entries after the
                    // quality update and after synthesis.
                    mCurUpFileEntity.getUploadState().uploadComplete = true;
                    if (!mCurUpFileEntity.getUploadState().qualityCommit) {//检查质检是否成功
                        MsLog.v(TAG, "质检上传未成功，准备上传");
                        UpdateQuality();
                    } else {//检查接口合成是否成功
                        if (!mCurUpFileEntity.getUploadState().synthesis) {
                            MsLog.v(TAG, "合成未成功，准备合成");
                            startSynthesis(mCurUpFileEntity.getVideoUploadFileResult(), mCurUpFileEntity.getScreenUploadFileResult(), mCurUpFileEntity.getAudioUploadFileResult(), mCurUpFileEntity.getTtsAudioUploadFileResult());
                        } else {
                            MsLog.v(TAG, "<----------------最终音视频合成成功,流程状态更新成功");
                            //清理文件夹
                            MsLog.e(TAG, "清理文件" + mCurUpFileEntity.getmSerialNumber());
                            MsFileUtils.deleteBySerialNumber(mCurUpFileEntity.getmSerialNumber());
                            // Clearing the entity makes later dispatcher calls return immediately.
                            mCurUpFileEntity = null;
                            if (mUploadCallback != null) {
                                mUploadCallback.onSuccess();
                            }
                            stopTimer();
                        }
                    }
                } else {
                    // No request or callback comes from this branch.
                    MsLog.e(TAG, "所有音视频未全部上传成功----------->");
                }
                break;
        }
    }


    /**
     * Checks the file on the caller's thread, then on a new thread registers it with
     * uploadFileInfo. The reply gives a task id and the chunk indices the server still lacks. If
     * there are chunks, a task id different from the stored one triggers a new split, and the
     * upload then starts. If there are none, the file is merged directly. Every failure path
     * reports onError and stops this stage.
     */
    private void createUploadFile(String path) {
        MsLog.v(TAG, "开始上传,上传文件路径------------------->" + path);
        File checkFile = new File(path);
        if (!checkFile.exists()) {
            MsLog.e(TAG, "文件不存在,尝试下一个节点");
            if (mUploadCallback != null) {
                mUploadCallback.onError(new Exception(path + "文件不存在,"));
            }
            return;
        }
        File file = new File(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAbilityPlatformApiManager.uploadFileInfo("", file, new UploadFileCallback<CreateChunkBean>() {

                    @Override
                    public Class getReturnType() {
                        return CreateChunkBean.class;
                    }

                    @Override
                    public void onResponse(CreateChunkBean createChunkBean) {
                        MsLog.v(TAG, "文件上传分片返回值:" + createChunkBean);
                        if (createChunkBean != null && createChunkBean.getData() != null && createChunkBean.getCode() == 0) {
                            if (TextUtils.isEmpty(createChunkBean.getData().getTaskId())) {
                                MsLog.e(TAG, "未获取到对应的FileId，尝试下一个节点");
                                if (mUploadCallback != null) {
                                    mUploadCallback.onError(new Exception(path + "未获取到对应的FileId"));
                                }
                            } else {
                                // Kept in a field because StatisticsFinish reads further indices
                                // from it as workers finish.
                                mCurChunks = createChunkBean.getData().getChunks();//获取需要上传的分片
                                if (mCurChunks != null && mCurChunks.length > 0) {
                                    if (!TextUtils.isEmpty(createChunkBean.getData().getTaskId())) {
                                        // A matching id means the task is being resumed, so the
                                        // ".tmp" pieces from the earlier split are reused. A new
                                        // id is saved first and the file is split again.
                                        if (!getFileID().equals(createChunkBean.getData().getTaskId())) {
                                            saveFileId(createChunkBean.getData().getTaskId());
                                            //fileID不同，重新分片
                                            MsLog.v(TAG, "fileId与获取的不一致，需要重新进行分片");
                                            boolean isInit = BreakpointUtils.getSplitFile(file, CUT_SIZE);
                                            if (!isInit) {
                                                MsLog.e(TAG, "文件分片失败，尝试下一个节点");
                                                if (mUploadCallback != null) {
                                                    mUploadCallback.onError(new Exception(path + "文件分片失败"));
                                                }
                                                return;
                                            }
                                        }
                                        // Piece paths are built from the path without its
                                        // extension. For example, "/d/video.mp4" with chunk 2
                                        // becomes "/d/video_2.tmp".
                                        String uploadId = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("."));
                                        mCurChunksMap.clear();
                                        for (int i : mCurChunks) {
                                            String uploadPath = uploadId + "_" + i + ".tmp";
                                            File checkFile = new File(uploadPath);
                                            if (!checkFile.exists()) {
                                                MsLog.v(TAG, "分片的文件不存在,尝试下一个节点");
                                                // The file is split again so the next attempt finds
                                                // its pieces. The map is cleared, and the stage then
                                                // stops on the error.
                                                BreakpointUtils.getSplitFile(file, CUT_SIZE);
                                                mCurChunksMap.clear();
                                                if (mUploadCallback != null) {
                                                    mUploadCallback.onError(new Exception(uploadPath + "分片的文件不存在"));
                                                }
                                                return;
                                            }
                                            mCurChunksMap.put("" + i, uploadPath);
                                        }
                                        mCurCountUpload = mCurChunks.length;
                                        startUploadChunk(createChunkBean.getData().getTaskId());
                                    } else {
                                        MsLog.e(TAG, "未获取到对应的FileId，尝试下一个节点");
                                        if (mUploadCallback != null) {
                                            mUploadCallback.onError(new Exception(path + "未获取到对应的FileId"));
                                        }
                                    }
                                } else {
                                    // No pending chunks means the server already has every piece,
                                    // so only the merge is needed.
                                    if (!getFileID().equals(createChunkBean.getData().getTaskId())) {
                                        MsLog.v(TAG, "fileID 不一致并且没有检测到可以上传的片段,则直接进行合并，同时保存相关ID");
                                        saveFileId(createChunkBean.getData().getTaskId());
                                    } else {
                                        MsLog.v(TAG, "fileID 一致并且没有检测到可以上传的片段,则直接进行合并");
                                    }
                                    mergeChunk(createChunkBean.getData().getTaskId());
                                }
                            }
                        } else {
                            MsLog.e(TAG, "<--------创建文件fileID请求接口错误,尝试下一个节点");
                            if (mUploadCallback != null) {
                                mUploadCallback.onError(new Exception(path + "创建文件fileID请求接口错误"));
                            }
                        }
                    }

                    @Override
                    public void onProgress(long uploadSize, long totalSize) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MsLog.e(TAG, "<--------创建文件fileID请求失败,尝试下一个节点" + e.getMessage());
                        if (mUploadCallback != null) {
                            mUploadCallback.onError(new Exception(path + "创建文件fileID请求失败"));
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Stages that need nothing chain through the dispatcher in the same call stack, for example
     * stage 1 with no TTS path goes straight on to stage 2.
     */
    private void nextProcess() {
        addProgress = 0;
        mCurProcess++;
        checkIsChunkUpload();
    }

    /**
     * Returns "" for a null stored id or when mCurType is -1, so the equals check in
     * createUploadFile never sees null.
     */
    private String getFileID() {
        String fileID = "";
        switch (mCurType) {
            case TOKEN_AUDIO:
                fileID = mCurUpFileEntity.getUploadState().audioFileId;
                break;
            case TOKEN_VIDEO:
                fileID = mCurUpFileEntity.getUploadState().videoFileId;
                break;
            case TOKEN_SCREEN:
                fileID = mCurUpFileEntity.getUploadState().screenFileId;
                break;
            case TOKEN_TTS_AUDIO:
                fileID = mCurUpFileEntity.getUploadState().ttsAudioFileId;
                break;
        }
        if (fileID == null) {
            fileID = "";
        }
        return fileID;
    }

    /**
     * Does nothing when mCurType is -1.
     */
    private void saveFileId(String fileId) {
        switch (mCurType) {
            case TOKEN_AUDIO:
                mCurUpFileEntity.getUploadState().audioFileId = fileId;
                break;
            case TOKEN_VIDEO:
                mCurUpFileEntity.getUploadState().videoFileId = fileId;
                break;
            case TOKEN_SCREEN:
                mCurUpFileEntity.getUploadState().screenFileId = fileId;
                break;
            case TOKEN_TTS_AUDIO:
                mCurUpFileEntity.getUploadState().ttsAudioFileId = fileId;
                break;
        }
    }


    /**
     * Launches the first batch. With 2 chunks the thread count drops to 2 and both start, leaving
     * the position at 2. With 7 chunks, chunks[0..2] start and the position is 3. The rest are
     * launched one at a time from StatisticsFinish. The lowered thread count stays in place until
     * cleanData.
     */
    private void startUploadChunk(String fileId) {
        //开启上传,分片数少于线程数时按分片数同时上传
        int firstChunk;
        if (mCurChunks.length < mCurThreadNum) {
            mCurThreadNum = mCurChunks.length;
        }
        mCurPosition = mCurThreadNum;
        for (int i = 0; i < mCurThreadNum; i++) {
            firstChunk = mCurChunks[i];
            String chunk = "" + firstChunk;
            String path = mCurChunksMap.get(chunk);
            File uploadFile = new File(path);
            MsLog.v(TAG, "获取的分片" + chunk + "文件路径:" + uploadFile.getAbsolutePath());
            UploadChunk(fileId, uploadFile, chunk);
        }
    }

    /**
     * Sends one piece on its own thread. Code 0 deletes the piece and counts a success. Code 10004
     * deletes the piece and counts a failure, so the next createUploadFile finds it missing and
     * splits the file again. A null reply, another code or an error counts a failure and keeps the
     * piece for the retry round.
     */
    private void UploadChunk(String fileId, File file, String chunk) {
        Long start = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAbilityPlatformApiManager.uploadFilePiece("", file, fileId, chunk, new UploadFileCallback<ChunkBean>() {
                    @Override
                    public void onProgress(long uploadSize, long totalSize, long speed) {
                        MsLog.d("UploadAVSVisible2", "上传速率2：" + speed);
                        dealUploadSpeed(speed);
                    }

                    @Override
                    public Class getReturnType() {
                        return ChunkBean.class;
                    }

                    @Override
                    public void onResponse(ChunkBean chunkBean) {
                        MsLog.v(TAG, "分片上传请求成功----" + chunk + "返回结果:" + chunkBean + "耗时:" + (System.currentTimeMillis() - start));
                        if (null == chunkBean) {
                            MsLog.e(TAG, "获取数据为null----" + chunk);
                            StatisticsFinish(fileId, false);
                            return;
                        }
                        if (chunkBean.getCode() == 0) {
                            //成功
                            file.delete();//删除文件
                            StatisticsFinish(fileId, true);
                        } else if (10004 == chunkBean.getCode()) {
                            //分片大小有改变,所以这里直接删除重新分片
                            MsLog.e(TAG, "参数错误实际上传分片和分片大小不匹配----" + chunk);
                            file.delete();//删除文件
                            StatisticsFinish(fileId, false);
                        } else {
                            //失败
                            StatisticsFinish(fileId, false);
                        }
                    }

                    @Override
                    public void onProgress(long uploadSize, long totalSize) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MsLog.e(TAG, "分片上传异常" + chunk + "异常---------------->" + throwable.getMessage() + "耗时:" + (System.currentTimeMillis() - start));
                        StatisticsFinish(fileId, false);
                    }
                });
            }
        }).start();

    }

    /**
     * Synchronized because every chunk thread reports here. Take 5 chunks on 3 threads, starting
     * at position 3: the 1st and 2nd completions launch chunks[3] and chunks[4] and bring the
     * position to 5. The 3rd, 4th and 5th completions raise mCurFinishNum to 1, 2 and 3, and at 3
     * the round ends with a merge, or with a retry if any piece failed.
     */
    private synchronized void StatisticsFinish(String fileId, boolean uploadState) {
        MsLog.v(TAG, "当前需要上传的位置---:" + mCurPosition + "当前已经完成的线程数量---:" + mCurFinishNum + "  需要上传的总数量---:" + mCurCountUpload);
        if (!uploadState) {
            mCurFinishErrorNum = mCurFinishErrorNum + 1;
        }
        if (mCurPosition < mCurCountUpload) {
            //继续开启上传
            String chunkIndex = "" + mCurChunks[mCurPosition];
            if (!TextUtils.isEmpty(chunkIndex)) {
                if (mCurChunksMap != null && mCurChunksMap.get(chunkIndex) != null) {
                    String castPath = mCurChunksMap.get(chunkIndex);
                    UploadChunk(fileId, new File(castPath), chunkIndex);
                    mCurPosition = mCurPosition + 1;
                }
            }
        } else if (mCurPosition == mCurCountUpload) {
            mCurFinishNum = mCurFinishNum + 1;
            //当前是否所有都已经上传完毕
            if (mCurFinishNum >= mCurThreadNum) {
                //所有数据都上传完毕
                if (mCurFinishErrorNum > 0) {
                    //则出现错误
                    MsLog.v(TAG, "<----------已全部上传，但是存在错误上传文件数量" + mCurFinishErrorNum + "，开启重传:");
                    // Pre-increment gives three rounds: rounds ending with mCurRetry at 1 and 2
                    // retry, and 3 gives up. A retry re-enters the dispatcher, which asks the
                    // server again for the missing chunks. startUploadChunk then sets the position
                    // anew.
                    if (++mCurRetry < RE_FAIL_NUM) {
                        //开启重传
                        MsLog.e(TAG, "未达到重传上限，重传");
                        mCurFinishNum = 0;
                        mCurFinishErrorNum = 0;
                        checkIsChunkUpload();
                    } else {
                        MsLog.e(TAG, "已经超过了重试次数，尝试进行下一步操作");
                        // Resets the per-file state, including mCurRetry, before reporting the
                        // failure.
                        cleanData();
                        if (mUploadCallback != null) {
                            mUploadCallback.onError(new Exception("已经超过了重试次数"));
                        }
                    }
                } else {
                    //所有分片上传完毕，则进行合并
                    MsLog.v(TAG, "<----------已全部上传，准备合并:" + mCurType);
                    mergeChunk(fileId);
                }
            }
        } else {
            MsLog.e(TAG, "<----------上传数量异常");
        }
    }


    /**
     * Relies on mCurType, so it must run before cleanData sets it back to -1.
     */
    private void changeState() {
        switch (mCurType) {
            case TOKEN_AUDIO:
                mCurUpFileEntity.getUploadState().uploadAudio = true;
                break;
            case TOKEN_VIDEO:
                mCurUpFileEntity.getUploadState().uploadVideo = true;
                break;
            case TOKEN_SCREEN:
                mCurUpFileEntity.getUploadState().uploadScreen = true;
                break;
            case TOKEN_TTS_AUDIO:
                mCurUpFileEntity.getUploadState().uploadTtsAudio = true;
                break;
        }
    }

    /**
     * Asks the server to assemble the task. Success needs code 0 and a non-empty file path. The
     * order changeState, saveUploadFileResult, cleanData matters because the first two read
     * mCurType, which cleanData clears. The dispatcher then sees the flag set and advances the
     * stage.
     */
    private void mergeChunk(String fileId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAbilityPlatformApiManager.uploadFileSuccess("", fileId, new UploadFileCallback<UploadFileResult>() {

                    @Override
                    public Class getReturnType() {
                        return UploadFileResult.class;
                    }

                    @Override
                    public void onResponse(UploadFileResult UploadFileResult) {
                        MsLog.v(TAG, "<-----------合并结果..." + UploadFileResult);
                        if (UploadFileResult != null && UploadFileResult.getCode() == 0) {
                            if (!TextUtils.isEmpty(UploadFileResult.getData().getFilePath())) {
                                MsLog.v(TAG, "<-----------合并结果是成功.." + UploadFileResult.getData().getFilePath());
                                //更新状态,且无需重新进行重传
                                changeState();
                                saveUploadFileResult(UploadFileResult);
                                cleanData();
                                checkIsChunkUpload();
                            } else {
                                MsLog.e(TAG, "<-----------返回的getFilePath不能为空");
                                reMergeChunk(fileId);
                            }
                        } else {
                            MsLog.e(TAG, "<-----------合并文件接口失败");
                            reMergeChunk(fileId);
                        }
                    }

                    @Override
                    public void onProgress(long uploadSize, long totalSize) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        MsLog.e(TAG, "<-----------合并文件失败" + throwable.getMessage());
                        reMergeChunk(fileId);
                    }
                });
            }
        }).start();

    }

    /**
     * The counter is stored on the entity. With limit 3 the first call plus three retries make
     * four merge requests. After the last one the counter goes back to 0 and onError is reported.
     */
    private void reMergeChunk(String fileId) {
        int errorNum = mCurUpFileEntity.getErrorNum();
        if (errorNum < 3) {
            MsLog.e(TAG, "合并文件失败，重新进行合并");
            errorNum++;
            mCurUpFileEntity.setErrorNum(errorNum);
            mergeChunk(fileId);
        } else {
            mCurUpFileEntity.setErrorNum(0);
            if (mUploadCallback != null) {
                mUploadCallback.onError(new Exception("合并文件失败超过最大次数"));
            }
        }
    }


    //保存各个文件上传之后接口返回的UploadFileResult
    private void saveUploadFileResult(UploadFileResult uploadFileResult) {
        // These stored results feed UpdateQuality and startSynthesis in stage 4.
        switch (mCurType) {
            case TOKEN_AUDIO:
                mCurUpFileEntity.setAudioUploadFileResult(uploadFileResult);
                break;
            case TOKEN_VIDEO:
                mCurUpFileEntity.setVideoUploadFileResult(uploadFileResult);
                break;
            case TOKEN_SCREEN:
                mCurUpFileEntity.setScreenUploadFileResult(uploadFileResult);
                break;
            case TOKEN_TTS_AUDIO:
                mCurUpFileEntity.setTtsAudioUploadFileResult(uploadFileResult);
                break;
        }
    }

    /**
     * Resets only per-file chunk state. mCurProcess, the entity, the token counter and the timer
     * are left alone.
     */
    private void cleanData() {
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

    public void setUploadCallback(UploadCallback uploadCallback) {
        mUploadCallback = uploadCallback;
    }

    /**
     * Calls can arrive on background threads, such as the Timer thread for onProgress and the
     * upload threads for onError.
     */
    public interface UploadCallback {
        void onSuccess();

        void onProgress(int progress);

        void onError(Throwable throwable);
    }

    private void dealUploadSpeed(long speed) {
        // Speeds of 500000 or more, in the unit the upload callback reports, count as a good
        // network.
        Boolean isNetCurrent = speed >= 500000 ? true : false;
        MsLog.d("UploadAVSVisible2", "isNetCurrent：" + isNetCurrent + "isNetOK:" + isNetOK);

        if (!isNetCurrent.equals(isNetOK)) {
            MsLog.d("UploadAVSVisible2", "isNetCurrent1：" + isNetCurrent + "isNetOK1:" + isNetOK);
            HashMap<String, String> map = new HashMap<>();
            if (!isNetCurrent) {
                map.put("网络状态", "较差");
                return;
            } else {
                map.put("网络状态", "良好");
                map.put("网络检测", "上传进行中");
                map.put("当前上传速率", speed + "/s");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean(null, "", 4), map);
            }
        }
        isNetOK = isNetCurrent;
    }
}
