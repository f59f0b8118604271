package com.chat.selfmsxflib.activity.selfRecord;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.pelnerex.ai.commonlib.utils.AIUtils;
import com.pelnerex.ai.commonlib.utils.ClickTimeUtil;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.PcmToWavUtil;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.dr.av.base.IRTC;
import com.pelnerex.dr.av.base.RTCManager;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    private final String TAG;
    private SelfServerRecordPresenter mSelfRecordPresenter;
    private boolean isAudio;
    private boolean isSharedScreen;
    private FileOutputStream mAudioFOS;
    private File mAudioFile;
    private int mChannelCount;
    private int mSampleRate;
    private String audioPath;
    private String audioWAVPath;

    private int mVoiceType;
    private boolean isPause;
    private long startRecordTime;
    private long localRecordingStartTime;
    private int mPdfAudioProportion;
    private int mDocReadSeconds;
    private int mReadPdfSeconds;
    private Handler mWeakHandler;
    private Handler mHandler;
    private ViewGroup mBottomTtsLayout;
    private LinearLayout mLlyBottom;
    private LinearLayout mPdfLly;
    private RelativeLayout mPdfRootView;
    private RelativeLayout mRlayoutTts;
    private PDFView mPdfView;
    private ScrollView svTTSPdf;
    private TtsView mTtsContext;
    private TtsView mTtsContextPdf;
    private TextView tvTTSPlay;
    private IRTC mIRTC;

    private boolean isCountdown;
    private boolean mediaTTSPlaySubtitle;
    private boolean notPdfPlayVideoUrl;
    private Node.Component pdfMediaNodeComponent;
    private boolean mIsStop;
    private boolean isStartRecord;
    private boolean mStopCurrentProcess;
    private boolean mIsPDFOneCount;
    private boolean isOpenPDF;
    private boolean isASR;

    private ScheduledExecutorService mASRService;

    double mMaxVolume;
    double mVolume;

    long mRecordASRTimer;
    long mRecordASRStartTimer;
    long mStopRecordASRTime;
    long mMaxStopRecordASRTime;

    /**
     * 结束录制文本消息回调
     */
    private String mCallbackMsg;
    boolean mIsStopASRRecord;

    private Button mPDfCloseBtn;
    private TextView mPDfAudioTime;
    private ImageView ivTTSPlay;

    private boolean isPlayTTS;
    private Timer mASRTimer;
    private TimerTask mASRTimerTask;

    /**
     * ASR语音采集主体
     */
    private class ASRRunnable implements Runnable {

        private int what;
        private String result;
        private int arg2;
        private int color;


        /**
         * Only sets `what`. color, result and arg2 keep the values from the last full call, and
         * run() sends them too.
         */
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
            // The runnable runs on mASRService but sends through mWeakHandler, so the reading
            // fields are shared between threads without locking.
            Message message = Message.obtain();
            message.what = what;
            message.obj = result;
            message.arg1 = color;
            message.arg2 = arg2;
            mWeakHandler.sendMessage(message);
        }
    }
    private ASRRunnable mASRRunnable;

    /**
     * 开始录制
     */
    public void start() {
        // A start time above zero means recording already succeeded once, so repeated calls do
        // nothing.
        if (startRecordTime > 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //开始录制音视频
                mLlyBottom.setVisibility(View.VISIBLE);
                mSelfRecordPresenter.setRoomId(mRoomID);
                mSelfRecordPresenter.startRecord();
            }
        });
    }

    @Override
    public void startRecordSuccess() {
        isStartRecord = true;
        // Both timestamps are taken at the moment success is confirmed. Message 998 is posted 1 s
        // later and message 111111 60 s later through mHandler.
        localRecordingStartTime = System.currentTimeMillis();
        startRecordTime = System.currentTimeMillis();
        addQualityExt();
        mHandler.sendEmptyMessageDelayed(998, 1000);
        mBottomTtsLayout.setVisibility(View.VISIBLE);
        ProcessManager.getInstance().startProcess();
        // The start time is passed as both time strings, as a string of epoch milliseconds.
        updAndStop(false, "" + startRecordTime, "" + startRecordTime);
        mHandler.sendEmptyMessageDelayed(111111, 60000);
    }

    /**
     * Both the Timer and its task are cancelled and set to null, so a later start always creates
     * new ones.
     */
    private void stopASRTimer() {
        if (mASRTimer != null) {
            mASRTimer.cancel();
            mASRTimer.purge();
            mASRTimer = null;
        }
        if (mASRTimerTask != null) {
            mASRTimerTask.cancel();
            mASRTimerTask = null;
        }
    }

    /**
     * ASR语音采集
     */
    private void startRemoteRecordASR() {
        // Old PCM and WAV files are deleted first so the new capture never appends to or converts
        // a previous answer. createAudioFile then opens a fresh stream over audioPath.
        MsFileUtils.forceDeleteFile(audioPath);
        MsFileUtils.forceDeleteFile(audioWAVPath);
        createAudioFile();
        // isASR is only set outside QA mode. The timers, the volume peak and the 5000 ms
        // first-silence window are reset here for each capture.
        if (!isQA()) {
            isASR = true;
        }
        mRecordASRStartTimer = mRecordASRTimer = System.currentTimeMillis();
        mIsStopASRRecord = false;
        mMaxVolume = 0;
        mStopRecordASRTime = 5000;
        mASRCollectionTime = System.currentTimeMillis();
        isAudio = true;
    }


    private void startRecordASR() {
        MsLog.e(TAG, "startRecordASR mIsStop:" + mIsStop + ", mStopCurrentProcess:" + mStopCurrentProcess + ",isPlayTTS:" + isPlayTTS + ",isPlayTTS2:" + MediaPlayerUtil.getMediaPlayer().isPlaying());
        // No capture starts while stopping, while the current process is being stopped, or while
        // TTS is playing, so prompt audio is not recorded as the answer.
        if (mIsStop || mStopCurrentProcess || isPlayTTS) {
            return;
        }
        mTtsContext.setNewText("");
        startRemoteRecordASR();

        mTtsContext.setVisibility(View.INVISIBLE);
        // Any earlier ASR timer is cancelled before a new one is started, so at most one runs at a
        // time.
        stopASRTimer();
        MsLog.d("ASR识别", "ASR音频采集:" + mASRCollectionTime);
        if (mSelfRecordPresenter != null) {
            mSelfRecordPresenter.recordASR();
            startASRTimer();
        }

    }

    /**
     * isAudio is cleared before the stream is closed. The raw PCM is wrapped as WAV using the
     * capture's sample rate and channel count, with 2 as the third argument.
     */
    private void stopRecordAudio() {
        isAudio = false;
        closeAsrFile();
        new PcmToWavUtil(mSampleRate, mChannelCount, 2).copyWaveFile(audioPath, MsFileUtils.getAudioAnswerWavFilePath());
    }



    /**
     * Silence detection for one ASR capture; it returns at once while the current component is a
     * read-text step. A stop request ends the capture unconditionally. Otherwise the capture ends
     * when the peak volume since the last check stays below mVolume for longer than
     * mStopRecordASRTime, or when mMaxStopRecordASRTime has passed since the capture started. Each
     * stop sends message 20 once, guarded by mIsStopASRRecord.
     */
    private void silentDetection(double valueL) {
        if (mSelfRecordPresenter.mComponent !=null && AIUtils.isReadText(mSelfRecordPresenter.mComponent.ccode)){return;}
        //静音检测
        if (mStopCurrentProcess) {
            mIsStopASRRecord = true;
            if (mASRRunnable == null || mASRService == null) {
                return;
            }
            // Clearing isAudio before posting means a second callback in the same stopped state
            // posts nothing more.
            if (isAudio) {
                isAudio = false;
                mIsStopASRRecord = true;
                mASRRunnable.sendResult(20);
                mASRService.execute(mASRRunnable);
            }
            return;
        }
        if(mIsStopASRRecord){return;}
        // Track the loudest absolute sample since the window was last reset; the sign of valueL is
        // ignored here but kept in the volume message below.
        if (Math.abs(valueL) > mMaxVolume) {
            mMaxVolume = Math.abs(valueL);
        }
        //音量回调
        Message message = new Message();
        message.what = 33;
        message.arg1 = (int) (valueL);
        mWeakHandler.sendMessage(message);

        // Below the threshold: the window keeps growing from mRecordASRTimer. With the first
        // window at 5000 ms, a capture that never gets loud stops about 5 s after it starts.
        if (mMaxVolume < mVolume) {
            if (System.currentTimeMillis() > mRecordASRTimer + mStopRecordASRTime) {
                MsLog.d(TAG, "ASR识别 时间戳计算：" + System.currentTimeMillis() + ", " + (mRecordASRTimer + mStopRecordASRTime) + "_____________");
                if (mIsStopASRRecord) {
                    return;
                }
                mIsStopASRRecord = true;
                mRecordASRTimer = System.currentTimeMillis();
                mMaxVolume = 0;
                if (mASRRunnable == null || mASRService == null) {
                    return;
                }
                mASRRunnable.sendResult(20);
                mASRService.execute(mASRRunnable);
            }
        } else {
            if (System.currentTimeMillis() > mRecordASRStartTimer + mMaxStopRecordASRTime) {
                MsLog.d(TAG, "ASR识别 时间戳计算超过5秒：" + System.currentTimeMillis() + ", " + (mRecordASRTimer + mStopRecordASRTime) + "_____________");
                if (mIsStopASRRecord) {
                    return;
                }
                mIsStopASRRecord = true;
                mRecordASRTimer = System.currentTimeMillis();
                mMaxVolume = 0;

                // Unlike the two branches above, this one does not check mASRRunnable or
                // mASRService for null before use.
                mASRRunnable.sendResult(20);
                mASRService.execute(mASRRunnable);
                return;
            }
            // Once speech has been heard, the silence window drops from 5000 ms to 1000 ms and
            // restarts now. The result is that 1 s of quiet after talking ends the capture, but 5
            // s is allowed before the first word.
            mStopRecordASRTime = 1000;
            mMaxVolume = 0;
            mRecordASRTimer = System.currentTimeMillis();

        }


    }

    private long mASRCollectionTime;
    public void startASR(View view) {
        mSelfRecordPresenter.startASR();
    }

    /**
     * Any stream still open is closed first. If the file cannot be created or opened, the error is
     * only printed and mAudioFOS stays null.
     */
    private void createAudioFile() {
        closeAsrFile();
        mAudioFile = new File(audioPath);
        if (!mAudioFile.exists()) {
            try {
                mAudioFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            mAudioFOS = new FileOutputStream(mAudioFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both fields are cleared only when a stream was open, so calling this twice is harmless.
     */
    private void closeAsrFile() {
        if (mAudioFOS != null) {
            try {
                mAudioFOS.close();
            } catch (IOException e) {
                MsLog.e(TAG, "stopRecordAudio:" + e.getMessage());
            }
            mAudioFOS = null;
            mAudioFile = null;
        }
    }

    /***
     * 停止屏幕共享
     */
    private void stopLocalScreenSharing() {
        isSharedScreen = false;
        mIRTC.closeScreenShare();
    }

    private void startCountDownTime() {
        mReadPdfSeconds = mDocReadSeconds;
        mPDfCloseBtn.setText(mReadPdfSeconds + "s");
    }

    @Override
    public void openPdf(File file) {
        // The bottom bars are hidden and the close button stays invisible and unclickable until
        // the end of the document is reached. Message 997 is posted 1 s later.
        isCountdown = false;
        mPDfCloseBtn.setBackgroundResource(com.pelnerex.ai.commonlib.R.drawable.sdk_rec_btn_enable_true_transport);
        mPDfCloseBtn.setClickable(false);
        mPDfCloseBtn.setVisibility(View.INVISIBLE);
        mLlyBottom.setVisibility(View.INVISIBLE);
        mBottomTtsLayout.setVisibility(View.INVISIBLE);
        mPdfLly.setVisibility(View.VISIBLE);
        startCountDownTime();
        mHandler.sendEmptyMessageDelayed(997, 1000);
        LoadingDialog.getInstance().destory();
        // A missing or empty file ends the activity with result code 1005 before any viewer setup
        // happens.
        if (file == null || !file.exists() || file.length() <= 0) {
            mCallbackMsg = "文档加载失败";
            Tools.showToast(this, "文档加载失败", 0);
            finish(-1, new Intent().putExtra("record_result", 1005));
            return;
        }
        isOpenPDF = true;
        mIsPDFOneCount = false;
        // With no PDFView the method returns after the PDF panel has been made visible but nothing
        // has been loaded.
        if (mPdfView == null) {
            return;
        }
        mPdfRootView.setVisibility(View.VISIBLE);
        initPdfTTSView();
        Node.Component component = new Node.Component();
        Node node = new Node();
        node.nType = 1;
        component.ccode = "YZ000013";
        VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPdfRootView.getLayoutParams();
        // The PDF panel is pushed down by the portrait view's original height so the two do not
        // overlap.
        layoutParams.topMargin = VirtualPortraitUtil.getInstance().virtualPortraitOriginalHeight;
        mPdfRootView.setLayoutParams(layoutParams);
        try {
            pdfDisplayEffectLogic();
            mPdfView.fromFile(file).defaultPage(0).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable e) {
                    mCallbackMsg = "文档加载失败";
                    showEndAlertDialog(mCallbackMsg);
                }
            }).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    // Without subtitle playback, the listener is attached only when
                    // tryPlayPdfAudio(17) returns true.
                    if (!mediaTTSPlaySubtitle && !mSelfRecordPresenter.tryPlayPdfAudio(17)) {
                        return;
                    }
                    if (mediaTTSPlaySubtitle && pdfMediaNodeComponent != null) {
                        mVoiceType = 0;
                        mSelfRecordPresenter.playTips(pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitle, 1);
                    }
                    MsLog.d("MyTtsTag", "startPdfPlay");
                    // Under rapid repeat loads the click listener may be left unset.
                    if (!ClickTimeUtil.isCanlick()) {
                        return;
                    }
                    ivTTSPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicks are ignored while TTS plays uninterrupted or while a pause or
                            // resume is still in progress.
                            if (!MediaPlayerUtil.getMediaPlayer().isInterrupt() && isPlayTTS) {
                                return;
                            }
                            if (mSelfRecordPresenter.isPauseOrResumeing()) {
                                MsLog.e(TAG, "pdf audio 频繁切换");
                                return;
                            }
                            MediaPlayerUtil.getMediaPlayer().setIsInterrupt(1);
                            if (mSelfRecordPresenter.isPlay()) {
                                if (RTCManager.getInstance().isZRTC()) {
                                    mSelfRecordPresenter.tryStopPdfAudio(null);
                                } else {
                                    mSelfRecordPresenter.pauseTTS();
                                }
                                ivTTSPlay.setSelected(false);
                                tvTTSPlay.setText("合同音频 已暂停");
                                return;
                            }
                            ivTTSPlay.setSelected(true);
                            tvTTSPlay.setText("合同音频 播放中");
                            if (mSelfRecordPresenter.isPause()) {
                                mSelfRecordPresenter.resumeTTS();
                                return;
                            }
                            mSelfRecordPresenter.setPdfAudioDownloadState(3);
                            if (mediaTTSPlaySubtitle) {
                                mSelfRecordPresenter.playTips(pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitle, 1);
                                return;
                            }
                            mSelfRecordPresenter.tryPlayPdfAudio(17);
                        }
                    });
                }
            }).onPageScroll(new OnPageScrollListener() {
                @Override
                public void onPageScrolled(int page, float positionOffset) {
                    mBottomTtsLayout.setVisibility(View.INVISIBLE);
                    mWeakHandler.sendEmptyMessage(12);
                    // 滚动到文档末尾时显示完成按钮
                    if (positionOffset != 0.0f && positionOffset == 1.0f && !isCountdown) {
                        isCountdown = true;
                        mPDfCloseBtn.setVisibility(View.VISIBLE);
                        if (mReadPdfSeconds <= 0) {
                            mPDfCloseBtn.setBackgroundResource(R.drawable.sel_rec_btn_enable_true);
                            mPDfCloseBtn.setClickable(true);
                            mPDfCloseBtn.setText("完成阅读");
                        } else {
                            mPDfCloseBtn.setText(mReadPdfSeconds + "s");
                        }
                        mTtsContextPdf.reSet();
                    }
                    // A single-page document has nothing to scroll, so the close button is shown
                    // once the page count is known to be 1.
                    if (!mIsPDFOneCount && mPdfView != null) {
                        mIsPDFOneCount = mPdfView.getPageCount() == 1;
                    }
                    if (mIsPDFOneCount && !isCountdown) {
                        isCountdown = true;
                        mPDfCloseBtn.setVisibility(View.VISIBLE);
                    }
                }
            }).enableAnnotationRendering(true).swipeHorizontal(false).spacing(10).pageFitPolicy(FitPolicy.WIDTH)
                    .fitEachPage(false).load();
        } catch (Exception e) {
            mCallbackMsg = "文档加载失败";
            showEndAlertDialog("文档加载失败");
        }
    }

    private void pdfDisplayEffectLogic() {
        if (pdfMediaNodeComponent != null) {
            int broadcastMode = pdfMediaNodeComponent.periodData.mediaNodeDetail.broadcastMode;
            String subtitle = pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitle;
            int isBroadCast = pdfMediaNodeComponent.periodData.mediaNodeDetail.isBroadCast;
            String subtitleContent = pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitleContent;
            if (pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitleSwitch == 1) {
                mRlayoutTts.setVisibility(View.VISIBLE);
                svTTSPdf.scrollTo(0, 0);
                mTtsContextPdf.setNewText(pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitleContent);
            }
            // Mode 1 hides the play control and mode 2 shows it as playing. notPdfPlayVideoUrl
            // always hides it, overriding both modes.
            if (broadcastMode == 1) {
                ((ViewGroup)ivTTSPlay.getParent()).setVisibility(View.GONE);
                ivTTSPlay.setSelected(false);
                tvTTSPlay.setText("合同音频 已暂停");
            } else if (broadcastMode == 2) {
                ((ViewGroup)ivTTSPlay.getParent()).setVisibility(View.VISIBLE);
                ivTTSPlay.setSelected(true);
                tvTTSPlay.setText("合同音频 播放中");
            }
            if (notPdfPlayVideoUrl) {
                ((ViewGroup)ivTTSPlay.getParent()).setVisibility(View.GONE);
                ivTTSPlay.setSelected(false);
                tvTTSPlay.setText("合同音频 已暂停");
            }
        }
    }

    private void showPdfAudioDuration() {
        mPdfAudioProportion = 0;
        if (mSelfRecordPresenter.getPdfAudioDuration() > 0) {
            // Duration is shown as mm:ss in whole seconds. For example, 125000 ms gives 125 s,
            // which is shown as "02:05". Minutes are not capped at 59.
            int times = (int) (mSelfRecordPresenter.getPdfAudioDuration() / 1000);
            int minute = times / 60;
            String strMinute = String.valueOf((minute < 10) ? "0" + minute : minute);
            int second = times % 60;
            String strSecond = String.valueOf((second < 10) ? "0" + second : second);
            mPDfAudioTime.setText(strMinute + ":" + strSecond);
            mWeakHandler.sendEmptyMessageDelayed(58, 2000);
        }
    }
}
