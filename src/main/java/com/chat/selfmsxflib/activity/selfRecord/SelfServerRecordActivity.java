package com.chat.selfmsxflib.activity.selfRecord;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Size;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.chat.selfmsxflib.entity.UserInfo;
import com.chat.selfmsxflib.receiver.PhoneStateReceiver;
import com.chat.selfmsxflib.util.ProgressView;
import com.chat.selfmsxflib.util.ReadTextHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.pelnerex.ai.commonlib.utils.TTSHeightUtil;
import com.pelnerex.ai.commonlib.view.FlashBox;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureWrapperSelf;
import com.pelnerex.ai.commonlib.view.MultiMaskViewGroup;
import com.pelnerex.ai.commonlib.view.NetConnectDialog;
import com.pelnerex.ai.commonlib.view.RiskFacsimileFragment;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.dr.av.base.IRTC;
import com.pelnerex.dr.av.base.callback.IMediaDataCallback;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.view.NotNetDialog;
import com.pelnerex.localrec.lib.view.ReconnectDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import pl.droidsonroids.gif.GifImageView;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import com.chat.selfmsxflib.R;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.ScreenBrightUtils;
import com.pelnerex.ai.commonlib.utils.ScreenUtils;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.utils.WatermarkUtils;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.dr.av.base.RTCManager;
import com.pelnerex.dr.av.base.callback.OnScreenSharedListener;
import com.pelnerex.localrec.lib.model.ProcessManager;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import androidx.fragment.app.FragmentTransaction;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.pelnerex.ai.commonlib.utils.Base64Utils;
import com.pelnerex.dr.av.base.callback.OnRoomListener;
import com.pelnerex.dr.av.base.model.RoomInfoBase;
import com.pelnerex.dr.av.base.model.RoomState;
import com.pelnerex.dr.av.base.model.UserData;
import com.pelnerex.localrec.lib.model.PromptConfig;
import com.pelnerex.localrec.lib.model.VoiceTextData;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.DetailWatermarkVo;
import com.pelnerex.ai.commonlib.bean.ReadTextResponse;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.SelfToRemoteUtil;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.utils.WatermarkAfterUtils;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import android.content.res.Resources;
import com.chat.selfmsxflib.util.DeviceBrandTools;
import com.chat.selfmsxflib.util.QuestionTTSUtils;
import com.pelnerex.ai.commonlib.bean.AnswerQaResponse;
import com.pelnerex.ai.commonlib.bean.Paper;
import com.pelnerex.ai.commonlib.bean.PaperResponseBean;
import com.pelnerex.ai.commonlib.bean.QA;
import com.pelnerex.ai.commonlib.view.MsGifView2;
import com.pelnerex.ai.commonlib.view.PromptDialog;
import com.pelnerex.ai.commonlib.view.QuestionDialog;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Color;
import com.chat.selfmsxflib.entity.AiLogRes;
import com.chat.selfmsxflib.entity.ProcessInfo;
import com.pelnerex.ai.commonlib.bean.FlowNodeListVo;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.dr.av.base.util.MsBusinessRequest;
import com.pelnerex.localrec.lib.model.NodeEntity;
import com.pelnerex.localrec.lib.model.VoiceTextManager;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.pelnerex.ai.commonlib.utils.AIUtils;
import com.pelnerex.ai.commonlib.utils.ClickTimeUtil;
import com.pelnerex.ai.commonlib.utils.PcmToWavUtil;
import java.io.FileNotFoundException;
import java.io.IOException;
import android.text.Html;
import com.pelnerex.ai.commonlib.utils.UIAction;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureV3Self;
import com.pelnerex.dr.av.base.callback.OnGeneralListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.pelnerex.ai.commonlib.bean.QAData;
import com.pelnerex.localrec.lib.model.ProcessCallback;
import com.pelnerex.localrec.lib.model.TTSBean2;
import com.pelnerex.localrec.lib.model.TTSContent;
import com.pelnerex.localrec.lib.util.CollectInfoHelper;
import java.util.UUID;
import android.view.KeyEvent;
import android.graphics.BitmapFactory;
import com.pelnerex.ai.commonlib.net.Md5Utils;
import com.pelnerex.ai.commonlib.utils.AsrDealUtil;
import android.annotation.SuppressLint;
import com.google.gson.JsonObject;
import com.pelnerex.ai.commonlib.module.FileList;
import com.pelnerex.ai.commonlib.view.CommonDialog;
import com.pelnerex.ai.commonlib.view.PicDialogFragment;
import com.pelnerex.localrec.lib.util.AudioRecorderUtils;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the click listener for its back and document-close buttons and as the View side of
 * SelfRecordContract. The presenter is built in onCreate with this instance. Many callbacks check
 * mSelfRecordPresenter for null because releaseAll sets it to null while later callbacks can still
 * arrive.
 */
public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    public static final String BROADCAST_ACTION_DISC = "com.chat.selfmsxflib.receiver.PhoneStateReceiver";
    private static final String SPEAK_INFO = "在智能视频过程中，请正对镜头，中途不要离开镜头拍摄范围，请问您是否同意？";

    private static final int REQUEST_T3_MEDIA_PROJECTION = 1;
    private static final int REQUEST_MEDIA_PROJECTION = 2;
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;
    /**
     * Result code passed to finish when the user accepts a switch to remote service. It shares the
     * value 222 with REQUEST_PHOTO_PHOTO, but this one is a result code for the caller and that
     * one is a request code for the gallery pick, so they are never compared with each other here.
     */
    public static final int RESULT_SELF_TO_REMOTE = 222;
    /**
     * Created lazily in initQAView and installed on mTextureView to round its corners during a
     * questionnaire; closePdf removes it through setTextureViewOutlineProvider(null).
     */
    MyViewOutlineProvider myViewOutlineProvider;

    /**
     * 圆角裁剪预览区域
     */
    private class MyViewOutlineProvider extends ViewOutlineProvider {
        /**
         * Builds the outline from the view's on-screen visible size, anchored at the view's own
         * origin, with a 15 px corner radius. For example, a visible rect from (40,100) to
         * (1040,700) gives a 1000 x 600 rounded outline. If part of the view is off-screen, the
         * outline shrinks to the visible part.
         */
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            outline.setRoundRect(new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top), 15.0F);
        }
    }

    /**
     * Set to true by finish(int, Intent). onPause and onResume read it, so leaving the screen
     * after a deliberate finish neither schedules finishRecordByBackground nor shows the resume
     * dialog.
     */
    private boolean mIsNormalExit = false;
    /**
     * Filled once by the static block below when the class loads; entries are keyed by Surface
     * rotation constants and step through the four right angles.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * endPlayTTS compares these two ids. When the start id is non-empty and equal to the end id,
     * it only logs and does not call tssPlayCompletion, so the flow stays on the current node.
     */
    private String mMediaStartId = "";
    private String mMediaEndId = "";
    /**
     * Handler for the activity's own timers. The no-argument constructor binds it to the calling
     * thread's looper, which for a field initializer of an activity is the main thread.
     * dispatchMessage calls super first and then switches on the code. releaseAll clears its queue
     * and sets the field to null, which ends the self-rescheduling MSG_PDF, MSG_TIME and
     * MSG_UPD_DZ chains.
     */
    private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				// Document reading countdown started by openPdf. Each tick removes one second and
				// makes the button visible; while seconds remain it shows "Ns", and at zero it
				// becomes clickable with the finish label. With mDocReadSeconds at 10,
				// startCountDownTime shows 10s, the first tick one second later shows 9s, and the
				// tenth tick reaches 0 and stops rescheduling.
				case MSG_PDF:

					mReadPdfSeconds--;
					mPDfCloseBtn.setVisibility(View.VISIBLE);
					if (mReadPdfSeconds > 0) {
						mPDfCloseBtn.setText(mReadPdfSeconds + "s");
					} else if (mReadPdfSeconds <= 0) {
						mPDfCloseBtn.setClickable(true);
						mPDfCloseBtn.setText("完成阅读");
					}
					// The enabled background is applied here only when the user has also reached
					// the end of the document (isCountdown). If the end is reached after the timer
					// ran out, onPageScrolled applies it instead.
					if (isCountdown && mReadPdfSeconds <= 0) {
						mPDfCloseBtn.setBackgroundResource(R.drawable.sel_rec_btn_enable_true);
					}
					if (mReadPdfSeconds > 0) {
						mHandler.sendEmptyMessageDelayed(MSG_PDF, 1000);
					}

					break;
				// Counts recorded seconds, one per second, from startRecordSuccess until
				// releaseAll clears mHandler.
				case MSG_TIME:

					mRecordSeconds++;
					mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
					break;
				case MSG_IMAGE:
					break;
				// Shows the subtitle area and replaces the text only when it differs from what is
				// already shown, so a repeated text does not restart the TtsView. closeAnimation
				// then hides the answer countdown views.
				case MSG_TEXT:
					String text = (String) msg.obj;
					svTTS.setVisibility(View.VISIBLE);
					mTtsContext.setVisibility(View.VISIBLE);
					if (text != null && !text.equals(mTtsContext.getText().toString())) {
						mTtsContext.setNewText(text);
					}

					closeAnimation();

					break;
				// Statistics heartbeat: every 60 s it reports the recording start and the current
				// time with finish set to false. onDestroy makes the final call with finish set to
				// true.
				case MSG_UPD_DZ:
					updAndStop(false, "" + startRecordTime, "" + System.currentTimeMillis());
					mHandler.sendEmptyMessageDelayed(MSG_UPD_DZ, 60000);
					break;
				// Posted by the room's onSuccess, so startLocalScreenSharing runs on this
				// handler's thread rather than on the thread the RTC callback used.
				case START_LOCAL_SCREENSHARING:
					startLocalScreenSharing();
					break;
				case MONITOR_LOST_PERCENT:
					monitorLostPercent();
					break;
			}
		}
	};
    /**
     * Text of the exit confirmation opened by the back key and by both back buttons.
     */
    private String mExitMsg = "请确认是否结束本次业务办理，确认后本次业务办理失败";
    /**
     * Set to true just before finishing with RESULT_SELF_TO_REMOTE, in showEndAlertDialog and in
     * onClickToRemote.
     */
    private boolean isFinishSelfToRemote = false;

    /*
     * 预览宽度
     * */
    private final int PREVIEW_WIDTH = 1280;
    /*
     * 预览高度
     * */
    private final int PREVIEW_HEIGHT = 720;
    private ImageReader imageReader;

    /**
     * Handler for the thread that initView starts under the name CameraBackground;
     * stopBackgroundThread quits that thread safely and joins it.
     */
    private Handler mBackgroundHandler;
    /**
     * 子线程Handler
     **/
    private HandlerThread mBackgroundThread;
    boolean mStartIdcard = false; //为 true 时不再提示人脸检测结果
    /**
     * Flashing face frame found in initFaceView. showFaceHint and the face compare and remark
     * failure cases start it; the matching success and close cases cancel it only when all three
     * showFlashType keys are clear.
     */
    private FlashBox flashBox;

    private final String TAG = "SelfServerRecordActivity";

    private Size mPreviewSize;
    /**
     * mDisplayRotation is read once in onCreate from the default display.
     */
    private int mSensorOrientation = 0;
    private int mBitmapOrientation = 0;
    private int mDisplayRotation = 0;
    /**
     * WeakHandler built in onCreate. Presenter callbacks, the silence detector and the delayed
     * runnables post to it, and it forwards each message to handMessage only while the activity is
     * alive and not finishing.
     */
    private Handler mWeakHandler;

    /**
     * Codes for mHandler's own switch; they are sent only to mHandler and kept apart from the
     * presenter codes that travel through mWeakHandler.
     */
    private final int MSG_PDF = 997;

    private final int MSG_TIME = 998;

    private final int MSG_IMAGE = 999;

    private final int MSG_TEXT = 996;

    private final int MSG_COUNTDOWN = 995;
    private final int MSG_UPD_DZ = 111111;
    private final int START_LOCAL_SCREENSHARING = 993;//开启本地录屏
    private final int MONITOR_LOST_PERCENT = 992;
    private PhoneStateReceiver phoneStateReceiver;
    private final String TTSTAG = "MyTtsTag";

    /**
     * Seconds the document must stay open before the close button unlocks. The default is 10;
     * showContract replaces it per document node from docReadSeconds, and closePdf sets it to 3 at
     * its end.
     */
    private int mDocReadSeconds = 10; //文档显示的总秒数
    private int mReadPdfSeconds;
    private int mMaxFaceNum = 3;
    /**
     * Elapsed milliseconds of contract audio, counted by PDF_AUDIO_COUNTDOWN at one second per
     * tick; showPdfAudioDuration resets it to 0.
     */
    private int mPdfAudioProportion = 0;
    /**
     * Pool of 20 scheduled threads, used here only through execute() to run mASRRunnable, which
     * posts a stop or timeout code to mWeakHandler. releaseAll shuts it down and sets it to null,
     * so each caller checks it first.
     */
    private ScheduledExecutorService mASRService = Executors.newScheduledThreadPool(20);
    /**
     * Single worker that runs the TTS height runnables one at a time, in posting order. releaseAll
     * shuts it down and nulls it, and setTTSHeight and setTTSPdfHeight check for that.
     */
    private ExecutorService mTTSService = Executors.newSingleThreadExecutor();
    /**
     * Latest preview frame from onLocalVideoDataCallback, replaced at most once per mIntervalTime.
     * ImageRunale's face compare and the info collection callback both read it.
     */
    private Bitmap mPreViewBitmap;
    private NetConnectDialog connectDialog;
    private ReconnectDialogFragment mReconnectDialogFragment;
    private ProgressDialog uploadProgressDialog;
    /**
     * True while an ASR node is active, set by showASRService. startCurrentProcess uses it to
     * choose between restarting the previous process and restarting the current one. ASR_NEXT,
     * doByExecuteType and startCurrentProcess clear it.
     */
    private boolean mAsrProcess = false;
    private UserInfo mUserInfo;
    private boolean mIsCloseCamera = false;//是否需要关闭摄像头
    /**
     * Keys 1, 2 and 3 track the face detect, face compare and face remark hints. The close and
     * success cases in handMessage hide the flash box only when none of the three is set.
     */
    private SparseBooleanArray showFlashType = new SparseBooleanArray();
    private SelfServerRecordPresenter mSelfRecordPresenter;
    private NotNetDialog notNetDialog;
    /**
     * RTC instance fetched from RTCManager when the activity is constructed. Room entry, screen
     * sharing, data callbacks and the video frame period all go through it.
     */
    private IRTC mIRTC = RTCManager.getInstance().getCurrRTC();
    /**
     * Set in the room's onSuccess. startLocalScreenSharing needs both this flag and
     * mTTSPreLoadSuccess, so whichever of the two events happens second actually starts screen
     * sharing.
     */
    private boolean mEnterRoomSuccess = false;//是否进房完毕
    // 文本朗读
    private ReadTextHelper mReadTextHelper;
	// 网络超时后提示并结束办理
    private Runnable netTimeOutRunnable = new Runnable() {
		// Posted on mHandler 20 s after each "connecting" status. When it runs, it dismisses the
		// reconnect dialog, shows a final dialog, marks the order failed with commit code "4" and
		// status "2", and tears the session down through release. The dialog's button finishes
		// with -1, which is the value of Activity.RESULT_OK, and record_result 1005.
		@Override
		public void run() {
			if (mReconnectDialogFragment != null) {
				mReconnectDialogFragment.dismissAllowingStateLoss();
			}
			RecordingDialog.getInstance().showDialog(SelfServerRecordActivity.this, true, "温馨提示",
					"网络异常，请保障网络正常后再办理业务：视频服务录制已超时终止办理",
					"结束办理", null, false, new RecordingDialog.onRecordClickListener() {
						@Override
						public void OnConfirmListener() {
							finish(-1, new Intent().putExtra("record_result", 1005));
						}

						@Override
						public void OnCancelListener() {
						}
					});
			mOrderCommitStatusCode = "4";
			mOrderStatus = "2";
			mCallbackMsg = "网络异常";
			release();
		}
	};
    /**
     * True from openPdf until the stop callback in closePdf. While it is set, nextNode and
     * doByExecuteType return early, tssPlayCompletion skips its log, and setTTSProgress drives the
     * document subtitle instead of the main one.
     */
    private boolean isOpenPDF = false;
    /**
     * Frame analysis pool with 10 core and 50 maximum threads. A LinkedBlockingQueue created
     * without a capacity accepts every task, so ThreadPoolExecutor queues work instead of adding
     * threads beyond the 10 core ones. releaseAll shuts it down.
     */
    private ThreadPoolExecutor detectPoolExecutor = new ThreadPoolExecutor(10, 50, 5000L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());
    /**
     * Set just before the gallery pick is launched, so onPause does not treat the gallery screen
     * as backgrounding; onActivityResult clears it.
     */
    private boolean mIsSelectPhoto = false; //图片唤起系统图库
	///////////////////////////////////////////////////////////////////////////////////// talk ASR TTS
    private String audioPath = MsFileUtils.getAudioAnswerPcmFilePath();
    private String audioWAVPath = MsFileUtils.getAudioAnswerWavFilePath();
    private FileOutputStream mAudioFOS = null; // ASR音频文件
    private boolean mIsTest = false;
    private int mFaceDeteNum = 0;
	// 延时结束仍在播放的TTS
    private Runnable mDelayedEndPlayRunnable = new Runnable() {
		// Posted by delayedEndPlayTTS. If the presenter still reports playback when it runs, it
		// ends that playback through endPlayTTS and clears isPlayFailTTS. removeDelayRunnable
		// cancels it.
		@Override
		public void run() {
			if (mSelfRecordPresenter != null) {
				MsLog.i(TAG, "onMediaPlay isPlay:" + mSelfRecordPresenter.isPlay());
				if (mSelfRecordPresenter.isPlay()) {
					endPlayTTS();
					isPlayFailTTS = false;
				}
			}
		}
	};
    /**
     * Minimum gap in milliseconds between frames taken from the video callback. With the last
     * frame taken at 10000 ms, a frame at 10300 is skipped and one at 10400 is used.
     */
    private long mIntervalTime = 400L;
    /**
     * Set by releaseAll on its first run. Later releaseAll calls then return at once, and dialog
     * buttons and delayed runnables check it to detect teardown.
     */
    boolean isDestory = false;
    /**
     * Runs on mWeakHandler when a call starts, or 10 s after the screen is left during recording.
     * It sets result style 6, logs through the presenter if one is still present, and finishes
     * with -1 and record_result 1005. onResume and finish(int, Intent) remove any pending post.
     */
    private Runnable finishRecordByBackground = () -> {
		MsLog.e("doTimeOutInBackGround");
		mStyle = 6;
		SelfServerRecordPresenter presenter = this.mSelfRecordPresenter;
		if (presenter != null) {
			presenter.addAILog(2, "用户已停止屏幕录制", 1);
		}
		mCallbackMsg = "用户已停止屏幕录制";
		finish(-1, new Intent().putExtra("record_result", 1005));
	};
    /**
     * Order status reported by editOrderRequest at teardown: "1" by default, and "2" once a
     * failure path sets it. processStatus starts at "2" and becomes "1" only in stopRecord;
     * updateQuality hands it to the presenter.
     */
    private String mOrderStatus = "1";
    private String processStatus = "2";

    private long endTime;
    private ImageRunale imageRunale;
    /**
     * True once the document's last page has been reached, or once the document turns out to have
     * a single page. The close button closes the document only when this is set.
     */
    private boolean isCountdown; //是否需要用户阅读时间
    /**
     * True when the document subtitle progress equals exactly 1. stopCurrentProcess resets the
     * subtitle progress only while this is false.
     */
    private boolean isFinishPdfTTS;
    /**
     * True while screen sharing is active. After a pause, onResume asks for sharing again only
     * when this is false.
     */
    private boolean isSharedScreen;
    private ImageView ivTTSPlay;
    private Animation mAnimation;
    private ImageView mBackView;
    // 自助录像底部Tts内容
    private ViewGroup mBottomTtsLayout;
    /**
     * mChannelCount and mSampleRate (further down) are updated from each audio chunk while isAudio
     * is true, and stopRecordAudio uses them for the WAV header.
     */
    private int mChannelCount;
    private int mCurCameraId;
    private FrameLayout mFl_container_qa;
    /**
     * Time of the last frame taken by onLocalVideoDataCallback, compared against mIntervalTime.
     */
    private long mGetBitmapIntervalTime;
    private GifImageView mGifLoading;
    private HorizontalScrollView mHorizontalScrollView;
    private String mIdCardUserName;
    private ImageView mImgCount;
    protected ImageView mImgLogo;
	///////////////////////////////////////////////////////////////////////////////////////// 屏幕录制
    boolean mIsStartScreenRecord;
    private LinearLayout mLlyBottom;
    private MultiMaskViewGroup mMaskView;
    private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;
    private ViewGroup mPDfAudioRoot;
    private TextView mPDfAudioTime;
    private Button mPDfCloseBtn;
    private LinearLayout mPdfLly;
    /**
     * Pdf相关布局
     */
    private RelativeLayout mPdfRootView;
    /**
     * PDF展示View
     */
    private PDFView mPdfView;
    private ProgressDialog mProgressDialog;
    private ProgressView mProgressView;
    //文书风险摘录
    private RiskFacsimileFragment mRiskFacsimileFragment;
    protected RelativeLayout mRlBanner;
    private RelativeLayout mRlayoutTts;
    private RelativeLayout mRlyANS;
    private RelativeLayout mRlyCountDown;
    private RelativeLayout mRlyLoading;
    private RelativeLayout mRlyVolume;
    private int mSampleRate;
    private String mScreenId;
    /**
     * 摄像界面的屏幕宽度
     **/
    protected int mScreenWith;
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;
    TelephonyManager mTelephonyManager;
    private TextView mTextTitle;
    protected FrameLayout mTextureView;
    private TextView mTtsAnswer;
    private TtsView mTtsContext;
    private TtsView mTtsContextPdf;
    private TextView mTvAnsTitle;
    private TextView mTvCountDown;
    private GifImageView mVoiceLineView;
    /**
     * 标题栏
     **/
    protected ViewGroup mVpTitle;
    /**
     * PDF节点没有可下载的音频
     */
    private boolean notPdfPlayVideoUrl;
    private Node.Component pdfMediaNodeComponent;
    private long startTime;
    /**
     * Tts 提示
     */
    private ScrollView svTTS;
    private ScrollView svTTSPdf;
    private TextView tvTTSPlay;
    private TextView tv_error_prompt;
    /**
     * Countdown value that startCountDownAnimation resets to 5.
     */
    private int mCount = 5;
    private int mMVTextTop = 15;
    private float mMVTextSize = 14.0f;
    private int mMVImgWH = 60;
    /**
     * Scheduled pool of 20 threads; releaseAll shuts it down and nulls it together with
     * mScheduleUIRunnable.
     */
    private ScheduledExecutorService mScheduledUIService = Executors.newScheduledThreadPool(20);
    /**
     * Set when the current node is interrupted (stopCurrentProcess, dealRecordInBackground) and
     * cleared by startCurrentProcess. While it is set, ASR capture does not start, silence
     * detection ends any capture, and a finished prompt goes to failTTSPlayCompletion.
     */
    private boolean mStopCurrentProcess = false;
    /**
     * Becomes true once the loaded document reports a single page; isCountdown is then set without
     * scrolling to the end.
     */
    private boolean mIsPDFOneCount = false;
    private boolean isASR = false;
    private boolean isIdcard = false;
    private boolean isDownload = false;
    private boolean isSignature = false;
    private boolean isPause = false;
    private boolean mIsStartScreenRecordDialog = false;
    /**
     * getLayoutId reads this during onCreate, while it still holds 1, so the single-person layout
     * is used unless a subclass overrides getLayoutId.
     */
    private int mHandleNum = 1;
    /**
     * Set by onTTSPreLoadSuccess; the second gate of startLocalScreenSharing.
     */
    private boolean mTTSPreLoadSuccess = false;
	///////////////////////////////////////////////////////////////////////////////////// request code
    private final int REQUEST_PHOTO_PHOTO = 222;
    private boolean isPlayTTS = false; //是否正在播放TTS 已用于控制录音
    /**
     * Message code that handMessage handles by calling releaseAll directly. Like every code other
     * than 34, it is dropped once mIsStop is true.
     */
    final int RELEASE = 1000;
    /**
     * Returned as the "style" extra by finish(int, Intent): 1 by default, and 6 when the session
     * ends because the app went to the background or a call started.
     */
    private int mStyle = 1;
    //记录ASR识别的最大音量
    double mMaxVolume = 0.0;
    /**
     * Volume threshold for silence detection. onCreate sets it to 18 for one device model and
     * otherwise to the value adapted by Tools; 25 applies only until then.
     */
    double mVolume = 25.0;
    //记录ASR开启
    long mRecordASRTimer = 0L;
    /**
     * mRecordASRStartTimer marks the start of a capture, and mRecordASRTimer marks the start of
     * the current silence window. startRemoteRecordASR sets both to the current time.
     */
    long mRecordASRStartTimer = 0L;
    /**
     * Silence window in ms before a capture stops. It is 5000 after startRemoteRecordASR, 6000 for
     * questionnaire answers, and 1000 once a loud chunk has been heard.
     */
    long mStopRecordASRTime = 2500L;
    long mMinRecordTime = 1000L;
    /**
     * Time in ms from the capture start after which a loud chunk ends the capture anyway.
     */
    long mMaxStopRecordASRTime = 4000L;
    //结束ASR录音的标志位
    boolean mIsStopASRRecord = false;
    /**
     * Capture start time; startRecordASR only logs it.
     */
    private long mASRCollectionTime = 0L;
    /**
     * Scroll state shared by both subtitles. ttsHeight is the full text height in px, scrollHeight
     * the viewport height, isRealTTSHeight whether scrolling is needed, currTTSScale half the
     * viewport as a fraction of the text, and mTotalProportion the summed fractions of lines
     * passed. With scrollHeight 300 and ttsHeight 1200, currTTSScale is 0.125; at progress 0.5
     * with mTotalProportion 0.05 the view scrolls to round(1200 * 0.425) = 510.
     */
    boolean isRealTTSHeight = false;
    int ttsHeight = 0;
    int scrollHeight = 0;
    float mTotalProportion = 0.0f;
    float mProportion = 0.0f;
    float currTTSScale = 0.0f;
    /**
     * Set by playTips in server recording. When that prompt ends, endPlayTTS passes mVoiceType to
     * failTTSPlayCompletion instead of running the normal completion.
     */
    private boolean isPlayFailTTS = false;
    /**
     * Makes editOrderRequest run at most once, from releaseAll.
     */
    private boolean isEditOrder = false;
	// 接通电话时结束录制
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		// Registered in onCreate and removed in releaseAll. Only the OFFHOOK state, a call
		// answered or placed, ends the session, by posting finishRecordByBackground.
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			Log.d(TAG, "onCallStateChanged state: " + state + " incomingNumber: " + incomingNumber);
			if (state != TelephonyManager.CALL_STATE_OFFHOOK) {
				return;
			}
			mWeakHandler.post(finishRecordByBackground);
		}
	};
    /**
     * Seconds shown on the countdown buttons of the remote-service dialogs; reset to 5 each time
     * one opens.
     */
    private int mToRemoteCountdown = 5; // 自动转人工倒计时 - 秒

    /**
     * mMVWidth, mMVHeight, mMVLeft and mMVTop hold the face frame from initFaceView; the fields
     * ending in 2 hold the ID card mask rectangle from initIdMaskViewParams.
     */
    private int mMVHeight;
    private int mMVTop;
    /**
     * 人脸框尺寸与位置
     **/
    private int mMVWidth;
    private int mMVLeft;
    protected int mMVHeight2;
    protected int mMVTop2;
    protected int mMVWidth2;
	//特写截图坐标参数
    protected int mMVLeft2;
    /**
     * 摄像界面的屏幕高度
     **/
    protected int mScreenHeight;

    private TTSHeightRunnable mTTSRunnable;
    private ASRRunnable mASRRunnable;
    private Timer mASRTimer;
    private TimerTask mASRTimerTask;

    /**
     * Reusable message holder. sendResult stores the values, and run posts a new Message built
     * from them to mWeakHandler. Because one instance is shared, run sends whatever the latest
     * sendResult stored at the moment it executes.
     */
    private class ASRRunnable implements Runnable {
        private int what;
        private String result;
        private int color;
        private int arg2;


        /**
         * Sets only the code; color, result and arg2 keep the values from the previous call.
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


        /**
         * Builds the message from the stored fields and sends it to mWeakHandler.
         */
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

    private ScheduleUIRunnable mScheduleUIRunnable;

    /**
     * Same shape as ASRRunnable; created in initThread and cleared in releaseAll.
     */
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

        private void sendResult(int what, int color, String result, int arg2) {
            this.what = what;
            this.color = color;
            this.result = result;
            this.arg2 = arg2;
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

    /**
     * Set by dealRecordInBackground, by BUSINESS_FAILD, by finish(int, Intent) and by releaseAll.
     * While it is true, handMessage drops every code except 34, frames are not sampled, and
     * startRecordASR returns.
     */
    private boolean mIsStop = false;//onStop
    /**
     * Set when the process callback reports that the flow finished; startCurrentProcess then does
     * nothing.
     */
    private boolean mIsFinish = false;
    /**
     * Counts failed answer rounds on the current ASR node. isEndAsr compares it with RE_FAIL_NUM,
     * and several success paths reset it to 0.
     */
    private int mAIReNum = 0; //自动重询次数

    /**
     * Scales for the face frame and the ID card mask. initIdMaskViewParams lowers mWScale2 and
     * raises mHScale2 on screens whose height-to-width ratio is at most 1.4. initFaceView runs
     * earlier in initView and takes the face frame width from mWScale2.
     */
    private float mWScale = 0.8f;
    private float mHScale = 0.4f;
    private float mWScale2 = 0.75f;
    private float mHScale2 = 0.22f;
    /**
     * True from startRecordSuccess until releaseAll. onPause reacts only while it is set, and
     * ASR_NEXT advances the flow only while it is set.
     */
    private boolean isStartRecord = false;

    /**
     * startRecordTime also gates start(): once startRecordSuccess sets it, later start calls
     * return at once.
     */
    private long startRecordTime;
    private long endRecordTime;
    /**
     * Wall-clock start of local recording; finishNode sends each node's offset from it.
     */
    private long localRecordingStartTime;

    /**
     * Runs one face compare on detectPoolExecutor, passing the shared mPreViewBitmap with 1280 and
     * 720 as the size. Any exception ends the session with RESULT_OK and record_result 1005, with
     * the cause in the message.
     */
    private class ImageRunale implements Runnable {
        IMediaDataCallback.VideoData videoData;

        private void setVideoInfo(IMediaDataCallback.VideoData videoData) {
            this.videoData = videoData;
        }

        @Override
        public void run() {
            try {
                if (mSelfRecordPresenter != null)
                    mSelfRecordPresenter.faceCompare(mPreViewBitmap, 1280, 720);
            } catch (Exception e) {
                mCallbackMsg = "用户办理异常:" + e.getCause();
                finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
            }
        }
    }

    /**
     * While this is true, each audio chunk from the RTC callback is written to the PCM file and
     * checked for silence. startRemoteRecordASR sets it last, after the file is opened.
     */
    private boolean isAudio = false; //是否正在写文件
    private boolean mIsFaceDete = false;
    private int mASRNum = 0;
    private boolean mFaceFramePrompt = false;
    private boolean isRemoveDelayRunnable = false;
    /**
     * True between initQAView and the questionnaire's onComplete. isQA returns it, which keeps
     * progress and subtitle messages away from the main subtitle during a questionnaire.
     */
    boolean isRunQA = false;

    boolean isInitRecordSuccess = false;


    /**
     * 收取TTS高度
     */
    private class TTSHeightRunnablePdf implements Runnable {
        /**
         * Runs on mTTSService after the document subtitle reports its height. It reads the line
         * fraction and the viewport height, asks TTSHeightUtil whether scrolling is needed, and
         * sets currTTSScale to half the viewport as a fraction of the text. If ttsHeight is 0, the
         * float division gives Infinity (NaN when scrollHeight is also 0), so the later progress >
         * currTTSScale test is false and no scrolling happens.
         */
        @Override
        public void run() {
            mProportion = mTtsContextPdf.getLineHeightProportion();
            scrollHeight = svTTSPdf.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            currTTSScale = (float) scrollHeight / ttsHeight / 2;
        }
    }

    private TTSHeightRunnablePdf mTTSRunnablePdf;
    /**
     * True when the document node speaks its subtitle through TTS rather than playing a downloaded
     * audio file. showContract sets it, and openPdf's load and click handlers read it.
     */
    private boolean mediaTTSPlaySubtitle;
    /**
     * Start and end times of the current prompt as text; tssPlayCompletion writes them into the
     * process info.
     */
    private String mTtsPlayStartTime;
    private String mTtsPlayEndTime;
    private long mRecordSeconds;
    /**
     * mTTSFileLength is the length in ms used as the denominator for percentages; mTTSDuration is
     * the length the player reported, and it bounds the simulated timer.
     */
    private long mTTSFileLength = 0;
    private long mTTSDuration = 0;
    private float mPlayProgress; //当前播放的播放百分比
    private File mAudioFile;
    /**
     * Upper bound in percent. endPlayTTS treats a playback that ends between 5 and 85 percent as
     * cut off, and progress inside that band keeps the playing flag set.
     */
    private int mPlayStatusValue = 85;
    /**
     * True once real progress arrives through onMediaPlayProgress, which stops runTTSTimer.
     */
    private boolean isMediaPlayProgressNotify = false;
    /**
     * 结束录制文本消息回调
     */
    private String mCallbackMsg = "业务办理失败";
    /**
     * Action of the matched ASR rule, or of QA_ERROR's arg2; doByExecuteType runs it after a guide
     * prompt.
     */
    private int mExecuteType;
    /**
     * Type of the prompt started by playTips; endPlayTTS passes it on to failTTSPlayCompletion.
     */
    private int mVoiceType;
    /**
     * Commit status code reported by editOrderRequest: "1" by default and "4" on failure paths.
     */
    private String mOrderCommitStatusCode = "1";




	/**
	 * Static, so it keeps no implicit reference to the activity. It reaches the activity only
	 * through the WeakReference and drops messages once the activity is collected or finishing. It
	 * is constructed in onCreate on the main thread and so uses the main looper.
	 */
	private static class WeakHandler extends Handler {

		private final WeakReference<SelfServerRecordActivity> mActivity;

		public WeakHandler(SelfServerRecordActivity activity) {
			mActivity = new WeakReference<SelfServerRecordActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SelfServerRecordActivity activity = mActivity.get();
			if (activity != null) {
				if (!activity.isFinishing()) {
					activity.handMessage(msg);

				}
			}
		}
	}

	/**
	 * Order matters here. requestFeature must come before any content is set, so it runs before
	 * super and setContentView. The presenter is built before initView because initView calls its
	 * init, and initParams runs before initRTC because initRTC reads mUserInfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		super.onCreate(savedInstanceState);
		// From Android P on, the window is laid out away from any display cutout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
			getWindow().setAttributes(lp);
		}
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉Activity上面的状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());

		// Raises screen brightness through ScreenBrightUtils and registers the phone receiver
		// before the views are built.
		ScreenBrightUtils.setLight(this, 235);
		addReceiver();

		// 初始化音量大小
		if (TextUtils.equals("HUAWEI", Build.BRAND) && TextUtils.equals("SCM-W09", Build.MODEL)) {
			// One specific device brand and model gets a fixed silence threshold of 18; every
			// other device takes the adapted value from Tools.
			mVolume  = 18;
		} else {
			mVolume = Tools.getAdaptationPhoneVolume();
		}

		mDisplayRotation = getWindowManager().getDefaultDisplay().getRotation();
		mWeakHandler = new WeakHandler(this);
		mTextureView = (FrameLayout) findViewById(R.id.texture_server);
		mTextureView.setVisibility(View.VISIBLE);

		// Created before initView and initParams, which both call into it.
		mSelfRecordPresenter = new SelfServerRecordPresenter(SelfServerRecordActivity.this, this);


		// Display size in pixels, used for mask and face frame geometry, dialog widths and the
		// virtual portrait.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWith = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// Converts the 14 sp mask text size to pixels once; after this line the field holds
		// pixels.
		mMVTextSize = ScreenUtils.sp2px(this, mMVTextSize);
		MsLog.e(TAG, "textsize : " + mMVTextSize);
		initView();
		initParams();
		setListener();
		initThread();
		initRTC();

        float fontSize = DoubleRecordConfig.getFontSize(getApplicationContext());
        mTtsContext.setTextSize(fontSize);
        mTtsContextPdf.setTextSize(fontSize);

        mTextTitle.setTextSize(fontSize);

        // mIsDebug is inherited. Debug mode plays a local tip and measures the subtitle
        // immediately.
        if (mIsDebug) {
			initDebug();
		}
		initAnimation();

        // The call-state listener catches answered or placed calls; the receiver from addReceiver
        // catches ringing and outgoing calls.
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Called when TTS preload finishes. A null presenter means releaseAll has already run, so
     * nothing starts. Otherwise the virtual portrait and the watermark are set up again with
     * ProcessManager's process as it is now, the node list is requested, and screen sharing is
     * tried; it goes ahead only if the room has already been entered.
     */
    @Override
    public void onTTSPreLoadSuccess() {
        // 页面已释放（如 AI 能力初始化失败后）时不再开始录制
        if (mSelfRecordPresenter == null) {
            return;
        }
        mTTSPreLoadSuccess = true;
        initVirtualPortraitView();

        FrameLayout watermarkRootView = findViewById(R.id.watermark_root_view);
        if(ProcessManager.getInstance().isWatermarkEnable()) {
            // 开通水印
            WatermarkUtils.getInstance().initWatermark(this, watermarkRootView, ProcessManager.getInstance().getProcess().watermarkRecording, 20, 10);
        }

        mSelfRecordPresenter.getNodeList();
        startLocalScreenSharing();
    }

	/**
	 * Handles only the gallery pick. mIsSelectPhoto is cleared first so later pauses count again,
	 * and nothing is uploaded without data. The path goes to uploadCard when it is empty or lacks
	 * "gif", so an empty path is still passed on and only non-empty paths containing "gif" are
	 * skipped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PHOTO_PHOTO) {
			mIsSelectPhoto = false;
			if (data == null || data.getData() == null) {
				return;
			}
			String absPath = MsBitmapUtils.getAbsolutePath(SelfServerRecordActivity.this, data.getData());
			if (TextUtils.isEmpty(absPath) || !absPath.contains("gif")) {
				mSelfRecordPresenter.uploadCard(absPath);
			}
		}
	}

	/**
	 * 开始本地录屏
	 */
	private void startLocalScreenSharing() {
		MsLog.d(TAG, "startLocalScreenSharing");
		// Both gates must be open: the room must be entered and TTS must be preloaded.
		// mIsStartScreenRecordDialog blocks a second request while the system consent is pending,
		// and both callbacks clear it so a later call can ask again.
		if (!mEnterRoomSuccess || !mTTSPreLoadSuccess) {
			return;
		}
		if (mIsStartScreenRecordDialog) {
			return;
		}
		mIsStartScreenRecordDialog = true;
		// Success and failure both call start(), so recording begins whether or not the user
		// allowed screen capture; the choice is only logged with a true or false flag.
		mIRTC.startScreenShare(SelfServerRecordActivity.this, new OnScreenSharedListener() {
			@Override
			public void onSuccess() {
				mIsStartScreenRecordDialog = false;
				mIsStartScreenRecord = true;
				isSharedScreen = true;
				Tools.showToast(SelfServerRecordActivity.this, "您开启了屏幕录制", Toast.LENGTH_LONG);
				start();
				HashMap<String, String> extendMap = new HashMap<>();
				extendMap.put("是否授权录屏", "true");
				LinkedLogUtils.addParamsRtcServiceing(SelfServerRecordActivity.this, extendMap);
				LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("rtc_serviceing", "", 0),
						extendMap);
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				mIsStartScreenRecordDialog = false;
				mIsStartScreenRecord = false;
				Tools.showToast(SelfServerRecordActivity.this, "您禁用了屏幕录制", Toast.LENGTH_LONG);
				start();
				HashMap<String, String> extendMap = new HashMap<>();
				extendMap.put("是否授权录屏", "false");
				LinkedLogUtils.addParamsRtcServiceing(SelfServerRecordActivity.this, extendMap);
				LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("rtc_serviceing", "", 0),
						extendMap);
			}
		});
	}

    /**
     * Takes the display name from mUserInfo, so initParams must already have run, then enters the
     * room.
     */
    private void initRTC() {
        MsLog.e(TAG, "initRTC");
        mIdCardUserName = mUserInfo.getName();
        enterRoom();
    }

    /**
     * Shows a loading dialog that the room's onSuccess dismisses, registers the media data
     * callbacks, and enters the room with mTextureView as the render target.
     */
    private void enterRoom() {
        LoadingDialog.getInstance().showDialog(this, "准备中...");
        imageRunale = new ImageRunale();
        mIRTC.registerMediaCallbackEvent(new IMediaDataCallback() {
            @Override
            public void onLocalVideoDataCallback(VideoData videoData) {
                // Frames are sampled at most once per mIntervalTime, and not at all once mIsStop
                // is set.
                if (!mIsStop && System.currentTimeMillis() >= mIntervalTime + mGetBitmapIntervalTime) {
                    mGetBitmapIntervalTime = System.currentTimeMillis();
                    Bitmap bitmap = null;
                    // The frame format depends on the active RTC kind. NV21 data is converted into
                    // a bitmap for one kind, another kind supplies a bitmap directly, and for any
                    // other kind the bitmap stays null and the frame is ignored.
                    if (RTCManager.getInstance().isSanti()) {
                        bitmap = Base64Utils.nv21ToBitmap(videoData.getData(),
                                videoData.getWidth(), videoData.getHeight(), videoData.getRotation());
                    } else if (RTCManager.getInstance().isZRTC()) {
                        bitmap = videoData.getBitmap();
                    }

                    if (bitmap != null) {
                        mPreViewBitmap = bitmap;
                        // Face compare runs only while the presenter asks for frames. The single
                        // ImageRunale is submitted again for each accepted frame, and it reads the
                        // shared bitmap when it runs.
                        if (mSelfRecordPresenter != null && mSelfRecordPresenter.isGetBitmap()) {
                            if (detectPoolExecutor != null && imageRunale != null) {
                                imageRunale.setVideoInfo(videoData);
                                detectPoolExecutor.execute(imageRunale);
                            }
                        }
                    }
                }
            }

            @Override
            public void onLocalAudioDataCallback(AudioData audioData) {
                // Audio is handled only during an ASR capture. Each chunk updates the format
                // fields, is appended to the PCM file, and has its volume passed to
                // silentDetection.
                if (isAudio) {
                    mChannelCount = audioData.getChannels();
                    mSampleRate = audioData.getSamples();
                    // 获取到音频流数据
                    writeASRFile(audioData.getData());
                    // 静音处理
                    silentDetection(com.pelnerex.ai.commonlib.utils.Tools
                            .calculateVolume(audioData.getData()));
                }
            }


            @Override
            public void onRemoteVideoDataCallback(
                    IMediaDataCallback.VideoData videoData) {

            }

            @Override
            public void onRemoteAudioDataCallback(IMediaDataCallback.AudioData audioData) {

            }

            // Hides the face flash box if it is flashing when the data callback is cancelled.
            @Override
            public void onCancelDataCallback() {
                if (flashBox != null && flashBox.isFlashing()) {
                    flashBox.setVisibility(View.GONE);
                }
            }
        });

        MsLog.e(TAG, "开始进入房间");
        // userData and userName are sent empty; the room and user ids come from the inherited
        // intent parameters.
        RoomInfoBase roomInfo = new RoomInfoBase();
        roomInfo.roomId = mRoomID;
        roomInfo.userId = mUserId;
        roomInfo.userAgent = "Android";
        roomInfo.userData = "";
        roomInfo.userName = "";
        mIRTC.enterRoom(roomInfo, mTextureView, new OnRoomListener() {
            @Override
            public void onUserJoin(UserData userData) {

            }

            @Override
            public void onLeaveRoom(int i, UserData userData) {

            }

            @Override
            public void onSuccess(UserData userData) {
                // Dismisses the loading dialog, records room entry, turns on the audio and video
                // data callbacks and posts START_LOCAL_SCREENSHARING.
                MsLog.e(TAG, "进入房间成功");
                LoadingDialog.getInstance().destory();
                mEnterRoomSuccess = true;
                mIRTC.setAudioAndVideoCallbackEnable(true, true);
                mHandler.sendEmptyMessage(START_LOCAL_SCREENSHARING);
            }

            @Override
            public void onError() {
                // A failed room entry finishes with RESULT_OK and record_result 1001 unless the
                // activity is already going away; the toast is posted to the UI thread.
                MsLog.e(TAG, "onError");

                if (!isFinishing() && !isDestroyed()) {
                    mCallbackMsg = "加入房间失败";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(SelfServerRecordActivity.this, mCallbackMsg, Toast.LENGTH_LONG);
                        }
                    });
                    finish(Activity.RESULT_OK, new Intent().putExtra("record_result", 1001));
                }
            }

            @Override
            public void onRetryRoomCallback(String status) {
                // Stores the status on the presenter before the teardown check, then reacts to it.
                // "connecting" schedules the 20 s timeout and shows the reconnect dialog,
                // "connected" cancels the pending timeouts and closes both dialogs, and
                // "connectFailed" shows a dialog whose button ends the session.
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.status = status;
                }
                if (isDestory || isFinishing() || isDestroyed()) return;

                if (RoomState.ConnectionStatus.connecting.name().equals(status)) {
                    // Each "connecting" status posts another timeout. Handler.removeCallbacks in
                    // the "connected" branch removes every pending post of the runnable at once.
                    mHandler.postDelayed(netTimeOutRunnable, 20000);
                    //20秒后执行网络超时处理
                    if (mReconnectDialogFragment == null) {
                        mReconnectDialogFragment = new ReconnectDialogFragment();
                        mReconnectDialogFragment.setDialogWidth(mScreenWith * 9 / 10);
                        mReconnectDialogFragment.setCancelable(false);
                    }

                    // The dialog is added again only if it is not showing. A fragment that is
                    // still added is removed first, because adding an already-added fragment
                    // throws IllegalStateException.
                    if (mReconnectDialogFragment.getDialog() == null ||
                            !mReconnectDialogFragment.getDialog().isShowing()) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        if (mReconnectDialogFragment.isAdded()) {
                            getSupportFragmentManager().beginTransaction().remove(mReconnectDialogFragment).commitNowAllowingStateLoss();
                        }
                        fragmentTransaction.add(mReconnectDialogFragment, "");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                } else if (RoomState.ConnectionStatus.connected.name().equals(status)) {
                    MsLog.d(TAG, "reconnected success:" + status);
                    mHandler.removeCallbacks(netTimeOutRunnable);
                    if (notNetDialog != null) {
                        notNetDialog.dismiss();
                    }
                    if (mReconnectDialogFragment != null) {
                        mReconnectDialogFragment.dismissAllowingStateLoss();
                    }
                } else if (RoomState.ConnectionStatus.connectFailed.name().equals(status)) {
                    // Created once; its commit button turns off the data callbacks and ends the
                    // session with record_result 1005.
                    if (notNetDialog == null) {
                        notNetDialog = new NotNetDialog(SelfServerRecordActivity.this);
                        notNetDialog.setClickCallback(new NotNetDialog.OnClickCallback() {
                            @Override
                            public void onCommit() {
                                mIRTC.setAudioAndVideoCallbackEnable(false, false);
                                mCallbackMsg = "网络连接异常";
                                finish(Activity.RESULT_OK, new Intent().putExtra("record_result", 1005));
                            }
                        });
                    }
                    if (!notNetDialog.isShowing()) {
                        notNetDialog.show();
                    }
                }
            }

        });
    }

    /**
     * Creates the network dialog once. Its button stops screen sharing when sharing is active and
     * then closes the dialog; setSingle receives true when sharing is off.
     */
    private void showNetConnectDialog() {
        if (connectDialog == null) {
            connectDialog = new NetConnectDialog(this);
            connectDialog.setClickCallback(() -> {
                if (isSharedScreen) {
                    stopLocalScreenSharing();
                }
                connectDialog.dismiss();
            });
        }
        if (!connectDialog.isShowing()) {
            connectDialog.setSingle(!isSharedScreen);
            connectDialog.show();
        }
    }

    /**
     * 注册来电广播
     */
    private void addReceiver() {
        // Registers the phone receiver once, with priority 1000, for outgoing calls and phone
        // state changes. Ringing or an outgoing call posts finishRecordByBackground, and onDestroy
        // unregisters the receiver.
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new PhoneStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            intentFilter.setPriority(1000);
            registerReceiver(phoneStateReceiver, intentFilter);
            phoneStateReceiver.setPhoneStatus(new PhoneStateReceiver.PhoneStatusEvent() {
                @Override
                public void onPhoneStatusChange(int state) {
                    Log.i(TAG, "RINGINGsChange :" + state);
                    switch (state) {
                        case TelephonyManager.CALL_STATE_RINGING: //来电
                        case PhoneStateReceiver.OUTGOING_CALL:
                            mWeakHandler.post(finishRecordByBackground);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * @category: 获取布局ID
     */
    protected int getLayoutId() {
        // Chooses the many-people layout only when mHandleNum is above 1.
        if (mHandleNum > 1) {
            return R.layout.sel_rec_activity_self_record_many_people;
        } else {
            return R.layout.sel_rec_activity_self_record;
        }
    }

    /**
     * Loads the rotate animation and gives it a linear interpolator, so it turns at a constant
     * speed.
     */
    private void initAnimation() {
        mAnimation = AnimationUtils.loadAnimation(this, com.pelnerex.ai.audiorecordlib.R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        //设置插值器
        mAnimation.setInterpolator(lin);
    }

    /**
     * Acts only after recording has started, and not while the screen-share consent is pending or
     * the gallery is open, since both of those open another screen. Screen sharing stops. Unless
     * the exit was deliberate, the session is set to end in 10 s, and RECORD_IN_BACKGROUND stops
     * the current node at once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isStartRecord && !mIsStartScreenRecordDialog && !mIsSelectPhoto) {
            isPause = true;
            stopLocalScreenSharing();
            if (mSelfRecordPresenter != null && !mIsNormalExit) {
                mWeakHandler.postDelayed(finishRecordByBackground, 10 * 1000);
                mWeakHandler.sendEmptyMessage(SelfServerRecordPresenter.RECORD_IN_BACKGROUND);
            }
        }
    }

    /**
     * Recomputes the ID mask, then cancels any pending background finish, so returning within 10 s
     * keeps the session alive. After a pause, a stopped session asks whether to continue through
     * stopScreenDialog; otherwise screen sharing is requested again if it is off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initIdMaskViewParams();
        if (finishRecordByBackground != null) {
            mWeakHandler.removeCallbacks(finishRecordByBackground);
        }
        if (isPause) {
            if (mIsStop && !isDestory && !mIsNormalExit) {
                stopScreenDialog();
            } else if (!isSharedScreen) {
                startLocalScreenSharing();
            }
            isPause = false;
        }
    }

    /**
     * The screen is kept on only while the activity is started; onStop clears the flag and
     * destroys the shared RecordingDialog.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RecordingDialog.getInstance().destory();
    }


    /**
     * Turns the speakerphone on for MODE_NORMAL and off for MODE_IN_COMMUNICATION, then applies
     * the mode; any other mode is ignored.
     */
    public void setAudioMode(Context context, int mode) {
        if (mode == AudioManager.MODE_NORMAL || mode == AudioManager.MODE_IN_COMMUNICATION) {
            AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (mode == AudioManager.MODE_NORMAL) {
                audioService.setSpeakerphoneOn(true);
            } else if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                audioService.setSpeakerphoneOn(false);
            }
            audioService.setMode(mode);
        }
    }

    /**
     * Calling getResources runs the override near the end of this class, which resets a
     * non-default font scale before super handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Debug mode renames the title, turns on the face detection and test flags, sets an atom
     * service code, plays a local tip with type 1 and measures the subtitle at once.
     */
    private void initDebug() {
        mTextTitle.setText("调试");
        mIsFaceDete = true;
        mIsTest = true;
        mSelfRecordPresenter.getProcessInfo().setAtomServiceCode("YZ000002");
        playTips("local_tts_004.wav", PromptConfig.PromptMap.get("local_tts_004.wav"), 1);
        mBottomTtsLayout.setVisibility(View.VISIBLE);
        ttsHeight = mTtsContext.getHeight();
        setTTSHeight();
    }

    /**
     * Called when playback starts, with its length in ms. Any pending delayed end is cancelled and
     * the progress state is reset. If the reported length is 1000 ms or less, the percentage
     * denominator falls back to 200 ms per shown character, so 30 characters with a size of 800
     * give 6000. Outside a questionnaire, a non-empty file name posts MSG_TEXT, and
     * checkTTSPlayProgress then starts the fallback watchdog.
     */
    @Override
    public void startPlayTTS(int size, String ttsFile) {
        removeDelayRunnable();
        mPlayProgress = 0.0f;
        isMediaPlayProgressNotify = false;
        isRemoveDelayRunnable = false;
        mTTSDuration = size;
        mTTSFileLength = size <= 1000 ? mTtsContext.getText().length() * 200 : size;
        // The length fields are set even when the presenter is gone; the playing flag and the rest
        // are not.
        if (mSelfRecordPresenter == null) return;
        setIsPlay(true);
        if (!TextUtils.isEmpty(ttsFile) && !isQA() && mHandler != null) {
            Message message = new Message();
            message.what = MSG_TEXT;
            message.obj = ttsFile;
            mHandler.sendMessage(message);
        }
        checkTTSPlayProgress();
    }


    /**
     * Setting progress to 100 first keeps endPlayTTS out of its cut-off branch (5 to 85 percent),
     * so a stop counts as completion.
     */
    @Override
    public void stopPlayTTS() {
        mPlayProgress = 100f;
        endPlayTTS();
        isPlayFailTTS = false;
    }

    /**
     * Offers retry or exit after a TTS failure, and ignores both once torn down. Retry restarts
     * the process only when the current component is TTS; exit finishes with record_result 1005.
     */
    @Override
    public void onTTSPlayError() {
        if (isDestory) return;
        RecordingDialog.getInstance().showDialog(SelfServerRecordActivity.this,
                false, "错误提示", "由于智能语音失败建议重新加载或退出", "重新执行",
                "退出", false,
                new RecordingDialog.onRecordClickListener() {
                    @Override
                    public void OnConfirmListener() {
                        if (isDestory) return;
                        if (ProcessManager.getInstance().isCurrentComponentTTS()) {
                            ProcessManager.getInstance().reStartProcess();
                        }
                    }

                    @Override
                    public void OnCancelListener() {
                        if (isDestory) return;
                        mCallbackMsg = "播放TTS失败";
                        finish(Activity.RESULT_OK, new Intent().putExtra("record_result", 1005));
                    }
                });
    }

    /**
     * Handles real progress in ms; it is ignored until a duration is known, and while paused. The
     * portrait animation starts while progress is within the first 300 ms and stops within 50 ms
     * of the end. With a duration of 5000, progress 120 starts it and 4960 stops it.
     */
    @Override
    public void onMediaPlayProgress(int progress) {
        if(mTTSDuration!= 0 && mSelfRecordPresenter != null&& !mSelfRecordPresenter.isPause()){
            MsLog.e("1111","当前进度："+progress);
            if(progress < mTTSDuration && progress > 0 && progress < 300){
                VirtualPortraitUtil.getInstance().startVP();
                MsLog.e("1111","开始");
            }
            if(progress+50 >= mTTSDuration){
                VirtualPortraitUtil.getInstance().stopVP();
                MsLog.e("1111","结束");
            }
            isMediaPlayProgressNotify = true;
            setTTSProgress(progress);
        }
    }

    /**
     * Fallback for players that report no progress: 2 s after playback starts, if the percentage
     * is still 0, runTTSTimer simulates progress starting at 1500 ms.
     */
    private void checkTTSPlayProgress() {
        // 2秒后仍无播放进度时改用定时推进进度
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPlayProgress == 0.0f) {
                    runTTSTimer(1500);
                }

            }
        }, 2000);
    }

    /**
     * Simulated progress adds 200 to the position every 200 ms until it reaches mTTSDuration or
     * real progress arrives. With a duration of 3000 it reports 1500, 1700, ... 2900 (eight steps)
     * and stops at 3100.
     */
    private void runTTSTimer(int i) {
        if (i >= mTTSDuration || isMediaPlayProgressNotify) return;
        setTTSProgress(i);
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runTTSTimer(i + 200);
            }
        }, 200);
    }

    /**
     * Turns a position in ms into a whole percentage of mTTSFileLength and posts it as a fraction
     * with TTS_PROGRESS. A position of 3000 against 6000 gives 50, which is sent as about 0.516
     * because 0.016 is added. Nothing happens while the length is 0 or below.
     */
    private void setTTSProgress(int i) {
        if (mTTSFileLength <= 0) {
            MsLog.e(TAG, "mTTSFileLength:" + mTTSFileLength);
            return;
        }
        if (mSelfRecordPresenter != null) {
            mSelfRecordPresenter.setPdfCurrPlayedProportion(i);
        }

        int current = (int) (i * 100 / mTTSFileLength);
        // Progress inside the 5 to 85 percent band sets the playing flag again, except while
        // paused or while a document is open.
        if (current > 5 && current < mPlayStatusValue
                && mSelfRecordPresenter != null
                && !mSelfRecordPresenter.isPause() && !isOpenPDF) {
            setIsPlay(true);
        }
        mPlayProgress = current;
        // A questionnaire keeps its own text, so no progress message is sent for it.
        if (!isQA()) {
            Message message = new Message();
            message.what = SelfServerRecordPresenter.TTS_PROGRESS;
            message.obj = "" + ((mPlayProgress / 100) + 0.016f);
            mWeakHandler.sendMessage(message);
        }
    }

    /**
     * Schedules mDelayedEndPlayRunnable after the given delay in ms.
     */
    private void delayedEndPlayTTS(int delay) {
        mWeakHandler.postDelayed(mDelayedEndPlayRunnable, delay);
    }

    /**
     * Sets isRemoveDelayRunnable before removing the runnable. Unless startPlayTTS clears the flag
     * again, endPlayTTS skips one completion and resets it.
     */
    private void removeDelayRunnable() {
        isRemoveDelayRunnable = true;
        mWeakHandler.removeCallbacks(mDelayedEndPlayRunnable);
    }


    @Override
    public void blockingUpProgress(int type, VoiceTextData voiceTextData) {
        // Type 32 is dropped while the OCR component is current; every other type is
        // forwarded with the type as the message code.
        if (type == SelfServerRecordPresenter.RESTART_CURRENT_PROCESS && ProcessManager.getInstance().isCurrentComponentOCR()) {
            return;
        }
        // The VoiceTextData travels in obj. The restart case in handMessage does not read it, so
        // stopScreenDialog can pass null.
        Message message = new Message();
        message.what = type;
        message.obj = voiceTextData;
        mWeakHandler.sendMessage(message);
    }

    /**
     * Returns the configuration's orientation constant.
     */
    @Override
    public int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Interrupts the current node to play an error prompt; a repeated call while the presenter
     * still plays is ignored. On an ASR node, the capture is marked stopped and the answer views
     * give way to the subtitle. Playback stops, the document audio label shows paused, and the
     * document subtitle resets unless it had finished. The interrupt marker is set to 1 before
     * playTips, which plays only while the player reports isInterrupt(); the prompt uses type 9.
     */
    @Override
    public void stopCurrentProcess(String errorTitle, String message) {
        removeDelayRunnable();
        isASR = false;
        if (mStopCurrentProcess && mSelfRecordPresenter.isPlay()) {
            return;
        }
        mStopCurrentProcess = true;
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
        if (!isFinishPdfTTS) {
            setTTSProgressPdf(0f);
        }
        MediaPlayerUtil.getMediaPlayer().setIsInterrupt(1);
        playTips(errorTitle, message, 9);
    }

    /**
     * Resumes after an interruption unless the flow has finished. An ASR node restarts the
     * previous process and clears the ASR flags; any other node restarts the current process,
     * excluding document and signing nodes.
     */
    @Override
    public void startCurrentProcess() {
        mStopCurrentProcess = false;
        if (mIsFinish) {
            return;
        }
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
        // Builds the upload dialog once on a 0 to 1000 scale. refreshProgressDialog maps a 0 to 1
        // fraction onto it, so 0.42 shows 420.
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new ProgressDialog(this);
            uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadProgressDialog.setProgressNumberFormat("");
            uploadProgressDialog.setMessage("上传合成中...");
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
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.setProgress((int) (progress * 1000));
        }
    }

    /**
     * Fills mUserInfo from the inherited intent parameters and the user model, then hands the
     * product, user and face count to the presenter.
     */
    private void initParams() {
        //初始化所有的参数
        initIntentParams();
        mUserInfo = new UserInfo();
        mUserInfo.setSerialNumber(mSerialNumber);

        mSelfRecordPresenter.setUserModel(userModel);
        if (null != userModel) {
            mUserInfo.setName(userModel.getUserName());
            mUserInfo.setIdCard(userModel.getCardNo());
            mUserInfo.setIdValidity(userModel.getCardValidity());
            // The phone is first taken from stored preferences, and the model's phone number
            // overwrites it a few lines later.
            mUserInfo.setPhone(MsSpUtils.get(this, "login_user_account"));
            MsLog.d(TAG, "人脸比对路径：" + userModel.getFaceCompareImg());
            mUserInfo.setHeadPath(userModel.getFaceCompareImg());
            mUserInfo.setSerialNumber(mSerialNumber);
            mUserInfo.setPhone(userModel.getPhoneNumber());
            // 设置人脸比对路径
            mSelfRecordPresenter.setFaceMatching(mUserInfo.getHeadPath());
        }

        // A face count below 1 is raised to 1 before it reaches the presenter.
        if (mFaceNum < 1) {
            mFaceNum = 1;
        }
        mSelfRecordPresenter.setProCode(mProCode, mProName, mProType);
        mSelfRecordPresenter.setUserInfo(mUserInfo);
        mSelfRecordPresenter.setFaceNum(mFaceNum);
    }

    /**
     * Creates the reusable runnables for the executors; releaseAll nulls them.
     */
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

        // Sets the face frame from the screen size: width 75 % (mWScale2), height 40 %, left 5 %,
        // top 8 %. On a 1080 x 2340 screen that gives 810 x 936 at (54, 187).
        mMVWidth = (int) (mScreenWith * mWScale2);
        mMVHeight = (int) (mScreenHeight * mHScale);
        mMVLeft = (int) (mScreenWith * 0.1 / 2);
        mMVTop = (int) (mScreenHeight * 0.08);
        flashBox = findViewById(com.pelnerex.ai.commonlib.R.id.flashBox);
        VirtualPortraitUtil.getInstance().setFlashBoxParent(findViewById(R.id.flash_view_parent));
        tv_error_prompt = findViewById(com.pelnerex.ai.commonlib.R.id.tv_error_prompt);
    }

    /**
     * During ID card capture no face hint is shown, and any current one is cleared. Otherwise the
     * flash box starts and the message text is shown.
     */
    private void showFaceHint(Object message, int isLeftRight) {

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

    /**
     * Stops both the outer and the inner flash.
     */
    private void dissmissFaceHint() {

        flashBox.cancelFlash();
        flashBox.cancelFlashInner();

    }

    /**
     * Finds views and wires callbacks, starting the background HandlerThread along the way.
     * mSelfRecordPresenter.init is called partway through, so the presenter must already exist,
     * and the mask canvas is sized before initIdMaskViewParams. Watermarks are set up if enabled,
     * and initViewPre runs last.
     */
    private void initView() {
        // 人脸框
        initFaceView();
        // 人脸动画
        initVirtualPortraitView();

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
        // Height report from the main subtitle: the full height in px is stored, the line
        // fractions restart, and the measurement runs on mTTSService.
        mTtsContext.setAttributeCallback(new TtsView.AttributeCallback() {
            @Override
            public void onHeight(int height) {
                ttsHeight = height;    //单位像素px
                mTotalProportion = 0;
                mProportion = 0;
                setTTSHeight();
            }

            @Override
            public void onEnter(float proportionHeight) {
                // Each line entry adds the current line fraction; the scroll position adds the
                // total on top of progress.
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

        // The mask canvas takes the full screen size, and the text size is given in pixels.
        mMaskView.initCanvas(mScreenWith, mScreenHeight);
        mMaskView.setTextSize(mMVTextSize);
        initIdMaskViewParams();

        mImgLogo = findViewById(R.id.img_logo);
        // 非远程模式时隐藏转远程入口
        if (!SelfToRemoteUtil.getInstance().isYc()) {
            findViewById(R.id.llToRemote).setVisibility(View.INVISIBLE);
        }
        // The remote-service entry is wired even when it is hidden; outside remote mode it stays
        // invisible, not gone.
        findViewById(R.id.llToRemote).setOnClickListener(view -> {
            onClickToRemote();
        });

        ivTTSPlay = findViewById(R.id.id_tts_play_bt_iv);
        tvTTSPlay = findViewById(R.id.id_tts_play_tv);
        svTTSPdf = findViewById(R.id.svTTS_pdf);
        mTtsContextPdf = findViewById(R.id.tts_content_pdf);
        mRlayoutTts = findViewById(R.id.id_rl_tts_bg);
        mTtsContextPdf.setDyeingColor(TtsView.COLOR_SELECT);
        // Same as the main subtitle callback, but the document runnable does the measuring.
        mTtsContextPdf.setAttributeCallback(new TtsView.AttributeCallback() {
            @Override
            public void onHeight(int height) {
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
        // Read-aloud flow. Capture starts with the volume listener cleared. When the helper asks
        // for recognition, capture stops, the PCM becomes WAV and is sent with the expected text,
        // and the result goes back to the helper. doneReadText advances the node.
        mReadTextHelper.setReadTextCallBack(new ReadTextHelper.ReadTextCallBack() {
            @Override
            public void onStartCollectSound() {
                startRemoteRecordASR();
                mSelfRecordPresenter.setVolumRateListener(null);
                mSelfRecordPresenter.recordASR();
            }

            @Override
            public void onStartAsr(Node.Component component) {
                // stopRecordAudio writes the WAV before the file check below, so this round's
                // capture supplies the upload.
                stopRecordAudio();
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
                // Without a WAV file, the request is sent with no file and without the sampleRate
                // and codec fields.
                if (audioFile.exists()) {
                    fileParams = new HashMap<>();
                    fileParams.put("data[file]", audioFile);
                    params.put("data[sampleRate]", "1");
                    params.put("data[codec]", "2");
                }
                params.put("startTime", mSelfRecordPresenter.mStartRecordTime);
                params.put("fixTime", mSelfRecordPresenter.mASRFixTime);
                params.put("data[contrastTexts]", component.periodData.readNodeDetail.readContent);

                ApiManager.ocr(SelfServerRecordActivity.this, params, fileParams, new OkHttpUtils.BaseCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        MsLog.d("onStartAsr", new Gson().toJson(json));
                        ReadTextResponse response;
                        try {
                            response = new Gson().fromJson(json, ReadTextResponse.class);
                        } catch (JsonParseException e) {
                            // A body that is not JSON (an error page) counts as a failed reading.
                            response = null;
                        }
                        // A non-200 code, missing data or empty recognized text all count as a
                        // failed reading.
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
        if(ProcessManager.getInstance().isWatermarkEnable()) {
            DetailWatermarkVo watermarkContent = ProcessManager.getInstance().getProcess().watermarkRecording;
            WatermarkUtils.getInstance().initWatermark(this, watermarkRootView, watermarkContent, 20, 10);
        }
        // The post-synthesis watermark needs a process, its switch equal to 1, and synthesis
        // content.
        if (ProcessManager.getInstance().getProcess() != null
                && ProcessManager.getInstance().getProcess().watermarkSwitchSynth == 1
                && ProcessManager.getInstance().getProcess().watermarkSynthesis != null) {
            WatermarkAfterUtils.getInstance().initWatermark(this,ProcessManager.getInstance().getProcess().watermarkSynthesis);
        }
        initViewPre();
    }

    /**
     * Drives the document subtitle; isFinishPdfTTS follows whether progress equals exactly 1. When
     * scrolling is needed and progress passes the half-viewport fraction, the view scrolls to text
     * height times (progress - currTTSScale + mTotalProportion). With height 1200, scale 0.125,
     * progress 0.6 and no line offsets, it scrolls to 570.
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
            if (progress > currTTSScale) {
                //看板剩下的字数占比
                float pScale = progress - currTTSScale;
                float trueProgress = pScale + mTotalProportion;

                // The string round trip gives the same value as casting ttsHeight to float.
                String value = ttsHeight + "";
                float floatHeight = Float.parseFloat(value);
                int overHeight = Math.round(floatHeight * (trueProgress));
                if (overHeight > 0) {
                    svTTSPdf.smoothScrollTo(0, overHeight);
                }
            }
        }
    }


    /**
     * 初始化形象布局
     */
    private void initVirtualPortraitView() {
        // Hands views, screen size, layout ids, the context and the process's portrait parameters
        // to the VirtualPortraitUtil singleton, then initializes it. With no process, the portrait
        // parameters are set to null.
        VirtualPortraitUtil.getInstance().mGifVirtualPortrait = (MsGifView2) findViewById(R.id.gif_virtual_portrait);
        VirtualPortraitUtil.getInstance().mTextureView = findViewById(R.id.texture_server);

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

    private boolean isQA() {
        return isRunQA;
    }

    /**
     * Switches the screen to questionnaire mode. It records the first fix time, marks QA, shows
     * the container, hides the subtitle, bottom bar and logo, and places the banner and container
     * below the portrait and title. The camera view gets rounded corners before the questions are
     * shown.
     */
    private void initQAView(PaperResponseBean paperBean, Paper paper) {
        QuestionDialog.fistFixTime = System.currentTimeMillis() + "";
        isRunQA = true;//用于切换播放形象任务显示
        mFl_container_qa = (FrameLayout) findViewById(R.id.fl_container_qa);
        RelativeLayout.LayoutParams paramsQA = (RelativeLayout.LayoutParams) mFl_container_qa.getLayoutParams();
        mFl_container_qa.setVisibility(View.VISIBLE);
        mBottomTtsLayout.setVisibility(View.GONE);
        mLlyBottom.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);
        mRlBanner = (RelativeLayout) findViewById(com.pelnerex.ai.commonlib.R.id.view_banner);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlBanner.getLayoutParams();
        // The banner margin and the container padding both use the portrait's original height plus
        // the title height, as measured at this moment.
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

    /**
     * Rebuilds the questionnaire dialog and wires its four outcomes: score submission, failed
     * evaluation, completion and per-question upload. The user-operate listener afterwards handles
     * spoken questions and answer capture.
     */
    private void showQuestion(PaperResponseBean paperResponseBean, final Paper paper) {
        QuestionDialog.getInstance().destroy();
        QuestionDialog.getInstance().setPaperResponseBean(paperResponseBean, paper);
        QuestionDialog.getInstance().showDialog(SelfServerRecordActivity.this, mFl_container_qa, "2", new QuestionDialog.OnQueFinishListener() {
            // Submits the total score with the score set and the first fix time. The dialog learns
            // of success together with the returned content, or of failure on an empty body, a
            // non-200 code or unparsable JSON.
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
                        // A response that arrives after the dialog was destroyed is ignored.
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

            // Failed risk evaluation: the order is marked failed and a one-button prompt is shown
            // that finishes with record_result 1005. release runs at once, without waiting for the
            // button.
            @Override
            public void onFinishShulu() {
                // 风险测评不通过
                MsLog.d("showQuestion", "onFinishShulu");
                if (SelfServerRecordActivity.this.isFinishing()) {//页面销毁就不继续向下执行
                    return;
                }
                mOrderCommitStatusCode = "4";
                mOrderStatus = "2";
                mCallbackMsg = "风险测评失败";
                PromptDialog.getInstance().showDialog(SelfServerRecordActivity.this, true, false, false, "风险测评失败", "您的风险测评结果，不符合当前业务", "知道了", null, true, new PromptDialog.PromptListener() {
                    @Override
                    public void OnConfirmListener() {
                        SelfServerRecordActivity.this.finish(Activity.RESULT_OK, new Intent().putExtra("record_result", 1005));
                    }

                    @Override
                    public void OnCancelListener() {

                    }
                });
                release();
            }

            // Restores the normal layout and destroys the dialog. setListener registers the
            // process and remote TTS listeners again, and the flow moves to the next node.
            @Override
            public void onComplete() {
                // 结束问卷完成
                MsLog.d("showQuestion", "onComplete");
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

            // Uploads one answered question. Voice papers (type "2") attach the WAV when it
            // exists, and paper type "1" shows a loading dialog while the request runs.
            @Override
            public void onQaDone(QA qa, String paperCode, String paperType) {// 点击下一题的上传
                MsLog.d("showQuestion", "onQaDone");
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
                        // isCancelCallBack swallows one response after the user cancelled, and is
                        // cleared in the process.
                        if (QuestionDialog.getInstance().isCancelCallBack) {
                            QuestionDialog.getInstance().isCancelCallBack = false;
                            return;
                        }
                        if (response.getCode() != 200 || response.getData() == null) {
                            MsLog.e(TAG, "combinationProcess result error:" + new Gson().toJson(response));
                            QuestionDialog.getInstance().reAnswerCurrentQa();
                            return;
                        }
                        QuestionDialog.getInstance().setUserAnswer(response.getData().userAnswer, response.getData());
                        String operation = response.getData().getAnswerOperation();
                        String isSpeech = response.getData().isSpeech;
                        String answerSpeechContent = response.getData().answerSpeechContent;
                        // An empty operation counts as "1". Operation "2" repeats the question for
                        // voice papers and otherwise moves on with the score. For other
                        // operations, a voice paper with isSpeech "1" speaks answerSpeechContent
                        // first; otherwise dealAnswerOperation handles the operation at once.
                        if (TextUtils.isEmpty(operation)) {
                            operation = "1";//空默认走接口
                        }
                        if (TextUtils.equals(operation, "2")) {//重新回答
                            MsLog.d("showQuestion", "ApiQaDone 2");
                            if (QuestionDialog.getInstance().isSoundType) {
                                QuestionDialog.getInstance().reAnswerCurrentQa();
                            } else {
                                QuestionDialog.getInstance().gotoNextQa(response.getData().getScore() + "");//跳转下个问题
                            }
                        } else {//走接口
                            MsLog.d("showQuestion", "ApiQaDone 1");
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
                        if (QuestionDialog.getInstance().isSoundType) {
                            QuestionDialog.getInstance().reAnswerCurrentQa();
                        }
                    }
                });
            }
        });

        QuestionDialog.getInstance().setOnUserOperateListener(new QuestionDialog.OnUserOperateListener() {
            // Plays a spoken question. When the TTS completes, and no cancelled question is
            // pending, answer capture starts under the questionnaire silence rules and the
            // presenter records ASR.
            public void onPlaySound(final String voiceContent, String voiceEnName, boolean isShow) {
                MsLog.d("selRecordAct", "onPlaySound");
                QuestionDialog.getInstance().setNotClickBtn();
                QuestionTTSUtils.getInstance(SelfServerRecordActivity.this).setOnPlayTTSListener(new QuestionTTSUtils.OnPlayTTSListener() {
                    @Override
                    public void onSuccessComplete() {
                        MsLog.d("selRecordAct", "onSuccessComplete" + QuestionDialog.getInstance().isCancelCallBack);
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

            // Going back to the previous question stops recognition and the question speech.
            public void onClickFront() {
                MsLog.d("selRecordAct", "onClickFront");
                mSelfRecordPresenter.stopASRRecord();
                QuestionTTSUtils.getInstance(SelfServerRecordActivity.this).stop();
            }

            // A manual start of recognition marks the capture stopped and stops recording, so the
            // banner can switch to recognition.
            public void onStartAsr() {
                MsLog.d("selRecordAct", "ttsOnStartAsr");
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
        // Sizes the ID card mask from the height-to-width ratio, rounded to four places. At or
        // below 1.4 the mask is 48 % wide and 28 % high; otherwise the defaults of 75 % and 22 %
        // apply. On 1080 x 2340 the mask is 810 x 514 with left 135; on 1600 x 2000 it is 768 x
        // 560 with left 416. The top comes from VirtualPortraitUtil.
        BigDecimal bigDecimalScreenBiLi = BigDecimal.valueOf(mScreenHeight).divide(BigDecimal.valueOf(mScreenWith), 4, RoundingMode.HALF_UP);
        float screenBili = bigDecimalScreenBiLi.floatValue();
        // Once lowered, the scales stay lowered, since nothing here restores them on later calls
        // from onResume.
        if (!(screenBili > 1.4)) {
            mWScale2 = 0.48f;
            mHScale2 = 0.28f;
        }
        mMVWidth2 = (int) (mScreenWith * mWScale2);
        mMVHeight2 = (int) (mScreenHeight * mHScale2);
        mMVLeft2 = (mScreenWith - mMVWidth2) / 2;
        mMVTop2 = VirtualPortraitUtil.getInstance().getOCRMaskViewTop(mMVHeight2);

    }


    /**
     * 兼容某些手机刘海问题
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On notch screens running API 26 or higher, a title bar sitting at y 0 is moved down by
        // 27 dp; at density 3 that is 81 px.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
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

    /**
     * Keeps the activity's flag and the presenter's flag in step.
     */
    private void setIsPlay(boolean isPlay) {
        isPlayTTS = isPlay;
        if (mSelfRecordPresenter != null) {
            mSelfRecordPresenter.setIsPlay(isPlay);
        }
    }


    //合同音频播放结束后的操作

    private void endPlayTTS() {
        // Ends playback handling. Outside a questionnaire it first pushes progress to 1.0. If the
        // presenter still reports playback, an end between 5 and 85 percent only clears the flag,
        // so stopping at 40 % does not advance. A pending cancelled delay is consumed once.
        // Otherwise the document button shows paused and questionnaires notify their TTS listener.
        // Other prompts go to failTTSPlayCompletion after a failed or interrupted playback, hold
        // when the start and end ids match, and complete normally in all remaining cases.
        if (mSelfRecordPresenter != null) {
            if ((!isQA())) {
                Message msg = new Message();
                msg.what = SelfServerRecordPresenter.TTS_PROGRESS;//进度
                msg.obj = "1.0";
                mWeakHandler.sendMessage(msg);
            }
            MsLog.d(TAG, "endPlayTTS isRemoveDelayRunnable:" + isRemoveDelayRunnable + ",isPlay:" + MediaPlayerUtil.getMediaPlayer().isPlaying() + ",isplay2:" + isPlayTTS + ",isPlayFailTTS:" + isPlayFailTTS + ",mStopCurrentProcess:" + mStopCurrentProcess + ",mPlayProgress:" + mPlayProgress);
            if (mSelfRecordPresenter.isPlay()) {
                if (mPlayProgress > 5 && mPlayProgress < mPlayStatusValue) {
                    setIsPlay(false);
                    return;
                }
                if (mSelfRecordPresenter != null) {
                    setIsPlay(false);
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

	/**
	 * Normal completion. Outside a document, the current process info gets start and end times, a
	 * WAV attachment when the text maps to a file id, and result 1, and is then logged. The scroll
	 * state resets and nextNode tries to advance.
	 */
	private void tssPlayCompletion() {
		MsLog.d(TAG, "播放TTS完成");
		mTtsPlayEndTime = Tools.getDateTime();
		if (!isOpenPDF && mSelfRecordPresenter != null) {
			ProcessInfo currProcessInfo = mSelfRecordPresenter.getCurrProcessInfo();
			currProcessInfo.setFixTime(mTtsPlayStartTime);
			currProcessInfo.setFixEndTime(mTtsPlayEndTime);
			String fileId = MsBusinessRequest.getFileIdByTtsContent(currProcessInfo.getContent());
			if (!TextUtils.isEmpty(fileId)) {
				currProcessInfo.setStandardSource(currProcessInfo.getContent());
				List<AiLogRes> attachments = new ArrayList<>();
				AiLogRes res = new AiLogRes();
				res.fileId = fileId;
				res.fixTime = mTtsPlayStartTime;
				res.suffix = "wav";
				res.sourceType = 2;
				attachments.add(res);
				currProcessInfo.attachments = attachments;
			}
			MsLog.e(TAG, "tssPlayCompletion fileId:" + fileId + ",text:" + currProcessInfo.getContent());
			currProcessInfo.setResult(1);
			mSelfRecordPresenter.setTTSProcessInfo(currProcessInfo);
			mSelfRecordPresenter.addAILog();
		}
		resetTTSParams();
		nextNode();
	}

	/**
	 * Finishes a prompt that playTips started, by type. Type 17 ends document audio: the play
	 * button hides and the full duration shows as mm:ss, so 125000 ms shows "02:05". Type 18
	 * restarts ID card capture and shows the frame unless upload mode is on. After the scroll
	 * reset, type 1 restarts the answer countdown and capture when the node is not interrupted,
	 * type 4 sets the consent answer text and captures, and type 16 runs the rule's execute type
	 * with the delay dialog. Other types only reset the scroll state.
	 */
	private void failTTSPlayCompletion(int failType) {
		Log.d("MyTtsTag", "failTTSPlayCompletion" + failType);
		if (failType == 17) {
			Log.d("MyTtsTag", "failTTSPlayCPDF" + failType);
			((ViewGroup) ivTTSPlay.getParent()).setVisibility(View.GONE);
			ivTTSPlay.setSelected(false);
			tvTTSPlay.setText("合同音频 已暂停");
			int totalSeconds = (int) (mSelfRecordPresenter.getPdfAudioDuration() / 1000L);
			int minutes = totalSeconds / 60;
			String minuteText = minutes < 10 ? "0" + minutes : "" + minutes;
			int seconds = totalSeconds % 60;
			String secondText = seconds < 10 ? "0" + seconds : "" + seconds;
			mPDfAudioTime.setText(minuteText + ":" + secondText);
			return;
		}
		if (failType == 18) {
			if (!VoiceTextManager.getInstance().mIsOCRUpload) {
				mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a"), -1,
						mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
			}
			mSelfRecordPresenter.againStartIdcard();
			return;
		}
		resetTTSParams();
		if (failType == 1) {
			if (!mStopCurrentProcess) {
				runScheduledService(15, 0, "", 0, 0);
				startCountDownAnimation();
				startRecordASR();
			}
		} else if (failType == 4) {
			mTtsAnswer.setText("请回答：同意");
			startCountDownAnimation();
			startRecordASR();
		} else if (failType == 16) {
			doByExecuteType(mExecuteType, true);
		}
	}

	/**
	 * Teardown order: the pending timeout is removed, the signature and risk views are released,
	 * and the receiver is unregistered. If release has not run yet, the order is marked failed.
	 * Then release and the watermark releases run, and the final statistics call goes out with
	 * finish set to true.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (netTimeOutRunnable != null) {
			mWeakHandler.removeCallbacks(netTimeOutRunnable);
		}
		if(mMsxfChatSignatureWrapper != null){
			mMsxfChatSignatureWrapper.release();
			mMsxfChatSignatureWrapper = null;
		}
		releaseRiskFacsimileDialog();
		VirtualPortraitUtil.getInstance().setFlashBoxParent(null);
		if (phoneStateReceiver != null) {
			this.unregisterReceiver(phoneStateReceiver);
		}
		// onDestroy runs on the main thread, where runOnUiThread runs releaseAll synchronously, so
		// these failure codes are in place before editOrderRequest reads them.
		if(!isDestory){
			mOrderCommitStatusCode = "4";
			mOrderStatus = "2";
		}
		release();
		WatermarkUtils.getInstance().release();
		WatermarkAfterUtils.getInstance().release();

		//业务统计
		updAndStop(true, startRecordTime + "", System.currentTimeMillis() + "");
	}

	/**
	 * One-shot teardown guarded by isDestory; updateQuality runs before the presenter is nulled
	 * because it calls the presenter. It stops capture, cancels delayed ends and timers,
	 * unregisters the phone listener, hides masks and dialogs, frees the document view and clears
	 * mHandler. It then shuts down the executors, closes the player, stops and releases the
	 * presenter, sends the order edit once, and closes the PCM file.
	 */
	private void releaseAll() {
		if(isDestory){
			return;
		}
		isAudio = false;
		removeDelayRunnable();
		updateQuality();
		VirtualPortraitUtil.getInstance().stopVP();
		mIsStop = true;
		isDestory = true;
		if (mTelephonyManager != null) {
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if (mSelfRecordPresenter != null) {
			mSelfRecordPresenter.setGlobalAIEnabled(false);
		}
		mMaskView.dissmissFloatRec(3);
		dissmissFaceHint();
		LoadingDialog.getInstance().destory();
		dismissUploadProgressDialog();
		if(mPdfView != null){
			mPdfView.recycle();
			mPdfView = null;
		}
		isStartRecord = false;
		// After this, mHandler is null; later users have to check for that, as
		// startCountDownAnimation does.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(mTTSService != null){
			mTTSService.shutdownNow();
			mTTSService = null;
			mTTSRunnable = null;
		}
		if(mASRService != null){
			mASRService.shutdownNow();
			mASRService = null;
			mASRRunnable = null;
		}
		if(mScheduledUIService != null){
			mScheduledUIService.shutdownNow();
			mScheduledUIService = null;
			mScheduleUIRunnable = null;
		}
		MediaPlayerUtil.getMediaPlayer().close();
		if(mSelfRecordPresenter != null){
			mSelfRecordPresenter.stopASRRecord();
			mSelfRecordPresenter.stopRecord();
			mSelfRecordPresenter.releaseMediaRecorder();
			mSelfRecordPresenter.release();
			mSelfRecordPresenter = null;
		}
		stopASRTimer();
		closeAnimation();
		mImgCount.clearAnimation();
		if(!isEditOrder){
			isEditOrder = true;
			editOrderRequest();
		}
		if(mProgressView != null){
			mProgressView.close();
		}
		QuestionDialog.getInstance().destroy();
		QuestionTTSUtils.getInstance(this).setOnPlayTTSListener(null);
		if (detectPoolExecutor != null) {
			detectPoolExecutor.shutdownNow();
			detectPoolExecutor = null;
		}
		imageRunale = null;
		closeAsrFile();
	}

	/**
	 * runOnUiThread runs releaseAll at once on the main thread and posts it from any other thread,
	 * so callers on any thread can use this method.
	 */
	private void release() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				releaseAll();
			}
		});
	}

	/**
	 * quitSafely lets messages already queued run before the looper ends, and join waits for the
	 * thread. If the wait is interrupted, the references are kept.
	 */
	private void stopBackgroundThread() {
		if (mBackgroundThread != null) {
			mBackgroundThread.quitSafely();
			try {
				mBackgroundThread.join();
				mBackgroundThread = null;
				mBackgroundHandler = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 照片比对回调
	 */
	@Override
	public void faceCompareResult(boolean isFlag, String blurryPic) {
		// Sends code 23 for a true flag and 24 otherwise to handMessage, with the picture value in
		// obj.
		Message msg = new Message();
		msg.what = isFlag ? 23 : 24;
		msg.obj = blurryPic;
		mWeakHandler.sendMessage(msg);
	}

	@Override
	public void faceRemarkResult(boolean isFlag, String blurryPic) {
		// Sends code 28 for a true flag and 29 otherwise, with the picture value in obj.
		Message msg = Message.obtain();
		msg.what = isFlag ? 28 : 29;
		msg.obj = blurryPic;
		mWeakHandler.sendMessage(msg);
	}

	@Override
	public void showDialog(String message) {
		// Stores System.nanoTime in endTime and shows the text as a long toast.
		endTime = System.nanoTime();
		Tools.showToast(this, message, Toast.LENGTH_LONG);
	}

	@Override
	public void toastShow(final String message) {
		// Posts the toast to the UI thread, so worker threads can call this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tools.showToast(SelfServerRecordActivity.this, message, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * 身份证识别成功
	 *
	 */
	@Override
	public void idcardDetectSuccess(boolean isFlag) {
		// Clears the ID card flags, sets the frame callback period back from 500 ms to 2000 ms and
		// advances with NEXT; the result is logged.
		mStartIdcard = false;
		isIdcard = false;
		mIRTC.setVideoTimerPeriod(2000);
		mWeakHandler.sendEmptyMessage(SelfServerRecordPresenter.NEXT);

		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("是否识别成功", "true");
		LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("show_id", "", 0), paramMap);
	}

	@Override
	public void idcardDetectFail(boolean isFlag, final String hint) {
		// The flags and the period reset in both cases. Only a true flag ends the session with a
		// dialog, using the default text when the hint is empty, and logs the failure.
		mStartIdcard = false;
		isIdcard = false;
		mIRTC.setVideoTimerPeriod(2000);
		if (isFlag) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(hint)) {
						showEndAlertDialog("检测到与实名认证信息不符");
					} else {
						showEndAlertDialog(hint);
					}
				}
			});

			HashMap<String, String> paramMap = new HashMap<>();
			paramMap.put("是否识别成功", "false");
			paramMap.put("失败原因","检测到与实名认证信息不符");
			LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("show_id", "", 0), paramMap);
		}
	}

	@Override
	public void refreshNodeList(List<NodeEntity> nodeList) {
		// Updates the step bar. It is hidden when there are no nodes or only one. With ten or more
		// nodes, the scroll jumps to the progress position once eight are finished. With a
		// document open, the document subtitle is reset to its text and to progress 0; otherwise
		// the bottom bar is shown.
		if (nodeList == null || nodeList.size() == 0) {
			mProgressView.setVisibility(View.INVISIBLE);
		} else {
			if (nodeList.size() == 1) {
				mProgressView.setVisibility(View.INVISIBLE);
			} else {
				mProgressView.setVisibility(View.VISIBLE);
				mProgressView.setFinishPercentage(nodeList);
				if(nodeList.size() >= 10){
					mHorizontalScrollView.post(new Runnable() {
						@Override
						public void run() {
							if(mProgressView.getFinishNum() >= 8){
								mHorizontalScrollView.scrollTo(mProgressView.getScroll(), 0);
							}else{
								mHorizontalScrollView.scrollTo(0, 0);
							}
						}
					});
				}
			}
		}

		if (isOpenPDF) {
			resetTTSParams();
			svTTSPdf.scrollTo(0,0);
			mTtsContextPdf.setNewText(pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitleContent);
			Message msg = new Message();
			msg.what = SelfServerRecordPresenter.TTS_PROGRESS;
			msg.obj = "0";
			mWeakHandler.sendMessage(msg);
		} else {
			mLlyBottom.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 录制视频
	 */
	public void startRecord() {
		// A toggle: while the presenter records video, this stops the session; otherwise it only
		// sends the quality info.
		if (mSelfRecordPresenter.isRecordingVideo()) {
			stopRecord();
		} else {
			addQualityExt();
		}
	}


	/**
	 * 停止录制
	 */
	private void stopRecord() {
		// Stops the player, then works on a new thread. After 800 ms it marks success and posts
		// release to the UI thread; after 1000 ms more it posts finish with RESULT_OK and
		// record_result 1000. processStatus becomes "1" before release, so updateQuality reports
		// success.
		MediaPlayerUtil.getMediaPlayer().stop();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mCallbackMsg = "业务办理成功";
						processStatus = "1";
						release();
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish(RESULT_OK, new Intent().putExtra("record_result", 1000));
					}
				});
			}
		}).start();


	}

	/**
	 * 上传进件信息
	 */
	private void addQualityExt() {

		// Sends session data: merchant, serial numbers, product, paragraph and video type, the
		// process's node list as JSON, the interchange list only when it is non-empty, and the
		// room id. The reply is parsed only for its code, and a failure is only logged.
		final HashMap paramMap = new HashMap<>();
		paramMap.put("businessCode", ChatConfig.getMerchantCode(getApplicationContext()));
		paramMap.put("customerSerialNumber", mSerialNumber);
		paramMap.put("customerName", mUserInfo.getName());
		paramMap.put("orderSerialNumber", mOrderNumber);
		paramMap.put("doubleType", "2");
		paramMap.put("productCode", mProCode);
		paramMap.put("applicationChannel", "1");
		paramMap.put("paragraphCode", mParagraphCode);
		paramMap.put("videoSource", "0");
		paramMap.put("videoType", mVideoType + "");
		MsLog.d(TAG, "addQualityExt params " + new Gson().toJson(paramMap));
		List<FlowNodeListVo> nodeList = ProcessManager.getInstance().getProcess().nodeList;
		paramMap.put("flowNodeInfo", new Gson().toJson(nodeList));
		MsLog.d(TAG, "flowNodeInfo=" + new Gson().toJson(paramMap));
		if(sInterchangeBeans != null && sInterchangeBeans.size() > 0){
			paramMap.put("otherInfo", new Gson().toJson(sInterchangeBeans));
		}
		paramMap.put("roomId", mRoomID);
		ApiManager.addQualityExtV3(getApplication(), paramMap, false, new OkHttpUtils.BaseCallback<String>() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject baseJson = new JSONObject(response);
					baseJson.getInt("code");
				} catch (JSONException e) {
					MsLog.e(TAG, "addQualityExt onSuccess:" + e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Exception e) {
				MsLog.e(TAG, "addQualityExt onFailure:" + e.getMessage());
			}
		});
	}

	@Override
	protected void finish(int resultCode, Intent data) {
		// Any record_result other than 1000 logs a zz_end entry, and a missing extra counts as
		// 1005. mIsStop and mIsNormalExit are set even if the activity is already finishing. After
		// that check, a pending background finish is cancelled and the message and style are
		// attached to the result before finish().
		if(data != null && data.getIntExtra("record_result", 1005) != 1000){
			HashMap<String, String> paramMap = new HashMap<>();
			paramMap.put("自动结束", "false");
			LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("zz_end", "", 0), paramMap);
		}
		mIsStop = true;
		mIsNormalExit = true;
		if (isFinishing() || isDestroyed()) {
			return;
		}
		if(finishRecordByBackground != null){
			mWeakHandler.removeCallbacks(finishRecordByBackground);
		}
		if (data != null) {
			data.putExtra("record_msg", mCallbackMsg);
			data.putExtra("style", mStyle);
			setResult(resultCode, data);
		}else{
			setResult(resultCode);
		}
		finish();
	}

	/**
	 * Toggles the view's tag between "volum" and "" and starts ASR recording on every call.
	 */
	public void startRecordASR(View v) {
		if(v.getTag() == null || TextUtils.isEmpty(v.getTag().toString())){
			v.setTag("volum");
		}else{
			v.setTag("");
		}
		mSelfRecordPresenter.recordASR();
	}

	/**
	 * One-shot 6000 ms timer (3000 * 2) that posts code 19 through the ASR service. A TimerTask
	 * cannot be scheduled twice, so stopASRTimer nulls both objects, and startRecordASR calls it
	 * first so that this method builds fresh ones.
	 */
	private void startASRTimer(){
		if(mASRTimer == null){
			mASRTimer = new Timer();
		}
		if(mASRTimerTask == null){
			mASRTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (mASRRunnable != null && mASRService != null && !mASRService.isShutdown()) {
						mASRRunnable.sendResult(19);
						mASRService.execute(mASRRunnable);
					}
				}
			};
		}
		if(mASRTimer != null && mASRTimerTask != null){
			mASRTimer.schedule(mASRTimerTask,3000*2);
		}
	}

    /**
     * 开始录制
     */
    public void start() {
        // Once startRecordSuccess has set startRecordTime, further calls return at once. The
        // bottom bar and presenter recording start on the UI thread.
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
        // Marking recording as started lets onPause and ASR_NEXT act. The quality info is sent,
        // ProcessManager.startProcess begins the node flow, and the first statistics call uses the
        // start time for both ends.
        isStartRecord = true;
        // Both timestamps are taken at the moment success is confirmed. Message MSG_TIME is posted 1 s
        // later and message MSG_UPD_DZ 60 s later through mHandler.
        localRecordingStartTime = System.currentTimeMillis();
        startRecordTime = System.currentTimeMillis();
        addQualityExt();
        mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
        mBottomTtsLayout.setVisibility(View.VISIBLE);
        ProcessManager.getInstance().startProcess();
        updAndStop(false, "" + startRecordTime, "" + startRecordTime);
        mHandler.sendEmptyMessageDelayed(MSG_UPD_DZ, 60000);
    }

    /**
     * Cancels and purges the timer, cancels the task and nulls both, so the next startASRTimer
     * builds new ones.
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
        // Prepares a new capture. The old PCM and WAV are deleted, a fresh PCM stream opens, both
        // timers start now, the peak resets and the silence window becomes 5000 ms. isAudio is set
        // last, so chunks are written only once the stream is open; outside a questionnaire isASR
        // is set as well.
        MsFileUtils.forceDeleteFile(audioPath);
        MsFileUtils.forceDeleteFile(audioWAVPath);
        createAudioFile();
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


    /**
     * Starts an answer capture unless the session is stopped, the node is interrupted or a prompt
     * is still playing. The subtitle is cleared and hidden, the presenter starts recording, and
     * the 6 s ASR timer restarts.
     */
    private void startRecordASR() {
        MsLog.e(TAG, "startRecordASR mIsStop:" + mIsStop + ", mStopCurrentProcess:" + mStopCurrentProcess + ",isPlayTTS:" + isPlayTTS + ",isPlayTTS2:" + MediaPlayerUtil.getMediaPlayer().isPlaying());
        if (mIsStop || mStopCurrentProcess || isPlayTTS) {
            return;
        }
        mTtsContext.setNewText("");
        startRemoteRecordASR();

        mTtsContext.setVisibility(View.INVISIBLE);
        stopASRTimer();
        MsLog.d("ASR识别", "ASR音频采集:" + mASRCollectionTime);
        if (mSelfRecordPresenter != null) {
            mSelfRecordPresenter.recordASR();
            startASRTimer();
        }

    }

    /**
     * Stops writing, closes the PCM stream, and converts it into the answer WAV with the captured
     * sample rate and channel count.
     */
    private void stopRecordAudio() {
        isAudio = false;
        closeAsrFile();
        new PcmToWavUtil(mSampleRate, mChannelCount, 2).copyWaveFile(audioPath, MsFileUtils.getAudioAnswerWavFilePath());
    }



    /**
     * Runs once per audio chunk; read-aloud components are skipped. When the node is interrupted,
     * the capture stops once by posting code 20. Otherwise the peak volume is tracked and each
     * chunk's volume is posted. A quiet stretch longer than the window ends the capture; a loud
     * chunk shortens the window to 1000 ms and restarts it, and a loud chunk more than 4000 ms
     * after the start ends the capture. With threshold 25, silence from t=0 stops just after 5000
     * ms; speech at 800 followed by silence stops just after 1800.
     */
    private void silentDetection(double valueL) {
        if (mSelfRecordPresenter.mComponent !=null && AIUtils.isReadText(mSelfRecordPresenter.mComponent.ccode)){return;}
        //静音检测
        if (mStopCurrentProcess) {
            mIsStopASRRecord = true;
            if (mASRRunnable == null || mASRService == null) {
                return;
            }
            if (isAudio) {
                isAudio = false;
                mIsStopASRRecord = true;
                mASRRunnable.sendResult(20);
                mASRService.execute(mASRRunnable);
            }
            return;
        }
        if(mIsStopASRRecord){return;}
        if (Math.abs(valueL) > mMaxVolume) {
            mMaxVolume = Math.abs(valueL);
        }
        //音量回调
        Message message = new Message();
        message.what = SelfServerRecordPresenter.RESTART_VOLUME;
        message.arg1 = (int) (valueL);
        mWeakHandler.sendMessage(message);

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

                mASRRunnable.sendResult(20);
                mASRService.execute(mASRRunnable);
                return;
            }
            mStopRecordASRTime = 1000;
            mMaxVolume = 0;
            mRecordASRTimer = System.currentTimeMillis();

        }


    }
    /**
     * Asks the presenter to start ASR.
     */
    public void startASR(View view) {
        mSelfRecordPresenter.startASR();
    }

    /**
     * Closes any previous stream, creates the file if it is missing, and opens it for writing from
     * the start, which replaces earlier content. Errors are only printed and the stream may stay
     * null; writeASRFile catches the resulting exception.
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
     * Closes the stream and nulls both it and the file; a close error is logged.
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
        // Marks sharing as off before asking the RTC to close it.
        isSharedScreen = false;
        mIRTC.closeScreenShare();
    }

    /**
     * Shows the full reading time; the MSG_PDF ticks count it down from here.
     */
    private void startCountDownTime() {
        mReadPdfSeconds = mDocReadSeconds;
        mPDfCloseBtn.setText(mReadPdfSeconds + "s");
    }

    @Override
    public void openPdf(File file) {
        // The bottom bars are hidden and the close button stays invisible and unclickable until
        // the end of the document is reached. Message MSG_PDF is posted 1 s later.
        isCountdown = false;
        mPDfCloseBtn.setBackgroundResource(com.pelnerex.ai.commonlib.R.drawable.sdk_rec_btn_enable_true_transport);
        mPDfCloseBtn.setClickable(false);
        mPDfCloseBtn.setVisibility(View.INVISIBLE);
        mLlyBottom.setVisibility(View.INVISIBLE);
        mBottomTtsLayout.setVisibility(View.INVISIBLE);
        mPdfLly.setVisibility(View.VISIBLE);
        startCountDownTime();
        mHandler.sendEmptyMessageDelayed(MSG_PDF, 1000);
        LoadingDialog.getInstance().destory();
        // The file is checked after the layout has switched; a missing or empty file ends the
        // session with record_result 1005.
        if (file == null || !file.exists() || file.length() <= 0) {
            mCallbackMsg = "文档加载失败";
            Tools.showToast(this, "文档加载失败", 0);
            finish(-1, new Intent().putExtra("record_result", 1005));
            return;
        }
        isOpenPDF = true;
        mIsPDFOneCount = false;
        // A document view already freed by releaseAll (null) stops the method here, with the
        // layout already switched.
        if (mPdfView == null) {
            return;
        }
        mPdfRootView.setVisibility(View.VISIBLE);
        initPdfTTSView();
        // A synthetic component and node are built only so the portrait takes its document layout;
        // the document root is then placed below the portrait's original height.
        Node.Component component = new Node.Component();
        Node node = new Node();
        node.nType = 1;
        component.ccode = "YZ000013";
        VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPdfRootView.getLayoutParams();
        layoutParams.topMargin = VirtualPortraitUtil.getInstance().virtualPortraitOriginalHeight;
        mPdfRootView.setLayoutParams(layoutParams);
        try {
            pdfDisplayEffectLogic();
            // A load error ends the session through showEndAlertDialog.
            mPdfView.fromFile(file).defaultPage(0).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable e) {
                    mCallbackMsg = "文档加载失败";
                    showEndAlertDialog(mCallbackMsg);
                }
            }).onLoad(new OnLoadCompleteListener() {
                // After loading, audio mode leaves the play button unwired when
                // tryPlayPdfAudio(17) fails, while subtitle mode speaks the subtitle with type 1.
                // ClickTimeUtil can also skip the wiring.
                @Override
                public void loadComplete(int nbPages) {
                    if (!mediaTTSPlaySubtitle && !mSelfRecordPresenter.tryPlayPdfAudio(17)) {
                        return;
                    }
                    if (mediaTTSPlaySubtitle && pdfMediaNodeComponent != null) {
                        mVoiceType = 0;
                        mSelfRecordPresenter.playTips(pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitle, 1);
                    }
                    MsLog.d("MyTtsTag", "startPdfPlay");
                    if (!ClickTimeUtil.isCanlick()) {
                        return;
                    }
                    ivTTSPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The play button is ignored while a prompt plays without
                            // interruption, and while a pause or resume is in progress. Playing
                            // audio is paused (stopped instead on ZRTC), paused audio resumes, and
                            // otherwise playback starts again from the subtitle or the audio file.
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
                // Every scroll hides the bottom subtitle. The first time the end is reached
                // (offset 1.0), isCountdown is set and the button shows: unlocked with the finish
                // label if the reading time is over, otherwise with the seconds left. A one-page
                // document sets isCountdown on its first scroll event.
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

    /**
     * Applies the document node's display settings. subtitleSwitch 1 shows the subtitle text.
     * broadcastMode 1 hides the play button and 2 shows it as playing. A node without an audio URL
     * hides the button regardless.
     */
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

    /**
     * Resets the elapsed audio time, shows the total as mm:ss and starts PDF_AUDIO_COUNTDOWN 2 s
     * later; a zero duration shows nothing.
     */
    private void showPdfAudioDuration() {
        mPdfAudioProportion = 0;
        if (mSelfRecordPresenter.getPdfAudioDuration() > 0) {
            int times = (int) (mSelfRecordPresenter.getPdfAudioDuration() / 1000);
            int minute = times / 60;
            String strMinute = String.valueOf((minute < 10) ? "0" + minute : minute);
            int second = times % 60;
            String strSecond = String.valueOf((second < 10) ? "0" + second : second);
            mPDfAudioTime.setText(strMinute + ":" + strSecond);
            mWeakHandler.sendEmptyMessageDelayed(SelfServerRecordPresenter.PDF_AUDIO_COUNTDOWN, 2000);
        }
    }

    @Override
    public void openPdf(String filePath) {
        // Only a "pdf" file type is accepted. A missing file is reported but still passed to
        // openPdf(File), which ends the session for it.
        String fileType = MsFileUtils.getFileType(filePath);
        if(!"pdf".equals(fileType)) {
            mCallbackMsg = "格式不支持,请打开pdf文件";
            Tools.showToast(this, fileType + mCallbackMsg, Toast.LENGTH_SHORT);
            return;
        }
        File file = new File(filePath);
        if(!file.exists()) {
            mCallbackMsg = "文件不存在";
            Tools.showToast(this, "文件不存在", Toast.LENGTH_SHORT);
        }
        openPdf(file);
    }

    @Override
    public void closePdf() {
        // Closes the document. The viewed file is logged first, the rounded camera corners are
        // removed, the document views hide, and the user's file fields and the node are cleared.
        // The view is recycled and the bottom bar shows. The flow advances only once
        // tryStopPdfAudio answers, with success or error, and isOpenPDF is cleared there. Later
        // documents default to 3 s of reading unless their node sets a value.
        addShowPdfPoint(mSelfRecordPresenter.getContractFileId());
        // 点击按钮或者返回，都退出pdf
        isDownload = false;
        setTextureViewOutlineProvider(null);

        mAIReNum = 0;
        if (mSelfRecordPresenter == null) {
            return;
        }
        mPDfAudioRoot.setVisibility(View.GONE);
        mPdfLly.setVisibility(View.INVISIBLE);
        if (mUserInfo != null) {
            mUserInfo.setFilePath("");
            mUserInfo.setContractFileId("");
            mUserInfo.setUuid("");
        }
        // 隐藏ai阅读区的TTS区域
        mRlayoutTts.setVisibility(View.GONE);
        ((ViewGroup) ivTTSPlay.getParent()).setVisibility(View.GONE);

        notPdfPlayVideoUrl = false;
        pdfMediaNodeComponent = null;

        mPdfRootView.setVisibility(View.GONE);
        if (mPdfView != null) {
            mPdfView.recycle();
        }
        mLlyBottom.setVisibility(View.VISIBLE);

        mSelfRecordPresenter.tryStopPdfAudio(new OnGeneralListener() {
            public void onSuccess() {
                isOpenPDF = false;
                MsLog.d(TAG, "tryStopPdfAudio， onSuccess.");
                // 结束当前节点去推进下一小节点
                ProcessManager.getInstance().doNextNode(true);
            }

            public void onError(int code, String msg) {
                isOpenPDF = false;
                MsLog.d(TAG, "tryStopPdfAudio， onError:" + code + "," + msg);
                // 结束当前节点去推进下一小节点
                ProcessManager.getInstance().doNextNode(true);
            }
        });

        mDocReadSeconds = 3;
    }

    /**
     * Passing null removes the provider; this method only ever turns clipping on.
     */
    private void setTextureViewOutlineProvider(ViewOutlineProvider outlineProvider) {
        if (mTextureView != null) {
            mTextureView.setOutlineProvider(outlineProvider);
            if (outlineProvider != null) {
                mTextureView.setClipToOutline(true);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The back buttons ask for exit confirmation. The document button closes the document only
        // after its end was reached, and otherwise asks the user to scroll to the last page.
        int id = v.getId();
        if (id == R.id.btn_back || id == R.id.llBack){
            // 弹窗确认数字人停止讲话
            showConfirmDialog(mExitMsg);
        } else if (id == R.id.btn_close_pdf) {
            if (isCountdown) {
                closePdf();
            } else {
                Tools.showToast(SelfServerRecordActivity.this, "请下滑至合同最后一页再点击完成阅读", Toast.LENGTH_SHORT);
            }
        }
    }
    /**
     * Opens signing for a contract node. When no wrapper exists, one is created with the node's
     * role list; it stays until signing completes. A signing already in progress is left alone;
     * otherwise the step bar and bottom views hide and signing starts.
     */
    public void showSignatureDialog(Node.Component reportC1) {
        MsxfChatSignatureV3Self.titleHeight = mVpTitle.getHeight();

        isSignature = true;
        if (mMsxfChatSignatureWrapper == null) {
            mMsxfChatSignatureWrapper = new MsxfChatSignatureWrapperSelf<>(SelfServerRecordActivity.this,
                    getSignatureDialogLayout(), reportC1.periodData.contractSignNodeDetail.contractSignRoleList);

            mMsxfChatSignatureWrapper.setOnSignListener(new MsxfChatSignatureWrapperSelf.OnSignListener<PeriodData.ContractSignNodeDetail.ContractSignRole>() {
                // Signing done. Releasing the wrapper is posted, so the isAllSigned check below
                // still reads the live wrapper. When the document is both signed and shown and all
                // roles have signed, the signed contract is downloaded with downCA(2); otherwise
                // code 22 ends signing and advances. The layout returns to portrait, and the
                // portrait view is restored 100 ms later.
                @Override
                public void onSignComplete() {
                    isSignature = false;
                    mWeakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMsxfChatSignatureWrapper != null) {
                                mMsxfChatSignatureWrapper.release();
                                mMsxfChatSignatureWrapper = null;
                                findViewById(getSignatureDialogLayout()).setVisibility(View.GONE);
                            }
                        }
                    });

                    if (1 == reportC1.periodData.contractSignNodeDetail.documentSign
                            && 1 == reportC1.periodData.contractSignNodeDetail.documentShow
                            && mMsxfChatSignatureWrapper.isAllSigned()) {

                        LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "签字合同加载中，请耐心等待");
                        mSelfRecordPresenter.downCA(2);
                    } else {
                        mWeakHandler.sendEmptyMessage(22);
                    }

                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);
                    // 自动解除全屏
                    UIAction.setPortrait(SelfServerRecordActivity.this);

                    mTextureView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestory) {
                                VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                            }
                        }
                    }, 100);
                }

                // One role confirmed: its role number and signature are stored, the presenter is
                // asked for OCR, and the layout returns to portrait.
                @Override
                public void onSingleRoleConfirm(PeriodData.ContractSignNodeDetail.ContractSignRole role, Bitmap signatureBitmap) {
                    // 上传签字，拿ocr数据，上传报告
                    addSignPoint(signatureBitmap);
                    mUserInfo.setCurrSignRoleNum(role.roleNum);
                    mUserInfo.setSignatureBitmap(signatureBitmap);
                    LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "合同生成中，请耐心等待");
                    mSelfRecordPresenter.ocr();

                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);

                    // 自动解除全屏
                    UIAction.setPortrait(SelfServerRecordActivity.this);

                    mTextureView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestory) {
                                findViewById(getSignatureDialogLayout()).setVisibility(View.GONE);
                                VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                            }
                        }
                    }, 100);
                }

                // A cancelled role still triggers OCR, with a null signature.
                @Override
                public void onSingleRoleCancel(PeriodData.ContractSignNodeDetail.ContractSignRole role) {
                    isSignature = false;
                    mUserInfo.setCurrSignRoleNum(role.roleNum);
                    mUserInfo.setSignatureBitmap(null);
                    LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "");
                    mSelfRecordPresenter.ocr();

                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);
                    // 自动解除全屏
                    UIAction.setPortrait(SelfServerRecordActivity.this);

                    mTextureView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestory ) {
                                VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                            }
                        }
                    }, 100);
                }

                // Landscape signing hides the title, and 100 ms later the bottom bar, and moves
                // the portrait to the left.
                @Override
                public void onSwitchLandscape() {
                    UIAction.setLandscape(SelfServerRecordActivity.this);
                    // 隐藏头部讲话区域
                    mVpTitle.setVisibility(View.GONE);
                    mTextureView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestory) {
                                mLlyBottom.setVisibility(View.GONE);
                                VirtualPortraitUtil.getInstance().initVirtualPortraitLayoutOnLeft();
                            }
                        }
                    }, 100);

                }
            });
        }
        if (mMsxfChatSignatureWrapper.isSigning()) {
            return;
        }

        mProgressView.setVisibility(View.INVISIBLE);
        mBottomTtsLayout.setVisibility(View.INVISIBLE);
        mLlyBottom.setVisibility(View.GONE);

        mMsxfChatSignatureWrapper.startSign(false);
    }

    protected int getSignatureDialogLayout() {
        return com.pelnerex.ai.commonlib.R.id.signature_root_view;
    }

    /**
     * Builds the risk transcription fragment once, with the highlighted board tips and the risk
     * text, then adds it to its container unless it is already added.
     */
    private void showRiskFacsimileDialog(Node.Component reportCT) {
        if (mRiskFacsimileFragment == null) {
            String tips = getHandledTransBoardTips(reportCT.periodData.contractSignNodeDetail.transBoardTips);
            mRiskFacsimileFragment = RiskFacsimileFragment.getRiskFacsimileFragment(false, TextUtils.isEmpty(tips) ? "" :
                    Html.fromHtml(tips), reportCT.periodData.contractSignNodeDetail.riskTips);
            mRiskFacsimileFragment.setOnUserOperationListener(new RiskFacsimileFragment.OnUserOperationListener() {
                // Each confirmed character is sent with the risk text set as the standard source.
                @Override
                public void onSingleWordConfirm(CharSequence originalText, int currentIndex, Bitmap bitmap) {
                    LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "");
                    mSelfRecordPresenter.getCurrProcessInfo().setStandardSource(reportCT.periodData.contractSignNodeDetail.riskTips);
                    mSelfRecordPresenter.requestRiskTranscription(originalText, currentIndex, bitmap);
                }

                @Override
                public void onRiskFacsimileReset() {
                    RecordingDialog.getInstance().showDialog(SelfServerRecordActivity.this, false,
                            "温馨提示", "确定要重置抄录内容吗？重置后，将清空抄录内容，重新抄录", "确认", "取消",
                            false, new RecordingDialog.onRecordClickListener() {
                                @Override
                                public void OnConfirmListener() {
                                    mRiskFacsimileFragment.reset();
                                }

                                @Override
                                public void OnCancelListener() {
                                }
                            });
                }

                // The role number comes from the first signing role when that role has one, and
                // otherwise from the node's role.
                @Override
                public void onRiskFacsimileSubmit() {
                    LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "");
                    String roleNum = "";
                    if (reportCT.periodData.contractSignNodeDetail.contractSignRoleList != null && reportCT.periodData.contractSignNodeDetail.contractSignRoleList.size() > 0) {
                        PeriodData.ContractSignNodeDetail.ContractSignRole contractSignRole = reportCT.periodData.contractSignNodeDetail.contractSignRoleList.get(0);
                        if (contractSignRole != null && !TextUtils.isEmpty(contractSignRole.roleNum)) {
                            roleNum = contractSignRole.roleNum;
                        }
                    }
                    roleNum = !TextUtils.isEmpty(roleNum)? roleNum : reportCT.periodData.role;
                    mSelfRecordPresenter.requestRiskCommit(roleNum, reportCT.periodData.contractSignNodeDetail.contractFileId);
                }
            });
        }

        if (mRiskFacsimileFragment.isAdded()) {
            return;
        }

        mProgressView.setVisibility(View.INVISIBLE);
        mBottomTtsLayout.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().beginTransaction().add(R.id.flRiskFacsimile, mRiskFacsimileFragment).commitAllowingStateLoss();
    }

    /**
     * Removes the fragment and forgets it; does nothing when there is none.
     */
    private void releaseRiskFacsimileDialog() {
        if (mRiskFacsimileFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mRiskFacsimileFragment).commitAllowingStateLoss();
            mRiskFacsimileFragment = null;
        }
    }

    /**
     * Wraps text between << and >> in the highlight font tag and all other text in the normal font
     * tag, dropping the markers; "A<<B>>C" becomes normal A, highlighted B, normal C. Text that
     * holds a marker but no complete pair is wrapped whole in the normal tag, and empty input
     * gives "".
     */
    private String getHandledTransBoardTips(String transBoardTips) {
        if (TextUtils.isEmpty(transBoardTips)) return "";

        StringBuilder sb = new StringBuilder();
        if (transBoardTips.contains("<<") || transBoardTips.contains(">>")) {
            String regex = "<<.*?>>";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(transBoardTips);
            int lastEnd = 0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                String regexStr = matcher.group().replaceAll("<<", "").replaceAll(">>", "");
                if (start > lastEnd) {
                    String str = transBoardTips.substring(lastEnd, start);
                    sb.append("<font color='#323233'>").append(str).append("</font>");
                }
                sb.append("<font color='#176CFF'>").append(regexStr).append("</font>");
                lastEnd = end;
            }

            if (lastEnd < transBoardTips.length()) {
                sb.append("<font color='#323233'>").append(transBoardTips.substring(lastEnd)).append("</font>");
            }
        } else {
            sb.append("<font color='#323233'>").append(transBoardTips).append("</font>");
        }
        return sb.toString();
    }

    /**
     * Clears the scroll state shared by both subtitles; the next height report rebuilds it.
     */
    private void resetTTSParams() {
        mTotalProportion = 0L;
        mProportion = 0L;
        currTTSScale = 0L;
        ttsHeight = 0;
        isRealTTSHeight = false;
    }

    /**
     * Routes progress. With a document open it goes to the document subtitle, except in audio mode
     * (broadcastMode 2) or while interrupted. Otherwise the main subtitle advances and scrolls the
     * same way setTTSProgressPdf does.
     */
    private void setTTSProgress(final float progress) {
        if (isOpenPDF) {
            if (pdfMediaNodeComponent != null && pdfMediaNodeComponent.periodData.mediaNodeDetail.broadcastMode != 2 && !mStopCurrentProcess) {
                setTTSProgressPdf(progress);
            }
        } else {
            mTtsContext.setProgress(progress);
            if (isRealTTSHeight && progress > currTTSScale) {
                final int toScrollY =
                        Math.round(Float.parseFloat(ttsHeight + "") * ((progress - currTTSScale + mTotalProportion)));
                if (toScrollY > 0) {
                    svTTS.smoothScrollTo(0, toScrollY);
                }
            }
        }
    }

    /**
     * The measurement runs on the single worker, and is skipped after teardown.
     */
    private void setTTSHeight() {
        if (mTTSRunnable != null && mTTSService != null) {
            mTTSService.execute(mTTSRunnable);
        }
    }

    private void setTTSPdfHeight() {
        if (mTTSRunnablePdf != null && mTTSService != null) {
            mTTSService.execute(mTTSRunnablePdf);
        }
    }

    /**
     * Registers the node callbacks with ProcessManager. Each callback handles one node kind and
     * either waits for a user or AI result or calls doNextNode at once. It also bridges remote TTS
     * playback to startPlayTTS and stopPlayTTS, and the questionnaire's onComplete calls this
     * method again.
     */
    private void setListener() {
        ProcessManager.getInstance().setProcessCallback(new ProcessCallback() {


            @Override
            public void broadcastTTS(String path, Node.Component component, Node node) {
                // Plays a TTS node; ignored once stopped. A text with no preloaded entry ends with
                // a re-download dialog. The subtitle, answer views, length fields and scroll state
                // reset before the new text is set, and playTTS fetches the audio.
                if (mIsStop) {
                    return;
                }

                if ((null != component) && (null != node)) {
                    if (mSelfRecordPresenter == null) return;

                    String content = component.periodData.ttsNodeDetail.content;
                    TTSContent ttsContent = TTSBean2.getInstance(SelfServerRecordActivity.this).getTtsContentMap().get(content);
                    if (ttsContent == null) {
                        showReDownDialog("获取流程节点失败");
                        return;
                    }
                    VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                    isPlayFailTTS = false;

                    mVoiceType = 0;
                    mTTSFileLength = 0;
                    mTTSDuration = 0;
                    svTTS.scrollTo(0, 0);
                    mRlyANS.setVisibility(View.GONE);

                    mVoiceLineView.setVisibility(View.GONE);
                    mTvAnsTitle.setVisibility(View.GONE);
                    mRlyVolume.setVisibility(View.GONE);
                    mBottomTtsLayout.setVisibility(View.VISIBLE);
                    svTTS.setVisibility(View.VISIBLE);
                    resetTTSParams();
                    mTtsContext.setVisibility(View.VISIBLE);
                    Message message = new Message();
                    message.what = SelfServerRecordPresenter.TTS_PROGRESS;
                    message.obj = "0";
                    mWeakHandler.sendMessage(message);
                    mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                    mTextTitle.setText(node.nname);
                    mImgCount.clearAnimation();
                    isRealTTSHeight = false;
                    // The path is stored on the component before setProcessInfo receives it.
                    component.path = path;  //setPath
                    mSelfRecordPresenter.setProcessInfo(component, node);
                    mTtsContextPdf.setNewText(component.periodData.ttsNodeDetail.screenContent);
                    mTtsPlayStartTime = Tools.getDateTime();
                    playTTS(component);
                }
            }

            @Override
            public void broadcastTTSAndAnswer(String path, Node.Component component, Node node) {
                // This variant and the next only set the text and play the given path directly.
                mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                mTextTitle.setText(node.nname);
                MediaPlayerUtil.getMediaPlayer().playTTS(path);
            }

            @Override
            public void broadcastTTSAndWord(String path, Node.Component component, Node node) {
                mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                mTextTitle.setText(node.nname);
                MediaPlayerUtil.getMediaPlayer().playTTS(path);
            }

            @Override
            public void showASRService(Node.Component component, Node node) {
                // ASR node: shows the default answer text, starts the countdown, posts code 15
                // through runScheduledService, stores the node, and starts capture with the retry
                // count cleared.
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                mAsrProcess = true;
                String defaultText = component.periodData.asrNodeDetail.defaultText;
                mTtsAnswer.setText(defaultText);
                startCountDownAnimation();
                runScheduledService(15, 0, "", 0, 0);
                mSelfRecordPresenter.setProcessInfo(component, node);
                mAIReNum = 0;
                startRecordASR();
            }


            // This callback and several below advance at once without doing any work for their
            // node.
            @Override
            public void showOCRService(Node.Component component, Node node) {

                    ProcessManager.getInstance().doNextNode(true);

            }

            @Override
            public void showOCRBusService(Node.Component component, Node node) {
                Tools.showToast(SelfServerRecordActivity.this, "营业执照OCR对比", Toast.LENGTH_LONG);
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void showIDCardFront(Node.Component component, Node node) {
                // ID card nodes speed the frame callback up to every 500 ms while detection runs;
                // the result callbacks set it back to 2000.
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                mBottomTtsLayout.setVisibility(View.INVISIBLE);
                mSelfRecordPresenter.setProcessInfo(component, node);
                mStartIdcard = true;
                isIdcard = true;
                MsLog.d(TAG, "showIDCardFront");
                mIRTC.setVideoTimerPeriod(500);
                mSelfRecordPresenter.idcardDetect(false);
            }

            @Override
            public void showIDCardBack(Node.Component component, Node node) {
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                mBottomTtsLayout.setVisibility(View.INVISIBLE);
                mSelfRecordPresenter.setProcessInfo(component, node);
                mStartIdcard = true;
                isIdcard = true;
                MsLog.d(TAG, "showIDCardBack");
                mIRTC.setVideoTimerPeriod(500);
                mSelfRecordPresenter.idcardDetect(true);
            }

            @Override
            public void checkTouchLight(Node.Component component, Node node) {
                    ProcessManager.getInstance().doNextNode(true);

            }

            @Override
            public void checkSignAction(Node.Component component, Node node) {
                    ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void contrastFace(Node.Component component, Node node) {
                    ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void checkRemark(Node.Component component, Node node) {
                    ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void frameDetection(Node.Component component, Node node) {
                    ProcessManager.getInstance().doNextNode(true);

            }

            @Override
            public void showContract(Node.Component component, Node node) {
                // Media node: type 11 opens an image viewer. Otherwise a document needs a URL, a
                // file id and a name, or the session ends. A valid document becomes
                // pdfMediaNodeComponent, its reading time is taken, and its download starts.
                if (mUserInfo != null) {
                    mUserInfo.setContractFileId("");
                }
                mSelfRecordPresenter.setProcessInfo(component, node);

                if (component.periodData.mediaNodeDetail.mediaType == 11) {
                    VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                    showViewPagerPic(component.periodData.mediaNodeDetail.fileList);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed()) {
                                LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "文档加载中…");
                            }
                        }
                    });

                    if (TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileUrl)) {
                        mCallbackMsg = "文档加载失败";
                        showEndAlertDialog(mCallbackMsg);
                    } else if (TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileId) || TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileName)) {
                        mCallbackMsg = "文档加载失败";
                        showEndAlertDialog(mCallbackMsg);
                    } else {
                        pdfMediaNodeComponent = component;
                        mSelfRecordPresenter.setPdfDownloadState(1);
                        mDocReadSeconds = component.periodData.mediaNodeDetail.docReadSeconds;
                        downloadPriviewFile(component.periodData.mediaNodeDetail.fileName);
                        mediaTTSPlaySubtitle = false;

                        //服务报配置音频模式
                        if (component.periodData != null && component.periodData.qualityType == 3 && component.periodData.mediaNodeDetail != null) {
                            // Audio mode is set up only for qualityType 3. With isBroadCast 0,
                            // broadcastMode 2 downloads audio when a URL exists and otherwise
                            // marks that there is none, while broadcastMode 1 needs nothing. With
                            // any other isBroadCast, broadcastMode 1 speaks the subtitle (state
                            // 3), and every other mode downloads audio or marks that there is
                            // none.
                            if (component.periodData.mediaNodeDetail.isBroadCast == 0) {
                                if (component.periodData.mediaNodeDetail.broadcastMode == 1) {
                                    //字幕
                                } else if (component.periodData.mediaNodeDetail.broadcastMode == 2) {
                                    //音频
                                    if (!TextUtils.isEmpty(component.periodData.mediaNodeDetail.videoUrl)) {
                                        //有音频请求
                                        mSelfRecordPresenter.setPdfAudioDownloadState(1);
                                        mSelfRecordPresenter.downloadPdfAudio(component.periodData.mediaNodeDetail.videoFileId);
                                    } else {
                                        //没有相应的音频下载资源
                                        notPdfPlayVideoUrl = true;
                                        mSelfRecordPresenter.setPdfAudioDownloadState(0);
                                    }
                                }
                            } else {
                                if (component.periodData.mediaNodeDetail.broadcastMode == 1) {
                                    //字幕
                                    mediaTTSPlaySubtitle = true;
                                    mSelfRecordPresenter.setPdfAudioDownloadState(3);
                                } else {
                                    //音频
                                    if (!TextUtils.isEmpty(component.periodData.mediaNodeDetail.videoUrl)) {
                                        //有音频请求
                                        mSelfRecordPresenter.setPdfAudioDownloadState(1);
                                        mSelfRecordPresenter.downloadPdfAudio(component.periodData.mediaNodeDetail.videoFileId);
                                    } else {
                                        //没有相应的音频下载资源
                                        notPdfPlayVideoUrl = true;
                                        mSelfRecordPresenter.setPdfAudioDownloadState(0);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void signName(Node.Component component, Node node) {
                mSelfRecordPresenter.setProcessInfo(component, node);

            }

            @Override
            public void downCAFile(Node.Component component, Node node) {
                mSelfRecordPresenter.setProcessInfo(component, node);
                mSelfRecordPresenter.downCA(1);
            }

            @Override
            public void signCustomName(Node.Component component, Node node) {
                //本地查询当前节点的签名状态
                if (mMsxfChatSignatureWrapper != null && mMsxfChatSignatureWrapper.isSigning()) {
                    //正在签名中
                    return;
                }
                // A signContent of 2 opens risk transcription when risk text exists. Any value
                // other than 1, or 2 without risk text, advances. For 1, documentSign 1 without a
                // contract id ends the session; otherwise the first role with c_signState 0 opens
                // signing, and when there is no such role, or no roles at all, the flow advances.
                if (1 != component.periodData.contractSignNodeDetail.signContent) {
                    if (2 == component.periodData.contractSignNodeDetail.signContent) { //风险摹本节点
                        if (TextUtils.isEmpty(component.periodData.contractSignNodeDetail.riskTips)) {
                            mWeakHandler.sendEmptyMessage(SelfServerRecordPresenter.NEXT);
                        } else { //有风险摹本
                            //存储信息
                            mSelfRecordPresenter.setProcessInfo(component, node);
                            showRiskFacsimileDialog(component);
                            VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                        }
                    } else {
                        mWeakHandler.sendEmptyMessage(SelfServerRecordPresenter.NEXT);
                    }
                } else if (component.periodData.contractSignNodeDetail.documentSign == 1
                        && TextUtils.isEmpty(component.periodData.contractSignNodeDetail.contractFileId)) {
                    mCallbackMsg = "文件不存在";
                    showEndAlertDialog(mCallbackMsg);
                } else {
                    if (component.periodData.contractSignNodeDetail.contractSignRoleList != null && component.periodData.contractSignNodeDetail.contractSignRoleList.size() > 0) {
                        for (PeriodData.ContractSignNodeDetail.ContractSignRole contractSignRole : component.periodData.contractSignNodeDetail.contractSignRoleList) {
                            //只要有一个角色的c_signState是0 就开启当前签名
                            if (contractSignRole.c_signState == 0) {
                                if (mSelfRecordPresenter != null) {
                                    //存储信息
                                    mSelfRecordPresenter.setProcessInfo(component, node);
                                    mUserInfo.setUuid(UUID.randomUUID().toString());
                                    showSignatureDialog(component);
                                    VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                                }
                                return;
                            }
                        }
                        mWeakHandler.sendEmptyMessage(SelfServerRecordPresenter.NEXT);
                    } else {
                        mWeakHandler.sendEmptyMessage(SelfServerRecordPresenter.NEXT);
                    }
                }

            }


            @Override
            public void showQuestion(Node.Component component, Node node) {

                // Fetches a random paper for the questionnaire node. setProcessInfo at the end
                // runs right away, before the response arrives.
                LoadingDialog.getInstance().showDialog(SelfServerRecordActivity.this, "");
                node.paper.customerSerialNumber = mSerialNumber;
                ApiManager.randomSelectQuestion(SelfServerRecordActivity.this, new Gson().toJson(node.paper), new OkHttpUtils.BaseCallback<QAData>() {
                    @Override
                    public void onSuccess(QAData paperResponseBean) {
                        LoadingDialog.getInstance().destory();
                        if (paperResponseBean != null && paperResponseBean.code.equals("200") && paperResponseBean.data != null) {
                            if (paperResponseBean.data.questions != null) {
                                //questionContent以"["开头时去掉其中的"["
                                for (QA questions : paperResponseBean.data.questions) {
                                    // String.replace removes every "[" in such a question, not
                                    // only the leading one.
                                    if (questions.questionContent.startsWith("[")) {
                                        questions.questionContent = questions.questionContent.replace("[", "");
                                    }
                                }
                                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, node);
                                initQAView(paperResponseBean.data, node.paper);
                                return;
                            }
                        }
                        showEndAlertDialog("获取题库信息失败");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        LoadingDialog.getInstance().destory();
                        showEndAlertDialog("获取题库信息失败");
                    }
                });
                mSelfRecordPresenter.setProcessInfo(component, node);

            }


            // Refreshes the step bar whenever a node changes state.
            @Override
            public void stateChange(Node.Component component, boolean isMainProcess) {
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.getNodeList();
                }
            }

            @Override
            public void readText(Node.Component component, Node node) {
                // Read-aloud node: the node goes to the helper and sound collection starts;
                // missing detail ends the session.
                mSelfRecordPresenter.setProcessInfo(component, node);
                mBottomTtsLayout.setVisibility(View.GONE);
                if (component != null && component.periodData != null && component.periodData.readNodeDetail != null) {
                    mReadTextHelper.setReadNodeDetail(component, component.periodData.readNodeDetail);
                    mReadTextHelper.startCollectSound();
                } else {
                    showEndAlertDialog("朗读环节配置错误");
                }
            }

            @Override
            public void infoCollect(Node.Component component, Node node) {  //用户信息采集
                // Info collection: the helper takes frames from mPreViewBitmap passed through
                // zoomImg with 1280 x 720. When it is done, the collected image is attached to the
                // log with result 1, and the flow advances.
                mSelfRecordPresenter.setProcessInfo(component, node);
                mBottomTtsLayout.setVisibility(View.GONE);
                mLlyBottom.setVisibility(View.GONE);
                if (component != null && component.periodData != null && component.periodData.infoNodeDetail != null) {
                    CollectInfoHelper collectInfoHelper = new CollectInfoHelper(SelfServerRecordActivity.this, (FrameLayout) findViewById(R.id.fl_collect_info));
                    collectInfoHelper.setCallBack(new CollectInfoHelper.CollectInfoCallBack() {
                        @Override
                        public Bitmap getBitmap() {
                            if (mPreViewBitmap != null && mSelfRecordPresenter != null) {
                                return mSelfRecordPresenter.zoomImg(mPreViewBitmap, 1280, 720);
                            }
                            return null;
                        }

                        @Override
                        public void doneCollectInfo(boolean isFindPerson) {
                            if (mSelfRecordPresenter != null) {
                                //添加log
                                ProcessInfo info = mSelfRecordPresenter.getCurrProcessInfo();
                                info.setFixEndTime(Tools.getDateTime());
                                List<AiLogRes> listRes = new ArrayList<>();
                                AiLogRes aiLogRes = new AiLogRes();
                                aiLogRes.bitmap = MsBitmapUtils.getDiskBitmap(collectInfoHelper.getMaxValueImgPath());
                                listRes.add(aiLogRes);
                                info.attachments = listRes;
                                info.setResult(1);
                                mSelfRecordPresenter.setProcessInfo(info);
                                mSelfRecordPresenter.addAILog();
                                mLlyBottom.setVisibility(View.VISIBLE);
                                ProcessManager.getInstance().doNextNode(true);
                            }
                        }
                    });
                    collectInfoHelper.setInfoDetail(component, component.periodData.infoNodeDetail);
                    collectInfoHelper.startCollect();
                } else {
                    showEndAlertDialog("信息采集环节配置错误");
                }

            }

            @Override
            public void finishNode(Node.Component component, Node node) {
                //node结束时手动打点
                HashMap<String, String> hashMap = new HashMap<>();
                // Marks the video at the node's end with its offset in ms from the local recording
                // start, plus the node name and pass or fail; status 2 counts as pass.
                hashMap.put("fixLocation", "" + (System.currentTimeMillis() - localRecordingStartTime));
                hashMap.put("localRecordingStartTime", "" + localRecordingStartTime);
                hashMap.put("fixRemark", node.nname + (node.status == 2 ? "通过" : "失败"));
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.startVideoMark(hashMap);
                }
            }

            @Override
            public void finish() {
                // Flow finished. The step bar refreshes, the session is marked finished so
                // restarts are ignored, and startRecord stops recording if the presenter is
                // recording.
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.getNodeList();
                }

                mIsFinish = true;
                startRecord();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("自动结束", "true");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("zz_end", "", 0), hashMap);
            }

            // Index errors in the flow end the session on the UI thread.
            @Override
            public void finishIndexOutOfBoundsException() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCallbackMsg = "流程异常";
                        showEndAlertDialog(mCallbackMsg);
                    }
                });

            }

            // A workStatus of 0 enables global AI; any other value disables it.
            @Override
            public void pauseGlobal(int workStatus) {
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.setGlobalAIEnabled(workStatus == 0);
                }
            }
        });
        //设置远程TTS播放监听
        QuestionTTSUtils.getInstance(this).setOnRemotePlayTTSListener(new QuestionTTSUtils.OnRemotePlayTTSListener() {
            // Remote TTS events map onto the local handlers; the empty file name keeps
            // startPlayTTS from posting MSG_TEXT.
            @Override
            public void onStartPlay(int length) {
                startPlayTTS(length, "");
            }

            @Override
            public void onStopPlay() {
                stopPlayTTS();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 播放TTS
     */
    private void playTTS(Node.Component component) {
        // Sets the interrupt marker to 1, then asks the presenter to download the node audio.
        MediaPlayerUtil.getMediaPlayer().setIsInterrupt(1);
        mSelfRecordPresenter.downTTS();
    }

    /**
     * Advances unless a document, ID card, download or signature is in progress, or the session
     * has stopped.
     */
    private void nextNode() {
        MsLog.d(TAG, "播放TTS完成 开始nextNode， isOpenPDF:" + isOpenPDF + ",isASR:" + isASR + ",isIdcard:" + isIdcard
                + ",isDownload:" + isDownload + ",mIsStop:" + mIsStop + ",isSignature:" + isSignature);
        if (isOpenPDF || isIdcard || isDownload || isSignature) return;
        MsLog.d(TAG, "播放TTS完成 mIsStop:" + mIsStop);
        if (!mIsStop) ProcessManager.getInstance().doNextNode(true);
    }

    /**
     * Two-button dialog: confirm starts recording on success and otherwise finishes with 1005, and
     * cancel finishes with no data. A failure releases at once.
     */
    private void showAlertDialog(final boolean isSucc, String msg) {
        if (isFinishing()) {
            return;
        }
        RecordingDialog.getInstance().showDialog(this, false, "试音成功", msg, "确定", "取消", false, new RecordingDialog.onRecordClickListener() {
            @Override
            public void OnConfirmListener() {
                if (isSucc) startRecord();
                else finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
            }

            @Override
            public void OnCancelListener() {
                finish(RESULT_OK, null);
            }
        });
        if(!isSucc) {
            release();
        }
    }

    /**
     * Ends the session with a message. The cause is logged and the failure codes are set even when
     * a dialog is already showing; in that case nothing more happens. When remote service is
     * allowed, a two-button dialog counts down from 5 and finishes with 1005 after five one-second
     * ticks. Otherwise a one-button dialog appears and release runs right away.
     */
    private void showEndAlertDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        mSelfRecordPresenter.logFailCause(msg); // 打印失败原因
        mOrderCommitStatusCode = "4";  mOrderStatus = "2";
        if (RecordingDialog.getInstance().isShowing()) {
            return;
        }
        mCallbackMsg = msg;
        if (SelfToRemoteUtil.getInstance().isAbleToRemote()) { // 是否允许自动转人工
            RecordingDialog.getInstance().showDialog(this, false, "温馨提示", msg, "转人工服务", "结束办理", false, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("自助转人工原因", msg);
                    map.put("点击自助转人工确定后", "true");
                    map.put("自助转人工的节点", ProcessManager.getInstance().getCurrentNodeName());
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), map);
                    SelfToRemoteUtil.getInstance().setTurnName(ProcessManager.getInstance().getCurrentNodeName());
                    isFinishSelfToRemote = true;
                    finish(RESULT_SELF_TO_REMOTE, new Intent());
                }

                @Override
                public void OnCancelListener() {
                    finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
                }
            });
            // 自动倒计时
            mToRemoteCountdown = 5;
            RecordingDialog.getInstance().getBt_cancel().setText("结束办理("+mToRemoteCountdown+")");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tick first checks that the dialog is still showing; a dismissed dialog
                    // ends the countdown.
                    if (RecordingDialog.getInstance().isShowing() && RecordingDialog.getInstance().getBt_cancel() != null) {
                        mToRemoteCountdown--;
                        if (mToRemoteCountdown > 0) {
                            RecordingDialog.getInstance().getBt_cancel().setText("结束办理("+mToRemoteCountdown+")");
                            mWeakHandler.postDelayed(this, 1000);
                        } else {
                            finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
                        }
                    }
                }
            }, 1000);
        } else {
            RecordingDialog.getInstance().showDialog(this, true, "温馨提示", msg, "确定", null, false, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
                }
                @Override
                public void OnCancelListener() { }
            });
            release();
        }
    }

    /**
     * Confirm logs the user's exit and finishes with record_result 1008; the leave log is written
     * after finish is requested.
     */
    private void showConfirmDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        RecordingDialog.getInstance().showDialog(this, false, "结束确认", msg, "确定", "取消", false, new RecordingDialog.onRecordClickListener() {
            @Override
            public void OnConfirmListener() {
                mSelfRecordPresenter.logFailCause("用户主动退出"); // 打印失败原因
                mCallbackMsg = "用户取消办理";
                finish(RESULT_OK, new Intent().putExtra("record_result", 1008));

                HashMap<String, String> map = new HashMap<>();
                map.put("点击离开按钮，退出房间", "true");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("leave_midway", "", 0), map);
            }
            @Override
            public void OnCancelListener() { }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and opens the exit confirmation; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 屏蔽返回键
            showConfirmDialog(mExitMsg);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletes any cached folder for this file name, then downloads through downCA(1).
     */
    private void downloadPriviewFile(String url){
        MsFileUtils.forceDeleteFile(MsFileUtils.getPdfFolderName(url));
        mSelfRecordPresenter.downCA(1);
    }

    /**
     * Runs on the UI thread: sets the result and reason on the current process info and logs it.
     */
    private void addPdfLog(int result, String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSelfRecordPresenter!= null ) {
                    ProcessInfo mProcessInfo = mSelfRecordPresenter.getCurrProcessInfo();
                    if (mProcessInfo != null) {
                        mProcessInfo.setResult(result);
                        mProcessInfo.setFailReason(reason);
                        mSelfRecordPresenter.setProcessInfo(mProcessInfo);
                    }
                    mSelfRecordPresenter.addAILog();
                }
            }
        });
    }

    @Override
    public void runScheduledService(int what, int arg1, String obj, int arg2, int delayTime) {
        // Failure-type codes copy their text into mCallbackMsg (SHOW_MASK_VIEW does so only when
        // the color is not green) before the message is posted after the given delay in ms.
        switch (what) {
            case SelfServerRecordPresenter.SHOW_MASK_VIEW:
                if (arg1 != Color.GREEN) mCallbackMsg = obj;
                break;
            case SelfServerRecordPresenter.BUSINESS_FAILD:
            case SelfServerRecordPresenter.API_ERROR_END:
            case SelfServerRecordPresenter.REMARK_CODE_ERROE:
                mCallbackMsg = obj;
                break;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (mWeakHandler != null) mWeakHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * Same as runScheduledService.
     */
    public void runScheduledUIService(int what, int arg1, String obj, int arg2, int delayTime) {
        runScheduledService(what, arg1, obj, arg2, delayTime);
    }

    /**
     * Appends and flushes each chunk; a null or closed stream only logs the error.
     */
    private void writeASRFile(byte[] data) {
        try {
            mAudioFOS.write(data); mAudioFOS.flush();
        } catch (Exception e) {
            MsLog.e(TAG, "采集ASR音频失败："+e.getMessage());
        }
    }

    /**
     * Central dispatcher for mWeakHandler. Once mIsStop is set, every code except 34 is dropped.
     */
    private void handMessage(Message msg) {
        if (mIsStop && msg.what != 34) {
            return;
        }
        switch (msg.what) {
            // arg2 chooses the mask mode. 1 shows the frame. 2 shows a result and removes click
            // handling. 5 and 6 split obj on "##" into the shown tips and a spoken tip of type 18,
            // which restarts ID capture when it ends. 3 and 4 show a result and restart capture 2
            // s later unless it timed out. 7 shows upload mode.
            case SelfServerRecordPresenter.SHOW_MASK_VIEW:
                mMaskView.setVisibility(View.VISIBLE);
                if (msg.arg2 == 1) {
                    mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a")
                            , -1, mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
                } else if (msg.arg2 == 2) {
                    mMaskView.showRectResult(3, msg.arg1, true, mMVImgWH, mMVImgWH, msg.obj.toString()
                            , -1, mMaskView.getTextSize(), mMVTextTop);
                    mMaskView.setOnClickListener(null);
                } else if (msg.arg2 == 5 || msg.arg2 == 6) {
                    // obj must contain "##"; without a second part, strings[1] throws
                    // ArrayIndexOutOfBoundsException.
                    String[] strings = msg.obj.toString().split("##");
                    String tips = strings[0];
                    String localTips = strings[1];
                    mMaskView.showRectResult(msg.arg2 == 5, 3, msg.arg1, false, mMVImgWH, mMVImgWH, tips
                            , -1, mMaskView.getTextSize(), mMVTextTop);
                    playTips("", localTips, 18);
                } else if (msg.arg2 == 3 || msg.arg2 == 4) {
                    mMaskView.showRectResult(msg.arg2 == 3, 3, msg.arg1, false, mMVImgWH, mMVImgWH, msg.obj.toString()
                            , -1, mMaskView.getTextSize(), mMVTextTop);
                    //2秒后重新显示定位框并重新开始身份证识别
                    if (!mSelfRecordPresenter.isIdcardTimeout()) {
                        mMaskView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a")
                                            , -1, mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
                                    mSelfRecordPresenter.againStartIdcard();
                                } catch (Exception ex) {
                                }
                            }
                        }, 2000);
                    }
                } else if (msg.arg2 == 7) {
                    mMaskView.showUpload(3, mSelfRecordPresenter.isIdCardBack, -1);
                    mMaskView.setOnClickListener(v -> {
                        if (!VoiceTextManager.getInstance().mIsOCRUpload) {
                            return;
                        }
                        mIsSelectPhoto = true;
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PHOTO_PHOTO);
                    });
                }
                break;
            // Clears the mask drawing, hides the mask and ends upload mode.
            case SelfServerRecordPresenter.CLOSE_MASK_VIEW:
                if (mMaskView.getMODE_DRAW(3) != 0) {
                    mMaskView.dissmissFloatRec(3);
                }
                mMaskView.setVisibility(View.GONE);
                VoiceTextManager.getInstance().mIsOCRUpload = false;
                break;
            // The flow advances only when nothing interrupts it, no prompt plays, and recording
            // has started.
            case SelfServerRecordPresenter.ASR_NEXT:
                closeAnimation();
                mAsrProcess = false;
                MsLog.d(TAG, "ASR next ,mStopCurrentProcess:" + mStopCurrentProcess + ",isPlayTTS:" + isPlayTTS);
                if (!mStopCurrentProcess && !isPlayTTS) {
                    mAIReNum = 0;
                    if (isStartRecord) {
                        ProcessManager.getInstance().doNextNode(true);
                    }
                    isASR = false;
                } else {
                    closeAnimation();
                }
                break;
            // Code 20 ends a capture and turns the PCM into WAV. A questionnaire submits
            // automatically; other nodes stop recording and start recognition with the loading
            // view, unless interrupted.
            case 20:
                if (mSelfRecordPresenter == null) {
                    break;
                }
                stopRecordAudio();
                if (isQA()) {
                    QuestionDialog.getInstance().autoAsr();
                    break;
                } else {
                    mSelfRecordPresenter.stopASRRecord();
                    MsLog.d(TAG, "STOP_ASR_RECORD ,mStopCurrentProcess" + ":" + mStopCurrentProcess + ",isPlayTTS:" + isPlayTTS);
                    if (!mStopCurrentProcess) {
                        mSelfRecordPresenter.ocr();
                        startASRAnimation();
                    } else {
                        closeAnimation();
                    }
                }
                break;
            // A matched rule with no guide text runs its execute type at once. Otherwise the guide
            // is spoken with type 16, keyed by its MD5, and the type runs when it ends.
            case SelfServerRecordPresenter.ASR_MATCHED_INTENTION:
                closeAnimation();
                stopASRTimer();
                if (mStopCurrentProcess) {
                    break;
                }
                isASR = false;
                PeriodData.AsrNodeDetail.Rule rule = new Gson().fromJson((String) msg.obj, PeriodData.AsrNodeDetail.Rule.class);
                mExecuteType = rule.executeType;
                if (TextUtils.isEmpty(rule.guideLanguage)) {
                    doByExecuteType(mExecuteType, true);
                    // This returns from handMessage instead of breaking, which ends the same way.
                    return;
                }
                playTips(Md5Utils.md5(rule.guideLanguage), rule.guideLanguage, 16);
                break;
            // obj holds a float as text, such as "0.516".
            case SelfServerRecordPresenter.TTS_PROGRESS:
                if (msg.obj != null) {
                    setTTSProgress(Float.parseFloat(msg.obj.toString()));
                }
                break;
            case SelfServerRecordPresenter.API_ERROR_END:
                showEndAlertDialog(msg.obj.toString());
                break;
            case 25:
                isEndAsr();
                break;
            case SelfServerRecordPresenter.SHOW_DETECT_FACE_VIEW:
                showFlashType.put(1, true);
                showFaceHint(msg.obj, msg.arg1);
                break;
            case SelfServerRecordPresenter.CLOSE_DETECT_FACE_VIEW:
                showFlashType.put(1, false);
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false)) {
                    dissmissFaceHint();
                }
                break;
            case SelfServerRecordPresenter.REMARK_CODE_ERROE:
                Tools.showToast(this, msg.obj.toString(), Toast.LENGTH_SHORT);
                break;
            // Acts only when the capture has stopped and nothing interrupts it; arg2 carries the
            // execute type and obj the failure prompt for isEndAsr.
            case SelfServerRecordPresenter.QA_ERROR:
                MsLog.d(TAG, "QA_ERROR ,mStopCurrentProcess" + ":" + mStopCurrentProcess + ",isPlayTTS:" + isPlayTTS + ",mIsStopASRRecord:" + mIsStopASRRecord);
                if (!mIsStopASRRecord || mStopCurrentProcess || isPlayTTS) {
                    closeAnimation();
                } else {
                    mExecuteType = msg.arg2;
                    isEndAsr((String) msg.obj);
                    isASR = false;
                }
                break;
            // If capture is still running when this check fires, it is forced to stop and handled
            // as QA_ERROR.
            case SelfServerRecordPresenter.CHECK_ASR_AUDIO_COLLECTION:
                if (!mIsStopASRRecord) {
                    MsLog.d(TAG, "ASR识别, 音频采集失败——————————————");
                    mIsStopASRRecord = true;
                    mRecordASRTimer = 0;
                    mMaxVolume = 0;
                    mWeakHandler.sendEmptyMessage(SelfServerRecordPresenter.QA_ERROR);
                }
                break;
            // Each face case owns one showFlashType key; a success clears its own key and stops
            // the flash only when the other two keys are clear as well.
            case SelfServerRecordPresenter.FACE_COMPARE_FAILD:
                showFlashType.put(2, true);
                tv_error_prompt.setText((String) msg.obj);
                resetFlashBoxUI();
                flashBox.startFlash();
                break;
            case SelfServerRecordPresenter.FACE_COMPARE_SUCC:
                showFlashType.put(2, false);
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false)) {
                    flashBox.cancelFlash();
                }
                break;
            case SelfServerRecordPresenter.FACE_REMARK_FAILD:
                showFlashType.put(3, true);
                String prompt = msg.obj == null ? null : (String) msg.obj;
                tv_error_prompt.setText(TextUtils.isEmpty(prompt) ? "检测当前非真人录制" : prompt);
                resetFlashBoxUI();
                flashBox.startFlash();
                break;
            case SelfServerRecordPresenter.FACE_REMARK_SUCC:
                showFlashType.put(3, false);
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false)) {
                    flashBox.cancelFlash();
                }
                break;
            case SelfServerRecordPresenter.STOP_CURRENT_PROCESS:
                VoiceTextData voiceTextData = (VoiceTextData) msg.obj;
                stopCurrentProcess(voiceTextData.getVoicePath(), voiceTextData.getVoiceContent());
                break;
            case SelfServerRecordPresenter.RESTART_CURRENT_PROCESS:
                startCurrentProcess();
                break;
            case SelfServerRecordPresenter.RESTART_VOLUME:
                int status = msg.arg1;
                break;
            case SelfServerRecordPresenter.PDF_AUDIO_COUNTDOWN:
                if (mSelfRecordPresenter != null) {
                    long pdfAudioDuration = mSelfRecordPresenter.getPdfAudioDuration();
                    // This counts down the contract audio once per second. The position grows by
                    // 1000 ms per tick, and the remaining seconds are shown as mm:ss. For example,
                    // with a duration of 95000 and a position of 5000, leftTime = 90, giving "01:30". A
                    // negative remainder marks the audio as paused and stops rescheduling.
                    if (mSelfRecordPresenter.isPlay() || (mPdfAudioProportion < pdfAudioDuration && !mSelfRecordPresenter.isPause())) {
                        mPdfAudioProportion += 1000;
                        int leftTime = (int) ((pdfAudioDuration - mPdfAudioProportion) / 1000);
                        int min = leftTime / 60;
                        String minStr = "";
                        if (min < 10) {
                            minStr += "0";
                        }
                        minStr += min;
                        int second = leftTime % 60;
                        String secondStr = "";
                        if (second < 10) {
                            secondStr += "0" + second;
                        } else {
                            secondStr += "" + second;
                        }
                        if (second < 0) {
                            ivTTSPlay.setSelected(false);
                            tvTTSPlay.setText("合同音频 已暂停");
                        } else {
                            mPDfAudioTime.setText(minStr + ":" + secondStr);
                            mWeakHandler.sendEmptyMessageDelayed(SelfServerRecordPresenter.PDF_AUDIO_COUNTDOWN, 1000);
                        }
                    } else if (mSelfRecordPresenter.isPause() && !mSelfRecordPresenter.isPlay()) {
                        ivTTSPlay.setSelected(false);
                        tvTTSPlay.setText("合同音频 已暂停");
                    }
                }
                break;

            // A document is not opened over an active signing.
            case SelfServerRecordPresenter.SHOW_PREVIEW_FILE:
                LoadingDialog.getInstance().destory();
                if (mMsxfChatSignatureWrapper == null || !mMsxfChatSignatureWrapper.isSigning()) {
                    openPdf(msg.obj.toString());
                }
                break;
            case SelfServerRecordPresenter.PDF_SIGN_COMPLETE:
                LoadingDialog.getInstance().destory();
                if (mMsxfChatSignatureWrapper != null) {
                    mMsxfChatSignatureWrapper.triggerNextSign(false);
                }
                break;
            // Code 22 finishes signing or risk transcription: it releases the wrapper and the
            // fragment, clears the signature and advances.
            case 22:
                LoadingDialog.getInstance().destory();
                if (mMsxfChatSignatureWrapper != null) {
                    mMsxfChatSignatureWrapper.release();
                    mMsxfChatSignatureWrapper = null;
                    findViewById(getSignatureDialogLayout()).setVisibility(View.GONE);
                }
                if (mUserInfo != null) {
                    mUserInfo.setSignatureBitmap(null);
                }
                releaseRiskFacsimileDialog();
                ProcessManager.getInstance().doNextNode(true);
                break;
            case SelfServerRecordPresenter.NEXT:
                releaseRiskFacsimileDialog();
                ProcessManager.getInstance().doNextNode(true);
                break;
            case 16:
                LoadingDialog.getInstance().showDialog(this, "合同生成中...");
                break;
            case 9:
                showEndAlertDialog(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()) ? msg.obj.toString() : getString(R.string.sel_rec_business_faild));
                break;
            case SelfServerRecordPresenter.BUSINESS_FAILD:
                mIsStop = true;
                mSelfRecordPresenter.setIsStop(true);
                MediaPlayerUtil.getMediaPlayer().stop();
                showEndAlertDialog(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()) ? msg.obj.toString() : getString(R.string.sel_rec_business_faild));
                break;
            case SelfServerRecordPresenter.FILE_NOT_COUNTERSIGN:
                showEndAlertDialog(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()) ? msg.obj.toString() : getString(R.string.file_not_countersign));
                break;
            case SelfServerRecordPresenter.RECORD_IN_BACKGROUND:
                dealRecordInBackground();
                break;
            case RELEASE:
                releaseAll();
                break;
            // arg2 -1 means a network error, 0 success (ending the step with code 22 if the
            // fragment is shown), and 1 a failure that ends the session.
            case SelfServerRecordPresenter.RISK_FACSIMILE_MERGE_RESULT:
                if (-1 == msg.arg2) {
                    Tools.showToast(getApplicationContext(), "网络异常,请检查网络");
                } else if (msg.arg2 == 0) {
                    Tools.showToast(getApplicationContext(), "提交成功");
                    if (mRiskFacsimileFragment != null && mRiskFacsimileFragment.isAdded()) {
                        mWeakHandler.sendEmptyMessage(22);
                    }
                } else if (1 == msg.arg2) {
                    showEndAlertDialog(!TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : "风险抄录提交失败");
                }
                LoadingDialog.getInstance().destory();
                break;
            // On success, obj is a file path; its bitmap is shown and the next character opens.
            case SelfServerRecordPresenter.RISK_FACSIMILE_SINGLE_RESULT:
                if (-1 == msg.arg2) {
                    Tools.showToast(getApplicationContext(), "网络异常,请检查网络");
                } else if (msg.arg2 == 0) {
                    if (mRiskFacsimileFragment != null && mRiskFacsimileFragment.isAdded()) {
                        File file = new File(((String) msg.obj));
                        if (file.exists()) {
                            Bitmap
                                    src = BitmapFactory.decodeFile(file.getAbsolutePath());
                            mRiskFacsimileFragment.setRiskFacsimileResult(src);
                            mRiskFacsimileFragment.nextWord();
                        } else {
                            Tools.showToast(getApplicationContext(), "异常-文件不存在");
                        }
                    }
                } else if (1 == msg.arg2) {
                    Tools.showToast(getApplicationContext(), (String) msg.obj);
                }
                LoadingDialog.getInstance().destory();
                break;
        }
    }

    /**
     * Same as the two-argument form with the delay dialog turned off.
     */
    private void doByExecuteType(int executeType) {
        doByExecuteType(executeType, false);
    }

    /**
     * Runs a rule action unless a document or signature is open. 1 advances and 2 restarts the
     * previous process. Any other value shows a restart-or-end dialog when isDelay is set, and
     * otherwise ends the session with the ASR failure text.
     */
    private void doByExecuteType(int executeType, boolean isDelay) {
        mAsrProcess = false;
        if (isOpenPDF || isSignature) {
            return;
        }
        if (1 == executeType) {
            mAIReNum = 0;
            isASR = false;
            nextNode();
            //重新开始本小节
        } else if (2 == executeType) {
            ProcessManager.getInstance().reStartBeforeProcess();
        } else if (isDelay) {
            AsrDealUtil.showEndDialog(this, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    ProcessManager.getInstance().reStartBeforeProcess();
                }

                @Override
                public void OnCancelListener() {
                    mAIReNum = 0;
                    if (isFinishing()) {//防止页面已经释放
                        return;
                    }
                    String desc = getString(R.string.sel_rec_asr_failed);
                    mSelfRecordPresenter.logFailCause(desc);
                    mOrderCommitStatusCode = "4";
                    mOrderStatus = "2";
                    mCallbackMsg= desc;
                    finish(-1, new Intent().putExtra("record_result", 1005));
                }
            });
        } else {
            mAIReNum = 0;
            runScheduledUIService(9, 0, getString(R.string.sel_rec_asr_failed), 0, 0);
        }
    }

    /**
     * 结束ASR+OCR/ASR识别结果判定
     */
    private boolean isEndAsr() {
        // Returns true at once while capture is still running. Each stopped round counts: below
        // RE_FAIL_NUM, the default tip plays with type 1, which restarts countdown and capture
        // when it ends, and false is returned. At the limit the count resets and the session ends
        // with the ASR failure text.
        if (!mIsStopASRRecord) {
            return true;
        }
        mAIReNum++;
        closeAnimation();
        if (mAIReNum < SelfServerRecordPresenter.RE_FAIL_NUM) {
            String tips = "local_tts_001.wav";
            playTips(tips, PromptConfig.PromptMap.get(tips), 1);
        } else {
            mAIReNum = 0;
            runScheduledUIService(9, 0, getString(R.string.sel_rec_asr_failed), 0, 0);
            return true;
        }
        return false;
    }

    /**
     * Decides whether the current answer round may end once ASR has been stopped. Each stopped
     * round adds one to mAIReNum. While the count is below RE_FAIL_NUM, the prompt is replayed and
     * false is returned, so the caller keeps waiting. If the callback is empty, the prompt is the
     * local default tip; otherwise it is failurePrompt, keyed by its MD5. When the ASR has not been stopped,
     * this returns true.
     */
    private boolean isEndAsr(String failurePrompt) {
        if (mIsStopASRRecord) {
            mAIReNum++;
            if (mAIReNum < SelfServerRecordPresenter.RE_FAIL_NUM) {
                if (TextUtils.isEmpty(failurePrompt)) {
                    playTips("local_tts_001.wav", PromptConfig.PromptMap.get("local_tts_001.wav"), 1);
                } else {
                    playTips(Md5Utils.md5(failurePrompt), failurePrompt, 1);
                }
                return false;
            } else {
                // At the limit, an empty prompt ends the session, while a non-empty one runs
                // mExecuteType without the delay dialog.
                if (TextUtils.isEmpty(failurePrompt)) {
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
     * Plays only while the player reports isInterrupt(). Outside server recording the player plays
     * the key and text itself. In server recording, the start time, interrupt type and mVoiceType
     * are set and isPlayFailTTS is raised so the end goes to failTTSPlayCompletion; then the
     * presenter plays the text.
     */
    private void playTips(final String key, String value, int type) {
        MsLog.d(TAG, "Interrupt:" + MediaPlayerUtil.getMediaPlayer().isInterrupt());
        if (MediaPlayerUtil.getMediaPlayer().isInterrupt()) {
            removeDelayRunnable();
            if (!DoubleRecordConfig.isServerRecord(SelfServerRecordActivity.this)) {
                MediaPlayerUtil.getMediaPlayer().playTips(key, value, type);
            } else {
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

    /**
     * orderState is "0" when orderStatus is "1" and "1" otherwise; the result is only logged.
     */
    private void editOrderRequest() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("commitStatusCode", mOrderCommitStatusCode);
        hashMap.put("orderStatus", mOrderStatus);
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

    /**
     * Needs a live presenter; releaseAll calls it before nulling the presenter.
     */
    private void updateQuality() {
        mSelfRecordPresenter.setQualityProcessStatus(processStatus);
    }

    private void startCountDownAnimation() {
        // Swaps the subtitle for the answer views; MSG_COUNTDOWN is sent only while mHandler still
        // exists.
        svTTS.setVisibility(View.GONE);
        mGifLoading.setVisibility(View.GONE);
        mRlyLoading.setVisibility(View.GONE);
        mGifLoading.setVisibility(View.GONE);
        mRlyANS.setVisibility(View.VISIBLE);
        mRlyVolume.setVisibility(View.VISIBLE);
        mTvAnsTitle.setVisibility(View.VISIBLE);
        mVoiceLineView.setVisibility(View.VISIBLE);
        // The countdown starts at 5. Message MSG_COUNTDOWN is first delivered one second later.
        mCount = 5;
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
        }
        mTtsAnswer.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the answer and countdown views for the loading animation while recognition runs.
     */
    private void startASRAnimation() {
        mVoiceLineView.setVisibility(View.GONE);
        mTvAnsTitle.setVisibility(View.GONE);
        mTtsAnswer.setVisibility(View.GONE);
        mRlyCountDown.setVisibility(View.GONE);
        mRlyVolume.setVisibility(View.VISIBLE);
        mGifLoading.setVisibility(View.VISIBLE);
        mRlyLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the answer and volume views and stops the countdown image.
     */
    private void closeAnimation() {
        mRlyANS.setVisibility(View.GONE);
        mRlyVolume.setVisibility(View.GONE);
        mImgCount.clearAnimation();
    }

    /**
     * Background handling marks the session and the presenter as stopped and the node as
     * interrupted. It also stops an active ASR capture and its timer, and stops the player.
     */
    private void dealRecordInBackground() {
        MsLog.e("dealRecordInBackground");
        if (isFinishing()) {
            return;
        }
        mIsStop = true;
        mSelfRecordPresenter.setIsStop(true);
        mStopCurrentProcess = true;
        if (mAsrProcess && mSelfRecordPresenter != null) {
            mIsStopASRRecord = true;
            mSelfRecordPresenter.stopASRRecord();
            stopASRTimer();
        }
        MediaPlayerUtil.getMediaPlayer().stop();
    }

    /**
     * Asks whether to continue after being in the background. Continue clears the stop, shares the
     * screen again and restarts the current node; cancel ends with record_result 1005.
     */
    private void stopScreenDialog() {
        if (!CommonDialog.getInstance().isShowing()) {
            CommonDialog.getInstance().showDialog(this, "视频中断",
                    "为保护您的隐私已停止屏幕录制，您可以继续办理业务，是否继续",
                    new CommonDialog.ConfirmListener() {
                        @Override
                        public void OnConfirmListener() {
                            if (mIsStop) {
                                mIsStop = false;
                                mSelfRecordPresenter.setIsStop(mIsStop);
                                startLocalScreenSharing();
                                blockingUpProgress(SelfServerRecordPresenter.RESTART_CURRENT_PROCESS, null);
                            }
                        }

                        @Override
                        public void OnCancelListener() {
                            mCallbackMsg = "视频录制中断";
                            finish(-1, new Intent().putExtra("record_result", 1005));
                        }
                    });
        }
    }

    /**
     * Handover request. When it is allowed, the confirm dialog's cancel button counts down from 5
     * and the dialog then closes itself; the title check keeps the countdown away from any other
     * dialog. When it is not allowed, an information dialog counts its confirm button down the
     * same way.
     */
    private void onClickToRemote() {
        if (isFinishing()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("点击自助转人工确定后", "true");
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), params);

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
                            finish(RESULT_SELF_TO_REMOTE, new Intent());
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

    /**
     * Sends the start and end as formatted dates, together with the finish flag and session
     * identifiers; both callbacks ignore the result.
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
     * Parses a millisecond string and formats it in the default time zone as yyyy-MM-dd HH:mm:ss;
     * a non-numeric string throws NumberFormatException.
     */
    public static String timeDate(String dataStr) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long dataL = Long.valueOf(dataStr).longValue();
        return sdf.format(new Date(dataL));
    }

    /**
     * Keeps files that have a name other than "[].png". With none left the session ends; otherwise
     * a non-cancelable viewer opens, and its success advances the flow.
     */
    private void showViewPagerPic(List<PeriodData.FileList> fileList) {
        List<FileList> acceptList = new ArrayList<>();
        for (PeriodData.FileList fileLists : fileList) {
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
     * Questionnaire capture: a fresh capture starts, then a 6000 ms window and a volume listener
     * apply. Silence before any speech does not submit here, because submission needs the window
     * at 1000, and only a loud reading sets that. After speech, 1000 ms of quiet calls autoAsr and
     * restarts the window.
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
                    if (Math.abs(jdb) > mMaxVolume) {
                        mMaxVolume = Math.abs(jdb);
                    }

                    if (mMaxVolume < mVolume) {
                        if (System.currentTimeMillis() > mRecordASRTimer + mStopRecordASRTime) {
                            //声音没有超过阈值认为一直为静音
                            if (mStopRecordASRTime == 1000) {
                                MsLog.d(TAG, "ASR识别 时间戳计算：" + System.currentTimeMillis() + ", " + (mRecordASRTimer + mStopRecordASRTime) + "_____________");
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

    /**
     * Speaks the answer text, keyed by its hashCode, and handles the operation when playback
     * completes.
     */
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

    /**
     * "3" shows a completion notice whose button finishes the questionnaire, "4" logs and fails
     * the evaluation, and any other value moves to the next question with the score.
     */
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
                QuestionDialog.getInstance().gotoNextQa(result.getData().getScore() + "");
                break;

        }
    }

    /**
     * 30 % by 12 % of the screen, above the document area with 30 px margins; the variant below
     * sits under the title.
     */
    protected RelativeLayout.LayoutParams getZoomBottomRecordViewLayoutParams() {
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
        // A non-default font scale is reset to the defaults on each call; afterwards the scale
        // reads 1 and later calls change nothing.
        Resources resources = super.getResources();    //获取资源对象
        Configuration newConfig = resources.getConfiguration();   //获取设置对象
        Configuration config = new Configuration();  //获取Configuration对象
        if (newConfig.fontScale != 1) {//非默认值
            config.setToDefaults(); //设置默认值
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Starts with the subtitle close icon visible; the icons toggle each other and the subtitle
     * area.
     */
    private void initPdfTTSView() {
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

    @Override
    public void setPresneter(SelfRecordContract.Presenter presenter) {

    }

    private void resetFlashBoxUI() {
    }

    /**
     * Works like the document runnable, except that the scroll test uses the larger of the
     * reported and measured heights, while currTTSScale still uses the reported one.
     */
    private class TTSHeightRunnable implements Runnable {
        @Override
        public void run() {
            mProportion = mTtsContext.getLineHeightProportion();
            scrollHeight = svTTS.getHeight();
            int newHeight = ttsHeight > mTtsContext.getHeight() ? ttsHeight : mTtsContext.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(newHeight, scrollHeight, isRealTTSHeight);
            currTTSScale = (float) scrollHeight / ttsHeight / 2;
        }
    }

    /**
     * Logs the viewed document as a ".pdf" attachment with result 1; skipped when there is no
     * presenter or no file id.
     */
    private void addShowPdfPoint(String file) {
        if (mSelfRecordPresenter != null && !TextUtils.isEmpty(file)) {
            ProcessInfo processInfo = mSelfRecordPresenter.getCurrProcessInfo();
            processInfo.setFixEndTime(Tools.getDateTime());

            List<AiLogRes> attachments = new ArrayList<>();
            AiLogRes aiLogRes = new AiLogRes();
            aiLogRes.fileId = file;
            aiLogRes.suffix = ".pdf";
            attachments.add(aiLogRes);
            processInfo.attachments = attachments;
            processInfo.setResult(1);
            mSelfRecordPresenter.setProcessInfo(processInfo);
            mSelfRecordPresenter.addAILog();
        }
    }

    private void addSignPoint(Bitmap bitmap) {
    }

    public void monitorLostPercent() {
    }
}
