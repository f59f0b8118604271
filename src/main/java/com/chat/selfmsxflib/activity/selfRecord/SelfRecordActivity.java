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

public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    /**
     * Holds one pending message and posts it to mWeakHandler when run. It has no synchronization,
     * so sendResult and run must not race if it is run from an executor thread while the UI thread
     * sets fields.
     */
    private class ScheduleRunnable implements Runnable {
        private int what;
        private String result;
        private int color;
        private int arg2;

        /**
         * Only `what` is overwritten here. color, result and arg2 keep the values from the
         * previous call and go out with the next message.
         */
        private void sendResult(int what) {
            this.what = what;
        }

        /**
         * arg2 is reset to 0, unlike the one-argument overload, which leaves it as it was.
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
            // A fresh Message is taken from the pool on every run, so the same runnable can be
            // scheduled again and again. Reusing one Message would be unsafe because the handler
            // recycles it after dispatch.
            final Message message = Message.obtain();
            message.what = what;
            message.obj = result;
            message.arg1 = color;
            message.arg2 = arg2;
            // The fields are read when run() executes, not when the runnable was scheduled. A
            // sendResult call made between scheduling and execution therefore changes what is
            // sent.
            mWeakHandler.sendMessage(message);
        }
    }

    /**
     * Same contract as ScheduleRunnable: it stores the last sendResult values and posts them as
     * one Message. It is kept as a separate instance so the UI schedule does not overwrite the
     * fields of the other schedule.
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
     * Same contract as ScheduleRunnable, used for the ASR timer path. It has its own fields so ASR
     * results are not mixed with scheduled messages.
     */
    private class ASRRunnable implements Runnable {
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
     * Must run after svTTS has been laid out, otherwise getHeight() returns 0 and the scale
     * becomes 0.
     */
    private class TTSHeightRunnable implements Runnable {

        @Override
        public void run() {
            mProportion = mTtsContext.getLineHeightProportion(); //mTtsContext mtts显示的控件
            scrollHeight = svTTS.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            // This is half the ratio of visible scroll height to text height. For example,
            // scrollHeight 600 and ttsHeight 400 give 0.75. If ttsHeight is 0, float division
            // yields Infinity or NaN rather than throwing.
            currTTSScale = 1.0f * scrollHeight / ttsHeight / 2;
        }
    }

    private class MyViewOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            // The rect is used only for its size. It is translated to the view's own origin below,
            // because Outline coordinates are local to the view.
            view.getGlobalVisibleRect(rect);
            int leftMarginStart = 0;
            int topMarginStart = 0;
            int rightMarginEnd = rect.right - rect.left;
            // These are the visible height and width, not the full view size. A partly clipped
            // view gets a smaller rounded outline.
            int bottomMarginEnd = rect.bottom - rect.top;
            Rect selfRect = new Rect(leftMarginStart, topMarginStart, rightMarginEnd, bottomMarginEnd);
            // The corner radius of 15 is in pixels, not dp, so it looks smaller on dense screens.
            outline.setRoundRect(selfRect, 15);
        }
    }

    /**
     * This is the PDF-page twin of TTSHeightRunnable. It writes the same shared fields, so
     * whichever runnable runs last decides mProportion and currTTSScale.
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
    /**
     * These values cap the preview resolution chosen from the camera's output sizes. Width and
     * height are given in landscape sensor orientation.
     */
    private static final int MAX_PREVIEW_HEIGHT = 1080;
    private static final int MAX_PREVIEW_WIDTH = 1920;
    /**
     * This request code must not collide with other codes handled in onActivityResult, such as
     * REQUEST_PHOTO_PHOTO.
     */
    public final static int REQUEST_MEDIA_PROJECTION = 0X01;
    public static final int RESULT_SELF_TO_REMOTE = 222;
    private static final String SPEAK_INFO = "在智能视频过程中，请正对镜头，中途不要离开镜头拍摄范围，请问您是否同意？";
    // display rotation -> degrees
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    private long endRecordTime;
    private long endTime;
    private FlashBox flashBox;
    private ImageReader imageReader;
    private ImageRunale imageRunale;
    private boolean isCountdown;
    private boolean isFinishPdfTTS;
    private ImageView ivTTSPlay;
    private long localRecordingStartTime;
    private ASRRunnable mASRRunnable;
    private Timer mASRTimer;
    private TimerTask mASRTimerTask;
    private Animation mAnimation;
    private AudioSpeakerHelper mAudioSpeakerHelper;
    private ImageView mBackView;
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    private ViewGroup mBottomTtsLayout;
    private CameraDevice mCameraDevice;
    private int mCurCameraId;
    private int mExecuteType;
    private FrameLayout mFl_container_qa;
    private long mGetBitmapIntervalTime;
    private GifImageView mGifLoading;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView mImgCount;
    protected ImageView mImgLogo;
    boolean mIsStartScreenRecord;
    private LinearLayout mLlyBottom;
    private int mMVHeight;
    protected int mMVHeight2;
    private int mMVLeft;
    protected int mMVLeft2;
    private int mMVTop;
    protected int mMVTop2;
    private int mMVWidth;
    protected int mMVWidth2;
    private MultiMaskViewGroup mMaskView;
    private MediaProjectionManager mMediaProjectionManager;
    private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;
    protected int mP;
    private ImageView mPDfAudioBtn;
    private ViewGroup mPDfAudioRoot;
    private TextView mPDfAudioTime;
    private Button mPDfCloseBtn;
    private LinearLayout mPdfLly;
    private RelativeLayout mPdfRootView;
    private PDFView mPdfView;
    private Bitmap mPreViewBitmap;
    private CaptureRequest.Builder mPreviewCaptureRequest;
    private CameraCaptureSession mPreviewSession;
    private Size mPreviewSize;
    private ProgressDialog mProgressDialog;
    private ProgressView mProgressView;
    private int mReadPdfSeconds;
    private ReadTextHelper mReadTextHelper;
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
    private CameraDevice.StateCallback mStateCallback;
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;
    private TTSHeightRunnable mTTSRunnable;
    private TTSHeightRunnablePdf mTTSRunnablePdf;
    TelephonyManager mTelephonyManager;
    private TextView mTextTitle;
    protected TextureView mTextureView;
    private TextView mTtsAnswer;
    private TtsView mTtsContext;
    private TtsView mTtsContextPdf;
    private String mTtsPlayStartTime;
    private TextView mTvAnsTitle;
    private TextView mTvCountDown;
    private int mUpdateQualityErrNum;
    private UserInfo mUserInfo;
    private GifImageView mVoiceLineView;
    protected ViewGroup mVpTitle;
    /**
     * Every scheduled runnable posts here. If it is null when a runnable fires, run() throws.
     */
    private Handler mWeakHandler;
    private MediaProjection mediaProjection;
    MyViewOutlineProvider myViewOutlineProvider;
    private boolean notPdfPlayVideoUrl;
    private Node.Component pdfMediaNodeComponent;
    private PhoneStateReceiver phoneStateReceiver;
    private long startRecordTime;
    private long startTime;
    private List<Surface> surfaces;
    private ScrollView svTTS;
    private ScrollView svTTSPdf;
    private TextView tvTTSPlay;
    private TextView tv_error_prompt;
    private ProgressDialog uploadProgressDialog;
    private final String TAG;
    private final String TTSTAG;
    private final int PREVIEW_WIDTH;
    private final int PREVIEW_HEIGHT;
    boolean mStartIdcard;
    /**
     * This lock guards open and close of mCameraDevice so that a close cannot run while an open
     * callback is still pending.
     */
    private Semaphore mCameraOpenCloseLock;
    private int mSensorOrientation;
    private int mBitmapOrientation;
    private int mDisplayRotation;
    private int mCount;
    private final int MSG_PDF;
    private final int MSG_TIME;
    private final int MSG_IMAGE;
    private final int MSG_TEXT;
    private final int MSG_COUNTDOWN;
    private final int MSG_UPD_DZ;
    private int mDocReadSeconds;
    private int mMaxFaceNum;
    private int mMVTextTop;
    private float mMVTextSize;
    private int mMVImgWH;
    private float mWScale;
    private float mHScale;
    private float mWScale2;
    private float mHScale2;
    private int mAIReNum;
    private boolean mIsFinish;
    private boolean mIsStop;
    private boolean isStartRecord;
    private ScheduledExecutorService mScheduledService;
    private ScheduledExecutorService mScheduledUIService;
    private ScheduledExecutorService mASRService;
    private ExecutorService mTTSService;
    private boolean mAsrProcess;
    private boolean mStopCurrentProcess;
    private boolean mIsPDFOneCount;
    private boolean isOpenPDF;
    private boolean isASR;
    private boolean isIdcard;
    private boolean isDownload;
    private boolean isSignature;
    private boolean mIsCloseCamera;
    private SparseBooleanArray showFlashType;
    private boolean mIsStartScreenRecordDialog;
    private boolean mIsNormalExit;
    private int mHandleNum;
    private Handler mHandler;
    private String mExitMsg;
    private boolean mIsFaceDete;
    private int mASRNum;
    private int mFaceDeteNum;
    private boolean mFaceFramePrompt;
    private long mIntervalTime;
    private ThreadPoolExecutor detectPoolExecutor;
    boolean isDestory;
    final int RELEASE;
    private int mStyle;
    double mMaxVolume;
    double mVolume;
    long mRecordASRTimer;
    long mRecordASRStartTimer;
    long mStopRecordASRTime;
    long mMinRecordTime;
    long mMaxStopRecordASRTime;
    boolean mIsStopASRRecord;
    private long mASRCollectionTime;
    private final int REQUEST_PHOTO_PHOTO;
    private boolean mIsSelectPhoto;

    boolean isInitRecordSuccess;

    private ServiceConnection connection;

    boolean isRealTTSHeight;
    /**
     * run() divides by this value, so it must be set to a nonzero height before either TTS height
     * runnable runs.
     */
    int ttsHeight; //tts文字显示区域的高度
    int scrollHeight;
    //总比例
    float mTotalProportion;
    float mProportion;
    float currTTSScale;

    private String mCallbackMsg;
    private String mOrderCommitStatusCode;
    private String mOrderStatus;
    private boolean isEditOrder;
    private String processStatus;
    private Runnable finishRecordByBackground;
    private PhoneStateListener mPhoneStateListener;
    //倒计时
    private int mToRemoteCountdown;

    static {
        // Each key is a display rotation index (0 to 3, in quarter turns) and each value is the
        // JPEG or bitmap rotation in degrees for a sensor mounted at 90°. Index 0 maps to 90 and
        // index 1 maps to 0, so a device turned one quarter from natural needs no extra turn.
        // Indices 3 and 2 mirror this with 180 and 270.
        ORIENTATIONS.append(0, 90);
        ORIENTATIONS.append(1, 0);
        ORIENTATIONS.append(2, 270);
        ORIENTATIONS.append(3, 180);
    }
}
