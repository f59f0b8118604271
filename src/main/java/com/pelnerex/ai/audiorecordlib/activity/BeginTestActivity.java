/*
 * Runs a pre-check before an AI video session: a spoken question is played, the user's answer is
 * recorded for speech checking, and camera frames are checked for the right person at the same
 * time. Preview frames are turned into bitmaps about every two seconds and handed to a thread
 * pool. There, face detection, comparison with the token passed in the intent, and an uploaded
 * liveness check run, and their results come back as messages to WeakHandler on the main thread.
 * The same handler drives audio prompts, recording, the countdown and the volume meter.
 * check_result opens the final dialog once both the record flag and the face flag are set, and
 * release and retry stop and restart the whole cycle.
 */
package com.pelnerex.ai.audiorecordlib.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.audiorecordlib.common.AudioRecordFunc;
import com.pelnerex.ai.audiorecordlib.common.MediaPlayerUtil;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.base.MsBaseActivity;
import com.pelnerex.ai.commonlib.camera.AutoFitSurfaceView;
import com.pelnerex.ai.commonlib.camera.CameraHelper;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.SelfToRemoteUtil;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.utils.TTSHeightUtil;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.FlashBox;
import com.pelnerex.ai.commonlib.view.PromptDialog;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.ai.commonlib.view.VoiceLineView;
import com.pelnerex.ai.dr.faceoperate.FaceOperateConfig;
import com.pelnerex.ai.dr.faceoperate.FaceOperateHelper;
import com.pelnerex.ai.dr.faceoperate.result.FaceDetectResult;
import com.pelnerex.ai.face.recognition.FaceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * All state lives in plain fields shared by the main thread, the detection pool and the recorder
 * callbacks. The flags mStateRecord, mStateFace, mCheckResult and mEndProcess together decide when
 * the final dialog appears and whether queued handler messages still run.
 */
@SuppressLint("SetTextI18n")
public class BeginTestActivity extends MsBaseActivity {


    private static final String TAG = BeginTestActivity.class.getSimpleName();

    /**
     * Every recording attempt passes these same two paths under the app root folder to
     * AudioRecordFunc, one for the raw PCM data and one for the WAV file.
     */
    private static final String MEDIA_PCM_NAME = MsFileUtils.getRootFolder() + "/ly.pcm";
    private static final String MEDIA_WAV_NAME = MsFileUtils.getRootFolder() + "/ly.wav";

    /**
     * Message codes dispatched by the single switch in WeakHandler; each value must differ from
     * all the other codes below, otherwise one case would swallow another's messages.
     */
    private static final int MEDIA_STOP = 0x01;

    private static final int COMPARE_FACE_FAIL = 0x13;
    private static final int COMPARE_REMARK_SUCCESS = 0x12;
    private static final int COMPARE_FACE_SUCCESS = 0x15;

    private static final int TOKEN_TOAST = 0x14;
    /**
     * Slash-separated keyword list handed to stopRecordAndFile when a recording ends; the
     * recorder's boolean result for it decides whether the answer counts as correct.
     */
    private static final String COMPARE_INFO = "/同意/清楚/确认/";
    private static final int START_MEIDA = 0x09;
    private static final int START_WAV = 0x10;

    /**
     * Texts shown in the hint view: SPEAK_INFO is the opening question, and the error texts
     * replace it after the first and second wrong answers.
     */
    private static final String SPEAK_INFO = "根据监管部门的要求，为保障您的权益，现对销售过程进行录音录像，您是否同意？";
    private static final String SUCCESS_TEST = "恭喜您！试音调试成功，确认开始进行AI视频认证吗？";
    private static final String FAIL_ASR = "您的回答不正确或不清楚，系统无法辨认";
    private static final String SPEAK_ANSWER = "请回答：同意/清楚/确认";
    private static final String SPEAK_ERROR_FIRST = "抱歉，没有听清楚，请您重新回答";
    private static final String SPEAK_ERROR_SECOND = "您可以回答：同意/清楚/确认";
    private static final int UPDATE_STATE_TEXT = 0x07;//更新文字
    private static final int UPDATE_STATE_VOICE = 0x08;//更新音频

    /**
     * 人脸检测多次失败的阈值
     */
    private static final int CHECK_ERROR_COUNT = 3;
    private static final int DIALOG_SHOW_DIALOG = 0x04;
    private static final int DIALOG_SHOW_FACEERROR = 0x05;
    private static final int MEDIA_STOP_EXCPTION = 0x06;
    private static final int UPDATE_TEXT = 0x03;
    private static final int TIMER = 0x02;
    private static final int VOLUME_CHANGE = 0x11;
    public static final String SETTING = "setting";    //可设置的
    public static final String CARD_FLOAT = "card_float";
    private GifImageView mGifLoading;
    /**
     * Face comparison threshold. onCreate replaces the default with
     * DoubleRecordConfig.getCompareFaceScore, and a score must be strictly greater than it to
     * pass, so a score equal to the threshold fails.
     */
    private double mSimilarity = DoubleRecordConfig.DEFAULT_COMPARE_FACE_SCORE;
    /**
     * Seconds shown on the recording countdown; TIMER messages decrement it, MEDIA_STOP forces it
     * to 0, and a wrong answer or retry puts it back to 5.
     */
    private int mCount = 5;
    /**
     * Tip type passed to MediaPlayerUtil.playTips: 4 for the opening question, then 1 and 5 after
     * the first and second wrong answers; onRestart replays whichever value is current.
     */
    private int mVoiceType;
    private TextView mTvASR;
    public static final int REQUEST_RECORD = 16;
    public static final int TTS_PROGRESS = 28;
    private TtsView mTvHint;
    //volume
    double mMaxVolume = 0d, mVolume = 25;

    /**
     * Face token taken from the CARD_FLOAT extra; every detected face token is compared against it
     * in getSimilarity.
     */
    private String mFaceToken;

    /**
     * Created together with the activity instance, so it is bound to the main thread's looper;
     * pool threads and recorder callbacks post here whenever a view must change.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);


    private CameraHelper mCameraHelper;
    private AutoFitSurfaceView mAutoSurfaceView;

    /**
     * Time of the last sampled preview frame. A frame is processed only when at least 2000 ms have
     * passed, so with frames at 0, 2000, 3500 and 4100 ms the one at 3500 is skipped. The initial
     * 0 means the first frame is always taken.
     */
    private long mDetectFaceTime;

    private TextView mTvLoading;
    private ImageButton mImageButtonBack;
    private TextView mTvSetting;
    private VoiceLineView mVoiceLineView;

    FaceOperateHelper mFaceHelper = null;
    /**
     * Guards mFaceHelper: faceDetect, faceCompare and releaseFaceHelper all run while holding it,
     * so the helper is not unInit'ed while a pool thread is inside a detection or comparison.
     */
    private final Object mFaceLock = new Object();
    private AudioRecordFunc mAudioRecordFunc;
    /**
     * True while a recording runs and after release; onRestart replays the spoken prompt only
     * while it is false.
     */
    private boolean mStateMediaPlayer = false;
    /**
     * Set true only by COMPARE_REMARK_SUCCESS, meaning the face matched and the liveness upload
     * passed, and set back to false by every COMPARE_FACE_FAIL; check_result needs it true.
     */
    private Boolean mStateFace = false;
    /**
     * Set true whenever the answer phase ends in any way: ASR success, recorder error, playback
     * error or the third wrong answer. This lets check_result go on to look at the face flag.
     */
    private Boolean mStateRecord = false;
    private Animation mAnimation;


    private ImageView mImgCountDown;
    private RelativeLayout mRlyCountDown;
    private TextView mtTvCountDown;
    private FlashBox mFlashBox;
    private TextView mTvErrorPrompt;
    private RelativeLayout mRlyErrorPrompt;

    /**
     * ASR outcome that chooses between the success and failure variants of the final prompt
     * dialog.
     */
    private boolean mAsrResult = false;
    /**
     * Set by release. While it is true, WeakHandler ignores every message; retry clears it.
     */
    private boolean mEndProcess = false;
    /**
     * Volatile because the preview callback reads and clears it. It makes START_MEIDA go out for
     * the first frame only. retry does not set it back; it calls startMediaPlay itself.
     */
    private volatile boolean mFirstStart = true;


    /**
     * Latched once the final dialog has been requested, so check_result cannot request it a second
     * time.
     */
    private boolean mCheckResult = false;

    /**
     * Pool for face detection tasks. Because its LinkedBlockingQueue is unbounded, the pool never
     * grows past its 4 core threads, and further tasks wait in the queue.
     */
    private ThreadPoolExecutor mDetectPoolExecutor
            = new ThreadPoolExecutor(4, 50,
            5000L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * Number of wrong answers so far, kept at 0, 1 or 2; a third wrong answer opens the dialog
     * instead of counting up again.
     */
    private int mVoiceErrorCount = 0;
    /**
     * Consecutive-failure counters for face detection, comparison and liveness. Each resets to 0
     * when its stage succeeds, and a dialog opens once one exceeds CHECK_ERROR_COUNT, that is, on
     * the fourth failure in a row.
     */
    private int mFaceInsideError = 0;
    private int mFaceCompareError = 0;
    private int mFaceRemarkError = 0;
    /**
     * True while the settings screen is open, so onRestart does not replay the prompt;
     * onActivityResult clears it.
     */
    private boolean misSettingVoice = false;
    private boolean mSettingVisible = false;
    private String customerCode;


    /**
     * Keeps the screen on while the activity is visible; onStop clears the flag again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clearing mStateStop stops a wrong answer that arrives in the background from replaying
     * audio; onRestart sets it back to true. The current playback is also stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mStateStop = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MediaPlayerUtil.getMediaPlayer().stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除状态栏，显示为全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature and the fullscreen flag come before setContentView, which the
        // platform requires for window features.
        super.onCreate(savedInstanceState);
        final int layoutId = getLayoutId();
        setContentView(layoutId);
        // serialNumber falls back to "-1" when it is missing or empty.
        customerCode = getIntent().getStringExtra("serialNumber");
        if (TextUtils.isEmpty(customerCode)) {
            customerCode = "-1";
        }
        String card_float = getIntent().getStringExtra(CARD_FLOAT);
        // finish() only schedules closing the activity, so the view, face and camera setup below
        // still runs when the extra is missing.
        if (card_float == null) {
            //相似度
            Tools.showToast(this, "获取身份证比对数据异常", Toast.LENGTH_SHORT);
            finish();
        } else {
            mFaceToken = card_float;
        }

        // The SETTING extra decides whether the settings link is shown; it defaults to hidden.
        mSettingVisible = getIntent().getBooleanExtra(SETTING, false);

        //获取门槛值
        mSimilarity = DoubleRecordConfig.getCompareFaceScore(this);

        // Silence threshold for the volume check in startWAV: until a sample's peak reaches this
        // value, the user counts as silent.
        mVolume = Tools.getAdaptationPhoneVolume();
        // Puts MediaPlayerUtil into test mode for this screen's lifetime; onDestroy sets it back
        // to false.
        MediaPlayerUtil.setIsTest(true);

        // The order matters: initView must run first because initCamera hands mAutoSurfaceView to
        // CameraHelper. mTTSRunnable is created last, so a setTTSHeight call before that point
        // does nothing.
        initView();
        initFaceData();//初始化人脸检测
        initCamera();//初始化预览

        mTTSRunnable = new TTSHeightRunnable();
    }

    /**
     * Overridable hook for the layout; the layout must still contain every view id that initView
     * looks up.
     */
    protected int getLayoutId() {
        return R.layout.activity_begin_test;
    }

    /**
     * Runs the height measurement on the single-thread mTTSService, so measurements run one at a
     * time in the order they were requested; it is skipped until mTTSRunnable exists.
     */
    private void setTTSHeight() {
        if (null != mTTSRunnable && null != mTTSService) {
            mTTSService.execute(mTTSRunnable);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        mStateStop = true;
        //播放
        if (!misSettingVoice) {
            if (mVoiceErrorCount <= 2) {
                if (!mStateMediaPlayer) {
                    MediaPlayerUtil.getMediaPlayer().playTips(this, mVoiceType, 1);
                }
            }
        }
    }

    private void initCamera() {
        // The preview callback is where the whole check starts: the first frame starts the audio
        // prompt, and later frames are sampled for the face checks.
        mCameraHelper = new CameraHelper(this, mAutoSurfaceView);
        mCameraHelper.setPreviewCallback(new CameraHelper.MsPreviewCallBack() {

            @Override
            public void cameraException() {
                Tools.showToast(BeginTestActivity.this, "摄像头启动异常", Toast.LENGTH_LONG);
            }

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Only the first frame triggers START_MEIDA, so the prompt starts once the camera
                // actually delivers images rather than when the activity is created.
                if (mFirstStart) {
                    mFirstStart = false;
                    mWeakHandler.sendEmptyMessage(START_MEIDA);
                }
                try {
                    if (System.currentTimeMillis() >= mDetectFaceTime + 2 * 1000) {
                        mDetectFaceTime = System.currentTimeMillis();
                        // The frame is converted using the preview's own size and format into a
                        // JPEG at quality 50, then decoded into a Bitmap, because face detection
                        // takes a Bitmap.
                        Camera.Parameters parameters = camera.getParameters();
                        int width = parameters.getPreviewSize().width;
                        int height = parameters.getPreviewSize().height;

                        YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);

                        ByteArrayOutputStream out = new ByteArrayOutputStream();

                        yuv.compressToJpeg(new Rect(0, 0, width, height), 50, out);

                        byte[] bytes = out.toByteArray();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                        if (bitmap != null) {
                            // The rotated copy goes to the worker and the decoded source is
                            // recycled right away. When orientation is 0, copyCameraOriginalBitmap
                            // returns the same object, which the worker then uses, so the source
                            // is not recycled in that case.
                            Bitmap bitmap0 = copyCameraOriginalBitmap(bitmap);
                            VolumeRunale mVolumeRunnable = new VolumeRunale();
                            mVolumeRunnable.setBitmap(bitmap0);
                            mDetectPoolExecutor.execute(mVolumeRunnable);
                            if (bitmap0 != bitmap) {
                                bitmap.recycle();
                            }
                        }
                    }
                } catch (Exception e) {
                    MsLog.e(TAG, "相机使用异常：" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rotates the frame by the camera orientation around its centre with filtering. For example,
     * orientation 90 turns a 640x480 frame into a 480x640 bitmap. For orientation 0 the argument
     * itself is returned, before the null check.
     */
    protected Bitmap copyCameraOriginalBitmap(Bitmap bitmap) {
        int orientation = mCameraHelper.getCameraOrientation();
        MsLog.d(TAG, "CameraOrientation:" + orientation);
        if (orientation == 0) {
            return bitmap;
        }
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(orientation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }

    /**
     * Binds the views, sets the hint and answer text size from DoubleRecordConfig, and starts the
     * hint view on the opening question.
     */
    private void initView() {

        mAutoSurfaceView = (AutoFitSurfaceView)findViewById(R.id.sf_cameras_view);

        svTTS = (ScrollView) findViewById(R.id.svTTS);
        mTvHint = (TtsView) findViewById(R.id.tv_hint);
        mTvHint.setDyeingColor(TtsView.COLOR_SELECT);
        float textSize = DoubleRecordConfig.getFontSize(getApplicationContext());
        mTvHint.setTextSize(textSize);
        // TtsView reports the text height whenever new text is set. onHeight resets the scroll
        // state and measures on the background executor. onEnter adds the last measured line
        // proportion to mTotalProportion, which TTS_PROGRESS adds into the scroll offset.
        mTvHint.setAttributeCallback(new TtsView.AttributeCallback() {
            @Override
            public void onHeight(int ignoreEnterHeight) {
                resetTTSParams();
                ttsHeight = ignoreEnterHeight;
                mTotalProportion = 0f;
                mProportion = 0.0f;
                MsLog.d(TAG, "TTSHeight: ignoreEnterHeight" + ignoreEnterHeight);
                setTTSHeight();
            }

            @Override
            public void onEnter(float proportionHeight) {
                mTotalProportion += mProportion;
                MsLog.d(TAG, "TTSHeight: proportionHeight:" + proportionHeight + "," + mTotalProportion);
            }
        });
        mTvASR = (TextView) findViewById(R.id.tts_answer);
        mTvASR.setTextSize(textSize);
        mImageButtonBack = findViewById(R.id.title_left_img_btn);
        // The title-bar button is the only way to leave by the user's choice, because onKeyDown
        // swallows the hardware back key.
        mImageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvHint.setNewText(SPEAK_INFO);
        mVoiceLineView = (VoiceLineView) findViewById(R.id.lv_volume);
        mImgCountDown = (ImageView) findViewById(R.id.img_countdown);
        mRlyCountDown = findViewById(R.id.rly_countdown);
        mtTvCountDown = findViewById(R.id.tv_countdown);

        mFlashBox = findViewById(com.pelnerex.ai.commonlib.R.id.flashBox);
        mTvErrorPrompt = findViewById(com.pelnerex.ai.commonlib.R.id.tv_error_prompt);
        mTvLoading = findViewById(R.id.tv_loading);
        mGifLoading = findViewById(R.id.gif_loading);
        // The loading animation comes from an overridable hook, so another screen can supply its
        // own GIF.
        mGifLoading.setImageResource(getAsrLoadingGifId());
        mRlyErrorPrompt = findViewById(com.pelnerex.ai.commonlib.R.id.rly_error_prompt);
        initAnimation();

        mTvSetting = findViewById(R.id.tv_setting);
        if (mSettingVisible) {
            mTvSetting.setVisibility(View.VISIBLE);
        } else {
            mTvSetting.setVisibility(View.GONE);
        }
        // release() stops audio, recording and the face helper before settings opens; when
        // settings returns, onActivityResult calls retry, which restarts from the opening
        // question.
        mTvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到语速设置页面
                misSettingVoice = true;
                release();
                Intent intent = new Intent(BeginTestActivity.this,
                        VoiceAndWordsSettingActivityMs.class);
                startActivityForResult(intent, REQUEST_RECORD);
            }
        });
    }

    protected int getAsrLoadingGifId() {
        return R.drawable.gif_loading;
    }

    /**
     * Creates the face helper with the occlusion check switched on, which the worker relies on
     * through isFaceOutlineShelter. If init fails, the user gets a toast and the activity
     * finishes. retry calls this again because release freed the previous helper.
     */
    private void initFaceData() {
        mFaceHelper = new FaceOperateHelper();
        FaceOperateConfig config = new FaceOperateConfig.Builder()
                .faceShelterSwitch(true)
                .build();
        //sdk初始化
        boolean initResult = mFaceHelper.init(this, config);
        if (mFaceHelper == null || !initResult) {
            Tools.showToast(this, "初始化失败", Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * False between onStop and onRestart; a wrong answer replays the audio tip only while it is
     * true.
     */
    private boolean mStateStop = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Registers the playback listener, then plays tip type 4, the opening question, so the
     * completion of that first tip is caught.
     */
    private void startMediaPlay() {
        MediaPlayerUtil.getMediaPlayer().setOnTipsMediaListener(new MediaPlayerUtil.OnTipsMediaListener() {
            @Override
            public void onStart(int tipsType, String tipsText) {

            }

            @Override
            public void onProgress( float progress) {
                Message msg = new Message();
                msg.what = TTS_PROGRESS;
                msg.obj = "" + progress;
                mWeakHandler.sendMessage(msg);
            }

            @Override
            public void onTipsCompletion(int tipsType, String tipsText) {
                Message msg = new Message();
                msg.what = TTS_PROGRESS;
                msg.obj = "1.0";
                mWeakHandler.sendMessage(msg);

                resetTTSParams();

                switch (tipsType) {
                    case 1:
                    case 4:
                    case 5:
                        mWeakHandler.sendEmptyMessage(START_WAV);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String errorText) {
                Tools.showToast(BeginTestActivity.this, "语音播报失败", Toast.LENGTH_SHORT);
                mStateRecord = true;
                check_result();
            }
        });
        mVoiceType = 4;
        MediaPlayerUtil.getMediaPlayer().playTips(this, mVoiceType, 1);
    }


    /**
     * Volume callbacks are ignored until startRecordAndFile has returned 1000.
     */
    boolean isStartSuceess = false;

    /**
     * 开始录音
     */

    private void startWAV() {
        // Cleared first so that volume callbacks from the new recorder are ignored until the start
        // is confirmed further down.
        isStartSuceess = false;
        // Marks a recording as running, so onRestart will not replay the prompt over it.
        mStateMediaPlayer = true;
        mWeakHandler.sendEmptyMessage(UPDATE_STATE_VOICE);//更新录音UI
        // Any previous recorder is stopped and dropped, so a new attempt never runs alongside an
        // old one.
        if (mAudioRecordFunc != null) {
            mAudioRecordFunc.stopRecord();//停止
            mAudioRecordFunc = null;
        }
        try {
            mAudioRecordFunc = new AudioRecordFunc(this, 7, ChatConfig.getAudioSampleRate(), 3, MEDIA_PCM_NAME, MEDIA_WAV_NAME);
            mAudioRecordFunc.setOnAudioRecordListener(new AudioRecordFunc.OnAudioRecordListener() {
                @Override
                public void onSuccess(boolean resultStr) {
                    //统一返回
                    sendASRResult(resultStr);
                }

                @Override
                public void onFailure(int code, String msg) {
                    //音频开启失败
                    sendASRResult(false);
                }
            });
            mAudioRecordFunc.setOnvVolumeChange(new AudioRecordFunc.OnVolumeChange() {
                // Each volume sample drives the silence-based stop rule and the on-screen meter;
                // the stop rule is skipped until the start has been confirmed.
                @Override
                public void onChange(double doValue) {
                    MsLog.d(TAG, "音量大小：" + doValue);
                    if (!isStartSuceess) {
                        return;
                    }

                    // The first sample after the start restarts both timers, so timing counts from
                    // the first real sample rather than from when the recording was started.
                    if (isFirst) {
                        mRecordASRTimer = System.currentTimeMillis();
                        mRecordASRStartTimer = mRecordASRTimer;
                        MsLog.d(TAG, "首次进来 时间戳：" + mRecordASRStartTimer + "_____________");
                        isFirst = false;
                    }
                    // Once a stop has been requested, the timing logic is skipped, but the meter
                    // still updates below.
                    if (!mIsStopASRRecord) {
                        if (doValue > mMaxVolume) {
                            mMaxVolume = doValue;
                        }
                        // When the peak since the last reset is below mVolume, the user is silent.
                        // Recording stops once mStopRecordASRTime has passed, which is 5000 ms
                        // until the user first speaks and 1000 ms afterwards.
                        if (mMaxVolume < mVolume) {
                            if (System.currentTimeMillis() > mRecordASRTimer + mStopRecordASRTime
                                    || (System.currentTimeMillis() - mRecordASRTimer) > mStopRecordASRTime) {
                                MsLog.d(TAG, "ASR识别" + " 时间戳计算：" + mRecordASRTimer + "," + System.currentTimeMillis()
                                        + ", " + (mRecordASRTimer + mStopRecordASRTime) + "_____________"
                                        + (System.currentTimeMillis() - (mRecordASRStartTimer + mStopRecordASRTime)));
                                if (isFirst) {
                                    return;
                                }
                                mIsStopASRRecord = true;
                                mRecordASRTimer = System.currentTimeMillis();
                                mMaxVolume = 0;
                                mWeakHandler.sendEmptyMessage(MEDIA_STOP);
                            }
                        } else {
                            // For a loud sample, the recording is cut off once 5000 ms have passed
                            // since the first sample. Otherwise the silence window shrinks to 1 s
                            // and restarts. For example, speech at 1.2 s followed by silence stops
                            // the recording at about 2.2 s, and nonstop speech stops it at 5 s.
                            if (System.currentTimeMillis() > mRecordASRStartTimer + mMaxStopRecordASRTime) {
                                //最多5秒结束
                                MsLog.d(TAG, "ASR识别" + " 时间戳计算超过5秒：" + System.currentTimeMillis()
                                        + ", " + mRecordASRStartTimer + "," + (mRecordASRStartTimer + mMaxStopRecordASRTime) + "_____________");
                                if (mIsStopASRRecord) {
                                    return;
                                }
                                mIsStopASRRecord = true;
                                mRecordASRTimer = System.currentTimeMillis();
                                mMaxVolume = 0;
                                mWeakHandler.sendEmptyMessage(MEDIA_STOP);
                            } else {
                                //有声音时缩短静音判定时长并重新计时
                                mStopRecordASRTime = 1000L;
                                mMaxVolume = 0;
                                mRecordASRTimer = System.currentTimeMillis();
                            }
                        }
                    }
                    int voiceVolume;
                    // The meter value is clamped to 30, so a sample of 42.7 is shown as 30;
                    // VOLUME_CHANGE then subtracts 10 from it.
                    if (doValue > 30) {
                        doValue = 30;
                    }
                    voiceVolume = (int) doValue;

                    Message msgLog = new Message();
                    msgLog.what = VOLUME_CHANGE;
                    msgLog.arg1 = voiceVolume;
                    mWeakHandler.sendMessage(msgLog);
                }
            });
            // Only the return value 1000 counts as a successful start. Any other value, or an
            // exception, sends MEDIA_STOP_EXCPTION after 3 s, which ends the answer phase.
            int resultType = mAudioRecordFunc.startRecordAndFile();
            if (resultType == 1000) {
                // Both timers, the initial 5000 ms silence window and the flags are set only after
                // a confirmed start, so volume callbacks see consistent values.
                mRecordASRStartTimer = mRecordASRTimer = System.currentTimeMillis();
                mStopRecordASRTime = 5000L;
                mIsStopASRRecord = false;
                isFirst = true;
                isStartSuceess = true;
            } else {
                isStartSuceess = false;
                mWeakHandler.sendEmptyMessageDelayed(MEDIA_STOP_EXCPTION, 3 * 1000);
            }
        } catch (Exception e) {
            mWeakHandler.sendEmptyMessageDelayed(MEDIA_STOP_EXCPTION, 3 * 1000);
            MsLog.e(TAG, "open WAV Exception:" + e.getMessage());
            e.printStackTrace();
        }


    }


    /**
     * Returns the seconds-within-minute part of a millisecond value; for example, 125000 ms is 125
     * s and the method returns 5.
     */
    public long generateTime(long time) {
        int totalTime = (int) (time / 1000);
        int second = totalTime % 60;
        int minute = totalTime / 60 % 60;
        int hour = totalTime / 3600;

        return second;
    }

    private void showPromptDialog() {
        // release() runs first, so audio, recording and face checks stop and queued handler
        // messages are dropped before the dialog shows. The button labels depend on mAsrResult and
        // on whether a remote handover is possible.
        if (!isFinishing()) {
            release();
            final String title;
            final String info;
            final String confirm;
            final String cancel;
            if (mAsrResult) {
                title = "试音调试成功";
                info = SUCCESS_TEST;
                confirm = SelfToRemoteUtil.getInstance().isAbleToRemote() ? "自助办理" : "确认";
                cancel = SelfToRemoteUtil.getInstance().isAbleToRemote() ? "人工服务" : "取消";
            } else {
                title = "试音调试失败";
                info = FAIL_ASR;
                confirm = "重试";
                cancel = SelfToRemoteUtil.getInstance().isAbleToRemote() ? "人工服务" : "取消";
            }
            PromptDialog.getInstance().showDialog(this, false, false,
                    mAsrResult, title, info, confirm, cancel, false, new PromptDialog.PromptListener() {
                        @Override
                        public void OnConfirmListener() {

                            // On success, confirm returns result code 10 and closes the activity;
                            // on failure, confirm restarts the whole check through retry.
                            Intent intent = new Intent(BeginTestActivity.this, TestActivity.class);
                            if (mAsrResult) {//设置自助办理结果
                                setResult(10, intent);
                                finish();
                            } else {  //重试
                                retry();
                            }
                        }

                        @Override
                        public void OnCancelListener() {
                            // Cancel returns 11 when a remote handover is possible. Otherwise it
                            // returns 2 after a correct answer or 3 after a failed one, and then
                            // closes.
                            Intent intent = new Intent(BeginTestActivity.this, TestActivity.class);
                            if (SelfToRemoteUtil.getInstance().isAbleToRemote()) {
                                //转人工服务
                                setResult(11, intent);
                            } else {
                                if (mAsrResult) {
                                    setResult(2, intent);
                                } else {
                                    setResult(3, intent);
                                }
                            }
                            finish();
                        }
                    });
        }
    }

    /*
       是否多次检测到错误
     */
    private void showFaceFailDialog(String reason) {
        // Face-failure variant of the final dialog: it always shows the failure title with the
        // given reason. Confirm retries; cancel returns 11 or 3 and closes.
        if (!isFinishing()) {
            release();
            final String title;
            final String info;
            final String confirm;
            final String cancel;
            title = "试音调试失败";
            info = reason;
            confirm = "重试";
            cancel = SelfToRemoteUtil.getInstance().isAbleToRemote() ? "人工服务" : "取消";
            PromptDialog.getInstance().showDialog(this, false, false,
                    title, info, confirm, cancel, false, new PromptDialog.PromptListener() {
                        @Override
                        public void OnConfirmListener() {
                            retry();
                        }

                        @Override
                        public void OnCancelListener() {
                            Intent intent = new Intent(BeginTestActivity.this, TestActivity.class);
                            if (SelfToRemoteUtil.getInstance().isAbleToRemote()) {
                                //转人工服务
                                setResult(11, intent);
                            } else {
                                setResult(3, intent);
                            }
                            finish();
                        }
                    });
        }
    }

    /**
     * Start of the current silence window. mRecordASRStartTimer below is the time of the first
     * sample and serves as the base for the 5000 ms cap.
     */
    long mRecordASRTimer = 0L;
    long mRecordASRStartTimer = 0L;
    // 单/双录 识别停止时长
    long mStopRecordASRTime = 5000L;
    /**
     * True until the first confirmed volume sample of a recording; startWAV sets it again for each
     * new recording.
     */
    boolean isFirst = true;
    private TTSHeightRunnable mTTSRunnable;
    private ScrollView svTTS;
    /**
     * Single thread used only for text height measurement, so measurements never overlap.
     */
    private ExecutorService mTTSService = Executors.newSingleThreadExecutor();

    long mMinRecordTime = 1 * 1000;
    /**
     * Hard limit, counted from the first sample, for a recording during which the user keeps
     * speaking.
     */
    long mMaxStopRecordASRTime = 5000L;
    /**
     * Latches once a stop has been posted, so MEDIA_STOP is sent at most once per recording.
     */
    boolean mIsStopASRRecord = false;

    //====================ASR识别结果=====================
    private void sendASRResult(boolean resultStr) {
        // Called from recorder callbacks; the boxed Boolean travels to the main thread as
        // UPDATE_TEXT, where it is cast back.
        Message msgLog = new Message();
        msgLog.what = UPDATE_TEXT;
        msgLog.obj = resultStr;
        mWeakHandler.sendMessage(msgLog);
    }

    private void compareFace(String token) {
        // Runs on a pool thread right after a successful detection. A pass clears the error banner
        // and starts the liveness upload; a failure raises the banner, and the fourth consecutive
        // failure opens the dialog.
        double score = getSimilarity(token, mFaceToken);
        MsLog.d(TAG, "compareFace:" + score);
        if (score > mSimilarity) {
            //重置失败次数
            mFaceCompareError = 0;
            //成功
            mWeakHandler.sendEmptyMessage(COMPARE_FACE_SUCCESS);
            requestReMarkAi();
        } else {
            mFaceCompareError++;
            if (mFaceCompareError > CHECK_ERROR_COUNT) {
                sendFaceFailResult(DIALOG_SHOW_FACEERROR, "多次检测到不是本人操作");
            } else {
                sendFaceFailResult(COMPARE_FACE_FAIL, "人脸比对失败，请确保本人办理");
            }
        }
    }

    /**
     * The message code decides the UI: COMPARE_FACE_FAIL shows the text in the banner, and
     * DIALOG_SHOW_FACEERROR opens the failure dialog with it.
     */
    private void sendFaceFailResult(int code, String info) {
        Message msgLog = new Message();
        msgLog.what = code;
        msgLog.obj = info;
        mWeakHandler.sendMessage(msgLog);
    }

    private void toastErrorInfo(String msg) {
        // An empty-text COMPARE_FACE_FAIL flashes the box, hides the banner and clears mStateFace;
        // the message itself is shown only as a toast.
        sendFaceFailResult(COMPARE_FACE_FAIL, "");
        Message msgLog = new Message();
        msgLog.what = TOKEN_TOAST;
        msgLog.obj = msg;
        mWeakHandler.sendMessage(msgLog);
    }

    private double getSimilarity(String faceToken, String faceToken1) {
        // Returns 0 when either token is null or the helper has already been released, which is
        // below any positive threshold, so the comparison counts as a failure.
        synchronized (mFaceLock) {
            if (faceToken != null && faceToken1 != null && mFaceHelper != null) {
                return mFaceHelper.faceCompare(faceToken, faceToken1);
            }
        }
        return 0D;
    }

    private void requestReMarkAi() {
        // Uploads the frame that the worker saved just before comparing. If that file is missing,
        // the user gets a toast and the face flag stays false.
        String imgPath = MsFileUtils.getImgFolderName(MsFileUtils.IMG_REMARK_NAME);
        File file = new File(imgPath);
        if (!file.exists()) {
            MsLog.e(TAG, "检测到防翻拍图片不存在");
            toastErrorInfo("服务异常");
            return;
        }
        HashMap<String, String> params = getBaseOcrParams();
        // Overrides the default atomServiceBid set in getBaseOcrParams.
        params.put("atomServiceBid", "1005");
        HashMap<String, File> fileParams = new HashMap<>(1);
        String deviceModel = SystemUtils.getPhoneModel() + " " + SystemUtils.getOS();
        params.put("deviceModel", deviceModel);
        fileParams.put("data[file]", file);
        final long startTime=System.currentTimeMillis();
        ApiManager.ocr(this, params, fileParams, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MsLog.d(TAG, "防翻拍识别结束"+System.currentTimeMillis()+",时间："+(System.currentTimeMillis()-startTime)+ ", result:" + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObjectAll = new JSONObject(result);
                        int code = jsonObjectAll.optInt("code");
                        // Only a top-level code 200 with data.code 0 passes. Other top-level codes
                        // and parse errors are only logged and change no state, so a later frame
                        // has to succeed instead.
                        if (code == 200) {
                            JSONObject jsonObject = jsonObjectAll.optJSONObject("data");
                            int code2 = jsonObject.optInt("code");
                            if (code2 == 0) {
                                mFaceRemarkError = 0;
                                mWeakHandler.sendEmptyMessage(COMPARE_REMARK_SUCCESS);
                            } else {
                                mFaceRemarkError++;
                                if (mFaceRemarkError>CHECK_ERROR_COUNT) {
                                    sendFaceFailResult(DIALOG_SHOW_FACEERROR, "检测到您不是真人录制");
                                }else {
                                    sendFaceFailResult(COMPARE_FACE_FAIL, "检测当前非真人录制");
                                }
                            }
                        } else {
                            MsLog.e(TAG, "防翻拍检测错误代码:" + code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MsLog.e(TAG, "防翻拍检测解析异常:" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure is reported like a missing file: a toast, plus a
                // failed-comparison message without text.
                MsLog.e(TAG, "防翻拍检测解析失败:" + e.getMessage());
                toastErrorInfo("服务异常");
                e.printStackTrace();
            }
        });
    }

    private HashMap<String, String> getBaseOcrParams() {
        // Fixed default fields for every liveness request; callers put or overwrite fields after
        // getting the map.
        HashMap<String, String> params = new HashMap<>(15);
        params.put("allowFailTimes", "3");
        params.put("applicationChannel", "1");
        params.put("atomServiceBid", "1000");
        params.put("failTimes", "0");
        params.put("customerSerialNumber", "-1");
        params.put("merchantCode", "-1");
        params.put("nodeBid", "-1");
        params.put("processBid", "-1");
        params.put("productBid", "-1");
        params.put("norder", "-1");
        params.put("corder", "-1");
        params.put("ctype", "1");
        params.put("isGlobal", "1");

        return params;
    }

    //============================================
    private class VolumeRunale implements Runnable {

        /**
         * Each sampled frame gets its own task and bitmap, so tasks running at the same time never
         * share a bitmap.
         */
        private Bitmap bitmap;

        /**
         * createBitmap returns an immutable bitmap itself rather than a copy, so the caller
         * recycles its decoded source only when it is not the bitmap passed here.
         */
        private void setBitmap(Bitmap bitmap) {
            this.bitmap = Bitmap.createBitmap(bitmap);
        }

        @Override
        public void run() {
            // This quick null check is repeated inside the lock, because release may null the
            // helper between the two checks.
            if (bitmap != null && mFaceHelper != null) {

                FaceDetectResult faceDetectResult;
                synchronized (mFaceLock) {
                    if (mFaceHelper == null) {
                        return;
                    }
                    faceDetectResult = mFaceHelper.faceDetect(bitmap);
                }
                List<FaceInfo> faceInfoAry = faceDetectResult.getFaceInfos();//获取人脸信息
                boolean isFaceSuccess = false;
                // The face check passes only when detection succeeds and the largest face is not
                // marked as covered; any other faces in the frame are ignored.
                if (faceDetectResult.isSuccess()) {
                    isFaceSuccess = !faceDetectResult.getMaxFaceInfo().isFaceOutlineShelter;//是否遮挡脸部
                }
                MsLog.d(TAG, "face num--:" + (faceInfoAry == null ? 0 : faceInfoAry.size()));

                if (isFaceSuccess) {//检测到未遮挡的人脸
                    //成功
                    mFaceInsideError = 0;
                    // The image is saved before the comparison, so requestReMarkAi finds the file
                    // when the comparison passes.
                    MsBitmapUtils.saveBitmap(bitmap, MsFileUtils.getImgFolderName(MsFileUtils.IMG_REMARK_NAME));//保存图片
                    // The banner is hidden as soon as a face is detected, even if the comparison
                    // that follows fails and raises it again.
                    mWeakHandler.sendEmptyMessage(COMPARE_FACE_SUCCESS);//界面隐藏红色提示

                    compareFace(faceDetectResult.getMaxFaceInfo().faceToken);//开始比对人脸

                } else {
                    mFaceInsideError++;
                    if (mFaceInsideError > CHECK_ERROR_COUNT) {//多次未检测到人脸
                        sendFaceFailResult(DIALOG_SHOW_FACEERROR, "多次未检测到您的面部");
                    } else {
                        sendFaceFailResult(COMPARE_FACE_FAIL, "请保持人脸在框内");
                    }
                }
            }
        }
    }


    //============================================
    private static class WeakHandler extends Handler {
        /**
         * Holds the activity weakly, so queued or delayed messages do not keep it reachable.
         */
        private final WeakReference<BeginTestActivity> mActivity;

        public WeakHandler(BeginTestActivity activity) {
            mActivity = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            // Once release has set mEndProcess, every message is ignored until retry clears it.
            if (mActivity.get().mEndProcess) {
                return;
            }
            switch (msg.what) {
                case START_MEIDA:
                    mActivity.get().startMediaPlay();
                    break;
                // Starts the recording and shows the countdown from mCount with the rotating
                // animation; TIMER then ticks once a second.
                case START_WAV:

                    mActivity.get().startWAV();
                    mActivity.get().mRlyCountDown.setVisibility(View.VISIBLE);
                    mActivity.get().mtTvCountDown.setText("" + mActivity.get().mCount);
                    mActivity.get().mImgCountDown.clearAnimation();
                    mActivity.get().mImgCountDown.startAnimation(mActivity.get().mAnimation);
                    this.sendEmptyMessageDelayed(TIMER, 1 * 1000);
                    break;

                // Starting from 5, ticks one to four show 4 down to 1, and the fifth tick reaches
                // 0 and hides the countdown and the meter.
                case TIMER:
                    mActivity.get().mCount--;
                    if (mActivity.get().mCount > 0) {
                        this.sendEmptyMessageDelayed(TIMER, 1 * 1000);
                        mActivity.get().mtTvCountDown.setText("" + mActivity.get().mCount);
                    } else {
                        mActivity.get().mRlyCountDown.setVisibility(View.GONE);
                        mActivity.get().mImgCountDown.clearAnimation();
                        mActivity.get().mVoiceLineView.setVisibility(View.GONE);
                    }

                    break;
                case UPDATE_STATE_TEXT:
                    mActivity.get().mTvHint.setNewText(SPEAK_ERROR_FIRST);
                    mActivity.get().mTvHint.setVisibility(View.VISIBLE);
                    mActivity.get().mTvLoading.setVisibility(View.GONE);

                    mActivity.get().mGifLoading.setVisibility(View.GONE);
                    mActivity.get().mRlyCountDown.setVisibility(View.GONE);
                    mActivity.get().mVoiceLineView.setVisibility(View.GONE);
                    mActivity.get().mImgCountDown.clearAnimation();
                    break;
                case UPDATE_STATE_VOICE:
                    mActivity.get().mTvHint.setNewText("");
                    mActivity.get().mTvASR.setText(SPEAK_ANSWER);
                    mActivity.get().mTvLoading.setVisibility(View.GONE);
                    mActivity.get().mGifLoading.setVisibility(View.GONE);
                    mActivity.get().mVoiceLineView.setVisibility(View.VISIBLE);
                    break;
                // Ends the recording and passes the keyword list; the loading view stays until
                // UPDATE_TEXT arrives with the result.
                case MEDIA_STOP:
                    mActivity.get().mCount = 0;//进入该方法后将进度设为0
                    mActivity.get().mRlyCountDown.setVisibility(View.GONE);
                    mActivity.get().mImgCountDown.clearAnimation();
                    mActivity.get().mVoiceLineView.setVisibility(View.GONE);
                    mActivity.get().mAudioRecordFunc.stopRecordAndFile(COMPARE_INFO);
                    mActivity.get().mTvHint.setNewText("");
                    mActivity.get().mTvLoading.setVisibility(View.VISIBLE);
                    mActivity.get().mGifLoading.setVisibility(View.VISIBLE);
                    break;
                // A recorder that could not start ends the answer phase as done, so the face
                // result alone decides whether the dialog appears.
                case MEDIA_STOP_EXCPTION:
                    Tools.showToast(mActivity.get(), "录音异常", Toast.LENGTH_SHORT);
                    mActivity.get().mStateRecord = true;
                    mActivity.get().check_result();
                    break;
                case DIALOG_SHOW_DIALOG:
                    //弹框

                    mActivity.get().showPromptDialog();
                    break;
                case DIALOG_SHOW_FACEERROR:
                    mActivity.get().showFaceFailDialog((String) msg.obj);
                    break;
                // Success saves "is_audio" and marks the record flag. The first and second
                // failures re-ask with tip 1 or 5, and the third, with mVoiceErrorCount already 2,
                // goes straight to the dialog.
                case UPDATE_TEXT:
                    MsLog.d(TAG, "ASR识别结果：" + msg.obj.toString());
                    boolean resultStr = (boolean) msg.obj;
                    // 录音完成，加载视图隐藏
                    mActivity.get().mTvLoading.setVisibility(View.GONE);
                    mActivity.get().mGifLoading.setVisibility(View.GONE);
                    if (resultStr) {
                        // 成功
                        mActivity.get().mAsrResult = true;
                        MsSpUtils.save(mActivity.get(),"is_audio", "true");
                        mActivity.get().mStateRecord = true;
                        mActivity.get().check_result();
                    } else {
                        // Scrolls the hint back to the top before the replacement text is shown.
                        mActivity.get().svTTS.scrollTo(0, 0);
                        //失败
                        // 次数累加
                        if (mActivity.get().mVoiceErrorCount < 2) {
                            mActivity.get().mVoiceErrorCount++;
                            mActivity.get().mStateMediaPlayer = false;
                            mActivity.get().mRlyCountDown.setVisibility(View.GONE);
                            mActivity.get().mImgCountDown.clearAnimation();
                            mActivity.get().mCount = 5;
                            if (mActivity.get().mVoiceErrorCount == 1) {
                                // 没有听清楚，请您重新回答
                                mActivity.get().mVoiceType = 1;
                                mActivity.get().mTvHint.setNewText(SPEAK_ERROR_FIRST);
                            } else if (mActivity.get().mVoiceErrorCount == 2) {
                                // 您可以回答
                                mActivity.get().mVoiceType = 5;
                                mActivity.get().mTvHint.setNewText(SPEAK_ERROR_SECOND);
                            }
                            //重新播放
                            if (mActivity.get().mStateStop) {
                                MediaPlayerUtil.getMediaPlayer().playTips(mActivity.get(), mActivity.get().mVoiceType, 1);
                            }
                            mActivity.get().mTvHint.setVisibility(View.VISIBLE);
                            mActivity.get().mVoiceLineView.setVisibility(View.GONE);
                        } else {//ASR检测三次异常
                            mActivity.get().mTvHint.setNewText("");
                            mActivity.get().mVoiceLineView.setVisibility(View.GONE);
                            mActivity.get().mStateRecord = true;
                            // Latching mCheckResult here stops a later COMPARE_REMARK_SUCCESS from
                            // asking check_result for a second dialog.
                            mActivity.get().mCheckResult = true;
                            this.sendEmptyMessage(DIALOG_SHOW_DIALOG);
                        }
                    }
                    break;
                case COMPARE_FACE_FAIL:

                    // Clears the face flag, so a fresh success must arrive before check_result can
                    // pass. The banner shows only when the text is not empty.
                    mActivity.get().mStateFace = false;

                    String info = (String) msg.obj;
                    mActivity.get().mFlashBox.startFlash();
                    if (!TextUtils.isEmpty(info)) {
                        mActivity.get().mRlyErrorPrompt.setVisibility(View.VISIBLE);
                        mActivity.get().mTvErrorPrompt.setText(info);
                    } else {
                        mActivity.get().mRlyErrorPrompt.setVisibility(View.GONE);
                        mActivity.get().mTvErrorPrompt.setText("");
                    }
                    break;
                case COMPARE_FACE_SUCCESS:

                    mActivity.get().mRlyErrorPrompt.setVisibility(View.GONE);
                    mActivity.get().mTvErrorPrompt.setText("");
                    break;

                case COMPARE_REMARK_SUCCESS:
                    // Liveness passed: the flashing stops and check_result is tried, which
                    // succeeds if the answer phase has already ended.
                    mActivity.get().mFlashBox.cancelFlash();
                    mActivity.get().mStateFace = true;
                    mActivity.get().check_result();
                    break;
                case TOKEN_TOAST:
                    String info2 = (String) msg.obj;
                    Tools.showToast(mActivity.get(), info2, Toast.LENGTH_SHORT);
                    break;
                case VOLUME_CHANGE:

                    // Shifts the clamped 0 to 30 value down by 10, so 30 becomes 20 and 5 becomes
                    // -5.
                    int value = msg.arg1 - 10;
                    mActivity.get().mVoiceLineView.setVolume(value);
                    break;
                case TTS_PROGRESS:// TTS播报进度

                    // Colours the hint up to the given progress. Once the text is measured and
                    // taller than the view, it scrolls to ttsHeight × (progress − currTTSScale +
                    // mTotalProportion). For example, 1200 × (0.5 − 0.125 + 0) = 450.
                    if (msg.obj == null) {
                        return;
                    }
                    float progress = Float.parseFloat(msg.obj.toString());
                    BeginTestActivity activity = mActivity.get();
                    activity.mTvHint.setProgress(progress);
                    //检测TTS文字高度
                    if (activity.isRealTTSHeight) {
                        if (progress > activity.currTTSScale) {
                            int scrollY = Math.round(Float.parseFloat(activity.ttsHeight + "") *
                                    (progress - activity.currTTSScale + activity.mTotalProportion));
                            if (scrollY > 0) {
                                activity.svTTS.scrollTo(0, scrollY);
                            }
                        }
                    }
                    break;

            }
        }
    }


    private void initAnimation() {
        // The linear interpolator keeps the countdown ring rotating at a steady speed.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);//加载动画
        LinearInterpolator lin = new LinearInterpolator();
        mAnimation.setInterpolator(lin);
    }

    private void release() {
        // The face helper is released first, under the lock, so pool tasks stop using it. Setting
        // mEndProcess and removing pending messages means neither queued messages nor ones posted
        // later have any effect.
        releaseFaceHelper();
        MediaPlayerUtil.getMediaPlayer().stop();
        if (mAudioRecordFunc != null) {
            mAudioRecordFunc.stopRecord();
        }
        mTvHint.setNewText("");
        mImgCountDown.clearAnimation();
        mRlyCountDown.setVisibility(View.GONE);
        mVoiceLineView.setVisibility(View.GONE);
        mTvLoading.setVisibility(View.GONE);
        mGifLoading.setVisibility(View.GONE);
        mEndProcess = true;
        mStateMediaPlayer = true;
        if (mFlashBox != null) {
            mFlashBox.cancelFlash();
        }
        mWeakHandler.removeCallbacksAndMessages(null);
    }


    private void retry() {
        // Resets every counter and flag that release and the answer and face flows changed,
        // applies the current font size, creates a new face helper to replace the one release
        // freed, and replays the opening question.
        mCount = 5;
        mEndProcess = false;
        mFaceInsideError = 0;
        mFaceCompareError = 0;
        mFaceRemarkError = 0;
        mVoiceErrorCount = 0;
        mCheckResult = false;
        mStateRecord = false;
        mStateFace = false;
        mStateMediaPlayer = false;
        mAsrResult = false;

        float textSize = DoubleRecordConfig.getFontSize(getApplicationContext());
        mTvHint.setTextSize(textSize);
        mTvASR.setTextSize(textSize);

        initFaceData();
        mTvHint.setNewText(SPEAK_INFO);
        startMediaPlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("语速", "检测试音--" + requestCode + "  " + resultCode);
        if (requestCode == REQUEST_RECORD) {
            //从设置页返回后重新试音
            misSettingVoice = false;
            retry();
        }
    }


    private class TTSHeightRunnable implements Runnable {
        /**
         * Runs on mTTSService. currTTSScale is half of the visible share of the text: for example,
         * a 300 px view and 1200 px of text give (300 / 1200) / 2 = 0.125. Scrolling starts only
         * after progress passes that point.
         */
        @Override
        public void run() {
            mProportion = mTvHint.getLineHeightProportion();
            scrollHeight = svTTS.getHeight();
            MsLog.d(TAG, "TTSHeight: height2:" + ttsHeight + ",scrollHeight:" + scrollHeight);
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            currTTSScale = ((float) scrollHeight / ttsHeight) / 2.0f;
            MsLog.e(TAG, "TTS高度_______：" + ttsHeight + ",行高：" + mTvHint.getLineHeight() + ",currTTSScale：" + currTTSScale
                    + ",TTS显示高度：" + scrollHeight + ",isRealTTSHeight:" + isRealTTSHeight);
        }
    }

    /**
     * Text height measurement state written by TTSHeightRunnable and read by TTS_PROGRESS;
     * resetTTSParams clears it for each new text.
     */
    boolean isRealTTSHeight = false;
    int ttsHeight = 0;
    int scrollHeight = 0;

    float mTotalProportion = 0.0f;
    float mProportion = 0.0f;
    float currTTSScale = 0.0f;


    private void releaseFaceHelper() {
        // Runs under the lock and does nothing when the helper is already null, so calling it from
        // both release and onDestroy is harmless.
        synchronized (mFaceLock) {
            if (mFaceHelper != null) {
                mFaceHelper.unInit();
                mFaceHelper = null;
            }
        }
    }

    private void resetTTSParams() {
        // Setting ttsHeight to 0 and isRealTTSHeight to false turns scrolling off until the next
        // measurement completes.
        mTotalProportion = 0.0f;
        mProportion = 0.0f;
        currTTSScale = 0.0f;
        ttsHeight = 0;
        isRealTTSHeight = false;
    }


    /**
     * Synchronized so the latch check and the latch set happen as one step. It requires the answer
     * phase to have ended and the face flag to be true, and posts at most one DIALOG_SHOW_DIALOG.
     */
    private synchronized void check_result() {
        if (mCheckResult) {
            return;
        }
        if (!mStateRecord) {
            return;
        }
        if (mStateFace) {
            mCheckResult = true;
            mWeakHandler.sendEmptyMessage(DIALOG_SHOW_DIALOG);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages and stops the flashing, recorder, dialog and player.
        // shutdownNow drops queued detection tasks and interrupts running ones before the face
        // helper is released under the lock.
        MediaPlayerUtil.setIsTest(false);

        mWeakHandler.removeCallbacksAndMessages(null);
        if (mFlashBox != null) {
            mFlashBox.cancelFlash();
        }
        if (mAudioRecordFunc != null) {
            mAudioRecordFunc.stopRecord();
            mAudioRecordFunc = null;
        }
        PromptDialog.getInstance().destory();
        mDetectPoolExecutor.shutdownNow();
        mDetectPoolExecutor = null;
        releaseFaceHelper();
        MediaPlayerUtil.getMediaPlayer().close();
    }
}
