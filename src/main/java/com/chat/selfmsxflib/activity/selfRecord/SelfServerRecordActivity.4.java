package com.chat.selfmsxflib.activity.selfRecord;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.entity.UserInfo;
import com.chat.selfmsxflib.util.ProgressView;
import com.chat.selfmsxflib.util.ReadTextHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.ReadTextResponse;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.SelfToRemoteUtil;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.utils.TTSHeightUtil;
import com.pelnerex.ai.commonlib.utils.WatermarkAfterUtils;
import com.pelnerex.ai.commonlib.utils.WatermarkUtils;
import com.pelnerex.ai.commonlib.view.FlashBox;
import com.pelnerex.ai.commonlib.view.MultiMaskViewGroup;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;

import java.io.File;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    private final String TAG;

    /**
     * 摄像界面的屏幕宽度
     **/
    protected int mScreenWith;
    /**
     * 摄像界面的屏幕高度
     **/
    protected int mScreenHeight;
    /**
     * 标题栏
     **/
    protected ViewGroup mVpTitle;
    // 自助录像底部Tts内容
    private ViewGroup mBottomTtsLayout;

    private SelfServerRecordPresenter mSelfRecordPresenter;
    /**
     * 人脸框尺寸与位置
     **/
    private int mMVWidth, mMVHeight, mMVLeft, mMVTop;
    private float mMVTextSize;
    private float mHScale, mWScale2;
    private FlashBox flashBox;
    private TextView tv_error_prompt;
    private TextView mTextTitle;
    protected ImageView mImgLogo;
    /**
     * Tts 提示
     */
    private ScrollView svTTS;
    private TtsView mTtsContext;
    private TextView mTtsAnswer;
    private RelativeLayout mRlyANS;
    private ImageView mImgCount;
    private TextView mTvCountDown;
    private RelativeLayout mRlyCountDown;
    private GifImageView mVoiceLineView;
    private RelativeLayout mRlyVolume;
    private GifImageView mGifLoading;
    private RelativeLayout mRlyLoading;
    private TextView mTvAnsTitle;
    // 文本朗读
    private ReadTextHelper mReadTextHelper;


    private HorizontalScrollView mHorizontalScrollView;
    private ProgressView mProgressView;

    private LinearLayout mLlyBottom;
    private UserInfo mUserInfo;
    private MultiMaskViewGroup mMaskView;

    /**
     * Pdf相关布局
     */
    private RelativeLayout mPdfRootView;

    /**
     * PDF展示View
     */
    private PDFView mPdfView;
    private ImageView mBackView;
    private Button mPDfCloseBtn;
    private LinearLayout mPdfLly;
    private ProgressDialog uploadProgressDialog;
    private ViewGroup mPDfAudioRoot;
    private TextView mPDfAudioTime;

    private ImageView ivTTSPlay;
    private TextView tvTTSPlay;
    private ScrollView svTTSPdf;
    private TtsView mTtsContextPdf;
    private RelativeLayout mRlayoutTts;


    /**
     * 子线程Handler
     **/
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private ScheduleUIRunnable mScheduleUIRunnable;
    private ASRRunnable mASRRunnable;
    private TTSHeightRunnable mTTSRunnable;
    private TTSHeightRunnablePdf mTTSRunnablePdf;
    private boolean isFinishPdfTTS;

    private boolean mIsFinish;
    private boolean mAsrProcess;
    private boolean mStopCurrentProcess;
    private boolean isASR;
    boolean mIsStopASRRecord;
    boolean isRealTTSHeight;
    int ttsHeight;
    float mTotalProportion;
    float mProportion;
    float currTTSScale;

    /**
     * This carries one UI result to mWeakHandler. The fields keep their last values, so
     * sendResult(what) alone resends the previous color, text and arg2.
     */
    private class ScheduleUIRunnable implements Runnable {
        private int arg2;
        private int color;
        private String result;
        private int what;

        private void sendResult(int what) {
            this.what = what;
        }

        private void sendResult(int what, int color, String result) {
            sendResult(what, color, result, 0);
        }

        private void sendResult(int what, int color, String result, int arg2) {
            this.what = what;
            this.color = color;
            this.result = result;
            this.arg2 = arg2;
        }

        @Override
        public void run() {
            // A fresh Message is taken on each run, because a message already sent cannot be sent
            // again. This lets the same runnable be posted many times.
            Message message = Message.obtain();
            message.what = what;
            message.obj = result;
            message.arg1 = color;
            message.arg2 = arg2;
            mWeakHandler.sendMessage(message);
        }
    }

    /**
     * This works the same way as ScheduleUIRunnable, but is kept as a separate instance for ASR
     * results. Posting one does not overwrite the other's pending values.
     */
    private class ASRRunnable implements Runnable {
        private int arg2;
        private int color;
        private String result;
        private int what;

        private void sendResult(int what) {
            this.what = what;
        }

        private void sendResult(int what, int color, String result) {
            sendResult(what, color, result, 0);
        }

        private void sendResult(int what, int color, String result, int arg2) {
            this.what = what;
            this.color = color;
            this.result = result;
            this.arg2 = arg2;
        }

        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = what;
            message.obj = result;
            message.arg1 = color;
            message.arg2 = arg2;
            mWeakHandler.sendMessage(message);
        }
    }

    private class TTSHeightRunnablePdf implements Runnable {
        @Override
        public void run() {
            // This refreshes the per-line proportion and the viewport height. The other PDF scroll
            // values are derived from them.
            mProportion = mTtsContextPdf.getLineHeightProportion();
            scrollHeight = svTTSPdf.getHeight();
            //判断当前TTS文字是否可以滑动
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            //设置TTS滑动的占比，1/2处开始滑动
            currTTSScale = ((float) scrollHeight / ttsHeight) / 2;
        }
    }

    @Override
    public void stopCurrentProcess(String errorTitle, String message) {
        // Pending delayed work and the ASR flag are cleared on every call, even when the guard
        // below returns early.
        removeDelayRunnable();
        isASR = false;
        // A repeated stop while the presenter is still playing is ignored, so the tips are not
        // replayed.
        if (mStopCurrentProcess && mSelfRecordPresenter.isPlay()) {
            return;
        }
        mStopCurrentProcess = true;
        // When the stop happens during a spoken answer, the answer and volume views are hidden and
        // the question text is shown again. mIsStopASRRecord records that the recording was cut
        // off.
        if (mAsrProcess) {
            mIsStopASRRecord = true;
            mTtsAnswer.setVisibility(View.GONE);
            mRlyANS.setVisibility(View.GONE);
            mRlyVolume.setVisibility(View.GONE);
            svTTS.setVisibility(View.VISIBLE);
            mTtsContext.setVisibility(View.VISIBLE);
        }
        MediaPlayerUtil.getMediaPlayer().stop();
        ivTTSPlay.setSelected(false);
        tvTTSPlay.setText("合同音频 已暂停");
        // A PDF reading that already reached 1 keeps its full highlight. Only an unfinished one is
        // reset to 0.
        if (!isFinishPdfTTS) {
            setTTSProgressPdf(0f);
        }
        // The interrupt flag is set after stop(). This lets the player tell an interruption apart
        // from a normal end.
        MediaPlayerUtil.getMediaPlayer().setIsInterrupt(1);
        playTips(errorTitle, message, 9);
    }

    @Override
    public void startCurrentProcess() {
        // The stop flag is cleared before the finish check. Otherwise a later stopCurrentProcess
        // would be swallowed by its early return.
        mStopCurrentProcess = false;
        if (mIsFinish) {
            return;
        }
        // An interrupted ASR step restarts the step before it, and clears both ASR flags. Any
        // other step restarts the process without the PDF and signing steps.
        if (mAsrProcess) {
            ProcessManager.getInstance().reStartBeforeProcess();
            mAsrProcess = false;
            isASR = false;
        } else {
            ProcessManager.getInstance().reStartProcessExcludePDFAndSign();
        }
    }


    /**
     * 上传进度弹窗
     */
    private void showUploadProgressDialog() {
        // The dialog is built once and reused. Calling this while the dialog is showing does
        // nothing.
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new ProgressDialog(this);
            uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadProgressDialog.setProgressNumberFormat("");
            uploadProgressDialog.setMessage("上传合成中...");
            // The maximum of 1000 matches the scaling in refreshProgressDialog. A progress of 0.0
            // to 1.0 maps to 0 to 1000, so 0.25 shows as 250.
            uploadProgressDialog.setMax(1000);
            uploadProgressDialog.setCancelable(false);
            uploadProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!uploadProgressDialog.isShowing()) {
            uploadProgressDialog.show();
        }
    }

    private void dismissUploadProgressDialog() {
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.dismiss();
        }
    }

    private void refreshProgressDialog(double progress) {
        // Updates arriving while the dialog is hidden or not yet built are dropped.
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.setProgress((int) (progress * 1000));
        }
    }

    private void initParams() {
        //初始化所有的参数
        initIntentParams();
        // The serial number is set before the null check, so it is present even without a
        // userModel.
        mUserInfo = new UserInfo();
        mUserInfo.setSerialNumber(mSerialNumber);

        mSelfRecordPresenter.setUserModel(userModel);
        if (null != userModel) {
            mUserInfo.setName(userModel.getUserName());
            mUserInfo.setIdCard(userModel.getCardNo());
            mUserInfo.setIdValidity(userModel.getCardValidity());
            // The phone from preferences is only a first value. It is replaced by userModel's
            // phone further down.
            mUserInfo.setPhone(MsSpUtils.get(this, "login_user_account"));
            MsLog.d(TAG, "人脸比对路径：" + userModel.getFaceCompareImg());
            mUserInfo.setHeadPath(userModel.getFaceCompareImg());
            mUserInfo.setSerialNumber(mSerialNumber);
            mUserInfo.setPhone(userModel.getPhoneNumber());
            // 设置人脸比对路径
            mSelfRecordPresenter.setFaceMatching(mUserInfo.getHeadPath());
        }

        // The face count is kept at 1 or more before it is handed to the presenter.
        if (mFaceNum < 1) {
            mFaceNum = 1;
        }
        mSelfRecordPresenter.setProCode(mProCode, mProName, mProType);
        mSelfRecordPresenter.setUserInfo(mUserInfo);
        mSelfRecordPresenter.setFaceNum(mFaceNum);
    }

    private void initThread() {
        mScheduleUIRunnable = new ScheduleUIRunnable();
        mASRRunnable = new ASRRunnable();
        mTTSRunnable = new TTSHeightRunnable();
        mTTSRunnablePdf = new TTSHeightRunnablePdf();
    }

    /**
     * 人脸框的处理
     */
    private void initFaceView() {

        // The face box size comes from screen scales. The left margin is half of 10% of the width,
        // so a width of 1080 gives 54 px. The top is 8% of the height, so a height of 1920 gives
        // 153 px.
        mMVWidth = (int) (mScreenWith * mWScale2);
        mMVHeight = (int) (mScreenHeight * mHScale);
        mMVLeft = (int) (mScreenWith * 0.1 / 2);
        mMVTop = (int) (mScreenHeight * 0.08);
        flashBox = findViewById(com.pelnerex.ai.commonlib.R.id.flashBox);
        VirtualPortraitUtil.getInstance().setFlashBoxParent(findViewById(R.id.flash_view_parent));
        tv_error_prompt = findViewById(com.pelnerex.ai.commonlib.R.id.tv_error_prompt);
    }

    boolean mStartIdcard;  //为 true 时不再提示人脸检测结果

    private void showFaceHint(Object message, int isLeftRight) {

        // After the ID card step starts, face results only clear the hint and never show it.
        if (mStartIdcard) {
            dissmissFaceHint();
            return;
        }
        int margin = (int) (mScreenWith * 0.1) / 2;
        int faceWidth = 0;
        if (mFaceNum == 1) {
            faceWidth = mMVWidth / 2;
        }
        if (mFaceNum > 1) {
            faceWidth = mFaceNum;
        }
        resetFlashBoxUI();
        flashBox.startFlash();
        tv_error_prompt.setText(message.toString());

    }

    private void dissmissFaceHint() {

        flashBox.cancelFlash();
        flashBox.cancelFlashInner();

    }

    private void initView() {
        // 人脸框
        initFaceView();
        // 人脸动画
        initVirtualPortraitView();

        // The thread must be started before getLooper(). Before start(), there is no looper to
        // build the Handler on.
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());

        mVpTitle = findViewById(R.id.vp_title);
        mBackView = findViewById(R.id.btn_back);
        mTextTitle = findViewById(R.id.text_title);
        mPDfCloseBtn = findViewById(R.id.btn_close_pdf);
        mPDfCloseBtn.setOnClickListener(this);
        mBottomTtsLayout = findViewById(R.id.bottom_tts_layout);
        mTtsContext = findViewById(R.id.tts_content);
        mTtsContext.setDyeingColor(TtsView.COLOR_SELECT);
        mTtsContext.setAttributeCallback(new TtsView.AttributeCallback() {
            @Override
            public void onHeight(int height) {
                // A new text height means new content, so the accumulated line proportions start
                // again from 0.
                ttsHeight = height;    //单位像素px
                mTotalProportion = 0;
                mProportion = 0;
                setTTSHeight();
            }

            @Override
            public void onEnter(float proportionHeight) {
                // Each entered line adds the current per-line proportion. The running total
                // offsets the PDF scroll position in setTTSProgressPdf.
                mTotalProportion += mProportion;
                MsLog.d(TAG, "TTSHeight: proportionHeight:" + proportionHeight + "," + mTotalProportion);
            }
        });
        svTTS = findViewById(R.id.svTTS);
        mTtsAnswer = findViewById(R.id.tts_answer);
        mRlyANS = findViewById(R.id.rly_ans);
        mImgCount = findViewById(R.id.img_countdown);
        mTvCountDown = findViewById(R.id.tv_countdown);
        mRlyCountDown = findViewById(R.id.rly_countdown);
        mVoiceLineView = findViewById(R.id.lv_volume);
        mVoiceLineView.setImageResource(R.drawable.sel_rec_gif_collect_read_text);
        mRlyVolume = findViewById(R.id.rly_volume);
        mGifLoading = findViewById(R.id.gif_loading);
        mGifLoading.setImageResource(getAsrLoadingGifId());
        mRlyLoading = findViewById(R.id.rly_loading);
        mTvAnsTitle = findViewById(R.id.tv_ans_title);
        mHorizontalScrollView = findViewById(R.id.scrollView_node);
        mProgressView = findViewById(R.id.pv_node);
        mLlyBottom = findViewById(R.id.lly_bottom);

        mBackView.setOnClickListener(this);
        findViewById(R.id.llBack).setOnClickListener(this);

        mSelfRecordPresenter.init();
        mPdfRootView = findViewById(R.id.pdf_root_view);
        mPdfView = findViewById(R.id.pdfView);
        mPdfLly = findViewById(R.id.lly_pdf);
        mPDfAudioRoot = findViewById(R.id.pdf_audio_root);
        mPDfAudioTime = findViewById(R.id.pdf_audio_time);
        mMaskView = (MultiMaskViewGroup) findViewById(R.id.maskView);

        mMaskView.initCanvas(mScreenWith, mScreenHeight);
        mMaskView.setTextSize(mMVTextSize);
        initIdMaskViewParams();

        mImgLogo = findViewById(R.id.img_logo);
        // 非远程模式时隐藏转远程入口
        if (!SelfToRemoteUtil.getInstance().isYc()) {
            findViewById(R.id.llToRemote).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.llToRemote).setOnClickListener(view -> {
            onClickToRemote();
        });

        ivTTSPlay = findViewById(R.id.id_tts_play_bt_iv);
        tvTTSPlay = findViewById(R.id.id_tts_play_tv);
        svTTSPdf = findViewById(R.id.svTTS_pdf);
        mTtsContextPdf = findViewById(R.id.tts_content_pdf);
        mRlayoutTts = findViewById(R.id.id_rl_tts_bg);
        mTtsContextPdf.setDyeingColor(TtsView.COLOR_SELECT);
        mTtsContextPdf.setAttributeCallback(new TtsView.AttributeCallback() {
            @Override
            public void onHeight(int height) {
                // This shares ttsHeight and the proportions with the main text view. Whichever
                // view reports its height last sets them.
                ttsHeight = height;    //单位像素px
                mTotalProportion = 0;
                mProportion = 0;
                MsLog.d(TAG, "TTSHeight: ignoreEnterHeight" + ttsHeight);
                setTTSPdfHeight();
            }

            @Override
            public void onEnter(float proportionHeight) {
                mTotalProportion += mProportion;
                MsLog.d(TAG, "TTSHeight: proportionHeight:" + proportionHeight + "," + mTotalProportion);
            }
        });
        // 文本朗读
        mReadTextHelper = new ReadTextHelper(this);
        mReadTextHelper.setReadTextCallBack(new ReadTextHelper.ReadTextCallBack() {
            @Override
            public void onStartCollectSound() {
                startRemoteRecordASR();
                mSelfRecordPresenter.setVolumRateListener(null);
                mSelfRecordPresenter.recordASR();
            }

            @Override
            public void onStartAsr(Node.Component component) {
                stopRecordAudio();
                // The audio recording is stopped before the null check, so it always ends even
                // without a presenter.
                if (mSelfRecordPresenter == null) return;
                mSelfRecordPresenter.stopASRRecord();
                HashMap params = mSelfRecordPresenter.getBaseOcrParams();
                params.put("atomServiceBid", "1040");
                params.put("atomServiceCode", "YZ000040");
                params.put("corder", component.corder + "");
                params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
                // 文件
                String audioFilePath = MsFileUtils.getAudioAnswerWavFilePath();
                File audioFile = new File(audioFilePath);
                HashMap<String, File> fileParams = null;
                // The file and its sampleRate and codec fields are sent only when the answer wav
                // exists. Otherwise fileParams stays null and only the text fields go out.
                if (audioFile.exists()) {
                    fileParams = new HashMap<>();
                    fileParams.put("data[file]", audioFile);
                    params.put("data[sampleRate]", "1");
                    params.put("data[codec]", "2");
                }
                params.put("startTime", mSelfRecordPresenter.mStartRecordTime);
                params.put("fixTime", mSelfRecordPresenter.mASRFixTime);
                // The expected reading text is sent along, so the service can compare it with the
                // recognised speech.
                params.put("data[contrastTexts]", component.periodData.readNodeDetail.readContent);

                ApiManager.ocr(SelfServerRecordActivity.this, params, fileParams, new OkHttpUtils.BaseCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        MsLog.d("onStartAsr", new Gson().toJson(json));
                        ReadTextResponse response = new Gson().fromJson(json, ReadTextResponse.class);
                        // A null body, a code other than 200, missing data or empty recognised
                        // text all count as a failed reading.
                        if (response == null || response.getCode() != 200
                                || response.getData() == null || TextUtils.isEmpty(response.getData().getAsrText())) {
                            mReadTextHelper.showReadTextResult(false, null);
                        } else {
                            mReadTextHelper.showReadTextResult(true, response.getData().getAsrText());
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        MsLog.d("onStartAsr", "onFailure" + exception.getMessage());
                        exception.printStackTrace();
                        mReadTextHelper.showReadTextResult(false, null);
                    }
                });
            }

            @Override
            public void doneReadText() {
                // 调用ProcessManager的doNextNode方法
                ProcessManager.getInstance().doNextNode(true);
            }
        });
        // 处理水印
        FrameLayout watermarkRootView = findViewById(R.id.watermark_root_view);
        // The recording watermark is drawn onto the root view while recording.
        if(ProcessManager.getInstance().isWatermarkEnable()) {
            String watermarkContent = ProcessManager.getInstance().getProcess().watermarkRecording;
            WatermarkUtils.getInstance().initWatermark(this, watermarkRootView, watermarkContent, 20, 10);
        }
        // The synthesis watermark is set up only when a process exists, its switch is 1 and the
        // content is not null.
        if (ProcessManager.getInstance().getProcess() != null
                && ProcessManager.getInstance().getProcess().watermarkSwitchSynth == 1
                && ProcessManager.getInstance().getProcess().watermarkSynthesis != null) {
            WatermarkAfterUtils.getInstance().initWatermark(this,ProcessManager.getInstance().getProcess().watermarkSynthesis);
        }
        initViewPre();
    }

    /**
     * Moves the PDF reading highlight and auto-scrolls the PDF text. The progress runs from 0 to
     * 1, and only exactly 1 marks the PDF reading as finished. Any lower value clears that flag
     * again, so a replay starts fresh.
     */
    private void setTTSProgressPdf(float progress) {
        if (progress == 1) {
            isFinishPdfTTS = true;
        } else {
            if (isFinishPdfTTS) {
                isFinishPdfTTS = false;
            }
        }
        mTtsContextPdf.setProgress(progress);
        if (isRealTTSHeight) {
            // Scrolling starts only once the highlight passes currTTSScale, which is the middle of
            // the visible area. For example, with ttsHeight 1000 and a scroll height of 400,
            // currTTSScale is 0.2. At progress 0.5, pScale is 0.3. With mTotalProportion at 0, the
            // view scrolls to 300 px.
            if (progress > currTTSScale) {
                //看板剩下的字数占比
                float pScale = progress - currTTSScale;
                float trueProgress = pScale + mTotalProportion;

                String value = ttsHeight + "";
                float floatHeight = Float.parseFloat(value);
                // The scroll offset is in pixels because ttsHeight is the full text height in px.
                // A result of 0 or less leaves the scroll position unchanged.
                int overHeight = Math.round(floatHeight * (trueProgress));
                if (overHeight > 0) {
                    svTTSPdf.smoothScrollTo(0, overHeight);
                }
            }
        }
    }

}
