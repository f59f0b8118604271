package com.chat.selfmsxflib.activity.selfRecord;

import android.content.Intent;
import android.hardware.camera2.CameraDevice;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.chat.selfmsxflib.service.ScreenRecordService;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.util.AudioRecorderUtils;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;

public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {
    private final String TAG;
    private LinearLayout mLlyBottom;
    private LinearLayout mPdfLly;
    private PDFView mPdfView;
    private RelativeLayout mRlayoutTts;
    private TtsView mTtsContextPdf;
    private TextView tvTTSPlay;
    private ImageView ivTTSPlay;
    private RelativeLayout mPdfRootView;
    private Button mPDfCloseBtn;
    private TextView mPDfAudioTime;
    private boolean notPdfPlayVideoUrl;
    private Node.Component pdfMediaNodeComponent;
    private int mReadPdfSeconds;
    boolean mIsStartScreenRecord;
    boolean isInitRecordSuccess;
    /*********************************************自定义摄像头变量**********************************************/
    protected TextureView mTextureView;
    private int mCurCameraId;
    private CameraDevice mCameraDevice;
    private Semaphore mCameraOpenCloseLock;
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;
    /***********************************************************************************/
    private MediaProjection mediaProjection;
    private MediaProjectionManager mMediaProjectionManager;
    private boolean isStartRecord;
    private long startRecordTime;
    private long localRecordingStartTime;//本地录制开始时间
    private ViewGroup mBottomTtsLayout;
    private ScreenRecordService mScreenRecordService;
    private SelfRecordPresenter mSelfRecordPresenter;
    private ASRRunnable mASRRunnable;
    private boolean mStopCurrentProcess;
    private boolean mIsStop;
    private boolean isASR;
    private boolean mIsStartScreenRecordDialog;
    private Handler mHandler;
    private Handler mWeakHandler;
    double mMaxVolume, mVolume;
    long mRecordASRTimer, mRecordASRStartTimer, mStopRecordASRTime, mMaxStopRecordASRTime;
    boolean mIsStopASRRecord;
    private ScheduledExecutorService mASRService;
    private String mCallbackMsg;
    private boolean mIsSelectPhoto;
    private long mASRCollectionTime;
    private boolean isOpenPDF;// 是否打开了PDF
    private boolean mIsPDFOneCount;// 记录PDF是否只有一页
    private int mDocReadSeconds;
    private boolean isCountdown;

    /**
     * Starts one ASR capture. It returns early while the activity is stopping or the current step
     * is cancelled. Each call resets the peak volume, the timers and the one-shot stop flag, so
     * repeated calls never carry state from the last capture.
     */
    private void startRecordASR() {
        if (mIsStop || mStopCurrentProcess) {
            return;
        }
        startCountDownAnimation();
        isASR = true;
        mRecordASRTimer = System.currentTimeMillis();
        mRecordASRStartTimer = mRecordASRTimer;
        mIsStopASRRecord = false;
        mMaxVolume = 0;
        stopASRTimer();
        // The first silence window is 5000 ms; the listener lowers it to 1000 ms once loud audio
        // has been heard.
        mStopRecordASRTime = 5000;
        mASRCollectionTime = System.currentTimeMillis();
        MsLog.d("ASR识别", "ASR音频采集:" + mASRCollectionTime);
        if (mSelfRecordPresenter != null) {
            mSelfRecordPresenter.setVolumRateListener(new AudioRecorderUtils.VolumeRateListener() {
                @Override
                public void updateVolumeRate(double elapsedTime, double recordVolumeRate) {
                    //录制过程停止录制
                    if (mStopCurrentProcess) {
                        // The user stopped the step, so the pending capture is flushed with result
                        // code 20. The flag is set first so later volume callbacks skip the volume
                        // logic.
                        mIsStopASRRecord = true;
                        mASRRunnable.sendResult(20);
                        mASRService.execute(mASRRunnable);
                        return;
                    }
                    // Once the flag is set, later callbacks do nothing until startRecordASR resets
                    // it, so each capture posts the result at most once through the volume checks.
                    if (!mIsStopASRRecord) {
                        // Only the magnitude matters, so a negative rate counts as loud as well.
                        if (Math.abs(recordVolumeRate) > mMaxVolume) {
                            mMaxVolume = Math.abs(recordVolumeRate);
                        }
                        Message volumMsg = new Message();
                        volumMsg.what = 33;
                        // The volume is truncated to an int because Message.arg1 only holds ints.
                        volumMsg.arg1 = (int) recordVolumeRate;
                        mWeakHandler.sendMessage(volumMsg);
                        if (mMaxVolume < mVolume) {
                            // Silence path: the peak volume since the last reset is below mVolume
                            // and the current window has run out. The window is 5000 ms on the
                            // first check and 1000 ms after any loud stretch, so a reply ends
                            // after one quiet second.
                            if (System.currentTimeMillis() > mRecordASRTimer + mStopRecordASRTime) {
                                MsLog.d(TAG, "ASR识别 时间戳计算：" + System.currentTimeMillis() + ", " + (mRecordASRTimer + mStopRecordASRTime) + "_____________");
                                if (!mIsStopASRRecord) {
                                    mIsStopASRRecord = true;
                                    mRecordASRTimer = System.currentTimeMillis();
                                    mMaxVolume = 0;
                                    mASRRunnable.sendResult(20);
                                    mASRService.execute(mASRRunnable);
                                    return;
                                }
                            }
                        } else {
                            // Loud path: once mMaxStopRecordASRTime has passed since capture
                            // began, the capture ends even though the speaker is still talking, so
                            // a long reply cannot run forever.
                            if (System.currentTimeMillis() > mRecordASRStartTimer + mMaxStopRecordASRTime) {
                                MsLog.d(TAG, "ASR识别 时间戳计算超过5秒：" + System.currentTimeMillis() + ", " + (mRecordASRTimer + mStopRecordASRTime) + "_____________");
                                if (!mIsStopASRRecord) {
                                    mIsStopASRRecord = true;
                                    mRecordASRTimer = System.currentTimeMillis();
                                    mMaxVolume = 0;
                                    mASRRunnable.sendResult(20);
                                    mASRService.execute(mASRRunnable);
                                    return;
                                }
                            } else {
                                // Loud audio below the hard limit shrinks the silence window to
                                // one second and restarts it, with a fresh peak. Example: loud
                                // until 3000 ms, then quiet, ends at about 4000 ms rather than
                                // 5000 ms.
                                mStopRecordASRTime = 1000;
                                mMaxVolume = 0;
                                mRecordASRTimer = System.currentTimeMillis();
                            }
                        }
                    }
                }
            });
            mSelfRecordPresenter.recordASR();
            startASRTimer();
        }
    }

    public void startASR(View view) {
        mSelfRecordPresenter.startASR();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the screen-capture permission prompt. Clearing the dialog flag first lets
        // the prompt be shown again whatever the result.
        if (requestCode == 1) {
            mIsStartScreenRecordDialog = false;
            if (resultCode == RESULT_OK) {
                Tools.showToast(this, "您开启了屏幕录制", Toast.LENGTH_LONG);
                start(resultCode, data, true);
                Map<String, String> extraMap = new HashMap<>();
                // This branch only runs when resultCode is RESULT_OK, so the value logged is
                // always "true".
                extraMap.put("是否授权录屏", resultCode == RESULT_OK ? "true" : "false");
                LinkedLogUtils.addParamsRtcServiceing(this, extraMap);
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("rtc_serviceing", "", 0), extraMap);
            } else {
                finishScreenDialog();
            }
        } else if (requestCode == 222) {// 上传图片
            mIsSelectPhoto = false;
            // The picked image is only uploaded when its resolved path does not contain "gif". An
            // empty path still passes the check and is passed to uploadCard.
            if (data != null && data.getData() != null) {
                String path = MsBitmapUtils.getAbsolutePath(this, data.getData());
                if (TextUtils.isEmpty(path) || !path.contains("gif")) {
                    mSelfRecordPresenter.uploadCard(path);
                }
            }
        }
    }

    /**
     * Screen or local recording can only begin after the recorder has initialised. Until then this
     * method re-posts itself every 200 ms with the same arguments, and there is no limit on
     * retries.
     */
    private void start(final int resultCode, final Intent data, final boolean isStartScreenRecord) {
        if (!isInitRecordSuccess) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    start(resultCode, data, isStartScreenRecord);
                }
            }, 200);
        } else {
            startRecordTime = System.currentTimeMillis();
            mIsStartScreenRecord = isStartScreenRecord;
            mLlyBottom.setVisibility(View.VISIBLE);
            if (mIsStartScreenRecord) {
                // The projection is built from the result code and intent of the
                // capture-permission activity and is handed to the service before startRecord.
                mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
                mScreenRecordService.setmMediaProjection(mediaProjection);
                mScreenRecordService.startRecord();
            }
            mSelfRecordPresenter.startRecord();
            isStartRecord = true;
            localRecordingStartTime = System.currentTimeMillis();
            // Message 998 is posted one second after recording starts.
            mHandler.sendEmptyMessageDelayed(998, 1000);
            mBottomTtsLayout.setVisibility(View.VISIBLE);
            ProcessManager.getInstance().startProcess();
            updAndStop(false, startRecordTime + "", startRecordTime + "");

            //启动检测关闭录制的定时器--1分钟之内不会关闭
            mHandler.sendEmptyMessageDelayed(111111, (1 * 60 * 1000));
        }
    }

    /**
     * The old device is closed while holding the open/close semaphore so the close cannot run at
     * the same time as an open. The lock is released in finally even when interrupted.
     */
    public void switchCamera() {
        try {
            mCameraOpenCloseLock.acquire();
            closePreviewSession();
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.");
        } finally {
            mCameraOpenCloseLock.release();
        }

        // Camera id 1 switches to 0, and any other id switches to 1. If the surface is not ready
        // yet, the surface listener will open the camera once it becomes available.
        if (mTextureView.isAvailable()) {
            if (mCurCameraId == 1) {
                openCamera(mTextureView.getWidth(), mTextureView.getHeight(), 0, true);
            } else {
                openCamera(mTextureView.getWidth(), mTextureView.getHeight(), 1, true);
            }
        } else {
            mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    private void startCountDownTime() {
        mReadPdfSeconds = mDocReadSeconds;
        mPDfCloseBtn.setText(mReadPdfSeconds + "s");
    }

    /**
     * The overlay state is reset before the file is checked, so an invalid file still hides the
     * bottom bars and dismisses the loading dialog before the activity finishes with 1005.
     */
    @Override
    public void openPdf(File pdfFile) {
        // isCountdown guards one-time work: it is set when the bottom is first reached, or when
        // the document has a single page. After that, the close button setup runs only once.
        isCountdown = false;
        mPDfCloseBtn.setBackgroundResource(com.pelnerex.ai.commonlib.R.drawable.sdk_rec_btn_enable_true_transport);
        mPDfCloseBtn.setClickable(false);
        mPDfCloseBtn.setVisibility(View.INVISIBLE);
        mLlyBottom.setVisibility(View.INVISIBLE);
        mBottomTtsLayout.setVisibility(View.INVISIBLE);
        mPdfLly.setVisibility(View.VISIBLE);
        //设置关闭按钮的秒数
        startCountDownTime();
        // Message 997 is posted one second after the PDF opens, and the countdown starts from
        // mDocReadSeconds.
        mHandler.sendEmptyMessageDelayed(997, 1000);
        // 关闭等待弹窗
        LoadingDialog.getInstance().destory();
        // A missing or empty file ends the activity with record_result 1005 instead of trying to
        // render it.
        if (pdfFile == null || !pdfFile.exists() || pdfFile.length() <= 0) {
            mCallbackMsg = "文档加载失败";
            Tools.showToast(this, "文档加载失败", Toast.LENGTH_SHORT);
            finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
            return;
        }
        isOpenPDF = true;
        mIsPDFOneCount = false;
        if (mPdfView == null) {
            return;
        }
        mPdfRootView.setVisibility(View.VISIBLE);
        initPdfTTSView();

        com.pelnerex.localrec.lib.model.Node.Component component = new com.pelnerex.localrec.lib.model.Node.Component();
        Node n = new Node();
        n.nType = 1;
        component.ccode = "YZ000013";
        VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, n);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPdfRootView.getLayoutParams();
        // The PDF area is pushed below the virtual portrait by its height.
        params.topMargin = VirtualPortraitUtil.getInstance().virtualPortraitOriginalHeight;
        mPdfRootView.setLayoutParams(params);

        try {
            // 处理pdf三个展示效果逻辑
            pdfDisplayEffectLogic();
            // onFileEnd and the display setup run before load(), so an exception from them is also
            // reported as a document load failure.
            onFileEnd();
            mPdfView.fromFile(pdfFile)
                    .defaultPage(0)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            mCallbackMsg = "文档加载失败";
                            showEndAlertDialog(mCallbackMsg);
                        }
                    })
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            // The play button and duration label are set up only when the
                            // presenter starts the PDF audio for this step.
                            if (mSelfRecordPresenter.tryPlayPdfAudio(17, 0)) {
                                MsLog.d("MyTtsTag", "startPdfPlay");
                                ivTTSPlay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping toggles between pause and resume. If the player
                                        // is neither playing nor paused, playback restarts from
                                        // the presenter. Message 58 refreshes the elapsed time
                                        // every second while audio plays.
                                        if ((MediaPlayerUtil.getMediaPlayer().isInterrupt()) || (!MediaPlayerUtil.getMediaPlayer().isPlaying())) {
                                            MediaPlayerUtil.getMediaPlayer().setIsInterrupt(1);
                                            if (MediaPlayerUtil.getMediaPlayer().isPlaying()) {
                                                if (MediaPlayerUtil.getMediaPlayer().pause()) {
                                                    ivTTSPlay.setSelected(false);
                                                    tvTTSPlay.setText("合同音频 已暂停");
                                                }
                                                mWeakHandler.removeMessages(58);
                                            } else {
                                                if (MediaPlayerUtil.getMediaPlayer().isPaused()) {
                                                    if (MediaPlayerUtil.getMediaPlayer().resume()) {
                                                        ivTTSPlay.setSelected(true);
                                                        tvTTSPlay.setText("合同音频 播放中");
                                                        // 1秒后刷新一次播放时长
                                                        mWeakHandler.sendEmptyMessageDelayed(58, 1000);
                                                    }
                                                } else {
                                                    ivTTSPlay.setSelected(true);
                                                    tvTTSPlay.setText("合同音频 播放中");
                                                    mSelfRecordPresenter.tryPlayPdfAudio(17, 0);
                                                    // 1秒后刷新一次播放时长
                                                    mWeakHandler.sendEmptyMessageDelayed(58, 1000);
                                                }
                                            }
                                        }
                                    }
                                });
                                long audioLength = mSelfRecordPresenter.getPdfAudioDuration();
                                // The duration is shown as mm:ss. Example: 125000 ms gives 2
                                // minutes and 5 seconds, shown as "02:05". Minutes are not
                                // wrapped, so 100 minutes shows "100".
                                int second = (int) (audioLength / 1000);
                                int minute = second / 60;
                                String timeStr = minute < 10 ? "0" + minute + "" : minute + "";
                                second = second % 60;
                                timeStr += ":" + ((second < 10) ? "0" + second : second + "");
                                mPDfAudioTime.setText(timeStr);
                                // 1秒后刷新一次播放时长
                                mWeakHandler.sendEmptyMessageDelayed(58, 1000);
                            }
                        }
                    })
                    .onPageScroll(new OnPageScrollListener() {
                        @Override
                        public void onPageScrolled(int page, float positionOffset) {
                            // pdf滑动时讲左下角按钮盖住
                            mBottomTtsLayout.setVisibility(View.INVISIBLE);
                            mWeakHandler.sendEmptyMessage(12);
                            // An offset of exactly 1.0 means the bottom of the document has been
                            // reached. At that point the close button appears, and it is enabled
                            // only if the reading countdown has already run out.
                            if (positionOffset == 0.0) {
                                // 处于初始加载状态

                            } else if (positionOffset == 1.0) {
                                // 处于到底状态
                                if (!isCountdown) {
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
                            }
                            // A single-page document may never report offset 1.0, so the close
                            // button is shown on the first scroll event instead.
                            if (!mIsPDFOneCount && mPdfView != null) {
                                mIsPDFOneCount = mPdfView.getPageCount() == 1;
                            }
                            if (mIsPDFOneCount && !isCountdown) {
                                isCountdown = true;
                                mPDfCloseBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .enableAnnotationRendering(true)
                    .swipeHorizontal(false)
                    .spacing(10)// in dp
                    .pageFitPolicy(FitPolicy.WIDTH) //根据宽度适应
                    .fitEachPage(false)
                    .load();
        } catch (Exception e) {
            mCallbackMsg = "文档加载失败";
            showEndAlertDialog(mCallbackMsg);
        }
    }

    /**
     * 处理pdf的三种效果
     */
    private void pdfDisplayEffectLogic() {
        // Nothing changes when there is no PDF media component. Otherwise the subtitle and
        // play-button visibility follow the node's broadcastMode and subtitleSwitch.
        if (pdfMediaNodeComponent != null) {
            PeriodData.MediaNodeDetail mediaNodeDetail = pdfMediaNodeComponent.periodData.mediaNodeDetail;
            int broadcastMode = mediaNodeDetail.broadcastMode;// 1，隐藏pdf播放的按钮; 2,显示pdf播放的按钮
            String portrait = mediaNodeDetail.subtitle;
            int isBroadCast = mediaNodeDetail.isBroadCast;
            String subtitleContent = mediaNodeDetail.subtitleContent;// 具体的展示文字
            int subtitleSwitch = mediaNodeDetail.subtitleSwitch;// 1,显示字幕
            String videoUrl = mediaNodeDetail.videoUrl;
            if (subtitleSwitch == 1) {
                mRlayoutTts.setVisibility(View.VISIBLE);
                mTtsContextPdf.setNewText(pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitleContent);
            }
            if (broadcastMode == 1) {
                ((ViewGroup) ivTTSPlay.getParent()).setVisibility(View.GONE);
                ivTTSPlay.setSelected(false);
                tvTTSPlay.setText("合同音频 已暂停");
            } else if (broadcastMode == 2) {
                ((ViewGroup) ivTTSPlay.getParent()).setVisibility(View.VISIBLE);
                ivTTSPlay.setSelected(true);
                tvTTSPlay.setText("合同音频 播放中");
            }
            // 不播放pdf音频时隐藏播放按钮
            if (notPdfPlayVideoUrl) {
                ((ViewGroup) ivTTSPlay.getParent()).setVisibility(View.GONE);
                ivTTSPlay.setSelected(false);
                tvTTSPlay.setText("合同音频 已暂停");
            }
        }
    }
}
