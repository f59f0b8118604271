package com.chat.selfmsxflib.activity.selfRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.dr.av.base.IRTC;
import com.pelnerex.dr.av.base.RTCManager;
import com.pelnerex.dr.av.base.callback.OnScreenSharedListener;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.view.ReconnectDialogFragment;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    private final String TAG = "SelfServerRecordActivity";
    private final int PREVIEW_WIDTH = 1280;
    private final int PREVIEW_HEIGHT = 720;
    protected FrameLayout mTextureView;
    protected int mScreenWith, mScreenHeight;

    private SelfServerRecordPresenter mSelfRecordPresenter;
    private TtsView mTtsContext, mTtsContextPdf;
    private TextView mTextTitle;
    private ScrollView svTTS;
    private ReconnectDialogFragment mReconnectDialogFragment;

    private Handler mWeakHandler;

    private boolean isCountdown;//是否需要用户阅读时间
    private boolean isSharedScreen;
    private Button mPDfCloseBtn;
    private int mReadPdfSeconds;
    private long mRecordSeconds;
    private long startRecordTime;
    TelephonyManager mTelephonyManager;

    boolean mStartIdcard = false;
    private int mSensorOrientation = 0;
    private int mBitmapOrientation = 0;
    private int mDisplayRotation = 0;
    private int mPdfAudioProportion = 0;
    private int mCount = 5;

	private final int MSG_PDF = 997;
	private final int MSG_TIME = 998;
	private final int MSG_IMAGE = 999;
	private final int MSG_TEXT = 996;
	private final int MSG_COUNTDOWN = 995;
	private final int MSG_UPD_DZ = 111111;
	private final int START_LOCAL_SCREENSHARING = 993;
	private final int MONITOR_LOST_PERCENT = 992;

	private int mDocReadSeconds = 10;
	private int mMaxFaceNum = 3;
	private int mMVTextTop = 15;
	private float mMVTextSize = 14.0f;
	private int mMVImgWH = 60;
	private float mWScale = 0.8f;
	private float mHScale = 0.4f;
	private float mWScale2 = 0.75f;
	private float mHScale2 = 0.22f;
	private int mAIReNum = 0;
	private boolean mIsFinish = false;
	private boolean mIsStop = false;
	private boolean isStartRecord = false;
	/**
	 * Each of these pools keeps 20 core threads once they are created.
	 */
	private ScheduledExecutorService mScheduledUIService = Executors.newScheduledThreadPool(20);
	private ScheduledExecutorService mASRService = Executors.newScheduledThreadPool(20);
	private ExecutorService mTTSService = Executors.newSingleThreadExecutor();
	private boolean mAsrProcess = false;
	private boolean mStopCurrentProcess = false;
	private boolean mIsPDFOneCount = false;
	private boolean isOpenPDF = false;
	private boolean isASR = false;
	private boolean isIdcard = false;
	private boolean isDownload = false;
	private boolean isSignature = false;
	private boolean isPause = false;
	private boolean mIsCloseCamera = false;
	private SparseBooleanArray showFlashType = new SparseBooleanArray();
	private boolean mIsNormalExit = false;
	private String mMediaStartId = "";
	private String mMediaEndId = "";

	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case MSG_PDF:

					// This counts down once per second. For example, mReadPdfSeconds = 3 shows
					// "2s", then "1s", and on the third tick the button becomes clickable and
					// shows "完成阅读". After that no further tick is posted.
					mReadPdfSeconds--;
					mPDfCloseBtn.setVisibility(View.VISIBLE);
					if (mReadPdfSeconds > 0) {
						mPDfCloseBtn.setText(mReadPdfSeconds + "s");
					} else if (mReadPdfSeconds <= 0) {
						mPDfCloseBtn.setClickable(true);
						mPDfCloseBtn.setText("完成阅读");
					}
					// The enabled background is applied only when reading time is required.
					// Otherwise the button becomes clickable without a visual change.
					if (isCountdown && mReadPdfSeconds <= 0) {
						mPDfCloseBtn.setBackgroundResource(R.drawable.sel_rec_btn_enable_true);
					}
					if (mReadPdfSeconds > 0) {
						mHandler.sendEmptyMessageDelayed(MSG_PDF, 1000);
					}

					break;
				case MSG_TIME:

					mRecordSeconds++;
					mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
					break;
				case MSG_IMAGE:
					break;
				case MSG_TEXT:
					String text = (String) msg.obj;
					svTTS.setVisibility(View.VISIBLE);
					mTtsContext.setVisibility(View.VISIBLE);
					// A null text, or text equal to what is already shown, is not set again. The
					// view is still made visible and the animation is still closed.
					if (text != null && !text.equals(mTtsContext.getText().toString())) {
						mTtsContext.setNewText(text);
					}

					closeAnimation();

					break;
				case MSG_UPD_DZ:
					// Every 60 s this reports progress with the recording start time and the
					// current time, both as millisecond strings. The report is made with false,
					// meaning it does not stop.
					updAndStop(false, "" + startRecordTime, "" + System.currentTimeMillis());
					mHandler.sendEmptyMessageDelayed(MSG_UPD_DZ, 60000);
					break;
				case START_LOCAL_SCREENSHARING:
					startLocalScreenSharing();
					break;
				case MONITOR_LOST_PERCENT:
					monitorLostPercent();
					break;
			}
		}
	};

	private String mExitMsg = "请确认是否结束本次业务办理，确认后本次业务办理失败";
	private boolean isFinishSelfToRemote = false;
	private final String TTSTAG = "MyTtsTag";
	private int mHandleNum = 1;
	private IRTC mIRTC = RTCManager.getInstance().getCurrRTC();
	private boolean mEnterRoomSuccess = false;
	private boolean mTTSPreLoadSuccess = false;

	// 网络超时后提示并结束办理
	private Runnable netTimeOutRunnable = new Runnable() {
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
			// These status codes record a network-timeout failure for the exit callback. They are
			// set after the dialog is shown and before release(), so they are in place whatever
			// the user does with the dialog.
			mOrderCommitStatusCode = "4";
			mOrderStatus = "2";
			mCallbackMsg = "网络异常";
			release();
		}
	};

	private static class WeakHandler extends Handler {

		private final WeakReference<SelfServerRecordActivity> mActivity;

		/**
		 * Only a weak reference to the activity is held, so queued messages do not keep a
		 * destroyed activity alive. Messages are dropped once the activity is gone or finishing.
		 */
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Content transitions must be requested before super.onCreate and setContentView. Window
		// features cannot be requested once content is added.
		this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		super.onCreate(savedInstanceState);
		// From Android P on, content is kept out of display-cutout areas so the fullscreen camera
		// and text layout are not overlapped by a notch.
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

		ScreenBrightUtils.setLight(this, 235);
		addReceiver();

		// 初始化音量大小
		if (TextUtils.equals("HUAWEI", Build.BRAND) && TextUtils.equals("SCM-W09", Build.MODEL)) {
			mVolume  = 18;
		} else {
			mVolume = (double) Tools.getAdaptationPhoneVolume();
		}

		mDisplayRotation = getWindowManager().getDefaultDisplay().getRotation();
		mWeakHandler = new WeakHandler(this);
		mTextureView = (FrameLayout) findViewById(R.id.texture_server);
		mTextureView.setVisibility(View.VISIBLE);

		mSelfRecordPresenter = new SelfServerRecordPresenter((SelfServerRecordActivity) SelfServerRecordActivity.this, this);


		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWith = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// The value is converted once from sp to pixels, so after this point mMVTextSize holds
		// pixels. For example, 14 sp on a device with a 3.0 scaled density becomes 42 px.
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

        if (mIsDebug) {
			initDebug();
		}
		initAnimation();

        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService may return null on devices without telephony, and in that case
        // call-state monitoring is skipped.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * This is one of the two readiness signals for startLocalScreenSharing. It also loads the node
     * list and sets up the watermark only after TTS resources are ready.
     */
    @Override
    public void onTTSPreLoadSuccess() {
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

	///////////////////////////////////////////////////////////////////////////////////// request code
	private final int REQUEST_PHOTO_PHOTO = 222;
	private boolean mIsSelectPhoto = false;
	///////////////////////////////////////////////////////////////////////////////////// talk ASR TTS
	private String audioPath = MsFileUtils.getAudioAnswerPcmFilePath();
	private String audioWAVPath = MsFileUtils.getAudioAnswerWavFilePath();
	private boolean isAudio = false; //是否正在写文件
	private FileOutputStream mAudioFOS = null;

    private boolean isPlayTTS = false; //是否正在播放TTS 已用于控制录音

	private boolean mIsTest = false;
	private boolean mIsFaceDete = false;
	private int mASRNum = 0;
	private int mFaceDeteNum = 0;
	private boolean mFaceFramePrompt = false;
	private boolean isRemoveDelayRunnable = false;

	// 延时结束仍在播放的TTS
	private Runnable mDelayedEndPlayRunnable = new Runnable() {
		@Override
		public void run() {
			if (mSelfRecordPresenter != null) {
				MsLog.i(TAG, "onMediaPlay isPlay:" + mSelfRecordPresenter.isPlay());
				// TTS is cut off only if it is still playing when this delayed runnable fires.
				// Otherwise nothing is done.
				if (mSelfRecordPresenter.isPlay()) {
					endPlayTTS();
					isPlayFailTTS = false;
				}
			}
		}
	};

	boolean isRunQA = false;
	private long mIntervalTime = 400L;
	/**
	 * The queue has no bound, so the pool never grows past its 10 core threads and the maximum of
	 * 50 is not reached.
	 */
	private ThreadPoolExecutor detectPoolExecutor = new ThreadPoolExecutor(10, 50, 5000L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());
	boolean isDestory = false;
	final int RELEASE = 1000;
	private int mStyle = 1;
	double mMaxVolume = 0.0;
	double mVolume = 25.0;
	long mRecordASRTimer = 0L;
	long mRecordASRStartTimer = 0L;
	long mStopRecordASRTime = 2500L;
	long mMinRecordTime = 1000L;
	long mMaxStopRecordASRTime = 4000L;
	boolean mIsStopASRRecord = false;
	private long mASRCollectionTime = 0L;
	boolean isInitRecordSuccess = false;
	boolean isRealTTSHeight = false;
	int ttsHeight = 0;
	int scrollHeight = 0;
	float mTotalProportion = 0.0f;
	float mProportion = 0.0f;
	float currTTSScale = 0.0f;
	private int mPlayStatusValue = 85;
	private boolean isMediaPlayProgressNotify = false;
	private String mCallbackMsg = "业务办理失败";
	private boolean isPlayFailTTS = false;
	private String mOrderCommitStatusCode = "1";
	private String mOrderStatus = "1";
	private boolean isEditOrder = false;
	private String processStatus = "2";

	/**
	 * This ends the session as a failure with result 1005 and style 6. It is triggered by an
	 * answered phone call, although the logged text says screen recording was stopped.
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

	// 接通电话时结束录制
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			Log.d(TAG, "onCallStateChanged state: " + state + " incomingNumber: " + incomingNumber);
			// Only CALL_STATE_OFFHOOK ends the session, which covers an answered incoming call or
			// an outgoing call. Ringing and idle states are ignored.
			if (state != TelephonyManager.CALL_STATE_OFFHOOK) {
				return;
			}
			// The finish runs on the main thread through the weak handler rather than inside the
			// listener callback. The WeakHandler itself drops messages once the activity is
			// finishing, but a Runnable posted here is run by Handler's own dispatch and skips
			// that check.
			mWeakHandler.post(finishRecordByBackground);
		}
	};

	private int mToRemoteCountdown = 5;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PHOTO_PHOTO) {
			mIsSelectPhoto = false;
			// This returns when the picker was cancelled or returned no URI.
			if (data == null || data.getData() == null) {
				return;
			}
			String absPath = MsBitmapUtils.getAbsolutePath(SelfServerRecordActivity.this, data.getData());
			// GIF paths are not uploaded. An empty path is still passed to uploadCard.
			if (TextUtils.isEmpty(absPath) || !absPath.contains("gif")) {
				mSelfRecordPresenter.uploadCard(absPath);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////// 屏幕录制
	boolean mIsStartScreenRecord;
	private boolean mIsStartScreenRecordDialog = false;

	/**
	 * 开始本地录屏
	 */
	private void startLocalScreenSharing() {
		MsLog.d(TAG, "startLocalScreenSharing");
		// Screen sharing needs both the RTC room to be entered and TTS to be preloaded, so it can
		// run from either completion path. Whichever of the two finishes last actually starts the
		// share; an earlier call just returns.
		if (!mEnterRoomSuccess || !mTTSPreLoadSuccess) {
			return;
		}
		// This guards against a second system capture prompt while one is still pending. The flag
		// is cleared in both onSuccess and onError, so a later call can ask again.
		if (mIsStartScreenRecordDialog) {
			return;
		}
		mIsStartScreenRecordDialog = true;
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
				// Recording starts whether or not the user grants screen capture. The only
				// differences are mIsStartScreenRecord, the toast text and the logged "是否授权录屏"
				// value.
				start();
				HashMap<String, String> extendMap = new HashMap<>();
				extendMap.put("是否授权录屏", "false");
				LinkedLogUtils.addParamsRtcServiceing(SelfServerRecordActivity.this, extendMap);
				LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("rtc_serviceing", "", 0),
						extendMap);
			}
		});
	}

}
