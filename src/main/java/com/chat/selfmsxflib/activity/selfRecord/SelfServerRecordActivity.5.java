package com.chat.selfmsxflib.activity.selfRecord;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.chat.selfmsxflib.util.DeviceBrandTools;
import com.chat.selfmsxflib.util.QuestionTTSUtils;
import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.AnswerQaResponse;
import com.pelnerex.ai.commonlib.bean.Paper;
import com.pelnerex.ai.commonlib.bean.PaperResponseBean;
import com.pelnerex.ai.commonlib.bean.QA;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.MsGifView2;
import com.pelnerex.ai.commonlib.view.PromptDialog;
import com.pelnerex.ai.commonlib.view.QuestionDialog;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {
    private final String TAG;

    protected ViewGroup mVpTitle;
    /**
     * Screen size in pixels; it is handed to VirtualPortraitUtil and is the basis of the mask
     * geometry in initIdMaskViewParams.
     */
    protected int mScreenWith, mScreenHeight;

    protected int mMVWidth2;
    protected int mMVHeight2;
    protected int mMVLeft2;
    protected int mMVTop2;
    private float mWScale2, mHScale2;

    protected ImageView mImgLogo;
    protected RelativeLayout mRlBanner;
    private ImageView ivTTSPlay;
    private TextView tvTTSPlay;
    private LinearLayout mLlyBottom;
    private FrameLayout mFl_container_qa;
    private ViewGroup mBottomTtsLayout;

    private SelfServerRecordPresenter mSelfRecordPresenter;

    private float mPlayProgress;//当前播放的播放百分比
    private int mPlayStatusValue;
    private String mCallbackMsg;
    private boolean isPlayFailTTS;

    private boolean mStopCurrentProcess;
    private String mMediaStartId;
    private String mMediaEndId;
    private boolean isRemoveDelayRunnable;

    private int mVoiceType;

    private Handler mWeakHandler;

    private class MyViewOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            // The size is taken from the visible part of the view on screen, so a view that is
            // partly clipped gets a smaller rounded rectangle. The rectangle starts at 0,0 because
            // an outline is given in the view's own coordinates.
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            Rect selfRect = new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top);
            // The corner radius is 15 pixels, not dp, so the curve looks smaller on dense screens.
            outline.setRoundRect(selfRect, 15);
        }
    }

    MyViewOutlineProvider myViewOutlineProvider;


    /**
     * 初始化形象布局
     */
    private void initVirtualPortraitView() {
        // All views and sizes must be handed to the shared VirtualPortraitUtil singleton before
        // init() runs. It keeps a reference to this activity.
        VirtualPortraitUtil.getInstance().mGifVirtualPortrait = (MsGifView2) findViewById(R.id.gif_virtual_portrait);
        VirtualPortraitUtil.getInstance().mTextureView = findViewById(R.id.texture_server);

        // If there is no running process, the portrait parameters are cleared so an earlier
        // session's portrait is not reused.
        if (ProcessManager.getInstance().getProcess() != null) {
            VirtualPortraitUtil.getInstance().mVirtualPortrait = ProcessManager.getInstance().getProcess().merchantVirtualPortraitParam;
        } else {
            VirtualPortraitUtil.getInstance().mVirtualPortrait = null;
        }
        VirtualPortraitUtil.getInstance().mScreenWith = mScreenWith;
        VirtualPortraitUtil.getInstance().mScreenHeight = mScreenHeight;
        VirtualPortraitUtil.getInstance().mTitleId = R.id.vp_title;
        VirtualPortraitUtil.getInstance().mLlyBottomId = R.id.lly_bottom;
        VirtualPortraitUtil.getInstance().context = SelfServerRecordActivity.this;
        VirtualPortraitUtil.getInstance().init();
    }


    boolean isRunQA;

    private boolean isQA() {
        return isRunQA;
    }

    private void initQAView(PaperResponseBean paperBean, Paper paper) {
        // The time the questionnaire was first opened is stored as a millisecond string. It is
        // later sent as fixTime when the score is submitted.
        QuestionDialog.fistFixTime = System.currentTimeMillis() + "";
        // While this flag is set, endPlayTTS hands playback completion to QuestionTTSUtils instead
        // of moving the portrait task forward.
        isRunQA = true;//用于切换播放形象任务显示
        mFl_container_qa = (FrameLayout) findViewById(R.id.fl_container_qa);
        RelativeLayout.LayoutParams paramsQA = (RelativeLayout.LayoutParams) mFl_container_qa.getLayoutParams();
        mFl_container_qa.setVisibility(View.VISIBLE);
        mBottomTtsLayout.setVisibility(View.GONE);
        mLlyBottom.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);
        mRlBanner = (RelativeLayout) findViewById(com.pelnerex.ai.commonlib.R.id.view_banner);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlBanner.getLayoutParams();
        // The banner and the question container start just below the title bar plus the original
        // portrait height, so questions never cover the portrait. mVpTitle must already be laid
        // out or its height reads as 0.
        int virticalMargin = VirtualPortraitUtil.getInstance().virtualPortraitOriginalHeight + mVpTitle.getHeight();
        params.topMargin = virticalMargin;
        mRlBanner.setLayoutParams(params);
        mRlBanner.setVisibility(View.VISIBLE);
        mFl_container_qa.setPadding(0, VirtualPortraitUtil.getInstance().virtualPortraitOriginalHeight + mVpTitle.getHeight(), 0, 0);
        if (myViewOutlineProvider == null) {
            myViewOutlineProvider = new MyViewOutlineProvider();
        }
        //设置textureview的boarder为圆角
        setTextureViewOutlineProvider(myViewOutlineProvider);
        QuestionTTSUtils.getInstance(this).setRoomId(mRoomID);
        showQuestion(paperBean, paper);
    }

    private void showQuestion(PaperResponseBean paperResponseBean, final Paper paper) {
        // Any earlier dialog is destroyed first so that callbacks from a previous paper do not act
        // on this one.
        QuestionDialog.getInstance().destroy();
        QuestionDialog.getInstance().setPaperResponseBean(paperResponseBean, paper);
        QuestionDialog.getInstance().showDialog(SelfServerRecordActivity.this, mFl_container_qa, "2", new QuestionDialog.OnQueFinishListener() {
            @Override
            public void OnSubmitListener(int score) {
                // 提交问卷得分
                MsLog.d("showQuestion", "OnSubmitListener" + score);
                LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "提交信息中...", false);
                HashMap params = mSelfRecordPresenter.getBaseOcrParams();
                params.put("atomServiceBid", "1036");
                params.put("atomServiceCode", "YZ000036");
                params.put("corder", "0");
                params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
                params.put("startTime", mSelfRecordPresenter.mStartRecordTime);
                params.put("fixTime", QuestionDialog.fistFixTime);//首次提交时间
                params.put("userScore", score + "");
                params.put("scoreSet", new Gson().toJson(paper.scoreSet));
                ApiManager.ocr(SelfServerRecordActivity.this, params, null, new OkHttpUtils.BaseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        MsLog.d("showQuestion", "ApiManager.ocr" + s);
                        LoadingDialog.getInstance().destory();
                        // The response may arrive after the dialog has been destroyed, so it is
                        // ignored once the dialog is no longer set up.
                        if (!QuestionDialog.getInstance().isInit()) {
                            return;
                        }
                        if (TextUtils.isEmpty(s)) {
                            Tools.showToast(SelfServerRecordActivity.this, "提交失败，请重试！", Toast.LENGTH_SHORT);
                            QuestionDialog.getInstance().commitQa(false, null);
                            return;
                        }
                        JSONObject json = null;
                        try {
                            json = new JSONObject(s);
                            // Only code 200 counts as success, and then data.content is passed to
                            // the dialog. A missing data or content field throws JSONException and
                            // is treated as a failed submit.
                            if (json.optInt("code") == 200) {
                                QuestionDialog.getInstance().commitQa(true, json.getJSONObject("data").getString("content"));
                            } else {
                                Tools.showToast(SelfServerRecordActivity.this, "提交失败，请重试！", Toast.LENGTH_SHORT);
                                QuestionDialog.getInstance().commitQa(false, null);
                            }
                        } catch (JSONException e) {
                            Tools.showToast(SelfServerRecordActivity.this, "提交失败，请重试！", Toast.LENGTH_SHORT);
                            QuestionDialog.getInstance().commitQa(false, null);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        Tools.showToast(SelfServerRecordActivity.this, "服务异常，请重试！", Toast.LENGTH_SHORT);
                        LoadingDialog.getInstance().destory();
                        if (!QuestionDialog.getInstance().isInit()) {
                            return;
                        }
                        QuestionDialog.getInstance().commitQa(false, null);
                    }
                });
            }

            @Override
            public void onFinishShulu() {
                // 风险测评不通过
                MsLog.d("showQuestion", "onFinishShulu");
                // The risk test failed. The order status codes and the callback message are set
                // before the prompt, and release() runs straight away, without waiting for the
                // user to confirm.
                if (SelfServerRecordActivity.this.isFinishing()) {//页面销毁就不继续向下执行
                    return;
                }
                mOrderCommitStatusCode = "4";
                mOrderStatus = "2";
                mCallbackMsg = "风险测评失败";
                PromptDialog.getInstance().showDialog(SelfServerRecordActivity.this, true, false, false, "风险测评失败", "您的风险测评结果，不符合当前业务", "知道了", null, true, new PromptDialog.PromptListener() {
                    @Override
                    public void OnConfirmListener() {
                        // Result code 1005 in record_result tells the caller that the risk test
                        // failed.
                        SelfServerRecordActivity.this.finish(Activity.RESULT_OK, new Intent().putExtra("record_result", 1005));
                    }

                    @Override
                    public void OnCancelListener() {

                    }
                });
                release();
            }

            @Override
            public void onComplete() {
                // 结束问卷完成
                MsLog.d("showQuestion", "onComplete");
                // The QA layout is reverted and the listeners are set again before the process
                // moves to the next node.
                isRunQA = false;//切换形象任务的显示隐藏
                mBottomTtsLayout.setVisibility(View.VISIBLE);
                mLlyBottom.setVisibility(View.VISIBLE);
                mImgLogo.setVisibility(View.GONE);
                mFl_container_qa.setVisibility(View.GONE);
                mRlBanner.setVisibility(View.GONE);
                QuestionDialog.getInstance().destroy();
                setListener();
                ProcessManager.getInstance().doNextNode(true);//问卷结束下个节点
            }

            @Override
            public void onQaDone(QA qa, String paperCode, String paperType) {// 点击下一题的上传
                MsLog.d("showQuestion", "onQaDone");
                // Paper type 1 shows a blocking loading dialog. Paper type 2 is the voice type and
                // uploads the recorded answer file only if that file exists.
                if (TextUtils.equals(paperType, "1")) {
                    LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "", false);
                }
                PaperResponseBean paperBean = new PaperResponseBean();
                paperBean.questions = new ArrayList<>();
                paperBean.questions.add(qa);
                paperBean.paperCode = paperCode;
                paperBean.paperType = paperType;

                HashMap params = mSelfRecordPresenter.getBaseOcrParams();
                params.put("atomServiceBid", "1036");
                params.put("atomServiceCode", "YZ000036");
                params.put("aiCombinationService", "asrWithPaper");//必填组合流程ID标识
                // corder carries this question's number. The final score submit uses "0".
                params.put("corder", qa.num);
                params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());

                HashMap<String, File> files = null;
                File fileAnswerAudio = new File(MsFileUtils.getAudioAnswerWavFilePath());//答题录音
                if (TextUtils.equals(paperType, "2") && fileAnswerAudio.exists()) {
                    files = new HashMap<>();
                    files.put("data[file]", fileAnswerAudio);
                    params.put("data[sampleRate]", "1");
                    params.put("data[codec]", "2");
                }

                params.put("startTime", mSelfRecordPresenter.mStartRecordTime);
                params.put("fixTime", System.currentTimeMillis() + "");//答题完成时间
                params.put("paperInfo", new Gson().toJson(paperBean));
                MsLog.d(TAG, "combinationProcess:" + new Gson().toJson(params));
                ApiManager.combinationProcess(SelfServerRecordActivity.this, params, files, new OkHttpUtils.BaseCallback<AnswerQaResponse>() {
                    @Override
                    public void onSuccess(AnswerQaResponse response) {
                        LoadingDialog.getInstance().destory();
                        if (!QuestionDialog.getInstance().isInit()) {
                            return;
                        }
                        // If a cancel is pending, this late answer response is dropped and the
                        // flag is reset so it affects only one callback.
                        if (QuestionDialog.getInstance().isCancelCallBack) {
                            QuestionDialog.getInstance().isCancelCallBack = false;
                            return;
                        }
                        // When the server returns an error or no data, the user is asked to answer
                        // the current question again rather than moving on.
                        if (response.getCode() != 200 || response.getData() == null) {
                            MsLog.e(TAG, "combinationProcess result error:" + new Gson().toJson(response));
                            QuestionDialog.getInstance().reAnswerCurrentQa();
                            return;
                        }
                        QuestionDialog.getInstance().setUserAnswer(response.getData().userAnswer, response.getData());
                        String operation = response.getData().getAnswerOperation();
                        String isSpeech = response.getData().isSpeech;
                        String answerSpeechContent = response.getData().answerSpeechContent;
                        // An empty operation is treated as "1", meaning the flow follows the
                        // server's result.
                        if (TextUtils.isEmpty(operation)) {
                            operation = "1";//空默认走接口
                        }
                        // Operation "2" means answer again. Only the voice type repeats the
                        // question; other types go on to the next question using the returned
                        // score.
                        if (TextUtils.equals(operation, "2")) {//重新回答
                            MsLog.d("showQuestion", "ApiQaDone 2");
                            if (QuestionDialog.getInstance().isSoundType) {
                                QuestionDialog.getInstance().reAnswerCurrentQa();
                            } else {
                                QuestionDialog.getInstance().gotoNextQa(response.getData().getScore() + "");//跳转下个问题
                            }
                        } else {//走接口
                            MsLog.d("showQuestion", "ApiQaDone 1");
                            // When the server asks for a spoken reply on a voice paper, the reply
                            // is played first and the operation is handled after playback.
                            if (QuestionDialog.getInstance().isSoundType && TextUtils.equals(isSpeech, "1")) {//语言播放后看下是否需要点击下一步
                                playQuestionAnswerTTS(answerSpeechContent, operation, response);
                            } else {
                                dealAnswerOperation(operation, response);
                            }
                        }
                        QuestionDialog.getInstance().reSetBtn(operation);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        MsLog.d("showQuestion", "onFailure" + e.getMessage());
                        e.printStackTrace();
                        LoadingDialog.getInstance().destory();
                        if (!QuestionDialog.getInstance().isInit()) {
                            return;
                        }
                        // A network failure on a voice paper lets the user answer again. Other
                        // paper types are left as they are.
                        if (QuestionDialog.getInstance().isSoundType) {
                            QuestionDialog.getInstance().reAnswerCurrentQa();
                        }
                    }
                });
            }
        });

        QuestionDialog.getInstance().setOnUserOperateListener(new QuestionDialog.OnUserOperateListener() {
            public void onPlaySound(final String voiceContent, String voiceEnName, boolean isShow) {
                MsLog.d("selRecordAct", "onPlaySound");
                QuestionDialog.getInstance().setNotClickBtn();
                QuestionTTSUtils.getInstance(SelfServerRecordActivity.this).setOnPlayTTSListener(new QuestionTTSUtils.OnPlayTTSListener() {
                    @Override
                    public void onSuccessComplete() {
                        MsLog.d("selRecordAct", "onSuccessComplete" + QuestionDialog.getInstance().isCancelCallBack);
                        // A cancel on the previous question can still fire this playback-complete
                        // callback. The flag swallows that one callback so it does not start
                        // recording for the wrong question.
                        if (QuestionDialog.getInstance().isCancelCallBack) {
                            QuestionDialog.getInstance().isCancelCallBack = false;//处理上一道题目取消操作播放语音回调不调用下一题
                            return;
                        }
                        setAnswerQuestionAutoASR();
                        mSelfRecordPresenter.recordASR();
                        QuestionDialog.getInstance().bannerRecordVoice();
                    }

                    @Override
                    public void onError() {

                    }
                });
                QuestionTTSUtils.getInstance(SelfServerRecordActivity.this).initTTS(mSerialNumber, voiceEnName, voiceContent, true);
                QuestionDialog.getInstance().bannerTTS(isShow, null);
            }

            public void onClickFront() {
                MsLog.d("selRecordAct", "onClickFront");
                mSelfRecordPresenter.stopASRRecord();
                QuestionTTSUtils.getInstance(SelfServerRecordActivity.this).stop();
            }

            public void onStartAsr() {
                MsLog.d("selRecordAct", "ttsOnStartAsr");
                // The flag is set before recording stops so that the stop is seen as a user
                // action.
                mIsStopASRRecord = true;
                mSelfRecordPresenter.stopASRRecord();
                QuestionDialog.getInstance().bannerASR();
            }
        });
        QuestionDialog.getInstance().setBannerView(mRlBanner);
        if (TextUtils.equals(paperResponseBean.paperType, "2")) {
            List<String> mixQuestions = new ArrayList<>();
            for (QA questionBean : paperResponseBean.questions) {
                mixQuestions.add(questionBean.questionContent);
            }
        }
    }

    /**
     * 初始化遮罩绘制大小
     */
    protected void initIdMaskViewParams() {
        // The aspect ratio is height divided by width to 4 decimals, rounded half up. For example,
        // 1920 / 1080 gives 1.7778 and 1280 / 1024 gives 1.25.
        BigDecimal bigDecimalScreenBiLi = BigDecimal.valueOf(mScreenHeight).divide(BigDecimal.valueOf(mScreenWith), 4, RoundingMode.HALF_UP);
        float screenBili = bigDecimalScreenBiLi.floatValue();
        // Only screens with a ratio of 1.4 or less get fixed scales here. On taller screens
        // mWScale2 and mHScale2 keep their earlier values, which are 0 unless set elsewhere, and
        // then the mask width and height below come out as 0.
        if (!(screenBili > 1.4)) {
            mWScale2 = 0.48f;
            mHScale2 = 0.28f;
        }
        // With a 1024 x 1280 screen and the short-screen scales, the width is (int)(1024 * 0.48) =
        // 491, the height is (int)(1280 * 0.28) = 358, and the left edge is (1024 - 491) / 2 =
        // 266. The int casts truncate toward zero.
        mMVWidth2 = (int) (mScreenWith * mWScale2);
        mMVHeight2 = (int) (mScreenHeight * mHScale2);
        mMVLeft2 = (mScreenWith - mMVWidth2) / 2;
        // The top position is worked out from the mask height by VirtualPortraitUtil, so
        // mScreenWith and mScreenHeight must be set before this method runs.
        mMVTop2 = VirtualPortraitUtil.getInstance().getOCRMaskViewTop(mMVHeight2);

    }


    /**
     * 兼容某些手机刘海问题
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The notch check only runs on API 26 and above. If the title sits at screen y 0 on a
            // notched screen, it is pushed down by 27dp, so on a density of 3 that is 81 px.
            if (Build.VERSION.SDK_INT >= 26) {
                if (DeviceBrandTools.isNotchScreen(getWindow())) {
                    int[] outLocation = new int[2];
                    mVpTitle.getLocationOnScreen(outLocation);
                    MsLog.d(TAG, "mVpTitle:outLocation==>" + outLocation[0] + "," + outLocation[1]);
                    if (outLocation[1] == 0) {
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mVpTitle.getLayoutParams();
                        Resources resources = getResources();
                        DisplayMetrics dm = resources.getDisplayMetrics();
                        final float scale = dm.density;
                        p.topMargin = (int) (27 * scale);
                        mVpTitle.setLayoutParams(p);
                    }
                }
            }
        }
    }

    private boolean isPlayTTS;

    /**
     * The flag is kept both here and in the presenter so the two stay the same.
     */
    private void setIsPlay(boolean isPlay) {
        isPlayTTS = isPlay;
        if (mSelfRecordPresenter != null) {
            mSelfRecordPresenter.setIsPlay(isPlay);
        }
    }


    //合同音频播放结束后的操作

    private void endPlayTTS() {
        if (mSelfRecordPresenter != null) {
            if ((!isQA())) {
                Message msg = new Message();
                // Message 21 reports progress. "1.0" marks the contract audio as fully played, and
                // it is sent only outside the questionnaire.
                msg.what = 21;//进度
                msg.obj = "1.0";
                mWeakHandler.sendMessage(msg);
            }
            MsLog.d(TAG, "endPlayTTS isRemoveDelayRunnable:" + isRemoveDelayRunnable + ",isPlay:" + MediaPlayerUtil.getMediaPlayer().isPlaying() + ",isplay2:" + isPlayTTS + ",isPlayFailTTS:" + isPlayFailTTS + ",mStopCurrentProcess:" + mStopCurrentProcess + ",mPlayProgress:" + mPlayProgress);
            if (mSelfRecordPresenter.isPlay()) {
                // If playback stops after 5 but before mPlayStatusValue, it counts as an early
                // stop. Playing is marked false and the flow does not move on.
                if (mPlayProgress > 5 && mPlayProgress < mPlayStatusValue) {
                    setIsPlay(false);
                    return;
                }
                if (mSelfRecordPresenter != null) {
                    setIsPlay(false);
                    // When a delayed runnable was removed, this one completion is absorbed and the
                    // flag is cleared.
                    if (isRemoveDelayRunnable) {
                        isRemoveDelayRunnable = false;
                        return;
                    }
                    if (((ViewGroup) ivTTSPlay.getParent()).getVisibility() == View.VISIBLE) {
                        ivTTSPlay.setSelected(false);
                        tvTTSPlay.setText("合同音频 已暂停");
                    }
                    if (isQA()) {
                        QuestionTTSUtils.getInstance(SelfServerRecordActivity.this).runPlayTTSListener(true);
                    } else {
                        VirtualPortraitUtil.getInstance().stopVP();
                        // A playback failure or a stopped process goes to the failure path with
                        // the voice type. Matching start and end media IDs mean a delay is still
                        // pending, so the next step is not taken.
                        if (isPlayFailTTS || mStopCurrentProcess) {//合同播放失败
                            failTTSPlayCompletion(mVoiceType);
                        } else if (!TextUtils.isEmpty(mMediaStartId) && mMediaStartId.equals(mMediaEndId)) {//延时不走下一步
                            MsLog.e(TAG, "延时ID--->" + mMediaStartId);
                        } else {
                            tssPlayCompletion();
                        }
                    }
                }
            }
        }
    }

    boolean mIsStopASRRecord;
    private String mOrderCommitStatusCode;
    private String mOrderStatus;
}
