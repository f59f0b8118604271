/*
 * Runs a self-service recorded session on one screen. The back camera feeds both a TextureView
 * preview and the presenter's MediaRecorder surface, and the screen is optionally recorded through
 * MediaProjection and a bound ScreenRecordService. ProcessManager then drives the flow through the
 * ProcessCallback set in setListener, whose methods show each node in turn: spoken prompts, voice
 * answers, ID card capture, PDF reading, signing, risk transcription, questionnaires and info
 * collection. Presenter results and background timers arrive as Messages on mWeakHandler and are
 * dispatched in handMessage, while mHandler runs local second-based timers. Shutdown goes through
 * release(), which runs releaseAll once on the UI thread and sends the order status collected in
 * mOrderCommitStatusCode and mOrderStatus.
 */
package com.chat.selfmsxflib.activity.selfRecord;

import android.app.ProgressDialog;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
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
import com.chat.selfmsxflib.service.ScreenRecordService;
import com.chat.selfmsxflib.util.ProgressView;
import com.chat.selfmsxflib.util.ReadTextHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.pelnerex.ai.commonlib.utils.TTSHeightUtil;
import com.pelnerex.ai.commonlib.view.FlashBox;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureWrapperSelf;
import com.pelnerex.ai.commonlib.view.MultiMaskViewGroup;
import com.pelnerex.ai.commonlib.view.RiskFacsimileFragment;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.util.AudioSpeakerHelper;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;

import pl.droidsonroids.gif.GifImageView;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import com.chat.selfmsxflib.R;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.ScreenBrightUtils;
import com.pelnerex.ai.commonlib.utils.ScreenUtils;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.utils.WatermarkUtils;
import com.pelnerex.ai.commonlib.view.RecordingDialog;
import com.pelnerex.localrec.lib.model.ProcessManager;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.ReadTextResponse;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.SelfToRemoteUtil;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;
import java.io.File;
import java.util.HashMap;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.widget.Toast;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.chat.selfmsxflib.util.DeviceBrandTools;
import com.chat.selfmsxflib.util.QuestionTTSUtils;
import com.pelnerex.ai.commonlib.bean.AnswerQaResponse;
import com.pelnerex.ai.commonlib.bean.Paper;
import com.pelnerex.ai.commonlib.bean.PaperResponseBean;
import com.pelnerex.ai.commonlib.bean.QA;
import com.pelnerex.ai.commonlib.view.PromptDialog;
import com.pelnerex.ai.commonlib.view.QuestionDialog;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.util.Log;
import com.chat.selfmsxflib.util.CameraHelper;
import com.pelnerex.ai.commonlib.config.AVConfig;
import java.util.Arrays;
import java.util.Collections;
import com.pelnerex.ai.commonlib.bean.FlowNodeListVo;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.localrec.lib.model.NodeEntity;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.localrec.lib.util.AudioRecorderUtils;
import java.util.Map;
import android.text.Html;
import com.pelnerex.ai.commonlib.utils.UIAction;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureV3Self;
import com.pelnerex.localrec.lib.model.VoiceTextData;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.graphics.Color;
import com.chat.selfmsxflib.entity.AiLogRes;
import com.chat.selfmsxflib.entity.ProcessInfo;
import com.pelnerex.ai.commonlib.bean.QAData;
import com.pelnerex.localrec.lib.model.ProcessCallback;
import com.pelnerex.localrec.lib.model.TTSBean2;
import com.pelnerex.localrec.lib.model.TTSContent;
import com.pelnerex.localrec.lib.model.VoiceTextManager;
import com.pelnerex.localrec.lib.util.CollectInfoHelper;
import java.util.UUID;
import android.view.KeyEvent;
import android.graphics.BitmapFactory;
import com.pelnerex.ai.commonlib.net.Md5Utils;
import com.pelnerex.ai.commonlib.utils.AsrDealUtil;
import com.pelnerex.localrec.lib.model.PromptConfig;
import android.content.res.Resources;
import com.google.gson.JsonObject;
import com.pelnerex.ai.commonlib.module.FileList;
import com.pelnerex.ai.commonlib.view.CommonDialog;
import com.pelnerex.ai.commonlib.view.PicDialogFragment;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Comparator;

/**
 * Implements the presenter's view contract. Presenter callbacks can arrive off the UI thread, so
 * faceCompareResult, faceRemarkResult, blockingUpProgress and runScheduledService post Messages to
 * mWeakHandler rather than touching views. idcardDetectFail uses runOnUiThread instead.
 */
public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    /**
     * Carries the fields of one Message and sends it to mWeakHandler when run. sendResult only
     * stores values, so whatever was set last before run is what gets sent. One instance is
     * shared, so two schedules in flight carry the same, most recent values.
     */
    private class ScheduleRunnable implements Runnable {
        private int what;
        private String result;
        private int color;
        private int arg2;

        /**
         * Sets only what. color, result and arg2 keep the values of any earlier call and go out
         * again in the next Message.
         */
        private void sendResult(int what) {
            this.what = what;
        }

        /**
         * Three-argument form. arg2 is reset to 0, so a later Message does not inherit an arg2
         * from a previous four-argument call.
         */
        private void sendResult(int what, int color, String result) {
            this.sendResult(what, color, result, 0);
        }

        private void sendResult(int what, int color, String result, int arg2) {
            this.what = what;
            this.color = color;
            this.result = result;
            this.arg2 = arg2;
        }

        @Override
        public void run() {
            // Fields are copied into the Message at run time, not when sendResult was called. A
            // sendResult made between scheduling and running changes what is delivered.
            final Message message = Message.obtain();
            message.what = what;
            message.obj = result;
            message.arg1 = color;
            message.arg2 = arg2;
            mWeakHandler.sendMessage(message);
        }
    }

    /**
     * Same shape as ScheduleRunnable; a separate instance is kept for UI-timer work so its stored
     * fields do not overwrite those of the other runnable.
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
            this.sendResult(what, color, result, 0);
        }

        private void sendResult(int what, int color, String result, int arg2) {
            this.what = what;
            this.color = color;
            this.result = result;
            this.arg2 = arg2;
        }

        @Override
        public void run() {
            final Message message = Message.obtain();
            message.what = what;
            message.obj = result;
            message.arg1 = color;
            message.arg2 = arg2;
            mWeakHandler.sendMessage(message);
        }
    }

    /**
     * Shared instance used by the ASR timer and by the volume listeners in startRecordASR. Only
     * the what-only sendResult is called on it here, with 0x13 from the timer and 20 from the
     * silence checks, so color and arg2 stay 0 and result stays null.
     */
    private class ASRRunnable implements Runnable {
        private int what;
        private String result;
        private int color;
        private int arg2;

        /**
         * Only what changes. Message 20 therefore reaches handMessage with a null obj, and case 20
         * does not read obj.
         */
        private void sendResult(int what) {
            this.what = what;
        }

        private void sendResult(int what, int color, String result) {
            this.sendResult(what, color, result, 0);
        }

        private void sendResult(int what, int color, String result, int arg2) {
            this.what = what;
            this.color = color;
            this.result = result;
            this.arg2 = arg2;
        }

        @Override
        public void run() {
            // Delivered through mWeakHandler, so the message is dropped if the activity has been
            // collected or is finishing.
            final Message message = Message.obtain();
            message.what = what;
            message.obj = result;
            message.arg1 = color;
            message.arg2 = arg2;
            mWeakHandler.sendMessage(message);
        }
    }

    /**
     * Runs on the single mTTSService thread after TtsView reports a new text height. It stores the
     * per-line scroll proportion and the ScrollView height, and derives currTTSScale.
     * setTTSProgress uses currTTSScale as the fraction of progress that may pass before scrolling
     * starts.
     */
    private class TTSHeightRunnable implements Runnable {

        @Override
        public void run() {
            mProportion = mTtsContext.getLineHeightProportion(); //mTtsContext mtts显示的控件
            scrollHeight = svTTS.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            // Worked example: scrollHeight 300 and ttsHeight 1200 give 300 / 1200 / 2 = 0.125, so
            // scrolling begins once playback passes 12.5%. If ttsHeight is 0 the float division
            // yields Infinity, or NaN when scrollHeight is also 0, and the progress > currTTSScale
            // test in setTTSProgress then never passes.
            currTTSScale = 1.0f * scrollHeight / ttsHeight / 2;
        }
    }

    /**
     * Rounded-rectangle outline for the camera preview, with a corner radius of 15 px. Installed
     * by initQAView and onFileEnd through setTextureViewOutlineProvider, which also turns on
     * clipping.
     */
    private class MyViewOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int leftMarginStart = 0;
            int topMarginStart = 0;
            // Only the visible size is used; the origin stays at 0,0 in view coordinates. A
            // visible rect of (0,200)-(1080,800) gives an outline of 0,0,1080,600.
            int rightMarginEnd = rect.right - rect.left;
            int bottomMarginEnd = rect.bottom - rect.top;
            Rect selfRect = new Rect(leftMarginStart, topMarginStart, rightMarginEnd, bottomMarginEnd);
            outline.setRoundRect(selfRect, 15);
        }
    }

    /**
     * PDF-subtitle twin of TTSHeightRunnable. It writes the same shared fields (mProportion,
     * scrollHeight, isRealTTSHeight, currTTSScale), so whichever runnable ran last decides the
     * values used by setTTSProgress and setTTSProgressPdf.
     */
    private class TTSHeightRunnablePdf implements Runnable {

        @Override
        public void run() {
            mProportion = mTtsContextPdf.getLineHeightProportion(); //mTtsContext mtts显示的控件
            scrollHeight = svTTSPdf.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            currTTSScale = 1.0f * scrollHeight / ttsHeight / 2;
        }
    }

    public static final String BROADCAST_ACTION_DISC = "com.chat.selfmsxflib.receiver.PhoneStateReceiver";
    private static final int MAX_PREVIEW_HEIGHT = 1080;
    private static final int MAX_PREVIEW_WIDTH = 1920;
    /**
     * Same value 1 that startRecord passes to startActivityForResult and that onActivityResult
     * tests for the screen-capture consent result.
     */
    public final static int REQUEST_MEDIA_PROJECTION = 0X01;
    /**
     * Result code handed to finish when the user accepts transfer to a human agent. It shares the
     * value 222 with REQUEST_PHOTO_PHOTO, but one is a result code and the other a request code,
     * so they are never compared with each other.
     */
    public static final int RESULT_SELF_TO_REMOTE = 222;
    private static final String SPEAK_INFO = "在智能视频过程中，请正对镜头，中途不要离开镜头拍摄范围，请问您是否同意？";
    // display rotation -> degrees
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    private long endRecordTime;
    private long endTime;
    private FlashBox flashBox;
    private ImageReader imageReader; //图片读取器
    private ImageRunale imageRunale;
    private boolean isCountdown;
    private boolean isFinishPdfTTS;
    private ImageView ivTTSPlay;
    private long localRecordingStartTime; //本地录制开始时间
    private ASRRunnable mASRRunnable;
    private Timer mASRTimer;
    private TimerTask mASRTimerTask;
    private Animation mAnimation;
    private AudioSpeakerHelper mAudioSpeakerHelper;
    private ImageView mBackView;
    private Handler mBackgroundHandler;
    //Handler线程创建
    private HandlerThread mBackgroundThread;
    //底部容器
    private ViewGroup mBottomTtsLayout;
    //相机相关
    private CameraDevice mCameraDevice;
    /**
     * Index into CameraManager.getCameraIdList(), not a camera id string. openCamera reads the id
     * at this position, and switchCamera toggles it between 0 and 1.
     */
    private int mCurCameraId;
    /**
     * 执行意图
     */
    private int mExecuteType;
    private FrameLayout mFl_container_qa;
    /**
     * Time of the last frame grab. onSurfaceTextureUpdated compares it with mIntervalTime so that
     * at most one grab is queued per interval.
     */
    private long mGetBitmapIntervalTime; //上次抽帧时间
    private GifImageView mGifLoading;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView mImgCount;
    protected ImageView mImgLogo;
    /**
     * Set in start() from the consent result. When false, no MediaProjection is requested and only
     * the camera recording runs.
     */
    boolean mIsStartScreenRecord;
    private LinearLayout mLlyBottom;
    /**
     * Face guide size and position, computed once in initFaceView from the screen size. The fields
     * ending in 2 describe the ID card mask and are recomputed in initIdMaskViewParams.
     */
    private int mMVHeight;
    protected int mMVHeight2;
    private int mMVLeft;
    protected int mMVLeft2;
    private int mMVTop;
    protected int mMVTop2;
    private int mMVWidth;
    protected int mMVWidth2;
    /**
     * Draws the ID card frame, scan results and upload prompt. handMessage drives it from
     * SHOW_MASK_VIEW and CLOSE_MASK_VIEW using the mask rectangle in the fields ending in 2.
     */
    private MultiMaskViewGroup mMaskView;
    private MediaProjectionManager mMediaProjectionManager;
    private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;
    /**
     * Last scroll offset computed in setTTSProgress. It is compared before each smoothScrollTo so
     * the same target is not sent twice.
     */
    protected int mTtsScrollY;
    private ImageView mPDfAudioBtn;
    private ViewGroup mPDfAudioRoot;
    private TextView mPDfAudioTime;
    private Button mPDfCloseBtn;
    //pdf
    private LinearLayout mPdfLly;
    private RelativeLayout mPdfRootView;
    private PDFView mPdfView;
    private Bitmap mPreViewBitmap; //预览图
    private CaptureRequest.Builder mPreviewCaptureRequest; //预览请求创建器
    private CameraCaptureSession mPreviewSession; //相机捕获会话
    private Size mPreviewSize; //预览大小
    private ProgressDialog mProgressDialog;
    private ProgressView mProgressView;
    /**
     * Seconds left before the PDF close button unlocks. startCountDownTime sets it from
     * mDocReadSeconds and each MSG_PDF tick decrements it.
     */
    private int mReadPdfSeconds;
    private ReadTextHelper mReadTextHelper;
    /**
     * Counts whole seconds since recording started; MSG_TIME increments it once per second.
     */
    private long mRecordSeconds;
    private RiskFacsimileFragment mRiskFacsimileFragment;
    protected RelativeLayout mRlBanner;
    private RelativeLayout mRlayoutTts;
    private RelativeLayout mRlyANS;
    private RelativeLayout mRlyCountDown;
    private RelativeLayout mRlyLoading;
    private RelativeLayout mRlyVolume;
    private ScheduleRunnable mScheduleRunnable;
    private ScheduleUIRunnable mScheduleUIRunnable;
    protected int mScreenHeight;
    private ScreenRecordService mScreenRecordService;
    protected int mScreenWith;
    private SelfRecordPresenter mSelfRecordPresenter;
    private CameraCaptureSession.StateCallback mSessionStateCallback;
    /**
     * 相机状态的回调
     */
    private CameraDevice.StateCallback mStateCallback;
    //相机画面的回调
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;
    /**
     * Executed on mTTSService whenever the subtitle TtsView reports a new height; see
     * setTTSHeight.
     */
    private TTSHeightRunnable mTTSRunnable; //依赖于上次TTS结束后再播放下一个TTS的线程
    private TTSHeightRunnablePdf mTTSRunnablePdf;
    TelephonyManager mTelephonyManager; //质检预警
    private TextView mTextTitle;
    /**
     * TextureView for the camera preview.
     */
    protected TextureView mTextureView;
    private TextView mTtsAnswer;
    private TtsView mTtsContext;
    private TtsView mTtsContextPdf;
    private String mTtsPlayStartTime;
    private TextView mTvAnsTitle;
    private TextView mTvCountDown;
    private int mUpdateQualityErrNum;
    // 用户信息封装类
    private UserInfo mUserInfo;
    private GifImageView mVoiceLineView;
    //标题
    protected ViewGroup mVpTitle;
    /**
     * WeakHandler created in onCreate on the main thread, so every message sent here runs on the
     * UI thread inside handMessage.
     */
    private Handler mWeakHandler;
    private MediaProjection mediaProjection;
    MyViewOutlineProvider myViewOutlineProvider;
    /**
     * Set in showContract when a PDF node has no usable audio. pdfDisplayEffectLogic then hides
     * the play control, and closePdf clears the flag.
     */
    private boolean notPdfPlayVideoUrl;
    /**
     * PDF media node being shown. showContract sets it, and pdfDisplayEffectLogic, setTTSProgress
     * and refreshNodeList read it. refreshNodeList dereferences it whenever isOpenPDF is true, so
     * it must stay set while a PDF is open. closePdf clears it.
     */
    private Node.Component pdfMediaNodeComponent;
    private PhoneStateReceiver phoneStateReceiver; //电话监听
    /**
     * Wall-clock start of recording, set in start(). Every periodic updAndStop report uses it as
     * the start of the reported period.
     */
    private long startRecordTime; //录制开始时间
    private long startTime;
    /**
     * Preview and recorder surfaces given to the capture session. closeCamera removes them from
     * the request and releases them.
     */
    private List<Surface> surfaces; //预览添加的Surface
    private ScrollView svTTS;
    //TTS
    private ScrollView svTTSPdf;
    private TextView tvTTSPlay;
    private TextView tv_error_prompt;
    private ProgressDialog uploadProgressDialog;
    /**
     * 日志打印
     */
    private final String TAG = SelfRecordActivity.class.getSimpleName();
    private final String TTSTAG = "MyTtsTag";
    //预览宽度
    private final int PREVIEW_WIDTH = 1280;
    //预览高度
    private final int PREVIEW_HEIGHT = 720;
    boolean mStartIdcard = false;
    /**
     * One permit guards camera open and close. openCamera takes it with a 2.5 s timeout, and
     * onOpened or releaseCameraInfo return it. closeCamera sets the field to null at the end,
     * after which the null checks in the callbacks skip releasing.
     */
    private Semaphore mCameraOpenCloseLock = new Semaphore(1); //用于锁定Camera的，避免在没有关闭前打开camera
    /**
     * 相机获取原始角度image orientation
     */
    private int mSensorOrientation = 0; //传感器方向
    /**
     * 相机原始角度
     */
    private int mBitmapOrientation = 0; //输出图片的方向
    /**
     * Id of device rotation.
     */
    private int mDisplayRotation = 0;
    /**
     * Countdown value reset to 5 each time startCountDownAnimation runs.
     */
    private int mCount = 5;
    /**
     * what codes for mHandler. The values do not overlap the presenter codes sent to mWeakHandler,
     * because the two handlers are separate.
     */
    private final int MSG_PDF = 997;
    private final int MSG_TIME = 998;
    private final int MSG_IMAGE = 999;
    private final int MSG_TEXT = 996;
    private final int MSG_COUNTDOWN = 995;
    private final int MSG_UPD_DZ = 111111;
    /**
     * 文档阅读秒数
     */
    private int mDocReadSeconds = 10; //默认有效阅读时间
    //最大识别人脸数目
    private int mMaxFaceNum = 3;
    /**
     * 识别文字在View中距离顶部的距离
     */
    private int mMVTextTop = 15;
    /**
     * Starts in sp and is converted to pixels in onCreate before initView passes it to the mask
     * view.
     */
    private float mMVTextSize = 14;
    //人脸识别View宽高
    private int mMVImgWH = 60;
    /**
     * Width and height ratios. mWScale2 is also the face-guide width in initFaceView, which runs
     * before initIdMaskViewParams can lower it to 0.48 on wide screens.
     */
    private float mWScale = 0.8f;
    private float mHScale = 0.4f;
    private float mWScale2 = 0.75f;
    private float mHScale2 = 0.22f;
    /**
     * Retry counter shared by download failures and ASR retries in isEndAsr. Moving to the next
     * node resets it, as do several success paths.
     */
    private int mAIReNum = 0; //下载失败重试次数
    /**
     * Set once ProcessManager reports the flow finished. startCurrentProcess then returns without
     * restarting anything.
     */
    private boolean mIsFinish = false;
    /**
     * Once true, frame grabs stop and handMessage drops every message except what 34. It is set on
     * finish, on business failure, in releaseAll and when going to the background. Only the
     * stopScreenDialog continue path clears it.
     */
    private boolean mIsStop = false; //是否停止本地录制
    /**
     * True between start() and releaseAll. onPause uses it to schedule the background finish, and
     * ASR_NEXT uses it to decide whether to advance.
     */
    private boolean isStartRecord = false;
    /**
     * Each of these pools keeps up to 20 core threads. mTTSService is single-threaded so height
     * measurements run strictly one after another. releaseAll shuts all of them down and nulls
     * them.
     */
    private ScheduledExecutorService mScheduledService = Executors.newScheduledThreadPool(20); //播放TTS定时任务相关
    private ScheduledExecutorService mScheduledUIService = Executors.newScheduledThreadPool(20); //开启倒计时UI管理等定时任务线程
    private ScheduledExecutorService mASRService = Executors.newScheduledThreadPool(20); //执行语音识别任务启动的线程
    private ExecutorService mTTSService = Executors.newSingleThreadExecutor(); //依赖于上次TTS结束后再播放下一个TTS的线程
    /**
     * True while an ASR node is active. stopCurrentProcess and dealRecordInBackground use it to
     * stop audio capture, and startCurrentProcess uses it to choose how to restart.
     */
    private boolean mAsrProcess = false; // 智能问答是否是ASR
    /**
     * Pause flag. While it is set, volume callbacks end ASR early, intent results are ignored and
     * TTS progress on PDF pages is not forwarded.
     */
    private boolean mStopCurrentProcess = false;
    /**
     * Becomes true on the first page-scroll callback of a single-page PDF. That PDF then counts as
     * read to the end without the user scrolling.
     */
    private boolean mIsPDFOneCount = false; // 记录PDF是否只有一页
    //PDF
    private boolean isOpenPDF = false; // 是否打开了PDF
    /**
     * Busy flags checked by nextNode. While any of them is set, TTS completion and image
     * confirmation do not advance the flow.
     */
    private boolean isASR = false; // asr校验
    private boolean isIdcard = false; //是否正在进行人证核验
    private boolean isDownload = false; //是否下载pdf
    private boolean isSignature = false; //是否签字
    /**
     * Set when the camera disconnects, fails or is closed by closeCamera. onResume then shows the
     * end dialog, and closeCamera uses it to decide whether to hand the permit back.
     */
    private boolean mIsCloseCamera = false;
    //闪光灯
    private SparseBooleanArray showFlashType = new SparseBooleanArray();
    /**
     * True while the system screen-capture consent dialog is up, so the onPause it causes does not
     * start the background finish timer.
     */
    private boolean mIsStartScreenRecordDialog = false;
    /**
     * Set by finish(int, Intent). The onPause that follows a deliberate exit then schedules
     * nothing.
     */
    private boolean mIsNormalExit = false;
    /**
     * Values above 1 select the multi-person layout in getLayoutId.
     */
    private int mHandleNum = 1;
    /**
     * Plain main-thread handler for local timers. dispatchMessage is overridden, so the switch
     * also sees posted Runnables; their what is 0 and they fall to default. releaseAll clears its
     * queue and sets it to null.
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
                    if (text != null && !text.equals(mTtsContext.getText().toString())) {
                        mTtsContext.setNewText(text);
                    }
                    closeAnimation();
                    break;
                }
                case MSG_PDF:
                    // Example with mDocReadSeconds 10: the button first shows 10s, each tick shows
                    // one less, and on the tenth tick the counter reaches 0. The button then
                    // becomes clickable and no further tick is posted. The enabled background is
                    // set only if the user has also reached the last page (isCountdown).
                    mReadPdfSeconds--;
                    mPDfCloseBtn.setVisibility(View.VISIBLE);
                    if (mReadPdfSeconds > 0) {
                        mPDfCloseBtn.setText(mReadPdfSeconds + "s");
                    } else {
                        mPDfCloseBtn.setClickable(true);
                        mPDfCloseBtn.setText("\u5b8c\u6210\u9605\u8bfb");
                    }
                    if (isCountdown && mReadPdfSeconds <= 0) {
                        mPDfCloseBtn.setBackgroundResource(R.drawable.sel_rec_btn_enable_true);
                    }
                    if (mReadPdfSeconds > 0) {
                        mHandler.sendEmptyMessageDelayed(MSG_PDF, 1000L);
                    }
                    break;
                case MSG_TIME:
                    // Re-posts itself every second for as long as the handler lives.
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
    }; //人脸比对相关
    /**
     * Confirmation text shown by both the back button and the back key through showConfirmDialog.
     */
    private String mExitMsg = "\u8bf7\u786e\u8ba4\u662f\u5426\u7ed3\u675f\u672c\u6b21\u4e1a\u52a1\u529e\u7406\uff0c\u786e\u8ba4\u540e\u672c\u6b21\u4e1a\u52a1\u529e\u7406\u5931\u8d25";
    private boolean mIsFaceDete = false;
    private int mASRNum = 0;
    private int mFaceDeteNum = 0;
    private boolean mFaceFramePrompt = false;
    /**
     * Minimum gap between frame grabs. faceCompare also uses it as its re-post delay. At 30 fps,
     * 400 ms lets roughly one frame in twelve through.
     */
    private long mIntervalTime = 400L; //抽帧间隔
    /**
     * The queue is unbounded, so ThreadPoolExecutor never grows past the 10 core threads. The same
     * imageRunale instance is submitted each time, so up to 10 grabs can run at once and all of
     * them write mPreViewBitmap.
     */
    private ThreadPoolExecutor detectPoolExecutor = new ThreadPoolExecutor(10, 50, 5000L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());
    /**
     * Guard that makes releaseAll run only once, even though release() is reached from several
     * exit paths and from onDestroy.
     */
    boolean isDestory = false;
    /**
     * what code that makes handMessage call releaseAll.
     */
    final int RELEASE = 1000;
    /**
     * Returned to the caller as the style extra. finishRecordByBackground sets it to 6.
     */
    private int mStyle = 1;
    /**
     * ASR tuning. mVolume is the loudness threshold set per device in onCreate. mStopRecordASRTime
     * is the current silence window, and mMaxStopRecordASRTime caps how long speech may continue
     * after ASR starts.
     */
    double mMaxVolume = 0.0;
    double mVolume = 25.0;
    long mRecordASRTimer = 0L;
    long mRecordASRStartTimer = 0L; // ASR开始计时
    long mStopRecordASRTime = 2500L; // 静默用
    long mMinRecordTime = 1000L;
    long mMaxStopRecordASRTime = 4000L;
    /**
     * Once true, volume samples are ignored. QA_ERROR and isEndAsr also require it to be true
     * before they act.
     */
    boolean mIsStopASRRecord = false; // 是否停止ASR-实时消息上报
    private long mASRCollectionTime = 0L;
    private final int REQUEST_PHOTO_PHOTO = 222;
    /**
     * True while the photo picker is open, so onPause does not start the background finish.
     */
    private boolean mIsSelectPhoto = false;

    /**
     * Becomes true after setUpCameraOutputs initialises the presenter's MediaRecorder. start()
     * polls it every 200 ms before it begins recording.
     */
    boolean isInitRecordSuccess = false;

    /**
     * Connects to ScreenRecordService and configures it from saved settings.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ScreenRecordService.RecordBinder recordBinder = (ScreenRecordService.RecordBinder) binder;
            mScreenRecordService = recordBinder.getScreenRecordService();
            MsLog.i(TAG, "\u8bbe\u5907\u578b\u53f7\uff1a" + Build.BRAND);
            // The stored bit rate is in kbps. The default "1350" becomes 1,350,000 bps, and a
            // non-numeric value throws NumberFormatException here.
            int bitRate = Integer.parseInt(MsSpUtils.get(SelfRecordActivity.this, "sdk_bit_rate", "1350")) * 1000;
            int frameRate = Integer.parseInt(MsSpUtils.get(SelfRecordActivity.this, "sdk_frame_rate", "20"));
            // "1280*720" becomes "1280_720" and then [1280, 720]. A value with neither * nor _
            // leaves one element, so resolution[1] throws ArrayIndexOutOfBoundsException.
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

    /**
     * Subtitle scroll state shared by the normal and PDF subtitle views. It is reset by
     * resetTTSParams and by each onHeight callback.
     */
    boolean isRealTTSHeight = false;
    int ttsHeight = 0; //tts文字显示区域的高度
    int scrollHeight = 0; //scrollView 高度
    //总比例
    float mTotalProportion = 0.0f;
    /**
     * Per-line scroll proportion from the last height measurement. Each onEnter adds it to
     * mTotalProportion, so after three line changes with 0.05 the total is 0.15.
     */
    float mProportion = 0.0f; //滚动比
    float currTTSScale = 0.0f; // 文字块滑动比例 currTTSScale

    //返回给调用方的结果信息
    private String mCallbackMsg = "\u4e1a\u52a1\u529e\u7406\u5931\u8d25";
    /**
     * Order outcome sent by editOrderRequest. It stays "1" on success, and every failure path sets
     * commit status "4" and order status "2".
     */
    private String mOrderCommitStatusCode = "1"; //订单提交状态
    private String mOrderStatus = "1"; //订单提交状态 给后台的状态
    private boolean isEditOrder = false;
    /**
     * Changed to "1" only on the success path in startRecord.
     */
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
    /**
     * Reacts only to CALL_STATE_OFFHOOK, meaning a call was answered or dialled. Ringing and
     * outgoing-call events are handled by the receiver in addReceiver.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            MsLog.d(TAG, "onCallStateChanged state: " + state + " incomingNumber: " + incomingNumber);
            if (state != TelephonyManager.CALL_STATE_OFFHOOK) {
                return;
            }
            mWeakHandler.post(finishRecordByBackground);
        }
    };
    //倒计时
    private int mToRemoteCountdown = 5; //自助转人工倒计时

    static {
        // Keys are Surface.ROTATION_0 to ROTATION_3.
        ORIENTATIONS.append(0, 90);
        ORIENTATIONS.append(1, 0);
        ORIENTATIONS.append(2, 270);
        ORIENTATIONS.append(3, 180);
    }


    /**
     * Holds the activity weakly so queued messages do not keep it alive. Messages are also dropped
     * once the activity is finishing, which includes the RELEASE message after finish().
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
     * The layout is chosen before setContentView; mHandleNum above 1 selects the multi-person
     * layout.
     */
    protected int getLayoutId() {
        if (mHandleNum > 1) {
            return R.layout.sel_rec_activity_self_record_many_people;
        }
        return R.layout.sel_rec_activity_self_record;
    }

    /*------------------------------------------业务逻辑------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why both this call and
        // requestWindowFeature come first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);

        // On API 28 and later the content is never laid out into the display cutout area.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏

        setContentView(getLayoutId());
        ScreenBrightUtils.setLight(this, 235);
        addReceiver();
        // One specific brand and model gets a fixed loudness threshold of 18, and every other
        // device uses the adapted value from Tools.
        if (android.text.TextUtils.equals("HUAWEI", Build.BRAND) && android.text.TextUtils.equals("SCM-W09", Build.MODEL)) {
            mVolume = 18;
        } else {
            mVolume = Tools.getAdaptationPhoneVolume();
        }
        mDisplayRotation = getWindowManager().getDefaultDisplay().getRotation();
        // Created before any view or callback setup so that any early post has a handler to go to.
        mWeakHandler = new WeakHandler(this);
        mTextureView = findViewById(R.id.texture);
        mTextureView.setVisibility(View.VISIBLE);
        // The presenter has to exist before initView, which calls mSelfRecordPresenter.init(), and
        // before initParams, which passes it user data.
        mSelfRecordPresenter = new SelfRecordPresenter(this, this);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        mScreenWith = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        mMVTextSize = ScreenUtils.sp2px(this, mMVTextSize);
        MsLog.e(TAG, "textsize : " + mMVTextSize);
        // Order matters here. initView finds the TextureView and starts the camera background
        // thread, and the texture listener and camera callbacks are installed next so they exist
        // when the surface becomes available. initThread creates the runnables that the TTS height
        // callbacks use.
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
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        if (mAudioSpeakerHelper == null) {
            mAudioSpeakerHelper = new AudioSpeakerHelper(this);
        }
        mAudioSpeakerHelper.enable();
    }

    /**
     * Called when speech content has been preloaded. If an earlier failure released the presenter,
     * nothing starts. Otherwise the virtual portrait is re-initialised with the now-loaded process
     * settings, the node list is fetched and startRecord runs. Recording has not started yet, so
     * startRecord takes its registration branch.
     */
    @Override
    public void onTTSPreLoadSuccess() {
        // 页面已释放（如 AI 能力初始化失败后）时不再开始录制
        if (mSelfRecordPresenter == null) {
            return;
        }
        initVirtualPortraitView();
        FrameLayout watermarkRootView = findViewById(R.id.watermark_root_view);
        if (ProcessManager.getInstance().isWatermarkEnable()) {
            WatermarkUtils.getInstance().initWatermark(this, watermarkRootView, ProcessManager.getInstance()
                    .getProcess().watermarkRecording, 20, 10);
        }
        mSelfRecordPresenter.getNodeList();
        startRecord();
    }

    /**
     * Registers a receiver for outgoing calls and phone-state broadcasts at priority 1000. Ringing
     * or an outgoing call ends the session at once through finishRecordByBackground. The null
     * check keeps it to a single registration, and onDestroy unregisters it.
     */
    private void addReceiver() {
        if (null == phoneStateReceiver) {
            phoneStateReceiver = new PhoneStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            intentFilter.setPriority(1000);
            registerReceiver(phoneStateReceiver, intentFilter);
            phoneStateReceiver.setPhoneStatus(new PhoneStateReceiver.PhoneStatusEvent() {
                @Override
                public void onPhoneStatusChange(int state) {
                    MsLog.i(TAG, "RINGINGsChange :" + state);
                    if (state == TelephonyManager.CALL_STATE_RINGING || state == PhoneStateReceiver.OUTGOING_CALL) {
                        mWeakHandler.post(finishRecordByBackground);
                    }
                }
            });
        }
    }

    /**
     * Loads a rotate animation with a linear interpolator so the rotation speed stays constant.
     */
    private void initAnimation() {
        mAnimation = AnimationUtils.loadAnimation(this, com.pelnerex.ai.audiorecordlib.R.anim.rotate);
        // 设置匀速旋转
        LinearInterpolator lin = new LinearInterpolator();
        mAnimation.setInterpolator(lin);
    }

    /**
     * Only while recording, and not while the consent dialog or photo picker is up or after a
     * deliberate exit. The session is then stopped at once through RECORD_IN_BACKGROUND and ended
     * 10 s later unless onResume cancels the pending finish first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isStartRecord && !mIsStartScreenRecordDialog && !mIsSelectPhoto
                && null != mSelfRecordPresenter && !mIsNormalExit) {
            mWeakHandler.postDelayed(finishRecordByBackground, 10000L);
            mWeakHandler.sendEmptyMessage(SelfRecordPresenter.RECORD_IN_BACKGROUND);
        }

    }

    /**
     * Recomputes the ID mask because sizes may have changed, and cancels any pending background
     * finish. A camera lost in the meantime ends the session. A session stopped by going to the
     * background asks whether to continue.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initIdMaskViewParams();

        if (null != finishRecordByBackground) {
            mWeakHandler.removeCallbacks(finishRecordByBackground);
        }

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
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clearing FLAG_KEEP_SCREEN_ON lets the screen sleep while the activity is hidden; onStart
     * sets it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RecordingDialog.getInstance().destory();//清除可能存在弹窗
    }

    /**
     * 设置通信模式
     *
     * @param context 上下文
     * @param mode    通信模式
     */

    public void setAudioMode(Context context, int mode) {
        // Only MODE_NORMAL and MODE_IN_COMMUNICATION are accepted and every other mode is ignored.
        // NORMAL routes audio to the speakerphone, and IN_COMMUNICATION turns the speakerphone
        // off.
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

    /**
     * getResources is overridden to reset any non-default font scale, so calling it here restores
     * scale 1 before the new configuration is applied.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public int getScreenOrientation() {
        return this.getResources().getConfiguration().orientation;

    }


    /**
     * 用户停止当前的流程：中断TTS的播放
     */
    public void stopCurrentProcess(String tag, String des) {
        // Pause request coming from STOP_CURRENT_PROCESS. An active ASR node stops capturing and
        // the subtitle views come back. If the player reports an interruption, PDF audio is
        // stopped and shown as paused, its progress is reset unless it had finished, and the given
        // tip is played with type 9.
        mStopCurrentProcess = true;
        if (mAsrProcess) {
            mIsStopASRRecord = true;//终止录音
            mTtsAnswer.setVisibility(View.GONE);
            mRlyANS.setVisibility(View.GONE);
            mRlyVolume.setVisibility(View.GONE);
            svTTS.setVisibility(View.VISIBLE);
            mTtsContext.setVisibility(View.VISIBLE);

        }
        if (MediaPlayerUtil.getMediaPlayer() != null && MediaPlayerUtil.getMediaPlayer().isInterrupt()) {
            MediaPlayerUtil.getMediaPlayer().stop();
            ivTTSPlay.setSelected(false);
            tvTTSPlay.setText("合同音频 已暂停");
            if (!isFinishPdfTTS) {
                setTTSProgressPdf(0);
            }

            MediaPlayerUtil.getMediaPlayer().playTips(tag, des, 9);
        }


    }

    /**
     * Resumes after a pause unless the flow has already finished. An interrupted ASR node restarts
     * through reStartBeforeProcess and its ASR flags are cleared; otherwise
     * reStartProcessExcludePDFAndSign is used.
     */
    public void startCurrentProcess() {
        mStopCurrentProcess = false;
        if (mIsFinish) {
            //证明已经结束了不需要再做其他的操作了
            return;
        }
        if (mAsrProcess) {//异常退出之前该录音了
            ProcessManager.getInstance().reStartBeforeProcess();
            mAsrProcess = false;
            isASR = false;
        } else {
            ProcessManager.getInstance().reStartProcessExcludePDFAndSign();
        }

    }

    /**
     * Progress is on a 0–1000 scale without the current/max text. The dialog is built once and
     * reused, and it cannot be cancelled by back or outside taps.
     */
    private void showUploadProgressDialog() {
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new ProgressDialog(SelfRecordActivity.this);
            uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置进度条的形式为横向
            uploadProgressDialog.setProgressNumberFormat(""); // 不显示current/max的格式
            uploadProgressDialog.setMessage("上传合成中..."); // 设置ProgressDialog 提示信息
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

    /**
     * rate is a fraction: 0.375 becomes 375 of 1000. Updates are ignored while the dialog is not
     * showing.
     */
    private void refreshProgressDialog(double rate) {
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.setProgress((int) (rate * 1000));
        }
    }


    /**
     * Needs the presenter to exist. Intent data from the base class fills UserInfo. When userModel
     * is present, its phone number replaces the stored login account set a few lines earlier.
     * mFaceNum is raised to at least 1 before it is passed on.
     */
    private void initParams() {
        initIntentParams();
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
            mSelfRecordPresenter.setFaceMatching(mUserInfo.getHeadPath());
            mUserInfo.setBackFileId(userModel.getBackFileId());
        }
        if (mFaceNum < 1) {
            mFaceNum = 1;
        }
        mSelfRecordPresenter.setProCode(mProCode, mProName, mProType);
        mSelfRecordPresenter.setUserInfo(mUserInfo);
        mSelfRecordPresenter.setFaceNum(mFaceNum);
    }


    /**
     * Creates the shared runnable instances. Their executors are created with the fields, and
     * releaseAll nulls both.
     */
    private void initThread() {
        mScheduleRunnable = new ScheduleRunnable();
        mScheduleUIRunnable = new ScheduleUIRunnable();
        mASRRunnable = new ASRRunnable();
        mTTSRunnable = new TTSHeightRunnable();
        mTTSRunnablePdf = new TTSHeightRunnablePdf();
    }


    // -------------- start 人脸停留界面相关 --------------- //

    private void initFaceView() {
        // Example on a 1080 x 2340 screen: width 810, height 936, left 54, top 187.
        mMVWidth = (int) (mScreenWith * mWScale2);
        mMVHeight = (int) (mScreenHeight * mHScale);
        mMVLeft = (int) (mScreenWith * 0.1 / 2);
        mMVTop = (int) (mScreenHeight * 0.08);

        flashBox = (FlashBox) findViewById(com.pelnerex.ai.commonlib.R.id.flashBox);
        VirtualPortraitUtil.getInstance().setFlashBoxParent(findViewById(R.id.flash_view_parent));
        tv_error_prompt = (TextView) findViewById(com.pelnerex.ai.commonlib.R.id.tv_error_prompt);

    }

    /**
     * While ID card capture is running (mStartIdcard) the face hint is hidden instead of shown.
     */
    private void showFaceHint(Object object, int remind) {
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
        this.flashBox.cancelFlash();
        this.flashBox.cancelFlashInner();
    }
    // -------------- end 人脸停留界面相关 -------------------- //

    private void initView() {
        // The CameraBackground HandlerThread started below receives the camera device callbacks
        // and the repeating preview request. stopBackgroundThread and closeCamera end it.
        initFaceView();
        initVirtualPortraitView();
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
        // A new text height resets both proportions and queues TTSHeightRunnable to re-measure.
        // onEnter then adds the last measured mProportion, not the callback argument, to the
        // running total.
        mTtsContext.setAttributeCallback(new TtsView.AttributeCallback() {
            @Override
            public void onHeight(int height) {
                ttsHeight = height;
                mTotalProportion = 0F;
                mProportion = 0F;
                MsLog.d(TAG, "TTSHeight: ignoreEnterHeight" + height);
                setTTSHeight();
            }

            @Override
            public void onEnter(float proportion) {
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
        mSelfRecordPresenter.init();
        mPdfRootView = (RelativeLayout) findViewById(R.id.pdf_root_view);
        mPdfView = (PDFView) findViewById(R.id.pdfView);
        mPdfLly = (LinearLayout) findViewById(R.id.lly_pdf);
        mMaskView = (MultiMaskViewGroup) findViewById(R.id.maskView);
        mMaskView.initCanvas(mScreenWith, mScreenHeight);
        mMaskView.setTextSize(mMVTextSize);
        initIdMaskViewParams();
        mImgLogo = (ImageView) findViewById(R.id.img_logo);
        // The transfer button keeps its click listener even when hidden, but an INVISIBLE view
        // receives no touches.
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
        // Hooks for the read-aloud node. Capture starts through the presenter, the recording is
        // sent for recognition when reading ends, and the node is completed or the session ended
        // on the helper's decision.
        mReadTextHelper.setReadTextCallBack(new ReadTextHelper.ReadTextCallBack() {
            @Override
            public void onStartCollectSound() {
                mSelfRecordPresenter.recordASR();
            }

            @Override
            public void onStartAsr(Node.Component component) {
                // Reading can end after teardown; without the presenter there is nothing to send.
                if (isDestory || isFinishing() || mSelfRecordPresenter == null) {
                    return;
                }
                mSelfRecordPresenter.stopASRRecord();
                // The request fields here and below identify the recognition service. corder
                // carries the component's order and contrastTexts carries the text the user was
                // asked to read.
                HashMap baseOcrParams = mSelfRecordPresenter.getBaseOcrParams();
                baseOcrParams.put("atomServiceBid", "1040");
                baseOcrParams.put("atomServiceCode", "YZ000040");
                baseOcrParams.put("corder", "" + component.corder);
                baseOcrParams.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
                File audioFile = new File(MsFileUtils.getAudioAnswerWavFilePath());
                HashMap<String, File> fileMap = null;
                // When no recording file exists the request is still sent without a file part, and
                // the sample-rate and codec fields are left out.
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
                        ReadTextResponse response;
                        try {
                            response = new Gson().fromJson(s, ReadTextResponse.class);
                        } catch (JsonParseException e) {
                            // A body that is not JSON (an error page) counts as a failed reading.
                            response = null;
                        }
                        // Only a 200 code with non-empty recognised text counts as a successful
                        // reading. An unparseable body, another code or empty text all report
                        // failure.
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
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void endDoubleRouble() {
                showEndAlertDialog("朗读次数超过最大次数");
            }
        });
        // The watermark is initialised here and again in onTTSPreLoadSuccess, once the process
        // that holds the watermark settings has loaded.
        FrameLayout watermarkRoot = (FrameLayout) findViewById(R.id.watermark_root_view);
        if (ProcessManager.getInstance().isWatermarkEnable()) {
            WatermarkUtils.getInstance().initWatermark(this, watermarkRoot,
                    ProcessManager.getInstance().getProcess().watermarkRecording, 20, 10);
        }
        initViewPre();
    }

    /**
     * Points the shared virtual-portrait helper at this activity's views and screen size. With no
     * loaded process the portrait settings are null. It runs from initView and again after
     * preload, when the process data exists.
     */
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

    /**
     * Switches the screen to questionnaire mode. The normal bottom areas are hidden, the banner
     * and question container are pushed below the virtual portrait and title, and the camera
     * preview gets rounded corners.
     */
    private void initQAView(PaperResponseBean data, Paper paper) {

        // Questionnaire start time, sent later as fixTime when the score is submitted.
        QuestionDialog.fistFixTime = "" + System.currentTimeMillis();

        mFl_container_qa = findViewById(R.id.fl_container_qa);
        mFl_container_qa.setVisibility(View.VISIBLE);
        mBottomTtsLayout.setVisibility(View.GONE);
        mLlyBottom.setVisibility(View.GONE);
        mImgLogo.setVisibility(View.GONE);

        mRlBanner = findViewById(com.pelnerex.ai.commonlib.R.id.view_banner);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlBanner.getLayoutParams();
        // Example: a portrait height of 400 px and a title height of 120 px give a 520 px top
        // margin. The container below gets the same padding.
        lp.topMargin = VirtualPortraitUtil.getInstance().virtualPortraitOriginalHeight + mVpTitle.getHeight();
        mRlBanner.setLayoutParams(lp);
        mRlBanner.setVisibility(View.VISIBLE);

        //容器，为VirtualPortrait留出位置
        mFl_container_qa.setPadding(0, VirtualPortraitUtil.getInstance().virtualPortraitOriginalHeight + mVpTitle.getHeight(), 0, 0);
        //设置圆角
        if (myViewOutlineProvider == null) {
            myViewOutlineProvider = new MyViewOutlineProvider();
        }
        setTextureViewOutlineProvider(myViewOutlineProvider);

        showQuestion(data, paper);
    }

    /**
     * The shared dialog is destroyed and refilled for each paper, so no listeners or answers carry
     * over from an earlier questionnaire.
     */
    private void showQuestion(PaperResponseBean data, Paper paper) {
        QuestionDialog.getInstance().destroy();
        QuestionDialog.getInstance().setPaperResponseBean(data, paper);
        QuestionDialog.getInstance().showDialog(this, mFl_container_qa, "2", new QuestionDialog.OnQueFinishListener() {
            @Override
            public void onQaDone(QA qa, final String paperCode, String paperType) {
                MsLog.d("showQuestion", "onQaDone");
                // Paper type "1" shows a loading dialog while the answer is checked. Type "2"
                // attaches the recorded answer audio below.
                if (TextUtils.equals(paperType, "1")) {
                    LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "", false);
                }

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
                        // Answers that arrive after the dialog was torn down are dropped.
                        if (!QuestionDialog.getInstance().isInit()) {
                            return;
                        }
                        // One-shot cancel flag: the first response after a cancel is swallowed and
                        // the flag is cleared.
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
                            // An empty operation counts as "1". Operation "2" asks a voice
                            // question again or moves a tapped question on with its score. Any
                            // other operation may first speak answerSpeechContent for voice
                            // questions when isSpeech is "1", and then goes through
                            // dealAnswerOperation.
                            if (TextUtils.isEmpty(answerOperation)) {
                                answerOperation = "1";
                            }
                            if (TextUtils.equals(answerOperation, "2")) {
                                MsLog.d("showQuestion", "ApiQaDone 2");
                                if (QuestionDialog.getInstance().isSoundType) {
                                    QuestionDialog.getInstance().reAnswerCurrentQa();
                                } else {
                                    QuestionDialog.getInstance().gotoNextQa("" + bean.getData().getScore());
                                }

                            } else {
                                MsLog.d("showQuestion", "ApiQaDone 1");
                                if (QuestionDialog.getInstance().isSoundType && TextUtils.equals(isSpeech, "1")) {
                                    playQuestionAnswerTTS(answerSpeechContent, answerOperation, bean);
                                } else {
                                    dealAnswerOperation(answerOperation, bean);
                                }

                            }
                            // Runs immediately, even while the spoken reply to the answer is still
                            // playing.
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
                // Failed risk assessment. The order is marked failed and the returned message set,
                // the prompt is shown, and release() tears down recording right away. The activity
                // only finishes when the user confirms.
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
                release();
            }

            @Override
            public void onComplete() {
                MsLog.d("showQuestion", "onComplete");
                // Restores the normal layout and calls setListener again to re-register the
                // ProcessManager and media-player callbacks before advancing.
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
                // Submits the total score together with the questionnaire start and end times and
                // the paper's score set.
                MsLog.d("showQuestion", "OnSubmitListener" + score);
                LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "提交信息中...", false);
                HashMap<String, String> params = mSelfRecordPresenter.getBaseOcrParams();
                params.put("atomServiceBid", "1036");
                params.put("atomServiceCode", "YZ000036");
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
                            // Success requires code 200 and a data.content string. A reply without
                            // those makes getJSONObject or getString throw JSONException, which is
                            // handled as a failure below.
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
                QuestionDialog.getInstance().setNotClickBtn();

                // The TTS helper is a shared instance, so this listener replaces any earlier one,
                // including the one set in playQuestionAnswerTTS.
                QuestionTTSUtils.getInstance(SelfRecordActivity.this).setOnPlayTTSListener(new QuestionTTSUtils.OnPlayTTSListener() {
                    @Override
                    public void onSuccessComplete() {
                        MsLog.d("selRecordAct", "onSuccessComplete" + QuestionDialog.getInstance().isCancelCallBack);
                        // One-shot cancel: if the question was left while it was being spoken, the
                        // first completion is ignored and the flag is reset.
                        if (QuestionDialog.getInstance().isCancelCallBack) {
                            QuestionDialog.getInstance().isCancelCallBack = false;
                            return;
                        }
                        // After a question is spoken, silence-based automatic answer detection is
                        // armed, audio capture starts and the banner switches to recording.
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
                // Setting the stop flag first means the volume listener from
                // setAnswerQuestionAutoASR ignores further samples while this answer is handed
                // over.
                mIsStopASRRecord = true;
                mSelfRecordPresenter.recordASR();
                QuestionDialog.getInstance().bannerASR();
            }
        });
        QuestionDialog.getInstance().setBannerView(mRlBanner);
        if (TextUtils.equals(data.paperType, "2")) {
            ArrayList<String> questionList = new ArrayList<>();
            for (QA qa : data.questions) {
                questionList.add(qa.questionContent);
            }
        }
    }


    /**
     * Example 1080 x 2340: the ratio 2.1667 keeps 0.75 / 0.22, giving an 810 x 514 mask at left
     * 135. On 1600 x 2000 the ratio 1.25 switches to 0.48 / 0.28, giving 768 x 560 at left 416.
     * The smaller ratios then stay for the rest of the session.
     */
    protected void initIdMaskViewParams() {
        float scal = BigDecimal.valueOf(mScreenHeight).divide(BigDecimal.valueOf(mScreenWith), 4, RoundingMode.HALF_UP).floatValue();
        if (scal <= 1.4) {
            //身份证遮罩大小
            mWScale2 = 0.48f;
            mHScale2 = 0.28f;
        }
        mMVWidth2 = (int) (mScreenWith * mWScale2);
        mMVHeight2 = (int) (mScreenHeight * mHScale2);
        mMVLeft2 = (mScreenWith - mMVWidth2) / 2;
        mMVTop2 = VirtualPortraitUtil.getInstance().getOCRMaskViewTop(mMVHeight2);
    }

    /**
     * On notch devices with API 26 or later, a title drawn at y = 0 is moved down by 27 dp, which
     * is 81 px at density 3. After that it is no longer at 0, so later focus changes leave it
     * alone.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus || Build.VERSION.SDK_INT < 26 || !DeviceBrandTools.isNotchScreen(getWindow())) {
            return;
        }
        int[] locationOnScreen = new int[2];
        mVpTitle.getLocationOnScreen(locationOnScreen);
        MsLog.d(TAG, "mVpTitle:outLocation==>" + locationOnScreen[0] + "," + locationOnScreen[1]);
        if (locationOnScreen[1] == 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mVpTitle.getLayoutParams();
            marginLayoutParams.topMargin = (int) (27 * getResources().getDisplayMetrics().density);
            mVpTitle.setLayoutParams(marginLayoutParams);
        }
    }


    // 设置相机画面的监听
    private void initTextureViewStateListener(final int camereId) {
        // Single runnable reused for every frame grab; see detectPoolExecutor.
        imageRunale = new ImageRunale();
        mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // Opens the camera at list index camereId, which is 1 from onCreate. Output sizes
                // and the recorder are set up first because isStartRecord is false.
                openCamera(width, height, camereId, false);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                configureTransform(width, height);//大小改变时重新调整
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {

                // Returning true tells TextureView to release the SurfaceTexture itself. The
                // camera thread is stopped first so no callback uses the texture afterwards.
                stopBackgroundThread();//停止后台线程
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                // 摄像头更新采集到的帧数据 即 每一帧数据准备好时回调的方法
                if (!mIsStop && System.currentTimeMillis() >= mGetBitmapIntervalTime + mIntervalTime) {
                    mGetBitmapIntervalTime = System.currentTimeMillis();
                    if (mSelfRecordPresenter != null && mSelfRecordPresenter.isGetBitmap()
                            && detectPoolExecutor != null && imageRunale != null) {
                        detectPoolExecutor.execute(imageRunale);
                    }
                }
            }
        };

        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    /**
     * A progress of exactly 1.0 marks the PDF subtitle as finished, and any other value clears
     * that mark, which stopCurrentProcess checks. Example: ttsHeight 1200, currTTSScale 0.125,
     * total 0 and progress 0.5 scroll to 1200 × 0.375 = 450 px.
     */
    private void setTTSProgressPdf(float progress) {
        if (progress == 1.0) {
            isFinishPdfTTS = true;
        } else if (isFinishPdfTTS) {
            isFinishPdfTTS = false;
        }
        mTtsContextPdf.setProgress(progress);
        if (isRealTTSHeight && progress > currTTSScale) {
            int progressHeight = Math.round(Float.parseFloat(ttsHeight + "") * (progress - currTTSScale + mTotalProportion));
            if (progressHeight > 0) {
                svTTSPdf.smoothScrollTo(0, progressHeight);
            }
        }
    }

    /**
     * While a PDF is open the camera preview is clipped to rounded corners. The same is done for
     * message 17.
     */
    public void onFileEnd() {
        if (isOpenPDF) {
            if (myViewOutlineProvider == null) myViewOutlineProvider = new MyViewOutlineProvider();
            setTextureViewOutlineProvider(myViewOutlineProvider);
        }
    }

    private void faceCompare() {
        mSelfRecordPresenter.faceCompare(mPreViewBitmap, 1280, 720);
        // Re-posts message MSG_IMAGE so face comparison repeats every mIntervalTime milliseconds until
        // the handler is cleared in releaseAll.
        mHandler.sendEmptyMessageDelayed(MSG_IMAGE, mIntervalTime);
    }

    /**
     * 设置相机回调监听
     */
    private void initCameraDeviceStateCallback() {
        // onOpened keeps the device, builds the capture session and returns the open/close permit.
        // Disconnect and error both go to releaseCameraInfo, which ends the session.
        mStateCallback = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice cameraDevice) {
                MsLog.d(TAG, "StateCallback onOpened");
                mCameraDevice = cameraDevice;
                startPreviewAndPictureOutput(); //开启预览并同时关联拍照
                //释放锁，允许打开下一个camera
                if (mCameraOpenCloseLock != null) {
                    mCameraOpenCloseLock.release();
                }
            }

            @Override
            public void onDisconnected(CameraDevice cameraDevice) {
                //关闭camera时调用
                MsLog.d(TAG, "StateCallback onDisconnected");
                releaseCameraInfo(cameraDevice);
            }

            @Override
            public void onError(CameraDevice cameraDevice, int error) {
                MsLog.e(TAG, "StateCallback onError " + error);
                releaseCameraInfo(cameraDevice);
            }
        };
    }

    /**
     * Runs on the camera background thread. It flags the camera as closed for onResume and
     * closeCamera, returns the permit so later waits do not block, and shows the end dialog on the
     * UI thread.
     */
    private void releaseCameraInfo(CameraDevice cameraDevice) {
        mIsCloseCamera = true;
        //释放锁，允许打开下一个camera
        if (mCameraOpenCloseLock != null) {
            mCameraOpenCloseLock.release();
        }
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        mCameraDevice = null;
        runOnUiThread(() -> showEndAlertDialog("摄像头异常"));
    }

    /**
     * 设置预览流状态回调监听
     */
    private void initSessionStateCallback() {
        // When the session is ready, one repeating request keeps frames flowing to both the
        // preview and the recorder surfaces. If the device was already lost the session is kept
        // but nothing starts.
        mSessionStateCallback = new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                mPreviewSession = cameraCaptureSession;
                if (null == mCameraDevice) { //相机设备尚未打开时 直接返回
                    return;
                }
                try {
                    mPreviewCaptureRequest.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);

                    //由于preview也依赖于repeat，因此同样在Session打开时开启一个重复请求
                    mPreviewSession.setRepeatingRequest(mPreviewCaptureRequest.build(),
                            null, mBackgroundHandler);

                } catch (CameraAccessException cae) { //访问相机异常
                    MsLog.e(TAG, "CameraAccessException Reason:" + cae.getReason());
                    cae.printStackTrace();
                }
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {

            }
        };
    }


    /**
     * Binding creates the service if needed, and the connection configures it. Recording only
     * starts in start() after consent has been given.
     */
    public void initScreenRecord() {
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = new Intent(this, ScreenRecordService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * If releaseAll has not run yet, the order is marked failed first so the status that
     * releaseAll sends reflects an unfinished exit. release() runs releaseAll immediately because
     * onDestroy is on the UI thread. A final period report then goes out with finish set to true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMsxfChatSignatureWrapper != null) {
            mMsxfChatSignatureWrapper.release();
            mMsxfChatSignatureWrapper = null;
        }
        releaseRiskFacsimileDialog();
        VirtualPortraitUtil.getInstance().setFlashBoxParent(null);
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
        if (!isDestory) {
            mOrderCommitStatusCode = "4";
            mOrderStatus = "2";
        }
        release();
        WatermarkUtils.getInstance().release();
        //页面销毁上传录制记录
        updAndStop(true, startRecordTime + "", System.currentTimeMillis() + "");
    }

    /**
     * One-time teardown. mIsStop and isDestory go up first so handMessage and repeat calls stop.
     * The camera is closed before the presenter releases its MediaRecorder, so capture stops
     * writing to the recorder surface first. The order status is sent once through
     * editOrderRequest.
     */
    private void releaseAll() {
        if (isDestory)
            return;
        VirtualPortraitUtil.getInstance().stopVP();
        mIsStop = true;
        isDestory = true;
        if (mTelephonyManager != null)
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (null != mSelfRecordPresenter)
            mSelfRecordPresenter.setGlobalAIEnabled(false);
        mMaskView.dissmissFloatRec(3);
        dissmissFaceHint();
        LoadingDialog.getInstance().destory();
        dismissUploadProgressDialog();
        if (mPdfView != null) {
            mPdfView.recycle();
            mPdfView = null;
        }
        isStartRecord = false;

        // Removing every queued message stops the PDF, recording-time, upload and face timers
        // before the handler is dropped.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (null != mTTSService) {
            mTTSService.shutdownNow();
            mTTSService = null;
            mTTSRunnable = null;
        }

        if (null != mASRService) {
            mASRService.shutdownNow();
            mASRService = null;
            mASRRunnable = null;
        }

        if (null != mScheduledService) {
            mScheduledService.shutdownNow();
            mScheduledService = null;
            mScheduleRunnable = null;
        }

        if (null != mScheduledUIService) {
            mScheduledUIService.shutdownNow();
            mScheduledUIService = null;
            mScheduleUIRunnable = null;
        }

        closeCamera();
        MediaPlayerUtil.getMediaPlayer().close();

        if (null != mScreenRecordService) { //销毁视频服务，将视频保存本地
            mScreenRecordService.stopRecord();
            mScreenRecordService.onDestroy();
            mScreenRecordService = null;
        }

        if (null != mSelfRecordPresenter) {
            mSelfRecordPresenter.stopASRRecord();
            mSelfRecordPresenter.stopRecord();
            mSelfRecordPresenter.releaseMediaRecorder();
            mSelfRecordPresenter.release();
            mSelfRecordPresenter = null;
        }

        mStateCallback = null;
        mSessionStateCallback = null;
        mMediaProjectionManager = null;
        if (null != mediaProjection) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        stopASRTimer();

        closeAnimation();
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
        mImgCount.clearAnimation();

        if (mAudioSpeakerHelper != null) {
            mAudioSpeakerHelper.reset();
        }

        if (!isEditOrder) {
            isEditOrder = true;
            editOrderRequest();
        }

        if (null != mProgressView) {
            mProgressView.close();
        }
        QuestionDialog.getInstance().destroy();
        QuestionTTSUtils.getInstance(SelfRecordActivity.this).setOnPlayTTSListener(null);

        if (null != detectPoolExecutor) {
            detectPoolExecutor.shutdownNow();
            detectPoolExecutor = null;
        }
        imageRunale = null;
    }

    /**
     * 释放资源
     */
    private void release() {
        // Lets callers on any thread release safely. runOnUiThread runs releaseAll at once when
        // already on the UI thread, and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                releaseAll();
            }
        });
    }


    /**
     * 设置相机预览宽高
     *
     * @param width  TextureView的宽
     * @param height TextureView的高
     */
    @SuppressWarnings({"SuspiciousNameCombination", "unchecked"})
    //忽略下列类型的警告
    private void setUpCameraOutputs(int width, int height) {
        // Picks the first back-facing camera that has a stream map and derives from it the preview
        // size and the recording quality. The chosen size is stored in mPreviewSize, and the
        // presenter's MediaRecorder is initialised. Front cameras and cameras without a map are
        // skipped.
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            //根据前后置摄像头枚举设备id列表
            for (String cameraId : manager.getCameraIdList()) {
                //更加指定的cameraId获取其对应的属性列表
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                //Key 管理相机的具体属性 如LENS_FACING（前或后置摄像头）、SCALER_STREAM_CONFIGURATION_MAP（不同格式和尺寸相对应的帧率） 等属性
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                //跳过前置摄像头
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
                //获取流配置Map
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }
                //取JPEG输出的最大尺寸
                Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)),
                        new CameraHelper.CompareSizesByArea());
                //获取屏幕的旋转角度
                int displayRotation = getWindowManager().getDefaultDisplay().getRotation();

                //获取相机传感器方向
                mSensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

                //标记交换宽、高
                boolean swappedDimensions = false;
                // Example: a portrait display (ROTATION_0) with a sensor at 90 degrees swaps the
                // dimensions, so a 1080 x 1920 view is matched as 1920 x 1080.
                switch (displayRotation) {//设置输出图片方向
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        mBitmapOrientation = 90;
                        if (mSensorOrientation == 90 || mSensorOrientation == 270) {
                            swappedDimensions = true;
                        }
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        mBitmapOrientation = 0;
                        if (mSensorOrientation == 0 || mSensorOrientation == 180) {
                            swappedDimensions = true;
                        }
                        break;
                    default:
                        Log.e(getLocalClassName(), "Display rotation is invalid: " + displayRotation);
                }

                int rotatedPreviewWidth = width;
                int rotatedPreviewHeight = height;
                int maxPreviewWidth = mScreenWith;
                int maxPreviewHeight = mScreenHeight;


                if (swappedDimensions) {
                    rotatedPreviewWidth = height;
                    rotatedPreviewHeight = width;
                    maxPreviewWidth = mScreenHeight;
                    maxPreviewHeight = mScreenWith;
                }

                // After any swap, the preview size is capped at 1920 x 1080. A 2340 x 1080 limit
                // becomes 1920 x 1080.
                if (maxPreviewWidth > 1920) {//预览最大宽高
                    maxPreviewWidth = 1920;
                }
                if (maxPreviewHeight > 1080) {
                    maxPreviewHeight = 1080;
                }

                //根据上述参数，取得最优的预览大小。
                mPreviewSize = CameraHelper.chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                        rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth, maxPreviewHeight, largest);

                if (mPreviewSize != null) {
                    MsLog.d(TAG, "openCamera w:" + width + ",h:" + height + ",previewSize: w:" + mPreviewSize.getWidth() + ",h:" + mPreviewSize.getHeight());

                    // Integer test: 1440 x 1080 gives 360 == 360 and is true, while 1280 x 720
                    // gives 320 vs 240 and is false.
                    boolean is16to9 = mPreviewSize.getWidth() / 4 == mPreviewSize.getHeight() / 3;

                    int resolution;
                    //设置录制的分辨率
                    int quality = 5;
                    AVConfig avConfig = DoubleRecordConfig.getAVConfig();
                    if (avConfig != null) {
                        quality = avConfig.getResolution();
                    }
                    resolution = setOptimalSize(quality, map.getOutputSizes(SurfaceTexture.class), largest);
                    MsLog.e(TAG, "chooseOptimalSize quality:" + resolution);
                    // A quality of 0 ends the session with the unsupported-device message.
                    if (resolution == 0) {
                        mCallbackMsg = "不支持此设备办理业务";
                        finish(-1, new Intent().putExtra("record_result", 1005));
                        return;
                    }
                    mSelfRecordPresenter.initMediaRecorder(resolution, is16to9);
                    isInitRecordSuccess = true;
                }
                // Stops after the first usable back camera, whether or not a preview size was
                // found.
                return; //已找到可用的后置摄像头，不再继续寻找其他相机资源
            }
        } catch (CameraAccessException cae) {
            cae.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Clamps the quality to CIF (3) through 720P (5). If CamcorderProfile.get fails for that
     * quality, a camera output size near the target is chosen and stored through setRecordWH. If
     * none is found, the quality moves one step: 3 goes up to 4, 4 goes up to 5, and 5 goes down
     * to 4.
     */
    private int setOptimalSize(int quality, Size[] outputSizes, Size mBestSize) {
        if (quality > CamcorderProfile.QUALITY_720P) {
            quality = CamcorderProfile.QUALITY_720P;
        } else if (quality < CamcorderProfile.QUALITY_CIF) {
            quality = CamcorderProfile.QUALITY_CIF;
        }
        //720P 宽：1280 高：720
        try {
            CamcorderProfile.get(quality);
            return quality;
        } catch (Exception e) {
            if (quality < CamcorderProfile.QUALITY_480P) {
                MsLog.e(TAG, "error msg:" + e.getMessage());
                Size quality720 = CameraHelper.chooseOptimalSize(outputSizes, 352, 288, 1280, 720, mBestSize);
                if (quality720 != null) {
                    MsLog.e(TAG, "chooseOptimalSize w:" + quality720.getWidth() + ",h:" + quality720.getHeight());
                    mSelfRecordPresenter.setRecordWH(quality720.getWidth(), quality720.getHeight());
                    return quality;
                } else {
                    quality++;
                    return setOptimalSize(quality, outputSizes, mBestSize);
                }
            } else {
                int outputWidth;
                int outputHeight;
                // 480P targets 720 x 480, and any other quality at this point targets 1280 x 720,
                // all within a 1280 x 720 cap.
                if (quality == CamcorderProfile.QUALITY_480P) {
                    outputWidth = 720;
                    outputHeight = 480;
                } else {
                    outputWidth = 1280;
                    outputHeight = 720;
                }
                Size quality1 = CameraHelper.chooseOptimalSize(outputSizes, outputWidth, outputHeight, 1280, 720, mBestSize);
                if (quality1 != null) {
                    MsLog.e(TAG, "chooseOptimalSize w:" + quality1.getWidth() + ",h:" + quality1.getHeight());
                    mSelfRecordPresenter.setRecordWH(quality1.getWidth(), quality1.getHeight());
                    return quality;
                } else {
                    if (quality >= CamcorderProfile.QUALITY_720P)
                        quality--;
                    else
                        quality++;
                    return setOptimalSize(quality, outputSizes, mBestSize);
                }
            }
        }
    }

    /**
     * Maps the view onto the rotated preview buffer, scales it to cover the view without
     * stretching and rotates it for landscape. Example: view 1080 x 1920 with preview 1920 x 1080
     * at ROTATION_0 gives scale max(1920/1920, 1080/1080) = 1 and no rotation.
     */
    private void configureTransform(int viewWidth, int viewHeight) {
        if (null == mTextureView || null == mPreviewSize) {
            return;
        }
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        final Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight); //模拟的view旋转角度的TextureView
        RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth()); //被旋转的预览Size
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
        matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
        float scale;
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            scale = Math.max(
                    (float) viewHeight / mPreviewSize.getHeight(),
                    (float) viewWidth / mPreviewSize.getWidth());//预览截取，防止拉伸
        } else {
            scale = Math.max(
                    (float) viewHeight / mPreviewSize.getWidth(),
                    (float) viewWidth / mPreviewSize.getHeight());
        }
        matrix.postScale(scale, scale, centerX, centerY); //middle中心位置放大
        // ROTATION_90 rotates by 90 × (1 − 2) = −90, and ROTATION_270 by 90 × (3 − 2) = 90.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            //rotation -2 避免屏幕颠倒
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        }
        // setTransform must run on the UI thread.
        runOnUiThread(new Runnable() {//放到主线程ui刷新
            @Override
            public void run() {
                mTextureView.setTransform(matrix); //设置预览
            }
        });
    }


    /**
     * quitSafely lets already-queued camera messages run, and join waits for the thread to end.
     * The fields are cleared only after a clean join; an interrupt leaves them set.
     */
    private void stopBackgroundThread() {//停止后台线程
        if (null != mBackgroundThread) {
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
     * Becomes FACE_COMPARE_SUCC or FACE_COMPARE_FAILD in handMessage, which drives the flash box.
     * faceRemarkResult works the same way with its own two codes.
     */
    @Override
    public void faceCompareResult(boolean isResult, String faceCompareResultMsg) {
        Message message = new Message();
        message.what = isResult ? SelfRecordPresenter.FACE_COMPARE_SUCC : SelfRecordPresenter.FACE_COMPARE_FAILD;
        message.obj = faceCompareResultMsg;
        mWeakHandler.sendMessage(message);
    }
    @Override
    public void faceRemarkResult(boolean isResult, String faceRemarkErrMsg) {
        Message msg = Message.obtain();
        msg.what = isResult ? SelfRecordPresenter.FACE_REMARK_SUCC : SelfRecordPresenter.FACE_REMARK_FAILD;
        msg.obj = faceRemarkErrMsg;
        mWeakHandler.sendMessage(msg);
    }

    @Override
    public void showDialog(String dialogMessage) {
        endTime = System.nanoTime();
        Tools.showToast(this,dialogMessage,Toast.LENGTH_LONG);
    }

    @Override
    public void toastShow(String msgShow) {
        Tools.showToast(this,msgShow,Toast.LENGTH_LONG);
    }

    /**
     * Clearing both ID flags lets nextNode advance again. NEXT then moves the flow forward, and
     * the success is logged.
     */
    @Override
    public void idcardDetectSuccess(boolean idcardDetectResult) {
        mStartIdcard = false;
        isIdcard=false;
        mWeakHandler.sendEmptyMessage(SelfRecordPresenter.NEXT);
        HashMap<String, String> reqVideoParams = new HashMap<>();
        reqVideoParams.put("是否识别成功", "true");
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("show_id", "", 0),reqVideoParams);
    }

    /**
     * Both ID flags are cleared in every case, but the session only ends when idcardDetectResult
     * is true. The logged reason is the fixed mismatch text even when hint differs.
     */
    @Override
    public void idcardDetectFail(boolean idcardDetectResult,final String hint) {
        mStartIdcard = false;
        isIdcard=false;
        if (idcardDetectResult) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(TextUtils.isEmpty(hint))
                        showEndAlertDialog("检测到与实名认证信息不符");
                    else
                        showEndAlertDialog(hint);

                }
            });
            HashMap<String, String> reqVideoParams = new HashMap<>();
            reqVideoParams.put("失败原因", "检测到与实名认证信息不符" );
            reqVideoParams.put("是否识别成功", "false");
            LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("show_id", "检测到与实名认证信息不符", 0),reqVideoParams);
        }
    }
    /**
     * The progress bar is hidden for zero or one node. For ten or more nodes the strip scrolls
     * after layout: to the progress view's offset once at least 8 are finished, otherwise back to
     * the start. If a PDF is open its subtitle is reset to zero progress.
     */
    @Override
    public void refreshNodeList(List<NodeEntity> nodeEntityList) {
        if(nodeEntityList==null||nodeEntityList.size()==0){
            mProgressView.setVisibility(View.INVISIBLE);
        }else{
            if(nodeEntityList.size()==1){
                mProgressView.setVisibility(View.INVISIBLE);
            }else{
                mProgressView.setVisibility(View.VISIBLE);
                mProgressView.setFinishPercentage(nodeEntityList);
                if(nodeEntityList.size()>=10){
                    mHorizontalScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mProgressView.getFinishNum()>=8){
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
            svTTSPdf.scrollTo(0, 0);
            mTtsContextPdf.setNewText(pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitleContent);
            Message ttsMsg = new Message();
            ttsMsg.what = SelfRecordPresenter.TTS_PROGRESS;
            ttsMsg.obj = "0";
            mWeakHandler.sendMessage(ttsMsg);
        } else {
            mLlyBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With isStartRecord true, as passed from switchCamera, output sizes and the transform are not
     * recomputed. A permit timeout, a bad list index or a missing stream map throws inside the try
     * and is only printed.
     */
    private void openCamera(int width, int height, int cameraId, boolean isStartRecord) {
        mCurCameraId = cameraId;
        MsLog.d(TAG,"openCamera w:"+width+",h:"+height);
        if (!isStartRecord) {
            setUpCameraOutputs(width, height);
            configureTransform(width, height);
        }

        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // The permit taken here is returned in onOpened or releaseCameraInfo, not in this
            // method.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {//尝试获取信号量
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            String cameraIdStr = manager.getCameraIdList()[mCurCameraId];//获取摄像头信息

            // 获取预览大小配置
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraIdStr);
            StreamConfigurationMap map = characteristics
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                throw new RuntimeException("Cannot get available preview/video sizes");
            }
            manager.openCamera(cameraIdStr, mStateCallback, mBackgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Needs an open device, an available texture and a chosen size. The presenter's MediaRecorder
     * must already be prepared, because its surface is added as a second capture target.
     * TEMPLATE_RECORD suits continuous recording. Session setup is asynchronous and continues in
     * mSessionStateCallback.
     */
    private void startPreviewAndPictureOutput() {
        if (mCameraDevice == null || mTextureView == null || !mTextureView.isAvailable() || mPreviewSize == null) {
            return;
        }
        try {
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            MsLog.d(TAG,"PreviewSize w:"+mPreviewSize.getWidth()+",h:"+mPreviewSize.getHeight());
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            mPreviewCaptureRequest = mCameraDevice.createCaptureRequest(
                    CameraDevice.TEMPLATE_RECORD);
            surfaces = new ArrayList<>();
            Surface previewSurface = new Surface(texture);
            surfaces.add(previewSurface);
            mPreviewCaptureRequest.addTarget(previewSurface);
            Surface recorderSurface = mSelfRecordPresenter.getMediaRecorder().getSurface();
            surfaces.add(recorderSurface);
            mPreviewCaptureRequest.addTarget(recorderSurface);
            mCameraDevice.createCaptureSession(surfaces, mSessionStateCallback, mBackgroundHandler);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }
    /**
     * The session is closed even when stopRepeating throws.
     */
    private void closePreviewSession() {
        if (mPreviewSession != null) {
            try {
                mPreviewSession.stopRepeating();
            } catch (CameraAccessException e) {
                MsLog.e(TAG,"closePreviewSession: " + e.getMessage());
                e.printStackTrace();
            }
            mPreviewSession.close();
            mPreviewSession = null;
        }
    }
    /**
     * Teardown only happens when a preview session exists. The texture listener is removed and its
     * destroyed callback is called by hand to stop the camera thread. The permit is then acquired
     * so this waits for any open in progress, and it is returned only if the camera was not
     * already flagged closed. The device is closed at most once, and the lock is nulled at the
     * end.
     */
    private void closeCamera(){
        try
        {
            if(mPreviewSession != null)
            {
                if(mTextureView != null){
                    mTextureView.getSurfaceTextureListener().onSurfaceTextureDestroyed(mTextureView.getSurfaceTexture());
                    mTextureView.setSurfaceTextureListener(null);
                    mTextureView = null;
                    mSurfaceTextureListener = null;
                }

                if(surfaces != null){
                    for(int i=0; i<surfaces.size(); i++){
                        Surface cur = surfaces.get(i);
                        if(cur != null){
                            mPreviewCaptureRequest.removeTarget(cur);
                            cur.release();
                        }
                    }
                    surfaces.clear();
                    surfaces = null;
                }
                mPreviewCaptureRequest = null;
                if(imageReader != null)
                {
                    imageReader.close();
                    imageReader = null;
                }
                closePreviewSession();
                if (mPreViewBitmap != null && !mPreViewBitmap.isRecycled())
                {
                    mPreViewBitmap.recycle();
                    mPreViewBitmap = null;
                }
                if(mBackgroundHandler != null){
                    mBackgroundHandler.removeCallbacks(mBackgroundThread);
                    mBackgroundHandler = null;
                }
                if(mBackgroundThread != null){
                    mBackgroundThread.quitSafely();
                    mBackgroundThread = null;
                }
                if(mCameraOpenCloseLock != null)
                {
                    mCameraOpenCloseLock.acquire();
                    if(!mIsCloseCamera)
                        mCameraOpenCloseLock.release();
                }
                if(mCameraDevice != null)
                {
                    if(!mIsCloseCamera)
                    {
                        mIsCloseCamera = true;
                        try{
                            mCameraDevice.close();
                        }catch (IllegalStateException e){
                            MsLog.e(TAG,"相机关闭异常"+e.getMessage());
                        }
                    }
                    mCameraDevice = null;
                }
            }
        }catch (Exception e)
        {
            MsLog.e(TAG,"相机关闭异常"+e.getMessage());
            e.printStackTrace();
        }finally {
            if(mCameraOpenCloseLock != null)
                mCameraOpenCloseLock = null;
        }
    }

    @Override
    protected void finish(int resultCode, Intent data) {
        // Any result other than 1000 is logged as a non-automatic end; a missing extra counts as
        // 1005.
        if(data!=null&&data.getIntExtra("record_result", 1005)!=1000){

            //只要有一个节点没有完成，自动向链路上报一条：
            HashMap<String, String> map=new HashMap<>();
            map.put("自动结束","false");
            LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("zz_end", "", 0), map);
        }
        // The stop flags are set before the isFinishing check, so even a repeated call stops the
        // flow. Only the first call sets a result and finishes.
        mIsStop = true;
        mIsNormalExit = true;
        if (!isFinishing() && !isDestroyed()) {
            if (finishRecordByBackground != null)
                mWeakHandler.removeCallbacks(finishRecordByBackground);
            if (data != null) {
                data.putExtra("record_msg", mCallbackMsg);
                data.putExtra("style", mStyle);
                setResult(resultCode, data);
            } else {
                setResult(resultCode);
            }
            finish();
        }
    }
    /**
     * Serves two purposes. While the presenter is already recording, this is the end of a
     * successful flow. Otherwise it registers the session with the server and then asks for
     * screen-capture consent.
     */
    public void startRecord(){

        if(mSelfRecordPresenter.isRecordingVideo()){
            MediaPlayerUtil.getMediaPlayer().stop();

            // End path: after 800 ms the session is marked successful, resources are released and
            // the record span is reported. One second later the activity finishes with result
            // 1000.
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
                            fixLocation();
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
                            finish(RESULT_OK,new Intent().putExtra("record_result",1000));
                        }
                    });

                }
            }).start();

        }else {
            // Registration payload built from the intent data, the node list of the loaded process
            // and any exchange beans.
            HashMap<String, String> params = new HashMap<>();
            params.put("businessCode", ChatConfig.getMerchantCode(getApplicationContext()));
            params.put("customerSerialNumber", mSerialNumber);
            params.put("customerName", mUserInfo.getName());
            params.put("orderSerialNumber", mOrderNumber);
            params.put("doubleType", "2");
            params.put("productCode", mProCode);
            params.put("applicationChannel", "1");
            params.put("paragraphCode", mParagraphCode);
            params.put("videoSource", "0");
            params.put("videoType", mVideoType + "");
            MsLog.d(TAG, "addQualityExt params " + new Gson().toJson(params));
            List<FlowNodeListVo> flowNodeListVos = ProcessManager.getInstance().getProcess().nodeList;
            params.put("flowNodeInfo", new Gson().toJson(flowNodeListVos));
            if (sInterchangeBeans != null && sInterchangeBeans.size() > 0) {
                params.put("otherInfo", new Gson().toJson(sInterchangeBeans));
            }
            MsLog.d(TAG, "flowNodeInfo=" + new Gson().toJson(params));
            ApiManager.addQualityExtV3(this.getApplication(), params, false, new OkHttpUtils.BaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // Any parseable reply that has a code moves on to the consent request,
                        // whatever the code's value. A reply without code throws JSONException and
                        // no consent is requested.
                        int code = result.getInt("code");
                        mIsStartScreenRecordDialog = true;
                        Intent intent = mMediaProjectionManager.createScreenCaptureIntent();
                        startActivityForResult(intent, 1);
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
    }

    /**
     * Toggles the view's tag between empty and "volum" on each call, then starts ASR capture
     * through the presenter.
     */
    public void startRecordASR(View view){
        if(view.getTag()!=null&& !TextUtils.isEmpty(view.getTag().toString())){
            view.setTag("");
        }else{
            view.setTag("volum");
        }
        mSelfRecordPresenter.recordASR();
    }

    /**
     * 开启检测ASR时间间隔定时器
     */
    private void startASRTimer() {
        // Safety timeout. mMaxStopRecordASRTime + 6000 = 10,000 ms after ASR starts, what 0x13 is
        // sent through mASRService. A cancelled java.util.Timer cannot schedule again, so
        // stopASRTimer nulls both fields and this method builds new ones.
        if (mASRTimer == null) {
            mASRTimer = new Timer();
        }

        if (mASRTimerTask == null) {
            mASRTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mASRRunnable != null && mASRService != null && !mASRService.isShutdown()) {
                        mASRRunnable.sendResult(0x13);
                        mASRService.execute(mASRRunnable);
                    }
                }
            };
        }

        if (mASRTimer != null && mASRTimerTask != null) {
            mASRTimer.schedule(mASRTimerTask, mMaxStopRecordASRTime + 3000 * 2);
        }
    }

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
     * Starts a voice answer. It does nothing while stopped or paused. The answer UI is shown, the
     * timers are reset and capture begins with a silence detector.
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
        // Example with mVolume 25: with no speech, capture ends 5 s after start. Speech at 1.2 s
        // shortens the window to 1 s from that sample, so silence until 2.3 s ends it. Speech
        // still going on 4 s after start ends it at the first loud sample.
        mStopRecordASRTime = 5000;
        mASRCollectionTime = System.currentTimeMillis();
        MsLog.d("ASR识别", "ASR音频采集:" + mASRCollectionTime);
        if (mSelfRecordPresenter != null) {
            // Each sample updates the volume display through RESTART_VOLUME. Every stop path sets
            // mIsStopASRRecord before sending 20, so the recognition step is triggered once.
            mSelfRecordPresenter.setVolumRateListener(new AudioRecorderUtils.VolumeRateListener() {
                @Override
                public void updateVolumeRate(double elapsedTime, double recordVolumeRate) {
                    //录制过程停止录制
                    if (mStopCurrentProcess) {
                        mIsStopASRRecord = true;
                        mASRRunnable.sendResult(20);
                        mASRService.execute(mASRRunnable);
                        return;
                    }
                    if (!mIsStopASRRecord) {
                        if (Math.abs(recordVolumeRate) > mMaxVolume) {
                            mMaxVolume = Math.abs(recordVolumeRate);
                        }
                        Message volumMsg = new Message();
                        volumMsg.what = SelfRecordPresenter.RESTART_VOLUME;
                        volumMsg.arg1 = (int) recordVolumeRate;
                        mWeakHandler.sendMessage(volumMsg);
                        // The loudest sample since the last reset is below the threshold, so the
                        // current window counts as silence.
                        if (mMaxVolume < mVolume) {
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
                                // Sound above the threshold before the 4 s cap: the silence window
                                // becomes 1 s and restarts from now.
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

    /**
     * Request 1 is the screen-capture consent. Granting it starts recording with screen capture,
     * and refusing it shows the dialog that ends the session.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            mIsStartScreenRecordDialog = false;
            if (resultCode == RESULT_OK) {
                Tools.showToast(this, "您开启了屏幕录制", Toast.LENGTH_LONG);
                start(resultCode, data, true);
                HashMap<String, String> extraMap = new HashMap<>();
                extraMap.put("是否授权录屏", resultCode == RESULT_OK ? "true" : "false");
                LinkedLogUtils.addParamsRtcServiceing(this, extraMap);
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("rtc_serviceing", "", 0), extraMap);
            } else {
                finishScreenDialog();
            }
        } else if (requestCode == REQUEST_PHOTO_PHOTO) {// 上传图片
            // Photo picker result. Paths containing "gif" are skipped, and everything else,
            // including an empty path, is passed to uploadCard.
            mIsSelectPhoto = false;
            if (data != null && data.getData() != null) {
                String path = MsBitmapUtils.getAbsolutePath(this, data.getData());
                if (TextUtils.isEmpty(path) || !path.contains("gif")) {
                    mSelfRecordPresenter.uploadCard(path);
                }
            }
        }
    }

    /**
     * Waits for the MediaRecorder: until isInitRecordSuccess is true it retries every 200 ms on
     * mHandler. Then it starts screen and camera recording, the one-second MSG_TIME timer and the
     * ProcessManager flow.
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
                mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
                mScreenRecordService.setmMediaProjection(mediaProjection);
                mScreenRecordService.startRecord();
            }
            mSelfRecordPresenter.startRecord();
            isStartRecord = true;
            localRecordingStartTime = System.currentTimeMillis();
            // Message MSG_TIME is posted one second after recording starts.
            mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
            mBottomTtsLayout.setVisibility(View.VISIBLE);
            ProcessManager.getInstance().startProcess();
            // First period report, with start and end both equal to startRecordTime. MSG_UPD_DZ
            // sends the later ones every minute.
            updAndStop(false, startRecordTime + "", startRecordTime + "");

            //启动检测关闭录制的定时器--1分钟之内不会关闭
            mHandler.sendEmptyMessageDelayed(MSG_UPD_DZ, (1 * 60 * 1000));
        }
    }

    /**
     * Closes the current device while holding the permit, then reopens at the other index, 0 or 1,
     * with sizes kept. If the texture is not available, the listener is re-attached and opens the
     * index it captured when it was built.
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

    /**
     * Starts the close-button countdown from the node's configured reading time.
     */
    private void startCountDownTime() {
        mReadPdfSeconds = mDocReadSeconds;
        mPDfCloseBtn.setText(mReadPdfSeconds + "s");
    }

    /**
     * Shows a downloaded contract PDF. The close button starts hidden and unclickable, and the
     * reading countdown begins at once. An empty or missing file ends the session. After loading,
     * a configured audio track plays, and the button unlocks once the countdown reaches 0 and the
     * last page has been reached.
     */
    @Override
    public void openPdf(File pdfFile) {
        isCountdown = false;
        mPDfCloseBtn.setBackgroundResource(com.pelnerex.ai.commonlib.R.drawable.sdk_rec_btn_enable_true_transport);
        mPDfCloseBtn.setClickable(false);
        mPDfCloseBtn.setVisibility(View.INVISIBLE);
        mLlyBottom.setVisibility(View.INVISIBLE);
        mBottomTtsLayout.setVisibility(View.INVISIBLE);
        mPdfLly.setVisibility(View.VISIBLE);
        //设置关闭按钮的秒数
        startCountDownTime();
        // Message MSG_PDF is posted one second after the PDF opens, and the countdown starts from
        // mDocReadSeconds.
        mHandler.sendEmptyMessageDelayed(MSG_PDF, 1000);
        // 关闭等待弹窗
        LoadingDialog.getInstance().destory();
        if (pdfFile == null || !pdfFile.exists() || pdfFile.length() <= 0) {
            mCallbackMsg = "文档加载失败";
            Tools.showToast(this, "文档加载失败", Toast.LENGTH_SHORT);
            finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
            return;
        }
        // isOpenPDF blocks nextNode until the user closes the PDF.
        isOpenPDF = true;
        mIsPDFOneCount = false;
        // After releaseAll the PDF view is recycled and nulled, so nothing is shown.
        if (mPdfView == null) {
            return;
        }
        mPdfRootView.setVisibility(View.VISIBLE);
        initPdfTTSView();

        // A throwaway component and node are built only to switch the virtual portrait into its
        // document layout.
        com.pelnerex.localrec.lib.model.Node.Component component = new com.pelnerex.localrec.lib.model.Node.Component();
        Node n = new Node();
        n.nType = 1;
        component.ccode = "YZ000013";
        VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component, n);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPdfRootView.getLayoutParams();
        params.topMargin = VirtualPortraitUtil.getInstance().virtualPortraitOriginalHeight;
        mPdfRootView.setLayoutParams(params);

        try {
            // 处理pdf三个展示效果逻辑
            pdfDisplayEffectLogic();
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
                            // Type 17 marks PDF audio; onTipsCompletion handles its end. If
                            // playback could not start, no play control logic is wired.
                            if (mSelfRecordPresenter.tryPlayPdfAudio(17, 0)) {
                                MsLog.d("MyTtsTag", "startPdfPlay");
                                ivTTSPlay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Acts only when the player is interrupted or idle. An
                                        // interrupted player that is still playing gets paused, a
                                        // paused one is resumed, and otherwise playback starts
                                        // again. The remaining-time display is refreshed one
                                        // second after starting.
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
                                                        mWeakHandler.sendEmptyMessageDelayed(SelfRecordPresenter.PDF_AUDIO_COUNTDOWN, 1000);
                                                    }
                                                } else {
                                                    ivTTSPlay.setSelected(true);
                                                    tvTTSPlay.setText("合同音频 播放中");
                                                    mSelfRecordPresenter.tryPlayPdfAudio(17, 0);
                                                    // 1秒后刷新一次播放时长
                                                    mWeakHandler.sendEmptyMessageDelayed(SelfRecordPresenter.PDF_AUDIO_COUNTDOWN, 1000);
                                                }
                                            }
                                        }
                                    }
                                });
                                // Example: 125,000 ms is 125 s, shown as "02:05".
                                long audioLength = mSelfRecordPresenter.getPdfAudioDuration();
                                int second = (int) (audioLength / 1000);
                                int minute = second / 60;
                                String timeStr = minute < 10 ? "0" + minute + "" : minute + "";
                                second = second % 60;
                                timeStr += ":" + ((second < 10) ? "0" + second : second + "");
                                mPDfAudioTime.setText(timeStr);
                                // 1秒后刷新一次播放时长
                                mWeakHandler.sendEmptyMessageDelayed(SelfRecordPresenter.PDF_AUDIO_COUNTDOWN, 1000);
                            }
                        }
                    })
                    .onPageScroll(new OnPageScrollListener() {
                        @Override
                        public void onPageScrolled(int page, float positionOffset) {
                            // pdf滑动时讲左下角按钮盖住
                            mBottomTtsLayout.setVisibility(View.INVISIBLE);
                            mWeakHandler.sendEmptyMessage(12);
                            // 0.0 means the top of the document and 1.0 means the bottom. Reaching
                            // the bottom marks the document as read, and the button is unlocked at
                            // once if the countdown has already ended.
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
                            // A single-page document counts as read on its first scroll callback,
                            // so the button shows and unlocks when the countdown ends.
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
        // subtitleSwitch 1 shows the subtitle text. broadcastMode 1 hides the play control and
        // shows it as paused, and mode 2 shows it as playing. notPdfPlayVideoUrl is checked last,
        // so a node without audio hides the control whatever the mode says.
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

    /**
     * Only the "pdf" extension is accepted. A missing file only triggers a toast here, and
     * openPdf(File) then ends the session because the file does not exist.
     */
    @Override
    public void openPdf(String fileId) {
        String extension = MsFileUtils.getFileType(fileId);
        if (!"pdf".equals(extension)) {
            mCallbackMsg = "格式不支持,请打开pdf文件";
            Tools.showToast(SelfRecordActivity.this, extension + mCallbackMsg, Toast.LENGTH_SHORT);
            showEndAlertDialog(mCallbackMsg);
            return;
        }

        File file = new File(fileId);
        if (!file.exists()) {
            mCallbackMsg = "文件不存在";
            Tools.showToast(SelfRecordActivity.this, "文件不存在", Toast.LENGTH_SHORT);
        }
        openPdf(file);
    }

    /**
     * The reading is logged, the contract data is cleared from UserInfo, the PDF views and audio
     * are hidden and the flow advances. onClick clears isOpenPDF and isDownload before calling
     * this, otherwise nextNode would refuse to advance.
     */
    @Override
    public void closePdf() {
        addShowPdfPoint(mSelfRecordPresenter.getContractFileId());
        if (mUserInfo != null) {
            mUserInfo.setFilePath("");
            mUserInfo.setContractFileId("");
            mUserInfo.setUuid("");
        }
        mPdfLly.setVisibility(View.INVISIBLE);

        ((ViewGroup)ivTTSPlay.getParent()).setVisibility(View.GONE);
        mRlayoutTts.setVisibility(View.GONE);
        mPDfAudioRoot.setVisibility(View.GONE);
        mWeakHandler.removeMessages(58);
        closeMediaDoNext();
        pdfMediaNodeComponent = null;
        notPdfPlayVideoUrl = false;
        mLlyBottom.setVisibility(View.VISIBLE);
        mPdfRootView.setVisibility(View.GONE);
        if (mPdfView != null) {
            mPdfView.recycle();
        }
        // Later documents default to a 3-second reading time unless the node sets its own.
        mDocReadSeconds = 3;
    }

    /**
     * Stops PDF audio playback and download (state 3), then tries to advance.
     */
    private void closeMediaDoNext() {
        MediaPlayerUtil.getMediaPlayer().setIsPlay(false);
        mSelfRecordPresenter.setPdfAudioDownloadState(3);
        mSelfRecordPresenter.tryStopPdfAudio();
        nextNode();
    }

    /**
     * A restart request is ignored while the current component is OCR. Everything else, including
     * a null voiceBean from stopScreenDialog, goes to handMessage.
     */
    @Override
    public void blockingUpProgress(int type, VoiceTextData voiceBean) {
        if (type == SelfRecordPresenter.RESTART_CURRENT_PROCESS) {
            if(ProcessManager.getInstance().isCurrentComponentOCR()) {
                return;
            }
        }
        Message message = new Message();
        message.what = type;
        message.obj = voiceBean;
        mWeakHandler.sendMessage(message);
    }

    /**
     * Clipping is turned on only when a provider is given.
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back || id == R.id.llBack) {
            showConfirmDialog(mExitMsg);
        } else if (id == R.id.btn_close_pdf) {
            // Closing is allowed only after the user has reached the last page (isCountdown). The
            // retry counter and the preview clipping are reset.
            if (isCountdown) {
                isOpenPDF = false;
                isDownload = false;
                setTextureViewOutlineProvider(null);
                mAIReNum = 0;
                closePdf();
            } else {
                Tools.showToast(SelfRecordActivity.this, "请下滑至合同最后一页再点击完成阅读", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 显示并初始化签名
     */
    public void showSignatureDialog(Node.Component component) {
        // The wrapper is built once per signing session from this component's role list, and
        // reused until completion releases it. A second call while signing returns early.
        MsxfChatSignatureV3Self.titleHeight = mVpTitle.getHeight();
        isSignature = true;
        if (mMsxfChatSignatureWrapper == null) {
            mMsxfChatSignatureWrapper = new MsxfChatSignatureWrapperSelf<>(this, getSignatureDialogLayout(),
                    component.periodData.contractSignNodeDetail.contractSignRoleList);
            mMsxfChatSignatureWrapper.setOnSignListener(new MsxfChatSignatureWrapperSelf.OnSignListener<PeriodData.ContractSignNodeDetail.ContractSignRole>() {
                @Override
                public void onSignComplete() {
                    isSignature = false;
                    // The release is posted rather than done here, so the isAllSigned check below
                    // still sees the wrapper.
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
                    // If the signed document should be shown and all roles have signed, the signed
                    // CA file is downloaded (mode 2). Otherwise message 22 finishes the node.
                    if (1 == component.periodData.contractSignNodeDetail.documentShow
                            && mMsxfChatSignatureWrapper.isAllSigned()) {
                        LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "签字合同加载中，请耐心等待");
                        mSelfRecordPresenter.downCA(2);
                    } else {
                        mWeakHandler.sendEmptyMessage(22);
                    }
                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);
                    UIAction.setPortrait(SelfRecordActivity.this);
                    // Restores the virtual portrait 100 ms after returning to portrait, skipping
                    // this if the activity is ending.
                    mTextureView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isFinishing() || isDestory)
                                return;
                            VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                        }
                    }, 100);
                }

                @Override
                public void onSingleRoleConfirm(PeriodData.ContractSignNodeDetail.ContractSignRole role, Bitmap signBitmap) {
                    addSignPoint(signBitmap);
                    mUserInfo.setCurrSignRoleNum(role.roleNum);
                    mUserInfo.setSignatureBitmap(signBitmap);
                    LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "合同生成中，请耐心等待");
                    // Generates the contract with this role's signature. handMessage's
                    // PDF_SIGN_COMPLETE case then moves the wrapper to the next signer.
                    mSelfRecordPresenter.ocr();

                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);
                    UIAction.setPortrait(SelfRecordActivity.this);
                    mTextureView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isFinishing() || isDestory)
                                return;
                            findViewById(getSignatureDialogLayout()).setVisibility(View.GONE);
                            VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                        }
                    }, 100);
                }

                // A cancelled role is still processed, but with a null signature bitmap.
                @Override
                public void onSingleRoleCancel(PeriodData.ContractSignNodeDetail.ContractSignRole role) {
                    isSignature = false;
                    mUserInfo.setCurrSignRoleNum(role.roleNum);
                    mUserInfo.setSignatureBitmap(null);
                    LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "");
                    mSelfRecordPresenter.ocr();

                    mVpTitle.setVisibility(View.VISIBLE);
                    mLlyBottom.setVisibility(View.VISIBLE);
                    UIAction.setPortrait(SelfRecordActivity.this);
                    mTextureView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isFinishing() || isDestory)
                                return;
                            VirtualPortraitUtil.getInstance().restoreVirtualPortrait();
                        }
                    }, 100);
                }

                // Signing is done in landscape. The title and bottom bar are hidden and the
                // portrait moves to the left side after 100 ms.
                @Override
                public void onSwitchLandscape() {
                    UIAction.setLandscape(SelfRecordActivity.this);
                    mVpTitle.setVisibility(View.GONE);
                    mTextureView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isFinishing() || isDestory)
                                return;
                            mLlyBottom.setVisibility(View.GONE);
                            VirtualPortraitUtil.getInstance().initVirtualPortraitLayoutOnLeft();
                        }
                    }, 100);
                }
            });
        }
        // Guards against restarting while a signature is in progress.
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
     * 显示风险抄录弹窗
     */
    private void showRiskFacsimileDialog(final Node.Component component) {
        // The fragment is created once and kept until releaseRiskFacsimileDialog. The
        // transcription tips become HTML with the highlighted parts coloured.
        if (mRiskFacsimileFragment == null) {
            String transBoardTips = getHandledTransBoardTips(component.periodData.contractSignNodeDetail.transBoardTips);
            mRiskFacsimileFragment = RiskFacsimileFragment.getRiskFacsimileFragment(false, TextUtils.isEmpty(transBoardTips) ? "" : Html.fromHtml(transBoardTips), component.periodData.contractSignNodeDetail.riskTips);
            // A single confirmed word is sent for checking, and the result returns as
            // RISK_FACSIMILE_SINGLE_RESULT. Submitting sends everything, and the reply arrives as
            // RISK_FACSIMILE_MERGE_RESULT.
            mRiskFacsimileFragment.setOnUserOperationListener(new RiskFacsimileFragment.OnUserOperationListener() {
                @Override
                public void onSingleWordConfirm(CharSequence content, int len, Bitmap srcBitmap) {
                    LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "");
                    mSelfRecordPresenter.getCurrProcessInfo().setStandardSource(component.periodData.contractSignNodeDetail.riskTips);
                    mSelfRecordPresenter.requestRiskTranscription(content, len, srcBitmap);
                }

                @Override
                public void onRiskFacsimileReset() {
                    RecordingDialog.getInstance().showDialog(SelfRecordActivity.this, false, "温馨提示", "确定要重置抄录内容吗？重置后，将清空抄录内容，重新抄录", "确认", "取消", false, new RecordingDialog.onRecordClickListener() {
                        @Override
                        public void OnConfirmListener() {
                            mRiskFacsimileFragment.reset();
                        }

                        @Override
                        public void OnCancelListener() {

                        }
                    });
                }

                @Override
                public void onRiskFacsimileSubmit() {
                    LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "");
                    // The first role's roleNum is preferred, falling back to the component's role
                    // when it is missing or empty.
                    String role = "";
                    if (component.periodData.contractSignNodeDetail.contractSignRoleList != null && component.periodData.contractSignNodeDetail.contractSignRoleList.size() > 0) {
                        PeriodData.ContractSignNodeDetail.ContractSignRole roleBean = component.periodData.contractSignNodeDetail.contractSignRoleList.get(0);
                        if (roleBean != null && !TextUtils.isEmpty(roleBean.roleNum)) {
                            role = roleBean.roleNum;
                        }
                    }
                    if (TextUtils.isEmpty(role)) {
                        role = component.periodData.role;
                    }
                    mSelfRecordPresenter.requestRiskCommit(role, component.periodData.contractSignNodeDetail.contractFileId);
                }
            });
        }
        if (mRiskFacsimileFragment.isAdded()) {
            return;
        }
        mProgressView.setVisibility(View.INVISIBLE);
        mBottomTtsLayout.setVisibility(View.INVISIBLE);
        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.flRiskFacsimile, mRiskFacsimileFragment).commitAllowingStateLoss();
    }

    private void releaseRiskFacsimileDialog() {
        if (mRiskFacsimileFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mRiskFacsimileFragment).commitAllowingStateLoss();
            mRiskFacsimileFragment = null;
        }
    }

    private String getHandledTransBoardTips(String transBoardTips) {
        if (TextUtils.isEmpty(transBoardTips)) {
            return "";
        }
        // Text with neither marker is wrapped whole. Text with only one kind of marker goes to the
        // regex, finds no match and is also wrapped whole, with the marker left in.
        if (!transBoardTips.contains("<<") && !transBoardTips.contains(">>")) {
            return "<font color='#323233'>" + transBoardTips + "</font>";
        }
        String colorStr1 = "<font color='#323233'>";
        String colorStr2 = "<font color='#176CFF'>";
        String colorStrEnd = "</font>";

        Pattern p = Pattern.compile("<<.*?>>");
        Matcher m = p.matcher(transBoardTips);
        int oldEndIndex = 0;
        StringBuilder stringBuilder = new StringBuilder();
        while (m.find()) {
            int startIndex = m.start();
            int endIndex = m.end();
            String str = m.group();
            String replaceStr = str.replaceAll("<<", "").replaceAll(">>", "");
            // Text between the previous match and this one is emitted as a body span; adjacent
            // matches produce no empty span.
            if (startIndex > oldEndIndex) {
                stringBuilder.append(colorStr1);
                stringBuilder.append(transBoardTips.substring(oldEndIndex, startIndex));
                stringBuilder.append(colorStrEnd);
            }
            stringBuilder.append(colorStr2);
            stringBuilder.append(replaceStr);
            stringBuilder.append(colorStrEnd);
            oldEndIndex = endIndex;
        }
        int length = transBoardTips.length();
        if (oldEndIndex < length) {
            stringBuilder.append(colorStr1);
            stringBuilder.append(transBoardTips.substring(oldEndIndex));
            stringBuilder.append(colorStrEnd);
        }
        return stringBuilder.toString();
    }

    private void resetTTSParams() {
        mTotalProportion = 0;
        mProportion = 0;
        currTTSScale = 0;
        ttsHeight = 0;
        isRealTTSHeight = false;
    }

    /**
     * While a PDF is open, progress goes to the PDF subtitle only when its audio mode is not 2 and
     * the flow is not paused. Otherwise it is ignored. Without a PDF, the normal subtitle is
     * updated and scrolled.
     */
    private void setTTSProgress(float progress) {
        if (isOpenPDF) {
            if (pdfMediaNodeComponent != null && pdfMediaNodeComponent.periodData.mediaNodeDetail.broadcastMode != 2 && !mStopCurrentProcess) {
                setTTSProgressPdf(progress);
                return;
            }
        } else {
            mTtsContext.setProgress(progress);
            if (isRealTTSHeight && progress > currTTSScale) {
                // Example: ttsHeight 1200, currTTSScale 0.125, total 0.15 and progress 0.6 give
                // 1200 × 0.625 = 750 px.
                int p = Math.round(Float.parseFloat(ttsHeight + "") * (progress - currTTSScale + mTotalProportion));
                // This skips zero and repeat offsets, so the same smoothScrollTo is not sent again
                // on every progress tick. mTtsScrollY is updated below even when no scroll happens.
                if (p > 0 && p != mTtsScrollY) {
                    svTTS.smoothScrollTo(0, p);
                    MsLog.e("svTTS", "p==" + p);
                }
                mTtsScrollY = p;
            }
        }
    }



    /**
     * Measurements queue on the single-threaded mTTSService, so they run in order. Once releaseAll
     * has nulled the service, nothing runs.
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
     * Registers the node callbacks and the media listeners. It runs from onCreate and again after
     * a questionnaire, replacing any listeners set in between.
     */
    private void setListener() {
        ProcessManager.getInstance().setProcessCallback(new ProcessCallback() {
            @Override
            public void broadcastTTS(String fileUrl, Node.Component component, Node node) {
                if (mIsStop){
                    return;
                }
                if (component == null || node == null || mSelfRecordPresenter == null) {
                    return;
                }
                // The node's content path is the key into the preloaded TTS map. A missing entry
                // means the audio was not prepared, and the re-download dialog is shown instead of
                // playing.
                String componentTTSContentPath = component.periodData.ttsNodeDetail.content;
                TTSContent mTTSContent = TTSBean2.getInstance(SelfRecordActivity.this).getTtsContentMap().get(componentTTSContentPath);
                if (mTTSContent == null) {
                    showReDownDialog("获取流程节点失败");
                    return;
                }
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                mRlyANS.setVisibility(View.GONE);
                mVoiceLineView.setVisibility(View.GONE);
                mTvAnsTitle.setVisibility(View.GONE);
                mRlyVolume.setVisibility(View.GONE);
                mBottomTtsLayout.setVisibility(View.VISIBLE);
                svTTS.setVisibility(View.VISIBLE);
                mTtsContext.setVisibility(View.VISIBLE);
                // New subtitle text resets the scroll state, so scrolling follows the new text's
                // measured height.
                resetTTSParams();
                mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                svTTS.smoothScrollTo(0, 0);
                MsLog.e("svTTS", "0==0");
                mTextTitle.setText(node.nname);
                mImgCount.clearAnimation();
                isRealTTSHeight =false;
                component.path = mTTSContent.getFilePath();


                // The start time is recorded for the AI log written when playback completes.
                MediaPlayerUtil.getMediaPlayer().playTTS(mTTSContent.getFilePath());
                MsLog.d("MyTtsTag","broadcastTTS"+  mTTSContent.getFilePath());
                mTtsPlayStartTime = Tools.getDateTime();
                mSelfRecordPresenter.setProcessInfo(component, node);
            }

            // These two variants play the given URL directly and update text, without the preload
            // lookup or process info.
            @Override
            public void broadcastTTSAndAnswer(String fileUrl, Node.Component component, Node node) {
                mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                mTextTitle.setText(node.nname);
                MediaPlayerUtil.getMediaPlayer().playTTS(fileUrl);
                MsLog.d("MyTtsTag","broadcastTTSAndAnswer");
            }

            @Override
            public void broadcastTTSAndWord(String fileUrl, Node.Component component, Node node) {

                mTtsContext.setNewText(component.periodData.ttsNodeDetail.screenContent);
                mTextTitle.setText(node.nname);
                MsLog.d("MyTtsTag","broadcastTTSAndWord文档");
                MediaPlayerUtil.getMediaPlayer().playTTS(fileUrl);
            }

            // Starts a voice-answer node with the node's default prompt, after clearing the retry
            // counter.
            @Override
            public void showASRService(Node.Component component, Node node) {
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                mAsrProcess = true;
                mTtsAnswer.setText(component.periodData.asrNodeDetail.defaultText);
                mSelfRecordPresenter.setProcessInfo(component, node);
                mAIReNum = 0;
                startRecordASR();
            }

            // These checks need no UI here, so the flow advances at once.
            @Override
            public void showOCRService(Node.Component component, Node node) {
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void showOCRBusService(Node.Component component, Node node) {
                Tools.showToast(SelfRecordActivity.this,"营业执照OCR对比",Toast.LENGTH_LONG);
                ProcessManager.getInstance().doNextNode(true);
            }

            @Override
            public void showIDCardFront(Node.Component component, Node node) {
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                mBottomTtsLayout.setVisibility(View.INVISIBLE);
                mSelfRecordPresenter.setProcessInfo(component, node);
                //识别身份证正面
                mStartIdcard = true;
                // Both flags block nextNode until idcardDetectSuccess or idcardDetectFail clears
                // them.
                isIdcard = true;


                mSelfRecordPresenter.idcardDetect(false);

            }

            @Override
            public void showIDCardBack(Node.Component component, Node node) {
                VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                mBottomTtsLayout.setVisibility(View.INVISIBLE);
                mSelfRecordPresenter.setProcessInfo(component, node);
                //识别身份证反面
                mStartIdcard = true;
                isIdcard = true;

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

            // Media type 11 shows attached images. Other types expect a PDF with a file URL, id
            // and name, and anything missing ends the session. The reading audio depends on
            // isBroadCast and broadcastMode.
            @Override
            public void showContract(Node.Component component, Node node) {

                if (mUserInfo != null) {
                    mUserInfo.setContractFileId("");
                }
                mSelfRecordPresenter.setProcessInfo(component, node);
                if (component.periodData.mediaNodeDetail.mediaType == 11) {
                    //显示图片
                    VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                    showViewPagerPic(component.periodData.mediaNodeDetail.fileList);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!isFinishing()&&!isDestroyed()) {
                                LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "文档加载中…");
                            }

                        }
                    });
                    if (TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileUrl)) {
                        mCallbackMsg = "文档加载失败";
                        showEndAlertDialog(mCallbackMsg);
                    } else if (!TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileId) && (!TextUtils.isEmpty(component.periodData.mediaNodeDetail.fileName))) {
                        pdfMediaNodeComponent = component;
                        //pdf预览
                        //下载阅读文档本地存储

                        mDocReadSeconds = component.periodData.mediaNodeDetail.docReadSeconds;
                        // The PDF itself is fetched by the presenter through downCA(1). The old
                        // local copy is deleted first.
                        mSelfRecordPresenter.setPdfDownloadState(1);
                        downloadPriviewFile(component.periodData.mediaNodeDetail.fileName);
                        // 如果配置阅读说明音频，则下载阅读音频文件
                        String fileUrl = component.periodData.mediaNodeDetail.videoUrl;
                        MsLog.d(TAG, "pdf fileUrl:" + fileUrl);
                        MsLog.d(TAG, "mediaNodeDetail:" + component.periodData.mediaNodeDetail.toString());
                        MsLog.d(TAG, "pdf fileId:" + component.periodData.mediaNodeDetail.videoFileId);
                        // With isBroadCast 0, broadcastMode 1 plays nothing extra and mode 2
                        // downloads audio from an http URL. A non-http URL in mode 2 loads
                        // nothing, and an empty URL marks the node as having no audio.
                        if (component.periodData.mediaNodeDetail.isBroadCast == 0) {
                            if (component.periodData.mediaNodeDetail.broadcastMode==1){
                                //人工A播报tts
                                MsLog.d(TAG, "broadcastMode人工tts");
                            }else if (component.periodData.mediaNodeDetail.broadcastMode==2){
                                //人工音频
                                if (!TextUtils.isEmpty(fileUrl)){
                                    if (fileUrl.toLowerCase().startsWith("http")) {
                                        MsLog.d(TAG, "broadcastMode人工音频");
                                        mSelfRecordPresenter.setPdfAudioDownloadState(1);
                                        // The saved audio name is everything after the last slash;
                                        // a URL ending in /audio/intro.mp3 saves intro.mp3.
                                        mSelfRecordPresenter.downloadPdfAudio(component.periodData.mediaNodeDetail.videoFileId, fileUrl.substring(fileUrl.lastIndexOf("/") + 1));

                                    }
                                }else {
                                    MsLog.d(TAG, "broadcastMode人工没音");
                                    notPdfPlayVideoUrl=true;
                                    mSelfRecordPresenter.setPdfAudioDownloadState(0);
                                }
                            }

                        } else {
                            // With any other isBroadCast, an http URL is downloaded, an existing
                            // local path is played directly, and a missing file or empty URL means
                            // no audio.
                            if (!TextUtils.isEmpty(fileUrl)){
                                if (fileUrl.toLowerCase().startsWith("http")) {
                                    MsLog.d(TAG, "broadcastModeB人工http");
                                    mSelfRecordPresenter.setPdfAudioDownloadState(1);
                                    mSelfRecordPresenter.downloadPdfAudio(component.periodData.mediaNodeDetail.videoFileId, fileUrl.substring(fileUrl.lastIndexOf("/") + 1));
                                } else {
                                    //本地音频文件
                                    if (new File(fileUrl).exists()) {
                                        MsLog.d(TAG, "broadcastModeB人工tts");
                                        mSelfRecordPresenter.playAudio(new File(fileUrl));
                                    } else {
                                        MsLog.d(TAG, "broadcastModeB人工ttsNot");
                                        toastShow("文件不存在");
                                        notPdfPlayVideoUrl=true;
                                    }
                                }
                            }else {
                                MsLog.d(TAG, "broadcastModeB人工没音");
                                notPdfPlayVideoUrl=true;
                                mSelfRecordPresenter.setPdfAudioDownloadState(0);
                            }

                        }
                    } else {
                        mCallbackMsg = "文档加载失败";
                        showEndAlertDialog(mCallbackMsg);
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

            // signContent 1 is a signature. A document-signing node needs a contract file, and the
            // first role with c_signState 0 starts signing with a fresh UUID. If no role is
            // pending the node is skipped. signContent 2 is risk transcription and is skipped when
            // it has no tips. Any other value is skipped.
            @Override
            public void signCustomName(Node.Component component, Node node) {
                if (mMsxfChatSignatureWrapper != null && mMsxfChatSignatureWrapper.isSigning()) {
                    return;
                }
                if (1 == component.periodData.contractSignNodeDetail.signContent) {
                    if (component.periodData.contractSignNodeDetail.documentSign==1 && TextUtils.isEmpty(component.periodData.contractSignNodeDetail.contractFileId)){
                        mCallbackMsg = "文件不存在";
                        showEndAlertDialog(mCallbackMsg);
                        return;
                    }
                    if (component.periodData.contractSignNodeDetail.contractSignRoleList != null && component.periodData.contractSignNodeDetail.contractSignRoleList.size() > 0) {
                        for (PeriodData.ContractSignNodeDetail.ContractSignRole signRole : component.periodData.contractSignNodeDetail.contractSignRoleList) {
                            if (signRole.c_signState == 0) {
                                if (mSelfRecordPresenter != null) {
                                    mSelfRecordPresenter.setProcessInfo(component, node);
                                    mUserInfo.setUuid(UUID.randomUUID().toString());
                                    showSignatureDialog(component);
                                    VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                                }
                                return;
                            }
                        }
                        mWeakHandler.sendEmptyMessage(SelfRecordPresenter.NEXT);
                    } else {
                        mWeakHandler.sendEmptyMessage(SelfRecordPresenter.NEXT);
                    }
                } else if (2 == component.periodData.contractSignNodeDetail.signContent) {
                    if (TextUtils.isEmpty(component.periodData.contractSignNodeDetail.riskTips)) {
                        mWeakHandler.sendEmptyMessage(SelfRecordPresenter.NEXT);
                    } else {
                        mSelfRecordPresenter.setProcessInfo(component, node);
                        showRiskFacsimileDialog(component);
                        VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                    }
                } else {
                    mWeakHandler.sendEmptyMessage(SelfRecordPresenter.NEXT);
                }
            }

            @Override
            public void showQuestion(final Node.Component component, final Node node) {

                //展示题目
                LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "");
                // The paper is sent as JSON together with this session's serial number.
                node.paper.customerSerialNumber = mSerialNumber;
                ApiManager.randomSelectQuestion(SelfRecordActivity.this, new Gson().toJson(node.paper), new OkHttpUtils.BaseCallback<QAData>() {
                    @Override
                    public void onSuccess(final QAData paperResponseBean) {
                        LoadingDialog.getInstance().destory();
                        if (paperResponseBean != null && paperResponseBean.code.equals("200") && paperResponseBean.data != null && paperResponseBean.data.questions != null) {
                            for (QA qa : paperResponseBean.data.questions) {
                                // replace removes every "[" in the question text, not only the
                                // leading one: "[A] x [B]" becomes "A] x B]".
                                if (qa.questionContent.startsWith("[")) qa.questionContent = qa.questionContent.replace("[", "");
                            }
                            VirtualPortraitUtil.getInstance().refreshVirtualPortraitView(component,node);
                            initQAView(paperResponseBean.data, node.paper);
                        } else {
                            showEndAlertDialog("获取题库信息失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        LoadingDialog.getInstance().destory();
                        showEndAlertDialog("获取题库信息失败");
                    }
                });
                // Runs right after the request is sent, before any reply arrives.
                mSelfRecordPresenter.setProcessInfo(component, node);
            }

            @Override
            public void stateChange(Node.Component component, boolean setState) {
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.getNodeList();
                }
            }

            // Without a read-node detail the session ends with a configuration error.
            @Override
            public void readText(Node.Component component, Node node) {
                mSelfRecordPresenter.setProcessInfo(component, node);
                mBottomTtsLayout.setVisibility(View.GONE);
                if (component!=null && component.periodData!=null && component.periodData.readNodeDetail!=null) {
                    mReadTextHelper.setReadNodeDetail(component, component.periodData.readNodeDetail);
                    mReadTextHelper.startCollectSound();
                }else {
                    showEndAlertDialog("朗读环节配置错误");
                }
            }

            // Hides both bottom areas while info is collected. The helper takes scaled preview
            // frames, and when it finishes the best image is attached to the AI log and the flow
            // advances.
            @Override
            public void infoCollect(Node.Component component, Node node) {
                mSelfRecordPresenter.setProcessInfo(component, node);
                mBottomTtsLayout.setVisibility(View.GONE);
                mLlyBottom.setVisibility(View.GONE);
                if (component!=null && component.periodData!=null && component.periodData.infoNodeDetail!=null) {
                    final CollectInfoHelper collectInfoHelper = new CollectInfoHelper(SelfRecordActivity.this, (FrameLayout) findViewById(R.id.fl_collect_info));

                    collectInfoHelper.setCallBack(new CollectInfoHelper.CollectInfoCallBack() {

                        @Override
                        public Bitmap getBitmap() {
                            if (mSelfRecordPresenter != null) {
                                // Scaled to 1280 x 720 from the latest preview grab, which may be
                                // null before the first grab.
                                return mSelfRecordPresenter.zoomImg(mPreViewBitmap,1280,720);
                            }
                            return null;
                        }

                        @Override
                        public void doneCollectInfo(boolean isAIAuthPass) {
                            //业务逻辑处理
                            if (mSelfRecordPresenter != null) {
                                ProcessInfo taskProcessInfo = mSelfRecordPresenter.getCurrProcessInfo();
                                taskProcessInfo.setFixEndTime(Tools.getDateTime());
                                List<AiLogRes> attachments = new ArrayList<>();
                                AiLogRes ossLogRes = new AiLogRes();
                                ossLogRes.bitmap = MsBitmapUtils.getDiskBitmap(collectInfoHelper.getMaxValueImgPath());
                                attachments.add(ossLogRes);
                                taskProcessInfo.attachments = attachments;
                                taskProcessInfo.setResult(1);
                                mSelfRecordPresenter.setProcessInfo(taskProcessInfo);
                                mSelfRecordPresenter.addAILog();
                                mLlyBottom.setVisibility(View.VISIBLE);
                                ProcessManager.getInstance().doNextNode(true);
                            }
                        }
                    });
                    collectInfoHelper.setInfoDetail(component, component.periodData.infoNodeDetail);
                    collectInfoHelper.startCollect();
                }else{
                    showEndAlertDialog("信息采集环节配置错误");
                }
            }

            @Override
            public void finishNode(Node.Component component, Node node) {
                HashMap map = new HashMap<>();
                // Example: recording started at 1,000 ms and the node ends at 61,000 ms, so
                // fixLocation is "60000". Status 2 appends the pass wording and anything else the
                // fail wording.
                map.put("fixLocation", (System.currentTimeMillis() - localRecordingStartTime) + "");//相对位置
                map.put("localRecordingStartTime", localRecordingStartTime + "");//视频开始录制时间
                map.put("fixRemark", node.nname + ((node.status == 2) ? "通过" : "失败"));
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.startVideoMark(map);
                }
            }

            // End of the flow. The node list is refreshed and mIsFinish is set. startRecord then
            // takes its recording-in-progress branch, which marks success and finishes.
            @Override
            public void finish() {
                if (mSelfRecordPresenter!=null){
                    //获取节点新状态
                    mSelfRecordPresenter.getNodeList();
                }
                //自动结束流程
                mIsFinish = true;
                startRecord();
                HashMap<String, String> jsonExtra = new HashMap<>();
                jsonExtra.put("自动结束","true");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("zz_end", "", 0), jsonExtra);
            }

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

            @Override
            public void pauseGlobal(int globalAI) {
                if (mSelfRecordPresenter != null) {
                    // A globalAI of 0 turns the presenter's global AI checks on, and any other
                    // value turns them off.
                    mSelfRecordPresenter.setGlobalAIEnabled(globalAI == 0);
                }
            }
        });

        //语音监听
        MediaPlayerUtil.getMediaPlayer().setOnAudioListener(new MediaPlayerUtil.OnAudioListener() {
            // The virtual portrait animates only while speech audio is playing.
            @Override
            public void onStart() {
                VirtualPortraitUtil.getInstance().startVP();
            }

            @Override
            public void onCompletion() {
                VirtualPortraitUtil.getInstance().stopVP();
            }

            @Override
            public void onError(String msg) {
                VirtualPortraitUtil.getInstance().stopVP();
            }
        });
        //语音和问答监听
        MediaPlayerUtil.getMediaPlayer().setOnMediaListener(new MediaPlayerUtil.OnMediaListener() {
            // Node speech finished. Progress is forced to 1.0 and the AI log records the start and
            // end times and the audio file id, when the content is known. The flow then advances
            // unless a busy flag blocks it.
            @Override
            public void onCompletion() {
                //tts播放结束自动下一步
                MsLog.d("MyTtsTag","progress=setOnMediaListener");
                Message message = new Message();
                message.what = SelfRecordPresenter.TTS_PROGRESS;
                message.obj = "1.0";
                mWeakHandler.sendMessage(message);

                //客服播放TTS语音完成
                MsLog.d(TAG, "播放TTS完成");
                if(mSelfRecordPresenter!=null) {
                    ProcessInfo processInfo = mSelfRecordPresenter.getCurrProcessInfo();
                    processInfo.setFixTime(mTtsPlayStartTime);
                    processInfo.setFixEndTime(Tools.getDateTime());
                    TTSContent ttsContent = TTSBean2.getInstance(SelfRecordActivity.this).getTtsContentMap().get(processInfo.ttsContent);
                    if (ttsContent!=null){
                        processInfo.setStandardSource(ttsContent.getTextContent());
                        List<AiLogRes> attachments = new ArrayList<>();
                        AiLogRes aiLogRes = new AiLogRes();
                        aiLogRes.fixTime = mTtsPlayStartTime;
                        aiLogRes.suffix = "wav";
                        aiLogRes.sourceType = 2;
                        aiLogRes.fileId = ttsContent.getFileId();
                        attachments.add(aiLogRes);
                        processInfo.setResult(1);
                        processInfo.attachments = attachments;
                    }
                    mSelfRecordPresenter.setProcessInfo(processInfo);
                    mSelfRecordPresenter.addAILog();
                }
                resetTTSParams();
                nextNode();
            }

            // The value is passed through as a progress fraction for setTTSProgress.
            @Override
            public void onProgress(float fixTime) {
                //tts播放过程
                Message message = new Message();
                message.what = SelfRecordPresenter.TTS_PROGRESS;
                message.obj = fixTime+"";
                mWeakHandler.sendMessage(message);
            }

            @Override
            public void onError(String msg) {
                Tools.showToast(SelfRecordActivity.this,"语音播放异常",Toast.LENGTH_SHORT);
                MsLog.e(TAG,"MediaPlayer 播放TTS异常:"+msg);
            }

        });
        // i is the type given to playTips. 17 is the end of PDF audio, 18 the ID card retry
        // prompt, 1 the ASR retry prompt, 16 the intent guide and 9 the pause tip.
        MediaPlayerUtil.getMediaPlayer().setOnTipsMediaListener(new MediaPlayerUtil.OnTipsMediaListener() {  //tips播放结束
            @Override
            public void onTipsCompletion(int i, String msg) {
                // PDF audio ended: the control shows as paused with the full duration and the
                // subtitle scrolls back to the top. The flow does not advance here.
                if (i == 17) {
                    ivTTSPlay.setSelected(false);
                    tvTTSPlay.setText("合同音频 已暂停");
                    int duration = (int) (mSelfRecordPresenter.getPdfAudioDuration() / 1000L);
                    int min = duration / 60;
                    String minStr = "";
                    if (min < 10) {
                        minStr = "0";
                    }
                    minStr += min;
                    int sec = duration % 60;
                    String secStr = "";
                    if (sec < 10) {
                        secStr = "0";
                    }
                    secStr += sec;
                    mPDfAudioTime.setText(minStr + ":" + secStr);
                    MsLog.d("MyTtsTag","onTipsCompletion="+msg);
                    svTTSPdf.scrollTo(0,0);
                    return;
                } else if (i == 18) {
                    // The capture frame is redrawn unless the photo upload mode is active, and ID
                    // card detection restarts.
                    if(!VoiceTextManager.getInstance().mIsOCRUpload) {
                        mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a"), Color.WHITE, mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
                    }
                    //重新身份证识别
                    mSelfRecordPresenter.againStartIdcard();
                } else {
                    // Ordinary tips: after a retry prompt (1) listening restarts unless paused.
                    // After an intent guide (16) the stored executeType is applied with the end
                    // dialog allowed.
                    resetTTSParams();
                    if (i != 4) {//不是请回答音频播放完成
                        Message message = new Message();
                        message.what = SelfRecordPresenter.TTS_PROGRESS;
                        message.obj = 1.0+"";
                        mWeakHandler.sendMessage(message);
                    }
                    if (i == 1) {//引导音播放完成
                        if (!mStopCurrentProcess) {
                            startRecordASR();
                        }
                    } else if (i == 4) {//同意
                        mTtsAnswer.setText("请回答：同意");
                        startRecordASR();
                    } else if (i == 16) {//否定
                        doByExecuteType(mExecuteType, true);
                    }
                }
            }
            @Override
            public void onStart(int type,String msg) {
                if (isFinishing()||isDestroyed()){
                    return;
                }
                // Tip text is shown in the normal subtitle only when no PDF is open, since
                // MSG_TEXT would otherwise overwrite it.
                if(!isOpenPDF) {
                    Message message = new Message();
                    message.what = MSG_TEXT;
                    message.obj = msg;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * 判断是否执行流程
     */
    private void nextNode() {
        // The single place that decides whether a completion may advance: nothing moves while a
        // PDF, ASR, ID check, download or signature is active, or while stopped.
        if (!isOpenPDF && !isASR && !isIdcard && !isDownload && !isSignature && !mIsStop) {
            ProcessManager.getInstance().doNextNode(true);
        }
    }

    /**
     * 展示录制结束提示
     *
     * @param msg
     */
    private void showEndAlertDialog(String msg) {
        // Every call logs the cause and marks the order failed, even when a dialog is already
        // showing. Only one dialog is shown at a time, and the first message becomes the returned
        // text.
        if (isFinishing()) {
            return;
        }
        MsLog.d(TAG, "showEndAlertDialog result:" + mSelfRecordPresenter + "-->" + msg);
        if (mSelfRecordPresenter != null) {
            mSelfRecordPresenter.logFailCause(msg);
        }
        this.mOrderCommitStatusCode = "4";
        this.mOrderStatus = "2";

        if (RecordingDialog.getInstance().isShowing()) {
            return;
        }
        mCallbackMsg = msg;
        // When transfer is possible, the user chooses between an agent and ending. The cancel
        // label counts down 5, 4, 3, 2, 1 once per second and the session ends automatically 5 s
        // after the dialog appears.
        if (SelfToRemoteUtil.getInstance().isAbleToRemote()) {//如果可以转人工
            RecordingDialog.getInstance().showDialog(this, false, "温馨提示", msg, "转人工服务", "结束办理", false, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("自助转人工原因", msg);
                    map.put("点击自助转人工确定后", "true");
                    map.put("自助转人工的节点", ProcessManager.getInstance().getCurrentNodeName());
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), map);
                    SelfToRemoteUtil.getInstance().setTurnName(ProcessManager.getInstance().getCurrentNodeName());
                    finish(RESULT_SELF_TO_REMOTE, new Intent());
                }

                @Override
                public void OnCancelListener() {
                    finish(-1, new Intent().putExtra("record_result", 1005));
                }
            });
            mToRemoteCountdown = 5;
            RecordingDialog.getInstance().getBt_cancel().setText("结束办理(" + mToRemoteCountdown + ")");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RecordingDialog.getInstance().isShowing() && RecordingDialog.getInstance().getBt_cancel() != null) {
                        mToRemoteCountdown--;
                        if (mToRemoteCountdown > 0) {
                            RecordingDialog.getInstance().getBt_cancel().setText("结束办理(" + mToRemoteCountdown + ")");
                            mWeakHandler.postDelayed(this, 1000);
                        } else {
                            finish(-1, new Intent().putExtra("record_result", 1005));
                        }
                    }
                }
            }, 1000);
        } else {
            // Without transfer, resources are released at once and the activity finishes when the
            // user confirms.
            RecordingDialog.getInstance().showDialog(this, true, "温馨提示", msg, "确定", null, false, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    finish(-1, new Intent().putExtra("record_result", 1005));
                }

                @Override
                public void OnCancelListener() {

                }
            });
            release();

        }
    }

    /**
     * 展示开启屏幕共享提示
     *
     * @param msg
     */
    private void showScreenShareeAlertDialog(String msg) {
        // Retry prompt for screen sharing: confirming runs startRecord again and cancelling ends
        // the session.
        RecordingDialog.getInstance().showDialog(this, false, "", msg, "开启", "取消", false, new RecordingDialog.onRecordClickListener() {
            @Override
            public void OnConfirmListener() {
                startRecord();
            }

            @Override
            public void OnCancelListener() {
                finish(-1, new Intent().putExtra("record_result", 1005));
            }
        });
    }

    /**
     * 展示退出提示
     */
    private void showConfirmDialog(String msg) {
        // Confirming is a user cancel: the failure cause is logged and the activity finishes with
        // result 1008.
        if (isFinishing()) {
            return;
        }
        RecordingDialog.getInstance().showDialog(this, false, "结束确认", msg, "确定", "取消", false, new RecordingDialog.onRecordClickListener() {
            @Override
            public void OnConfirmListener() {
                mSelfRecordPresenter.logFailCause("用户主动退出");
                mCallbackMsg = "用户取消办理";
                finish(-1, new Intent().putExtra("record_result", 1008));
                HashMap<String, String> map = new HashMap<>();
                map.put("点击离开按钮，退出房间", "true");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("leave_midway", "", 0), map);
            }

            @Override
            public void OnCancelListener() {

            }
        });
    }

    /**
     * The back key is consumed and shows the exit confirmation, so the activity never closes
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmDialog(mExitMsg);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletes any previous local copy, then asks the presenter to download the file (mode 1). The
     * presenter delivers the result as SHOW_PREVIEW_FILE.
     */
    private void downloadPriviewFile(String pdfName) {
        MsFileUtils.forceDeleteFile(MsFileUtils.getPdfFolderName(pdfName)); //做些删除老文件的处理
        mSelfRecordPresenter.downCA(1);
    }

    /**
     * 下载PDF文档，失败时重试
     *
     * @param url    打开PDF的全路径
     * @param folder 本地存储的路径
     */
    private void download(String url, String folder, String dref) {
        // Rewrites the path segment before downloading. The empty check then decides whether to
        // fail with message 9.
        url = url.replace("/api/manage/", "/api/gw/manage/");
        if (TextUtils.isEmpty(url)) {
            mCallbackMsg = "文件不存在";
            Tools.showToast(this, "文件不存在", Toast.LENGTH_SHORT);
            isDownload = false;
            mWeakHandler.sendEmptyMessage(9);
            return;
        }

        MsFileUtils.forceDeleteFile(MsFileUtils.getPdfFolderName(dref)); //做些删除老文件的处理
        final String finalUrl = url;
        // The local file name is everything after the last slash in the rewritten URL.
        final String filename = url.substring(url.lastIndexOf("/") + 1);
        MsLog.d(TAG, " download params: url:" + url + ",dref:" + dref + ",filename:" + filename);
        ApiManager.download(this, url, folder, dref, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                MsLog.d(TAG, " download 成功: url:" + file.getAbsolutePath());
                // Success resets the retry counter and logs a passed result before opening the PDF
                // on the UI thread.
                mAIReNum = 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSelfRecordPresenter != null) {
                            //pdf结果日志上报
                            ProcessInfo info = mSelfRecordPresenter.getCurrProcessInfo();
                            if (info != null) {
                                info.setResult(1);
                                info.setFailReason("");
                                mSelfRecordPresenter.setProcessInfo(info);
                            }
                            mSelfRecordPresenter.addAILog();
                        }
                        openPdf(file);
                    }
                });

            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                MsLog.e(TAG, " download 失败: " + e.getMessage());
                // Every failure is logged, and the download retries while the counter is at most
                // RE_FAIL_NUM. That is RE_FAIL_NUM + 1 attempts in all before message 9 ends the
                // session.
                mAIReNum++;

                addPdfLog(2, "失败");//pdf结果日志上报
                if (mAIReNum <= SelfRecordPresenter.RE_FAIL_NUM) {
                    download(finalUrl, folder, dref);
                } else {
                    isDownload = false;
                    Message message = new Message();
                    message.what = 9;
                    message.obj = "文档加载失败";
                    mWeakHandler.sendMessage(message);
                    LoadingDialog.getInstance().destory();
                }
            }
        });
    }

    /**
     * pdf日志上报
     */
    private void addPdfLog(int result, String errMsg) {
        // The log is written on the UI thread because download callbacks may arrive elsewhere.
        // Nothing is written after the presenter is released.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSelfRecordPresenter != null) {
                    //pdf结果日志上报
                    ProcessInfo info = mSelfRecordPresenter.getCurrProcessInfo();
                    if (info != null) {
                        info.setResult(result);
                        info.setFailReason(errMsg);
                        mSelfRecordPresenter.setProcessInfo(info);
                    }
                    mSelfRecordPresenter.addAILog();
                }
            }
        });
    }

    /**
     * Presenter entry point for delayed UI work. Failure types, and mask results in any colour
     * other than green, also become the returned message.
     */
    @Override
    public void runScheduledService(int what, int result, String msg, int time, int delayMillis) {
        switch (what) {
            case SelfRecordPresenter.BUSINESS_FAILD:
            case SelfRecordPresenter.API_ERROR_END:
            case SelfRecordPresenter.REMARK_CODE_ERROE:
                mCallbackMsg = msg;
                break;
            case SelfRecordPresenter.SHOW_MASK_VIEW:
                if (result != Color.GREEN) {
                    mCallbackMsg = msg;
                }
                break;
        }
        Message message = Message.obtain();
        message.what = what;
        message.obj = msg;
        message.arg1 = result;
        message.arg2 = time;
        // The delay is applied by the handler itself, so delayMillis 0 posts immediately.
        if (mWeakHandler != null) {
            mWeakHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * Same as runScheduledService; UI scheduling uses the same handler.
     */
    public void runScheduledUIService(int what, int result, String msg, int time, int delayMillis) {
        runScheduledService(what, result, msg, time, delayMillis);
    }

    private void handMessage(Message msg) {
        // While stopped, only what 34 gets through.
        if (mIsStop  && msg.what!=34) {
            return;
        }
        switch (msg.what) {
            case SelfRecordPresenter.SHOW_MASK_VIEW:
                this.mMaskView.setVisibility(View.VISIBLE);
                // arg2 selects the mask action. 1 draws the capture frame, 2 shows a scan result,
                // and 3 or 4 show a result and retry after 2 s unless detection timed out. 5 or 6
                // show text and play a tip, and 7 shows the photo upload prompt.
                if (msg.arg2==1){
                    this.mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a"), Color.WHITE, mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
                    return;
                }else if(msg.arg2==2){//扫描效果
                    this.mMaskView.showRectResult(3, msg.arg1, true, mMVImgWH, mMVImgWH, msg.obj.toString(), Color.WHITE, mMaskView.getTextSize(), mMVTextTop);
                    this.mMaskView.setOnClickListener(null);
                    return;
                }else if(msg.arg2==3||msg.arg2==4){
                    this.mMaskView.showRectResult(msg.arg2==3, 3, msg.arg1, false, mMVImgWH, mMVImgWH, msg.obj.toString(), Color.WHITE, mMaskView.getTextSize(), mMVTextTop);

                    if (mSelfRecordPresenter.isIdcardTimeout()) {
                        return;
                    }
                    //触发重试
                    mMaskView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions are swallowed because the presenter may be released
                            // during the 2-second wait.
                            try {
                                mMaskView.showFloatRectBySize(mSelfRecordPresenter.isIdCardBack, 3, Color.parseColor("#5a5a5a5a"), Color.WHITE, mMVLeft2, mMVTop2, mMVWidth2, mMVHeight2, 10);
                                mSelfRecordPresenter.againStartIdcard();
                            }catch (Exception e){
                            }
                        }
                    }, 2*1000);
                }else if (msg.arg2==5||msg.arg2==6){
                    // obj must hold "text##soundfile". Without "##", datas[1] throws
                    // ArrayIndexOutOfBoundsException.
                    String[] datas=msg.obj.toString().split("##");
                    String textData=datas[0];
                    String soundName=datas[1];
                    this.mMaskView.showRectResult(msg.arg2==5,3, msg.arg1, false, mMVImgWH, mMVImgWH, textData, Color.WHITE, mMaskView.getTextSize(), mMVTextTop);
                    //播报声音
                    File tiMessageMp3 = new File(MsFileUtils.getTtsFolder(), soundName);
                    // Plays the tip as type 18, which makes onTipsCompletion restart ID card
                    // detection.
                    MediaPlayerUtil.getMediaPlayer().playTipsNotShowHint(tiMessageMp3.getAbsolutePath(), 18);
                }else if (msg.arg2==7) {
                    //需要上传照片
                    mMaskView.showUpload(3,mSelfRecordPresenter.isIdCardBack, Color.WHITE);
                    // Taps open the photo picker only while OCR upload mode is active.
                    mMaskView.setOnClickListener((v)->{
                        if (!VoiceTextManager.getInstance().mIsOCRUpload){
                            return;
                        }
                            mIsSelectPhoto=true;
                            Intent intentPhoto = new Intent(Intent.ACTION_PICK);
                            intentPhoto.setType("image/*");
                            startActivityForResult(intentPhoto, REQUEST_PHOTO_PHOTO);
                    });
                }
                break;
            // Closing the mask also leaves OCR upload mode.
            case SelfRecordPresenter.CLOSE_MASK_VIEW:
                if (mMaskView.getMODE_DRAW(3)!=0){mMaskView.dissmissFloatRec(3);}
                this.mMaskView.setVisibility(View.GONE);
                VoiceTextManager.getInstance().mIsOCRUpload=false;
                break;
            // Keys 1, 2 and 3 in showFlashType are the detect hint, the face compare failure and
            // the remark failure. The flash box is cancelled only when all three are false.
            case SelfRecordPresenter.SHOW_DETECT_FACE_VIEW:
                showFlashType.put(1, true);
                showFaceHint(msg.obj, msg.arg1);
                break;
            case SelfRecordPresenter.CLOSE_DETECT_FACE_VIEW:
                showFlashType.put(1, false);
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false))
                    dissmissFaceHint();
                break;
            // End with the message carried in obj, or the generic failure text.
            case 9: {
                String endMsg = getString(R.string.sel_rec_business_faild);
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    endMsg = msg.obj.toString();
                }
                showEndAlertDialog(endMsg);
                break;
            }
            case SelfRecordPresenter.NEXT:
                releaseRiskFacsimileDialog();
                ProcessManager.getInstance().doNextNode(true);
                break;
            case SelfRecordPresenter.QA_ERROR:
                // Only an ASR that has stopped recording and is not paused is retried. arg2
                // becomes the executeType used once retries run out.
                if (mIsStopASRRecord&&!mStopCurrentProcess) {
                    mExecuteType = msg.arg2;
                    isEndAsr((String) msg.obj);
                    isASR = false;
                }
                break;
            // An accepted answer advances only if recording is still running, and the retry
            // counter is cleared.
            case SelfRecordPresenter.ASR_NEXT:
                closeAnimation();
                mAsrProcess = false;
                if (!mStopCurrentProcess) {
                    mAIReNum = 0;
                    if (isStartRecord) {
                        ProcessManager.getInstance().doNextNode(true);
                    }
                    isASR = false;
                }
                break;
            // obj is a JSON rule. Without guide text its executeType applies at once. With guide
            // text the guide is played as tip 16, and onTipsCompletion applies the type when it
            // ends.
            case SelfRecordPresenter.ASR_MATCHED_INTENTION://ASR识别结果
                closeAnimation();
                stopASRTimer();
                if (mStopCurrentProcess) {
                    return;
                }
                isASR = false;
                String msgData = (String) msg.obj;
                PeriodData.AsrNodeDetail.Rule rule = new Gson().fromJson(msgData, PeriodData.AsrNodeDetail.Rule.class);
                mExecuteType = rule.executeType;
                if (TextUtils.isEmpty(rule.guideLanguage)){
                doByExecuteType(mExecuteType,true);
                }else{
                    //添加提示语
                    String guideAudioName= Md5Utils.md5(rule.guideLanguage);
                    // The audio file name is the MD5 of the guide text, and the prompt text is
                    // looked up under the same key.
                    MediaPlayerUtil.getMediaPlayer().playTips(guideAudioName, PromptConfig.PromptMap.get(guideAudioName), 16);
                }
                break;
            case 16:
                LoadingDialog.getInstance().showDialog(SelfRecordActivity.this, "合同生成中...");
                break;
            case 17:
                onFileEnd();
                break;
            // Business failure stops the flow, the presenter and playback before the end dialog is
            // shown.
            case SelfRecordPresenter.BUSINESS_FAILD: {
                mIsStop = true;
                mSelfRecordPresenter.setIsStop(true);
                MediaPlayerUtil.getMediaPlayer().stop();
                String endMsg = getString(R.string.sel_rec_business_faild);
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    endMsg = msg.obj.toString();
                }
                showEndAlertDialog(endMsg);
                break;
            }
            case SelfRecordPresenter.CHECK_ASR_AUDIO_COLLECTION:
                // Acts only if ASR is still capturing. Capture is stopped and QA_ERROR is sent,
                // which then passes its own stopped-recording check.
                if (!mIsStopASRRecord) {
                    MsLog.d(TAG,"ASR\u8bc6\u522b, \u97f3\u9891\u91c7\u96c6\u5931\u8d25\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                }else{
                    return;
                }
                mIsStopASRRecord = true;
                mRecordASRTimer = 0;
                mMaxVolume = 0;
                mWeakHandler.sendEmptyMessage(SelfRecordPresenter.QA_ERROR);
                break;
            // Silence or a timeout ended capture. recordASR is called again on the presenter, and
            // unless paused recognition starts and the loading animation shows.
            case 20://ASR识别中
                if (mSelfRecordPresenter != null) {
                    mSelfRecordPresenter.recordASR();
                    if (!mStopCurrentProcess) {

                        mSelfRecordPresenter.ocr();
                        startASRAnimation();

                    }
                }
                break;
            case SelfRecordPresenter.TTS_PROGRESS:
                if (msg.obj != null) {
                    setTTSProgress(Float.parseFloat(msg.obj.toString()));
                }
                break;
            // Ends a signature or risk node: the loading dialog is closed, the wrapper and
            // fragment released, the signature bitmap cleared and the flow advanced.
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
            // A face compare success clears key 2, and the flash box stops only if no other hint
            // is active.
            case SelfRecordPresenter.FACE_COMPARE_SUCC:
                showFlashType.put(2, false);
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false))
                    flashBox.cancelFlash();
                break;
            case SelfRecordPresenter.FACE_COMPARE_FAILD:
                showFlashType.put(2, true);
                tv_error_prompt.setText((String) msg.obj);
                resetFlashBoxUI();
                flashBox.startFlash();
                break;
            // Ends the ASR attempt with no guide text; see isEndAsr.
            case 25:
                isEndAsr(null);
                break;
            case SelfRecordPresenter.API_ERROR_END:
                showEndAlertDialog(msg.obj.toString());
                break;
            case SelfRecordPresenter.FACE_REMARK_SUCC:
                showFlashType.put(3, false);
                if (!showFlashType.get(1, false) && !showFlashType.get(2, false) && !showFlashType.get(3, false))
                    flashBox.cancelFlash();
                break;
            // A failed remark check shows obj or a default text and starts flashing.
            case SelfRecordPresenter.FACE_REMARK_FAILD: {
                showFlashType.put(3, true);
                String prompt = msg.obj != null ? (String) msg.obj : null;
                tv_error_prompt.setText(TextUtils.isEmpty(prompt) ? "检测当前非真人录制" : prompt);
                resetFlashBoxUI();
                flashBox.startFlash();
                break;
            }
            case SelfRecordPresenter.REMARK_CODE_ERROE:
                Tools.showToast(this, msg.obj.toString(), Toast.LENGTH_SHORT);
                break;
            case SelfRecordPresenter.STOP_CURRENT_PROCESS: {
                VoiceTextData voiceTextData = (VoiceTextData) msg.obj;
                stopCurrentProcess(voiceTextData.getVoicePath(), voiceTextData.getVoiceContent());
                break;
            }
            case SelfRecordPresenter.RESTART_CURRENT_PROCESS:
                startCurrentProcess();
                break;
            // A preview file that arrives while a signature is in progress is ignored.
            case SelfRecordPresenter.SHOW_PREVIEW_FILE:
                LoadingDialog.getInstance().destory();
                if (mMsxfChatSignatureWrapper != null&&mMsxfChatSignatureWrapper.isSigning()) {
                    break;
                }
                openPdf(msg.obj.toString());
                break;
            case SelfRecordPresenter.RECORD_IN_BACKGROUND:
                dealRecordInBackground();
                break;
            case SelfRecordPresenter.FILE_NOT_COUNTERSIGN: {
                String endMsg3 = getString(R.string.file_not_countersign);
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    endMsg3 = msg.obj.toString();
                }
                showEndAlertDialog(endMsg3);
                break;
            }
            // Example: a duration of 120,000 ms with 0.25 played leaves 90 s, shown as "01:30".
            // Refreshing stops once playback is no longer running.
            case SelfRecordPresenter.PDF_AUDIO_COUNTDOWN://显示倒计时时间
                if(mSelfRecordPresenter==null||!MediaPlayerUtil.getMediaPlayer().isPlaying()){return;}
                //计算剩余时间(秒)
                int leftTime=(int)(mSelfRecordPresenter.getPdfAudioDuration()*(1.0F-MediaPlayerUtil.getMediaPlayer().getCurrPlayedProportion())/1000.0F);
                String min=leftTime/60<10? "0"+leftTime/60:leftTime/60+"";
                String sec=leftTime%60<10? "0"+leftTime%60:leftTime%60+"";
                mPDfAudioTime.setText(min+":"+sec);
                mWeakHandler.sendEmptyMessageDelayed(SelfRecordPresenter.PDF_AUDIO_COUNTDOWN,1000);
                break;
            case SelfRecordPresenter.PDF_SIGN_COMPLETE:
                LoadingDialog.getInstance().destory();
                if (mMsxfChatSignatureWrapper != null) {
                    mMsxfChatSignatureWrapper.triggerNextSign(false);
                }
                break;
            // arg2 −1 is a network failure. 0 means obj is a result image path to show before
            // moving to the next word, and 1 means obj is a message. The loading dialog closes in
            // every case.
            case SelfRecordPresenter.RISK_FACSIMILE_SINGLE_RESULT:
                if (-1 == msg.arg2) {
                    Tools.showToast(getApplicationContext(), "网络异常,请检查网络");
                } else if (msg.arg2 == 0) {
                    if (mRiskFacsimileFragment != null && mRiskFacsimileFragment.isAdded()) {
                        File resultImg = new File((String) msg.obj);
                        if (resultImg.exists()) {
                            mRiskFacsimileFragment.setRiskFacsimileResult(BitmapFactory.decodeFile(resultImg.getAbsolutePath()));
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
            // A successful submit finishes the node through message 22 if the fragment is still
            // attached. A failed one ends the session with obj or a default text.
            case SelfRecordPresenter.RISK_FACSIMILE_MERGE_RESULT:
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
            case RELEASE:
                releaseAll();
                break;

        }
    }

    /**
     * Applies an executeType without the confirmation dialog.
     */
    private void doByExecuteType(int executeType) {
        doByExecuteType(executeType, false);
    }

    // executeType 1: 进入下一节点; 2: 重新开始上一流程; 其他: 弹框或按失败处理
    private void doByExecuteType(int executeType, boolean showDialog) {
        // executeType 1 advances and 2 restarts the earlier process. Any other value either offers
        // a restart in a dialog, where cancelling ends the session as a failed ASR, or without the
        // dialog ends the session at once through message 9.
        mAsrProcess = false;
        if (1 == executeType) {
            mAIReNum = 0;
            ProcessManager.getInstance().doNextNode(true);
            return;
        }
        if (2 == executeType) {
            ProcessManager.getInstance().reStartBeforeProcess();
            return;
        }
        if (showDialog) {
            AsrDealUtil.showEndDialog(this, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    ProcessManager.getInstance().reStartBeforeProcess();
                }

                @Override
                public void OnCancelListener() {
                    mAIReNum = 0;
                    if (isFinishing()) {
                        return;
                    }
                    String failMsg = getString(R.string.sel_rec_asr_failed);
                    mSelfRecordPresenter.logFailCause(failMsg);
                    mOrderCommitStatusCode = "4";
                    mOrderStatus = "2";
                    mCallbackMsg = failMsg;
                    finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
                }
            });
            return;
        }
        mAIReNum = 0;
        runScheduledUIService(9, 0, getString(R.string.sel_rec_asr_failed), 0, 0);
    }

    // 识别失败时重播提示并重试，超过次数后结束；返回是否结束本次ASR
    private boolean isEndAsr(String guideLanguage) {
        // Returns true without retrying while capture is still running.
        if (!mIsStopASRRecord) {
            return true;
        }
        // The counter is pre-incremented, so with a limit of 3 the first two failures replay the
        // prompt as tip 1 and listen again, and the third gives up.
        if (++mAIReNum < SelfRecordPresenter.RE_FAIL_NUM) {
            if (TextUtils.isEmpty(guideLanguage)) {
                MediaPlayerUtil.getMediaPlayer()
                        .playTips("local_tts_001.wav", PromptConfig.PromptMap.get("local_tts_001.wav"), 1);
            } else {
                String guideAudioName = Md5Utils.md5(guideLanguage);
                MediaPlayerUtil.getMediaPlayer().playTips(guideAudioName, PromptConfig.PromptMap.get(guideAudioName), 1);
            }
            return false;
        }
        // After the last retry, an empty guide ends the session and a guide applies the stored
        // executeType without the dialog.
        if (TextUtils.isEmpty(guideLanguage)) {
            mAIReNum = 0;
            runScheduledUIService(9, 0, getString(R.string.sel_rec_asr_failed), 0, 0);
        } else {
            doByExecuteType(mExecuteType);
        }
        return true;
    }

    private void initMarkLocation() {

        endRecordTime = System.currentTimeMillis();

        HashMap<String, String> map = new HashMap<>();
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
        // Example: order status "1" sends orderState "0", and "2" sends "1". The request is made
        // once, from releaseAll.
        Map<String, String> map = new HashMap<>();
        map.put("commitStatusCode", mOrderCommitStatusCode);
        map.put("orderStatus", mOrderStatus);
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

        endRecordTime = System.currentTimeMillis();

        // Reports the recording span from startRecordTime to now, which is also stored in
        // endRecordTime.
        HashMap<String, String> map = new HashMap<>();
        map.put("customerSerialNumber", mSerialNumber);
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

    /**
     * Hides the subtitle and shows the answer prompt, volume display and countdown, resetting the
     * count to 5.
     */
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

        mCount = 5;
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
        }

        mTtsAnswer.setVisibility(View.VISIBLE);

    }

    /**
     * 展示语音识别
     */
    private void startASRAnimation() {
        // gifview
        mVoiceLineView.setVisibility(View.GONE);

        // Switches from listening to recognising: the answer prompt and countdown are hidden and
        // the loading animation shows.
        mTvAnsTitle.setVisibility(View.GONE);

        mTtsAnswer.setVisibility(View.GONE);

        mRlyCountDown.setVisibility(View.GONE);
        mRlyVolume.setVisibility(View.VISIBLE);

        mGifLoading.setVisibility(View.VISIBLE);
        mRlyLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the answer and volume areas and stops the countdown image animation.
     */
    private void closeAnimation() {
        mRlyANS.setVisibility(View.GONE); // 隐藏语音回答

        mRlyVolume.setVisibility(View.GONE);

        mImgCount.clearAnimation();

    }

    /**
     * 切后台处理
     */

    private void dealRecordInBackground() {

        // Leaving the app stops the flow but keeps the activity. ASR capture and playback stop.
        // onResume offers to continue, and the timer from onPause ends the session if the user
        // does not return within 10 s.
        MsLog.e(TAG, "dealRecordInBackground");

        if (this.isFinishing()) {
            return;
        }

        mIsStop = true;
        mSelfRecordPresenter.setIsStop(true);
        mStopCurrentProcess = true; // 当前进程必须停止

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
                        // Continuing clears the stop flag on both sides and restarts the current
                        // node, unless the current component is OCR.
                        SelfRecordActivity.this.mIsStop = false;
                        SelfRecordActivity.this.mSelfRecordPresenter.setIsStop(SelfRecordActivity.this.mIsStop);
                        blockingUpProgress(SelfRecordPresenter.RESTART_CURRENT_PROCESS, null);
                    }
                }

                @Override
                public void OnCancelListener() {
                    mCallbackMsg = "视频录制中断";
                    SelfRecordActivity.this.finish(RESULT_OK, new Intent().putExtra("record_result", 1005));

                }
            });
        }
    }

    /**
     * Example 1080 x 2340 gives a 324 x 280 box below the title, offset 30 px from the left and
     * top.
     */
    protected RelativeLayout.LayoutParams getZoomHeadRecordViewLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (0.3F * mScreenWith), (int) (0.12F * mScreenHeight));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.vp_title);
        layoutParams.setMargins(30, 30, 0, 0);

        return layoutParams;
    }

    protected int getAsrLoadingGifId() {
        return R.drawable.sel_rec_gif_asr_read_text;
    }

    /**
     * The click is logged before asking. When transfer is possible, confirming logs the reason and
     * finishes with RESULT_SELF_TO_REMOTE. Otherwise an out-of-hours notice is shown. Either
     * dialog closes itself after 5 s.
     */
    private void onClickToRemote() {
        if (this.isFinishing()) {
            return;
        }
        //提交内容到keylog
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("点击自助转人工确定后", "true");
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), map);
        if (SelfToRemoteUtil.getInstance().isAbleToRemote()) {
            //弹窗提示 确认后转人工
            RecordingDialog.getInstance().showDialog(this, false, "转接提示", "请确认是否终止当前业务办理切换至人工服务？", "确认", "取消", false, new RecordingDialog.onRecordClickListener() {
                @Override
                public void OnConfirmListener() {
                    //点击的确认就转人工
                    //记录自助转人工原因
                    //提交内容到keylog
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("自助转人工原因", "手动点击右上角转人工图标");
                    map.put("点击自助转人工确定后", "true");
                    map.put("自助转人工的节点", ProcessManager.getInstance().getCurrentNodeName());
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("to_manual", "", 0), map);
                    mSelfRecordPresenter.logFailCause("用户点击右上角的转人工");
                    SelfToRemoteUtil.getInstance().setTurnName(ProcessManager.getInstance().getCurrentNodeName());
                    finish(RESULT_SELF_TO_REMOTE, new Intent());
                }

                @Override
                public void OnCancelListener() {

                }
            });
            mToRemoteCountdown = 5;
            RecordingDialog.getInstance().getBt_cancel().setText("取消(" + mToRemoteCountdown + ")");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog is a shared instance, so the title is checked to make sure the
                    // countdown does not act on a different dialog shown meanwhile.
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

    /**
     * Times arrive as millisecond strings and are sent formatted. finish is true only from
     * onDestroy.
     */
    private void updAndStop(boolean state, String startTime, String endTime) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("endDate", timeDate(endTime));
        map.put("startDate", timeDate(startTime));
        map.put("finish", state);
        map.put("businessOrderCode", "");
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

        // A non-numeric string throws NumberFormatException. The date is formatted in the device's
        // default time zone as yyyy-MM-dd HH:mm:ss.
        long timeMillis = Long.valueOf(strDate);// 参数为Long类型
        return sdf.format(new Date(timeMillis));

    }


    /**
     * ASR语音识别，结束倒计时。
     */
    private void setAnswerQuestionAutoASR() {
        // Silence detection for voice questions. The window starts at 6 s, but autoAsr fires only
        // after a loud sample has shortened it to 1 s. Example: speech at 0.8 s followed by
        // silence fires at about 1.8 s.
        if (mSelfRecordPresenter != null) {
            mRecordASRTimer = mRecordASRStartTimer = System.currentTimeMillis();
            mMaxVolume = 0;
            mIsStopASRRecord = false;
            mStopRecordASRTime = 6000;

            mSelfRecordPresenter.setVolumRateListener(new AudioRecorderUtils.VolumeRateListener() {
                @Override
                public void updateVolumeRate(double volumeRate, double volume) {
                    if (!mIsStopASRRecord) {
                        if (Math.abs(volume) > mMaxVolume) {
                            mMaxVolume = Math.abs(volume);
                        }
                        if (mMaxVolume >= mVolume) {
                            mStopRecordASRTime = 1000;
                            mMaxVolume = 0;
                            mRecordASRTimer = System.currentTimeMillis();
                        } else {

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

    /**
     * Speaks the server's reply, then applies answerOperation. The content's hashCode serves as
     * its id, and the shared TTS listener is replaced.
     */
    private void playQuestionAnswerTTS(final String content, final String answerOperation, final AnswerQaResponse data) {
        QuestionTTSUtils.getInstance(this).setOnPlayTTSListener(new QuestionTTSUtils.OnPlayTTSListener() {

            @Override
            public void onSuccessComplete() {
                dealAnswerOperation(answerOperation, data);
            }

            @Override
            public void onError() {

            }
        });
        QuestionTTSUtils.getInstance(this).initTTS(mSerialNumber, content.hashCode() + "", content, true);
        QuestionDialog.getInstance().bannerTTS(false, content);
    }

    private void dealAnswerOperation(String errCode, AnswerQaResponse data) {
        // "0", "1", "2" and any unknown code go to the next question with the score. "3" shows a
        // completion dialog and then calls the finish listener's onComplete. "4" logs the exit
        // reason and calls onFinishShulu.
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
                if (QuestionDialog.getInstance().getFinishListener() != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("退出原因", "触发流程结束");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("answer_question", "", 0), map);
                    QuestionDialog.getInstance().getFinishListener().onFinishShulu();
                }
            }
            break;
        }
    }

    /**
     * Any non-default font scale is replaced with the default configuration, so text sizes here do
     * not follow the system font setting.
     */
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
        // Entries with empty names or the name "[].png" are skipped. If nothing is left the
        // session ends, and a successful viewing tries to advance.
        List<FileList> list = new ArrayList<>();
        for (PeriodData.FileList file : fileList) {
            if (TextUtils.isEmpty(file.fileName) || TextUtils.equals(file.fileName, "[].png")) {
                continue;
            }
            FileList item = new FileList();
            item.fileId = file.fileId;
            item.fileName = file.fileName;
            item.fileUrl = file.fileUrl;
            list.add(item);
        }

        if (list.size() == 0) {
            showEndAlertDialog("附件未上传");
            return;
        }

        PicDialogFragment fragment = new PicDialogFragment(this, list);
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

    /**
     * 收起/展开
     */
    private void initPdfTTSView(){
        // The subtitle panel starts open with the close icon visible. The open and close icons
        // toggle each other along with the panel.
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

    /**
     * Logs the shown PDF as a passed step with the file id as a .pdf attachment. Nothing is logged
     * without a presenter or a file id.
     */
    private void addShowPdfPoint(String fileId){
        if (mSelfRecordPresenter == null || TextUtils.isEmpty(fileId)){
            return;
        }
        ProcessInfo processInfo = mSelfRecordPresenter.getCurrProcessInfo();
        processInfo.setFixEndTime(Tools.getDateTime());
        List<AiLogRes> list = new ArrayList<>();
        AiLogRes pdfFile = new AiLogRes();
        pdfFile.fileId = fileId;
        pdfFile.suffix = ".pdf";
        list.add(pdfFile);
        processInfo.attachments = list;
        processInfo.setResult(1);
        mSelfRecordPresenter.setProcessInfo(processInfo);
        mSelfRecordPresenter.addAILog();

    }
    private void addSignPoint(final Bitmap lastPicBitmap) {
    }
    private void resetFlashBoxUI() {
    }

    /**
     * Ends the session when screen capture was refused. Confirming finishes with result 1013 and
     * releases resources.
     */
    public void finishScreenDialog() {
        RecordingDialog.getInstance()
                .showDialog(this, true, "结束录制", "未开启录屏功能"
                        , "知道了", null, false, new RecordingDialog.onRecordClickListener() {
                    @Override
                    public void OnConfirmListener() {
                        mCallbackMsg = "开启录屏失败";
                        finish(-1, new Intent().putExtra("record_result", 1013));
                        release();
                    }

                    @Override
                    public void OnCancelListener() {

                    }
                });
    }
    static class CompareSizesByArea implements Comparator<Size> {

        /**
         * Example: 1920 x 1080 (2,073,600) against 1280 x 720 (921,600) returns 1.
         */
        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }

    }

    /**
     * Runs on detectPoolExecutor threads. In landscape (orientation 2) the view is captured with
     * width and height swapped and the bitmap is rotated 270 degrees. The latest bitmap is sent
     * for face comparison.
     */
    private class ImageRunale implements Runnable {

        @Override
        public void run() {
            try {
                if (getScreenOrientation() == 2) {
                    mPreViewBitmap = mTextureView.getBitmap(mTextureView.getHeight(), mTextureView.getWidth());
                    if (mPreViewBitmap != null) {
                        mPreViewBitmap = MsBitmapUtils.rotateImage(mPreViewBitmap, 270);//图片旋转
                    }
                } else {
                    mPreViewBitmap = mTextureView.getBitmap();
                }
                //后端人证对比
                if (mSelfRecordPresenter != null ) {
                    mSelfRecordPresenter.faceCompare(mPreViewBitmap,1280,720);
                }
            } catch (Exception e) {
                // Any failure during a grab ends the session with the exception's cause in the
                // returned message.
                mCallbackMsg = "用户办理异常:" + e.getCause();
                finish(-1, new Intent().putExtra("record_result", 1005));
            }
        }
    }
    @Override
    public void setPresneter(SelfRecordContract.Presenter presenter) {
    }
    @Override
    public void startPlayTTS(int ttsId, String ttsText) {
    }
    @Override
    public void startRecordSuccess() {
    }
    @Override
    public void onTTSPlayError() {
    }
    @Override
    public void stopPlayTTS() {
    }
    @Override
    public void onMediaPlayProgress(int position) {
    }
}
