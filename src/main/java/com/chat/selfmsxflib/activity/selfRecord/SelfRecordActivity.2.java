package com.chat.selfmsxflib.activity.selfRecord;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.receiver.PhoneStateReceiver;
import com.chat.selfmsxflib.service.ScreenRecordService;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.ScreenBrightUtils;
import com.pelnerex.ai.commonlib.utils.ScreenUtils;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.utils.WatermarkUtils;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.util.AudioSpeakerHelper;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {
    private final String TAG = SelfRecordActivity.class.getSimpleName();
    private final String TTSTAG = "MyTtsTag";
    //预览宽度
    private final int PREVIEW_WIDTH = 1280;
    //预览高度
    private final int PREVIEW_HEIGHT = 720;

    /**
     * TextureView for the camera preview.
     */
    protected TextureView mTextureView;
    boolean mStartIdcard = false;

    /**
     * Lock guarding the opening and closing of the camera.
     */
    private Semaphore mCameraOpenCloseLock = new Semaphore(1);
    /**
     * 相机获取原始角度image orientation
     */
    private int mSensorOrientation = 0;
    /**
     * 相机原始角度
     */
    private int mBitmapOrientation = 0;
    /**
     * Id of device rotation.
     */
    private int mDisplayRotation = 0;
    private int mCount = 5;

    private final int MSG_PDF = 997;
    private final int MSG_TIME = 998;
    private final int MSG_IMAGE = 999;
    private final int MSG_TEXT = 996;
    private final int MSG_COUNTDOWN = 995;
    private final int MSG_UPD_DZ = 111111;
    private TtsView mTtsContext, mTtsContextPdf;
    private Button mPDfCloseBtn;
    private ScrollView svTTS;
    private int mReadPdfSeconds;
    private TextView mTextTitle;
    private long mRecordSeconds, startRecordTime;
    private PhoneStateReceiver phoneStateReceiver;
    private int mDocReadSeconds = 10;//默认有效阅读时间
    //最大识别人脸数目
    private int mMaxFaceNum = 3;
    /**
     * 识别文字在View中距离顶部的距离
     */
    private int mMVTextTop = 15;
    private float mMVTextSize = 14;
    //人脸识别View宽高
    private int mMVImgWH = 60;
    private float mWScale = 0.8f, mHScale = 0.4f, mWScale2 = 0.75f, mHScale2 = 0.22f;
    private int mAIReNum = 0;
    private SelfRecordPresenter mSelfRecordPresenter;
    private boolean mIsFinish = false, mIsStop = false, isStartRecord = false;
    private ScreenRecordService mScreenRecordService;

    private ScheduledExecutorService mScheduledService = Executors.newScheduledThreadPool(20);
    private ScheduledExecutorService mScheduledUIService = Executors.newScheduledThreadPool(20);
    private ScheduledExecutorService mASRService = Executors.newScheduledThreadPool(20);
    private ExecutorService mTTSService = Executors.newSingleThreadExecutor();


    private boolean mAsrProcess = false, mStopCurrentProcess = false;
    private boolean mIsPDFOneCount = false;


    //PDF
    private boolean isOpenPDF = false;
    private boolean isASR = false;
    private boolean isIdcard = false;
    private boolean isDownload = false;
    private boolean isSignature = false;
    private boolean mIsCloseCamera = false;
    private boolean isCountdown;
    //闪光灯
    private SparseBooleanArray showFlashType = new SparseBooleanArray();

    private boolean mIsStartScreenRecordDialog = false;
    private boolean mIsNormalExit = false;
    private int mHandleNum = 1;

    private Animation mAnimation;
    private AudioSpeakerHelper mAudioSpeakerHelper;
    protected int mScreenHeight;
    protected int mScreenWith;
    TelephonyManager mTelephonyManager;

    /**
     * This runs on the main thread. MSG_PDF, MSG_TIME and MSG_UPD_DZ each re-post themselves, so
     * every one keeps ticking until the handler's messages are removed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MSG_TEXT: {
                    String text = (String) msg.obj;
                    svTTS.setVisibility(View.VISIBLE);
                    mTtsContext.setVisibility(View.VISIBLE);
                    MsLog.d(TTSTAG, "msgnext");
                    // The text is reset only when it actually changes, so a repeated MSG_TEXT does
                    // not restart the current display.
                    if (text != null && !text.equals(mTtsContext.getText().toString())) {
                        mTtsContext.setNewText(text);
                    }
                    closeAnimation();
                    break;
                }
                case MSG_PDF:
                    // This counts down once per second. While time remains, the button shows the
                    // seconds left, for example "3s". At zero or below it becomes clickable and
                    // the countdown stops re-posting.
                    mReadPdfSeconds--;
                    mPDfCloseBtn.setVisibility(View.VISIBLE);
                    if (mReadPdfSeconds > 0) {
                        mPDfCloseBtn.setText(mReadPdfSeconds + "s");
                    } else {
                        mPDfCloseBtn.setClickable(true);
                        mPDfCloseBtn.setText("\u5b8c\u6210\u9605\u8bfb");
                    }
                    // The enabled background is applied only when isCountdown is set; otherwise
                    // only the text and clickability change.
                    if (isCountdown && mReadPdfSeconds <= 0) {
                        mPDfCloseBtn.setBackgroundResource(R.drawable.sel_rec_btn_enable_true);
                    }
                    if (mReadPdfSeconds > 0) {
                        mHandler.sendEmptyMessageDelayed(MSG_PDF, 1000L);
                    }
                    break;
                case MSG_TIME:
                    mRecordSeconds++;
                    mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000L);
                    break;
                case MSG_IMAGE:
                    faceCompare();
                    break;
                case MSG_UPD_DZ:
                    // 每分钟上报一次录制时间段
                    updAndStop(false, "" + startRecordTime, "" + System.currentTimeMillis());
                    mHandler.sendEmptyMessageDelayed(MSG_UPD_DZ, 60000L);
                    break;
                default:
                    break;
            }
        }
    };
    private String mExitMsg = "\u8bf7\u786e\u8ba4\u662f\u5426\u7ed3\u675f\u672c\u6b21\u4e1a\u52a1\u529e\u7406\uff0c\u786e\u8ba4\u540e\u672c\u6b21\u4e1a\u52a1\u529e\u7406\u5931\u8d25";
    private boolean mIsFaceDete = false;
    private int mASRNum = 0;
    private int mFaceDeteNum = 0;
    private boolean mFaceFramePrompt = false;
    private long mIntervalTime = 400L;
    /**
     * With an unbounded queue the pool never grows beyond its 10 core threads; the maximum of 50
     * is never reached.
     */
    private ThreadPoolExecutor detectPoolExecutor = new ThreadPoolExecutor(10, 50, 5000L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());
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
    private final int REQUEST_PHOTO_PHOTO = 222;
    private boolean mIsSelectPhoto = false;
    boolean isInitRecordSuccess = false;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ScreenRecordService.RecordBinder recordBinder = (ScreenRecordService.RecordBinder) binder;
            mScreenRecordService = recordBinder.getScreenRecordService();
            MsLog.i(TAG, "\u8bbe\u5907\u578b\u53f7\uff1a" + Build.BRAND);
            // These stored values are strings. bitRate is in kbps times 1000, so the default
            // "1350" gives 1,350,000. parseInt throws on a non-numeric stored value.
            int bitRate = Integer.parseInt(MsSpUtils.get(SelfRecordActivity.this, "sdk_bit_rate", "1350")) * 1000;
            int frameRate = Integer.parseInt(MsSpUtils.get(SelfRecordActivity.this, "sdk_frame_rate", "20"));
            // The resolution is read as width then height. "*" is turned into "_" so that both
            // "1280*720" and "1280_720" split into ["1280","720"]. A value with no separator
            // leaves resolution[1] out of range.
            String[] resolution = MsSpUtils.get(SelfRecordActivity.this, "sdk_resolution_code", "1280*720")
                    .replace("*", "_").split("_");
            int width = Integer.parseInt(resolution[0]);
            int height = Integer.parseInt(resolution[1]);
            mScreenRecordService.setConfig(bitRate, metrics.densityDpi, frameRate, width, height,
                    MsFileUtils.getScreenName());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    boolean isRealTTSHeight = false;
    int ttsHeight = 0;
    int scrollHeight = 0;
    float mTotalProportion = 0.0f;
    float mProportion = 0.0f;
    float currTTSScale = 0.0f;
    private String mCallbackMsg = "\u4e1a\u52a1\u529e\u7406\u5931\u8d25";
    private String mOrderCommitStatusCode = "1";
    private String mOrderStatus = "1";
    private boolean isEditOrder = false;
    private String processStatus = "2";

    // 切到后台或来电时结束录制
    private Runnable finishRecordByBackground = () -> {
        MsLog.e(TAG, "doTimeOutInBackGround");
        mStyle = 6;
        SelfRecordPresenter presenter = this.mSelfRecordPresenter;
        if (presenter != null) {
            presenter.addAILog(2, "\u7528\u6237\u5df2\u505c\u6b62\u5c4f\u5e55\u5f55\u5236", 1);
        }
        mCallbackMsg = "\u7528\u6237\u5df2\u505c\u6b62\u5c4f\u5e55\u5f55\u5236";
        finish(-1, new Intent().putExtra("record_result", 1005));
    };

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            MsLog.d(TAG, "onCallStateChanged state: " + state + " incomingNumber: " + incomingNumber);
            if (state != TelephonyManager.CALL_STATE_OFFHOOK) {
                return;
            }
            // Only CALL_STATE_OFFHOOK ends the recording here. Ringing is handled by the
            // PhoneStateReceiver callback in addReceiver. Posting through mWeakHandler runs the
            // finish on the main thread.
            mWeakHandler.post(finishRecordByBackground);
        }
    };
    private int mToRemoteCountdown = 5;

    /**
     * The handler holds the activity only weakly, so delayed posts cannot keep a finished activity
     * alive. Messages are dropped once the activity is gone or finishing.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<SelfRecordActivity> mActivity;

        public WeakHandler(SelfRecordActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SelfRecordActivity activity = mActivity.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handMessage(msg);

            }

        }
    }

    /**
     * A layout for several people is used only when mHandleNum is above 1. It must be set before
     * setContentView in onCreate to take effect.
     */
    protected int getLayoutId() {
        if (mHandleNum > 1) {
            return R.layout.sel_rec_activity_self_record_many_people;
        }
        return R.layout.sel_rec_activity_self_record;
    }

    private Handler mWeakHandler;

    /*------------------------------------------业务逻辑------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content transitions are a window feature, so they are requested before super.onCreate
        // and setContentView; once the content exists, requestFeature throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // From API 28 on, content is kept out of the display cutout area.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏

        setContentView(getLayoutId());
        ScreenBrightUtils.setLight(this, 235);
        addReceiver();
        // One specific device gets a fixed volume of 18; every other device takes the value
        // Tools.getAdaptationPhoneVolume chooses for it.
        if (android.text.TextUtils.equals("HUAWEI", Build.BRAND) && android.text.TextUtils.equals("SCM-W09", Build.MODEL)) {
            mVolume = 18;
        } else {
            mVolume = Tools.getAdaptationPhoneVolume();
        }
        mDisplayRotation = getWindowManager().getDefaultDisplay().getRotation();
        mWeakHandler = new WeakHandler(this);
        mTextureView = findViewById(R.id.texture);
        mTextureView.setVisibility(View.VISIBLE);
        mSelfRecordPresenter = new SelfRecordPresenter(this, this);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        mScreenWith = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        // The field starts as 14 sp and is replaced by its pixel value, so it is converted once,
        // here, and must not be converted again.
        mMVTextSize = ScreenUtils.sp2px(this, mMVTextSize);
        MsLog.e(TAG, "textsize : " + mMVTextSize);
        initView();
        initParams();
        initTextureViewStateListener(1);
        initCameraDeviceStateCallback();
        initSessionStateCallback();

        initScreenRecord();
        setListener();
        initThread();

        float fontsize = DoubleRecordConfig.getFontSize(getApplicationContext());
        mTtsContext.setTextSize(fontsize);
        mTtsContextPdf.setTextSize(fontsize);
        mTextTitle.setTextSize(fontsize);
        initAnimation();
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            // The telephony listener and the PHONE_STATE receiver registered in addReceiver both
            // watch calls. Either of them can end the recording.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // The speaker helper is created only once and enabled on every onCreate.
        if (mAudioSpeakerHelper == null) {
            mAudioSpeakerHelper = new AudioSpeakerHelper(this);
        }
        mAudioSpeakerHelper.enable();
    }

    /**
     * Recording starts only after TTS has preloaded: the watermark is drawn first when enabled,
     * then the node list is requested, then startRecord runs.
     */
    @Override
    public void onTTSPreLoadSuccess() {
        initVirtualPortraitView();
        FrameLayout watermarkRootView = findViewById(R.id.watermark_root_view);
        if (ProcessManager.getInstance().isWatermarkEnable()) {
            WatermarkUtils.getInstance().initWatermark(this, watermarkRootView, ProcessManager.getInstance()
                    .getProcess().watermarkRecording, 20, 10);
        }
        mSelfRecordPresenter.getNodeList();
        startRecord();
    }

    private void addReceiver() {
        // This registers only once per activity, so a second call cannot register the same
        // receiver again.
        if (null == phoneStateReceiver) {
            phoneStateReceiver = new PhoneStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            intentFilter.setPriority(1000);
            registerReceiver(phoneStateReceiver, intentFilter);
            phoneStateReceiver.setPhoneStatus(new PhoneStateReceiver.PhoneStatusEvent() {
                @Override
                public void onPhoneStatusChange(int RINGINGs) {
                    MsLog.i(TAG, "RINGINGsChange :" + RINGINGs);
                    // The receiver reports either CALL_STATE_RINGING or 88; both end the recording
                    // the same way an off-hook call does.
                    if (RINGINGs == TelephonyManager.CALL_STATE_RINGING || RINGINGs == 88) {
                        mWeakHandler.post(finishRecordByBackground);
                    }
                }
            });
        }
    }

    private void initAnimation() {
        mAnimation = AnimationUtils.loadAnimation(this, com.pelnerex.ai.audiorecordlib.R.anim.rotate);
        // 设置匀速旋转
        LinearInterpolator lin = new LinearInterpolator();
        mAnimation.setInterpolator(lin);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isStartRecord && !mIsStartScreenRecordDialog && !mIsSelectPhoto
                && null != mSelfRecordPresenter && !mIsNormalExit) {
            // Leaving the foreground while recording starts a 10 second grace period. If onResume
            // runs first, it removes this callback and recording goes on; if not, the run ends
            // with result 1005. Screen-record prompts, photo picking and a normal exit are left
            // out, because they leave the activity on purpose.
            mWeakHandler.postDelayed(finishRecordByBackground, 10000L);
            mWeakHandler.sendEmptyMessage(56);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        initIdMaskViewParams();

        // This cancels the pending background timeout posted in onPause. finishRecordByBackground
        // is a final-style field set at construction, so the null check never fails here.
        if (null != finishRecordByBackground) {
            mWeakHandler.removeCallbacks(finishRecordByBackground);
        }

        // Once the camera has been reported closed, resuming shows the end dialog instead of
        // checking the stop-screen state.
        if (mIsCloseCamera) {
            showEndAlertDialog("摄像头异常");
            return;
        }
        if (mIsStop) {
            stopScreenDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen stays on only while the activity is visible; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Any recording dialog still showing is torn down when the activity is no longer visible.
        RecordingDialog.getInstance().destory();//清除可能存在弹窗
    }

    /**
     * 设置通信模式
     *
     * @param context 上下文
     * @param mode    通信模式
     */

    public void setAudioMode(Context context, int mode) {
        // Only MODE_NORMAL and MODE_IN_COMMUNICATION are accepted; any other mode is ignored with
        // no change. Normal mode turns the speakerphone on, communication mode turns it off.
        if (mode != AudioManager.MODE_NORMAL && mode != AudioManager.MODE_IN_COMMUNICATION) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mode == AudioManager.MODE_NORMAL) {
            am.setSpeakerphoneOn(true);
        } else if (mode == AudioManager.MODE_IN_COMMUNICATION) {
            am.setSpeakerphoneOn(false);
        }
        am.setMode(mode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public int getScreenOrientation() {
        // This returns the orientation from the resource configuration, such as
        // ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE, not a rotation in degrees.
        return this.getResources().getConfiguration().orientation;

    }


}
