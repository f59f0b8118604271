package com.chat.selfmsxflib.activity.selfRecord;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.entity.UserInfo;
import com.chat.selfmsxflib.util.QuestionTTSUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.AnswerQaResponse;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.module.FileList;
import com.pelnerex.ai.commonlib.net.Md5Utils;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.SelfToRemoteUtil;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.CommonDialog;
import com.pelnerex.ai.commonlib.view.PicDialogFragment;
import com.pelnerex.ai.commonlib.view.QuestionDialog;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.PromptConfig;
import com.pelnerex.localrec.lib.util.AudioRecorderUtils;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Server-side self recording screen: answer playback, ASR volume detection,
 * remote hand-off prompts, order updates and attachment display.
 */
public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View  {
    private final String TAG;
    protected int mScreenWith;
    protected int mScreenHeight;
    private Handler mHandler;
    private Handler mWeakHandler;
    private boolean mAsrProcess;
    private RelativeLayout mRlyANS, mRlyVolume, mRlyLoading, mRlyCountDown;
    private TextView mTvAnsTitle, mTtsAnswer;
    private ImageView mImgCount;
    private GifImageView mVoiceLineView, mGifLoading;
    private ScrollView svTTS;
    private SelfServerRecordPresenter mSelfRecordPresenter;
    private UserInfo mUserInfo;
    private String mTtsPlayStartTime;
    private int mVoiceType;
    private boolean isFinishSelfToRemote;
    private String processStatus;

    private int mCount, mAIReNum;
    private boolean mStopCurrentProcess, mIsStop;
    private int mExecuteType;

    /**
     * Decides whether the current answer round may end once ASR has been stopped. Each stopped
     * round adds one to mAIReNum. While the count is below RE_FAIL_NUM, the prompt is replayed and
     * false is returned, so the caller keeps waiting. If the callback is empty, the prompt is the
     * local default tip; otherwise it is obj, keyed by its MD5. When the ASR has not been stopped,
     * this returns true.
     */
    private boolean isEndAsr(String obj) {
        if (mIsStopASRRecord) {
            mAIReNum++;
            if (mAIReNum < SelfServerRecordPresenter.RE_FAIL_NUM) {
                if (TextUtils.isEmpty(obj)) {
                    playTips("local_tts_001.wav", PromptConfig.PromptMap.get("local_tts_001.wav"), 1);
                } else {
                    playTips(Md5Utils.md5(obj), obj, 1);
                }
                return false;
            } else {
                if (TextUtils.isEmpty(obj)) {
                    // The counter is reset only on the empty-input failure path, so the next
                    // question starts counting from zero. With non-empty input, the execute type
                    // runs and the count is left as it is.
                    mAIReNum = 0;
                    runScheduledUIService(9, 0, getString(R.string.sel_rec_asr_failed), 0, 0);
                } else {
                    doByExecuteType(mExecuteType);
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Prompts are played only while the player reports the interrupt flag; otherwise the call does
     * nothing. In local mode the player plays the key directly. In server mode the presenter plays
     * the text, and the start time and type are recorded first so that later callbacks can match
     * them.
     */
    private void playTips(final String key, String value, int type) {
        MsLog.d(TAG, "Interrupt:" + MediaPlayerUtil.getMediaPlayer().isInterrupt());
        if (MediaPlayerUtil.getMediaPlayer().isInterrupt()) {
            removeDelayRunnable();
            if (!DoubleRecordConfig.isServerRecord(SelfServerRecordActivity.this)) {
                MediaPlayerUtil.getMediaPlayer().playTips(key, value, type);
            } else {
                // The presenter call is skipped once the activity is finishing or destroyed, so no
                // TTS request starts for a closed screen.
                if (mSelfRecordPresenter != null && !isFinishing() && !isDestroyed()) {
                    mTtsPlayStartTime = Tools.getDateTime();
                    MediaPlayerUtil.getMediaPlayer().setIsInterrupt(type);
                    mVoiceType = type;
                    isPlayFailTTS = true;
                    mSelfRecordPresenter.playTips(value, type);
                }
            }
        }
    }


    private boolean mIsStopASRRecord, isPlayFailTTS;
    private String mCallbackMsg, mOrderCommitStatusCode, mOrderStatus;

    private void editOrderRequest() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("commitStatusCode", mOrderCommitStatusCode);
        hashMap.put("orderStatus", mOrderStatus);
        // orderState is derived from orderStatus: "1" maps to "0", and any other value maps to
        // "1". mOrderStatus must be set before this runs, because equals is called on it.
        hashMap.put("orderState", mOrderStatus.equals("1") ? "0" : "1");
        hashMap.put("customerSerialNumber", mSerialNumber);
        String addAILogParamJson = new Gson().toJson(hashMap);
        ApiManager.editOrder(SelfServerRecordActivity.this, addAILogParamJson, new OkHttpUtils.BaseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                if (result != null) {
                    MsLog.d(TAG,  "addAILog_onSuccess result:" + result.toString());
                } else {
                    MsLog.e(TAG,  "addAILog_onSuccess 返回结果为空");
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG,  "addAILog_onFailure result:" + e.toString());
            }
        });

    }

    private void updateQuality() {
        mSelfRecordPresenter.setQualityProcessStatus(processStatus);
    }

    private void startCountDownAnimation() {
        svTTS.setVisibility(View.GONE);
        mGifLoading.setVisibility(View.GONE);
        mRlyLoading.setVisibility(View.GONE);
        mGifLoading.setVisibility(View.GONE);
        mRlyANS.setVisibility(View.VISIBLE);
        mRlyVolume.setVisibility(View.VISIBLE);
        mTvAnsTitle.setVisibility(View.VISIBLE);
        mVoiceLineView.setVisibility(View.VISIBLE);
        // The countdown starts at 5. Message 995 is first delivered one second later.
        mCount = 5;
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(995, 1000L);
        }
        mTtsAnswer.setVisibility(View.VISIBLE);
    }

    private void startASRAnimation() {
        mVoiceLineView.setVisibility(View.GONE);
        mTvAnsTitle.setVisibility(View.GONE);
        mTtsAnswer.setVisibility(View.GONE);
        mRlyCountDown.setVisibility(View.GONE);
        mRlyVolume.setVisibility(View.VISIBLE);
        mGifLoading.setVisibility(View.VISIBLE);
        mRlyLoading.setVisibility(View.VISIBLE);
    }

    private void closeAnimation() {
        mRlyANS.setVisibility(View.GONE);
        mRlyVolume.setVisibility(View.GONE);
        mImgCount.clearAnimation();
    }

    /**
     * This runs when recording goes to the background. The stop flags are set on both the activity
     * and the presenter before ASR and playback are halted. It returns early while finishing, so
     * shutdown is not repeated.
     */
    private void dealRecordInBackground() {
        MsLog.e("dealRecordInBackground");
        if (isFinishing()) {
            return;
        }
        mIsStop = true;
        mSelfRecordPresenter.setIsStop(true);
        mStopCurrentProcess = true;
        // ASR is stopped only when a round is actually in progress. mIsStopASRRecord is set first
        // so that volume callbacks arriving afterwards are ignored.
        if (mAsrProcess && mSelfRecordPresenter != null) {
            mIsStopASRRecord = true;
            mSelfRecordPresenter.stopASRRecord();
            stopASRTimer();
        }
        MediaPlayerUtil.getMediaPlayer().stop();
    }

    private void stopScreenDialog() {
        if (!CommonDialog.getInstance().isShowing()) {
            CommonDialog.getInstance().showDialog(this, "视频中断",
                    "为保护您的隐私已停止屏幕录制，您可以继续办理业务，是否继续",
                    new CommonDialog.ConfirmListener() {
                        @Override
                        public void OnConfirmListener() {
                            // The mIsStop guard means that a repeated confirm only resumes screen
                            // sharing once.
                            if (mIsStop) {
                                mIsStop = false;
                                mSelfRecordPresenter.setIsStop(mIsStop);
                                startLocalScreenSharing();
                                blockingUpProgress(32, null);
                            }
                        }

                        @Override
                        public void OnCancelListener() {
                            mCallbackMsg = "视频录制中断";
                            // Result 1005 tells the caller that recording was interrupted by the
                            // user.
                            finish(-1, new Intent().putExtra("record_result", 1005));
                        }
                    });
        }
    }

    private void onClickToRemote() {
        if (isFinishing()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("点击自助转人工确定后", "true");
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), params);

        // The confirm dialog is shown only when hand-off is currently allowed. Otherwise an
        // out-of-service notice is shown.
        if (SelfToRemoteUtil.getInstance().isAbleToRemote()) {
            RecordingDialog.getInstance().showDialog(this, false,
                    "转接提示", "请确认是否终止当前业务办理切换至人工服务？",
                    "确认", "取消", false, new RecordingDialog.onRecordClickListener() {
                        @Override
                        public void OnCancelListener() {

                        }

                        @Override
                        public void OnConfirmListener() {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("自助转人工原因", "手动点击右上角转人工图标");
                            params.put("点击自助转人工确定后", "true");
                            params.put("自助转人工的节点", ProcessManager.getInstance().getCurrentNodeName());
                            LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), params);

                            mSelfRecordPresenter.logFailCause("用户点击右上角的转人工");
                            SelfToRemoteUtil.getInstance().setTurnName(ProcessManager.getInstance().getCurrentNodeName());
                            isFinishSelfToRemote = true;
                            // Result 222 marks a hand-off to manual service. The turn node name is
                            // stored before finishing.
                            finish(222, new Intent());
                        }
                    });
            //加入倒计时
            mToRemoteCountdown = 5;
            RecordingDialog.getInstance().getBt_cancel().setText("取消(" + mToRemoteCountdown + ")");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RecordingDialog.getInstance().isShowing() && RecordingDialog.getInstance().getBt_cancel() != null && TextUtils.equals(RecordingDialog.getInstance().getTitle(), "转接提示")) {
                        mToRemoteCountdown--;
                        if (mToRemoteCountdown > 0) {
                            RecordingDialog.getInstance().getBt_cancel().setText("取消(" + mToRemoteCountdown + ")");
                            mWeakHandler.postDelayed(this, 1000);
                        } else {
                            RecordingDialog.getInstance().destory();
                        }
                    }
                }
            }, 1000);
        } else {
            RecordingDialog.getInstance().showDialog(this, true,
                    "非服务时间段", SelfToRemoteUtil.getInstance().getErrorMsg(), "确定", "取消", false, new RecordingDialog.onRecordClickListener() {
                        @Override
                        public void OnCancelListener() {

                        }

                        @Override
                        public void OnConfirmListener() {

                        }
                    });

            //加入倒计时
            mToRemoteCountdown = 5;
            RecordingDialog.getInstance().getBt_confirm().setText("确认(" + mToRemoteCountdown + ")");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RecordingDialog.getInstance().isShowing() && RecordingDialog.getInstance().getBt_confirm() != null && TextUtils.equals(RecordingDialog.getInstance().getTitle(), "非服务时间段")) {
                        mToRemoteCountdown--;
                        if (mToRemoteCountdown > 0) {
                            RecordingDialog.getInstance().getBt_confirm().setText("确认(" + mToRemoteCountdown + ")");
                            mWeakHandler.postDelayed(this, 1000);
                        } else {
                            RecordingDialog.getInstance().destory();
                        }
                    }
                }
            }, 1000);
        }
    }

    private int mToRemoteCountdown;//自助转人工倒计时

    /**
     * The start and end values are passed through timeDate, so both must be epoch-millisecond
     * strings.
     */
    private void updAndStop(boolean isContinue, String startTime, String end) {
        HashMap<String, Object> dzParam = new HashMap<>();
        dzParam.put("endDate", timeDate(end));
        dzParam.put("startDate", timeDate(startTime));
        dzParam.put("finish", isContinue);
        dzParam.put("businessOrderCode", "");
        dzParam.put("customerName", mUserInfo.getName());
        dzParam.put("aiSerialNumber", mSerialNumber);
        dzParam.put("doubleTypeCode", "zz");
        dzParam.put("merchantCode", ChatConfig.getMerchantCode(getApplicationContext()));
        ApiManager.dzUpdAndStop(this, dzParam, new OkHttpUtils.BaseCallback<String>() {

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(String resultJson) {

            }
        });
    }

    /**
     * Converts an epoch-millisecond string to "yyyy-MM-dd HH:mm:ss" in the device's default time
     * zone. For example, "60000" is one minute after the epoch. Non-numeric or null input throws.
     * A new formatter is created on each call, so no formatter state is shared between threads.
     */
    public static String timeDate(String dataStr) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long dataL = Long.valueOf(dataStr).longValue();
        return sdf.format(new Date(dataL));
    }

    private void showViewPagerPic(List<PeriodData.FileList> fileList) {
        List<FileList> acceptList = new ArrayList<>();
        for (PeriodData.FileList fileLists : fileList) {
            // Entries with an empty name, or a name equal to "[].png", are dropped. If nothing
            // remains, the end dialog reports that no attachment was uploaded.
            if (!TextUtils.isEmpty(fileLists.fileName) && !TextUtils.equals(fileLists.fileName, "[].png")) {
                FileList acceptFile = new FileList();
                acceptFile.fileId = fileLists.fileId;
                acceptFile.fileName = fileLists.fileName;
                acceptFile.fileUrl = fileLists.fileUrl;
                acceptList.add(acceptFile);
            }
        }
        if (acceptList.size() == 0) {
            showEndAlertDialog("附件未上传");
            return;
        }
        // The dialog cannot be cancelled, so the flow moves on only through the success callback,
        // which calls nextNode.
        PicDialogFragment dialogFragment = new PicDialogFragment(this, acceptList);
        dialogFragment.setCancelable(false);
        dialogFragment.setCallback(new PicDialogFragment.Callback() {
            @Override
            public void onSuccess() {
                nextNode();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
        dialogFragment.show(getSupportFragmentManager(), "PicDialogFragment");
    }

    /**
     * This sets up silence detection for a spoken answer. The first window is 6000 ms. Once any
     * reading reaches mVolume, the window shrinks to 1000 ms and the timer restarts. autoAsr fires
     * only while the window is 1000 ms, so it needs speech followed by one second of quiet.
     * Silence from the very start never triggers it.
     */
    private void setAnswerQuestionAutoASR() {
        if (mSelfRecordPresenter == null) {
            return;
        }
        startRemoteRecordASR();
        mRecordASRStartTimer = mRecordASRTimer = System.currentTimeMillis();
        mMaxVolume = 0;
        mIsStopASRRecord = false;
        mStopRecordASRTime = 6000;
        mSelfRecordPresenter.setVolumRateListener(new AudioRecorderUtils.VolumeRateListener() {
            @Override
            public void updateVolumeRate(double hjdb, double jdb) {
                if (!mIsStopASRRecord) {
                    // The peak absolute level is kept, because a single loud frame counts as
                    // speech.
                    if (Math.abs(jdb) > mMaxVolume) {
                        mMaxVolume = Math.abs(jdb);
                    }

                    if (mMaxVolume < mVolume) {
                        if (System.currentTimeMillis() > mRecordASRTimer + mStopRecordASRTime) {
                            //声音没有超过阈值认为一直为静音
                            if (mStopRecordASRTime == 1000) {
                                MsLog.d(TAG, "ASR识别 时间戳计算：" + System.currentTimeMillis() + ", " + (mRecordASRTimer + mStopRecordASRTime) + "_____________");
                                // After autoAsr, the timer and peak are reset so that it is not
                                // fired again on every later frame.
                                mRecordASRTimer = System.currentTimeMillis();
                                mMaxVolume = 0;
                                QuestionDialog.getInstance().autoAsr();
                            }
                        }
                    } else {
                        //声音超过阈值认为是正常的活语音
                        mStopRecordASRTime = 1000;
                        mMaxVolume = 0;
                        mRecordASRTimer = System.currentTimeMillis();
                    }
                }
            }
        });
    }

    private void playQuestionAnswerTTS(String answerTTS, String answerOperation, AnswerQaResponse result) {
        QuestionTTSUtils.getInstance(this).setOnPlayTTSListener(new QuestionTTSUtils.OnPlayTTSListener() {
            @Override
            public void onSuccessComplete() {
                dealAnswerOperation(answerOperation, result);
            }

            @Override
            public void onError() {
            }
        });
        //播放tts
        QuestionTTSUtils.getInstance(this).initTTS(mSerialNumber, answerTTS.hashCode() + "", answerTTS, true);
        QuestionDialog.getInstance().bannerTTS(false, answerTTS);
    }

    private void dealAnswerOperation(String answerOperation, AnswerQaResponse result) {
        //播放完成处理
        switch (answerOperation) {
            case "3":
                //返回风险评级
                CommonDialog.getInstance().showDialog(this, 2, "进入下个流程",
                        "风险测评已完成，即将进入下个流程", "", "", "知道了", -1, -1, false,
                        new CommonDialog.ConfirmListener() {
                            @Override
                            public void OnConfirmListener() {
                                if (QuestionDialog.getInstance().getFinishListener() != null) {
                                    QuestionDialog.getInstance().getFinishListener().onComplete();
                                }
                            }

                            @Override
                            public void OnCancelListener() {

                            }
                        });
                break;
            case "4":
                if (QuestionDialog.getInstance().getFinishListener() != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("退出原因", "触发流程结束");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("answer_question", "", 0), params);

                    QuestionDialog.getInstance().getFinishListener().onFinishShulu();
                }
                break;
            default:
                // The score is passed on as a string.
                QuestionDialog.getInstance().gotoNextQa(result.getData().getScore() + "");
                break;

        }
    }

    double mMaxVolume, mVolume;
    long mRecordASRTimer, mRecordASRStartTimer, mStopRecordASRTime;

    protected RelativeLayout.LayoutParams getZoomBottomRecordViewLayoutParams() {
        // The floating view is 30% of the screen width and 12% of the height. For example,
        // 1080x1920 gives 324x230. It has 30 px margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (mScreenWith * 0.3f), (int) (mScreenHeight * 0.12f));
        params.addRule(RelativeLayout.ABOVE, R.id.lly_pdf);
        params.setMargins(30, 0, 0, 30);
        return params;
    }

    protected RelativeLayout.LayoutParams getZoomHeadRecordViewLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (mScreenWith * 0.3f), (int) (mScreenHeight * 0.12f));
        params.addRule(RelativeLayout.BELOW, R.id.vp_title);
        params.setMargins(30, 30, 0, 0);
        return params;
    }

    protected int getAsrLoadingGifId() {
        return R.drawable.sel_rec_gif_asr_read_text;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();    //获取资源对象
        Configuration newConfig = resources.getConfiguration();   //获取设置对象
        Configuration config = new Configuration();  //获取Configuration对象
        if (newConfig.fontScale != 1) {//非默认值
            config.setToDefaults(); //设置默认值
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }
}
