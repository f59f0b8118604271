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

public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    private final String TAG;
    private TextView tvTTSPlay;
    private ImageView ivTTSPlay;
    private TtsView mTtsContext;
    private ScrollView svTTS;
    private TextView mTtsAnswer;

    private RelativeLayout mRlyANS;

    private RelativeLayout mRlyVolume;

    private ProgressDialog uploadProgressDialog;

    private TTSHeightRunnable mTTSRunnable;
    private int mMVWidth, mMVHeight, mMVLeft, mMVTop;
    private FlashBox flashBox;

    boolean mIsStopASRRecord;
    private ASRRunnable mASRRunnable;

    private ScheduleUIRunnable mScheduleUIRunnable;
    private ScheduleRunnable mScheduleRunnable;
    private UserInfo mUserInfo;
    private SelfRecordPresenter mSelfRecordPresenter;

    private boolean isASR;
    private boolean mIsFinish;
    private boolean mAsrProcess;
    private boolean mStopCurrentProcess;

    protected int mScreenHeight;

    private boolean isFinishPdfTTS;

    private TTSHeightRunnablePdf mTTSRunnablePdf;


    /**
     * 用户停止当前的流程：中断TTS的播放
     */
    public void stopCurrentProcess(String tag, String des) {
        // The flag is set before anything else so that any check of mStopCurrentProcess sees the
        // stop even when neither branch below runs.
        mStopCurrentProcess = true;
        if (mAsrProcess) {
            // This flag ends the ASR recording. The answer, volume and result views are hidden and
            // the TTS script views are restored, so the screen no longer shows the recording
            // state.
            mIsStopASRRecord = true;//终止录音
            mTtsAnswer.setVisibility(View.GONE);
            mRlyANS.setVisibility(View.GONE);
            mRlyVolume.setVisibility(View.GONE);
            svTTS.setVisibility(View.VISIBLE);
            mTtsContext.setVisibility(View.VISIBLE);

        }
        // The player is stopped and the tip played only when the current player reports itself as
        // interruptible. Otherwise playback continues untouched, and only the flags above change.
        if (MediaPlayerUtil.getMediaPlayer() != null && MediaPlayerUtil.getMediaPlayer().isInterrupt()) {
            MediaPlayerUtil.getMediaPlayer().stop();
            ivTTSPlay.setSelected(false);
            tvTTSPlay.setText("合同音频 已暂停");
            // Rewinding the PDF audio progress to 0 is skipped once the PDF reading has finished,
            // so a completed read keeps its final progress.
            if (!isFinishPdfTTS) {
                setTTSProgressPdf(0);
            }

            // The tip is played after stop(), on the same player, so it does not overlap the
            // interrupted audio.
            MediaPlayerUtil.getMediaPlayer().playTips(tag, des, 9);
        }


    }

    public void startCurrentProcess() {
        // The stop flag is cleared before the finished check, so even a finished flow leaves the
        // stopped state.
        mStopCurrentProcess = false;
        if (mIsFinish) {
            //证明已经结束了不需要再做其他的操作了
            return;
        }
        // If the stop came during an answer recording, the flow restarts from the node before it,
        // and both ASR flags are cleared so the recording starts fresh. Otherwise the current
        // process restarts without repeating the PDF and signing steps.
        if (mAsrProcess) {//异常退出之前该录音了
            ProcessManager.getInstance().reStartBeforeProcess();
            mAsrProcess = false;
            isASR = false;
        } else {
            ProcessManager.getInstance().reStartProcessExcludePDFAndSign();
        }

    }

    private void showUploadProgressDialog() {
        // The dialog is created once and reused on later calls, and it is shown only if it is not
        // already visible. Because it cannot be cancelled by back or an outside touch, only
        // dismissUploadProgressDialog closes it.
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new ProgressDialog(SelfRecordActivity.this);
            uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置进度条的形式为横向
            uploadProgressDialog.setProgressNumberFormat(""); // 不显示current/max的格式
            uploadProgressDialog.setMessage("上传合成中..."); // 设置ProgressDialog 提示信息
            // The maximum of 1000 matches refreshProgressDialog, which scales a 0–1 rate by 1000.
            uploadProgressDialog.setMax(1000); // 设置最大的进度
            uploadProgressDialog.setCancelable(false); // 设置ProgressDialog 是否可以按退回按键取消
            uploadProgressDialog.setCanceledOnTouchOutside(false); // 设置ProgressDialog 点击外部是否取消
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

    private void refreshProgressDialog(double rate) {
        // Updates are dropped while the dialog is not showing. The rate is scaled and truncated,
        // so 0.4257 gives 425 out of 1000.
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.setProgress((int) (rate * 1000));
        }
    }


    private void initParams() {
        initIntentParams();
        // A fresh UserInfo is built on every call. The serial number is set before the null check,
        // so it is present even when userModel is null.
        mUserInfo = new UserInfo();
        mUserInfo.setSerialNumber(this.mSerialNumber);
        if (userModel != null) {
            mUserInfo.setName(userModel.getUserName());
            mUserInfo.setIdCard(userModel.getCardNo());
            mUserInfo.setIdValidity(userModel.getCardValidity());
            mUserInfo.setPhone(MsSpUtils.get(this, "login_user_account"));

            MsLog.d(TAG, "人脸比对路径：" + userModel.getFaceCompareImg());
            mUserInfo.setHeadPath(userModel.getFaceCompareImg());
            mUserInfo.setSerialNumber(mSerialNumber);
            mUserInfo.setPhone(userModel.getPhoneNumber());
            // The presenter receives the face-compare image path as soon as it is known, before
            // setUserInfo below.
            mSelfRecordPresenter.setFaceMatching(mUserInfo.getHeadPath());
            mUserInfo.setBackFileId(userModel.getBackFileId());
        }
        // A face count of zero or less is raised to 1, so the presenter always gets at least one
        // face.
        if (mFaceNum < 1) {
            mFaceNum = 1;
        }
        mSelfRecordPresenter.setProCode(mProCode, mProName, mProType);
        mSelfRecordPresenter.setUserInfo(mUserInfo);
        mSelfRecordPresenter.setFaceNum(mFaceNum);
    }


    private void initThread() {
        mScheduleRunnable = new ScheduleRunnable();
        mScheduleUIRunnable = new ScheduleUIRunnable();
        mASRRunnable = new ASRRunnable();
        mTTSRunnable = new TTSHeightRunnable();
        mTTSRunnablePdf = new TTSHeightRunnablePdf();
    }

    /**
     * Each of these runnables holds the values of its last sendResult call, and run() posts them
     * as a fresh Message. Because the same instance is reused, the latest sendResult before run()
     * wins. The one-argument overload changes only what and leaves the previous color, text and
     * arg2 in place. The three-argument overload resets arg2 to 0.
     */
    private class ScheduleRunnable implements Runnable {
        private int what;
        private String result;
        private int color;
        private int arg2;

        private void sendResult(int signedResult) {
            this.what = signedResult;
        }

        private void sendResult(int signedResult, int color, String result) {
            sendResult(signedResult, color, result, 0);
        }

        private void sendResult(int signedResult, int color, String result, int currPeriod) {
            this.what = signedResult;
            this.color = color;
            this.result = result;
            this.arg2 = currPeriod;
        }

        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = result;
            msg.arg1 = color;
            msg.arg2 = arg2;
            mWeakHandler.sendMessage(msg);
        }
    }

    private class ScheduleUIRunnable implements Runnable {
        private int what;
        private String result;
        private int color;
        private int arg2;

        private void sendResult(int what) {
            this.what = what;
        }

        private void sendResult(int what, int color, String result) {
            sendResult(what, color, result, 0);
        }

        private void sendResult(int what, int color, String result, int currPeriod) {
            this.what = what;
            this.color = color;
            this.result = result;
            this.arg2 = currPeriod;
        }

        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = result;
            msg.arg1 = color;
            msg.arg2 = arg2;
            mWeakHandler.sendMessage(msg);
        }
    }

    private class ASRRunnable implements Runnable {
        private int what;
        private String result;
        private int color;
        private int arg2;

        private void sendResult(int what) {
            this.what = what;
        }

        private void sendResult(int what, int color, String result) {
            sendResult(what, color, result, 0);
        }

        private void sendResult(int what, int color, String result, int currPeriod) {
            this.what = what;
            this.color = color;
            this.result = result;
            this.arg2 = currPeriod;
        }

        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = result;
            msg.arg1 = color;
            msg.arg2 = arg2;
            mWeakHandler.sendMessage(msg);
        }
    }


    // -------------- start 人脸停留界面相关 --------------- //

    private void initFaceView() {
        // The mask view sizes are fractions of the screen. On a 1080x1920 screen, the left offset
        // is 1080*0.1/2 = 54 and the top offset is 1920*0.08 = 153 (153.6 truncated).
        mMVWidth = (int) (mScreenWith * mWScale2);
        mMVHeight = (int) (mScreenHeight * mHScale);
        mMVLeft = (int) (mScreenWith * 0.1 / 2);
        mMVTop = (int) (mScreenHeight * 0.08);

        flashBox = (FlashBox) findViewById(com.pelnerex.ai.commonlib.R.id.flashBox);
        VirtualPortraitUtil.getInstance().setFlashBoxParent(findViewById(R.id.flash_view_parent));
        tv_error_prompt = (TextView) findViewById(com.pelnerex.ai.commonlib.R.id.tv_error_prompt);

    }

    private void showFaceHint(Object object, int remind) {
        // While the ID card step is active, the face hint is never shown, and any running flash is
        // cancelled instead.
        if (mStartIdcard) {
            dissmissFaceHint();
            return;
        }
        // 闪烁前强制对FlashBox进行重置
        resetFlashBoxUI();

        this.flashBox.startFlash();
        tv_error_prompt.setText(object.toString());

    }

    private void dissmissFaceHint() {
        // Both the outer and the inner flash are cancelled, so no part of the box keeps blinking.
        this.flashBox.cancelFlash();
        this.flashBox.cancelFlashInner();
    }
    // -------------- end 人脸停留界面相关 -------------------- //

    private void initView() {
        initFaceView();
        initVirtualPortraitView();
        // The background Handler is bound to this thread's looper, so the thread must be started
        // before getLooper() is called.
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        mVpTitle = (ViewGroup) findViewById(R.id.vp_title);
        mBackView = (ImageView) findViewById(R.id.btn_back);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mPDfAudioRoot = (ViewGroup) findViewById(R.id.pdf_audio_root);
        mPDfAudioBtn = (ImageView) findViewById(R.id.pdf_audio_btn);
        mPDfAudioTime = (TextView) findViewById(R.id.pdf_audio_time);
        mPDfCloseBtn = (Button) findViewById(R.id.btn_close_pdf);
        mPDfCloseBtn.setOnClickListener(this);
        mBottomTtsLayout = (ViewGroup) findViewById(R.id.bottom_tts_layout);
        mTtsContext = (TtsView) findViewById(R.id.tts_content);
        mTtsContext.setDyeingColor(TtsView.COLOR_SELECT);
        mTtsContext.setAttributeCallback(new TtsView.AttributeCallback() {
            @Override
            public void onHeight(int height) {
                ttsHeight = height;
                // A new text height invalidates the accumulated scroll proportions, so both are
                // reset before the height is applied.
                mTotalProportion = 0F;
                mProportion = 0F;
                MsLog.d(TAG, "TTSHeight: ignoreEnterHeight" + height);
                setTTSHeight();
            }

            @Override
            public void onEnter(float proportion) {
                // The running total adds the last measured line proportion, not the value passed
                // in.
                mTotalProportion += mProportion;
                MsLog.d(TAG, "TTSHeight: proportionHeight:" + proportion + "," + mTotalProportion);
            }
        });
        svTTS = (ScrollView) findViewById(R.id.svTTS);
        mTtsAnswer = (TextView) findViewById(R.id.tts_answer);
        mRlyANS = (RelativeLayout) findViewById(R.id.rly_ans);
        mImgCount = (ImageView) findViewById(R.id.img_countdown);
        mTvCountDown = (TextView) findViewById(R.id.tv_countdown);
        mRlyCountDown = (RelativeLayout) findViewById(R.id.rly_countdown);
        mVoiceLineView = (GifImageView) findViewById(R.id.lv_volume);
        mVoiceLineView.setImageResource(R.drawable.sel_rec_gif_collect_read_text);
        mRlyVolume = (RelativeLayout) findViewById(R.id.rly_volume);
        mTvAnsTitle = (TextView) findViewById(R.id.tv_ans_title);
        mGifLoading = (GifImageView) findViewById(R.id.gif_loading);
        mGifLoading.setImageResource(getAsrLoadingGifId());
        mRlyLoading = (RelativeLayout) findViewById(R.id.rly_loading);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView_node);
        mProgressView = (ProgressView) findViewById(R.id.pv_node);
        mLlyBottom = (LinearLayout) findViewById(R.id.lly_bottom);
        mBackView.setOnClickListener(this);
        findViewById(R.id.llBack).setOnClickListener(this);
        // The presenter is initialised only after the views above are bound.
        mSelfRecordPresenter.init();
        mPdfRootView = (RelativeLayout) findViewById(R.id.pdf_root_view);
        mPdfView = (PDFView) findViewById(R.id.pdfView);
        mPdfLly = (LinearLayout) findViewById(R.id.lly_pdf);
        mMaskView = (MultiMaskViewGroup) findViewById(R.id.maskView);
        mMaskView.initCanvas(mScreenWith, mScreenHeight);
        mMaskView.setTextSize(mMVTextSize);
        initIdMaskViewParams();
        mImgLogo = (ImageView) findViewById(R.id.img_logo);
        if (!SelfToRemoteUtil.getInstance().isYc()) {
            findViewById(R.id.llToRemote).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.llToRemote).setOnClickListener(view -> onClickToRemote());
        ivTTSPlay = (ImageView) findViewById(R.id.id_tts_play_bt_iv);
        tvTTSPlay = (TextView) findViewById(R.id.id_tts_play_tv);
        svTTSPdf = (ScrollView) findViewById(R.id.svTTS_pdf);
        mTtsContextPdf = (TtsView) findViewById(R.id.tts_content_pdf);
        mRlayoutTts = (RelativeLayout) findViewById(R.id.id_rl_tts_bg);
        mTtsContextPdf.setDyeingColor(TtsView.COLOR_SELECT);
        // The PDF script view uses the same height and proportion fields as the main script, so
        // whichever view reports last decides the values.
        mTtsContextPdf.setAttributeCallback(new TtsView.AttributeCallback() {
            @Override
            public void onHeight(int height) {
                ttsHeight = height;
                mTotalProportion = 0F;
                mProportion = 0F;
                MsLog.d("MyTtsTag", "TTSHeight: ignoreEnterHeight" + height);
                setTTSPdfHeight();
            }

            @Override
            public void onEnter(float proportion) {
                mTotalProportion += mProportion;
                MsLog.d("MyTtsTag", "TTSHeight: proportionHeight:" + proportion + "," + mTotalProportion);
            }
        });
        mReadTextHelper = new ReadTextHelper(this);
        mReadTextHelper.setReadTextCallBack(new ReadTextHelper.ReadTextCallBack() {
            @Override
            public void onStartCollectSound() {
                mSelfRecordPresenter.recordASR();
            }

            @Override
            public void onStartAsr(Node.Component component) {
                // The callback can arrive after the screen is gone, so it returns without stopping
                // recording or sending a request.
                if (isDestory || isFinishing() || mSelfRecordPresenter == null) {
                    return;
                }
                // Recording is stopped before the answer WAV file is read below.
                mSelfRecordPresenter.stopASRRecord();
                HashMap baseOcrParams = mSelfRecordPresenter.getBaseOcrParams();
                baseOcrParams.put("atomServiceBid", "1040");
                baseOcrParams.put("atomServiceCode", "YZ000040");
                baseOcrParams.put("corder", "" + component.corder);
                baseOcrParams.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
                File audioFile = new File(MsFileUtils.getAudioAnswerWavFilePath());
                HashMap<String, File> fileMap = null;
                // If no audio file exists, the request is sent without a file map and without the
                // sample-rate and codec fields.
                if (audioFile.exists()) {
                    fileMap = new HashMap<>();
                    fileMap.put("data[file]", audioFile);
                    baseOcrParams.put("data[sampleRate]", "1");
                    baseOcrParams.put("data[codec]", "2");
                }
                baseOcrParams.put("startTime", mSelfRecordPresenter.mStartRecordTime);
                baseOcrParams.put("fixTime", mSelfRecordPresenter.mASRFixTime);
                baseOcrParams.put("data[contrastTexts]", component.periodData.readNodeDetail.readContent);
                ApiManager.ocr(SelfRecordActivity.this, baseOcrParams, fileMap, new OkHttpUtils.BaseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        MsLog.d("onStartAsr", new Gson().toJson(s));
                        ReadTextResponse response = new Gson().fromJson(s, ReadTextResponse.class);
                        // The reading counts as passed only when the response has code 200, data,
                        // and non-empty recognised text. Every other outcome, including a failure
                        // in the request, is reported as not passed.
                        if (response != null && response.getCode() == 200 && response.getData() != null
                                && !TextUtils.isEmpty(response.getData().getAsrText())) {
                            mReadTextHelper.showReadTextResult(true, response.getData().getAsrText());
                        } else {
                            mReadTextHelper.showReadTextResult(false, null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        MsLog.d("onStartAsr", "onFailure" + e.getMessage());
                        e.printStackTrace();
                        mReadTextHelper.showReadTextResult(false, null);
                    }
                });
            }

            @Override
            public void doneReadText() {
                // A passed reading moves the process to the next node.
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void endDoubleRouble() {
                showEndAlertDialog("朗读次数超过最大次数");
            }
        });
        FrameLayout watermarkRoot = (FrameLayout) findViewById(R.id.watermark_root_view);
        // The watermark is added only when the process enables it. It is drawn over the watermark
        // root view using the process's recording watermark text.
        if (ProcessManager.getInstance().isWatermarkEnable()) {
            WatermarkUtils.getInstance().initWatermark(this, watermarkRoot,
                    ProcessManager.getInstance().getProcess().watermarkRecording, 20, 10);
        }
        initViewPre();
    }


    private class TTSHeightRunnablePdf implements Runnable {
        @Override
        public void run() {
            mProportion = mTtsContextPdf.getLineHeightProportion();
            scrollHeight = svTTSPdf.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            // The scale is half the ratio of the visible scroll height to the full text height.
            // For example, 600 / 2400 / 2 gives 0.125. Because of the float cast, a text height of
            // 0 gives Infinity or NaN rather than an exception.
            currTTSScale = (float) scrollHeight / ttsHeight / 2F;

        }
    }

    private class TTSHeightRunnable implements Runnable {

        @Override
        public void run() {
            // This does the same measurement as the PDF variant, but on the main script view.
            mProportion = mTtsContext.getLineHeightProportion();
            scrollHeight = svTTS.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            currTTSScale = (float) scrollHeight / ttsHeight / 2F;
        }
    }
}
