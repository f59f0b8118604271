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

public class SelfServerRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    /**
     * Broadcast action string matching the receiver's fully qualified class name.
     */
    public static final String BROADCAST_ACTION_DISC = "com.chat.selfmsxflib.receiver.PhoneStateReceiver";
    /**
     * Spoken consent prompt played before the intelligent video session starts.
     */
    private static final String SPEAK_INFO = "在智能视频过程中，请正对镜头，中途不要离开镜头拍摄范围，请问您是否同意？";

    /**
     * Request codes used to tell the two media projection permission results apart in
     * onActivityResult; they must stay distinct.
     */
    private static final int REQUEST_T3_MEDIA_PROJECTION = 1;
    private static final int REQUEST_MEDIA_PROJECTION = 2;
    /**
     * Upper bounds for the chosen camera preview size, landscape 1920x1080.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;
    private static final int MAX_PREVIEW_HEIGHT = 1080;
    /**
     * Result code sent back when the self-service flow hands over to a remote session.
     */
    public static final int RESULT_SELF_TO_REMOTE = 222;
    MyViewOutlineProvider myViewOutlineProvider;

    /**
     * 圆角裁剪预览区域
     */
    private class MyViewOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            // Only the visible part is measured, so a preview partly off screen gets an outline
            // that is smaller than the view.
            view.getGlobalVisibleRect(rect);
            // The clip rect is rebuilt at origin (0,0) from the view's visible size, because an
            // Outline is in the view's own coordinates; a view 300 px wide on screen gives a 300
            // px wide rounded rect with 15 px corners.
            outline.setRoundRect(new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top), 15.0F);
        }
    }

    private boolean mIsNormalExit;
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    static {
        // Maps display rotation to a JPEG/bitmap rotation in degrees; ROTATION_0 maps to 90,
        // matching a sensor mounted 90 degrees off the natural portrait orientation. Lookups for
        // other keys return SparseIntArray's default of 0.
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    private String mMediaStartId;
    private String mMediaEndId;
    private Handler mHandler;
    private String mExitMsg;
    private boolean isFinishSelfToRemote;

    /*
     * 预览宽度
     * */
    private final int PREVIEW_WIDTH;
    /*
     * 预览高度
     * */
    private final int PREVIEW_HEIGHT;
    private ImageReader imageReader;

    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    boolean mStartIdcard;
    private FlashBox flashBox;

    /**
     * Log tag; final, so it is assigned once in the constructor.
     */
    private final String TAG;

    private Size mPreviewSize;
    private int mSensorOrientation;
    private int mBitmapOrientation;
    private int mDisplayRotation;
    private Handler mWeakHandler;

    /**
     * Handler message codes, assigned once in the constructor; they must stay unique among
     * messages handled by mWeakHandler.
     */
    private final int MSG_PDF;

    private final int MSG_TIME;

    private final int MSG_IMAGE;

    private final int MSG_TEXT;

    private final int MSG_COUNTDOWN;
    private final int MSG_UPD_DZ;
    /**
     * Message code for starting local screen recording.
     */
    private final int START_LOCAL_SCREENSHARING;//开启本地录屏
    private final int MONITOR_LOST_PERCENT;
    private PhoneStateReceiver phoneStateReceiver;
    private final String TTSTAG;

    private int mDocReadSeconds;
    private int mReadPdfSeconds;
    private int mMaxFaceNum;
    private int mPdfAudioProportion;
    private ScheduledExecutorService mASRService;
    private ExecutorService mTTSService;
    private Bitmap mPreViewBitmap;
    private NetConnectDialog connectDialog;
    private ReconnectDialogFragment mReconnectDialogFragment;
    private ProgressDialog uploadProgressDialog;
    private boolean mAsrProcess;
    private UserInfo mUserInfo;
    /**
     * Whether the camera needs to be closed.
     */
    private boolean mIsCloseCamera;//是否需要关闭摄像头
    private SparseBooleanArray showFlashType;
    private SelfServerRecordPresenter mSelfRecordPresenter;
    private NotNetDialog notNetDialog;
    private IRTC mIRTC;
    /**
     * Whether entering the room has finished.
     */
    private boolean mEnterRoomSuccess;//是否进房完毕
    private ReadTextHelper mReadTextHelper;
    private Runnable netTimeOutRunnable;
    private boolean isOpenPDF;
    private ThreadPoolExecutor detectPoolExecutor;
    private boolean mIsSelectPhoto;
    private String audioPath;
    private String audioWAVPath;
    private FileOutputStream mAudioFOS;
    private boolean mIsTest;
    private int mFaceDeteNum;
    private Runnable mDelayedEndPlayRunnable;
    private long mIntervalTime;
    /**
     * Lifecycle flags; the spelling of isDestory is part of the field name.
     */
    boolean isDestory;
    private Runnable finishRecordByBackground;
    private String mOrderStatus;
    private String processStatus;

    private long endTime;
    private ImageRunale imageRunale;
    private boolean isCountdown;
    private boolean isFinishPdfTTS;
    private boolean isSharedScreen;
    private ImageView ivTTSPlay;
    private Animation mAnimation;
    private ImageView mBackView;
    private ViewGroup mBottomTtsLayout;
    private int mChannelCount;
    private int mCurCameraId;
    private FrameLayout mFl_container_qa;
    private long mGetBitmapIntervalTime;
    private GifImageView mGifLoading;
    private HorizontalScrollView mHorizontalScrollView;
    private String mIdCardUserName;
    private ImageView mImgCount;
    protected ImageView mImgLogo;
    boolean mIsStartScreenRecord;
    private LinearLayout mLlyBottom;
    private MultiMaskViewGroup mMaskView;
    private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;
    private ViewGroup mPDfAudioRoot;
    private TextView mPDfAudioTime;
    private Button mPDfCloseBtn;
    private LinearLayout mPdfLly;
    private RelativeLayout mPdfRootView;
    private PDFView mPdfView;
    private ProgressDialog mProgressDialog;
    private ProgressView mProgressView;
    private RiskFacsimileFragment mRiskFacsimileFragment;
    protected RelativeLayout mRlBanner;
    private RelativeLayout mRlayoutTts;
    private RelativeLayout mRlyANS;
    private RelativeLayout mRlyCountDown;
    private RelativeLayout mRlyLoading;
    private RelativeLayout mRlyVolume;
    private int mSampleRate;
    private String mScreenId;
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
    protected ViewGroup mVpTitle;
    private boolean notPdfPlayVideoUrl;
    private Node.Component pdfMediaNodeComponent;
    private long startTime;
    private ScrollView svTTS;
    private ScrollView svTTSPdf;
    private TextView tvTTSPlay;
    private TextView tv_error_prompt;
    private int mCount;
    private int mMVTextTop;
    private float mMVTextSize;
    private int mMVImgWH;
    private ScheduledExecutorService mScheduledUIService;
    private boolean mStopCurrentProcess;
    private boolean mIsPDFOneCount;
    private boolean isASR;
    private boolean isIdcard;
    private boolean isDownload;
    private boolean isSignature;
    private boolean isPause;
    private boolean mIsStartScreenRecordDialog;
    private int mHandleNum;
    private boolean mTTSPreLoadSuccess;
    private final int REQUEST_PHOTO_PHOTO;
    private boolean isPlayTTS;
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
    boolean isRealTTSHeight;
    int ttsHeight;
    int scrollHeight;
    float mTotalProportion;
    float mProportion;
    float currTTSScale;
    private boolean isPlayFailTTS;
    private boolean isEditOrder;
    private PhoneStateListener mPhoneStateListener;
    private int mToRemoteCountdown;

    private int mMVHeight;
    private int mMVTop;
    private int mMVWidth;
    private int mMVLeft;
    protected int mMVHeight2;
    protected int mMVTop2;
    protected int mMVWidth2;
    protected int mMVLeft2;
    protected int mScreenHeight;

    private TTSHeightRunnable mTTSRunnable;
    private ASRRunnable mASRRunnable;
    private Timer mASRTimer;
    private TimerTask mASRTimerTask;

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

        /**
         * Stores the message fields so that a single instance can be reposted; fields set by an
         * earlier call stay in place when the one-argument overload changes only what.
         */
        private void sendResult(int what, int color, String result, int arg2) {
            this.what = what;
            this.color = color;
            this.result = result;
            this.arg2 = arg2;
        }


        @Override
        public void run() {
            // Message.obtain reuses a pooled message, and sending it hands ownership to the
            // handler, so a fresh one is needed on each run. Delivery goes through mWeakHandler,
            // which must be assigned before this runs, or a NullPointerException is thrown.
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = result;
            msg.arg1 = color;
            msg.arg2 = arg2;
            mWeakHandler.sendMessage(msg);
        }
    }

    private ScheduleUIRunnable mScheduleUIRunnable;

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

        /**
         * Same contract as ASRRunnable.sendResult: the latest values win, and a UI update posted
         * later reads whatever was set last, not what was set when it was scheduled.
         */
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
     * Set in onStop.
     */
    private boolean mIsStop;//onStop
    private boolean mIsFinish;
    private int mAIReNum;

    private float mWScale;
    private float mHScale;
    private float mWScale2;
    private float mHScale2;
    private boolean isStartRecord;

    private long startRecordTime;
    private long endRecordTime;
    private long localRecordingStartTime;

    private class ImageRunale implements Runnable {
        IMediaDataCallback.VideoData videoData;

        /**
         * Keeps the latest frame reference; run does not read it.
         */
        private void setVideoInfo(IMediaDataCallback.VideoData videoData) {
            this.videoData = videoData;
        }

        @Override
        public void run() {
            try {
                if (mSelfRecordPresenter != null)
                    mSelfRecordPresenter.faceCompare(mPreViewBitmap, 1280, 720);
            } catch (Exception e) {
                // getCause may be null, in which case the message text ends in "null".
                mCallbackMsg = "用户办理异常:" + e.getCause();
                finish(RESULT_OK, new Intent().putExtra("record_result", 1005));
            }
        }
    }

    private boolean isAudio;
    private boolean mIsFaceDete;
    private int mASRNum;
    private boolean mFaceFramePrompt;
    private boolean isRemoveDelayRunnable;
    boolean isRunQA;

    boolean isInitRecordSuccess;


    /**
     * 收取TTS高度
     */
    private class TTSHeightRunnablePdf implements Runnable {
        @Override
        public void run() {
            // Reads the current layout values, so this should run after the PDF TTS views have
            // been laid out; before that, getHeight returns 0.
            mProportion = mTtsContextPdf.getLineHeightProportion();
            scrollHeight = svTTSPdf.getHeight();
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            // Half the ratio of the visible scroll height to the text height; for a 400 px scroll
            // view and 1000 px of text this is 400 / 1000 / 2 = 0.2. ttsHeight of 0 gives Infinity
            // rather than an exception, because the division is done in float.
            currTTSScale = (float) scrollHeight / ttsHeight / 2;
        }
    }

    private TTSHeightRunnablePdf mTTSRunnablePdf;
    private boolean mediaTTSPlaySubtitle;
    private String mTtsPlayStartTime;
    private String mTtsPlayEndTime;
    private long mRecordSeconds;
    private long mTTSFileLength;
    private long mTTSDuration;
    private float mPlayProgress;
    private File mAudioFile;
    private int mPlayStatusValue;
    private boolean isMediaPlayProgressNotify;
    private String mCallbackMsg;
    private int mExecuteType;
    private int mVoiceType;
    private String mOrderCommitStatusCode;


}
