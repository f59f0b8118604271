/*
 * Runs one self-service recorded session on the device. It sets up a MediaRecorder and audio
 * capture, feeds camera frames to a local ID card detector and a face engine, and calls server
 * APIs for speech answers, signing, document download and anti-remake checks, reporting each
 * outcome to the view as numeric message codes. Frames arrive through faceCompare and run on a
 * pool in runAI, while timers started by runGlobalAI raise one-shot flags that decide which face
 * checks the next frame gets. mProcessInfo describes the current step, and fail counters shared
 * across threads decide when a step retries, prompts the user or ends the session. Outcomes are
 * logged as cloned ProcessInfo records that addAILog batches and posts on executors; the expected
 * order is init, setUserInfo, setRecordWH and initMediaRecorder, startRecord, per-step
 * setProcessInfo with ocr or downCA, stopRecord, then release.
 */
package com.chat.selfmsxflib.activity.selfRecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.callevik.av.wavdeal.audio.AudioController;
import com.callevik.av.wavdeal.audio.FastResamplingFilter;
import com.callevik.av.wavdeal.audio.Wav2to1Filter;
import com.callevik.av.wavdeal.audio.WaveController;
import com.callevik.av.wavdeal.io.FileSink;
import com.callevik.av.wavdeal.io.FileSource;
import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.activity.SelfDoubleRecord;
import com.chat.selfmsxflib.entity.AiLogRes;
import com.chat.selfmsxflib.entity.ProcessInfo;
import com.chat.selfmsxflib.entity.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.module.IdcardEntity;
import com.pelnerex.ai.commonlib.mvp.RiskFacsimileModel;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.AIUtils;
import com.pelnerex.ai.commonlib.utils.Base64BitmapUtil;
import com.pelnerex.ai.commonlib.utils.DeviceUtils;
import com.pelnerex.ai.commonlib.utils.FileSizeUtil;
import com.pelnerex.ai.commonlib.utils.IdCardUtil;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.DateFormatUtils;
import com.pelnerex.ai.ocr.standard.detect.OCRDetection;
import com.pelnerex.ai.selfai.Component;
import com.pelnerex.ai.selfai.entity.BankCardEntity;
import com.pelnerex.ai.selfai.factory.AIFactory;
import com.pelnerex.ai.selfai.model.DeteFaceInsideResult;
import com.pelnerex.ai.selfai.util.ImageUtils;
import com.pelnerex.ai.selfai.util.OCRNetManager;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.NodeEntity;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.ProcessNodeV3;
import com.pelnerex.localrec.lib.model.TTSBean2;
import com.pelnerex.localrec.lib.model.VoiceTextManager;
import com.pelnerex.localrec.lib.net.AbilityPlatformApiManager;
import com.pelnerex.localrec.lib.util.AudioRecorderUtils;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import com.pelnerex.localrec.lib.util.TTSAudioRecordHelper;
import com.pelnerex.localrec.lib.util.WavFileParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfRecordPresenter implements SelfRecordContract.Presenter {

    /**
     * Codes passed as the first argument of mRecordView.runScheduledService or blockingUpProgress;
     * the presenter never branches on them itself, so each number only means what the view's
     * handling of it makes it mean, and no two constants may share a value.
     */
    public static final int API_ERROR = 25;
    public static final int API_ERROR_END = 26;
    public static final int ASR_DETECTING = 15;
    public static final int ASR_MATCHED_INTENTION = 14;
    public static final int ASR_NEXT = 13;
    public static final int BUSINESS_FAILD = 18;
    public static final int CHECK_ASR_AUDIO_COLLECTION = 19;
    public static final int CLOSE_DETECT_FACE_VIEW = 8;
    public static final int CLOSE_MASK_VIEW = 4;
    public static final int CLOSE_TTS = 5;
    public static final int DOWNLOAD_NEXT = 22;
    public static final int FACE_COMPARE_FAILD = 24;
    public static final int FACE_COMPARE_SUCC = 23;
    public static final int FACE_REMARK_FAILD = 29;
    public static final int FACE_REMARK_SUCC = 28;
    public static final int FILE_NOT_COUNTERSIGN = 57;
    public static final int HIDE_TTS_NEXT = 12;
    public static final int NEXT = 10;
    public static final int PDF_AUDIO_COUNTDOWN = 58;
    public static final int PDF_SIGN_COMPLETE = 59;
    public static final int QA_ERROR = 11;
    public static final int RECORD_IN_BACKGROUND = 56;
    public static final int REMARK_CODE_ERROE = 30;
    public static final int RESTART_CURRENT_PROCESS = 32;
    public static final int RESTART_VOLUME = 33;
    public static final int RISK_FACSIMILE_MERGE_RESULT = 62;
    public static final int RISK_FACSIMILE_SINGLE_RESULT = 61;
    public static final int SHOW_DETECT_FACE_VIEW = 7;
    public static final int SHOW_MASK_VIEW = 3;
    public static final int SHOW_PDF_BUTTON = 17;
    public static final int SHOW_PREVIEW_FILE = 34;
    public static final int SHOW_TTS = 6;
    public static final int SHOW_TTS_NEXT = 9;
    public static final int SIGNATUREING = 16;
    public static final int STOP_ASR_RECORD = 20;
    public static final int STOP_CURRENT_PROCESS = 31;
    public static final int TTS_PROGRESS = 21;
    public static final int TTS_PROGRESS_PDF = 60;

    private final String TAG = "SelfRecordPresenter";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Static, so one value is shared by every presenter; requestOCR overwrites it from the step's
     * allowFailTimes (raising 0 or less to 1), and the speech branch then replaces it with the
     * node's own failTimes.
     */
    public static int RE_FAIL_NUM = 5;//识别最多尝试次数
    /**
     * Also static; idcardDetect overwrites it from the current step's allowFailTimes, and every ID
     * card path compares mDetectFailNum against it, finishing detection once the count goes above
     * it.
     */
    public static int RE_ID_CARD_FAIL_NUM = 6;//身份证ocr失败最多尝试次数

    //用于录制ASR的音频文件
    private AudioRecorderUtils mAudioRecorderUtils = new AudioRecorderUtils();
    //用于获取TTS音频的数据
    private TTSAudioRecordHelper mTTSAudioRecordHelper = new TTSAudioRecordHelper();

    private boolean isLandScape = false;
    private boolean isRecordingVideo;
    private SelfRecordContract.View mRecordView;
    private Context mContext;
    private AbilityPlatformApiManager mAbilityPlatformApiManager;
    //公用的handler，子线程交互使用
    private Handler mHandler;
    //图片检测的 最大线程池
    private ThreadPoolExecutor detectPoolExecutor = new ThreadPoolExecutor(10, 50, 5000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    private Component.IDetectFaceHelper mFaceHelper;
    private Component.IOCRDetection mDetectIdCard;
    private AIFactory mFactory;
    private VideoRunale mVideoRunbale;
    private UserInfo mUserinfo;
    protected String contractFileId;

    private ArrayList<ProcessInfo> mProcessInfos = new ArrayList<>();
    /**
     * Runs both the one-off LogRunnable tasks and the shared batch mLogsRunnable; release shuts it
     * down and sets it to null.
     */
    private ExecutorService mLogService = Executors.newFixedThreadPool(10);
    /**
     * addAILog flushes the queue once mProcessInfos holds this many records, e.g. the third queued
     * record sends a batch of three.
     */
    private final int F_ADD_LOG_COUNT = 3;//批量上传日志最低数量
    /**
     * 全局AI组件的日志信息，按组件code存放
     */
    private HashMap<String, ProcessInfo> mGlobalProcessInfoMap;
    /**
     * Stamped at the start of each face check in deteFaceInside and deteFace and copied into the
     * global record's fixTime, so each global log spans from frame analysis to logging.
     */
    private String mGlobalFixTime;
    ///////识别的逻辑///////
    private int mNodeBid;
    private int mNorder;
    private String mProName, mProCode, mProType;
    /**
     * Restamps mFixTime and the current record's fixTime with the current time; OCRRunnable calls
     * it before every server request so each request reports its own start, and it does nothing
     * before a step record exists.
     */
    private void resetFixTime(){
        if (mProcessInfo != null) {
            mFixTime = Tools.getDateTime();
            mProcessInfo.setFixTime(mFixTime);
        }
    }

    /**
     * Task kinds for OCRRunnable.setWhat; its switch acts only on OCR_REQUEST and OCR_DOWNLOAD.
     */
    private final int OCR_REQUEST = 1;
    private final int OCR_DOWNLOAD = 2;
    private final int VIDEO_MARK = 4;
    /**
     * Set by recordASR when speech capture starts and copied into the step's fixTime by
     * requestOCR's speech branch, so the speech log starts when recording began rather than when
     * the request was sent.
     */
    public String mASRFixTime;
    private ExecutorService mOCRService = Executors.newFixedThreadPool(10);
    private OCRRunnable mOCRRunnable;
    private int mCorder;
    public String mStartRecordTime;
    /**
     * Failures within one request cycle: each OCRRunnable run resets it to 0, reOcr and
     * reDownloadCA add one per failure, successes reset it, and the entry checks of requestOCR and
     * requestDownCA give up once it exceeds RE_FAIL_NUM.
     */
    private int mOCRFailNum;//识别失败的次数总和
    private Node.Component mComponent;
    private ProcessInfo mProcessInfo;
    public String mFixTime;
    /**
     * Only ever 1 in this class; reDownloadCA shows the document-load message for 1 and the
     * contract-load message for any other value.
     */
    private int mDownType = 1;//1:pdf
    private Node mNode;
    private String mAiId;
    private ExecutorService mIdCardService = Executors.newSingleThreadExecutor();
    private IdCardRunable mIdCardRunable;
    private LogRunnable mLogRunnable;
    private LogsRunnable mLogsRunnable;
    /**
     * Passed as the interval argument of mDetectIdCard.begin in startDetectIdCard.
     */
    private int mDetectIdCardDelay = 200;
    private long mDectIdCardTimer = 0;
    private boolean isDetectIdCardFinsh;
    private boolean isDetectIdCard;
    private boolean isDetectIdCardBack;
    private boolean isDelayStratGloableAI;
    /**
     * Counted ID card attempts for the current side: stopIdCard adds one for each result it
     * counts, idcardDetect resets it to 0, and detection finishes once it exceeds
     * RE_ID_CARD_FAIL_NUM.
     */
    private int mDetectFailNum = 0;
    /**
     * Which side of the card is being read; it selects the validity check or the face and number
     * check in IdCardRunable, the server endpoint in uploadCard and the reference file in
     * getAiLogOCR.
     */
    public boolean isIdCardBack;
    private String mIdCardUserName;

    /**
     * 人脸算法运行中标记，防止重复进入算法
     */
    private boolean isAlgorithmRunning = false;
    /**
     * One-shot flag raised by mOtherFaceTask every mOtherFaceMatchingDelay ms and cleared by runAI
     * as it runs the comparison, so one frame per tick is compared; setGlobalAIEnabled also sets
     * it directly.
     */
    private boolean isDetectOtherFaceMatching = false;
    /**
     * Set in runGlobalAI when an anti-cheat component is configured; after each successful face
     * comparison the frame is saved and sent through requestGlobalAi.
     */
    private boolean isAntiCheatMatching = false;
    private String mIdCardValidity = "";
    private String mFaceFileId;
    private String mFacePath;
    private float[] faceFeatures;
    private long detectFaceTime;
    private long detectFaceTime2;
    private int pairsLen;
    /**
     * Similarity threshold handed to compareFace; init replaces this default with the configured
     * score.
     */
    private double mSimilarity = DoubleRecordConfig.DEFAULT_COMPARE_FACE_SCORE;
    /**
     * mOtherFaceMatchingFailNum counts comparison failures for log entries and is never reset in
     * this class, while mOtherFaceMatchingFailNum2 counts consecutive failures, resets on a match
     * and ends the session once it exceeds mMaxFaceCompareErrorNum.
     */
    private int mOtherFaceMatchingFailNum = 0;
    private int mOtherFaceMatchingFailNum2 = 0;
    /**
     * Periods of the in-frame and comparison timers; runGlobalAI schedules both with a 3000 ms
     * initial delay, so the first checks fire 3 s after recording starts and then every 3 s.
     */
    private int mFaceInsideDelay = 3000;
    private int mOtherFaceMatchingDelay = 3000;//3s
    /**
     * Consecutive successful comparisons; any failure or missing reference resets it to 0, and the
     * value is logged as the success count.
     */
    private int mFaceDeletectSuccNum = 0;
    /**
     * Passed as the timeout argument of mDetectIdCard.begin; when it elapses a TIME_OUT result
     * reaches ocrDetectionCallBack with no card data.
     */
    private final int mIdcardTimeout = 5000;//5s
    /**
     * A cancelled java.util.Timer rejects further schedule calls with IllegalStateException, and a
     * TimerTask cannot be scheduled twice, so runGlobalAI can arm these only once per presenter;
     * noFaceDetect, deteFace, detectOtherFaceMatching and release cancel them.
     */
    private Timer mIdCardViewTimer = new Timer();
    private Timer mOtherFaceTimer = new Timer();
    private Timer mFaceInsideTimer = new Timer();
    /**
     * mFaceDetectionSuccNum is the run of consecutive in-frame passes, mFaceDetectionFailNum is
     * the per-entry log count that noFaceDetect resets after logging, and mFaceDetectionFailNum2
     * is the consecutive failure count checked against mMaxFaceInsideErrorNum.
     */
    private int mFaceDetectionSuccNum = 0;
    private int mFaceDetectionFailNum = 0;
    private int mFaceDetectionFailNum2 = 0;
    /**
     * Component codes recorded by runGlobalAI; addGlobalLog looks up the global record by them,
     * and while a check is not configured the lookup finds no record and nothing is logged.
     */
    private String mFaceDetectCode;
    private String mFaceCompareCode;
    /**
     * Starts at 0, so until runGlobalAI copies an anti-cheat component's allowFailTimes here, the
     * first counted failure already exceeds the limit (1 > 0) and ends the session.
     */
    private int mMaxRemarkFailNum = 0;//翻拍失败最多次数
    private int mRemarkFailNum = 0;//翻拍失败的次数总和
    /**
     * Defaults of 5, replaced in runGlobalAI by the allowFailTimes of the in-frame and comparison
     * components.
     */
    private int mMaxFaceInsideErrorNum = 5;//人脸在框
    private int mMaxFaceCompareErrorNum = 5;//真人对比最多失败次数
    private Integer mFaceInside = 1006;//人脸在框

    private Integer mFaceMatching = 1004;//真人对比
    private long globalDelay = 100;
    private long globalDelayTime = 0;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread and throws if it has
     * none, so the presenter must be created on such a thread; the download and audio failure
     * handling is posted through it.
     */
    public SelfRecordPresenter(Context context, SelfRecordContract.View recordView) {
        mRecordView = recordView;
        mContext = context;
        recordView.setPresneter(this);
        mHandler = new Handler();
    }

    @Override
    public void init() {
        // Reads the POC flag, replacing the field default of true; while it is true IdCardRunable
        // skips the validity check and compareIdCardNumberAndFace skips the face and number
        // checks.
        this.isPoc = MsSpUtils.getBoolean(mContext, "ms_sdk_isPOC", false);
        mSimilarity = DoubleRecordConfig.getCompareFaceScore(mContext);
        mNodeListDate = new ArrayList<>();
        // Must run before any step: initAI creates the detectors and the runnables that ocr,
        // faceCompare and the OCR callback reuse, and mNodeListDate must exist before getNodeList
        // is called.
        initAI();
    }

    /**
     * Creates the local OCR detector first; if it fails to initialise the method returns before
     * the face helper exists, so mFaceHelper stays null and every face path returns early, while
     * the view receives API_ERROR_END.
     */
    private void initAI() {
        mFactory = new AIFactory();
        mDetectIdCard = mFactory.createOCRDetection();
        mVideoRunbale = new VideoRunale();
        mIdCardRunable = new IdCardRunable();
        mLogRunnable = new LogRunnable();
        mLogsRunnable = new LogsRunnable();
        mOCRRunnable = new OCRRunnable();
        // ocrDetectionCallBack receives every local detection result, including INIT_FAIL and
        // TIME_OUT.
        if (!mDetectIdCard.init(mContext, false, 4.0F, ocrDetectionCallBack)) {
            mRecordView.runScheduledService(API_ERROR_END, 0, "OCR能力初始化失败", 0, 0);
            return;
        }
        // A failed face helper init only reports API_ERROR_END; mFaceHelper keeps the created
        // instance.
        mFaceHelper = mFactory.createDetectFaceHelper();
        if (!mFaceHelper.init(mContext, 40, 4)) {
            mRecordView.runScheduledService(API_ERROR_END, 0, "AI能力初始化失败", 0, 0);
        }
    }
    /**
     * Zero until setRecordWH is called, in which case initMediaRecorder takes the size from the
     * CamcorderProfile.
     */
    private int mRecordW,mRecordH;
    public void setRecordWH(int videoWidth, int videoHeight) {
        mRecordW = videoWidth;
        mRecordH = videoHeight;
    }

    /**
     * Default entry point: the 720p profile without the audio flag.
     */
    @Override
    public void initMediaRecorder() {
        initMediaRecorder(CamcorderProfile.QUALITY_720P);
    }

    public void initMediaRecorder(int mCamcorderProfile){
        initMediaRecorder(mCamcorderProfile,false);
    }

    /**
     * MediaRecorder accepts its setters only in a fixed order: video source, then output format,
     * then encoder and output file, then size, rate and orientation, with prepare last; moving
     * source or format later makes the following calls throw IllegalStateException.
     */
    public void initMediaRecorder(int mCamcorderProfile, boolean hintAudio) {
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.reset();
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // On API level 31 and above the profile is forced to 480p, which only matters when no
            // record size was set; both branches choose H.264.
            if (Build.VERSION.SDK_INT >= 31) {
                mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mCamcorderProfile = CamcorderProfile.QUALITY_480P;
            }
            else {
                mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            }
            // The output path comes from MsFileUtils.getVideoName(); it has to be set before
            // prepare.
            mMediaRecorder.setOutputFile(MsFileUtils.getVideoName());

            int w = mRecordW;
            int h = mRecordH;
            int framerate = DoubleRecordConfig.getAVConfig().getFrameRate();
            int bitRate = DoubleRecordConfig.getAVConfig().getBitRate();
            // Without an explicit size the profile supplies width and height and, where the config
            // gives 0, frame rate and bit rate; for the 720p profile that is 1280x720 and a raw
            // bit rate of 921600.
            if(w == 0 || h == 0){
                CamcorderProfile mProfile = CamcorderProfile.get(mCamcorderProfile);
                if(framerate == 0) framerate = mProfile.videoFrameRate;
                if(bitRate == 0) bitRate = mProfile.videoFrameWidth * mProfile.videoFrameHeight;
                w = mProfile.videoFrameWidth;
                h = mProfile.videoFrameHeight;
            }
            // The bit rate is clamped to 300000..800000 bits per second: 1280x720 gives 921600 and
            // becomes 800000, 640x480 gives 307200 and stays, 320x240 gives 76800 and becomes
            // 300000.
            if(bitRate == 0) bitRate = w * h;
            if(bitRate < 300000){
                bitRate = 300000;
            }else if(bitRate > 800000){
                bitRate = 800000;
            }
            // Kept for stopRecord, which passes it with the recorded duration to
            // FileSizeUtil.calculateVideoFileSizeScope.
            mBitrate = bitRate;//保存下来供估算视频文件大小用
            mMediaRecorder.setVideoEncodingBitRate(bitRate);
            mMediaRecorder.setVideoFrameRate(framerate);
            mMediaRecorder.setVideoSize(w,h);
            // Orientation is only set when getOrientation() returns 1; the front camera's mounting
            // angle is read on the first such call and cached in mOrientationHint, where -1 means
            // not read yet.
            if (SelfDoubleRecord.getOrientation() == 1) {
                if (-1 == mOrientationHint) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
                    mOrientationHint = cameraInfo.orientation;
                }
                mMediaRecorder.setOrientationHint(mOrientationHint);
            }
            // An IOException from prepare is only printed, leaving an unprepared recorder in
            // mMediaRecorder; startRecord's later start call then throws and its catch skips the
            // rest of startup.
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MediaRecorder getMediaRecorder() {
        return mMediaRecorder;
    }

    @Override
    public void releaseMediaRecorder() {
        // A second call finds null and does nothing.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Short form used for hiding with View.GONE or for showing a prompt with no person count.
     */
    private synchronized void setFaceInsideView(int value) {
        Log.e("人脸在框测试", "设置值---" + value);
        setFaceInsideView(value, 0);
    }
    /**
     *
     * @param value 为0时显示提示，否则隐藏
     * @param PersonNum （仅在值为0的情况有用）检测到的人脸数，超过同框人数时提示“超出同框人数”，否则提示“请保持人脸在框内”
     */
    private synchronized void setFaceInsideView(int value, int PersonNum) {
        // View.VISIBLE is 0, so callers pass 0 to show; any other value, or global AI being
        // disabled, closes the face prompt.
        if (value == 0 && mIsEnableGlobalAI) {
            // With default texts the message depends only on the face count; otherwise a
            // configured text is shown only if one exists for the current consecutive failure
            // number mFaceDetectionFailNum2.
            if (VoiceTextManager.getInstance().ismFaceInsideIsDefault()) {
                // e.g. with mFaceNum 1, two faces in view give the crowd message, while zero faces
                // or one misplaced face give the keep-in-frame message.
                if (PersonNum > mFaceNum) {
                    mRecordView.runScheduledService(SHOW_DETECT_FACE_VIEW, Color.RED, "超出同框人数，注意周边环境", 0, 0);
                }
                else {
                    mRecordView.runScheduledService(SHOW_DETECT_FACE_VIEW, Color.RED, "请保持人脸在框内", 0, 0);
                }
            }
            else {
                if (VoiceTextManager.getInstance().isFaceInsideExitTips(mFaceDetectionFailNum2)) {
                    String msg = VoiceTextManager.getInstance().getFaceInsideTips(mFaceDetectionFailNum2);
                    MsLog.e(TAG, "第" + mFaceDetectionFailNum2 + "次人脸在框失败的文本提示:" + msg);
                    mRecordView.runScheduledService(SHOW_DETECT_FACE_VIEW, Color.RED, msg, 0, 0);
                }
            }
        }
        else {
            mRecordView.runScheduledService(CLOSE_DETECT_FACE_VIEW, 0, "", 0, 0);
        }
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // A null userInfo leaves serial number, face count and card fields untouched but still
        // sets mUserinfo to null, which requestRiskCommit, requestOCR's signing branch and
        // requestDownCA read.
        if (userInfo != null) {
            mSerialNumber = userInfo.getSerialNumber();
            mFaceNum = userInfo.getFaceNum();
            // Empty values become "" so the equals calls in IdCardRunable and
            // compareIdCardNumberAndFace always have a non-null string to compare against.
            if (TextUtils.isEmpty(userInfo.getIdCard())) {
                mIdCardNumber = "";
            }
            else {
                mIdCardNumber = userInfo.getIdCard();
            }
            if (TextUtils.isEmpty(userInfo.getIdValidity())) {
                mIdCardValidity = "";
            }
            else {
                mIdCardValidity = userInfo.getIdValidity();
            }
        }
        mUserinfo = userInfo;
    }

    @Override
    public void setProCode(String proCode, String proName, String proType) {
        mProCode = proCode;
        mProName = proName;
        mProType = proType;
    }

    /**
     * 人脸在框检测
     */
    private void deteFaceInside(Bitmap mFaceComparePath, final ArrayList<Pair<float[], Rect>> featuresWithBoxList) {
        if (mFaceHelper == null) {
            return;
        }
        try {
            // mGlobalFixTime is stamped before any outcome so both pass and fail logs start at
            // this frame's analysis; the attachment list carries only this frame.
            mGlobalFixTime = Tools.getDateTime();
            List<AiLogRes> attachments = getAiLogRes(mFaceComparePath, null, false);
            // A frame with no faces is a failure with a person count of 0, so the view shows the
            // keep-in-frame text.
            if (featuresWithBoxList == null || featuresWithBoxList.size() <= 0) {
                noFaceDetect(attachments, 0);
                return;
            }
            // w holds the height and h the width, so the anchor rectangle runs from (0,0) to
            // (width,height) and covers the whole frame.
            int w = mFaceComparePath.getHeight();
            int h = mFaceComparePath.getWidth();
            int centerX = mFaceComparePath.getWidth() / 2;
            int centerY = w / 2;
            Rect centerAnchor = new Rect();
            centerAnchor.top = 0;
            centerAnchor.left = 0;
            centerAnchor.right = h;
            centerAnchor.bottom = w;
            mFixTime = Tools.getDateTime();
            final int size = featuresWithBoxList.size();
            // The face helper decides from the anchor and each face box whether the faces are
            // inside.
            DeteFaceInsideResult deteFaceInsideResult = mFaceHelper.checkDeteFaceInside(centerAnchor, featuresWithBoxList);
            // Both conditions are required: with mFaceNum 1 one face inside passes, while two
            // faces inside fail with personNum 2 and bring up the crowd prompt.
            if (deteFaceInsideResult != null && deteFaceInsideResult.isInside() && size == mFaceNum) {
                // The success count is logged as it stood before faceInsideSuccess increments it,
                // so the first pass after a failure logs 0.
                addGlobalLog(attachments, mFaceDetectCode, 1, "", mFaceDetectionSuccNum, mFaceDetectionSuccNum);
                faceInsideSuccess();
            }
            else {
                noFaceDetect(attachments, size);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "deteFaceInside 异常:" + e.getMessage());
        }
    }

    private void faceInsideSuccess() {
        // A pass clears the consecutive failure count, so only unbroken runs of failures reach the
        // session limit.
        mFaceDetectionFailNum2 = 0;
        mFaceDetectionSuccNum++;
        setFaceInsideView(View.GONE);
        // If a failure prompt had paused the flow with STOP_CURRENT_PROCESS, a pass resumes it
        // once and clears the flag.
        if (mFaceFramePrompt) {
            mFaceFramePrompt = false;
            mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
        }
    }

    private void noFaceDetect(List<AiLogRes> attachments, int personNum) {
        // Clearing isDetectOtherFaceMatching means a frame that fails the in-frame check skips the
        // face comparison runAI would otherwise run on the same frame.
        mFaceDetectionSuccNum = 0;
        isDetectOtherFaceMatching = false;
        mFaceDetectionFailNum++;
        // e.g. with mMaxFaceInsideErrorNum 3 the fourth consecutive failure (counter 4 > 3) ends
        // the session; the counter is reset first so a tick already in flight cannot raise the
        // failure a second time.
        if (++mFaceDetectionFailNum2 > mMaxFaceInsideErrorNum) {
            mFaceDetectionFailNum2 = 0;//防止多次弹出弹窗
            // Cancelling both timers stops further in-frame and comparison ticks for the rest of
            // this presenter's life.
            if (mFaceInsideTimer != null) {
                mFaceInsideTimer.purge();
                mFaceInsideTimer.cancel();
            }
            if (mOtherFaceTimer != null) {
                mOtherFaceTimer.purge();
                mOtherFaceTimer.cancel();
            }
            String prompt = VoiceTextManager.getInstance().getFaceInsideFailPrompt();
            if (TextUtils.isEmpty(prompt)) {
                prompt = "多次检测到您的人脸不在屏幕内";
            }
            logFailCause("在场人员检测未通过");
            mRecordView.runScheduledService(BUSINESS_FAILD, 0, prompt, 0, 0);
            return;
        }
        // Shows the prompt for this failure; the person count chooses between the crowd and
        // keep-in-frame texts.
        setFaceInsideView(0, personNum);
        // When a voice prompt is configured for this failure number the flow is paused with its
        // data and mFaceFramePrompt remembers to resume it; without one, a pause left by an
        // earlier failure is lifted.
        if (!TextUtils.isEmpty(VoiceTextManager.getInstance().getFaceInsideTipsPath(mFaceDetectionFailNum2))) {
            mFaceFramePrompt = true;
            mRecordView.blockingUpProgress(STOP_CURRENT_PROCESS, VoiceTextManager.getInstance().getFaceInsideData(mFaceDetectionFailNum2));
        }
        else {
            if (mFaceFramePrompt) {
                mFaceFramePrompt = false;
                mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
            }
        }

        // mFaceDetectionFailNum was raised from 0 to 1 above and is reset right after logging, so
        // every in-frame failure entry carries a count of 1.
        addGlobalLog(attachments, mFaceDetectCode, 2, "人脸在框检测失败", mFaceDetectionFailNum, mFaceDetectionFailNum);
        mFaceDetectionFailNum = 0;
    }

    /**
     * 多人脸比对
     */
    private void deteFace(Bitmap bitmap, ArrayList<Pair<float[], Rect>> featuresWithBoxList) {
        // Without the face helper the frame is dropped silently.
        if (mFaceHelper == null) {
            return;
        }
        // With global AI disabled the prompt is hidden and nothing is compared or logged.
        if (!mIsEnableGlobalAI) {
            setFaceInsideView(View.GONE);
            return;
        }
        // When no comparison component is configured the view is told the comparison passed, so no
        // earlier failure state stays on screen.
        if (!mIsFaceCompare) {
            mRecordView.faceCompareResult(true, "");
            return;
        }
        try {
            this.pairsLen = featuresWithBoxList.size();
            mGlobalFixTime = Tools.getDateTime();
            // pairsLen keeps this frame's face count; detectOtherFaceMatching wraps detectErrorNum
            // at it.
            if (featuresWithBoxList != null && this.pairsLen > 0) {
                // The shared mFloats list is refilled with every face's feature vector, though the
                // comparison only uses the first entry.
                mFloats.clear();
                int pairsLen = this.pairsLen;
                for (int i = 0; i < pairsLen && this.pairsLen != 0; i++) {
                    mFloats.add(featuresWithBoxList.get(i).component1());
                }
                detectOtherFaceMatching(bitmap, mFloats);
                return;
            }
            // No face found: when the in-frame check is configured it owns the empty-frame case,
            // so this path only breaks the success streak.
            if (mIsDeteFace) {
                mFaceDeletectSuccNum = 0;
                return;
            }
            // Without an in-frame check an empty frame is a comparison failure: it shows the
            // prompt, is logged and counts toward mMaxFaceCompareErrorNum like a mismatch.
            setFaceInsideView(0, 0);
            addGlobalLog(getAiLogRes(bitmap, mFaceBitmap, true), mFaceCompareCode, 2, "未检测到人脸", mOtherFaceMatchingFailNum, mOtherFaceMatchingFailNum);
            mOtherFaceMatchingFailNum2++;
            MsLog.e(TAG, "detectOtherFaceMatching \u4eba\u8138\u6bd4\u5bf9\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014" + mOtherFaceMatchingFailNum2 + "," + mMaxFaceCompareErrorNum);
            // e.g. with a limit of 5 the sixth consecutive failure cancels both timers and ends
            // the session.
            if (mOtherFaceMatchingFailNum2 > mMaxFaceCompareErrorNum) {
                mOtherFaceMatchingFailNum2 = 0;//防止多次弹出弹窗
                if (mFaceInsideTimer != null) {
                    mFaceInsideTimer.purge();
                    mFaceInsideTimer.cancel();
                }
                if (mOtherFaceTimer != null) {
                    mOtherFaceTimer.purge();
                    mOtherFaceTimer.cancel();
                }
                logFailCause("在场人员检测未通过");
                mRecordView.runScheduledService(BUSINESS_FAILD, 0, "多次检测到您的人脸不在屏幕内", 0, 0);
            }
        }
        catch (Exception e) {
            mFaceDeletectSuccNum = 0;
            MsLog.e(TAG, "deteFace:" + e.getMessage());
        }
    }

    public void setFaceMatching(final String path) {
        // An empty path is ignored and mFaceFloats stays null, so face comparisons log a
        // missing-reference failure and the card front check fails with missing information.
        if (!TextUtils.isEmpty(path)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on its own thread because decoding, uploading and feature
                        // extraction take time; comparisons that run before it finishes still see
                        // a null mFaceFloats.
                        mFaceBitmap = BitmapFactory.decodeFile(path);
                        if (mFaceBitmap != null) {
                            // The upload starts before features are extracted; its fileId arrives
                            // later through the callback.
                            uploadFaceCompare(path);
                            // Features of the faces in the reference image;
                            // detectOtherFaceMatching and compareIdCardNumberAndFace pass them to
                            // compareFace.
                            mFaceFloats = mFaceHelper.getAllFaceFeatures(mFaceBitmap,4);
                        }
                    }
                    catch (Exception e) {
                        MsLog.e(TAG, "转换入参底图失败，" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    private void uploadFaceCompare(String path) {
        // Posts the reference image as a single multipart field named file.
        HashMap<String, File> fies = new HashMap<>();
        fies.put("file", new File(path));
        ApiManager.upload(mContext, fies, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String value) {
                if (!TextUtils.isEmpty(value)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(value);
                        // Only a 200 code stores data.fileId; any other code or a parse error
                        // leaves mFaceFileId as it was, so log attachments and compareFace keep
                        // the earlier or null id.
                        if (jsonObject.optInt("code") == 200) {
                            mFaceFileId = jsonObject.optJSONObject("data").optString("fileId");
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "上传底图失败，" + e.getMessage());
            }
        });
    }

    private synchronized List<AiLogRes> getAiLogRes(Bitmap bitmap, Bitmap mFaceBitmap, boolean flag) {
        // Always holds the current frame as a bitmap; when flag is true a second entry points to
        // the reference image by mFaceFileId instead of by bitmap.
        List<AiLogRes> attachments = new ArrayList<>();
        AiLogRes mAiLogRes_live = new AiLogRes();
        mAiLogRes_live.bitmap = bitmap;
        attachments.add(mAiLogRes_live);
        // With flag false the frame's sourceType and suffix keep their AiLogRes defaults; with
        // true the frame is sourceType 2 and the reference sourceType 1.
        if (flag) {
            mAiLogRes_live.sourceType = 2;
            mAiLogRes_live.suffix = ".jpeg";
            AiLogRes mAiLogRes_card = new AiLogRes();
            mAiLogRes_card.fileId = mFaceFileId;
            mAiLogRes_card.suffix = ".jpeg";
            mAiLogRes_card.sourceType = 1;
            attachments.add(mAiLogRes_card);
        }
        return attachments;
    }

    private synchronized List<AiLogRes> getAiLogOCR(Bitmap bitmap) {
        // Same pairing for ID card logs: the captured card frame as sourceType 2 and a reference
        // file as sourceType 1.
        List<AiLogRes> attachments = new ArrayList<>();
        AiLogRes mAiLogRes_live = new AiLogRes();
        mAiLogRes_live.bitmap = bitmap;
        attachments.add(mAiLogRes_live);
        mAiLogRes_live.sourceType = 2;
        mAiLogRes_live.suffix = ".jpeg";
        AiLogRes mAiLogRes_card = new AiLogRes();
        mAiLogRes_card.suffix = ".jpeg";
        mAiLogRes_card.sourceType = 1;
        attachments.add(mAiLogRes_card);
        // The reference is the face image for the front side and the user's stored back-side file
        // for the back side, so mUserinfo must be set when the back is read.
        if (!isIdCardBack)
            mAiLogRes_card.fileId = mFaceFileId;
        else mAiLogRes_card.fileId = mUserinfo.getBackFileId();
        return attachments;
    }

    private float[] otherFaceFeatures;
    /**
     * Counts mismatches and wraps to 0 when it reaches the frame's face count; a match also zeroes
     * it together with pairsLen.
     */
    private int detectErrorNum = 0;

    /**
     * Reused for every frame; deteFace clears and refills it before each comparison.
     */
    private ArrayList<float[]> mFloats = new ArrayList<>();

    private void detectOtherFaceMatching(Bitmap bitmap, ArrayList<float[]> mFloats) {
        final List<AiLogRes> attachments = getAiLogRes(bitmap, mFaceBitmap, true);
        // A missing reference only raises the logged failure number, not
        // mOtherFaceMatchingFailNum2, so a slow or failed setFaceMatching never ends the session
        // here.
        if (mFaceFloats == null) {//入参底图未检测到人脸
            mFaceDeletectSuccNum = 0;
            int failNum = ++this.mOtherFaceMatchingFailNum;
            addGlobalLog(attachments, mFaceCompareCode, 2, "入参未检测到人脸", failNum, failNum);
            return;
        }
        // Only the first detected face is compared against the reference, using the mSimilarity
        // threshold.
        boolean faceCompareResult = mFaceHelper.compareFace(mFloats.get(0),mFaceFloats,mSimilarity,bitmap,mFaceFileId);
        if (faceCompareResult) {
            // A match clears the consecutive count, tells the view, extends the success streak and
            // logs it.
            mOtherFaceMatchingFailNum2 = 0;
            mRecordView.faceCompareResult(true, "");
            int succNum = ++this.mFaceDeletectSuccNum;
            detectErrorNum = pairsLen = 0;
            addGlobalLog(attachments, mFaceCompareCode, 1, "", succNum, succNum);
            // Anti-remake runs only after a successful match: the frame is saved to the remark
            // image path that requestGlobalAi uploads, so each comparison tick sends at most one
            // such request.
            if (isAntiCheatMatching) {
                MsBitmapUtils.saveBitmap(bitmap, MsFileUtils.getImgFolderName(MsFileUtils.IMG_REMARK_NAME));
                requestGlobalAi(mGlobalProcessInfoMap.get("YZ000006"));
            }
            // Lifts a pause left by an earlier comparison failure prompt.
            if (mFaceFramePrompt_face) {
                mFaceFramePrompt_face = false;
                mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
            }
        }
        else {
            mFaceDeletectSuccNum = 0;
            int failNum = ++this.mOtherFaceMatchingFailNum;
            // e.g. with two faces in the frame, the second mismatch in a row returns
            // detectErrorNum to 0.
            if (++detectErrorNum == pairsLen) {
                detectErrorNum = 0;
            }
            mOtherFaceMatchingFailNum2++;
            MsLog.e(TAG, "detectOtherFaceMatching \u4eba\u8138\u6bd4\u5bf9\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014" + mOtherFaceMatchingFailNum2 + "," + mMaxFaceCompareErrorNum);
            // Past the limit both timers are cancelled, the configured or default failure text
            // goes to the view, and the method returns before logging this failure.
            if (mOtherFaceMatchingFailNum2 > mMaxFaceCompareErrorNum) {
                mOtherFaceMatchingFailNum2 = 0;//防止多次弹出弹窗
                if (mFaceInsideTimer != null) {
                    mFaceInsideTimer.purge();
                    mFaceInsideTimer.cancel();
                }
                if (mOtherFaceTimer != null) {
                    mOtherFaceTimer.purge();
                    mOtherFaceTimer.cancel();
                }
                String prompt = VoiceTextManager.getInstance().getFaceCompareFailPrompt();
                if (TextUtils.isEmpty(prompt)) {
                    prompt = "多次检测到不是本人操作";
                }
                logFailCause("真实身份检测未通过");
                mRecordView.runScheduledService(BUSINESS_FAILD, 0, prompt, 0, 0);
                return;
            }
            else {
                // Below the limit a configured text for this failure number is passed to the view,
                // and a configured voice prompt pauses the flow until a later match, or a failure
                // without voice, resumes it.
                if (VoiceTextManager.getInstance().isFaceCompareExitTips(mOtherFaceMatchingFailNum2)) {
                    String msg = VoiceTextManager.getInstance().getFaceCompareTips(mOtherFaceMatchingFailNum2);
                    MsLog.e(TAG, "第" + mOtherFaceMatchingFailNum2 + "次人脸比对失败的文本提示:" + msg);
                    mRecordView.faceCompareResult(false, msg);
                }
                if (!TextUtils.isEmpty(VoiceTextManager.getInstance().getFaceCompareTipsPath(mOtherFaceMatchingFailNum2))) {
                    mFaceFramePrompt_face = true;
                    mRecordView.blockingUpProgress(STOP_CURRENT_PROCESS, VoiceTextManager.getInstance().getFaceCompareData(mOtherFaceMatchingFailNum2));
                }
                else {
                    if (mFaceFramePrompt_face) {
                        mFaceFramePrompt_face = false;
                        mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
                    }
                }
            }
            // Logs the failure with the running total.
            addGlobalLog(attachments, mFaceCompareCode, 2, "人脸比对失败", failNum, failNum);
        }
    }

    public ProcessInfo getProcessInfo() {
        // Builds a default record with -1 ids, three allowed failures and a fixed service code,
        // and assigns it to mProcessInfo as a side effect, so each caller that falls back here
        // replaces the current step record.
        mProcessInfo = new ProcessInfo();
        mProcessInfo.setAllowFailTimes(3);
        mProcessInfo.setAtomServiceBid(1006);
        mProcessInfo.setAtomServiceCode("YZ000007");
        mProcessInfo.setCorder(-1);
        mProcessInfo.setCustomerSerialNumber(mSerialNumber);
        mProcessInfo.setMerchantCode("-1");
        mProcessInfo.setNodeBid(-1);
        mProcessInfo.setProcessBid(-1);
        mProcessInfo.setProductBid(-1);
        mProcessInfo.setNorder(-1);
        mProcessInfo.setCtype(1);
        return mProcessInfo;
    }

    public ProcessInfo getCurrProcessInfo() {
        // Returns the current step record, creating the default only when none exists.
        if(mProcessInfo != null) return mProcessInfo;
        return getProcessInfo();
    }

    private HashMap<String, String> getBaseOcrParams(ProcessInfo processInfo) {
        // Flattens a record into the string form fields every server call shares; numbers become
        // decimal strings and null source or discourse ids become "".
        HashMap<String, String> param = new HashMap<>();
        if (processInfo == null)
            processInfo = getProcessInfo();
        if (processInfo != null) {
            param.put("allowFailTimes", processInfo.getAllowFailTimes() + "");
            param.put("applicationChannel", "1");
            param.put("atomServiceBid", processInfo.getAtomServiceBid() + "");
            param.put("atomServiceCode", processInfo.getAtomServiceCode());
            param.put("failTimes", processInfo.getFailTimes() + "");
            param.put("customerSerialNumber", processInfo.getCustomerSerialNumber());
            // The merchant code comes from ChatConfig rather than from the record, whose own value
            // is "-1" in default and global records.
            param.put("merchantCode", ChatConfig.getMerchantCode(mContext));
            param.put("nodeBid", processInfo.getNodeBid() + "");
            param.put("processBid", processInfo.getProcessBid() + "");
            param.put("productBid", processInfo.getProductBid() + "");
            param.put("norder", processInfo.getNorder() + "");
            param.put("corder", processInfo.getCorder() + "");
            param.put("ctype", processInfo.getCtype() + "");
            // Tells the server whether the record belongs to a global check; addGlobalLog and
            // requestGlobalAi set it true.
            param.put("isGlobal", processInfo.getIsGlobal() + "");
            param.put("standardSource", processInfo.getStandardSource()==null?"":processInfo.getStandardSource());
            param.put("bid",processInfo.getBsAbilityDiscourseBid()==null?"":processInfo.getBsAbilityDiscourseBid());
        }
        return param;
    }
    public HashMap<String, String> getBaseOcrParams(){
        // Creates and keeps a default record when no step has been set yet.
        if(mProcessInfo == null) mProcessInfo = getProcessInfo();
        return getBaseOcrParams(mProcessInfo);
    }

    /**
     * -------------------------------------以下是OCR识别代码-------------------------------------
     */

    private void startIdCard() {
        // Shows the card mask with a red hint in mode 1; detection itself starts only when runAI
        // feeds a frame.
        mRecordView.runScheduledService(SHOW_MASK_VIEW, Color.RED, "请保持身份证在框内", 1, 0);

    }

    private void stopIdCard(final boolean isSuccess, String msg) {
        //本地识别失败时，上传证件图片到服务端识别
        if (!isSuccess && isLocalCardResult && !VoiceTextManager.getInstance().mIsOCRUpload) {
            String orcFilePath = MsFileUtils.getImgFolderName(MsFileUtils.IMG_CARD_OCR_NAME);
            isLocalCardResult = false;
            uploadCard(orcFilePath);
            return;
        }
        // Local detection is restored for the next attempt before this one is counted.
        isLocalCardResult = true;
        mDetectFailNum++;
        // The if/else below is the body of this null check, so result and reason are only recorded
        // when a step record exists.
        if (mProcessInfo != null)
            if (!isSuccess) {
                mProcessInfo.setResult(2);
                mProcessInfo.setFailReason(msg);
            }
            else {
                mProcessInfo.setResult(1);
                mProcessInfo.setFailReason("");
            }
        final String result = msg;
        // Runs on a new thread because the success path holds the green message for 1.5 s before
        // closing the mask; the record is logged on that thread first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addAILog();
                if (isSuccess) {
                    mRecordView.runScheduledService(SHOW_MASK_VIEW, Color.GREEN, result, 2, 0);
                    try {
                        Thread.sleep(1500L);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mRecordView.runScheduledService(CLOSE_MASK_VIEW, 0, "", 0, 0);
                }
                else {
                    // Only attempts within the limit get a prompt; once mDetectFailNum exceeds
                    // RE_ID_CARD_FAIL_NUM the callers finish detection through detectResult.
                    if (mDetectFailNum <= RE_ID_CARD_FAIL_NUM) {
                        // After detection has finished, the mask is closed and the detector
                        // stopped instead.
                        if (!isDetectIdCardFinsh) {//未完全释放ocr前
                            String toast = null;
                            String path = null;

                            // In manual upload mode only a side-specific toast is shown, since
                            // frames are no longer analysed.
                            if (VoiceTextManager.getInstance().mIsOCRUpload) {
                                if (isIdCardBack) {
                                    toast = VoiceTextManager.getInstance().getIdcardBackUpload();
                                }
                                else {
                                    toast = VoiceTextManager.getInstance().getIdcardFrontUpload();
                                }
                                Tools.showToast(mContext, toast, 0);
                                return;
                            }
                            else {
                                if (isIdCardBack) {
                                    // With configured texts, reaching the upload threshold for
                                    // this attempt number switches to manual upload mode and opens
                                    // the mask in mode 7.
                                    if (!VoiceTextManager.getInstance().ismIdcardBackIsDefault() && VoiceTextManager.getInstance().isIdcardBackUpload(mDetectFailNum, RE_ID_CARD_FAIL_NUM)) {
                                        VoiceTextManager.getInstance().mIsOCRUpload = true;
                                        mRecordView.runScheduledService(SHOW_MASK_VIEW, -1, "", 7, 0);
                                        return;
                                    }
                                }
                                else {
                                    if (!VoiceTextManager.getInstance().ismIdcardFrontIsDefault() && VoiceTextManager.getInstance().isIdcardFrontUpload(mDetectFailNum, RE_ID_CARD_FAIL_NUM)) {
                                        VoiceTextManager.getInstance().mIsOCRUpload = true;
                                        mRecordView.runScheduledService(SHOW_MASK_VIEW, -1, "", 7, 0);
                                        return;
                                    }
                                }
                                // Otherwise the configured text and voice file for this attempt
                                // number are taken, when they exist.
                                if (isIdCardBack) {
                                    if (!VoiceTextManager.getInstance().ismIdcardBackIsDefault()) {
                                        if (VoiceTextManager.getInstance().isIdcardBackExitTips(mDetectFailNum)) {
                                            toast = VoiceTextManager.getInstance().getIdcardBackTips(mDetectFailNum);
                                            path = VoiceTextManager.getInstance().getIdcardBackTipsPath(mDetectFailNum);
                                        }
                                    }
                                }
                                else {
                                    if (!VoiceTextManager.getInstance().ismIdcardFrontIsDefault()) {
                                        if (VoiceTextManager.getInstance().isIdcardFrontExitTips(mDetectFailNum)) {
                                            toast = VoiceTextManager.getInstance().getIdcardFrontTips(mDetectFailNum);
                                            path = VoiceTextManager.getInstance().getIdcardFrontTipsPath(mDetectFailNum);
                                        }
                                    }
                                }
                            }
                            // Without a configured text the raw failure reason is shown.
                            if (TextUtils.isEmpty(toast)) {
                                toast = result;
                            }
                            // The timeout reason selects modes 3 or 5 instead of 4 or 6, and a
                            // voice path, when present, is appended after "##"; e.g. a timeout
                            // with a voice file sends text##path in mode 5.
                            boolean timeOut = "识别超时，未检测到证件".equals(result);
                            MsLog.d(TAG, "OCR 失败提示：" + toast + ",语音路径：" + path);
                            //证件识别失败的提示显示到页面上
                            if (TextUtils.isEmpty(path)) {
                                mRecordView.runScheduledService(SHOW_MASK_VIEW, Color.RED, toast, timeOut ? 3 : 4, 0);
                            }
                            else {
                                mRecordView.runScheduledService(SHOW_MASK_VIEW, Color.RED, toast + "##" + path, timeOut ? 5 : 6, 0);
                            }
                        }
                        else {
                            mRecordView.runScheduledService(CLOSE_MASK_VIEW, 0, "", 0, 0);
                            if (mDetectIdCard != null) {
                                mDetectIdCard.stop();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    public void ocr() {
        // Reuses the single OCRRunnable, so a later ocr or downCA call changes what already queued
        // runs do, since each run reads what only when it starts.
        if (mOCRService != null && mOCRRunnable != null) {
            mOCRRunnable.setWhat(OCR_REQUEST);
            mOCRService.execute(mOCRRunnable);
        }
    }

    public void downCA(int type) {
        // Queues requestDownCA through the same shared runnable.
        if (mOCRService != null && mOCRRunnable != null) {
            mOCRRunnable.setWhat(OCR_DOWNLOAD);
            mOCRService.execute(mOCRRunnable);
        }
    }

    public void requestRiskTranscription(CharSequence text, int type, Bitmap bitmap) {
        // The result code goes to the view as the fourth argument and the result text as the
        // message.
        new RiskFacsimileModel(mContext, assembleBaseParams()).requestRiskTranscription(type, bitmap, new RiskFacsimileModel.RiskTranscriptionResultCallback() {
            @Override
            public void onResultCallback(int code, String result) {
                mRecordView.runScheduledService(RISK_FACSIMILE_SINGLE_RESULT, 0, result, code, 0);
            }
        });
    }

    public void requestRiskCommit(String roleNum, String contractNumber) {
        Map<String, String> param = new HashMap<>();
        param.put("data[name]", mUserinfo.getName());
        // An empty phone is replaced by a fixed default number; mUserinfo must be set or these
        // calls throw.
        param.put("data[phone]", TextUtils.isEmpty(mUserinfo.getPhone()) ? "18888888888" : mUserinfo.getPhone());
        param.put("data[idCard]", mUserinfo.getIdCard());
        param.put("data[customerLocation]", DeviceUtils.getIpAddress());
        // The authorisation time uses the yyyyMMddHHmmss pattern, while requestOCR's signing
        // branch sends epoch milliseconds.
        param.put("data[customerAuthorizationTime]", DateFormatUtils.long2Str(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        param.put("data[contractNumber]", contractNumber);
        param.put("data[roleNum]", roleNum);
        param.put("data[forceReset]", "1");
        new RiskFacsimileModel(mContext, assembleBaseParams()).requestRiskCommit(param, new RiskFacsimileModel.RiskCommitResultCallback() {
            @Override
            public void onResultCallback(int code, Object result) {
                // On a non-zero code the result is cast to String for the message; a zero code
                // sends an empty message.
                String msg = code != 0 ? (String) result : "";
                mRecordView.runScheduledService(RISK_FACSIMILE_MERGE_RESULT, 0, msg, code, 0);
            }
        });
    }

    private Map<String, String> assembleBaseParams() {
        // A record without a customer serial number gets mSerialNumber, or "-1" when that is
        // empty, before the shared fields are built.
        if (mProcessInfo != null && TextUtils.isEmpty(mProcessInfo.getCustomerSerialNumber())) {
            if (TextUtils.isEmpty(mSerialNumber)) {
                mProcessInfo.setCustomerSerialNumber("-1");
            }
            else {
                mProcessInfo.setCustomerSerialNumber(mSerialNumber);
            }
        }
        // getBaseOcrParams creates a record if none exists, so the getFixTime call below always
        // has one.
        Map<String, String> param = getBaseOcrParams();
        param.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        param.put("startTime", mStartRecordTime);
        param.put("fixTime", mProcessInfo.getFixTime());
        param.put("fixEndTime", Tools.getDateTime());
        return param;
    }

    private void requestOCR() {
        if (mProcessInfo != null && TextUtils.isEmpty(mProcessInfo.getCustomerSerialNumber())) {
            if (TextUtils.isEmpty(mSerialNumber)) {
                mProcessInfo.setCustomerSerialNumber("-1");
            }
            else {
                mProcessInfo.setCustomerSerialNumber(mSerialNumber);
            }
        }
        // e.g. allowFailTimes 0 is raised to 1 for the entry guard below.
        RE_FAIL_NUM = mProcessInfo.getAllowFailTimes();
        if (RE_FAIL_NUM <= 0) {
            RE_FAIL_NUM = 1;
        }
        // Entry guard: once reOcr has pushed mOCRFailNum past the limit, the session ends with the
        // business-failure text instead of another request.
        if (mOCRFailNum > RE_FAIL_NUM) {
            mOCRFailNum = 0;
            if (AIUtils.isASR(mAiId)) {
                logFailCause("语音回答未通过");
            }
            mRecordView.runScheduledService(API_ERROR_END, 0, mContext.getString(R.string.sel_rec_business_faild), 0, 0);
            return;
        }
        HashMap<String, String> param = getBaseOcrParams();
        // The step's service code picks the branch and is what the response handler checks too.
        mAiId = mProcessInfo.getAtomServiceCode();
        // ID card sides are read from camera frames rather than this request: setting the
        // detection flags makes isGetBitmap true, so runAI starts feeding frames to the detector;
        // the business licence branch only sets its flag and returns.
        if (AIUtils.isIdCardBack(mAiId)) {
            isIdCardBack = true;
            startDetectIdCard = false;
            startIdCard();
            isDetectIdCardBack = true;
            return;
        }
        if (AIUtils.isIdCardFront(mAiId)) {
            startDetectIdCard = false;
            isIdCardBack = false;
            startIdCard();
            isDetectIdCard = true;
            return;
        }
        if (AIUtils.isBLCard(mAiId)) {
            isDetectBLCard = true;
            return;
        }
        // Only speech and signing steps add their own fields below; other codes send the shared
        // fields with no file.
        param.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        MsLog.d(TAG, "ocr params:" + new Gson().toJson(param));
        HashMap<String, File> files = null;
        if (AIUtils.isASR(mAiId)) {
            // Speech uses the node's own failure limit and the recording start time; sample rate
            // code "2" is sent for 8000 Hz capture and "1" otherwise, and the answer WAV is
            // attached only if it exists.
            RE_FAIL_NUM = mComponent.periodData.asrNodeDetail.failTimes;
            mProcessInfo.setFixTime(mASRFixTime);
            param.put("data[sampleRate]", ChatConfig.getAudioSampleRate() == 8000 ? "2" : "1");
            param.put("data[codec]", "2");
            param.put("data[rules]", new Gson().toJson(mComponent.periodData.asrNodeDetail.rules));
            File file = new File(MsFileUtils.getAudioAnswerWavFilePath());
            if (file.exists()) {
                files = new HashMap<>();
                files.put("data[file]", file);
            }
        }
        else if (AIUtils.isIdCardFront(mAiId)) {
            param.put("data[side]", "1");
            File file = new File(MsFileUtils.getImgFolderName(MsFileUtils.IMG_OCR_FRONT_NAME));
            if (file.exists()) {
                files = new HashMap<>();
                files.put("data[file]", file);
            }
        }
        else if (AIUtils.isIdCardBack(mAiId)) {
            param.put("data[side]", "0");
            File file = new File("localFilePath");
            if (file.exists()) {
                files = new HashMap<>();
                files.put("data[file]", file);
            }
        }
        else if (AIUtils.isCA(mAiId)) {
            // Signing sends the user's identity fields; without a signature image it sends
            // optionType 0 with forceReset 1, with one it sends the image as a PNG data URI with
            // optionType 1 and forceReset 0.
            param.put("data[contractNumber]", mUserinfo.getUuid());
            param.put("data[name]", mUserinfo.getName());
            param.put("data[idCard]", mUserinfo.getIdCard());
            param.put("data[phone]", TextUtils.isEmpty(mUserinfo.getPhone()) ? "18888888888" : mUserinfo.getPhone());
            param.put("data[customerLocation]", DeviceUtils.getIpAddress());
            param.put("data[customerAuthorizationTime]", "" + System.currentTimeMillis());
            if (mUserinfo.getSignatureBitmap() == null) {
                param.put("data[optionType]", "0");
                param.put("data[forceReset]", "1");
            }
            else {
                param.put("data[optionType]", "1");
                param.put("data[sealImage]", "data:image/png;base64," + Base64BitmapUtil.bitmapToBase64PNG(mUserinfo.getSignatureBitmap()));
                param.put("data[forceReset]", "0");
            }
            param.put("data[roleNum]", mUserinfo.getCurrSignRoleNum());
        }
        // Every request carries the session start, the step start and the current time as the step
        // end.
        param.put("startTime", mStartRecordTime);
        param.put("fixTime", mProcessInfo.getFixTime());
        param.put("fixEndTime", Tools.getDateTime());
        final long startTime = System.currentTimeMillis();
        MsLog.d(TAG, "AI识别开始调用接口:" + startTime);
        // Non-200 codes, bad JSON, empty bodies and network failures all go to reOcr, which
        // retries until failTimes reaches allowFailTimes.
        ApiManager.ocr(mContext, param, files, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String value) {
                MsLog.d(TAG, mAiId + ", AI识别结束 onSuccess: 时间：" + (System.currentTimeMillis() - startTime) + ", result:" + value);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            if (AIUtils.isASR(mAiId)) {
                                // data.result true with a matched rule passes the rule text to the
                                // view; true without a rule is retried as a failure; false is
                                // final for this answer and shows the node's failure prompt with
                                // its executeType, without retrying.
                                boolean result = jsonObject.optJSONObject("data").optBoolean("result");
                                if (result) {
                                    mOCRFailNum = 0;
                                    mProcessInfo.setResult(1);
                                    mProcessInfo.setFailReason("");
                                    String rule = jsonObject.optJSONObject("data").optString("rule");
                                    if (TextUtils.isEmpty(rule)) {
                                        reOcr();
                                        return;
                                    }
                                    mRecordView.runScheduledService(ASR_MATCHED_INTENTION, 0, rule, 0, 0);
                                    return;
                                }
                                mProcessInfo.setResult(2);
                                mProcessInfo.setFailReason("识别失败：" + result);
                                mRecordView.runScheduledService(QA_ERROR, 0, mComponent.periodData.asrNodeDetail.failurePrompt, mComponent.periodData.asrNodeDetail.executeType, 0);
                                return;
                            }
                            // Signing stores the returned contract id and number in mUserinfo for
                            // the download step.
                            if (AIUtils.isCA(mAiId)) {
                                mOCRFailNum = 0;
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    mUserinfo.setContractFileId(data.optString("contractFileId"));
                                    mUserinfo.setUuid(data.optString("contractNumber"));
                                }
                                // optString returns "" for a missing key, so only an explicit "0"
                                // in repeatExecution fails the signing; anything else completes
                                // it.
                                if (data != null && data.optString("repeatExecution") != null && data.optString("repeatExecution").equals("0")) {
                                    logFailCause("电签失败");
                                    mRecordView.runScheduledService(BUSINESS_FAILD, 0, "", 0, 0);
                                    return;
                                }
                                mRecordView.runScheduledService(PDF_SIGN_COMPLETE, 0, "", 0, 0);
                            }
                            // A 200 response for any other service code is accepted with no
                            // further action.
                            return;
                        }
                        MsLog.e(TAG, "响应结果code:" + code);
                        reOcr();
                        return;
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        MsLog.e(TAG, "Json解析异常");
                        reOcr();
                        return;
                    }
                }
                MsLog.e(TAG, "响应结果为空");
                reOcr();
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "ocr onFailure:" + e.getMessage());
                e.printStackTrace();
                reOcr();
            }
        });
    }

    private void requestDownCA() {
        // Unlike requestOCR the limit is not raised to at least 1: with allowFailTimes 0 the guard
        // trips as soon as mOCRFailNum reaches 1.
        RE_FAIL_NUM = mProcessInfo.getAllowFailTimes();
        if (mOCRFailNum > RE_FAIL_NUM) {
            mOCRFailNum = 0;
            // Giving up marks the document failed, cancels a running audio download so the preview
            // is not held back, and moves on with SHOW_TTS_NEXT.
            pdfDownloadState = 4;
            if (pdfAudioDownloadState == 2) {
                ApiManager.cancel(pdfAudioUrl);
            }
            mRecordView.runScheduledService(SHOW_TTS_NEXT, 0, "", 0, 0);
            return;
        }
        if (mProcessInfo != null && TextUtils.isEmpty(mProcessInfo.getCustomerSerialNumber())) {
            if (TextUtils.isEmpty(mSerialNumber)) {
                mProcessInfo.setCustomerSerialNumber("-1");
            }
            else {
                mProcessInfo.setCustomerSerialNumber(mSerialNumber);
            }
        }
        HashMap<String, String> param = getBaseOcrParams();
        mAiId = mProcessInfo.getAtomServiceCode();
        // Without a signed contract the preview document named by the media node is fetched and
        // its id kept for getContractFileId; with one, the signed contract is fetched under
        // overridden service fields and that id is cleared.
        if (AIUtils.isDownloadAllFile(mAiId)) {
            if (TextUtils.isEmpty(mUserinfo.getContractFileId())) {
                param.put("data[contractFileId]", mComponent.periodData.mediaNodeDetail.fileId);
                contractFileId = param.get("data[contractFileId]");
            }
            else {
                param.put("data[contractNumber]", mUserinfo.getUuid());
                param.put("data[contractFileId]", mUserinfo.getContractFileId());
                param.put("atomServiceBid", "1015");
                param.put("atomServiceCode", "YZ000016");
                contractFileId = null;
            }
        }
        else if (AIUtils.isCA(mAiId)) {
            // Signing steps always fetch the signed contract.
            param.put("data[contractNumber]", mUserinfo.getUuid());
            param.put("data[contractFileId]", mUserinfo.getContractFileId());
            param.put("atomServiceBid", "1015");
            param.put("atomServiceCode", "YZ000016");
            contractFileId = null;
        }
        param.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        param.put("startTime", mStartRecordTime);
        param.put("fixTime", mProcessInfo.getFixTime());
        MsLog.d(TAG, "downCA params:" + new Gson().toJson(param));
        OkHttpUtils.BaseCallback<String> callback = new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String value) {
                MsLog.d(TAG, "onSuccess downloadAIFile:" + value);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        if (jsonObject.optInt("code") == 200) {
                            // Success resets the failure count and marks the document ready, which
                            // lets a later audio result show the preview.
                            pdfDownloadState = 3;
                            mOCRFailNum = 0;
                            mProcessInfo.setResult(1);
                            mProcessInfo.setFailReason("");
                            if (AIUtils.isDownloadFile(mAiId)) {
                                pdfDownloadPath = jsonObject.optString("filePath");
                                // While the audio is in any state other than 0, 3 or 4 (2 while
                                // downloading) the preview waits; playAudio or the download
                                // failure handler shows it once the audio settles.
                                if (pdfAudioDownloadState != 0 && pdfAudioDownloadState != 3 && pdfAudioDownloadState != 4) {
                                    return;
                                }
                                mRecordView.runScheduledService(SHOW_PREVIEW_FILE, 0, pdfDownloadPath, 0, 0);
                                return;
                            }
                            // Other download types store the path on the user and show it at once.
                            mUserinfo.setFilePath(jsonObject.optString("filePath"));
                            mRecordView.runScheduledService(SHOW_PREVIEW_FILE, 0, mUserinfo.getFilePath(), 0, 0);
                            return;
                        }
                        // Any non-200 code, parse error, empty body or network failure retries
                        // through reDownloadCA.
                        reDownloadCA();
                        return;
                    }
                    catch (JSONException e) {
                        MsLog.e(TAG, "downloadAIFile JSONException:" + e.getMessage());
                        e.printStackTrace();
                        reDownloadCA();
                        return;
                    }
                }
                reDownloadCA();
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "downloadAIFile onFailure:" + e.getMessage());
                e.printStackTrace();
                reDownloadCA();
            }
        };
        // Set before the request so audio callbacks that run meanwhile see the document as still
        // loading.
        pdfDownloadState = 2;
        // The preview file is saved under the media node's file name, the contract under its
        // contract id with a .pdf suffix.
        if (TextUtils.isEmpty(mUserinfo.getContractFileId())) {
            ApiManager.downloadPreviewFile(mContext, MsFileUtils.getPdfFolder(), mComponent.periodData.mediaNodeDetail.fileName, param, callback);
            return;
        }
        ApiManager.downloadAIFile(mContext, MsFileUtils.getPdfFolder(), mUserinfo.getContractFileId() + ".pdf", param, callback);
    }

    private void reDownloadCA() {
        // e.g. with allowFailTimes 3 and failTimes 0, the first and second failures retry and the
        // third ends the session with a load-failure message.
        mOCRFailNum++;
        if (mProcessInfo != null) {
            mProcessInfo.setFailTimes(mProcessInfo.getFailTimes() + 1);
            mProcessInfo.setFailReason("失败");
            mProcessInfo.setResult(2);
            if (mProcessInfo.getFailTimes() < mProcessInfo.getAllowFailTimes()) {
                requestDownCA();
                return;
            }
            mRecordView.runScheduledService(API_ERROR_END, 0, mDownType == 1 ? "文档加载失败" : "合同加载失败", 0, 0);
        }
    }

    private void reOcr() {
        // e.g. with allowFailTimes 2 the first failure (failTimes 1) retries and the second (2)
        // stops; signing then ends the session, other steps move on with SHOW_TTS_NEXT.
        mOCRFailNum++;
        if (mProcessInfo != null) {
            mProcessInfo.setFailTimes(mProcessInfo.getFailTimes() + 1);
            mProcessInfo.setFailReason("失败");
            mProcessInfo.setResult(2);
            if (mProcessInfo.getFailTimes() < mProcessInfo.getAllowFailTimes()) {
                requestOCR();
                return;
            }
            if (AIUtils.isCA(mAiId)) {
                mRecordView.runScheduledService(API_ERROR_END, 0, "合同加载失败", 0, 0);
                return;
            }
            mRecordView.runScheduledService(SHOW_TTS_NEXT, 0, "", 0, 0);
        }
    }

    //视频标记
    public void startVideoMark(HashMap<String, String> param) {
    }

    private void videoMark(HashMap<String, String> param) {
        // Uses the serial number for both the customer and recording fields and ignores the
        // response.
        param.put("customerSerialNumber", mSerialNumber);
        param.put("seatHistoryRecordingBid", mSerialNumber);
        param.put("flag", "1");
        MsLog.d(TAG, "videoMark params:" + new Gson().toJson(param));
        ApiManager.videoMark(mContext, param, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String value) { }

            @Override
            public void onFailure(Exception e) { }
        });
    }

    private class OCRRunnable implements Runnable {
        /**
         * Set by ocr or downCA just before queuing and read when run starts.
         */
        private int what;
        private HashMap<String, String> videoMarkParam;

        public void setWhat(int what) {
            this.what = what;
        }

        public void setWhat(int what, HashMap<String, String> videoMarkParam) {
            this.what = what;
            this.videoMarkParam = videoMarkParam;
        }

        @Override
        public void run() {
            // Each run starts a fresh failure cycle, so failures counted by an earlier request do
            // not carry over.
            mOCRFailNum = 0;
            // A stop request cancels queued work, except during a signing step, which is allowed
            // to finish.
            if (mIsStop && !currIsSign()) {//当前正在签署中不能强制结束
                MsLog.d(TAG, "cancel OCRRunnable run");
                return;
            }
            resetFixTime();
            // VIDEO_MARK and any other value fall through and do nothing.
            switch (what) {
                case OCR_REQUEST:
                    requestOCR();
                    break;
                case OCR_DOWNLOAD:
                    requestDownCA();
                    break;
            }
        }
    }

    private boolean currIsSign() {
        // True only when the current component's code is a signing code; false before any
        // component is set.
        if (mComponent != null) {
            return AIUtils.isCAUserSignatureCode(mComponent.ccode);
        }
        return false;
    }

    private class VideoRunale implements Runnable {
        /**
         * Holds the most recent frame; faceCompare overwrites these fields on the shared instance
         * each time it queues it.
         */
        private Bitmap bitmap;
        private int width;
        private int height;

        public void setBitmap(Bitmap bitmap, int width, int height) {
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            runAI(bitmap, width, height);
        }
    }

    /**
     * 防翻拍识别请求
     */
    private void requestGlobalAi(ProcessInfo processInfo) {
        // Uploads the frame saved by detectOtherFaceMatching; without that file the view gets
        // REMARK_CODE_ERROE and no request is sent.
        File file = new File(MsFileUtils.getImgFolderName(MsFileUtils.IMG_REMARK_NAME));
        if (!file.exists()) {
            mRecordView.runScheduledService(REMARK_CODE_ERROE, 0, "未检测到相关图片", 0, 0);
            return;
        }

        // Stamps a new start time and fills a missing serial number with mSerialNumber or "-1".
        if (processInfo != null) {
            processInfo.setFixTime(Tools.getDateTime());
            if (TextUtils.isEmpty(processInfo.getCustomerSerialNumber())) {
                if (TextUtils.isEmpty(mSerialNumber)) {
                    processInfo.setCustomerSerialNumber("-1");
                }
                else {
                    processInfo.setCustomerSerialNumber(mSerialNumber);
                }
            }
        }
        // Ties the global record to the current step position so the log shows where in the flow
        // the check ran; processInfo must be non-null from here on.
        processInfo.setIsGlobal(true);
        processInfo.setCorder(mCorder);
        processInfo.setNorder(mNorder);
        processInfo.setNodeBid(mNodeBid);
        HashMap<String, String> param = getBaseOcrParams(processInfo);
        HashMap<String, File> params = new HashMap<>();
        param.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        params.put("data[file]", file);
        param.put("startTime", mStartRecordTime);
        param.put("fixTime", processInfo.getFixTime());
        final long startTime = System.currentTimeMillis();
        ApiManager.ocr(mContext, param, params, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String value) {
                long endTime = System.currentTimeMillis();
                MsLog.d(TAG, "防翻拍识别结束" + endTime + ",时间：" + (endTime - startTime) + ", result:" + value);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(value);
                        int code = jsonObject1.optInt("code");
                        // A 200 response with data.code 0 passes and lifts any pause left by an
                        // earlier remake prompt; a non-zero data.code is a failure shown to the
                        // user; other codes, parse errors and network failures are counted without
                        // prompts, and an empty body is ignored.
                        if (code == 200) {
                            int codeData = jsonObject1.optJSONObject("data").optInt("code");
                            if (codeData == 0) {
                                mRemarkFailNum = 0;
                                mRecordView.faceRemarkResult(true, null);
                                if (mFaceRemarkPrompt_face) {
                                    mFaceRemarkPrompt_face = false;
                                    mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
                                }
                            }
                            else {
                                requestGlobalAiFail(true);
                            }
                        }
                        else {
                            requestGlobalAiFail(false);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        requestGlobalAiFail(false);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "ocr onFailure:" + e.getMessage());
                requestGlobalAiFail(false);
                e.printStackTrace();
            }
        });
    }

    public void requestGlobalAiFail(boolean isShow) {
        // e.g. with mMaxRemarkFailNum 2 the third failure ends the session with the configured or
        // default text and resets the counter; otherwise only a passing result in requestGlobalAi
        // resets it.
        if (++mRemarkFailNum > mMaxRemarkFailNum) {
            MsLog.e(TAG, "remark error Over limit " + mRemarkFailNum);
            mRemarkFailNum = 0;
            String msg = null;
            msg = VoiceTextManager.getInstance().getFaceRemarkFailPrompt();
            if (TextUtils.isEmpty(msg)) {
                msg = "多次检测到非真人操作";
            }
            mRecordView.runScheduledService(API_ERROR_END, 0, msg, 0, 0);
        }
        else {
            // Only results the server actually judged (isShow true) show text or pause the flow;
            // transport failures only count.
            if (isShow) {
                if (VoiceTextManager.getInstance().isFaceRemarkExitTips(mRemarkFailNum)) {
                    String msg = VoiceTextManager.getInstance().getFaceRemarkTips(mRemarkFailNum);
                    Log.e(TAG, "第" + mRemarkFailNum + "次人脸翻拍的文本提示:" + msg);
                    if (TextUtils.isEmpty(msg)) {
                        msg = "检测当前非真人录制";
                    }
                    mRecordView.faceRemarkResult(false, msg);
                }
                // Same pause and resume pattern as the face checks, tracked by
                // mFaceRemarkPrompt_face.
                if (!TextUtils.isEmpty(VoiceTextManager.getInstance().getFaceRemarkTipsPath(mRemarkFailNum))) {
                    mFaceRemarkPrompt_face = true;
                    mRecordView.blockingUpProgress(STOP_CURRENT_PROCESS, VoiceTextManager.getInstance().getFaceRemarkData(mRemarkFailNum));
                }
                else {
                    if (mFaceRemarkPrompt_face) {
                        mFaceRemarkPrompt_face = false;
                        mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
                    }
                }
            }
        }
    }

    /**
     * Created in init, so getNodeList must not run before init.
     */
    private List<NodeEntity> mNodeListDate;

    @Override
    public void setVolumRateListener(AudioRecorderUtils.VolumeRateListener volumeRateListener) {
        // Read by recordASR when capture starts; stopASRRecord and the stopping branch of
        // recordASR clear it.
        this.mVolumeRateListener = volumeRateListener;
    }

    /**
     * 获取节点列表
     */
    @Override
    public void getNodeList() {
        // Rebuilds the progress list from ProcessManager on each call and hands it to the view.
        mNodeListDate.clear();
        List<Node> nodes2 = ProcessManager.getInstance().getNodes();
        if (nodes2 != null) {
            //循环取出所有节点信息，组装当前节点的对象，放到list中
            for (int i = 0; i < nodes2.size(); i++) {
                Node node = nodes2.get(i);
                NodeEntity mNode = new NodeEntity();
                mNode.setNodePosition(i);
                mNode.setStatus(node.status);
                // Nodes without components are skipped, but positions come from the loop index, so
                // later entries keep their original node positions.
                if (node.component == null || node.component.size() == 0) {
                    continue;
                }
                // e.g. components [TTS done, question done, TTS pending] give nodeSum 2 (the first
                // entry plus the second TTS) and finish 1 (the question is done and followed by a
                // TTS); the last component counts only when its own status is 2.
                int nodeSum = 0;
                int nodeFinish = 0;
                //循环节点包含的原子能力
                for (int j = 0; j < node.component.size(); j++) {
                    Node.Component component = node.component.get(j);
                    //第一条或TTS条目计入显示的语音条数
                    if (j == 0 || AIUtils.isTTS(component.ccode)) {
                        nodeSum++;
                    }
                    //已完成的条数：下一条是TTS（或当前为最后一条）且当前条status=2
                    if (j < (node.component.size() - 1)) {
                        Node.Component mNextCompontent = node.component.get(j + 1);
                        if (AIUtils.isTTS(mNextCompontent.ccode) && component.status == 2) {
                            nodeFinish++;
                        }
                    }
                    else {
                        if (component.status == 2) {
                            nodeFinish++;
                        }
                    }

                }
                mNode.setNodeSum(nodeSum);
                mNode.setFinish(nodeFinish);
                mNodeListDate.add(mNode);
            }
        }
        mRecordView.refreshNodeList(mNodeListDate);
    }

    /*record*/
    private AudioRecorderUtils.VolumeRateListener mVolumeRateListener;
    private MediaRecorder mMediaRecorder;

    @Override
    public boolean isRecordingVideo() {
        return isRecordingVideo;
    }

    private boolean isGloableAI() {
        // Face analysis needs global AI enabled and at least one timer flag raised since the last
        // analysed frame.
        return mIsEnableGlobalAI && (isDetectOtherFaceMatching || isFaceDetect);
    }

    private boolean isIdcard() {
        // Card frames are wanted only while a side is armed and detection has not finished.
        return (isDetectIdCard || isDetectIdCardBack) && !isDetectIdCardFinsh;
    }

    public boolean isGetBitmap() {
        // faceCompare drops frames unless one of the two analyses wants them, so no pool work runs
        // between ticks.
        return isIdcard() || isGloableAI();
    }

    @Override
    public void idcardDetect(boolean isIdCardBack) {
        // Restarts card detection for one side: the detector is stopped, flags and the attempt
        // count reset, and the limit reloaded from the current step.
        MsLog.d(TAG, "ocrDetStatusChange 启动身份证识别：是否正面：" + isIdCardBack);
        if (mDetectIdCard != null)
            mDetectIdCard.stop();
        startIdCard();
        // Both comparison results are cleared so a previous side's success cannot carry over.
        mIsCompareIdCardFaceSuccess = mIsCompareIdCardNumSuccess = false;
        this.isIdCardBack = isIdCardBack;
        isDetectIdCardFinsh = isDetectIdCardBack = isDetectIdCard = false;
        mDetectFailNum = 0;
        // RE_ID_CARD_FAIL_NUM keeps its previous value when no step record exists.
        if (mProcessInfo != null)
            RE_ID_CARD_FAIL_NUM = mProcessInfo.getAllowFailTimes();
        // The next startDetectIdCard call passes false to begin, starting a new detection, and
        // then sets the flag to true.
        startDetectIdCard = false;
        if (isIdCardBack) {
            isDetectIdCardBack = true;
            this.isIdCardBack = true;
        }
        else {
            isDetectIdCard = true;
            this.isIdCardBack = false;
        }
    }

    @Override
    public void startASR() {
    }

    @Override
    public void stopASRRecord() {
        // A later recordASR start passes a null listener unless setVolumRateListener is called
        // again.
        mVolumeRateListener = null;
        mAudioRecorderUtils.setStart(false);
    }

    @Override
    public void recordASR() {
        if (mAudioRecorderUtils != null) {
            // Toggles speech capture, but only while the recorder reports audio capture as
            // available; otherwise the call does nothing.
            if (mAudioRecorderUtils.isCaptureAudio()) {
                if (!mAudioRecorderUtils.isStart()) {
                    // The start time is kept as the speech request's fixTime.
                    mASRFixTime = Tools.getDateTime();
                    mAudioRecorderUtils.setStart(true, mVolumeRateListener);
                }
                else {
                    // A second call stops capture and drops the listener, so the next start needs
                    // setVolumRateListener again.
                    mVolumeRateListener = null;
                    mAudioRecorderUtils.setStart(false);
                }
            }
        }
    }

    private class LogRunnable implements Runnable {
        private ProcessInfo processInfo;

        /**
         * Synchronized with run on this instance, so a record set while a run is in progress waits
         * until it finishes.
         */
        private synchronized void setProcessInfo(ProcessInfo processInfo) {
            this.processInfo = processInfo;
        }

        @Override
        public synchronized void run() {
            // Posts one record at once; addAILog uses a fresh instance for each TTS record instead
            // of batching it.
            HashMap<String, String> params = getBaseOcrParams(processInfo);
            HashMap params_log = new HashMap<>();
            params_log.putAll(params);
            params_log.put("failReason", processInfo.getFailReason());
            params_log.put("result", processInfo.getResult() + "");
            params_log.put("uploadTimes", processInfo.getFailTimes() + "");
            params_log.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
            // Each bitmap attachment is encoded to base64 once and its bitmap reference dropped,
            // so the record no longer holds the image.
            if (processInfo.attachments != null)
                for (AiLogRes aiLogRes : processInfo.attachments) {
                    if (aiLogRes.bitmap != null) {
                        aiLogRes.base64Code = Base64BitmapUtil.bitmapToBase642(aiLogRes.bitmap);
                        aiLogRes.bitmap = null;
                        if (!TextUtils.isEmpty(aiLogRes.base64Code)) {
                            MsLog.e(TAG, "addAILog_ bitmap params：" + aiLogRes.base64Code.length());
                        }
                        else {
                            MsLog.e(TAG, "addAILog_ bitmap params is null____________________________________");
                        }
                    }
                }
            Gson gson = new Gson();
            params_log.put("attachments", processInfo.attachments);
            params_log.put("extraInfo", processInfo.extraInfo);
            params_log.put("startTime", mStartRecordTime);
            params_log.put("fixTime", processInfo.getFixTime());
            params_log.put("fixEndTime", processInfo.getFixEndTime());
            gson.toJson(params);
            // A failed post is only logged; the record is not queued again.
            ApiManager.point1(mContext, params_log, new OkHttpUtils.BaseCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject value) {
                }

                @Override
                public void onFailure(Exception e) {
                    MsLog.e(TAG, "addAILog_onFailure result:" + e.toString());
                }
            });
        }
    }

    private class IdCardRunable implements Runnable {
        /**
         * The callback fills these fields and queues this one instance on the single-thread
         * mIdCardService, so card analyses run one at a time.
         */
        String cardData;

        public void setIdCardInfo(String data, OCRDetection.Status status, Bitmap bitmap, IdCardData idCardData, Rect rect) {
            this.cardData = data;
            this.status = status;
            this.bitmap = bitmap;
            this.idCardData = idCardData;
            this.rect = rect;
        }

        OCRDetection.Status status;
        Bitmap bitmap;
        Rect rect;
        IdCardData idCardData;

        @Override
        public void run() {
            // The card frame and raw data are attached before any check, so every outcome below
            // logs them.
            mProcessInfo.attachments = getAiLogOCR(bitmap);
            mProcessInfo.extraInfo = cardData;
            // On success the back side checks validity and the remake test, while the front side
            // compares face and number.
            if (status == OCRDetection.Status.SUCCESS) {
                if (isIdCardBack) {
                    MsLog.e(TAG, "ocrDetStatusChange compare validity" + mIdCardValidity + ":" + idCardData.validity);
                    // The card's validity text must equal the user's exactly unless POC mode is
                    // on.
                    if (!mIdCardValidity.equals(idCardData.validity) && !isPoc) {
                        mProcessInfo.setFailTimes(1);
                        mProcessInfo.setUploadTimes(1);
                        stopIdCard(false, "证件有效期与认证信息不符");
                        if (mDetectFailNum > RE_ID_CARD_FAIL_NUM) {
                            detectResult(true);
                        }
                    }
                    else {
                        // Inside this branch isIdCardBack is true, so direction stays "0".
                        String direction = "0";
                        if (!isIdCardBack) {//身份证人像面
                            direction = "1";
                        }

                        // IdCardUtil's remake test decides the final result; passing records one
                        // attempt as a pass and finishes detection as a back-side success.
                        if (IdCardUtil.idCardFangFanPai(mContext, bitmap, direction)) {
                            mProcessInfo.setFailTimes(1);
                            mProcessInfo.setUploadTimes(1);
                            mProcessInfo.setResult(1);
                            detectResult(true, true, true);
                            stopIdCard(true, "证件国徽面识别成功");
                        }
                        else {//校验失败
                            mProcessInfo.setFailTimes(1);
                            mProcessInfo.setUploadTimes(1);
                            stopIdCard(false, "证件" + IdCardUtil.ErrorTip);
                            if (mDetectFailNum > RE_ID_CARD_FAIL_NUM) {
                                detectResult(true);
                            }
                        }
                    }
                }
                else {
                    compareIdCardNumberAndFace("证件", idCardData.idNumber, bitmap);
                }
                if (!AIUtils.isIdCard(mAiId)) {
                    detectResult(false);
                }
            }
            else {
                // Any non-success status is one failed attempt for the current side, finishing
                // once the limit is exceeded and otherwise telling the view the attempt failed
                // without finishing.
                if (mProcessInfo != null) {
                    mProcessInfo.setResult(2);
                    if (isIdCardBack) {
                        mProcessInfo.setFailTimes(1);
                        mProcessInfo.setUploadTimes(1);
                        stopIdCard(false, "证件国徽面识别失败");
                    }
                    else {
                        mProcessInfo.setFailTimes(1);
                        mProcessInfo.setUploadTimes(1);
                        stopIdCard(false, "证件人像面识别失败");
                    }
                    if (mDetectFailNum > RE_ID_CARD_FAIL_NUM) {
                        detectResult(true);
                    }
                    else {
                        mRecordView.idcardDetectFail(false, null);
                    }
                    if (!AIUtils.isAI(mAiId)) {
                        detectResult(true);
                    }
                }
            }
            // After any counted attempt mFixTime is restamped, so the next attempt's record starts
            // at a new time.
            if (mDetectFailNum > 0) {
                mFixTime = Tools.getDateTime();
            }
        }
    }

    public class IdCardData {
        /**
         * The callback fills idNumber for the front side and validity for the back side, taken
         * from the second comma-separated field of the card data.
         */
        public String idNumber;
        public String validity;
    }

    private class LogsRunnable implements Runnable {
        private ArrayList<ProcessInfo> processInfos;

        private synchronized void setProcessInfos(ArrayList<ProcessInfo> processInfos) {
            this.processInfos = processInfos;
        }

        @Override
        public synchronized void run() {
            // An empty batch posts nothing.
            if (processInfos == null || processInfos.size() == 0) return;
            HashMap mapParam = new HashMap<>();
            // The whole batch is sent under the first record's serial number.
            mapParam.put("customerSerialNumber", processInfos.get(0).getCustomerSerialNumber());
            List<HashMap> logList = dealLogsInfo(processInfos);
            mapParam.put("logList", logList);
            new Gson().toJson(mapParam);
            ApiManager.addLogBatch(mContext, mapParam, new OkHttpUtils.BaseCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject value) {
                }

                @Override
                public void onFailure(Exception e) {
                    MsLog.e(TAG, "addAILog_onFailure result:" + e.toString());
                }
            });
        }
    }

    private List<HashMap> dealLogsInfo(ArrayList<ProcessInfo> processInfosTemp) {
        // Same flattening as LogRunnable, applied to each record of a batch, including the
        // one-time base64 encoding of bitmaps.
        List<HashMap> logList = new ArrayList<>();
        for (ProcessInfo processInfo : processInfosTemp) {
            HashMap<String, String> baseOcrParam = getBaseOcrParams(processInfo);
            HashMap<String, Object> params_log = new HashMap<>();
            params_log.putAll(baseOcrParam);
            params_log.put("failReason", processInfo.getFailReason());
            params_log.put("result", processInfo.getResult() + "");
            params_log.put("uploadTimes", processInfo.getFailTimes() + "");
            params_log.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
            if (processInfo.attachments != null)
                for (AiLogRes aiLogRes : processInfo.attachments) {
                    if (aiLogRes.bitmap != null) {
                        aiLogRes.base64Code = Base64BitmapUtil.bitmapToBase642(aiLogRes.bitmap);
                        aiLogRes.bitmap = null;
                        if (!TextUtils.isEmpty(aiLogRes.base64Code)) {
                            MsLog.e(TAG, "addAILog_ bitmap params：" + aiLogRes.base64Code.length());
                        }
                        else {
                            MsLog.e(TAG, "addAILog_ bitmap params is null____________________________________");
                        }
                    }
                }
            params_log.put("attachments", processInfo.attachments);
            params_log.put("extraInfo", processInfo.extraInfo);
            params_log.put("startTime", mStartRecordTime);
            params_log.put("fixTime", processInfo.getFixTime());
            params_log.put("fixEndTime", processInfo.getFixEndTime());
            logList.add(params_log);
        }
        return logList;
    }

    private synchronized void addGlobalLog(List<AiLogRes> attachments, String componentCode, int result, String failReason, int failTimes, int uploadTimes) {
        // Global checks are logged only while video is recording and no stop was requested.
        if (isRecordingVideo && !mIsStop) {
            // The component's record is overwritten in place; addAILog clones it before queuing.
            ProcessInfo processInfo = mGlobalProcessInfoMap.get(componentCode);
            if (processInfo != null) {
                processInfo.attachments = attachments;
                processInfo.setCorder(mCorder);
                processInfo.setNorder(mNorder);
                processInfo.setNodeBid(mNodeBid);
                processInfo.setResult(result);
                processInfo.setFailReason(failReason);
                processInfo.setFailTimes(failTimes);
                processInfo.setUploadTimes(uploadTimes);
                processInfo.setIsGlobal(true);
                processInfo.setFixTime(mGlobalFixTime);
                processInfo.setFixEndTime(Tools.getDateTime());
                addAILog(processInfo);
            }
        }
    }

    private synchronized void addAILog(ProcessInfo processInfo) {
        // A null record or a stop request skips queuing, but the flush check below still runs,
        // which is how release sends the remaining records.
        if (!mIsStop && processInfo != null) {
            try {
                // Cloning keeps queued entries unchanged when the shared record is updated by the
                // next step or check.
                ProcessInfo processInfo1 = processInfo.clone();
                if (processInfo1 != null) {
                    //过滤无图片的身份证识别日志
                    if(AIUtils.isIdCard(processInfo1.getAtomServiceCode())){
                        // ID card records whose first attachment has no bitmap are dropped.
                        if(processInfo1.attachments == null || processInfo1.attachments.size() == 0 || processInfo1.attachments.get(0).bitmap == null)
                            return;
                    }
                    processInfo1.setMerchantCode(ChatConfig.getMerchantCode(mContext));
                    processInfo1.setStartTime(mStartRecordTime);
                    if (TextUtils.isEmpty(processInfo1.getFixEndTime())) {
                        processInfo1.setFixEndTime(Tools.getDateTime());
                    }
                    // TTS records are posted at once on their own LogRunnable instead of waiting
                    // in the batch.
                    if(AIUtils.isTTS(processInfo1.getAtomServiceCode())){
                        LogRunnable logRunnable = new LogRunnable();
                        logRunnable.setProcessInfo(processInfo1);
                        mLogService.execute(logRunnable);//不攒
                        return;
                    }
                    mProcessInfos.add(processInfo1);
                }
            }
            catch (CloneNotSupportedException e) {
                MsLog.e(TAG, "processInfo clone error:" + e.getMessage());
            }
        }
        if (mLogService != null && mLogsRunnable != null) {
            // e.g. the third queued record flushes all three; once release has set isRelease, any
            // remainder is flushed regardless of size.
            if (mProcessInfos.size() >= F_ADD_LOG_COUNT || isRelease) {
                ArrayList<ProcessInfo> processInfosTemp = new ArrayList<ProcessInfo>();
                // Collections.copy needs a destination at least as long as the source, so the
                // temporary list is first filled with nulls to the same size.
                Collections.addAll(processInfosTemp, new ProcessInfo[mProcessInfos.size()]);
                Collections.copy(processInfosTemp, mProcessInfos);
                mProcessInfos.clear();
                // The batch gets its own list, so clearing mProcessInfos does not empty it.
                mLogsRunnable.setProcessInfos(processInfosTemp);
                mLogService.execute(mLogsRunnable);
            }
        }
    }

    @Override
    public void addAILog() {
        addAILog(mProcessInfo);
    }

    public void addAILog(int result, String faildReason, int failTime) {
        // Sets result and reason on the current step record; a failTime of 0 keeps the recorded
        // failure and upload counts.
        if (mProcessInfo != null) {
            mProcessInfo.setResult(result);
            mProcessInfo.setFailReason(faildReason);
            if (failTime != 0) {
                mProcessInfo.setFailTimes(failTime);
                mProcessInfo.setUploadTimes(failTime);
            }
            addAILog(mProcessInfo);
        }
    }

    public void againStartIdcard() {
        // Rearms frame detection for the side being read, unless detection has already finished.
        if (!isDetectIdCardFinsh) {
            if (isIdCardBack) {
                isDetectIdCardBack = true;
            }
            else {
                isDetectIdCard = true;
            }
        }
    }

    public boolean isIdcardTimeout() {
        // True once the side's attempts exceed the limit, e.g. 7 attempts with a limit of 6.
        return mDetectFailNum > RE_ID_CARD_FAIL_NUM;
    }

    @Override
    public void uploadCard(final String path) {
        // Server recognition of a saved card image; both outcomes are fed into
        // ocrDetectionCallBack so local and server results share one handling path.
        if (isIdCardBack) {
            OCRNetManager.identifyIDCardBack(mContext,path, new OCRNetManager.OCRNetCallback() {
                @Override
                public void onResult(int code, String msg, IdcardEntity result, BankCardEntity result2) {
                    // The bitmap is null when the file cannot be read, and getAiLogOCR then
                    // attaches a null frame.
                    final Bitmap bitmap = MsBitmapUtils.getDiskBitmap(path);//可能取图为空
                    if (code == 1000) {
                        MsLog.e(TAG, "反面识别信息:" + result.getIdName() + "\t" + result.getIdSex() + "\t" + result.getFrontFileId() + "\t" + result.getIdAddr() + "\t" + result.getIdFrontFilePath() + "\t" + result.getIdCardHeadPath() + "\t" + result.getIdNumber());
                        // The card data is built as a label, a comma and the value, so the
                        // callback's split(",")[1] reads the validity for the back side and the id
                        // number for the front side.
                        ocrDetectionCallBack.ocrDetStatusChange(OCRDetection.Status.SUCCESS, bitmap, "身份证信息," + result.getIdValidity(), new Rect());
                    }else{
                        // Any code other than 1000 is passed on as TIME_OUT with no data, which
                        // the callback records as a timeout failure.
                        ocrDetectionCallBack.ocrDetStatusChange(OCRDetection.Status.TIME_OUT, bitmap, null, null);
                    }
                }
            });
        }else{
            OCRNetManager.identifyIDCardFront(mContext,path, new OCRNetManager.OCRNetCallback() {
                @Override
                public void onResult(int code, String msg, IdcardEntity result, BankCardEntity result2) {
                    final Bitmap bitmap = MsBitmapUtils.getDiskBitmap(path);//可能取图为空
                    if (code == 1000) {
                        MsLog.e(TAG, "正面识别信息:" + result.getIdName() + "\t" + result.getIdSex() + "\t" + result.getFrontFileId() + "\t" + result.getIdAddr() + "\t" + result.getIdFrontFilePath() + "\t" + result.getIdCardHeadPath() + "\t" + result.getIdNumber());
                        ocrDetectionCallBack.ocrDetStatusChange(OCRDetection.Status.SUCCESS, bitmap, "身份证信息," + result.getIdNumber(), new Rect());
                    }else{
                        ocrDetectionCallBack.ocrDetStatusChange(OCRDetection.Status.TIME_OUT, bitmap, null, null);
                    }
                }
            });
        }
    }

    @Override
    public String getContractFileId() {
        return contractFileId;
    }

    /**
     * True while frames go to the local detector; stopIdCard clears it while a server upload is
     * pending and sets it again when that result is counted.
     */
    boolean isLocalCardResult = true;//是否使用本地识别结果
    /**
     * detectResult waits this plus 100 ms, so 1600 ms, before notifying the view, 100 ms longer
     * than stopIdCard's 1500 ms success display.
     */
    private int mIdCardDelayMillis = 1500;
    OCRDetection.CallBack ocrDetectionCallBack = new OCRDetection.CallBack() {
        @Override
        public void ocrDetStatusChange(final OCRDetection.Status status, final Bitmap bitmap, final String cardData, final Rect boxRect) {
            // Each result disarms frame feeding; a later againStartIdcard or idcardDetect rearms
            // it.
            isDetectIdCard = isDetectIdCardBack = false;
            MsLog.e(TAG, "ocrDetStatusChange status:" + status + ",startDetectIdCard:" + startDetectIdCard + ",isDetectIdCard:" + isIdCardBack);
            // An initialisation failure ends the session with API_ERROR_END.
            if (OCRDetection.Status.INIT_FAIL == status) {
                mRecordView.runScheduledService(API_ERROR_END, 0, "OCR能力初始化失败", 0, 0);
                return;
            }
            if (cardData != null)
                MsLog.d(TAG, "ocrDetStatusChange result:" + cardData.toString());
            // Results arriving after detection finished only repeat the final failure
            // notification.
            if (isDetectIdCardFinsh) {//当前状态停止接收数据
                detectResult(true);
                return;
            }
            // The frame is saved to a fixed path, replacing the previous one, so stopIdCard can
            // upload it for server recognition.
            String orcFilePath =MsFileUtils. getImgFolderName(MsFileUtils.IMG_CARD_OCR_NAME);
            MsFileUtils.forceDeleteFile(orcFilePath);

            MsBitmapUtils.saveBitmap(bitmap, orcFilePath);
            startDetectIdCard = false;
            MsLog.e(TAG, "ocrDetStatusChange status:" + status + ",startDetectIdCard:" + startDetectIdCard + ",isDetectIdCard:" + isIdCardBack + ",mDetectFailNum:" + mDetectFailNum);
            // Results are used only when the current step is an ID card step; otherwise detection
            // finishes as a failure.
            if (AIUtils.isIdCard(mAiId)) {//只取证件的解析信息
                if (mProcessInfo != null) {
                    mProcessInfo.setFixTime(mFixTime);
                }
                if (mIdCardRunable != null && mIdCardService != null) {
                    // Non-empty data goes to IdCardRunable on the single-thread service, with the
                    // record's fixTime already set from mFixTime.
                    if (!TextUtils.isEmpty(cardData)) {
                        IdCardData idCardData = new IdCardData();
                        String[] dataSplit = cardData.split(",");
                        if (dataSplit != null && dataSplit.length > 0) {
                            if (isIdCardBack) {
                                idCardData.validity = dataSplit[1];
                            }
                            else {
                                idCardData.idNumber = dataSplit[1];
                            }
                        }
                        mIdCardRunable.setIdCardInfo(cardData, status, bitmap, idCardData, boxRect);
                        mIdCardService.execute(mIdCardRunable);
                    }
                    else {

                        Bitmap currBitmap = bitmap;
                        // Empty data with TIME_OUT counts one failed attempt, attaching the last
                        // card frame from runAI when the callback has no bitmap; empty data with
                        // any other status only checks the limit.
                        if (status == OCRDetection.Status.TIME_OUT && mProcessInfo != null) {
                            mProcessInfo.setFailTimes(1);
                            mProcessInfo.setUploadTimes(1);
                            mProcessInfo.setResult(2);
                            mProcessInfo.setFailReason("识别超时，未检测到证件");
                            if (bitmap == null) {
                                currBitmap = mIdcardBitmap;
                            }
                            mProcessInfo.attachments = getAiLogOCR(currBitmap);
                            mProcessInfo.extraInfo = cardData;
                            stopIdCard(false, "识别超时，未检测到证件");
                        }
                        //检测到超过识别次数后取消识别
                        if (mDetectFailNum > RE_ID_CARD_FAIL_NUM) {
                            detectResult(true);
                        }
                    }
                }
            }
            else {
                detectResult(true);
            }
            // Restamps mFixTime after any counted attempt, as IdCardRunable does.
            if (mDetectFailNum > 0) {
                mFixTime = Tools.getDateTime();
            }
        }

        @Override
        public void onProcessingState(OCRDetection.ProcessingStatus processingStatus) {
        }
    };

    /**
     * 识别结束但结果失败的情况
     */
    private void detectResult(boolean isFinish) {
        // Failure form: neither success nor back-side result, only whether detection finishes.
        detectResult(false, false, isFinish);
    }

    private void detectResult(final boolean isSucc, final boolean isBackResult, final boolean isFinish) {
        //归零本地识别标识字段
        VoiceTextManager.getInstance().mIsOCRUpload = false;
        // Finishing stops the detector and sets isDetectIdCardFinsh, which blocks
        // startDetectIdCard and makes later callback results only repeat this notification.
        if (isFinish) {//最终才能释放  结果保存好了再释放资源
            startDetectIdCard = false;
            isDetectIdCardFinsh = true;
            if (mDetectIdCard != null)
                mDetectIdCard.stop();
        }
        // The view is notified on a new thread after 1600 ms; a failure also closes the mask and
        // passes the node's configured failure message, or null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(mIdCardDelayMillis + 100);
                    if (isSucc) {
                        mRecordView.idcardDetectSuccess(isBackResult);
                    }
                    else {
                        mRecordView.idcardDetectFail(isFinish, getOcrFailMessage());
                        mRecordView.runScheduledService(CLOSE_MASK_VIEW, 0, "", 0, 0);
                    }
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    String getOcrFailMessage() {
        // Null when the component has no certificate details.
        if (mComponent != null && mComponent.periodData != null && mComponent.periodData.certNodeDetail != null) {
            return mComponent.periodData.certNodeDetail.failMessage;
        }
        return null;
    }
    //********************************人脸全局的逻辑********************************//

    @Override
    public void setGlobalAIEnabled(final boolean isEnable) {
        // Each call takes a new sequence number under the lock, and the worker applies its value
        // only if no later call happened; e.g. enabling then disabling within 500 ms leaves global
        // AI disabled, because the delayed enable sees a newer number.
        final int seq;
        synchronized (this) {
            seq = ++mGlobalAIEnableSeq;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Enabling waits 500 ms; disabling is applied without waiting on its thread.
                if (isEnable) {//开启全局逻辑延时开启
                    try {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                synchronized (SelfRecordPresenter.this) {
                    if (seq == mGlobalAIEnableSeq) {
                        mIsEnableGlobalAI = isEnable;
                    }
                }
            }
        }).start();
        // isDetectOtherFaceMatching is set on the calling thread, while mIsEnableGlobalAI changes
        // later on the worker thread.
        isDetectOtherFaceMatching = isEnable;
        if (!isEnable) {
            // Disabling clears the in-frame failure counts and mOCRFailNum and hides the prompt,
            // so checks start fresh when enabled again.
            mFaceDetectionFailNum2 = mFaceDetectionFailNum = mOCRFailNum = 0;
            setFaceInsideView(View.GONE);
        }
        // Whenever comparison is off, the view is told the comparison passed.
        if (!isDetectOtherFaceMatching) {
            mRecordView.faceCompareResult(true, "");
        }
    }

    @Override
    public void setFaceNum(int faceNum) {
        this.mFaceNum = faceNum;
    }

    private void runGlobalAI() {
        // Called from startRecord; builds the global records with the first node's position and
        // starts the timers of the configured checks.
        mGlobalProcessInfoMap = new HashMap<>();
        // The first node's first component becomes the current step record.
        Node mNodeBase = ProcessManager.getInstance().getFirstNode();
        ProcessNodeV3.ProcessJson mProcess = ProcessManager.getInstance().getProcess();
        List<ProcessNodeV3.Componentg> mGlobalNodes = ProcessManager.getInstance().getGlobalNodes();
        //以首个节点生成当前流程信息
        if (mNodeBase != null) {
            if (mNodeBase.component != null && mNodeBase.component.size() > 0) {
                setProcessInfo(mNodeBase.component.get(0), mNodeBase);
            }
        }
        if (mGlobalNodes != null)
            for (int i = 0; i < mGlobalNodes.size(); i++) {
                ProcessNodeV3.Componentg component = mGlobalNodes.get(i);
                if (component != null) {
                    ProcessInfo processInfo = new ProcessInfo();
                    // Ids, types, retry counts and process ids are parsed with Integer.parseInt,
                    // so a non-numeric value throws NumberFormatException, which startRecord's
                    // catch swallows, skipping the remaining components.
                    int mAtomBid = Integer.parseInt(component.cid);
                    String mComponentCode = component.ccode;
                    processInfo.setAtomServiceBid(mAtomBid);
                    processInfo.setAtomServiceCode(mComponentCode);
                    processInfo.setCustomerSerialNumber(mSerialNumber);
                    processInfo.setCtype(Integer.parseInt(component.ctype));
                    processInfo.setAllowFailTimes(Integer.parseInt(component.crepeatC));
                    // The component order is recorded only for nodes of type 1.
                    if (mNodeBase.nType == 1) {
                        processInfo.setCorder(mNodeBase.component.get(0).corder);//组件时
                    }
                    processInfo.setNorder(mNodeBase.norder);
                    processInfo.setProcessBid(Integer.parseInt(mProcess.processBid));
                    processInfo.setProductBid(Integer.parseInt(mProcess.pid));
                    processInfo.setNodeBid(Integer.parseInt(mNodeBase.nid));
                    processInfo.setMerchantCode("-1");
                    processInfo.setIsGlobal(true);
                    mGlobalProcessInfoMap.put(mComponentCode, processInfo);
                    MsLog.d(TAG, "原子服务Id2：" + new Gson().toJson(processInfo));
                    //按组件code开启对应的全局检测
                    if (AIUtils.isFaceDetect(mComponentCode)) {
                        // Each recognised code stores its code and limit and starts its timer with
                        // a 3000 ms delay; anti-cheat has no timer and runs after each successful
                        // comparison.
                        mFaceDetectCode = mComponentCode;
                        mIsDeteFace = true;
                        mMaxFaceInsideErrorNum = processInfo.getAllowFailTimes();
                        mFaceInsideTimer.schedule(mFaceInsideTask, 3000, mFaceInsideDelay);
                    }
                    else if (AIUtils.isFaceCompare(mComponentCode)) {
                        mFaceCompareCode = mComponentCode;
                        mIsFaceCompare = true;
                        mMaxFaceCompareErrorNum = processInfo.getAllowFailTimes();
                        mOtherFaceTimer.schedule(mOtherFaceTask, 3000, mOtherFaceMatchingDelay);
                    }
                    else if (AIUtils.isAntiCheat(mComponentCode)) {
                        isAntiCheatMatching = true;
                        mMaxRemarkFailNum = processInfo.getAllowFailTimes();
                    }
                }
            }
    }

    @Override
    public void faceCompare(Bitmap bitmap, int w, int h) {
        // Frames are dropped unless card detection or a face tick is pending.
        if (!isGetBitmap()) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            // The shared runnable's fields are overwritten before queuing, so a queued run may
            // analyse a newer frame than the one passed here.
            mVideoRunbale.setBitmap(bitmap, w, h);
            detectPoolExecutor.execute(mVideoRunbale);
        }
        else {
            MsLog.e(TAG, "faceCompare bitmap is null");
        }
    }

    /**
     * Expected number of faces in view, 1 by default; setUserInfo and setFaceNum replace it.
     */
    private int mFaceNum = 1;

    /**
     * Set by release so the final addAILog flushes whatever is queued.
     */
    private boolean isRelease;
    private int mOrientationHint = -1;
    private int mBitrate = 0;

    private void runAI(Bitmap temp, int w, int h) {
        // Card detection and face analysis can both run on the same frame.
        try {
            Bitmap zoomImgTmp = null;
            if (isIdcard()) {
                zoomImgTmp = zoomImg(temp, w, h);
                if (zoomImgTmp == null) return;
                // Card detection works on a mutable ARGB_8888 copy, kept in mIdcardBitmap as the
                // timeout attachment, whose RGBA bytes go to the detector.
                Bitmap mZoomBitmap = zoomImgTmp.copy(Bitmap.Config.ARGB_8888, true);
                mZoomBitmap = MsBitmapUtils.zoomImg(mZoomBitmap, mZoomBitmap.getWidth(), mZoomBitmap.getHeight());
                mIdcardBitmap = mZoomBitmap;
                byte[] buff = ImageUtils.getPixelsRAGE(mIdcardBitmap);
                startDetectIdCard(mIdcardBitmap.getWidth(), mIdcardBitmap.getHeight(), buff);
            }
            // isAlgorithmRunning makes a frame skip face analysis while another pool thread is
            // still extracting features.
            if (isGloableAI() && !isAlgorithmRunning && mFaceHelper != null) {
                if (zoomImgTmp == null) {
                    zoomImgTmp = zoomImg(temp, w, h);
                }
                if (zoomImgTmp != null && mFaceHelper != null) {
                    isAlgorithmRunning = true;
                    ArrayList<Pair<float[], Rect>> allFaceFeaturesAndPos = mFaceHelper.getAllFaceFeaturesAndPos(zoomImgTmp, 4);
                    isAlgorithmRunning = false;
                    // The condition holds whenever the result is non-null, since mFaceHelper was
                    // checked above.
                    if (allFaceFeaturesAndPos != null && (mIsEnableGlobalAI || mFaceHelper != null)) {
                        //人脸在框
                        if (isFaceDetect) {
                            // Each flag is cleared before its check, so one timer tick yields one
                            // analysis; the in-frame check runs first and clears the comparison
                            // flag when it fails.
                            isFaceDetect = false;
                            deteFaceInside(zoomImgTmp, allFaceFeaturesAndPos);
                        }
                        //多人脸比对
                        if (isDetectOtherFaceMatching) {
                            isDetectOtherFaceMatching = false;
                            deteFace(zoomImgTmp, allFaceFeaturesAndPos);
                        }
                        if (allFaceFeaturesAndPos != null) {
                            // The feature list is emptied after both checks; mFloats keeps the
                            // vectors it copied.
                            allFaceFeaturesAndPos.clear();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            MsLog.e(TAG, "runAI exception:" + e.getMessage());
        }
    }

    private void compareIdCardNumberAndFace(String cardName, String idNumber, Bitmap bitmap) {
        // Front side chain: face match against the reference, then number match, then the remake
        // test; each failure is reported through stopIdCard and the limit is checked afterwards.
        mIsCompareIdCardFaceSuccess = false;
        Pair pair;
        // In POC mode no face is extracted and the face and number checks are skipped, leaving the
        // remake test to decide.
        if (isPoc) {
            pair = null;
        }
        else {
            pair = mFaceHelper.getMaxFaceFeaturesAndPos(bitmap, true);
        }
        // No face on the card fails the attempt; missing reference features fail it with a
        // missing-information reason.
        if (pair == null && !isPoc) {
            stopIdCard(false, cardName + "人像与认证信息不符");
        }
        else if (mFaceFloats == null) {
            stopIdCard(false, "缺少认证信息");
        }
        else {
            long startTime = System.currentTimeMillis();
            MsLog.e(TAG, "ocrDetStatusChange compare face startTime:" + startTime);
            mIsCompareIdCardFaceSuccess = !isPoc
                    ? mFaceHelper.compareFace((float[]) pair.component1(), mFaceFloats, mSimilarity, bitmap, mFaceFileId)
                    : isPoc;
            MsLog.e(TAG, "ocrDetStatusChange compare face:" + mIsCompareIdCardFaceSuccess + "，endTime" + (System.currentTimeMillis() - startTime));
            if (!mIsCompareIdCardFaceSuccess) {
                stopIdCard(false, cardName + "人像与认证信息不符");
            }
        }
        if (mIsCompareIdCardFaceSuccess || isPoc) {
            // The number must equal the user's id card number exactly unless POC mode is on.
            if (!mIdCardNumber.equals(idNumber) && !isPoc) {
                stopIdCard(false, cardName + "号码与认证信息不符");
            }
            else {
                String direction = isIdCardBack ? "0" : "1";
                // Passing the remake test is the only success path: it records one attempt as a
                // pass, shows the front success text and finishes detection.
                if (IdCardUtil.idCardFangFanPai(mContext, bitmap, direction)) {
                    mIsCompareIdCardNumSuccess = true;
                    MsLog.d(TAG, "ocrDetStatusChange:身份证号比对成功");
                    if (mProcessInfo != null) {
                        mProcessInfo.setFailTimes(1);
                        mProcessInfo.setUploadTimes(1);
                        mProcessInfo.setResult(1);
                    }
                    String side = cardName + "人像面";
                    stopIdCard(true, side + "识别成功");
                    detectResult(true, false, true);
                    return;
                }
                stopIdCard(false, cardName + IdCardUtil.ErrorTip);
            }
        }
        MsLog.d(TAG, "ocrDetStatusChange:" + mProcessInfo.getFailReason());
        // After a failure, exceeding the limit finishes detection; otherwise the attempt ends here
        // and detection waits to be rearmed by againStartIdcard.
        if (mDetectFailNum > RE_ID_CARD_FAIL_NUM) {
            detectResult(true);
            return;
        }
        if (!isDetectIdCardFinsh) {
            return;
        }
        mRecordView.runScheduledService(CLOSE_MASK_VIEW, 0, "", 0, 0);
    }

    private void startDetectIdCard(int width, int height, byte[] pixels) {
        // Frames are ignored in manual upload mode, after detection finished, and while a server
        // upload is pending.
        if (VoiceTextManager.getInstance().mIsOCRUpload || isDetectIdCardFinsh || !isLocalCardResult) {
            return;
        }
        // The first call after arming passes false, starting a new detection, and later calls pass
        // true; the second argument is true for the front side.
        mDetectIdCard.begin(startDetectIdCard, !isIdCardBack, mDetectIdCardDelay, width, height, pixels, mIdcardTimeout);
        startDetectIdCard = true;
    }

    public Bitmap zoomImg(Bitmap bitmap, int width, int height) {
        // Returns the input bitmap as it is.
        return bitmap == null ? null : bitmap;
    }

    private boolean isFaceDetect;

    /**
     * Starts enabled; setGlobalAIEnabled changes it after its delay.
     */
    private boolean mIsEnableGlobalAI = true;
    /**
     * Read and written under the presenter's monitor so only the latest setGlobalAIEnabled call
     * applies its value.
     */
    private int mGlobalAIEnableSeq = 0;
    private boolean mIsDeteFace = false;
    private boolean mIsFaceCompare = false;
    /**
     * false means the next begin call starts a new detection.
     */
    private boolean startDetectIdCard = true;
    private float[] mFaceFloats;
    private Bitmap mFaceBitmap;
    /**
     * Each flag records that a failure voice prompt paused the flow, so the matching success
     * resumes it exactly once.
     */
    private boolean mFaceFramePrompt = false;
    private boolean mFaceFramePrompt_face = false;
    private boolean mFaceRemarkPrompt_face = false;


    /**
     * Runs on the Timer thread and only raises the flag; the comparison happens in runAI on the
     * next frame, and not at all in landscape.
     */
    private TimerTask mOtherFaceTask = new TimerTask() {
        @Override
        public void run() {
            if (!isLandScape) {
                isDetectOtherFaceMatching = true;
            }
        }
    };

    private TimerTask mFaceInsideTask = new TimerTask() {
        @Override
        public void run() {
            // In landscape the in-frame prompt is hidden instead of checked.
            if (!isLandScape) {
                isFaceDetect = true;
            }
            else {
                setFaceInsideView(View.GONE);
            }
        }
    };

    @Override
    public void setProcessInfo(ProcessInfo processInfo) {
        // Makes the record the current step: mAiId and the positions come from it, mFixTime is
        // restamped, and an empty record fixTime is filled with that time.
        mAiId = processInfo.getAtomServiceCode();
        mProcessInfo = processInfo;
        mNorder = processInfo.getNorder();
        mNodeBid = mProcessInfo.getNodeBid();
        mCorder = mProcessInfo.getCorder();
        mFixTime = Tools.getDateTime();
        if (TextUtils.isEmpty(processInfo.getFixTime())) {
            mProcessInfo.setFixTime(mFixTime);
        }
    }

    @Override
    public void setProcessInfo(Node.Component component, Node node) {
        // Builds the step record from node and component configuration on a fresh default record;
        // the parseInt calls need numeric ids.
        mNode = node;
        mComponent = component;
        ProcessInfo processInfo = getProcessInfo();
        if (component != null) {
            processInfo.setAllowFailTimes(Integer.parseInt(component.crepeatC));
            processInfo.setCorder(component.corder);
            if (!TextUtils.isEmpty(component.ctype))
                processInfo.setCtype(Integer.parseInt(component.ctype));
            processInfo.setAtomServiceBid(Integer.parseInt(component.cid));
            processInfo.setAtomServiceCode(component.ccode);
            processInfo.setBsAbilityDiscourseBid(component.bsAbilityDiscourseBid + "");
            if(component.periodData != null && component.periodData.ttsNodeDetail != null) {
                processInfo.setContent(component.periodData.ttsNodeDetail.content);
            }
        }
        processInfo.setApplicationChannel(1);
        processInfo.setNodeBid(Integer.parseInt(node.nid));
        processInfo.setNorder(node.norder);
        // Process and product ids come from ProcessManager's current process.
        ProcessNodeV3.ProcessJson mProcess = ProcessManager.getInstance().getProcess();
        processInfo.setProcessBid(Integer.parseInt(mProcess.processBid));
        processInfo.setProductBid(Integer.parseInt(mProcess.pid));
        if (component != null && !TextUtils.isEmpty(component.path)) {
            processInfo.setPath(component.path);
        }
        if (component != null){
            // TTS components also keep their text in ttsContent.
            if(AIUtils.isTTS(component.ccode)){
                processInfo.ttsContent = component.periodData.ttsNodeDetail.content;
            }
        }
        setProcessInfo(processInfo);
    }

    //录音真正开始后记录开始时间（startRecord 返回时录音已开始或已失败，不再等待）
    private boolean isStartAudioRecord() {
        // Called right after startRecord(true); startRecordAudioTime is stamped only if the
        // recorder already reports recording, otherwise it keeps its previous value.
        boolean isStart = mAudioRecorderUtils.isRecording();
        MsLog.e(TAG, "doublerecode_info audio record status:"+isStart);
        if (isStart) {
            startRecordAudioTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    private long startRecordAudioTime;//录音开始的时间
    private long startRecordAudioTime2;//录音开始的时间2
    private long endRecordAudioTime;//录音结束的时间

    private long pdfAudioDuration;//pdf文档音频的时长

    @Override
    public void startRecord() {
        try {
            // Order matters: the TTS helper starts and is attached to the media player and audio
            // recorder before capture, audio starts before video, and runGlobalAI starts its
            // timers only after isRecordingVideo is set, which addGlobalLog checks.
            mStartRecordTime = Tools.getDateTime();
            mTTSAudioRecordHelper.start();
            MediaPlayerUtil.getMediaPlayer().setTTSAudioRecordHelper(mTTSAudioRecordHelper);

            mAudioRecorderUtils.setTTSAudioRecordHelper(mTTSAudioRecordHelper);
            mAudioRecorderUtils.init();
            mAudioRecorderUtils.startRecord(true);
            startRecordAudioTime2 = System.currentTimeMillis();

            isStartAudioRecord();
            // Exceptions anywhere here are only printed, so a failed video start leaves
            // isRecordingVideo false and global AI not started.
            mMediaRecorder.start();
            startRecordVideoTime = System.currentTimeMillis();
            isRecordingVideo = true;
            runGlobalAI();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopRecord() {
        // Audio stops first and its end time is kept; video stops only if it was started.
        mTTSAudioRecordHelper.stop();
        if (mAudioRecorderUtils != null){
            mAudioRecorderUtils.stopRecord();
            endRecordAudioTime = System.currentTimeMillis();
        }
        MediaPlayerUtil.getMediaPlayer().setTTSAudioRecordHelper(null);

        if (isRecordingVideo) {
            if (mMediaRecorder != null) {
                try {
                    mMediaRecorder.setOnErrorListener(null);
                    mMediaRecorder.setOnInfoListener(null);
                    mMediaRecorder.setPreviewDisplay(null);
                    endRecordVideoTime2 = System.currentTimeMillis();
                    // MediaRecorder.stop throws a RuntimeException when no valid data was
                    // recorded; the catch then replaces the recorder with a new one so the release
                    // below still has an object to release.
                    mMediaRecorder.stop();
                    endRecordVideoTime = System.currentTimeMillis();
                }
                catch (Throwable e) {
                    e.printStackTrace();
                    endRecordVideoTime = System.currentTimeMillis();
                    mMediaRecorder = null;
                    mMediaRecorder = new MediaRecorder();
                }
                try {
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            isRecordingVideo = false;
        }

        MsLog.e(TAG, "doublerecode_info audio record time: start:"+startRecordAudioTime+", end :"+endRecordAudioTime+", time:"+(endRecordAudioTime-startRecordAudioTime)+ ", start2:"+startRecordAudioTime2);
        MsLog.e(TAG, "doublerecode_info video record time: start:"+startRecordVideoTime+", end :"+endRecordVideoTime+", time:"+(endRecordVideoTime-startRecordVideoTime));
        MsLog.e(TAG, "doublerecode_info video record time: start:"+startRecordVideoTime+", end :"+endRecordVideoTime2+", time:"+(endRecordVideoTime2-startRecordVideoTime));
        // Duration in whole seconds from audio start to video end, e.g. 125400 ms becomes 125,
        // used with mBitrate to estimate the file size.
        long timeDuration = (endRecordVideoTime - startRecordAudioTime)/1000;
        FileSizeUtil.calculateVideoFileSizeScope(timeDuration, mBitrate);
        System.gc();
    }

    private long endRecordVideoTime2;//录像结束的时间2
    private long startRecordVideoTime;//录像开始的时间
    private long endRecordVideoTime;//录像结束的时间
    private boolean isDetectBLCard;
    private int mDetectBLCardDelay = 500;
    private long mDectBLCardTimer = 0;
    /**
     * Used until setUserInfo provides the real serial number.
     */
    private String mSerialNumber = "123456";
    private String mIdCardNumber = "";
    private boolean mIsCompareIdCardFaceSuccess;
    private boolean mIsCompareIdCardNumSuccess;
    /**
     * Replaced in init from preferences.
     */
    private boolean isPoc = true;//默认poc开启

    public void setIsStop(boolean isStop) {
        // While set, addAILog stops queuing, addGlobalLog stops logging and OCRRunnable skips
        // non-signing work.
        mIsStop = isStop;
    }

    private boolean mIsStop;
    /**
     * In this file both download states use 0 for idle, 2 while downloading, 3 when ready and 4 on
     * failure.
     */
    private int pdfAudioDownloadState;
    private int pdfDownloadState;
    private Bitmap mIdcardBitmap;

    public void setPdfAudioDownloadState(int state) {
        pdfAudioDownloadState = state;
    }

    public void setPdfDownloadState(int state) {
        pdfDownloadState = state;
    }

    private String pdfDownloadPath;
    private String pdfAudioPath;
    private String pdfAudioUrl;

    /**
     *  pdf合成音频相关接口
     */
    public void downloadPdfAudio(final String pdfAudioFileId, String pdfFileId) {
        // An empty id sends no request and leaves the audio state as it is.
        if (TextUtils.isEmpty(pdfAudioFileId)) {
            return;
        }

        // The file id maps to a download URL, kept for requestDownCA to cancel, and the file is
        // saved as the id plus .wav in the PDF folder.
        String url = ChatConfig.getFileUrlForFileId(pdfAudioFileId);
        String dir = MsFileUtils.getPdfFolder();
        pdfAudioUrl = url;
        String fileName = pdfAudioFileId + ".wav";
        MsLog.d(TAG, " download params: url:" + url + ",dir:" + dir + ",fileName:" + fileName);
        ApiManager.download(mContext.getApplicationContext(), url, dir, fileName, new OkHttpUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                MsLog.d(TAG, " download params: url:" + file.getAbsolutePath());
                playAudio(file);
            }

            @Override
            public void onDownloading(int progress) {
                // Marks the audio as downloading so requestDownCA's success holds the preview
                // back.
                pdfAudioDownloadState = 2;
            }

            @Override
            public void onDownloadFailed(Exception e) {
                MsLog.e(TAG, "onDownloadFailed:" + e.getMessage());
                // Failure is handled on mHandler's thread: the audio is marked failed and, if the
                // document is ready, the preview is shown without audio.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfAudioDownloadState = 4;
                        mRecordView.toastShow("文档音频格式不支持");
                        if (pdfDownloadState == 3) {
                            mRecordView.runScheduledService(SHOW_PREVIEW_FILE, 0, pdfDownloadPath, 0, 0);
                        }
                    }
                });
            }
        });
    }

    public void playAudio(File file) {
        // Prepares rather than plays: the WAV is converted to mono and resampled to the TTS sample
        // rate in place, then marked ready with its duration.
        WavFileParser wavFileParser = new WavFileParser(file);
        if (wavFileParser.isParserSuccessed()) {
            if (!wavFileParser.isMono()) {
                try {
                    // Each conversion reads the file through a controller with a temporary sink,
                    // saves the result over the original path and deletes the temporary file.
                    FileSource fs = new FileSource(file.getAbsolutePath());
                    File temp = new File(file.getParent(), System.currentTimeMillis() + ".wav");
                    FileSink fd = new FileSink(temp.getAbsolutePath());
                    AudioController c = new WaveController(fs, fd);
                    //双声道转单声道
                    c.applyFilter(new Wav2to1Filter());
                    c.saveToFile(file.getAbsolutePath());
                    temp.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pdfAudioDownloadState = 4;
                            mRecordView.toastShow("文档音频格式不支持");
                            if (pdfDownloadState == 3) {
                                mRecordView.runScheduledService(SHOW_PREVIEW_FILE, 0, pdfDownloadPath, 0, 0);
                            }
                        }
                    });
                    return;
                }
            }
            // Resampling runs only when the file's rate differs from TTSBean2.sCurrentTTSSample.
            if (TTSBean2.sCurrentTTSSample != wavFileParser.getAudioSample()) {
                try {
                    FileSource fs = new FileSource(file.getAbsolutePath());
                    File temp = new File(file.getParent(), System.currentTimeMillis() + ".wav");
                    FileSink fd = new FileSink(temp.getAbsolutePath());
                    AudioController c = new WaveController(fs, fd);
                    c.applyFilter(new FastResamplingFilter(TTSBean2.sCurrentTTSSample));
                    c.saveToFile(file.getAbsolutePath());
                    temp.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pdfAudioDownloadState = 4;
                            mRecordView.toastShow("文档音频格式不支持");
                            if (pdfDownloadState == 3) {
                                mRecordView.runScheduledService(SHOW_PREVIEW_FILE, 0, pdfDownloadPath, 0, 0);
                            }
                        }
                    });
                    return;
                }
            }

            // Success updates the state on the calling thread; the document preview is shown here
            // if the document finished first, otherwise requestDownCA shows it.
            pdfAudioDownloadState = 3;
            pdfAudioPath = file.getAbsolutePath();
            pdfAudioDuration = wavFileParser.getDuration();
            if (pdfDownloadState == 3) {
                mRecordView.runScheduledService(SHOW_PREVIEW_FILE, 0, pdfDownloadPath, 0, 0);
            }
        } else {
            // A file that cannot be parsed is marked failed like a download failure.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    pdfAudioDownloadState = 4;
                    mRecordView.toastShow("文档音频格式不支持");
                    if (pdfDownloadState == 3) {
                        mRecordView.runScheduledService(SHOW_PREVIEW_FILE, 0, pdfDownloadPath, 0, 0);
                    }
                }
            });
        }
    }

    public long getPdfAudioDuration() {
        return pdfAudioDuration;
    }

    public boolean tryPlayPdfAudio(int mId, long delayMillis) {
        // Plays only when the audio is ready, returning false so the caller can go on without it.
        if (pdfAudioDownloadState == 3) {
            MediaPlayerUtil.getMediaPlayer().playTipsNotShowHint(pdfAudioPath, mId, true, delayMillis);
            return true;
        } else {
            return false;
        }
    }

    public void tryStopPdfAudio() {
        if (pdfAudioDownloadState == 3) {
            MediaPlayerUtil.getMediaPlayer().destoryMediaPlayer();
        }
        // Resets to 0 even when nothing was playing, so tryPlayPdfAudio returns false until a new
        // download completes.
        pdfAudioDownloadState = 0;
    }

    public void release() {
        // isRelease is set before the final addAILog(null), so the remaining queued records are
        // submitted while mLogService still exists.
        isRelease = true;
        addAILog(null);
        // All detection flags are cleared so frames arriving during teardown are dropped by
        // isGetBitmap.
        isDetectIdCard = isDetectIdCardBack = isDetectBLCard = isDetectOtherFaceMatching = isFaceDetect = false;
        // shutdownNow interrupts running tasks and drops queued ones; the fields become null, so
        // ocr and downCA do nothing afterwards.
        detectPoolExecutor.shutdownNow();
        detectPoolExecutor = null;

        mIdCardService.shutdownNow();
        mIdCardService = null;
        mLogService.shutdownNow();
        mLogService = null;
        mOCRService.shutdownNow();
        mOCRService = null;
        mOCRRunnable = null;
        mLogRunnable = null;
        // The last frame held by the shared runnable is recycled.
        if (mVideoRunbale != null && mVideoRunbale.bitmap != null && !mVideoRunbale.bitmap.isRecycled()) {
            mVideoRunbale.bitmap.recycle();
            mVideoRunbale.bitmap = null;
        }
        mVideoRunbale = null;
        mIdCardRunable = null;
        // Detector, face helper and factory are released and their fields set to null.
        if (mDetectIdCard != null) {
            mDetectIdCard.release();
            mDetectIdCard = null;
        }
        if(mFaceHelper != null) {
            mFaceHelper.release();
            mFaceHelper = null;
        }
        if(mFactory != null) {
            mFactory.unInit();
        }
        mFactory = null;
        // Cancelled timers cannot be scheduled again, so a released presenter cannot restart the
        // global checks.
        if (mIdCardViewTimer != null) {
            mIdCardViewTimer.cancel();
            mIdCardViewTimer = null;
        }

        if (mOtherFaceTimer != null) {
            mOtherFaceTimer.cancel();
            mOtherFaceTimer = null;
        }

        if (mFaceInsideTimer != null) {
            mFaceInsideTimer.cancel();
            mFaceInsideTimer = null;
        }

        if (mAudioRecorderUtils != null) {
            mAudioRecorderUtils = null;
        }
    }
}
