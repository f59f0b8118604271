package com.chat.selfmsxflib.activity.selfRecord;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.pelnerex.ai.commonlib.view.PromptDialog;
import com.pelnerex.ai.commonlib.view.QuestionDialog;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    private final String TAG;

    boolean mIsStopASRRecord;


    protected ImageView mImgLogo;

    protected RelativeLayout mRlBanner;

    //相机画面的回调
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;

    private ThreadPoolExecutor detectPoolExecutor;

    protected int mMVWidth2;
    protected int mMVHeight2;
    protected int mMVLeft2;
    protected int mMVTop2;
    private float mWScale2;
    private float mHScale2;

    //标题
    protected ViewGroup mVpTitle;

    //底部容器
    private ViewGroup mBottomTtsLayout;

    private LinearLayout mLlyBottom;

    private SelfRecordPresenter mSelfRecordPresenter;

    protected TextureView mTextureView;

    protected int mScreenWith;
    protected int mScreenHeight;

    private void initVirtualPortraitView() {
        VirtualPortraitUtil.getInstance().mGifVirtualPortrait = findViewById(R.id.gif_virtual_portrait);
        VirtualPortraitUtil.getInstance().mTextureView = findViewById(R.id.texture);
        if (ProcessManager.getInstance().getProcess() != null) {
            VirtualPortraitUtil.getInstance().mVirtualPortrait = ProcessManager.getInstance().getProcess().merchantVirtualPortraitParam;
        } else {
            VirtualPortraitUtil.getInstance().mVirtualPortrait = null;
        }
        VirtualPortraitUtil.getInstance().mScreenWith = mScreenWith;
        VirtualPortraitUtil.getInstance().mScreenHeight = mScreenHeight;
        VirtualPortraitUtil.getInstance().mTitleId = R.id.vp_title;
        VirtualPortraitUtil.getInstance().mLlyBottomId = R.id.lly_bottom;
        VirtualPortraitUtil.getInstance().context = this;
        VirtualPortraitUtil.getInstance().init();
    }

    /**********************************************问答*************************************************/
    private String mOrderStatus;
    private String mOrderCommitStatusCode;
    private FrameLayout mFl_container_qa;

    /**
     * Switches the screen from the recording layout to the question-and-answer layout: the bottom
     * TTS area, bottom bar and logo are hidden, and the banner and QA container are pushed below
     * the virtual portrait plus the title bar.
     */
    private void initQAView(PaperResponseBean data, Paper paper) {

        // Recorded once when the QA screen opens; OnSubmitListener later sends this same value as
        // "fixTime", so the submit call covers the whole questionnaire, not just the last answer.
        QuestionDialog.fistFixTime = "" + System.currentTimeMillis();

        mFl_container_qa = findViewById(R.id.fl_container_qa);
        mFl_container_qa.setVisibility(View.VISIBLE);
        mBottomTtsLayout.setVisibility(View.GONE);
        mLlyBottom.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);

        mRlBanner = findViewById(com.pelnerex.ai.commonlib.R.id.view_banner);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlBanner.getLayoutParams();
        // The title height is read with getHeight(), which is 0 until layout has run; the banner
        // and container offsets are only correct if this runs after the title has been measured.
        lp.topMargin = VirtualPortraitUtil.getInstance().virtualPortraitOriginalHeight + mVpTitle.getHeight();
        mRlBanner.setLayoutParams(lp);
        mRlBanner.setVisibility(View.VISIBLE);

        //容器，为VirtualPortrait留出位置
        mFl_container_qa.setPadding(0, VirtualPortraitUtil.getInstance().virtualPortraitOriginalHeight + mVpTitle.getHeight(), 0, 0);
        //设置圆角
        if (myViewOutlineProvider == null) {
            myViewOutlineProvider = new MyViewOutlineProvider();
        }
        // The same provider instance is reused across calls so repeated QA screens do not allocate
        // a new one each time.
        setTextureViewOutlineProvider(myViewOutlineProvider);

        showQuestion(data, paper);
    }

    private void showQuestion(PaperResponseBean data, Paper paper) {
        // The QuestionDialog singleton is destroyed before new data is set so state from an
        // earlier paper does not leak into this one.
        QuestionDialog.getInstance().destroy();
        QuestionDialog.getInstance().setPaperResponseBean(data, paper);
        QuestionDialog.getInstance().showDialog(this, mFl_container_qa, "2", new QuestionDialog.OnQueFinishListener() {
            @Override
            public void onQaDone(QA qa, final String paperCode, String paperType) {
                MsLog.d("showQuestion", "onQaDone");
                // Only paperType "1" shows a blocking loading dialog; for other types the answer
                // is sent without blocking the screen.
                if (TextUtils.equals(paperType, "1")) {
                    LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "", false);
                }

                // Each answer is sent as a one-question paper, so the server sees only the current
                // QA together with the paper code and type.
                PaperResponseBean responseBean = new PaperResponseBean();
                responseBean.questions = new ArrayList<>();
                responseBean.questions.add(qa);
                responseBean.paperCode = paperCode;
                responseBean.paperType = paperType;

                HashMap<String, String> params = mSelfRecordPresenter.getBaseOcrParams();
                params.put("atomServiceBid", "1036");
                params.put("atomServiceCode", "YZ000036");
                params.put("aiCombinationService", "asrWithPaper");
                params.put("corder", qa.num);
                params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());

                File answerWav = new File(MsFileUtils.getAudioAnswerWavFilePath());
                HashMap fileMap = null;
                // The recorded answer audio is attached only for paperType "2" and only when the
                // wav file exists; otherwise fileMap stays null and no sampleRate or codec fields
                // are sent.
                if (TextUtils.equals(paperType, "2") && answerWav.exists()) {
                    fileMap = new HashMap<String, File>();
                    fileMap.put("data[file]", answerWav);
                    params.put("data[sampleRate]", "1");
                    params.put("data[codec]", "2");
                }

                params.put("startTime", mSelfRecordPresenter.mStartRecordTime);
                params.put("fixTime", "" + System.currentTimeMillis());
                params.put("paperInfo", new Gson().toJson(responseBean));
                ApiManager.combinationProcess(SelfRecordActivity.this, params, fileMap, new OkHttpUtils.BaseCallback<AnswerQaResponse>() {
                    @Override
                    public void onSuccess(AnswerQaResponse bean) {
                        LoadingDialog.getInstance().destory();
                        // The response can arrive after the dialog was destroyed, for example
                        // after onComplete or leaving the screen; a late response is ignored then.
                        if (!QuestionDialog.getInstance().isInit()) {
                            return;
                        }
                        // A pending cancel swallows exactly one callback and then clears the flag,
                        // so the next response is handled normally.
                        if (QuestionDialog.getInstance().isCancelCallBack) {
                            QuestionDialog.getInstance().isCancelCallBack = false;
                            return;
                        }
                        if (bean.getCode() == 200 && bean.getData() != null) {
                            //已作答
                            QuestionDialog.getInstance().setUserAnswer(bean.getData().userAnswer, bean.getData());
                            String answerOperation = bean.getData().getAnswerOperation();
                            String isSpeech = bean.getData().isSpeech;
                            String answerSpeechContent = bean.getData().answerSpeechContent;
                            // An empty answerOperation is treated as "1", so every response takes
                            // one of the two branches below.
                            if (TextUtils.isEmpty(answerOperation)) {
                                answerOperation = "1";
                            }
                            // For operation "2", a spoken question is asked again, while a tapped
                            // question moves on and sends the returned score along.
                            if (TextUtils.equals(answerOperation, "2")) {
                                MsLog.d("showQuestion", "ApiQaDone 2");
                                if (QuestionDialog.getInstance().isSoundType) {
                                    QuestionDialog.getInstance().reAnswerCurrentQa();
                                } else {
                                    QuestionDialog.getInstance().gotoNextQa("" + bean.getData().getScore());
                                }

                            } else {
                                MsLog.d("showQuestion", "ApiQaDone 1");
                                // Only spoken questions with isSpeech "1" play the reply through
                                // TTS first; all other cases handle the operation at once.
                                if (QuestionDialog.getInstance().isSoundType && TextUtils.equals(isSpeech, "1")) {
                                    playQuestionAnswerTTS(answerSpeechContent, answerOperation, bean);
                                } else {
                                    dealAnswerOperation(answerOperation, bean);
                                }

                            }
                            // The buttons are reset for every 200 response with data, whatever
                            // branch ran above; a non-200 code or missing data leaves them as they
                            // are.
                            QuestionDialog.getInstance().reSetBtn(answerOperation);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        MsLog.d("showQuestion", "onFailure" + e.getMessage());
                        e.printStackTrace();
                        LoadingDialog.getInstance().destory();
                        if (!QuestionDialog.getInstance().isInit()) {
                            return;
                        }
                        // After a network failure, a spoken question is asked again; a tapped
                        // question stays where it is and the user has to act.
                        if (QuestionDialog.getInstance().isSoundType) {
                            QuestionDialog.getInstance().reAnswerCurrentQa();
                        }
                    }
                });
            }


            @Override
            public void onFinishShulu() {
                MsLog.d("showQuestion", "onFinishShulu");
                if (SelfRecordActivity.this.isFinishing()) {
                    return;
                }
                //不通过
                mOrderCommitStatusCode = "4";
                mOrderStatus = "2";
                mCallbackMsg = "风险测评失败";
                PromptDialog.getInstance().showDialog(SelfRecordActivity.this, true, false, false, "风险测评失败", "您的风险测评结果，不符合当前业务", "知道了", null, true, new PromptDialog.PromptListener() {
                    @Override
                    public void OnConfirmListener() {
                        SelfRecordActivity.this.finish(Activity.RESULT_OK, new Intent().putExtra("record_result", 1005));
                    }

                    @Override
                    public void OnCancelListener() {

                    }
                });
                // release() runs right after the prompt is shown, without waiting for the user to
                // confirm.
                release();
            }

            @Override
            public void onComplete() {
                MsLog.d("showQuestion", "onComplete");
                // When the questionnaire finishes, the recording layout is restored, the dialog is
                // torn down and the process moves to its next node.
                mBottomTtsLayout.setVisibility(View.VISIBLE);
                mLlyBottom.setVisibility(View.VISIBLE);
                mImgLogo.setVisibility(View.GONE);
                mFl_container_qa.setVisibility(View.GONE);
                mRlBanner.setVisibility(View.GONE);
                QuestionDialog.getInstance().destroy();
                setListener();
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void OnSubmitListener(int score) {
                MsLog.d("showQuestion", "OnSubmitListener" + score);
                LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "提交信息中...", false);
                HashMap<String, String> params = mSelfRecordPresenter.getBaseOcrParams();
                params.put("atomServiceBid", "1036");
                params.put("atomServiceCode", "YZ000036");
                // The final submit uses corder "0" instead of a question number, with fixTime
                // taken from when the QA screen opened and fixEndTime from now.
                params.put("corder", "0");

                params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
                params.put("startTime", mSelfRecordPresenter.mStartRecordTime);
                params.put("fixTime", QuestionDialog.fistFixTime);


                params.put("fixEndTime", "" + System.currentTimeMillis());
                params.put("userScore", "" + score);
                params.put("scoreSet", new Gson().toJson(paper.scoreSet));
                ApiManager.ocr(SelfRecordActivity.this, params, null, new OkHttpUtils.BaseCallback<String>() {
                    @Override
                    public void onSuccess(String resultJson) {
                        MsLog.d("showQuestion", "ApiManager.ocr" + resultJson);
                        LoadingDialog.getInstance().destory();
                        if (!QuestionDialog.getInstance().isInit()) {
                            return;
                        }
                        if (TextUtils.isEmpty(resultJson)) {
                            Tools.showToast(SelfRecordActivity.this, "提交失败，请重试！", Toast.LENGTH_SHORT);
                            QuestionDialog.getInstance().commitQa(false, null);
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(resultJson);
                            // Only code 200 commits the result. An empty body, any other code or
                            // unreadable JSON shows a retry toast and commits a failure. A 200
                            // body without data.content throws JSONException and is handled as a
                            // failure too.
                            if (jsonObject.optInt("code") == 200) {
                                QuestionDialog.getInstance().commitQa(true, jsonObject.getJSONObject("data").getString("content"));
                            } else {
                                Tools.showToast(SelfRecordActivity.this, "提交失败，请重试！", Toast.LENGTH_SHORT);
                                QuestionDialog.getInstance().commitQa(false, null);
                            }
                        } catch (JSONException e) {
                            Tools.showToast(SelfRecordActivity.this, "提交失败，请重试！", Toast.LENGTH_SHORT);
                            QuestionDialog.getInstance().commitQa(false, null);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Tools.showToast(SelfRecordActivity.this, "服务异常，请重试！", Toast.LENGTH_SHORT);
                        LoadingDialog.getInstance().destory();
                        if (!QuestionDialog.getInstance().isInit()) {
                            return;
                        }
                        QuestionDialog.getInstance().commitQa(false, null);
                    }
                });
            }
        });

        QuestionDialog.getInstance().setOnUserOperateListener(new QuestionDialog.OnUserOperateListener() {
            @Override
            public void onPlaySound(String num, String content, boolean isSetBannerTTS) {
                MsLog.d("selRecordAct", "onPlaySound");
                // Buttons stay disabled while the question is read out, so the user cannot act in
                // the middle of the TTS.
                QuestionDialog.getInstance().setNotClickBtn();

                QuestionTTSUtils.getInstance(SelfRecordActivity.this).setOnPlayTTSListener(new QuestionTTSUtils.OnPlayTTSListener() {
                    @Override
                    public void onSuccessComplete() {
                        MsLog.d("selRecordAct", "onSuccessComplete" + QuestionDialog.getInstance().isCancelCallBack);
                        // If a cancel arrived while the TTS was playing, the automatic ASR start
                        // is skipped once.
                        if (QuestionDialog.getInstance().isCancelCallBack) {
                            QuestionDialog.getInstance().isCancelCallBack = false;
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
                QuestionTTSUtils.getInstance(SelfRecordActivity.this).initTTS(mSerialNumber, content, num, true);
                QuestionDialog.getInstance().bannerTTS(isSetBannerTTS, null);
            }

            @Override
            public void onClickFront() {
                MsLog.d("selRecordAct", "onClickFront");
                mSelfRecordPresenter.stopASRRecord();
                QuestionTTSUtils.getInstance(SelfRecordActivity.this).stop();
            }

            @Override
            public void onStartAsr() {
                MsLog.d("selRecordAct", "ttsOnStartAsr");
                mIsStopASRRecord = true;
                mSelfRecordPresenter.recordASR();
                QuestionDialog.getInstance().bannerASR();
            }
        });
        QuestionDialog.getInstance().setBannerView(mRlBanner);
        // For paperType "2" the question texts are gathered here, but the list is not used after
        // that.
        if (TextUtils.equals(data.paperType, "2")) {
            ArrayList<String> questionList = new ArrayList<>();
            for (QA qa : data.questions) {
                questionList.add(qa.questionContent);
            }
        }
    }


    protected void initIdMaskViewParams() {
        // The height/width ratio is rounded to 4 places, half up. For example, 1920/1080 gives
        // 1.7778.
        float scal = BigDecimal.valueOf(mScreenHeight).divide(BigDecimal.valueOf(mScreenWith), 4, RoundingMode.HALF_UP).floatValue();
        // The ID-card mask scales are set only when the ratio is 1.4 or less; on taller screens
        // they keep whatever values they already hold.
        if (scal <= 1.4) {
            //身份证遮罩大小
            mWScale2 = 0.48f;
            mHScale2 = 0.28f;
        }
        // For example, a 1080-wide screen with scale 0.48 gives a mask 518 wide, and a left offset
        // of (1080-518)/2 = 281 centres it.
        mMVWidth2 = (int) (mScreenWith * mWScale2);
        mMVHeight2 = (int) (mScreenHeight * mHScale2);
        mMVLeft2 = (mScreenWith - mMVWidth2) / 2;
        mMVTop2 = VirtualPortraitUtil.getInstance().getOCRMaskViewTop(mMVHeight2);
    }

    MyViewOutlineProvider myViewOutlineProvider;

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Only runs on API 26 and up, on notch screens, and when the window gains focus.
        if (!z || Build.VERSION.SDK_INT < 26 || !DeviceBrandTools.isNotchScreen(getWindow())) {
            return;
        }
        int[] locationOnScreen = new int[2];
        mVpTitle.getLocationOnScreen(locationOnScreen);
        MsLog.d(TAG, "mVpTitle:outLocation==>" + locationOnScreen[0] + "," + locationOnScreen[1]);
        // A title sitting at screen y 0 would be hidden under the notch, so it is moved down by
        // 27dp, converted to pixels with the display density.
        if (locationOnScreen[1] == 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mVpTitle.getLayoutParams();
            marginLayoutParams.topMargin = (int) (27 * getResources().getDisplayMetrics().density);
            mVpTitle.setLayoutParams(marginLayoutParams);
        }
    }


    /**
     * Clips the view to a rounded rectangle with a 15px radius, sized to the part of the view that
     * is visible on screen.
     */
    private class MyViewOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            outline.setRoundRect(new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top),
                    15.0F);
        }
    }


    // 设置相机画面的监听
    private void initTextureViewStateListener(final int camereId) {
        // The runnable is created before the listener is set, so frame callbacks never see it as
        // null after setup.
        imageRunale = new ImageRunale();
        mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                openCamera(width, height, camereId, false);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                configureTransform(width, height);//大小改变时重新调整
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {

                stopBackgroundThread();//停止后台线程
                // Returning true tells TextureView that it may release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                // 摄像头更新采集到的帧数据 即 每一帧数据准备好时回调的方法
                if (!mIsStop && System.currentTimeMillis() >= mGetBitmapIntervalTime + mIntervalTime) {
                    mGetBitmapIntervalTime = System.currentTimeMillis();
                    // A sampled frame is handed to the detection pool only when the presenter asks
                    // for a bitmap and the pool and runnable both exist.
                    if (mSelfRecordPresenter != null && mSelfRecordPresenter.isGetBitmap()
                            && detectPoolExecutor != null && imageRunale != null) {
                        detectPoolExecutor.execute(imageRunale);
                    }
                }
            }
        };

        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    private ImageRunale imageRunale;

    private void setTTSProgressPdf(float progress) {
        // Reaching exactly 1.0 marks the PDF TTS as finished; any lower progress clears the flag
        // again, for example on replay.
        if (progress == 1.0) {
            isFinishPdfTTS = true;
        } else if (isFinishPdfTTS) {
            isFinishPdfTTS = false;
        }
        mTtsContextPdf.setProgress(progress);
        if (isRealTTSHeight && progress > currTTSScale) {
            // The scroll offset is ttsHeight times the progress past currTTSScale plus
            // mTotalProportion. For example, with 2000px, progress 0.5, scale 0.2 and proportion
            // 0.1, it scrolls to 800.
            int progressHeight = Math.round(Float.parseFloat(ttsHeight + "") * (progress - currTTSScale + mTotalProportion));
            if (progressHeight > 0) {
                svTTSPdf.smoothScrollTo(0, progressHeight);
            }
        }
    }

    private boolean isFinishPdfTTS;
    //------------------------------------------TTS同屏-----------------------------------------------------------
    //TTS
    private ScrollView svTTSPdf;
    private TtsView mTtsContextPdf;
    boolean isRealTTSHeight;
    float mTotalProportion;
    float currTTSScale;
    int ttsHeight;

    private long mIntervalTime;//抽帧间隔
    private long mGetBitmapIntervalTime;//上次抽帧时间
    private boolean mIsStop;
    private String mCallbackMsg;

}
