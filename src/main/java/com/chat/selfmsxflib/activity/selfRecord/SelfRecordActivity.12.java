package com.chat.selfmsxflib.activity.selfRecord;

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
import com.chat.selfmsxflib.entity.AiLogRes;
import com.chat.selfmsxflib.entity.ProcessInfo;
import com.chat.selfmsxflib.entity.UserInfo;
import com.chat.selfmsxflib.util.QuestionTTSUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.AnswerQaResponse;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.module.FileList;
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
import com.pelnerex.localrec.lib.util.AudioRecorderUtils;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Self-recording screen.
 */
public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View
{
    private TextView mTtsAnswer;
    private ScrollView svTTS;

    private SelfRecordPresenter mSelfRecordPresenter;
    private UserInfo mUserInfo;

    protected int mScreenWith, mScreenHeight;

    private final String TAG;
    private ImageView mImgCount;
    private RelativeLayout mRlyCountDown;
    private int mCount;
    private RelativeLayout mRlyANS;
    private TextView mTvAnsTitle;
    private GifImageView mVoiceLineView;

    private Handler mHandler;
    private RelativeLayout mRlyVolume;
    private boolean mIsStop;
    private boolean mAsrProcess;// 智能问答是否是ASR
    private boolean mStopCurrentProcess;

    double mMaxVolume;
    double mVolume;
    long mRecordASRTimer;
    long mRecordASRStartTimer; // ASR开始计时
    long mStopRecordASRTime;// 静默用
    boolean mIsStopASRRecord;// 是否停止ASR-实时消息上报

    private GifImageView mGifLoading;
    private RelativeLayout mRlyLoading;

    private long startRecordTime;
    private long endRecordTime;
    private String mCallbackMsg;
    private String mOrderCommitStatusCode;
    private String mOrderStatus;

    private void initMarkLocation() {

        endRecordTime = System.currentTimeMillis();

        Map<String, String> map = new HashMap<>();
        map.put("customerSerialNumber", mSerialNumber);
        ApiManager.initMark(this, map, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });


    }

    /**
     * 修改订单状态
     */
    private void editOrderRequest()
    {
        Map<String, String> map = new HashMap<>();
        map.put("commitStatusCode", mOrderCommitStatusCode);
        map.put("orderStatus", mOrderStatus);
        // The server gets orderState as the inverse of orderStatus: "1" sends "0", and any other
        // value sends "1". mOrderStatus must be non-null here, because equals is called on it
        // directly.
        map.put("orderState", mOrderStatus.equals("1") ? "0" : "1");
        map.put("customerSerialNumber", mSerialNumber);
        String json = new Gson().toJson(map);
        ApiManager.editOrder(this, json, new OkHttpUtils.BaseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "addAILog_onFailure result:" + e.toString());
            }

        });
    }


    private void fixLocation() {

        // The end time is taken when the request is built, not when the server responds.
        endRecordTime = System.currentTimeMillis();

        Map<String, String> map = new HashMap<>();
        map.put("customerSerialNumber", mSerialNumber);
        // Both marks are sent as epoch-millisecond strings.
        map.put("serverRecordStartTime", String.valueOf(startRecordTime));
        map.put("serverRecordEndTime", String.valueOf(endRecordTime));

        ApiManager.fixMark(this, map, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(Exception e) {

            }


        });
    }

    private void startCountDownAnimation() {
        svTTS.setVisibility(View.GONE);

        // gifview
        mGifLoading.setVisibility(View.GONE);

        mRlyLoading.setVisibility(View.GONE);

        mGifLoading.setVisibility(View.GONE);

        mRlyANS.setVisibility(View.VISIBLE); // 显示语音回答

        mRlyVolume.setVisibility(View.VISIBLE);

        mTvAnsTitle.setVisibility(View.VISIBLE);

        mVoiceLineView.setVisibility(View.VISIBLE);

        // The countdown starts at 5, and the first tick is posted one second later. Nothing is
        // scheduled if the handler is null.
        mCount = 5;
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(995, 1000L);
        }

        mTtsAnswer.setVisibility(View.VISIBLE);

    }

    /**
     * 展示语音识别
     */
    private void startASRAnimation() {
        // gifview
        mVoiceLineView.setVisibility(View.GONE);

        mTvAnsTitle.setVisibility(View.GONE);

        mTtsAnswer.setVisibility(View.GONE);

        mRlyCountDown.setVisibility(View.GONE);
        mRlyVolume.setVisibility(View.VISIBLE);

        mGifLoading.setVisibility(View.VISIBLE);
        mRlyLoading.setVisibility(View.VISIBLE);
    }

    private void closeAnimation() {
        mRlyANS.setVisibility(View.GONE); // 隐藏语音回答

        mRlyVolume.setVisibility(View.GONE);

        mImgCount.clearAnimation();

    }

    /**
     * 切后台处理
     */

    private void dealRecordInBackground() {

        MsLog.e(TAG, "dealRecordInBackground");

        // Background handling is skipped while the activity is finishing.
        if (this.isFinishing()) {
            return;
        }

        mIsStop = true;
        mSelfRecordPresenter.setIsStop(true);
        // Every background transition marks the current process as one that must stop.
        mStopCurrentProcess = true; // 当前进程必须停止

        // ASR recording and its timer are stopped only when the Q&A step is using ASR. Setting
        // mIsStopASRRecord also silences the volume listener.
        if (mAsrProcess && mSelfRecordPresenter != null) {
            mIsStopASRRecord = true;
            mSelfRecordPresenter.stopASRRecord();
            stopASRTimer();
        }

        MediaPlayerUtil.getMediaPlayer().stop();

    }

    private void stopScreenDialog() {
        if (!CommonDialog.getInstance().isShowing()) {
            CommonDialog.getInstance().showDialog(this, "视频中断", "为保护您的隐私已停止屏幕录制，您可以继续办理业务，是否继续", new CommonDialog.ConfirmListener() {
                @Override
                public void OnConfirmListener() {
                    // 继续
                    if (SelfRecordActivity.this.mIsStop) {
                        SelfRecordActivity.this.mIsStop = false;
                        SelfRecordActivity.this.mSelfRecordPresenter.setIsStop(SelfRecordActivity.this.mIsStop);
                        // Resuming clears the stop flag in both the activity and the presenter
                        // before progress continues. The presenter must not see a stale stop
                        // state.
                        blockingUpProgress(32, null);
                    }
                }

                @Override
                public void OnCancelListener() {
                    mCallbackMsg = "视频录制中断";
                    // Cancelling the interruption dialog ends the activity with RESULT_OK and
                    // record_result 1005, rather than a cancel result.
                    SelfRecordActivity.this.finish(RESULT_OK, new Intent().putExtra("record_result", 1005));

                }
            });
        }
    }

    protected RelativeLayout.LayoutParams getZoomHeadRecordViewLayoutParams() {
        // The zoomed head view takes 30% of the screen width and 12% of the height. For example,
        // on a 1080x1920 screen it is 324x230 px after truncation.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (0.3F * mScreenWith), (int) (0.12F * mScreenHeight));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.vp_title);
        // Margins are raw pixels, not dp.
        layoutParams.setMargins(30, 30, 0, 0);

        return layoutParams;
    }

    protected int getAsrLoadingGifId() {
        return R.drawable.sel_rec_gif_asr_read_text;
    }

    private Handler mWeakHandler;
    private int mToRemoteCountdown;

    private void onClickToRemote() {
        if (this.isFinishing()) {
            return;
        }
        //提交内容到keylog
        Map<String, String> map = new HashMap<String, String>();
        map.put("点击自助转人工确定后", "true");
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), map);
        // Transfer to a human agent is offered only when SelfToRemoteUtil allows it. Otherwise the
        // dialog shows its error message instead.
        if (SelfToRemoteUtil.getInstance().isAbleToRemote()) {
            //弹窗提示 确认后转人工
            RecordingDialog.getInstance().showDialog(this, false, "转接提示", "请确认是否终止当前业务办理切换至人工服务？", "确认", "取消", false, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    //点击的确认就转人工
                    //记录自助转人工原因
                    //提交内容到keylog
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("自助转人工原因", "手动点击右上角转人工图标");
                    map.put("点击自助转人工确定后", "true");
                    map.put("自助转人工的节点", ProcessManager.getInstance().getCurrentNodeName());
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), map);
                    mSelfRecordPresenter.logFailCause("用户点击右上角的转人工");
                    // The current node name is recorded before finishing, so the transfer knows
                    // where self-service stopped.
                    SelfToRemoteUtil.getInstance().setTurnName(ProcessManager.getInstance().getCurrentNodeName());
                    // Result code 222 tells the caller that the user chose the manual-service
                    // transfer.
                    finish(222, new Intent());
                }

                @Override
                public void OnCancelListener() {

                }
            });
            // The countdown starts at 5, and the first decrement happens one second after the
            // dialog opens.
            mToRemoteCountdown = 5;
            RecordingDialog.getInstance().getBt_cancel().setText("取消(" + mToRemoteCountdown + ")");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tick first checks that the same transfer dialog is still showing,
                    // matched by its title. This stops the countdown from relabelling or closing a
                    // different dialog that later reuses the singleton. The label counts 5, 4, 3,
                    // 2, 1 at one-second steps, and the dialog is destroyed when the count reaches
                    // 0.
                    if (RecordingDialog.getInstance().isShowing() && RecordingDialog.getInstance().getBt_cancel() != null && TextUtils.equals(RecordingDialog.getInstance().getTitle(), "转接提示")) {
                        mToRemoteCountdown--;
                        if (mToRemoteCountdown > 0) {
                            RecordingDialog.getInstance().getBt_cancel().setText("取消(" + mToRemoteCountdown + ")");
                            mWeakHandler.postDelayed(this, 1000L);
                            return;
                        }
                        RecordingDialog.getInstance().destory();
                    }
                }
            }, 1000L);
        } else {
            RecordingDialog.getInstance().showDialog(this, true, "非服务时间段", SelfToRemoteUtil.getInstance().getErrorMsg(), "确定", "取消", false, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {

                }

                @Override
                public void OnCancelListener() {

                }
            });
            mToRemoteCountdown = 5;
            RecordingDialog.getInstance().getBt_confirm().setText("确认(" + mToRemoteCountdown + ")");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RecordingDialog.getInstance().isShowing()) {
                        // This is the same countdown as the transfer prompt, but it drives the
                        // confirm button and is tied to the "非服务时间段" title.
                        if (RecordingDialog.getInstance().getBt_confirm() != null && TextUtils.equals(RecordingDialog.getInstance().getTitle(), "非服务时间段")) {
                            mToRemoteCountdown--;
                            if (mToRemoteCountdown > 0) {
                                RecordingDialog.getInstance().getBt_confirm().setText("确认(" + mToRemoteCountdown + ")");
                                mWeakHandler.postDelayed(this, 1000L);
                                return;
                            }
                            RecordingDialog.getInstance().destory();
                        }
                    }
                }
            }, 1000L);
        }
    }

    private void updAndStop(boolean state, String startTime, String endTime) {

        Map<String, Object> map = new HashMap<>();
        // Both times are passed as millisecond strings and sent as formatted dates.
        map.put("endDate", timeDate(endTime));
        map.put("startDate", timeDate(startTime));
        map.put("finish", state);
        map.put("businessOrderCode", "");
        // mUserInfo must already be set before this call.
        map.put("customerName", mUserInfo.getName());
        map.put("aiSerialNumber", mSerialNumber);
        map.put("doubleTypeCode", "zz");

        map.put("merchantCode", ChatConfig.getMerchantCode(getApplicationContext()));

        ApiManager.dzUpdAndStop(this, map, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(Exception e) {
            }
        });


    }


    public static String timeDate(String strDate) {
        SimpleDateFormat sdf = null;

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // strDate must be a decimal count of milliseconds since the epoch; any other text throws
        // NumberFormatException. The result is formatted in the device's default time zone as
        // "yyyy-MM-dd HH:mm:ss".
        long it = Long.valueOf(strDate);// 参数为Long类型
        String strTimeMunber = sdf.format(new Date(it));

        return strTimeMunber;

    }


    /**
     * ASR语音识别，结束倒计时。
     */
    private void setAnswerQuestionAutoASR() {
        if (mSelfRecordPresenter != null) {
            // Both ASR timestamps start together. Until speech is detected, the quiet window stays
            // at its 6000 ms starting value.
            mRecordASRTimer = mRecordASRStartTimer = System.currentTimeMillis();
            mMaxVolume = 0;
            mIsStopASRRecord = false;
            mStopRecordASRTime = 6000;

            mSelfRecordPresenter.setVolumRateListener(new AudioRecorderUtils.VolumeRateListener() {
                @Override
                public void updateVolumeRate(double volumeRate, double volume) {
                    // Silence detection runs only while ASR reporting is active. The flag is set
                    // false when detection starts and true when the activity goes to the
                    // background.
                    if (!mIsStopASRRecord) {
                        // mMaxVolume keeps the loudest absolute sample seen since the last reset.
                        // A negative reading therefore counts by its magnitude.
                        if (Math.abs(volume) > mMaxVolume) {
                            mMaxVolume = Math.abs(volume);
                        }
                        // Reaching the mVolume threshold counts as speech. The quiet window
                        // shrinks from the initial 6000 ms to 1000 ms, and the quiet timer
                        // restarts from this sample.
                        if (mMaxVolume >= mVolume) {
                            mStopRecordASRTime = 1000;
                            mMaxVolume = 0;
                            mRecordASRTimer = System.currentTimeMillis();
                        } else {

                            // The end of an utterance is declared only once speech has been heard,
                            // because the window is 1000 only after that. Before the first loud
                            // sample, the 6000 ms value never triggers anything. For example, with
                            // the last loud sample at t=10000, the first quiet callback after
                            // t=11000 calls autoAsr. The timer then restarts, so later quiet
                            // samples wait another full second.
                            if (System.currentTimeMillis() > mRecordASRTimer + mStopRecordASRTime && mStopRecordASRTime == 1000) {
                                MsLog.d(TAG, "ASR识别 时间戳计算：" + System.currentTimeMillis() + ", " + (mRecordASRTimer + mStopRecordASRTime) + "_____________");
                                // 一次语音识别结束
                                mRecordASRTimer = System.currentTimeMillis();
                                mMaxVolume = 0;
                                QuestionDialog.getInstance().autoAsr();
                            }

                        }
                    }
                }
            });
        }
    }

    private void playQuestionAnswerTTS(final String content, final String answerOperation, final AnswerQaResponse data) {
        QuestionTTSUtils.getInstance(this).setOnPlayTTSListener(new QuestionTTSUtils.OnPlayTTSListener() {

            @Override
            public void onSuccessComplete() {
                // The answer operation runs only after playback completes successfully. On a TTS
                // error, the Q&A flow is not advanced from here.
                dealAnswerOperation(answerOperation, data);
            }

            @Override
            public void onError() {

            }
        });
        // The content's hash is used as the TTS id, so identical text always gets the same id.
        QuestionTTSUtils.getInstance(this).initTTS(mSerialNumber, content.hashCode() + "", content, true);
        QuestionDialog.getInstance().bannerTTS(false, content);
    }

    private void dealAnswerOperation(String errCode, AnswerQaResponse data) {
        // errCode must be non-null, since a switch on a null String throws. Codes "0", "1", "2"
        // and any unknown code all advance to the next question with the score. Only "3" and "4"
        // behave differently.
        switch (errCode) {
            case "0":
                QuestionDialog.getInstance().gotoNextQa(data.getData().getScore() + "");
                break;
            case "1":
                QuestionDialog.getInstance().gotoNextQa(data.getData().getScore() + "");
                break;
            case "2":
            default:
            {
                QuestionDialog.getInstance().gotoNextQa(data.getData().getScore() + "");
            }
            break;
            case "3": // 风险评测完成
            {
                CommonDialog.getInstance().showDialog(this, 2, "进入下个流程", "风险测评已完成，即将进入下个流程", "", "", "知道了", -1, -1, false, new CommonDialog.ConfirmListener() {
                    @Override
                    public void OnConfirmListener() {

                        // The finish listener may be unset. In that case, confirming the dialog
                        // only closes it.
                        if (QuestionDialog.getInstance().getFinishListener() != null) {
                            QuestionDialog.getInstance().getFinishListener().onComplete();
                        }
                    }

                    @Override
                    public void OnCancelListener() {

                    }
                });
            }
            break;
            case "4": // 触发流程结束
            {
                // The exit reason is logged only when a finish listener exists to end the flow.
                if (QuestionDialog.getInstance().getFinishListener() != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("退出原因", "触发流程结束");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("answer_question", "", 0), map);
                    QuestionDialog.getInstance().getFinishListener().onFinishShulu();
                }
            }
            break;
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //如果fontScale不为1
        if (res.getConfiguration().fontScale != 1) {
            //恢复默认fontScale
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * ViewPager的方式展示附件
     *
     * @param fileList
     */
    private void showViewPagerPic(List<PeriodData.FileList> fileList) {
        List<FileList> list = new ArrayList<>();
        for (PeriodData.FileList file : fileList) {
            // Entries with an empty name, or the name "[].png", are dropped as attachments that
            // carry no file.
            if (TextUtils.isEmpty(file.fileName) || TextUtils.equals(file.fileName, "[].png")) {
                continue;
            }
            FileList item = new FileList();
            item.fileId = file.fileId;
            item.fileName = file.fileName;
            item.fileUrl = file.fileUrl;
            list.add(item);
        }

        // If nothing remains after filtering, an end alert is shown instead of the viewer.
        if (list.size() == 0) {
            showEndAlertDialog("附件未上传");
            return;
        }

        PicDialogFragment fragment = new PicDialogFragment(this, list);
        // The viewer cannot be dismissed directly. Moving to the next node happens only through
        // the success callback.
        fragment.setCancelable(false);
        fragment.setCallback(new PicDialogFragment.Callback() {
            @Override
            public void onSuccess() {
                // 切换下一流程
                nextNode();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
        fragment.show(getSupportFragmentManager(), "PicDialogFragment");
    }



    private RelativeLayout mRlayoutTts;

    /**
     * 收起/展开
     */
    private void initPdfTTSView(){
        // The panel starts expanded, with only the collapse icon visible.
        findViewById(R.id.iv_pdf_tts_open).setVisibility(View.GONE);
        findViewById(R.id.iv_pdf_tts_close).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_pdf_tts_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                mRlayoutTts.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.iv_pdf_tts_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.iv_pdf_tts_open).setVisibility(View.VISIBLE);
                mRlayoutTts.setVisibility(View.GONE);
            }
        });
    }

    private void addShowPdfPoint(String fileId){
        // This does nothing without a presenter or a file id.
        if (mSelfRecordPresenter == null || TextUtils.isEmpty(fileId)){
            return;
        }
        ProcessInfo processInfo = mSelfRecordPresenter.getCurrProcessInfo();
        // The current process is closed with an end time, one PDF attachment and result 1, and is
        // then logged.
        processInfo.setFixEndTime(Tools.getDateTime());
        List<AiLogRes> list = new ArrayList<>();
        AiLogRes pdfFile = new AiLogRes();
        pdfFile.fileId = fileId;
        pdfFile.suffix = ".pdf";
        list.add(pdfFile);
        // This replaces any attachments the process already had.
        processInfo.attachments = list;
        processInfo.setResult(1);
        mSelfRecordPresenter.setProcessInfo(processInfo);
        mSelfRecordPresenter.addAILog();

    }
}
