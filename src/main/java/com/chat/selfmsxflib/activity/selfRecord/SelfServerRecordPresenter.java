/*
 * Runs the AI checks and server requests behind a self-service recording session and reports their
 * outcomes to the view. Camera frames pushed into faceCompare go to a thread pool, which feeds
 * local ID-card OCR and, when enabled, the periodic global face-in-frame, face-comparison and
 * anti-cheat checks that runGlobalAI sets up. The settings of each process step live in
 * mProcessInfo, built from a Node.Component by setProcessInfo. OCRRunnable sends the current step
 * to the server (spoken answer, e-signature, document download or TTS) and retries through reOcr
 * or reDownloadCA until the step's allowed failure count is used up. Outcomes reach the view as
 * runScheduledService codes and are logged through addAILog. The constructor binds the view; init
 * must follow, then setUserInfo, setUserModel and setFaceMatching supply reference data,
 * startRecord starts the checks and remote recording, and stopRecord and release end the session.
 */
package com.chat.selfmsxflib.activity.selfRecord;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.chat.selfmsxflib.R;
import com.chat.selfmsxflib.entity.AiLogRes;
import com.chat.selfmsxflib.entity.ProcessInfo;
import com.chat.selfmsxflib.entity.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.module.IdcardEntity;
import com.pelnerex.ai.commonlib.module.UserModel;
import com.pelnerex.ai.commonlib.mvp.RiskFacsimileModel;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.AIUtils;
import com.pelnerex.ai.commonlib.utils.Base64BitmapUtil;
import com.pelnerex.ai.commonlib.utils.DeviceUtils;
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
import com.pelnerex.dr.av.base.IRTC;
import com.pelnerex.dr.av.base.RTCManager;
import com.pelnerex.dr.av.base.callback.OnGeneralListener;
import com.pelnerex.dr.av.base.callback.OnPlayNoticeListener;
import com.pelnerex.dr.av.base.callback.OnRecordListener;
import com.pelnerex.dr.av.base.model.RoomState;
import com.pelnerex.dr.av.base.model.TtsRequestEntity;
import com.pelnerex.dr.av.base.util.MsBusinessRequest;
import com.pelnerex.localrec.lib.model.MsxfUserCallModel;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.NodeEntity;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.model.ProcessNodeV3;
import com.pelnerex.localrec.lib.model.VoiceTextData;
import com.pelnerex.localrec.lib.model.VoiceTextManager;
import com.pelnerex.localrec.lib.net.AbilityPlatformApiManager;
import com.pelnerex.localrec.lib.util.AudioRecorderUtils;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter side of SelfRecordContract. Its fields are read and written from the frame pool, the
 * timer threads, network callbacks and short-lived threads; only the methods marked synchronized
 * take the instance lock.
 */
public class SelfServerRecordPresenter implements SelfRecordContract.Presenter {

    /**
     * RESTART_VOLUME and SHOW_PREVIEW_FILE, like the 0x.. constants below, are message codes
     * passed as the first argument of mRecordView.runScheduledService or blockingUpProgress; the
     * view decides what each code does. CLOSE_DETECT_RESULT and ASR_MATCHED_INTENTION both have
     * the value 0x0e, so a receiver sees them as the same code.
     */
    public static final int RESTART_VOLUME = 33;
    private final String TAG = SelfServerRecordPresenter.class.getSimpleName();
    public static final int SHOW_PREVIEW_FILE = 34;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private Context mContext;
    private float[] otherFaceFeatures;
    private boolean isLandScape = false;
    private boolean isPause = false;
    /**
     * True from the moment pauseTTS or resumeTTS asks the RTC until that request's success or
     * error callback runs.
     */
    private boolean isPauseOrResumeing = false;
    /**
     * Number of faces found in the frame last passed to deteFace; detectErrorNum wraps back to 0
     * when it reaches this value, and a successful match sets it to 0.
     */
    private int pairsLen;
    public final static int SHOW_MASK_VIEW = 0x03;
    public final static int CLOSE_MASK_VIEW = 0x04;
    public final static int CLOSE_TTS = 0x05;
    public final static int SHOW_TTS = 0x06;
    public final static int SHOW_DETECT_FACE_VIEW = 0x07;
    public final static int CLOSE_DETECT_FACE_VIEW = 0x08;
    public final static int SHOW_TTS_NEXT = 0x09;
    public final static int NEXT = 0x0a;
    public final static int QA_ERROR = 0x0b;
    public final static int HIDE_TTS_NEXT = 0x0c;
    public final static int ASR_NEXT = 0x0d;
    public final static int CLOSE_DETECT_RESULT = 0x0e;
    public final static int ASR_MATCHED_INTENTION = 0x0e;
    public final static int ASR_DETECTING = 0x0f;
    public final static int SIGNATUREING = 0x10;
    public final static int API_ERROR_END = 0x1a;
    public final static int API_ERROR = 0x19;
    public final static int SHOW_PDF_BUTTON = 0x11;
    public final static int BUSINESS_FAILD = 0x12;
    public final static int CHECK_ASR_AUDIO_COLLECTION = 0x13;
    public final static int STOP_ASR_RECORD = 0x14;
    public final static int TTS_PROGRESS = 0x15;
    public final static int DOWNLOAD_NEXT = 0x16;
    public final static int FACE_COMPARE_SUCC = 0x17;
    public final static int FACE_COMPARE_FAILD = 0x18;
    public final static int FACE_REMARK_SUCC = 0x1c;
    public final static int FACE_REMARK_FAILD = 0x1d;
    public final static int REMARK_CODE_ERROE = 0x1e;
    public final static int STOP_CURRENT_PROCESS = 0x1f;
    public final static int RESTART_CURRENT_PROCESS = 0x20;
    public final static int RECORD_IN_BACKGROUND = 0x38;
    public final static int FILE_NOT_COUNTERSIGN = 0x39;
    public final static int PDF_AUDIO_COUNTDOWN = 0x3a;
    public final static int TTS_PROGRESS_PDF = 0x3c;
    public final static int PDF_SIGN_COMPLETE = 0x3b;
    public final static int RISK_FACSIMILE_SINGLE_RESULT = 0x3d;
    public final static int RISK_FACSIMILE_MERGE_RESULT = 0x3e;
    private SelfRecordContract.View mRecordView;
    private VideoRunale mVideoRunbale;
    private IdCardRunable mIdCardRunable;
    private LogRunnable mLogRunnable;
    private LogsRunnable mLogsRunnable;
    private OCRRunnable mOCRRunnable;
    /**
     * Runs the shared VideoRunale once per accepted frame. With an unbounded LinkedBlockingQueue
     * the pool never grows past its core size of 10 threads; the maximum of 50 and the 5000 ms
     * keep-alive only apply to threads above the core size.
     */
    private ThreadPoolExecutor detectPoolExecutor = new ThreadPoolExecutor(10, 50, 5000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Runs one LogRunnable for each TTS log and the shared LogsRunnable for batch uploads. release
     * sets it to null, and addAILog checks for null before it submits a batch.
     */
    private ExecutorService mLogService = Executors.newFixedThreadPool(10);

    /**
     * Batch size for addAILog: non-TTS logs wait in mProcessInfos until at least 3 are pending, or
     * until release sets isRelease.
     */
    private final int F_ADD_LOG_COUNT = 3;
    //OCR
    private final int OCR_REQUEST = 1;
    /**
     * OCR_REQUEST (1), OCR_DOWNLOAD and TTS_REQUEST are the values OCRRunnable.what switches on,
     * running requestOCR, requestDownCA and playTTS in turn.
     */
    private final int OCR_DOWNLOAD = 2;
    private final int UPDATE_QUALITY = 3;//质检
    private final int VIDEO_MARK = 4;
    private final int TTS_REQUEST = 5;
    /**
     * Runs the single OCRRunnable. ocr, downTTS and downCA each set its what before they submit
     * it, so a second call made before an earlier submission starts changes what that earlier run
     * will do.
     */
    private ExecutorService mOCRService = Executors.newFixedThreadPool(10);
    /**
     * Set by downCA; reDownloadCA uses it to pick the failure text: 1 gives the document message,
     * any other value the contract message.
     */
    private int mDownType = 1;

    /**
     * Single thread, so IdCardRunable handles OCR results one at a time, in the order
     * ocrDetectionCallBack submits them.
     */
    private ExecutorService mIdCardService = Executors.newSingleThreadExecutor();
    private UserModel mUserModel;
    /**
     * Passed unchanged as the delay argument of mDetectIdCard.begin for every ID-card frame.
     */
    private int mDetectIdCardDelay = 200;
    private Component.IOCRDetection mDetectIdCard;
    private long mDectIdCardTimer = 0;
    /**
     * Set when the current ID-card round has ended. While it is set, isIdcard is false and
     * startDetectIdCard drops frames, until idcardDetect clears it for a new round.
     */
    private boolean isDetectIdCardFinsh = false;
    /**
     * isDetectIdCard asks for the front side and isDetectIdCardBack for the back. Every OCR
     * callback clears both, so each result has to be re-armed by againStartIdcard, idcardDetect or
     * requestOCR before another frame is fed.
     */
    private boolean isDetectIdCard = false;
    private boolean isDetectIdCardBack = false;
    private int mDetectFailNum = 0;
    /**
     * Side of the current round: true for the back, false for the front. It picks the OCR mode,
     * the stored file id for attachments and the field that ocrDetectionCallBack parses.
     */
    public boolean isIdCardBack = false;
    /**
     * First argument of mDetectIdCard.begin. idcardDetect, requestOCR and each OCR callback set it
     * to false, so the next begin call starts a fresh session; startDetectIdCard sets it back to
     * true after that call.
     */
    private boolean startDetectIdCard = true;
    //实人比对
    private boolean isAlgorithmRunning = false;
    /**
     * isAlgorithmRunning (above) makes runAI skip global face work while another pool thread is
     * extracting features. isDetectOtherFaceMatching asks for one face comparison: mOtherFaceTask
     * and setGlobalAIEnabled set it, and runAI clears it before it calls deteFace, so each arming
     * gives at most one comparison.
     */
    private boolean isDetectOtherFaceMatching = false;
    private boolean isAntiCheatMatching = false;
    /**
     * Similarity threshold passed to every compareFace call; init replaces the default with the
     * configured score.
     */
    private double mSimilarity = DoubleRecordConfig.DEFAULT_COMPARE_FACE_SCORE;
    /**
     * mOtherFaceMatchingFailNum is the running total of compare failures sent in the logs and is
     * never reset. mOtherFaceMatchingFailNum2 counts consecutive failures, is reset on a match,
     * and is checked against mMaxFaceCompareErrorNum and used to pick prompts.
     */
    private int mOtherFaceMatchingFailNum = 0;//总失败次数
    private int mOtherFaceMatchingFailNum2 = 0;
    private int mFaceInsideDelay = 3000;
    private int mOtherFaceMatchingDelay = 3000;
    /**
     * Taken from RTCManager when the presenter is built. Recording, audio, TTS and room teardown
     * all go through this one instance.
     */
    private IRTC mIRTC = RTCManager.getInstance().getCurrRTC();
    private int mFaceDeletectSuccNum = 0;
    /**
     * Passed as the timeout argument of mDetectIdCard.begin, in milliseconds.
     */
    private final int mIdcardTimeout = 5000;
    private boolean isTestFaceDetect;//是否新增AI人脸在框测试模式

    private AbilityPlatformApiManager mAbilityPlatformApiManager;

    private TimerTask mIdCardViewTask = new TimerTask() {
        @Override
        public void run() {
            mIdCardViewTimer.cancel();
            mRecordView.runScheduledService(CLOSE_MASK_VIEW, 0, "", 0, 0);
        }
    };
    /**
     * runGlobalAI schedules it to fire first after 3000 ms and then every mOtherFaceMatchingDelay
     * ms. It only raises the flag; the comparison happens on the next frame runAI processes, and
     * never in landscape.
     */
    private TimerTask mOtherFaceTask = new TimerTask() {
        @Override
        public void run() {
            if (!isLandScape) {
                isDetectOtherFaceMatching = true;
            }
        }
    };
    /**
     * Same schedule as mOtherFaceTask, driven by mFaceInsideDelay. In portrait it arms a
     * face-in-frame check for the next frame; in landscape it hides the prompt instead.
     */
    private TimerTask mFaceInsideTask = new TimerTask() {
        @Override
        public void run() {
            if (!isLandScape) {
                isFaceDetect = true;
            } else {
                setFaceInsideView(CLOSE_DETECT_FACE_VIEW);
            }
        }
    };
    /**
     * A java.util.Timer cannot take new tasks once cancelled, and a TimerTask can be scheduled
     * only once. After a failure limit or release cancels mFaceInsideTimer or mOtherFaceTimer,
     * their checks stay off for the life of this presenter.
     */
    private Timer mIdCardViewTimer = new Timer();
    private Timer mOtherFaceTimer = new Timer();
    private Timer mFaceInsideTimer = new Timer();
    /**
     * mFaceDetectionSuccNum counts consecutive in-frame passes. mFaceDetectionFailNum counts
     * failures since the last log and goes back to 0 after each one. mFaceDetectionFailNum2 counts
     * consecutive failures and is checked against mMaxFaceInsideErrorNum and used to pick tips.
     */
    private int mFaceDetectionSuccNum = 0;
    private int mFaceDetectionFailNum = 0;
    private int mFaceDetectionFailNum2 = 0;

    /**
     * The defaults of the three limits below are overwritten in runGlobalAI by each global
     * component's allowed failure count. Each counter is compared with '>', so a limit of 5 ends
     * the session on the 6th consecutive failure.
     */
    private int mMaxRemarkFailNum = 0;   //最大防作弊错误次数
    private int mRemarkFailNum = 0;   //防作弊错误次数
    private int mMaxFaceInsideErrorNum = 5;  //最大人脸在框错误次数
    private int mMaxFaceCompareErrorNum = 5;  //最大人脸比对错误次数

    private Integer mFaceInside = 1006;
    private Integer mFaceMatching = 1004;

    /**
     * Set by requestOCR for a business-licence step; release clears it.
     */
    private boolean isDetectBLCard = false;
    private int mDetectBLCardDelay = 500;
    private long mDectBLCardTimer = 0;
    private UserInfo mUserinfo;

    private long globalDelay = 100;
    private long globalDelayTime = 0;
    /**
     * Component of the current step. Its periodData supplies ASR rules and prompts, TTS text, the
     * configured document file id and the OCR failure message.
     */
    public Node.Component mComponent;
    private Node mNode;
    /**
     * Ids of the running step, copied from its ProcessInfo. addGlobalLog and requestGlobalAi stamp
     * them onto global logs, so each check is filed under the step that was running when it fired.
     */
    private int mNorder;
    private int mNodeBid;
    private int mCorder;
    //AI_ID
    private String mAiId;
    /**
     * mAiId (above) holds the atom service code of the current step and decides the branches in
     * requestOCR, requestDownCA, reOcr and the OCR callbacks. isFaceDetect asks for one
     * face-in-frame check on the next processed frame; mFaceInsideTask sets it and runAI clears
     * it.
     */
    private boolean isFaceDetect = false;
    /**
     * setUserInfo replaces this default. It is sent as customerSerialNumber in every request and
     * log, and it names the remote recording.
     */
    private String mSerialNumber = "123456";
    private ProcessInfo mProcessInfo;
    /**
     * Times from Tools.getDateTime. mStartRecordTime is set only when the remote recording starts,
     * mEndRecordTime by stopRecord, mFixTime at the start of a step or attempt, and mASRFixTime by
     * recordASR; requestOCR uses mASRFixTime as the fix time of an ASR step.
     */
    public String mStartRecordTime;
    public String mEndRecordTime;
    public String mFixTime;
    public String mASRFixTime;
    /**
     * Reference values from setUserInfo: the OCR'd front number must equal mIdCardNumber and the
     * back validity must equal mIdCardValidity. The empty-string defaults keep those equals calls
     * from running on null.
     */
    private String mIdCardNumber = "";
    private String mIdCardValidity = "";
    private boolean mIsCompareIdCardFaceSuccess = false;
    private boolean mIsCompareIdCardNumSuccess = false;
    private String mProCode;
    private String mProType;
    private String mProName;
    /**
     * init reads this from shared preferences. When true, the front check skips face extraction,
     * face comparison and the number match, and the back check skips the validity match; the angle
     * check still runs on both sides.
     */
    private boolean isPoc = true;
    /**
     * Gates all global face work in isGloableAI and runAI. setGlobalAIEnabled changes it from a
     * background thread, and mGlobalAIEnableSeq makes sure only the latest call's value is
     * written.
     */
    private boolean mIsEnableGlobalAI = true;
    private int mGlobalAIEnableSeq = 0;
    /**
     * Number of faces expected on screen; deteFaceInside passes only when exactly this many faces
     * are found.
     */
    private int mFaceNum = 1;
    private String wordlibBid;
    /**
     * Set by requestDownCA to the configured document id when no contract exists yet, and set to
     * null once a contract id is in use; getContractFileId returns it.
     */
    protected String contractFileId;
    private AIFactory mFactory;
    private Component.IDetectFaceHelper mFaceHelper;
    /**
     * Set by release. It stops the TTS error callbacks from reaching the view, and it makes
     * addAILog submit pending logs whatever their count.
     */
    private boolean isRelease = false;
    /**
     * While true, addGlobalLog and addAILog drop new logs, and OCRRunnable skips its work unless
     * the current component is a user signature.
     */
    private boolean mIsStop;
    //中心点全局Map
    private HashMap<String, ProcessInfo> mGlobalProcessInfoMap;
    /**
     * Component codes that addGlobalLog uses to find the face-in-frame and face-compare entries in
     * mGlobalProcessInfoMap.
     */
    private String mFaceDetectCode;
    private String mFaceCompareCode;
    private AudioRecorderUtils.VolumeRateListener mVolumeRateListener;
    public static int RE_FAIL_NUM = 5;
    private int mRecordW = 0;
    private int mRecordH = 0;
    /**
     * Progress entries rebuilt by getNodeList on each call; the list is cleared first and then
     * handed to the view.
     */
    private List<NodeEntity> mNodeListDate;

    private String mRoomId;
    private boolean isRecordingVideo;
    /**
     * RTC connection state as a RoomState.ConnectionStatus name; reOcr waits 5 s before an ASR
     * retry when it is not the connected name.
     */
    public String status = RoomState.ConnectionStatus.connected.name();
    /**
     * Sent as processStatus in updateQuality when recording stops; setQualityProcessStatus
     * replaces the default "2".
     */
    private String processStatus = "2";
    /**
     * Static, so every presenter shares it. idcardDetect overwrites it from the step's allowed
     * failures. A round fails for good once mDetectFailNum exceeds it: with 6, the 7th counted
     * failure ends it.
     */
    public static int RE_ID_CARD_FAIL_NUM = 6;
    /**
     * Each flag is true while the flow is paused with STOP_CURRENT_PROCESS for a voice prompt from
     * the face-in-frame, face-compare or anti-cheat check. The next pass, or a failure with no
     * prompt configured, sends RESTART_CURRENT_PROCESS and clears it.
     */
    private boolean mFaceFramePrompt = false;
    private boolean mFaceFramePrompt_face = false;
    private boolean mFaceRemarkPrompt_face = false;
    /**
     * Features of the reference photo, filled by setFaceMatching on a background thread. While it
     * is null, face comparisons log the missing-reference failure and the front ID card fails.
     */
    private float[] mFaceFloats;
    private float[] faceFeatures;
    private long detectFaceTime;
    private long detectFaceTime2;
    private int detectErrorNum = 0;
    private MsxfUserCallModel mMsxfCallModel;
    /**
     * Fix time of the current global check, set when deteFaceInside or deteFace starts, and copied
     * into the log by addGlobalLog.
     */
    private String mGlobalFixTime;
    /**
     * Mutable copy of the last frame fed to ID-card OCR; the OCR callback uses it as the
     * attachment when a timeout arrives without a bitmap.
     */
    private Bitmap mIdcardBitmap;
    /**
     * Reused list of per-face feature arrays, refilled for each frame in deteFace.
     */
    private ArrayList<float[]> mFloats = new ArrayList<>();
    private String mQuesttion = "/同意/清楚/明白/是的/";
    private Bitmap mFaceBitmap;
    /**
     * Server file id of the reference photo, set when uploadFaceCompare succeeds. It is sent with
     * compareFace and attached to compare logs, and stays null until then.
     */
    private String mFaceFileId;
    private String mFacePath;
    private boolean mIsDeteFace = false;
    private boolean mIsFaceCompare = false;
    /**
     * Text shown with TTS playback: the screen text if one was given, otherwise the spoken text.
     * startPlayTTS also reuses it for PDF audio.
     */
    private String mTtsText;
    private boolean isPlay = false;
    /**
     * Failed server attempts in the current retry chain. OCRRunnable.run resets it, so only
     * retries made by reOcr or reDownloadCA add up.
     */
    private int mOCRFailNum;
    private String mIdCardUserName;

    /**
     * Must run after the constructor, because initAI reports failures through mRecordView. The POC
     * flag and the face score are read before the engines are created.
     */
    @Override
    public void init() {
        isPoc = MsSpUtils.getBoolean(mContext, "ms_sdk_isPOC", false);
        mSimilarity = DoubleRecordConfig.getCompareFaceScore(mContext);
        mNodeListDate = new ArrayList<>();
        initAI();
    }

    /**
     * The OCR engine is created and initialised first; if that fails, API_ERROR_END is reported
     * and mFaceHelper stays null, which the null checks in runAI and deteFace then skip. The
     * numeric init arguments are passed through as they stand.
     */
    private void initAI() {
        mFactory = new AIFactory();
        mDetectIdCard = mFactory.createOCRDetection();
        mVideoRunbale = new VideoRunale();
        mIdCardRunable = new IdCardRunable();
        mLogRunnable = new LogRunnable();
        mLogsRunnable = new LogsRunnable();
        mOCRRunnable = new OCRRunnable();
        boolean isOCRInit = mDetectIdCard.init(mContext, false, 4.0f, ocrDetectionCallBack);
        if (!isOCRInit) {
            mRecordView.runScheduledService(API_ERROR_END, 0, "OCR能力初始化失败", 0, 0);
            return;
        }
        mFaceHelper = mFactory.createDetectFaceHelper();
        boolean isFaceInit = mFaceHelper.init(mContext, 40, 4);
        if (!isFaceInit) {
            mRecordView.runScheduledService(API_ERROR_END, 0, "AI能力初始化失败", 0, 0);
            return;
        }
    }

    public void setRecordWH(int w, int h) {
        mRecordW = w;
        mRecordH = h;
    }

    public void setIsStop(boolean isStop) {
        this.mIsStop = isStop;
    }

    /**
     * Registers this presenter with the view straight away; init still has to be called before
     * frames or steps are handled.
     */
    public SelfServerRecordPresenter(Context context, SelfRecordContract.View recordView) {
        mRecordView = recordView;
        mContext = context;
        mRecordView.setPresneter(this);
    }

    /**
     * Builds one ProcessInfo per global component, stamped with the first node's ids, and arms
     * that check. Face-in-frame and face-compare each start their timer 3 s later; anti-cheat has
     * no timer and runs after each successful comparison. Each component's allowed failures become
     * that check's limit. cid, ctype and crepeatC must be integer strings, because
     * Integer.parseInt throws otherwise. Scheduling an already scheduled TimerTask throws
     * IllegalStateException, so this must run once per presenter.
     */
    private void runGlobalAI() {
        mGlobalProcessInfoMap = new HashMap<>();
        Node node = ProcessManager.getInstance().getFirstNode();
        // The first node also becomes the current step, so logs fired before the flow advances
        // have node and component ids.
        if (node != null && node.component != null && node.component.size() > 0) {
            setProcessInfo(node.component.get(0), node);
        }
        ProcessNodeV3.ProcessJson processJson = ProcessManager.getInstance().getProcess();
        List<ProcessNodeV3.Componentg> mGlobalNodeList = ProcessManager.getInstance().getGlobalNodes();
        for (int i = 0; i < mGlobalNodeList.size(); i++) {
            ProcessNodeV3.Componentg componentgJson = mGlobalNodeList.get(i);
            if (componentgJson == null) {
                continue;
            }
            ProcessInfo globalProcessInfo = new ProcessInfo();
            globalProcessInfo.setAtomServiceBid(Integer.parseInt(componentgJson.cid));
            globalProcessInfo.setAtomServiceCode(componentgJson.ccode);
            globalProcessInfo.setCustomerSerialNumber(mSerialNumber);
            globalProcessInfo.setCtype(Integer.parseInt(componentgJson.ctype));
            globalProcessInfo.setAllowFailTimes(Integer.parseInt(componentgJson.crepeatC));

            // Only a type-1 node passes its first component's order to the global entry;
            // addGlobalLog later overwrites corder with mCorder in any case.
            if (node.nType == 1) {
                globalProcessInfo.setCorder(node.component.get(0).corder);
            }
            globalProcessInfo.setNorder(node.norder);

            globalProcessInfo.setProcessBid(Integer.parseInt(processJson.processBid));
            globalProcessInfo.setProductBid(Integer.parseInt(processJson.pid));
            globalProcessInfo.setNodeBid(Integer.parseInt(node.nid));
            globalProcessInfo.setMerchantCode(ChatConfig.getMerchantCode(mContext));
            globalProcessInfo.setIsGlobal(true);
            mGlobalProcessInfoMap.put(componentgJson.ccode, globalProcessInfo);
            MsLog.d(TAG, "原子服务Id2：" + new Gson().toJson(globalProcessInfo));
            // The AIUtils predicates are checked in turn, so a code matching more than one is
            // treated only as the first kind matched.
            if (AIUtils.isFaceDetect(componentgJson.ccode)) {
                mFaceDetectCode = componentgJson.ccode;
                mIsDeteFace = true;
                mMaxFaceInsideErrorNum = globalProcessInfo.getAllowFailTimes();
                mFaceInsideTimer.schedule(mFaceInsideTask, 3000, mFaceInsideDelay);
            } else if (AIUtils.isFaceCompare(componentgJson.ccode)) {
                mFaceCompareCode = componentgJson.ccode;
                mIsFaceCompare = true;
                mMaxFaceCompareErrorNum = globalProcessInfo.getAllowFailTimes();
                mOtherFaceTimer.schedule(mOtherFaceTask, 3000, mOtherFaceMatchingDelay);
            } else if (AIUtils.isAntiCheat(componentgJson.ccode)) {
                isAntiCheatMatching = true;
                mMaxRemarkFailNum = globalProcessInfo.getAllowFailTimes();
            }

        }
    }

    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    /**
     * Each start gets a new call model with a random UUID. isRecordingVideo is set before
     * runGlobalAI, so addGlobalLog accepts logs from the first timer tick on.
     */
    @Override
    public void startRecord() {
        mMsxfCallModel = new MsxfUserCallModel();
        mMsxfCallModel.setBusinessCode(ChatConfig.getMerchantCode(mContext));
        mMsxfCallModel.setCustomerSerialNumber(mSerialNumber);
        mMsxfCallModel.setUuid(UUID.randomUUID().toString());

        isRecordingVideo = true;
        runGlobalAI();
        startRemoteRecord();
    }

    /**
     * mStartRecordTime is set only in onSuccess. If start fails, the session is ended with
     * API_ERROR_END and later requests send a null start time.
     */
    private void startRemoteRecord() {
        mIRTC.startRecord(mSerialNumber, new OnRecordListener() {
            public void onSuccess(String recordType) {
                mStartRecordTime = Tools.getDateTime();
                //提示已经启动云端录制
                mRecordView.startRecordSuccess();
            }

            public void onError(String msg) {
                mRecordView.runScheduledService(API_ERROR_END,
                        0, "云端录制启动异常，本次双录将无法录制",
                        0, 0);
            }
        });
    }

    /**
     * Reports the recording window with the serial number. String.valueOf turns a missing time
     * into the text "null", and both outcomes are ignored.
     */
    private void fixLocation() {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerSerialNumber", mSerialNumber);
        params.put("serverRecordStartTime", String.valueOf(mStartRecordTime));
        params.put("serverRecordEndTime", String.valueOf(mEndRecordTime));
        ApiManager.fixMark(mContext, params, new OkHttpUtils.BaseCallback<String>() {

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(String obj) {

            }
        });
    }

    public void setQualityProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    /**
     * The end time is taken on every call. Only a call made while recording stops audio and ends
     * the recording; success and error alike then remove the room and release the RTC, and the
     * quality update is sent without waiting. fixLocation and System.gc run on every call.
     */
    @Override
    public void stopRecord() {
        MsLog.d(TAG, "stopRecord");
        mEndRecordTime = Tools.getDateTime();
        if (isRecordingVideo) {
            isRecordingVideo = false;
            //停止录制和停止流
            mIRTC.stopAudio(null);
            mIRTC.endRecord(new OnGeneralListener() {
                public void onSuccess() {
                    rtcRelease();
                }

                public void onError(int type, String message) {
                    rtcRelease();
                }
            });
            updateQuality(mContext, null);
        }
        fixLocation();
        System.gc();
    }

    private void rtcRelease() {
        mIRTC.removeRoom(new OnGeneralListener() {
            public void onSuccess() {
                mIRTC.release();
            }

            public void onError(int i, String s) {
                mIRTC.release();
            }
        });
    }

    /**
     * Calls callback.onSuccess only when the body parses and its code is 200. An empty body, a
     * JSON error, any other code or a network failure all lead to one onFailure with the same
     * message. A null callback, as stopRecord passes, makes the call fire-and-forget.
     */
    private void updateQuality(Context context, OkHttpUtils.BaseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerSerialNumber", mSerialNumber);
        params.put("customerId", "");
        params.put("status", "1");
        params.put("compositeStatus", "3");
        params.put("processStatus", processStatus);
        ApiManager.updateQualityV3(context, params, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                MsLog.v(TAG, "传递质检结果--->" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("code") == 200) {
                            if (callback != null) {
                                callback.onSuccess(s);
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        MsLog.e(TAG, "updateQuality JSONException:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.onFailure(new Exception("更新质检信息失败"));
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "updateQuality onFailure:" + e.getMessage());
                if (callback != null) {
                    callback.onFailure(new Exception("更新质检信息失败"));
                }
            }
        });
    }

    @Override
    public boolean isRecordingVideo() {
        return isRecordingVideo;
    }

    /**
     * Enabling takes effect after 500 ms, disabling right after a thread switch. Each call takes
     * the next sequence number, and its thread writes only if no later call has happened. Example:
     * enable (seq 1) then disable (seq 2) within 500 ms; the disable thread writes false, and the
     * enable thread wakes, sees 2 and changes nothing.
     */
    @Override
    public void setGlobalAIEnabled(final boolean isEnabled) {
        final int seq;
        synchronized (this) {
            seq = ++mGlobalAIEnableSeq;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isEnabled) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                synchronized (SelfServerRecordPresenter.this) {
                    if (seq == mGlobalAIEnableSeq) {
                        mIsEnableGlobalAI = isEnabled;
                    }
                }
            }
        }).start();
        // Unlike mIsEnableGlobalAI, the compare flag changes at once on the calling thread;
        // enabling also asks for an immediate comparison on the next frame.
        isDetectOtherFaceMatching = isEnabled;
        // Disabling also clears the face-in-frame and OCR failure counts, so a later enable starts
        // a fresh run toward each limit.
        if (!isEnabled) {
            mFaceDetectionFailNum2 = 0;
            mFaceDetectionFailNum = 0;
            mOCRFailNum = 0;
            setFaceInsideView(CLOSE_DETECT_FACE_VIEW);
        }
        // With comparison off, the view gets a passing compare result.
        if (!isDetectOtherFaceMatching) {
            mRecordView.faceCompareResult(true, "");
        }
    }

    @Override
    public void setFaceNum(int mFaceNum) {
        this.mFaceNum = mFaceNum;
    }

    public void setUserModel(UserModel userModel) {
        this.mUserModel = userModel;
    }

    /**
     * A null userinfo leaves the serial number, face count and ID fields as they were but still
     * replaces mUserinfo. Empty ID fields become "" for the equals checks in the ID-card code.
     */
    @Override
    public void setUserInfo(UserInfo userinfo) {
        if (userinfo != null) {
            mSerialNumber = userinfo.getSerialNumber();
            mFaceNum = userinfo.getFaceNum();
            if (TextUtils.isEmpty(userinfo.getIdCard())) {
                mIdCardNumber = "";
            } else {
                mIdCardNumber = userinfo.getIdCard();
            }
            if (TextUtils.isEmpty(userinfo.getIdValidity())) {
                mIdCardValidity = "";
            } else {
                mIdCardValidity = userinfo.getIdValidity();
            }
        }
        mUserinfo = userinfo;
    }


    @Override
    public void setProCode(String proCode, String proName, String protype) {
        mProCode = proCode;
        mProName = proName;
        mProType = protype;
    }

    @Override
    public void setVolumRateListener(AudioRecorderUtils.VolumeRateListener l) {
        mVolumeRateListener = l;
    }

    /**
     * Only drops the volume listener; nothing else is stopped here.
     */
    @Override
    public void stopASRRecord() {
        mVolumeRateListener = null;
    }

    @Override
    public MediaRecorder getMediaRecorder() {
        return null;
    }

    @Override
    public void initMediaRecorder() {
    }

    @Override
    public void releaseMediaRecorder() {
    }

    @Override
    public void startASR() {
    }

    /**
     * Gate for frame work in faceCompare: true while an ID-card side is waiting for a result, or
     * while global AI is on with a face check armed.
     */
    public boolean isGetBitmap() {
        return isIdcard() || isGloableAI();
    }

    private boolean isIdcard() {
        return (isDetectIdCard || isDetectIdCardBack) && !isDetectIdCardFinsh;
    }

    private boolean isGloableAI() {
        return mIsEnableGlobalAI && (isDetectOtherFaceMatching || isFaceDetect);
    }

    /**
     * 图像处理(人像比对)
     *
     * @param bitmap
     * @param width
     * @param height
     */
    @Override
    public void faceCompare(Bitmap bitmap, int width, int height) { //真实身份验证
        // Frames are dropped cheaply when nothing needs them. The same VideoRunale is reused:
        // setBitmap replaces its frame before each submission, and a queued run works on whatever
        // frame is current when it starts.
        if (!isGetBitmap()) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            mVideoRunbale.setBitmap(bitmap, width, height);
            detectPoolExecutor.execute(mVideoRunbale);
        } else {
            MsLog.e(TAG, "faceCompare bitmap is null");
        }
    }

    /**
     * Starts or restarts detection for one side: stops any running OCR session, shows the card
     * mask, clears both comparison results and the failure count, and takes the retry limit from
     * the current step. The parameter selects the back side when true.
     */
    @Override
    public void idcardDetect(boolean iscardBack) {
        MsLog.d(TAG, "ocrDetStatusChange 启动身份证识别：是否正面：" + iscardBack);
        if (mDetectIdCard != null) {
            mDetectIdCard.stop();
        }
        startIdCard();
        mIsCompareIdCardFaceSuccess = false;
        mIsCompareIdCardNumSuccess = false;
        isIdCardBack = iscardBack;
        isDetectIdCardFinsh = false;
        mDetectFailNum = 0;
        isDetectIdCardBack = false;
        isDetectIdCard = false;
        if (null != mProcessInfo) {
            RE_ID_CARD_FAIL_NUM = mProcessInfo.getAllowFailTimes();
        }
        // false makes the next begin call start a new session instead of continuing the previous
        // one.
        startDetectIdCard = false;

        if (isIdCardBack) {
            isDetectIdCardBack = true;
            isIdCardBack = true;
        } else {
            isDetectIdCard = true;
            isIdCardBack = false;
        }
    }

    @Override
    public void recordASR() {
        mASRFixTime = Tools.getDateTime();
    }

    /**
     * Builds progress entries for the view; nodes with no components are skipped. sumNum counts
     * the first component plus every TTS one. finishNum counts a component with status 2 that is
     * last or is followed by a TTS component. Example: [TTS, ASR, TTS, ASR] with only the final
     * ASR pending gives sum 2 and finish 1.
     */
    @Override
    public void getNodeList() {
        mNodeListDate.clear();
        List<Node> nodeList = ProcessManager.getInstance().getNodes();
        if (nodeList != null) {
            for (Node node : nodeList) {
                NodeEntity entity = new NodeEntity();
                entity.setNodePosition(node.norder);
                entity.setStatus(node.status);
                if (node.component == null || node.component.size() == 0) {
                    continue;
                }
                int sumNum = 0;
                int finishNum = 0;
                for (int i = 0; i < node.component.size(); i++) {
                    Node.Component component = node.component.get(i);
                    if (i == 0 || AIUtils.isTTS(component.ccode)) {
                        sumNum ++;
                    }
                    if (i < node.component.size() - 1) {
                        Node.Component nextComponent = node.component.get(i + 1);
                        if (AIUtils.isTTS(nextComponent.ccode)) {
                            if (component.status == 2) {
                                finishNum ++;
                            }
                        }
                    } else if (component.status == 2) {
                        finishNum ++;
                    }
                }
                entity.setNodeSum(sumNum);
                entity.setFinish(finishNum);
                mNodeListDate.add(entity);
            }
        }
        mRecordView.refreshNodeList(mNodeListDate);
    }

    public long getPdfAudioDuration() {
        return pdfAudioDuration;
    }

    public long getCurrPlayedProportion() {
        return pdfCurrPlayedProportion;
    }

    public void setPdfCurrPlayedProportion(long progress) {
        this.pdfCurrPlayedProportion = progress;
    }

    public void setPdfDownloadState(int state) {
        this.pdfDownloadState = state;
    }

    public void setPdfAudioDownloadState(int state) {
        this.pdfAudioDownloadState = state;
    }

    /**
     * 下载pdf的语音播报文件
     *
     * @param fileId
     */
    public void downloadPdfAudio(String fileId) {
        // Only resolves the file's URL and marks the state as 3, the value tryPlayPdfAudio and
        // tryStopPdfAudio look for; no file is written here.
        if (TextUtils.isEmpty(fileId)) return;
        pdfAudioUrl = ChatConfig.getFileUrlForFileId(fileId);
        pdfAudioDownloadState = 3;
        MsLog.d(TAG, " download params: url:" + pdfAudioUrl);
    }

    /**
     * Plays the resolved URL through the RTC only when the state is 3 and a URL is set, and
     * returns false otherwise.
     */
    public boolean tryPlayPdfAudio(int duration) {
        if (pdfAudioDownloadState != 3 || TextUtils.isEmpty(pdfAudioUrl)) {
            return false;
        }
        playPdfAudio(pdfAudioUrl);
        return true;
    }

    /**
     * The local media player is destroyed only for ready audio outside server-record mode. The
     * play flag, the reset to state 0 and the RTC stop (which calls l back) happen on every call.
     */
    public void tryStopPdfAudio(OnGeneralListener l) {
        if (pdfAudioDownloadState == 3) {
            if (!DoubleRecordConfig.isServerRecord(mContext)) {
                MediaPlayerUtil.getMediaPlayer().destoryMediaPlayer();
            }
        }
        setIsPlay(false);
        pdfAudioDownloadState = 0;
        mIRTC.stopAudio(l);
    }

    /**
     * Re-arms the side flag that each OCR callback clears, so the next frame is fed again; it does
     * nothing once the round has ended.
     */
    public void againStartIdcard() {
        if (!isDetectIdCardFinsh) {
            if (isIdCardBack) {
                isDetectIdCardBack = true;
            } else {
                isDetectIdCard = true;
            }
        }
    }

    /**
     * True once the count exceeds the limit: with RE_ID_CARD_FAIL_NUM 6, from the 7th counted
     * failure on.
     */
    public boolean isIdcardTimeout() {
        return mDetectFailNum > RE_ID_CARD_FAIL_NUM;
    }

    /**
     * 停止 OCR识别
     *
     * @param isFailFinish
     */
    private void detectResult(boolean isFailFinish) {
        // The one-argument form always reports a failure to the view; its argument only decides
        // whether the round also ends.
        detectResult(false, false, isFailFinish);
    }

    /**
     * Ends or reports one ID-card round. mIsOCRUpload is cleared first, which lets
     * startDetectIdCard feed frames again. With isFailFinish, the round is marked finished and OCR
     * stops, so later frames are ignored until idcardDetect. The view is told on a new thread
     * after mIdCardDelayMillis + 100 ms, which is 1600 ms by default.
     */
    private void detectResult(final boolean isSucc, final boolean isBackResult, final boolean isFailFinish) {//识别结束,正面/反面 成功/失败都结束
        VoiceTextManager.getInstance().mIsOCRUpload = false;
        if (isFailFinish) {
            startDetectIdCard = false;
            isDetectIdCardFinsh = true;
            if (mDetectIdCard != null) {
                mDetectIdCard.stop();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(mIdCardDelayMillis + 100);
                    if (isSucc) {
                        setIsPlay(false);
                        mRecordView.idcardDetectSuccess(isBackResult);
                    } else {
                        mRecordView.idcardDetectFail(isFailFinish, getOcrFailMessage());
                        mRecordView.runScheduledService(CLOSE_MASK_VIEW, 0, "", 0, 0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Null unless the current component has configured ID-card detail; the text is passed to
     * idcardDetectFail.
     */
    String getOcrFailMessage() {
        if (mComponent == null || mComponent.periodData == null || mComponent.periodData.certNodeDetail == null)
            return null;
        return mComponent.periodData.certNodeDetail.failMessage;
    }

    /**
     * Turns the frame to match the screen: a wide frame on a portrait screen is rotated 270
     * degrees, a tall frame on a landscape screen 90 degrees. width and height are not used, and
     * square or already matching frames come back unchanged.
     */
    public Bitmap zoomImg(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() > bitmap.getHeight() && mRecordView.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            bitmap = MsBitmapUtils.rotateImage(bitmap, 270);
        } else if (bitmap.getWidth() < bitmap.getHeight() && mRecordView.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            bitmap = MsBitmapUtils.rotateImage(bitmap, 90);
        }
        return bitmap;
    }

    /**
     * Per-frame work on a pool thread. Exceptions are caught and logged, so one bad frame doesn't
     * stop later ones.
     */
    private void runAI(Bitmap arfgBitmap, int width, int height) {
        try {
            MsLog.d(TAG, "getBitmap...runAI..." + width + "x" + height);
            Bitmap bitmap = null;
            // For an ID-card round, a mutable ARGB_8888 copy is kept in mIdcardBitmap as a
            // fallback attachment, and its RGBA bytes go to local OCR.
            if (isIdcard()) {
                bitmap = zoomImg(arfgBitmap, width, height);
                if (bitmap == null) {
                    return;
                }
                Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                mIdcardBitmap = mutableBitmap;

                byte[] bytes = ImageUtils.getPixelsRAGE(mutableBitmap);
                startDetectIdCard(mutableBitmap.getWidth(), mutableBitmap.getHeight(), bytes);
            }

            // One feature extraction serves both global checks; the rotated frame is reused if the
            // ID-card branch already made it.
            if (isGloableAI() && !isAlgorithmRunning && mFaceHelper != null) {
                if (bitmap == null) {
                    bitmap = zoomImg(arfgBitmap, width, height);
                }
                if (bitmap == null || mFaceHelper == null) {
                    return;
                }
                MsLog.d(TAG, "getBitmap...runAI...getAllFaceFeaturesAndPos start:" + isAlgorithmRunning + "," + isDetectOtherFaceMatching + "," + isFaceDetect + "," + isAntiCheatMatching);
                // The flag is raised only around extraction; other pool threads skip global work
                // for their frame instead of waiting.
                isAlgorithmRunning = true;

                ArrayList<Pair<float[], Rect>> allFaceFeatures = mFaceHelper.getAllFaceFeaturesAndPos(bitmap, 4);
                isAlgorithmRunning = false;
                MsLog.d(TAG, "getBitmap...runAI...getAllFaceFeaturesAndPos end:" + mIsEnableGlobalAI);
                // No features means neither check runs for this frame, and their flags stay armed
                // for the next one.
                if (allFaceFeatures == null || (!mIsEnableGlobalAI && mFaceHelper == null)) {
                    return;
                }
                // Each flag is cleared before its check, so that check waits for the next timer
                // tick. Face-in-frame runs first, and a failure there clears the compare flag for
                // this same frame.
                if (isFaceDetect || isTestFaceDetect) {
                    isFaceDetect = false;
                    deteFaceInside(bitmap, allFaceFeatures);
                }
                if (isDetectOtherFaceMatching) {
                    isDetectOtherFaceMatching = false;
                    deteFace(bitmap, allFaceFeatures);
                }
                if (allFaceFeatures != null) {
                    allFaceFeatures.clear();
                }
            }
        } catch (Exception e) {
            MsLog.e(TAG, "runAI exception:" + e.getMessage());
        }
    }

    /**
     * Front-side check in three stages: the card's face against the reference features, the card
     * number against mIdCardNumber, then the angle check. The first stage to fail calls stopIdCard
     * with its message. With isPoc only the angle check runs. A first local failure is not
     * counted; stopIdCard sends that frame to server OCR instead.
     */
    private void compareIdCardNumberAndFace(String label, String name, Bitmap bitmap) {//目前代表：正面 成功
        mIsCompareIdCardFaceSuccess = false;
        Pair<float[], Rect> faceFeaturesAndPos;

        if (isPoc) {
            faceFeaturesAndPos = null;
        } else {
            faceFeaturesAndPos = mFaceHelper.getMaxFaceFeaturesAndPos(bitmap, true);
        }

        // Without POC, no face on the card fails at once; a missing reference (mFaceFloats null)
        // fails with its own message before any comparison.
        if (faceFeaturesAndPos == null && !isPoc) {
            stopIdCard(false, label + "人像与认证信息不符");
        } else if (mFaceFloats == null) {
            stopIdCard(false, "缺少认证信息");
        } else {
            if (isPoc) {
                mIsCompareIdCardFaceSuccess = true;
            } else {
                mIsCompareIdCardFaceSuccess = mFaceHelper.compareFace(faceFeaturesAndPos.component1(), mFaceFloats, mSimilarity, bitmap, mFaceFileId);
            }
            if (!mIsCompareIdCardFaceSuccess) {
                stopIdCard(false, label + "人像与认证信息不符");
            }
        }
        if (mIsCompareIdCardFaceSuccess || isPoc) {
            // A plain equals check against the number from setUserInfo; any difference in the
            // text, letter case included, fails.
            if (!mIdCardNumber.equals(name) && !isPoc) {
                stopIdCard(false, label + "号码与认证信息不符");
            } else {
                // Side code for the angle check: "0" for the back and "1" for the front, the same
                // convention requestOCR uses for data[side].
                String side = isIdCardBack ? "0" : "1";
                boolean isRightAngle = IdCardUtil.idCardFangFanPai(mContext, bitmap, side);
                if (isRightAngle) {
                    mIsCompareIdCardNumSuccess = true;
                    MsLog.d(TAG, "ocrDetStatusChange:身份证号比对成功");
                    if (mProcessInfo != null) {
                        mProcessInfo.setFailTimes(1);
                        mProcessInfo.setUploadTimes(1);
                        mProcessInfo.setResult(1);
                    }
                    // Success marks the step passed, ends the round, and shows the green
                    // confirmation through stopIdCard.
                    detectResult(true, false, true);
                    stopIdCard(true, label + "人像面" + "识别成功");
                    return;
                } else {
                    stopIdCard(false, label + IdCardUtil.ErrorTip);
                }
            }
        }
        // Reached only after a failure. Past the limit the round ends as failed; while the round
        // is still open it returns and waits for the next re-armed frame; if the round has ended,
        // the mask is closed.
        MsLog.d(TAG, "ocrDetStatusChange:" + mProcessInfo.getFailReason());
        if (mDetectFailNum > RE_ID_CARD_FAIL_NUM) {
            detectResult(true);
        } else if (!isDetectIdCardFinsh) {
            return;
        } else {
            mRecordView.runScheduledService(CLOSE_MASK_VIEW, 0, "", 0, 0);
        }
    }

    /**
     * Frames are dropped while a manual upload is pending, after the round has ended, or while
     * stopIdCard's server OCR attempt is in flight (isLocalCardResult false).
     */
    private void startDetectIdCard(int w, int h, byte[] bytes) {//正面检测
        if (VoiceTextManager.getInstance().mIsOCRUpload || isDetectIdCardFinsh || !isLocalCardResult) {
            return;
        }
        // The second argument is true for the front side; the session flag becomes true after the
        // first frame, so the following frames continue the same session.
        mDetectIdCard.begin(startDetectIdCard, !isIdCardBack, mDetectIdCardDelay,
                w, h, bytes, mIdcardTimeout);
        startDetectIdCard = true;
    }


    /**
     * Passes only when the helper reports the faces inside the full-frame rectangle and the face
     * count equals mFaceNum. Example: with mFaceNum 1, two faces inside still fail, and with
     * default tips noFaceDetect shows the too-many-people prompt.
     */
    private void deteFaceInside(Bitmap bitmap, ArrayList<Pair<float[], Rect>> faceFeaturesAndPos) {//判断检测人脸
        if (mFaceHelper == null) {
            return;
        }
        // With global AI switched off between arming and running, the check just hides the prompt
        // and logs nothing.
        if (!mIsEnableGlobalAI) {
            setFaceInsideView(CLOSE_DETECT_FACE_VIEW);
            return;
        }
        try {
            mGlobalFixTime = Tools.getDateTime();

            // The attachment list is built before the check, so the success and failure logs carry
            // the same frame.
            List<AiLogRes> attachments = getAiLogRes(bitmap, "", false);
            int faceCount = 0;
            if (faceFeaturesAndPos != null && faceFeaturesAndPos.size() > 0) {
                int bitmapHeight = bitmap.getHeight();
                int bitmapWidth = bitmap.getWidth();
                int bitmapWidth2 = bitmap.getWidth() / 2;
                int bitmapWidth3 = bitmapHeight / 2;
                Rect showinview = new Rect();

                showinview.left = 0;
                showinview.top = 0;
                showinview.right = bitmapWidth;
                showinview.bottom = bitmapHeight;

                mFixTime = Tools.getDateTime();
                faceCount = faceFeaturesAndPos.size();
                DeteFaceInsideResult result = mFaceHelper.checkDeteFaceInside(showinview, faceFeaturesAndPos);

                if (result != null && result.isInside()) {
                    if (faceCount == mFaceNum) {
                        // On a pass the consecutive success count is logged as both failTimes and
                        // uploadTimes.
                        addGlobalLog(attachments, mFaceDetectCode, 1, "", mFaceDetectionSuccNum, mFaceDetectionSuccNum);
                        faceInsideSuccess();
                        return;
                    }
                }
                //--人脸不在框
            }
            noFaceDetect(attachments, faceCount);
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "deteFaceInside 异常:" + e.getMessage());
        }
    }

    /**
     * Clears the consecutive failures, hides the prompt, and resumes the flow if a face-in-frame
     * voice prompt had paused it.
     */
    private void faceInsideSuccess() {
        mFaceDetectionFailNum2 = 0;
        mFaceDetectionSuccNum++;
        setFaceInsideView(CLOSE_DETECT_FACE_VIEW);
        if (mFaceFramePrompt) {
            mFaceFramePrompt = false;
            mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
        }
    }

    /**
     * Shorthand for the two-argument form with a face count of 0, so the too-many-faces message is
     * never chosen from here.
     */
    private synchronized void setFaceInsideView(int control) {
        Log.e("人脸在框测试", "设置值---" + control);
        setFaceInsideView(control, 0);
    }

    //人脸在框提示View，0 为显示
    private synchronized void setFaceInsideView(int contr, int faceCount) {
        // contr 0 means show and anything else means hide; with global AI off, a show request
        // hides instead. With default tips, the message depends on whether more than mFaceNum
        // faces were seen. With configured tips, text is shown only for failure counts that have
        // some, and otherwise the view is left as it is.
        if (contr == 0 && mIsEnableGlobalAI) {
            if (VoiceTextManager.getInstance().ismFaceInsideIsDefault()) {
                if (faceCount > mFaceNum) {
                    mRecordView.runScheduledService(SHOW_DETECT_FACE_VIEW,
                            Color.RED, "超出同框人数，注意周边环境", 0, 0);
                } else {
                    mRecordView.runScheduledService(SHOW_DETECT_FACE_VIEW,
                            Color.RED, "请保持人脸在框内", 0, 0);
                }
            } else {
                if (VoiceTextManager.getInstance().isFaceInsideExitTips(mFaceDetectionFailNum2)) {
                    String faceInsideTips = VoiceTextManager.getInstance().getFaceInsideTips(mFaceDetectionFailNum2);
                    Log.e(TAG, "第" + mFaceDetectionFailNum2 + "次人脸在框失败的文本提示:" + faceInsideTips);
                    mRecordView.runScheduledService(SHOW_DETECT_FACE_VIEW,
                            Color.RED, faceInsideTips, 0, 0);
                }
            }
        } else {
            mRecordView.runScheduledService(CLOSE_DETECT_FACE_VIEW, 0, "", 0, 0);
        }
    }

    /**
     * Counts one in-frame failure and clears the compare flag, so this frame is not compared. Past
     * mMaxFaceInsideErrorNum consecutive failures, both global timers are cancelled for good and
     * the session fails with BUSINESS_FAILD, using the configured message or a fixed one.
     */
    private void noFaceDetect(List<AiLogRes> attachments, int faceCount) {
        mFaceDetectionSuccNum = 0;
        isDetectOtherFaceMatching = false;
        mFaceDetectionFailNum++;
        mFaceDetectionFailNum2++;

        if (mFaceDetectionFailNum2 > mMaxFaceInsideErrorNum) {
            mFaceDetectionFailNum2 = 0;
            if (mFaceInsideTimer != null) {
                mFaceInsideTimer.purge();
                mFaceInsideTimer.cancel();
            }
            if (mOtherFaceTimer != null) {
                mOtherFaceTimer.purge();
                mOtherFaceTimer.cancel();
            }

            String failMessage = VoiceTextManager.getInstance().getFaceInsideFailPrompt();
            if (TextUtils.isEmpty(failMessage)) {
                failMessage = "多次检测到您的人脸不在屏幕内";
            }
            logFailCause("在场人员检测未通过");
            mRecordView.runScheduledService(BUSINESS_FAILD, 0, failMessage, 0, 0);
        } else {
            // Below the limit the prompt is shown. If a voice prompt is configured for this
            // failure count, the flow pauses with its data; if not, a flow paused by an earlier
            // prompt is resumed.
            setFaceInsideView(0, faceCount);
            if (!TextUtils.isEmpty(VoiceTextManager.getInstance().getFaceInsideTipsPath(mFaceDetectionFailNum2))) {
                mFaceFramePrompt = true;
                mRecordView.blockingUpProgress(STOP_CURRENT_PROCESS,
                        VoiceTextManager.getInstance().getFaceInsideData(mFaceDetectionFailNum2));
            } else if (mFaceFramePrompt) {
                mFaceFramePrompt = false;
                mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
            }
            // The failures since the last log are sent and the count reset, so each log normally
            // reports 1.
            addGlobalLog(attachments, mFaceDetectCode, 2, "人脸在框检测失败", mFaceDetectionFailNum, mFaceDetectionFailNum);
            mFaceDetectionFailNum = 0;
        }
    }

    /**
     * With comparison not configured, the view gets a pass. When faces are found, every face's
     * features are collected for detectOtherFaceMatching. With no face, and face-in-frame
     * configured, nothing is logged here and only the success count resets.
     */
    private void deteFace(Bitmap bitmap, ArrayList<Pair<float[], Rect>> faceFeatures_lastBitmap) {//判断人证
        if (mFaceHelper == null) {
            return;
        }
        if (!mIsFaceCompare) {
            mRecordView.faceCompareResult(true, "");
            return;
        }
        try {
            pairsLen = faceFeatures_lastBitmap.size();
            mGlobalFixTime = Tools.getDateTime();
            if (faceFeatures_lastBitmap != null && pairsLen > 0) {
                mFloats.clear();
                int len = pairsLen;
                for (int i = 0; i < len && pairsLen != 0; i++) {
                    mFloats.add(faceFeatures_lastBitmap.get(i).component1());
                }
                detectOtherFaceMatching(bitmap, mFloats);
            } else {
                if (mIsDeteFace) {
                    mFaceDeletectSuccNum = 0;
                    return;
                }
                // With no face and no face-in-frame check, this check shows the prompt, logs a
                // failure and counts toward the compare limit itself; past that limit both timers
                // stop and the session fails.
                setFaceInsideView(0, 0);
                List<AiLogRes> attachments = getAiLogRes(bitmap, mFaceBitmap, true);
                addGlobalLog(attachments, mFaceCompareCode, 2, "未检测到人脸", mOtherFaceMatchingFailNum, mOtherFaceMatchingFailNum);
                mOtherFaceMatchingFailNum2++;
                MsLog.e(TAG, "detectOtherFaceMatching 人脸比对——————————————————————————" + mOtherFaceMatchingFailNum2 + "," + mMaxFaceCompareErrorNum);
                if (mOtherFaceMatchingFailNum2 > mMaxFaceCompareErrorNum) {
                    mOtherFaceMatchingFailNum2 = 0;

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
        } catch (Exception e) {
            mFaceDeletectSuccNum = 0;
            MsLog.e(TAG, "deteFace:" + e.getMessage());
        }
    }

    /**
     * Decodes the reference photo on a new thread, uploads it for a file id, then extracts its
     * features into mFaceFloats. An empty path does nothing; a file that can't be decoded leaves
     * mFaceFloats unchanged.
     */
    public void setFaceMatching(final String faceBitmap) { //原始照片验证人像
        if (!TextUtils.isEmpty(faceBitmap)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mFaceBitmap = BitmapFactory.decodeFile(faceBitmap);
                        if (null != mFaceBitmap) {
                            uploadFaceCompare(faceBitmap);
                            mFaceFloats = mFaceHelper.getAllFaceFeatures(mFaceBitmap, 4);
                        }
                    } catch (Exception e) {
                        MsLog.e(TAG, "转换入参底图失败，" + e.getMessage());
                        e.printStackTrace();
                    }

                }
            }).start();
        }
    }

    /**
     * Stores data.fileId only for a parsed 200 response; any other outcome leaves mFaceFileId as
     * it was.
     */
    private void uploadFaceCompare(String filePath) {
        HashMap<String, File> filePaths = new HashMap<>();
        File file = new File(filePath);
        filePaths.put("file", file);
        ApiManager.upload(mContext, filePaths, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optInt("code") == 200) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            mFaceFileId = dataObject.optString("fileId");
                        }
                    } catch (JSONException e) {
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

    /**
     * Builds a log's attachment list with the frame first. With isNeedFaceFile, the frame is
     * marked source type 2 and a second entry with type 1 points at the reference photo by file
     * id. This overload ignores faceBitmap and uses mFaceFileId.
     */
    private synchronized List<AiLogRes> getAiLogRes(Bitmap bitmap, Bitmap faceBitmap, boolean isNeedFaceFile) {
        List<AiLogRes> attachments = new ArrayList<>();
        AiLogRes aiLogRes = new AiLogRes();
        aiLogRes.bitmap = bitmap;
        attachments.add(aiLogRes);
        if (isNeedFaceFile) {
            aiLogRes.sourceType = 2;
            aiLogRes.suffix = ".jpeg";
            AiLogRes faceLogRes = new AiLogRes();
            faceLogRes.fileId = mFaceFileId;
            faceLogRes.suffix = ".jpeg";
            faceLogRes.sourceType = 1;
            attachments.add(faceLogRes);
        }
        return attachments;
    }

    /**
     * Same layout as the Bitmap overload, but the second entry uses the given file id, such as the
     * user's stored card file for ID-card logs.
     */
    private synchronized List<AiLogRes> getAiLogRes(Bitmap bitmap, String fileId, boolean isNeedFaceFile) {
        List<AiLogRes> attachments = new ArrayList<>();
        AiLogRes aiLogRes = new AiLogRes();
        aiLogRes.bitmap = bitmap;
        attachments.add(aiLogRes);
        if (isNeedFaceFile) {
            aiLogRes.sourceType = 2;
            aiLogRes.suffix = ".jpeg";
            AiLogRes faceLogRes = new AiLogRes();
            faceLogRes.fileId = fileId;
            faceLogRes.suffix = ".jpeg";
            faceLogRes.sourceType = 1;
            attachments.add(faceLogRes);
        }
        return attachments;
    }


    //人脸比对
    private void detectOtherFaceMatching(Bitmap bitmap, ArrayList<float[]> floatsList) {
        // Compares only the first extracted face with the reference. If there is no reference yet,
        // only the total failure count grows and a failure is logged; the consecutive count used
        // for the limit does not move.
        List<AiLogRes> attachments = getAiLogRes(bitmap, mFaceBitmap, true);

        if (null == mFaceFloats) {
            mFaceDeletectSuccNum = 0;
            int failNum = ++mOtherFaceMatchingFailNum;
            addGlobalLog(attachments, mFaceCompareCode, 2, "入参未检测到人脸", failNum, failNum);
            return;
        }

        boolean isAcquireSucc = mFaceHelper.compareFace(floatsList.get(0), mFaceFloats, mSimilarity, bitmap, mFaceFileId);
        if (!isAcquireSucc) {
            mFaceDeletectSuccNum = 0;
            mOtherFaceMatchingFailNum++;
            // Cycles back to 0 when it reaches the frame's face count: with 2 faces it goes 1,
            // then 2 and back to 0.
            detectErrorNum += 1;
            if (pairsLen == detectErrorNum) {
                detectErrorNum = 0;
            }
            mOtherFaceMatchingFailNum2++;
            MsLog.e(TAG, "detectOtherFaceMatching 人脸比对——————————————————————————" + mOtherFaceMatchingFailNum2 + "," + mMaxFaceCompareErrorNum);
            // Past mMaxFaceCompareErrorNum consecutive failures, both timers are cancelled for
            // good and the session fails; this path returns before the failure log is added.
            if (mOtherFaceMatchingFailNum2 > mMaxFaceCompareErrorNum) {
                mOtherFaceMatchingFailNum2 = 0;
                if (mFaceInsideTimer != null) {
                    mFaceInsideTimer.purge();
                    mFaceInsideTimer.cancel();
                }
                if (mOtherFaceTimer != null) {
                    mOtherFaceTimer.purge();
                    mOtherFaceTimer.cancel();
                }

                String failMessage = VoiceTextManager.getInstance().getFaceCompareFailPrompt();
                if (TextUtils.isEmpty(failMessage)) {
                    failMessage = "多次检测到不是本人操作";
                }
                logFailCause("真实身份检测未通过");
                mRecordView.runScheduledService(BUSINESS_FAILD, 0, failMessage, 0, 0);
                return;
            } else {
                // Below the limit, any configured text for this count goes to the view. A
                // configured voice prompt pauses the flow; otherwise a flow paused by an earlier
                // compare prompt is resumed.
                if (VoiceTextManager.getInstance().isFaceCompareExitTips(mOtherFaceMatchingFailNum2)) {
                    String faceTips = VoiceTextManager.getInstance().getFaceCompareTips(mOtherFaceMatchingFailNum2);
                    Log.e(TAG, "第" + mOtherFaceMatchingFailNum2 + "次人脸比对失败的文本提示:" + faceTips);
                    mRecordView.faceCompareResult(false, faceTips);
                }
                if (!TextUtils.isEmpty(VoiceTextManager.getInstance().getFaceCompareTipsPath(mOtherFaceMatchingFailNum2))) {
                    mFaceFramePrompt_face = true;
                    mRecordView.blockingUpProgress(STOP_CURRENT_PROCESS,
                            VoiceTextManager.getInstance().getFaceCompareData(mOtherFaceMatchingFailNum2));
                } else if (mFaceFramePrompt_face) {
                    mFaceFramePrompt_face = false;
                    setIsPlay(false);
                    mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
                }
            }
            addGlobalLog(attachments, mFaceCompareCode, 2, "人脸比对失败"
                    , mOtherFaceMatchingFailNum, mOtherFaceMatchingFailNum);
        } else {
            // A match resets the consecutive count and tells the view, and it logs the consecutive
            // success count.
            mOtherFaceMatchingFailNum2 = 0;
            mRecordView.faceCompareResult(true, "");
            int succNum = ++mFaceDeletectSuccNum;
            pairsLen = 0;
            detectErrorNum = 0;
            addGlobalLog(attachments, mFaceCompareCode, 1, "", succNum, succNum);
            if (isAntiCheatMatching) {
                // requestGlobalAi reads the frame back from this fixed path, so it must be saved
                // before the request.
                String path = MsFileUtils.getImgFolderName(MsFileUtils.IMG_REMARK_NAME);
                MsBitmapUtils.saveBitmap(bitmap, path);
                requestGlobalAi(mGlobalProcessInfoMap.get("YZ000006"));
            }
            if (mFaceFramePrompt_face) {
                mFaceFramePrompt_face = false;
                setIsPlay(false);
                mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
            }
        }
    }

    /**
     * Makes info the current step and copies its ids for global logs. The fix time is stamped only
     * when info has none, so a re-entered step keeps its first time.
     */
    @Override
    public void setProcessInfo(ProcessInfo info) {
        mAiId = info.getAtomServiceCode();
        mProcessInfo = info;
        mNorder = mProcessInfo.getNorder();
        mNodeBid = mProcessInfo.getNodeBid();
        mCorder = mProcessInfo.getCorder();
        mFixTime = Tools.getDateTime();
        if (TextUtils.isEmpty(info.getFixTime())) {
            mProcessInfo.setFixTime(mFixTime);
        }
    }

    /**
     * Same as setProcessInfo(ProcessInfo) but leaves every fix time alone, for TTS steps.
     */
    public void setTTSProcessInfo(ProcessInfo info) {
        mAiId = info.getAtomServiceCode();
        mProcessInfo = info;
        mNorder = mProcessInfo.getNorder();
        mNodeBid = mProcessInfo.getNodeBid();
        mCorder = mProcessInfo.getCorder();
    }

    /**
     * Starts from a new default ProcessInfo and overlays the component and the node; the process
     * and product ids come from ProcessManager. A null component gives a node-level step with the
     * default code. crepeatC, cid, nid and the process ids must be integer strings, or parseInt
     * throws.
     */
    @Override
    public void setProcessInfo(Node.Component component, Node node) {
        mNode = node;
        mComponent = component;
        if (component != null && component.data != null) {
            mQuesttion = component.periodData.asrNodeDetail.defaultText;
        }
        ProcessInfo processInfo = getProcessInfo();
        if (component != null) {
            processInfo.setAllowFailTimes(Integer.parseInt(component.crepeatC));
            processInfo.setCorder(component.corder);

            if (!TextUtils.isEmpty(component.ctype)) {
                processInfo.setCtype(Integer.parseInt(component.ctype));
            }

            processInfo.setAtomServiceBid(Integer.parseInt(component.cid));
            processInfo.setAtomServiceCode(component.ccode);
            processInfo.setBsAbilityDiscourseBid(component.bsAbilityDiscourseBid + "");
            if (component.periodData != null) {
                if (component.periodData.ttsNodeDetail != null) {
                    processInfo.setContent(component.periodData.ttsNodeDetail.content);
                }
            }
        }
        processInfo.setApplicationChannel(1);
        processInfo.setNodeBid(Integer.parseInt(node.nid));
        processInfo.setNorder(node.norder);

        ProcessNodeV3.ProcessJson processJson = ProcessManager.getInstance().getProcess();
        processInfo.setProcessBid(Integer.parseInt(processJson.processBid));
        processInfo.setProductBid(Integer.parseInt(processJson.pid));


        if (component != null && !TextUtils.isEmpty(component.path)) {
            processInfo.setPath(component.path);
        }
        // TTS steps also carry their text in ttsContent for the log.
        if (component != null && AIUtils.isTTS(component.ccode)) {
            processInfo.ttsContent = component.periodData.ttsNodeDetail.content;
        }
        // Ends by making the built info current, which also takes its ids and fix time.
        setProcessInfo(processInfo);
    }

    /**
     * Each call creates a new default and replaces mProcessInfo with it: allowed failures 3, the
     * fixed default code and bid, and -1 for every id and order. Callers that only need a default
     * still reset the current step.
     */
    public ProcessInfo getProcessInfo() {
        mProcessInfo = new ProcessInfo();
        mProcessInfo.setAllowFailTimes(3);
        mProcessInfo.setAtomServiceBid(1006);
        mProcessInfo.setAtomServiceCode("YZ000007");
        mProcessInfo.setCorder(-1);
        mProcessInfo.setCustomerSerialNumber(mSerialNumber);
        mProcessInfo.setMerchantCode(ChatConfig.getMerchantCode(mContext));
        mProcessInfo.setNodeBid(-1);
        mProcessInfo.setProcessBid(-1);
        mProcessInfo.setProductBid(-1);
        mProcessInfo.setNorder(-1);
        mProcessInfo.setCtype(1);
        return mProcessInfo;
    }

    /**
     * Returns the current step without replacing it, and creates a default only when none exists.
     */
    public ProcessInfo getCurrProcessInfo() {
        if (mProcessInfo != null) {
            return mProcessInfo;
        }
        return getProcessInfo();
    }

    /**
     * Form fields shared by AI requests and logs. A null argument falls back to getProcessInfo,
     * which also replaces mProcessInfo. merchantCode comes from config, and applicationChannel is
     * always "1" whatever the info holds.
     */
    private HashMap<String, String> getBaseOcrParams(ProcessInfo temProcessInfo) {
        String failTimes;
        HashMap<String, String> param = new HashMap<>();
        if (temProcessInfo == null) {
            temProcessInfo = getProcessInfo();
        }
        if (temProcessInfo != null) {
            param.put("allowFailTimes", temProcessInfo.getAllowFailTimes() + "");
            param.put("applicationChannel", "1");
            param.put("atomServiceBid", temProcessInfo.getAtomServiceBid() + "");
            param.put("atomServiceCode", temProcessInfo.getAtomServiceCode());
            failTimes = temProcessInfo.getFailTimes() + "";
            param.put("failTimes", failTimes);
            param.put("customerSerialNumber", temProcessInfo.getCustomerSerialNumber());
            param.put("merchantCode", ChatConfig.getMerchantCode(mContext));
            param.put("nodeBid", temProcessInfo.getNodeBid() + "");
            param.put("processBid", temProcessInfo.getProcessBid() + "");
            param.put("productBid", temProcessInfo.getProductBid() + "");
            param.put("norder", temProcessInfo.getNorder() + "");
            param.put("corder", temProcessInfo.getCorder() + "");
            param.put("ctype", temProcessInfo.getCtype() + "");
            param.put("isGlobal", temProcessInfo.getIsGlobal() + "");
            param.put("standardSource", temProcessInfo.getStandardSource() == null ? "" : temProcessInfo.getStandardSource());
            param.put("bid", temProcessInfo.getBsAbilityDiscourseBid() == null ? "" : temProcessInfo.getBsAbilityDiscourseBid());
        }
        return param;
    }

    public HashMap<String, String> getBaseOcrParams() {
        if (mProcessInfo == null) {
            mProcessInfo = getProcessInfo();
        }
        return getBaseOcrParams(mProcessInfo);
    }

    /**
     * isRelease is set first, so addAILog(null) submits any pending logs whatever their count. The
     * executors are then shut down with shutdownNow and set to null, which ocr, downTTS, downCA
     * and addAILog check for. The cancelled timers cannot be restarted, so this presenter is not
     * reused afterwards.
     */
    public void release() {

        isRelease = true;
        addAILog(null);
        isDetectIdCard = false;
        isDetectIdCardBack = false;
        isDetectBLCard = false;
        isDetectOtherFaceMatching = false;
        isFaceDetect = false;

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
        if (mVideoRunbale != null && mVideoRunbale.bitmap != null && !mVideoRunbale.bitmap.isRecycled()) {
            mVideoRunbale.bitmap.recycle();
            mVideoRunbale.bitmap = null;
        }
        mVideoRunbale = null;
        mIdCardRunable = null;
        if (mDetectIdCard != null) {
            mDetectIdCard.release();
            mDetectIdCard = null;
        }
        if (mFaceHelper != null) {
            mFaceHelper.release();
            mFaceHelper = null;
        }
        if (mFactory != null) {
            mFactory.unInit();
        }
        mFactory = null;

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
        setIsPlay(false);
    }


    /**
     * Reusable frame task. It holds only the frame last set, and release recycles that bitmap.
     */
    private class VideoRunale implements Runnable {

        private Bitmap bitmap;
        private int width;
        private int height;

        VideoRunale() {

        }

        /**
         * Replaces the frame for the next run; an earlier submission that has not started yet will
         * also see this frame.
         */
        public void setBitmap(Bitmap bitmap, int w, int h) {
            this.bitmap = bitmap;
            width = w;
            height = h;
        }

        @Override
        public void run() {
            runAI(bitmap, width, height);
        }
    }

    /**
     * Shows the red card mask with its prompt, passing 1 as the view's mode argument.
     */
    private void startIdCard() {
        mRecordView.runScheduledService(SHOW_MASK_VIEW, Color.RED, "请保持身份证在框内", 1, 0);
    }


    //请保持身份证在框内/未识别到身份证信息
    private void stopIdCard(final boolean isSuccess, final String result) {

        // 本地识别失败时先上传图片走接口识别一次
        if (!isSuccess && isLocalCardResult && !VoiceTextManager.getInstance().mIsOCRUpload) {
            // Reports the end of one ID-card attempt. The first local failure is not counted: the
            // saved frame goes to server OCR through uploadCard, and isLocalCardResult is cleared,
            // which also stops new frames until that answer comes back through
            // ocrDetectionCallBack.
            String path = MsFileUtils.getImgFolderName(MsFileUtils.IMG_CARD_OCR_NAME);
            isLocalCardResult = false;
            uploadCard(path);
            return;
        }

        // Every other call counts one attempt, sets the step's result and reason, and re-enables
        // local results.
        isLocalCardResult = true;
        mDetectFailNum++;
        if (mProcessInfo != null) {
            if (!isSuccess) {
                mProcessInfo.setResult(2);
                mProcessInfo.setFailReason(result);
            } else {
                mProcessInfo.setResult(1);
                mProcessInfo.setFailReason("");
            }
        }
        // The log and the view updates run on a new thread, so the green mask's 1.5 s pause
        // doesn't hold up the OCR callback thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addAILog();
                if (isSuccess) {
                    mRecordView.runScheduledService(SHOW_MASK_VIEW, Color.GREEN, result,
                            2, 0);
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mRecordView.runScheduledService(CLOSE_MASK_VIEW, 0, "", 0, 0);
                } else if (mDetectFailNum <= RE_ID_CARD_FAIL_NUM) {
                    // If the round has already ended, the mask is closed and OCR stopped instead
                    // of showing a retry prompt.
                    if (isDetectIdCardFinsh) {
                        mRecordView.runScheduledService(CLOSE_MASK_VIEW, 0, "",
                                0, 0);
                        if (mDetectIdCard != null) {
                            mDetectIdCard.stop();
                        }
                        return;
                    }
                    // While mIsOCRUpload is set, only the side's configured toast is shown.
                    if (VoiceTextManager.getInstance().mIsOCRUpload) {
                        if (isIdCardBack) {
                            Tools.showToast(mContext, VoiceTextManager.getInstance().getIdcardBackUpload(), Toast.LENGTH_SHORT);
                        } else {
                            Tools.showToast(mContext, VoiceTextManager.getInstance().getIdcardFrontUpload(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        String validTips = null;
                        String voiceTips = null;
                        if (isIdCardBack) {
                            // When configured for this failure count, mIsOCRUpload is set and mask
                            // mode 7 is shown; that also stops frames in startDetectIdCard until
                            // detectResult clears it.
                            if (!VoiceTextManager.getInstance().ismIdcardBackIsDefault()
                                    && VoiceTextManager.getInstance().isIdcardBackUpload(mDetectFailNum, RE_ID_CARD_FAIL_NUM)) {
                                VoiceTextManager.getInstance().mIsOCRUpload = true;
                                mRecordView.runScheduledService(SHOW_MASK_VIEW, Color.WHITE, "", 7, 0);
                                return;
                            }
                            if (!VoiceTextManager.getInstance().ismIdcardBackIsDefault()
                                    && VoiceTextManager.getInstance().isIdcardBackExitTips(mDetectFailNum)) {
                                validTips = VoiceTextManager.getInstance().getIdcardBackTips(mDetectFailNum);
                                VoiceTextData ttd = VoiceTextManager.getInstance().getIdcardBackData(mDetectFailNum);
                                if (ttd != null) {
                                    voiceTips = ttd.getVoiceContent();
                                }
                            }
                        } else {
                            if (!VoiceTextManager.getInstance().ismIdcardFrontIsDefault()
                                    && VoiceTextManager.getInstance().isIdcardFrontUpload(mDetectFailNum, RE_ID_CARD_FAIL_NUM)) {
                                VoiceTextManager.getInstance().mIsOCRUpload = true;
                                mRecordView.runScheduledService(SHOW_MASK_VIEW, Color.WHITE, "", 7, 0);
                                return;
                            }
                            if (!VoiceTextManager.getInstance().ismIdcardFrontIsDefault()
                                    && VoiceTextManager.getInstance().isIdcardFrontExitTips(mDetectFailNum)) {
                                validTips = VoiceTextManager.getInstance().getIdcardFrontTips(mDetectFailNum);
                                VoiceTextData ttd = VoiceTextManager.getInstance().getIdcardFrontData(mDetectFailNum);
                                if (ttd != null) {
                                    voiceTips = ttd.getVoiceContent();
                                }
                            }
                        }
                        // Configured tip text takes the place of the result message, and
                        // configured voice content is appended after "##".
                        if (TextUtils.isEmpty(validTips)) {
                            validTips = result;
                        }
                        boolean istimeout = false;
                        // A timeout is recognised by its exact message text, so the wording must
                        // match the one ocrDetectionCallBack passes.
                        if ("识别超时，未检测到证件".equals(result)) {
                            istimeout = true;
                        }
                        MsLog.d(TAG, "OCR 失败提示：" + validTips + ",语音路径：" + voiceTips);
                        // Mode 3 or 4 shows text only, for a timeout or another failure; mode 5 or
                        // 6 is the same pair with voice content appended.
                        if (TextUtils.isEmpty(voiceTips)) {
                            mRecordView.runScheduledService(SHOW_MASK_VIEW, Color.RED, validTips, istimeout ? 3 : 4, 0);
                        } else {
                            mRecordView.runScheduledService(SHOW_MASK_VIEW, Color.RED, validTips + "##" + voiceTips,
                                    istimeout ? 5 : 6, 0);
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Each of these three sets the shared OCRRunnable's action and submits it; after release they
     * do nothing.
     */
    public void ocr() {
        if (mOCRService != null && mOCRRunnable != null) {
            mOCRRunnable.setWhat(OCR_REQUEST);
            mOCRService.execute(mOCRRunnable);
        }
    }

    public void downTTS() {
        if (mOCRService != null && mOCRRunnable != null) {
            mOCRRunnable.setWhat(TTS_REQUEST);
            mOCRService.execute(mOCRRunnable);
        }
    }

    public void downCA(int type) {
        if (mOCRService != null && mOCRRunnable != null) {
            mDownType = type;
            mOCRRunnable.setWhat(OCR_DOWNLOAD);
            mOCRService.execute(mOCRRunnable);
        }
    }

    /**
     * Restarts the fix time of the current step; OCRRunnable calls it before every action.
     */
    private void resetFixTime() {
        if (mProcessInfo != null) {
            mFixTime = Tools.getDateTime();
            mProcessInfo.setFixTime(mFixTime);
        }
    }

    /**
     * 风险转述
     */
    public void requestRiskTranscription(CharSequence tag, int type, Bitmap bitmap) {
        // The result code goes to the view as the fourth argument of RISK_FACSIMILE_SINGLE_RESULT,
        // with the error text as the message.
        new RiskFacsimileModel(mContext, assembleBaseParams())
                .requestRiskTranscription(type, bitmap, new RiskFacsimileModel.RiskTranscriptionResultCallback() {
            @Override
            public void onResultCallback(int resultCode, String errMsg) {
                mRecordView.runScheduledService(RISK_FACSIMILE_SINGLE_RESULT, 0, errMsg, resultCode, 0);
            }
        });
    }

    /**
     * 风险合成单份pdf
     * @param roleNum 签署设备
     * @param licenceNum 授权书号
     */
    public void requestRiskCommit(String roleNum, String licenceNum) {
        // setUserInfo must have given a non-null user. A missing phone is sent as a fixed number,
        // and the authorization time is the current time formatted yyyyMMddHHmmss.
        Map<String, String> params = new HashMap<>();
        params.put("data[name]", mUserinfo.getName());
        params.put("data[phone]", TextUtils.isEmpty(mUserinfo.getPhone()) ? "18888888888" : mUserinfo.getPhone());
        params.put("data[idCard]", mUserinfo.getIdCard());
        params.put("data[customerLocation]", DeviceUtils.getIpAddress());
        params.put("data[customerAuthorizationTime]", DateFormatUtils.long2Str(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        params.put("data[contractNumber]", licenceNum);
        params.put("data[roleNum]", roleNum);
        params.put("data[forceReset]", "1");
        new RiskFacsimileModel(mContext, assembleBaseParams())
                .requestRiskCommit(params, new RiskFacsimileModel.RiskCommitResultCallback() {
            @Override
            public void onResultCallback(int resultCode, Object obj) {
                String filePath = "";
                // Only a non-zero result code carries the merged file path to the view; a zero
                // code sends an empty path.
                if (resultCode != 0) {
                    filePath = (String) obj;
                }
                mRecordView.runScheduledService(RISK_FACSIMILE_MERGE_RESULT, 0, filePath, resultCode, 0);
            }
        });
    }

    /**
     * Fills a missing serial number (or "-1") on the current step, then adds device, start, fix
     * and fix-end times. getBaseOcrParams creates mProcessInfo if needed, so the fix time read
     * below has an owner.
     */
    private Map<String, String> assembleBaseParams() {
        if (mProcessInfo != null && TextUtils.isEmpty(mProcessInfo.getCustomerSerialNumber())) {
            if (TextUtils.isEmpty(mSerialNumber)) {
                mProcessInfo.setCustomerSerialNumber("-1");
            } else {
                mProcessInfo.setCustomerSerialNumber(mSerialNumber);
            }
        }
        HashMap<String, String> params = getBaseOcrParams();
        params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        params.put("startTime", mStartRecordTime);
        params.put("fixTime", mProcessInfo.getFixTime());
        params.put("fixEndTime", Tools.getDateTime());
        return params;
    }



    /**
     * 当前组件是否为用户电子签名
     */
    private boolean currIsSign() {
        // False when no component is current; OCRRunnable uses it to let signature steps run while
        // stopped.
        if (mComponent != null) {
            return AIUtils.isCAUserSignatureCode(mComponent.ccode);
        }
        return false;
    }

    /**
     * Anti-cheat request using the frame detectOtherFaceMatching just saved; if the file is
     * missing, REMARK_CODE_ERROE is reported and nothing is sent. The global entry gets a new fix
     * time, a filled serial number and the current step's ids.
     */
    private void requestGlobalAi(ProcessInfo temProcessInfo) {
        File file = new File(MsFileUtils.getImgFolderName(MsFileUtils.IMG_REMARK_NAME));
        if (!file.exists()) {
            mRecordView.runScheduledService(REMARK_CODE_ERROE, 0, "未检测到相关图片", 0, 0);
            return;
        }

        if (temProcessInfo != null) {
            temProcessInfo.setFixTime(Tools.getDateTime());
            if (TextUtils.isEmpty(temProcessInfo.getCustomerSerialNumber())) {
                if (TextUtils.isEmpty(mSerialNumber)) {
                    temProcessInfo.setCustomerSerialNumber("-1");
                } else {
                    temProcessInfo.setCustomerSerialNumber(mSerialNumber);
                }
            }
        }
        temProcessInfo.setIsGlobal(true);
        temProcessInfo.setCorder(mCorder);
        temProcessInfo.setNorder(mNorder);
        temProcessInfo.setNodeBid(mNodeBid);
        HashMap<String, String> params = getBaseOcrParams(temProcessInfo);
        HashMap<String, File> filePaths = new HashMap<>();
        params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        filePaths.put("data[file]", file);
        params.put("startTime", mStartRecordTime);
        params.put("fixTime", temProcessInfo.getFixTime());
        ApiManager.ocr(mContext, params, filePaths, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Outer code 200 with data.code 0 passes and resets the failure count; a
                        // non-zero data.code is a remark failure with tips. Any other code, a
                        // parse error or a network failure counts without tips, and an empty body
                        // does nothing.
                        if (jsonObject.optInt("code") == 200) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            int code = data.optInt("code");
                            if (code == 0) {
                                mRemarkFailNum = 0;
                                mRecordView.faceRemarkResult(true, null);

                                if (mFaceRemarkPrompt_face) {
                                    mFaceRemarkPrompt_face = false;
                                    mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
                                }
                            } else {
                                requestGlobalAiFail(true);
                            }
                        } else {
                            requestGlobalAiFail(false);
                        }
                    } catch (Exception e) {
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

    /**
     * The count is increased before the comparison: with a limit of 2, the third failure ends the
     * session with API_ERROR_END and resets the count.
     */
    public void requestGlobalAiFail(boolean isRemark) {
        if (++mRemarkFailNum > mMaxRemarkFailNum) {
            MsLog.e(TAG, "remark error Over limit " + mRemarkFailNum);
            mRemarkFailNum = 0;
            String failMessage = VoiceTextManager.getInstance().getFaceRemarkFailPrompt();
            if (TextUtils.isEmpty(failMessage)) {
                failMessage = "多次检测到非真人操作";
            }
            mRecordView.runScheduledService(API_ERROR_END, 0, failMessage, 0, 0);
        } else if (isRemark) {
            if (VoiceTextManager.getInstance().isFaceRemarkExitTips(mRemarkFailNum)) {
                String remarkTips = VoiceTextManager.getInstance().getFaceRemarkTips(mRemarkFailNum);
                Log.e(TAG, "第" + mRemarkFailNum + "次人脸翻拍的文本提示:" + remarkTips);
                if (TextUtils.isEmpty(remarkTips)) {
                    remarkTips = "检测当前非真人操作";
                }
                mRecordView.faceRemarkResult(false, remarkTips);
            }
            if (!TextUtils.isEmpty(VoiceTextManager.getInstance().getFaceRemarkTipsPath(mRemarkFailNum))) {
                mFaceRemarkPrompt_face = true;
                mRecordView.blockingUpProgress(STOP_CURRENT_PROCESS,
                        VoiceTextManager.getInstance().getFaceRemarkData(mRemarkFailNum));
            } else if (mFaceRemarkPrompt_face) {
                mFaceRemarkPrompt_face = false;
                setIsPlay(false);
                mRecordView.blockingUpProgress(RESTART_CURRENT_PROCESS, null);
            }
        }
    }

    /**
     * Speaks the given text through the RTC TTS path, with no separate screen text.
     */
    public void playTips(String tupian, int executeType) {
        playFailTTS(tupian);
    }

    public void playFailTTS(final String msg) {
        playTTS(msg, null);
    }

    /**
     * Keeps the presenter's flag and MediaPlayerUtil's flag the same.
     */
    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
        MediaPlayerUtil.getMediaPlayer().setIsPlay(isPlay);
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isPauseOrResumeing() {
        return isPauseOrResumeing;
    }

    /**
     * isPause and isPlay change only after the RTC confirms; on error only the pending flag clears
     * and a toast is shown.
     */
    public void pauseTTS() {
        isPauseOrResumeing = true;
        mIRTC.pauseAudio(new OnGeneralListener() {
            public void onSuccess() {
                isPauseOrResumeing = false;
                isPause = true;
                setIsPlay(false);
            }

            public void onError(int type, String msg) {
                isPauseOrResumeing = false;
                mRecordView.toastShow("暂停播放TTS失败");
            }
        });
    }

    /**
     * Mirror of pauseTTS: on success playback is marked as playing and not paused.
     */
    public void resumeTTS() {
        isPauseOrResumeing = true;
        mIRTC.resumeAudio(new OnGeneralListener() {
            public void onSuccess() {
                isPauseOrResumeing = false;
                isPause = false;
                setIsPlay(true);
            }

            public void onError(int type, String msg) {
                isPauseOrResumeing = false;
                mRecordView.toastShow("暂停播放TTS失败");
            }
        });
    }

    /**
     * Plays the current component's TTS content with its screen text; without TTS detail it does
     * nothing.
     */
    private void playTTS() {//播放tts
        MsLog.d(TAG, "playTTS :" + new Gson().toJson(mComponent));
        if (null != mComponent && mComponent.periodData != null && mComponent.periodData.ttsNodeDetail != null) {
            playTTS(mComponent.periodData.ttsNodeDetail.content, mComponent.periodData.ttsNodeDetail.screenContent);
        }
    }

    /**
     * PDF audio state. pdfAudioDownloadState is 0 after a stop and 3 once the URL is resolved or
     * playback starts; requestDownCA shows a downloaded preview only in states 0, 3 or 4.
     * pdfAudioDuration also holds the last TTS duration.
     */
    private long pdfAudioDuration;
    private String pdfAudioPath;
    private String pdfAudioUrl;
    private int pdfAudioDownloadState;
    private String pdfDownloadPath;
    private int pdfDownloadState;
    private long pdfCurrPlayedProportion;

    public void playPdfAudio(String audioPath) {
        mIRTC.playAudio(audioPath, new OnPlayNoticeListener() {
            // Play state 1 marks start: it records the duration and tells the view, using mTtsText
            // as the caption. State 3 marks the end.
            public void onPlayNotice(int playStateType, int duration) {
                // 1：开始播放，3：播放完成
                if (1 == playStateType) {
                    pdfAudioDownloadState = 3;
                    pdfAudioDuration = duration;
                    mRecordView.startPlayTTS(duration, mTtsText);
                } else if (3 == playStateType) {
                    mRecordView.stopPlayTTS();
                }
            }

            public void onPlayProgressNotify(int currProgress) {
                MsLog.d(TAG, "playtts, currProgress." + currProgress);
            }

            public void onPlayProgressNotify(float currProgress) {

            }

            public void onFailure(Exception e) {
                MsLog.e(TAG, "playTTS, onFailure:" + e.getMessage());
                if (!isRelease) {
                    mRecordView.toastShow("播放TTS失败");
                }
            }
        });
    }

    /**
     * Builds the TTS request from the current node and component, with empty strings when either
     * is missing. The caption falls back to msg when no screen text is given.
     */
    private void playTTS(final String msg, String screenMsg) {//播放tts
        TtsRequestEntity entity = new TtsRequestEntity();
        entity.ttsContent = msg;
        entity.corder = String.valueOf(mComponent != null ? mComponent.corder : "");
        entity.nodeBid = String.valueOf(mNode != null ? mNode.nid : "");
        entity.norder = String.valueOf(mNode != null ? mNode.norder : "");
        entity.processBid = ProcessManager.getInstance().getProcess().processBid;
        entity.productBid = ProcessManager.getInstance().getProcess().pid;

        entity.customerSerialNumber = mSerialNumber;
        entity.failCount = String.valueOf(mComponent != null ? mComponent.crepeatC : "");

        mTtsText = TextUtils.isEmpty(screenMsg) ? msg : screenMsg;
        mIRTC.playTTS(entity, new OnPlayNoticeListener() {
            public void onPlayNotice(int playStateType, int duration) {
                // 1：开始播放，3：播放完成
                if (1 == playStateType) {

                    // A non-positive duration from the RTC is replaced by an estimate from the
                    // text, so the view always gets a usable progress length.
                    if (duration <= 0) {
                        duration = MsBusinessRequest.getDurationByTtsContent(msg);
                    }
                    pdfAudioDuration = duration;
                    mRecordView.startPlayTTS(duration, mTtsText);
                } else if (3 == playStateType) {
                    mRecordView.stopPlayTTS();
                }
            }

            public void onPlayProgressNotify(int currProgress) {
                MsLog.d(TAG, "playtts, currProgress." + currProgress);
                mRecordView.onMediaPlayProgress(currProgress);
            }

            public void onPlayProgressNotify(float currProgress) {

            }

            // After release, failures are silent. Otherwise a TTS component gets onTTSPlayError
            // and any other component just stops the playback display.
            public void onFailure(Exception e) {
                MsLog.e(TAG, "playTTS, onFailure:" + e.getMessage());
                if (!isRelease) {
                    if (mRecordView != null) {
                        if (ProcessManager.getInstance().isCurrentComponentTTS()) {
                            mRecordView.onTTSPlayError();
                        } else {
                            mRecordView.stopPlayTTS();
                        }
                    }
                }
            }

            // A replay request restarts the process only while the current component is TTS.
            public void rePlayTTS() {
                if (!isRelease) {
                    if (ProcessManager.getInstance().isCurrentComponentTTS()) {
                        ProcessManager.getInstance().reStartProcess();
                    }
                }
            }
        });
    }

    private void getPlayTTSResult(String res, OkHttpUtils.BaseCallback baseCallback) {
        try {
            JSONObject resObj = new JSONObject(res);

            if (resObj.optInt("ret") != 0 || resObj.optJSONObject("data") == null) {
                baseCallback.onFailure(new Exception("播放TTS失败"));
                return;
            }
            JSONObject dataObj = resObj.optJSONObject("data");
            int duration = dataObj.optInt("duration");
            pdfAudioDuration = duration;
            mRecordView.startPlayTTS(duration, mTtsText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared task on mOCRService. Each run clears mOCRFailNum, then skips while stopped unless the
     * step is a signature, restarts the fix time and runs the action in what.
     */
    private class OCRRunnable implements Runnable {

        private int what = 0;
        private HashMap<String, String> map;

        public void setWhat(int what) {
            this.what = what;
        }

        public void setWhat(int what, HashMap<String, String> map) {
            this.what = what;
            this.map = map;
        }

        @Override
        public void run() {
            mOCRFailNum = 0;
            if (mIsStop && !currIsSign()) {
                MsLog.d(TAG, "cancel OCRRunnable run");
                return;
            }
            resetFixTime();
            switch (what) {
                case OCR_REQUEST:
                    requestOCR();
                    break;
                case OCR_DOWNLOAD:
                    requestDownCA();
                    break;
                case TTS_REQUEST:
                    playTTS();
                    break;
            }

        }

    }

    /**
     * Server AI request for the current step. The limit comes from allowFailTimes, at least 1, and
     * is compared with '>'. ID-card sides and business licences are not sent: they arm local
     * detection and return.
     */
    private void requestOCR() {
        if (mProcessInfo == null) {
            return;
        }
        if (mProcessInfo != null && TextUtils.isEmpty(mProcessInfo.getCustomerSerialNumber())) {
            if (TextUtils.isEmpty(mSerialNumber)) {
                mProcessInfo.setCustomerSerialNumber("-1");
            } else {
                mProcessInfo.setCustomerSerialNumber(mSerialNumber);
            }
        }

        RE_FAIL_NUM = mProcessInfo.getAllowFailTimes();
        if (RE_FAIL_NUM <= 0) {
            RE_FAIL_NUM = 1;
        }

        // A chain that has gone past the limit fails the session; an ASR step also logs its
        // failure cause.
        if (mOCRFailNum > RE_FAIL_NUM) {
            mOCRFailNum = 0;
            if (AIUtils.isASR(mAiId)) {
                logFailCause("语音回答未通过");
            }
            mRecordView.runScheduledService(API_ERROR_END, 0,
                    mContext.getString(R.string.sel_rec_business_faild), 0, 0);
            return;
        }
        HashMap<String, String> params = getBaseOcrParams();
        mAiId = mProcessInfo.getAtomServiceCode();

        // Back side: shows the mask and arms back detection, and the next frames go to local OCR.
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

        // Business-licence steps only raise their flag here.
        if (AIUtils.isBLCard(mAiId)) {
            isDetectBLCard = true;
            return;
        }

        params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        HashMap<String, File> filePaths = null;
        MsLog.d(TAG, "ocr params:" + new Gson().toJson(params));
        // Sends the recorded answer WAV with the configured rules and uses the time recordASR took
        // as the fix time. The rate flag is "2" for 8000 Hz audio and "1" otherwise, and the
        // request still goes out when the file is absent.
        if (AIUtils.isASR(mAiId)) {
            RE_FAIL_NUM = mComponent.periodData.asrNodeDetail.failTimes;
            mProcessInfo.setFixTime(mASRFixTime);
            params.put("data[sampleRate]", ChatConfig.getAudioSampleRate() == 8000 ? "2" : "1");
            params.put("data[codec]", "2");
            params.put("data[rules]", new Gson().toJson(mComponent.periodData.asrNodeDetail.rules));
            File file = new File(MsFileUtils.getAudioAnswerWavFilePath());

            if (file.exists()) {
                filePaths = new HashMap<>();
                filePaths.put("data[file]", file);
            }
        } else if (AIUtils.isIdCardFront(mAiId)) {
            params.put("data[side]", "1");
            File file = new File(MsFileUtils.getImgFolderName(MsFileUtils.IMG_OCR_FRONT_NAME));
            if (file.exists()) {
                filePaths = new HashMap<>();
                filePaths.put("data[file]", file);
            }
        } else if (AIUtils.isIdCardBack(mAiId)) {
            params.put("data[side]", "0");
            File file = new File("localFilePath");
            if (file.exists()) {
                filePaths = new HashMap<>();
                filePaths.put("data[file]", file);
            }
        }else if (AIUtils.isCA(mAiId)) {
            params.put("data[contractNumber]",mUserinfo.getUuid());
            params.put("data[name]",mUserinfo.getName());
            params.put("data[idCard]",mUserinfo.getIdCard());
            params.put("data[phone]", TextUtils.isEmpty(mUserinfo.getPhone()) ? "18888888888" : mUserinfo.getPhone());
            params.put("data[customerLocation]", DeviceUtils.getIpAddress());
            params.put("data[customerAuthorizationTime]",System.currentTimeMillis()+"");
            if (mUserinfo.getSignatureBitmap() == null){
                params.put("data[optionType]","0");
                params.put("data[forceReset]","1");
            }else {
                params.put("data[optionType]", "1");
                params.put("data[sealImage]","data:image/png;base64,"+Base64BitmapUtil.bitmapToBase64PNG(mUserinfo.getSignatureBitmap()));
                params.put("data[forceReset]","0");
            }
            params.put("data[roleNum]",mUserinfo.getCurrSignRoleNum());
        }
        params.put("startTime", mStartRecordTime);
        params.put("fixTime", mProcessInfo.getFixTime());
        final long time = System.currentTimeMillis();
        MsLog.d(TAG, "AI识别开始调用接口:" + time);
        ApiManager.ocr(mContext, params, filePaths, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                MsLog.d(TAG, mAiId + ", AI识别结束 onSuccess: 时间：" + (System.currentTimeMillis() - time) + ", result:" + s);
                boolean isASR = AIUtils.isASR(mAiId);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        String errorStr = "系统繁忙";
                        // For code 200: an ASR result of true with an empty rule goes to reOcr,
                        // and one with a rule is sent to the view as the matched intention. false
                        // shows the configured failure prompt. Other steps stop here.
                        if (code == 200) {
                            if (isASR) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                boolean result = data.optBoolean("result");
                                if (result) {
                                    mOCRFailNum = 0;
                                    mProcessInfo.setResult(1);
                                    mProcessInfo.setFailReason("");
                                    errorStr = data.optString("rule");
                                    if (TextUtils.isEmpty(errorStr)) {
                                        reOcr();
                                    } else {
                                        mRecordView.runScheduledService(ASR_MATCHED_INTENTION, 0, errorStr, 0, 0);
                                    }
                                } else {
                                    errorStr = "识别失败：" + result;
                                    mProcessInfo.setResult(2);
                                    mProcessInfo.setFailReason(errorStr);
                                    mRecordView.runScheduledService(QA_ERROR, 0,
                                            mComponent.periodData.asrNodeDetail.failurePrompt,
                                            mComponent.periodData.asrNodeDetail.executeType, 0);//显示失败结果
                                }
                            } else if (AIUtils.isCA(mAiId)) {
                                mOCRFailNum = 0;
                                //储存合同编号
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    mUserinfo.setContractFileId(data.optString("contractFileId"));
                                    mUserinfo.setUuid(data.optString("contractNumber"));
                                }
                                if (data != null && data.optString("repeatExecution") != null && data.optString("repeatExecution").equals("0")) {
                                    logFailCause("电签失败");
                                    mRecordView.runScheduledService(BUSINESS_FAILD, 0, "", 0, 0);
                                } else {
                                    mRecordView.runScheduledService(PDF_SIGN_COMPLETE, 0, "", 0, 0);
                                }
                            }
                            return;
                        } else if (code == 300) {
                            errorStr = jsonObject.optString("message");
                        }
                        mProcessInfo.setResult(2);
                        mProcessInfo.setFailReason(errorStr);
                        reOcr();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mProcessInfo.setResult(2);
                        mProcessInfo.setFailReason("解析失败");
                        reOcr();
                    }
                } else {
                    reOcr();
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "ocr onFailure:" + e.getMessage());
                e.printStackTrace();
                reOcr();
            }
        });
    }

    /**
     * Downloads the document or contract for the current step. The chain fails once mOCRFailNum
     * exceeds allowFailTimes, and ctype 2 does nothing.
     */
    private void requestDownCA() {
        int allowFailTimes = mProcessInfo.getAllowFailTimes();
        RE_FAIL_NUM = allowFailTimes;
        if (mOCRFailNum > allowFailTimes) {
            mOCRFailNum = 0;
            mRecordView.runScheduledService(SHOW_TTS_NEXT, 0, "", 0, 0);
            return;
        }
        if (mProcessInfo != null && TextUtils.isEmpty(mProcessInfo.getCustomerSerialNumber())) {
            if (TextUtils.isEmpty(mSerialNumber)) {
                mProcessInfo.setCustomerSerialNumber("-1");
            } else {
                mProcessInfo.setCustomerSerialNumber(mSerialNumber);
            }
        }
        HashMap<String, String> params = getBaseOcrParams();
        mAiId = mProcessInfo.getAtomServiceCode();

        if (mProcessInfo.getCtype() == 2) {
            return;
        } else if (AIUtils.isDownloadAllFile(mAiId)) {
            // With no contract yet, the component's configured file id is used and remembered in
            // contractFileId; if none is configured, FILE_NOT_COUNTERSIGN is reported. Once a
            // contract exists, or for signature codes, the contract number and file id go out
            // under a fixed atom service id and code.
            if (TextUtils.isEmpty(mUserinfo.getContractFileId())) {
                params.put("data[contractFileId]", mComponent.periodData.mediaNodeDetail.fileId);
                contractFileId = params.get("data[contractFileId]");

                if (TextUtils.isEmpty(mComponent.periodData.mediaNodeDetail.fileId)) {
                    mRecordView.runScheduledService(FILE_NOT_COUNTERSIGN, 0, "没有配置加签文档", 0, 0);
                    return;
                }
            } else {
                params.put("data[contractNumber]", mUserinfo.getUuid());
                params.put("data[contractFileId]", mUserinfo.getContractFileId());
                params.put("atomServiceBid", "1015");
                params.put("atomServiceCode", "YZ000016");
                contractFileId = null;
            }
        } else if (AIUtils.isCA(mAiId)) {
            params.put("data[contractNumber]", mUserinfo.getUuid());
            params.put("data[contractFileId]", mUserinfo.getContractFileId());
            params.put("atomServiceBid", "1015");
            params.put("atomServiceCode", "YZ000016");
            contractFileId = null;
        }
        params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        params.put("startTime", mStartRecordTime);
        params.put("fixTime", mProcessInfo.getFixTime());
        MsLog.d(TAG, "downCA params:" + new Gson().toJson(params));
        OkHttpUtils.BaseCallback<String> baseCallback = new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                MsLog.d(TAG, "onSuccess downloadAIFile:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.optInt("code");
                        // On code 200 the attempt passes. Download-file codes keep the path in
                        // pdfDownloadPath and show it only in audio state 0, 3 or 4; other codes
                        // store the path on the user and show it.
                        if (code == 200) {
                            mOCRFailNum = 0;
                            mProcessInfo.setResult(1);
                            mProcessInfo.setFailReason("");
                            if (AIUtils.isDownloadFile(mAiId)) {
                                pdfDownloadPath = jsonObject.optString("filePath");
                                if (pdfAudioDownloadState != 0 && pdfAudioDownloadState != 3 && pdfAudioDownloadState != 4) {
                                    return;
                                }
                                mRecordView.runScheduledService(SHOW_PREVIEW_FILE, 0, pdfDownloadPath, 0, 0);
                            } else {
                                mUserinfo.setFilePath(jsonObject.optString("filePath"));
                                mRecordView.runScheduledService(SHOW_PREVIEW_FILE, 0, mUserinfo.getFilePath(), 0, 0);
                            }
                            return;
                        }
                        reDownloadCA();
                    } catch (JSONException e) {
                        MsLog.e(TAG, "downloadAIFile JSONException:" + e.getMessage());
                        e.printStackTrace();
                        reDownloadCA();
                    }
                } else {
                    reDownloadCA();
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "downloadAIFile onFailure:" + e.getMessage());
                e.printStackTrace();
                reDownloadCA();
            }
        };
        // Writes every parameter to standard output before the request.
        for (Map.Entry<String, String> m : params.entrySet()) {
            System.out.println("paramkey = " + m.getKey() + ", value = " + m.getValue());
        }
        // Without a contract file id the preview is saved as temp_contract.pdf; otherwise the file
        // is named after the id, in the same PDF folder.
        if (TextUtils.isEmpty(mUserinfo.getContractFileId())) {
            System.out.println("paramkey = " + "下载");
            ApiManager.downloadPreviewFile(mContext, MsFileUtils.getPdfFolder(), "temp_contract.pdf", params, baseCallback);
        } else {
            ApiManager.downloadAIFile(mContext, MsFileUtils.getPdfFolder(), mUserinfo.getContractFileId() + ".pdf", params, baseCallback);
        }
    }


    /**
     * Each failure adds one to the step's failTimes and retries while it stays below
     * allowFailTimes. Example: allow 3 and starting from 0, failures 1 and 2 retry and the third
     * ends with the document or contract message.
     */
    private void reDownloadCA() {
        mOCRFailNum++;
        if (mProcessInfo != null) {
            mProcessInfo.setFailTimes(mProcessInfo.getFailTimes() + 1);
            mProcessInfo.setFailReason("失败");
            mProcessInfo.setResult(2);
            if (mProcessInfo.getFailTimes() < mProcessInfo.getAllowFailTimes()) {
                requestDownCA();
            } else {
                mRecordView.runScheduledService(API_ERROR_END, 0, mDownType == 1 ? "文档加载失败" : "合同加载失败", 0, 0);
            }
        }
    }

    /**
     * The retry runs on a new thread, off the network callback. An ASR retry first waits 5 s while
     * the room is not connected. It uses the same failTimes rule as reDownloadCA; once retries run
     * out, a signature ends the session and other steps move on with SHOW_TTS_NEXT.
     */
    private void reOcr() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AIUtils.isASR(mAiId) && !TextUtils.equals(status, RoomState.ConnectionStatus.connected.name())) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mOCRFailNum++;
                if (mProcessInfo != null) {
                    mProcessInfo.setFailTimes(mProcessInfo.getFailTimes() + 1);
                    mProcessInfo.setFailReason("失败");
                    mProcessInfo.setResult(2);
                    if (mProcessInfo.getFailTimes() < mProcessInfo.getAllowFailTimes()) {
                        requestOCR();
                    } else if (AIUtils.isCA(mAiId)) {
                        mRecordView.runScheduledService(API_ERROR_END, 0, "合同加载失败", 0, 0);
                    } else {
                        mRecordView.runScheduledService(SHOW_TTS_NEXT, 0, "", 0, 0);
                    }
                }
            }
        }).start();
    }

    /**
     * Holds the single value taken from OCR text: the number for the front or the validity for the
     * back.
     */
    public class IdCardData {
        public String idNumber;
        public String validity;
    }

    /**
     * Judges one OCR result on mIdCardService. setUserModel and a current step must be in place,
     * because the user's stored file id for the side and the OCR text are attached to the step's
     * log. The step's failTimes and uploadTimes are set to 1 for each attempt rather than summed.
     */
    private class IdCardRunable implements Runnable {
        String cardData;
        OCRDetection.Status status;
        Bitmap bitmap;
        IdCardData idCardData;
        Rect rect;

        public void setIdCardInfo(String cardData, OCRDetection.Status status, Bitmap bitmap, IdCardData idCardData, Rect rect) {
            this.cardData = cardData;
            this.status = status;
            this.bitmap = bitmap;
            this.idCardData = idCardData;
            this.rect = rect;
        }

        @Override
        public void run() {
            String localId = isIdCardBack ? mUserModel.getBackFileId() : mUserModel.getFileId();
            mProcessInfo.attachments = getAiLogRes(bitmap, localId, true);
            mProcessInfo.extraInfo = cardData;


            // On the back, the validity must equal mIdCardValidity (not checked under POC) and
            // then pass the angle check. A null parsed validity fails the match. The front goes to
            // compareIdCardNumberAndFace.
            if (status == OCRDetection.Status.SUCCESS) {

                if (isIdCardBack) {
                    MsLog.e(TAG, "ocrDetStatusChange compare validity" + mIdCardValidity + ":" + idCardData.validity);
                    if (!mIdCardValidity.equals(idCardData.validity) && !isPoc) {
                        mProcessInfo.setFailTimes(1);
                        mProcessInfo.setUploadTimes(1);

                        stopIdCard(false, "证件有效期与认证信息不符");
                        if (mDetectFailNum > RE_ID_CARD_FAIL_NUM) {
                            detectResult(true);
                        }
                    } else {
                        String side = isIdCardBack ? "0" : "1";
                        boolean isRightAngle = IdCardUtil.idCardFangFanPai(mContext, bitmap, side);
                        if (isRightAngle) {
                            mProcessInfo.setFailTimes(1);
                            mProcessInfo.setUploadTimes(1);
                            mProcessInfo.setResult(1);

                            detectResult(true, true, true);
                            stopIdCard(true, "证件国徽面识别成功");
                        } else {
                            mProcessInfo.setFailTimes(1);
                            mProcessInfo.setUploadTimes(1);
                            stopIdCard(false, "证件" + IdCardUtil.ErrorTip);
                            if (mDetectFailNum > RE_ID_CARD_FAIL_NUM) {
                                detectResult(true);
                            }
                        }
                    }
                } else {
                    compareIdCardNumberAndFace("证件", idCardData.idNumber, bitmap);
                }

                // When the step code is not an ID-card code, a failure that does not end the round
                // is also reported.
                if (!AIUtils.isIdCard(mAiId)) {
                    detectResult(false);
                }
            } else {
                // Any status other than SUCCESS counts as a failure with a side-specific message.
                // Within the limit the view gets a failure that does not end the round; past it,
                // the round ends.
                if (mProcessInfo != null) {
                    mProcessInfo.setResult(2);
                    if (isIdCardBack) {
                        mProcessInfo.setFailTimes(1);
                        mProcessInfo.setUploadTimes(1);
                        stopIdCard(false, "证件国徽面识别失败");
                    } else {
                        mProcessInfo.setFailTimes(1);
                        mProcessInfo.setUploadTimes(1);
                        stopIdCard(false, "证件人像面识别失败");
                    }

                    if (mDetectFailNum > RE_ID_CARD_FAIL_NUM) {
                        detectResult(true);
                    } else {
                        mRecordView.idcardDetectFail(false, null);
                    }

                    // Steps with a non-AI code also end the round.
                    if (!AIUtils.isAI(mAiId)) {
                        detectResult(true);
                    }
                }
            }

            // After any counted failure the fix time restarts, so the next attempt's log measures
            // from now.
            if (mDetectFailNum > 0) {
                mFixTime = Tools.getDateTime();
            }
        }
    }

    private void videoMark(HashMap<String, String> params) {
        params.put("customerSerialNumber", mSerialNumber);
        params.put("seatHistoryRecordingBid", mSerialNumber);
        params.put("flag", "1");
        MsLog.d(TAG, "videoMark params:" + new Gson().toJson(params));
        ApiManager.videoMark(mContext, params, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "videoMark onSuccess:" + result);
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "videoMark onFailure:" + e.getMessage());
            }
        });
    }

    /**
     * Runs only while recording and not stopped. The one entry per code is overwritten with the
     * current step's ids, this result and counts, the check's fix time and now as the end time,
     * then handed to addAILog.
     */
    private synchronized void addGlobalLog(List<AiLogRes> attachments, String faceTypeCode,
                                           int result, String failReason,
                                           int failTimes, int uploadTimes) {
        //录制中才会记录
        if (!isRecordingVideo || mIsStop) {
            return;
        }

        ProcessInfo temProcessInfo = mGlobalProcessInfoMap.get(faceTypeCode);
        if (temProcessInfo != null) {
            temProcessInfo.attachments = attachments;
            temProcessInfo.setCorder(mCorder);
            temProcessInfo.setNorder(mNorder);
            temProcessInfo.setNodeBid(mNodeBid);
            temProcessInfo.setResult(result);
            temProcessInfo.setFailReason(failReason);
            temProcessInfo.setFailTimes(failTimes);
            temProcessInfo.setUploadTimes(uploadTimes);
            temProcessInfo.setIsGlobal(true);
            temProcessInfo.setFixTime(mGlobalFixTime);
            temProcessInfo.setFixEndTime(Tools.getDateTime());
            addAILog(temProcessInfo);
        }
    }

    /**
     * Turns each info into one log map: the base fields plus result, reason and times. uploadTimes
     * is filled from failTimes, bitmaps are encoded to base64, and the bitmap reference is
     * dropped.
     */
    private List<HashMap> dealLogsInfo(ArrayList<ProcessInfo> processInfos) {
        List<HashMap> logList = new ArrayList<>();
        for (ProcessInfo temProcessInfo : processInfos) {
            HashMap<String, String> params = getBaseOcrParams(temProcessInfo);

            HashMap<String, Object> newParams = new HashMap<>();
            newParams.putAll(params);

            newParams.put("failReason", temProcessInfo.getFailReason());
            newParams.put("result", temProcessInfo.getResult() + "");
            newParams.put("uploadTimes", temProcessInfo.getFailTimes() + "");
            newParams.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());

            if (temProcessInfo.attachments != null) {
                for (AiLogRes attachment : temProcessInfo.attachments) {
                    if (attachment.bitmap != null) {
                        attachment.base64Code = Base64BitmapUtil.bitmapToBase642(attachment.bitmap);
                        attachment.bitmap = null;
                        if (TextUtils.isEmpty(attachment.base64Code)) {
                            MsLog.e(TAG, "addAILog_ bitmap params is null____________________________________");
                        }
                    }
                }
            }

            newParams.put("attachments", temProcessInfo.attachments);
            newParams.put("extraInfo", temProcessInfo.extraInfo);

            newParams.put("startTime", mStartRecordTime);
            newParams.put("fixEndTime", temProcessInfo.getFixEndTime());
            newParams.put("fixTime", temProcessInfo.getFixTime());
            logList.add(newParams);
        }
        return logList;
    }

    /**
     * Queues one log; nothing is queued while stopped or for a null info. addAILog(null) only
     * submits the pending logs when there are enough of them or on release.
     */
    private synchronized void addAILog(ProcessInfo processInfo) {
        if (!mIsStop && processInfo != null) {
            try {
                // Changes below, such as the merchant code and end time, are made on the cloned
                // info and not on the caller's.
                processInfo = processInfo.clone();

                if (processInfo == null) {
                    return;
                }

                // ID-card logs whose first attachment has no frame are dropped.
                if (AIUtils.isIdCard(processInfo.getAtomServiceCode())
                        && (processInfo.attachments == null || processInfo.attachments.size() == 0 || processInfo.attachments.get(0).bitmap == null)) {
                    return;
                }

                processInfo.setMerchantCode(ChatConfig.getMerchantCode(mContext));
                processInfo.setStartTime(mStartRecordTime);
                if (TextUtils.isEmpty(processInfo.getFixEndTime())) {
                    processInfo.setFixEndTime(Tools.getDateTime());
                }
                // TTS logs go out at once on their own LogRunnable; all others wait for a batch.
                if (AIUtils.isTTS(processInfo.getAtomServiceCode())) {
                    LogRunnable logRunnable = new LogRunnable();
                    logRunnable.setProcessInfo(processInfo);
                    mLogService.execute(logRunnable);
                    return;
                }
                mProcessInfos.add(processInfo);
            } catch (CloneNotSupportedException e) {
                MsLog.e(TAG, "processInfo clone error:" + e.getMessage());
            }
        }

        // 攒够一批或释放时批量上报
        if (mLogService != null && mLogsRunnable != null && (mProcessInfos.size() >= F_ADD_LOG_COUNT || isRelease)) {
            // Example: two ASR logs wait, and the third submits one batch of three and empties the
            // list.
            ArrayList<ProcessInfo> temInfos = new ArrayList<>();
            // Collections.copy needs a destination at least as long as the source, so the list is
            // first filled with that many nulls.
            Collections.addAll(temInfos, new ProcessInfo[mProcessInfos.size()]);
            Collections.copy(temInfos, mProcessInfos);
            mProcessInfos.clear();
            mLogsRunnable.setProcessInfos(temInfos);

            // The single LogsRunnable is reused; its synchronized setter waits while a run is
            // building its request.
            mLogService.execute(mLogsRunnable);
        }
    }

    public void startVideoMark(HashMap<String, String> params) {
    }

    @Override
    public void addAILog() {
        addAILog(mProcessInfo);
    }

    /**
     * Sets the current step's result and reason before logging it. An uploadTimes of 0 keeps the
     * step's existing counts.
     */
    public void addAILog(int result, String failReason, int uploadTimes) {
        if (mProcessInfo != null) {
            mProcessInfo.setResult(result);
            mProcessInfo.setFailReason(failReason);
            if (uploadTimes != 0) {
                mProcessInfo.setFailTimes(uploadTimes);
                mProcessInfo.setUploadTimes(uploadTimes);
            }
            addAILog(mProcessInfo);
        }
    }

    /**
     * One instance per TTS log. Its run is synchronized with setProcessInfo, so the info can't
     * change while the request is built.
     */
    private class LogRunnable implements Runnable {

        private ProcessInfo processInfo;

        private synchronized void setProcessInfo(ProcessInfo info) {
            processInfo = info;
        }

        @Override
        public synchronized void run() {
            HashMap<String, String> params = getBaseOcrParams(processInfo);
            HashMap<String, Object> newParams = new HashMap<>();
            newParams.putAll(params);

            newParams.put("failReason", processInfo.getFailReason());
            newParams.put("result", processInfo.getResult() + "");
            newParams.put("uploadTimes", processInfo.getFailTimes() + "");
            newParams.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());

            if (processInfo.attachments != null) {
                for (AiLogRes attachment : processInfo.attachments) {
                    if (attachment.bitmap != null) {
                        attachment.base64Code = Base64BitmapUtil.bitmapToBase642(attachment.bitmap);
                        attachment.bitmap = null;
                        if (TextUtils.isEmpty(attachment.base64Code)) {
                            MsLog.e(TAG, "addAILog_ bitmap params is null____________________________________");
                        }
                    }
                }
            }
            Gson gson = new Gson();
            newParams.put("attachments", processInfo.attachments);
            newParams.put("extraInfo", processInfo.extraInfo);

            newParams.put("startTime", mStartRecordTime);
            newParams.put("fixTime", processInfo.getFixTime());
            newParams.put("fixEndTime", processInfo.getFixEndTime());
            gson.toJson(params);

            ApiManager.point1(mContext, newParams, new OkHttpUtils.BaseCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result) {
                }

                @Override
                public void onFailure(Exception e) {
                    MsLog.e(TAG, "addAILog_onFailure result:" + e.toString());
                }
            });
        }
    }

    /**
     * Sends the pending logs in one request, with the serial number taken from the first log. An
     * empty or missing list sends nothing.
     */
    private class LogsRunnable implements Runnable {

        private ArrayList<ProcessInfo> processInfos;

        private synchronized void setProcessInfos(ArrayList<ProcessInfo> infos) {
            processInfos = infos;
        }

        @Override
        public synchronized void run() {
            if (processInfos == null || processInfos.size() == 0) {
                return;
            }

            HashMap<String, Object> newParams = new HashMap<>();
            newParams.put("customerSerialNumber", processInfos.get(0).getCustomerSerialNumber());
            newParams.put("logList", dealLogsInfo(processInfos));

            Gson gson = new Gson();
            gson.toJson(newParams);

            ApiManager.addLogBatch(mContext, newParams, new OkHttpUtils.BaseCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result) {
                }

                @Override
                public void onFailure(Exception e) {
                    MsLog.e(TAG, "addAILog_onFailure result:" + e.toString());
                }
            });
        }
    }

    /**
     * Server-side OCR of the saved frame, fed back through ocrDetectionCallBack as if local OCR
     * had produced it. Code 1000 becomes SUCCESS, with text in the "label,value" form that
     * callback splits: the validity for the back, the number for the front. Any other code becomes
     * TIME_OUT with no card text.
     */
    @Override
    public void uploadCard(final String path) {
        if (isIdCardBack) {
            OCRNetManager.identifyIDCardBack(mContext, path, new OCRNetManager.OCRNetCallback() {
                @Override
                public void onResult(int code, String msg, IdcardEntity entity, BankCardEntity bankCardEntity) {
                    Bitmap bitmap = MsBitmapUtils.getDiskBitmap(path);
                    if (code == 1000) {
                        MsLog.e(TAG, "反面识别信息:" + entity.getIdName() + "\t" + entity.getIdSex() + "\t" + entity.getFrontFileId() + "\t"
                                + entity.getIdAddr() + "\t" + entity.getIdFrontFilePath() + "\t"
                                + entity.getIdCardHeadPath() + "\t" + entity.getIdNumber());
                        //调用接口成功
                        ocrDetectionCallBack.ocrDetStatusChange(OCRDetection.Status.SUCCESS, bitmap,
                                "身份证信息," + entity.getIdValidity(), new Rect());
                    } else {
                        ocrDetectionCallBack.ocrDetStatusChange(OCRDetection.Status.TIME_OUT, bitmap, null, null);
                    }
                }
            });
        } else {
            OCRNetManager.identifyIDCardFront(mContext, path, new OCRNetManager.OCRNetCallback() {
                @Override
                public void onResult(int code, String msg, IdcardEntity entity, BankCardEntity bankCardEntity) {

                    Bitmap bitmap = MsBitmapUtils.getDiskBitmap(path);
                    if (code == 1000) {
                        MsLog.e(TAG, "正面识别信息:" + entity.getIdName() + "\t" + entity.getIdSex() + "\t" + entity.getFrontFileId() + "\t"
                                + entity.getIdAddr() + "\t" + entity.getIdFrontFilePath() + "\t"
                                + entity.getIdCardHeadPath() + "\t" + entity.getIdNumber());
                        //调用接口成功
                        ocrDetectionCallBack.ocrDetStatusChange(OCRDetection.Status.SUCCESS, bitmap,
                                "身份证信息," + entity.getIdNumber(), new Rect());
                    } else {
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
     * True while results come from local OCR. stopIdCard clears it when it sends a first failure
     * to uploadCard and sets it again at the next counted attempt.
     */
    boolean isLocalCardResult = true;

    /**
     * Non-TTS logs waiting for a batch; they are only changed inside the synchronized addAILog.
     */
    private ArrayList<ProcessInfo> mProcessInfos = new ArrayList<>();

    /**
     * Receives every OCR result, local or from uploadCard. It first clears both side flags, so no
     * frame is fed until a flag is re-armed, and it reports an OCR init failure as API_ERROR_END.
     */
    OCRDetection.CallBack ocrDetectionCallBack = new OCRDetection.CallBack() {
        @Override
        public void ocrDetStatusChange(OCRDetection.Status status, Bitmap bitmap, String cardData, Rect rect) {
            isDetectIdCard = isDetectIdCardBack = false;
            MsLog.e(TAG, "ocrDetStatusChange status:" + status + ",startDetectIdCard:" + startDetectIdCard + ",isDetectIdCard:" + isDetectIdCard);
            if (OCRDetection.Status.INIT_FAIL == status) {
                mRecordView.runScheduledService(API_ERROR_END, 0, "OCR能力初始化失败", 0, 0);
                return;
            }

            if (cardData != null) {
                MsLog.d(TAG, "ocrDetStatusChange result:" + cardData.toString());
            }

            // Results that arrive after the round has ended only send the one-argument failure
            // report.
            if (isDetectIdCardFinsh) {
                detectResult(true);
                return;
            }

            // The frame replaces the saved card image, which stopIdCard uploads when a first local
            // attempt fails.
            String localPath = MsFileUtils.getImgFolderName(MsFileUtils.IMG_CARD_OCR_NAME);
            MsFileUtils.forceDeleteFile(localPath);
            MsBitmapUtils.saveBitmap(bitmap, localPath);
            startDetectIdCard = false;
            MsLog.e(TAG, "ocrDetStatusChange status:" + status + ",startDetectIdCard:" + startDetectIdCard
                    + ",isDetectIdCard:" + isDetectIdCard + ",mDetectFailNum:" + mDetectFailNum);
            if (AIUtils.isIdCard(mAiId)) {
                if (mProcessInfo != null) {
                    mProcessInfo.setFixTime(mFixTime);
                }

                if (mIdCardRunable != null && mIdCardService != null) {
                    if (!TextUtils.isEmpty(cardData)) {
                        IdCardData data = new IdCardData();
                        // The text is "label,value"; the second field is the validity on the back
                        // and the number on the front. With fewer than two fields both stay null,
                        // and the later match fails.
                        String[] split = cardData.split(",");
                        if (split != null && split.length > 1) {
                            if (isIdCardBack) {
                                data.validity = split[1];
                            } else {
                                data.idNumber = split[1];
                            }
                        }
                        mIdCardRunable.setIdCardInfo(cardData, status, bitmap, data, rect);
                        mIdCardService.execute(mIdCardRunable);
                    } else {
                        // No card text counts as a timeout right here, using the kept frame when
                        // none came back; the message must stay the same as the one stopIdCard
                        // checks for its timeout modes.
                        if (bitmap == null) {
                            bitmap = mIdcardBitmap;
                        }
                        if (mProcessInfo != null) {
                            mProcessInfo.setFailTimes(1);
                            mProcessInfo.setUploadTimes(1);
                            mProcessInfo.setResult(2);
                            mProcessInfo.setFailReason("识别超时，未检测到证件");
                            String saveCode = isIdCardBack ? mUserModel.getBackFileId() : mUserModel.getFileId();
                            mProcessInfo.attachments = getAiLogRes(bitmap, saveCode, true);
                            mProcessInfo.extraInfo = cardData;

                            stopIdCard(false, "识别超时，未检测到证件");
                        }


                        if (mDetectFailNum > RE_ID_CARD_FAIL_NUM) {
                            detectResult(true);
                        }
                    }
                }
            } else {
                detectResult(true);
            }
            if (mDetectFailNum > 0) {
                mFixTime = Tools.getDateTime();
            }
        }

        @Override
        public void onProcessingState(OCRDetection.ProcessingStatus processingStatus) {

        }
    };

    /**
     * Delay before detectResult tells the view, plus 100 ms: 1600 ms in total by default.
     */
    private int mIdCardDelayMillis = 1500;

}
