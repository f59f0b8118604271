/*
 * Runs a landscape sound-check screen that must pass two checks before it reports back to the
 * caller: a spoken answer recognised from a short recording, and a camera check that the expected
 * people are in frame, match their stored face tokens and pass a server-side check of the saved
 * frame. The first camera frame starts the spoken prompt, each finished prompt starts a recording,
 * and silence or a time cap stops it; the verdict reaches WeakHandler as a message. Camera frames,
 * sampled at most every two seconds, are detected and compared on a thread pool, and the results
 * are posted to the same handler. check_result shows the outcome dialog once both mStateRecord and
 * mStateFace are true; release() halts everything and retry() resets the counters and starts
 * again.
 */
package com.pelnerex.ai.audiorecordlib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaRecorder;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.audiorecordlib.common.AudioRecordFunc;
import com.pelnerex.ai.audiorecordlib.common.MediaPlayerUtil;
import com.pelnerex.ai.audiorecordlib.module.UserData;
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
import com.pelnerex.ai.commonlib.utils.ScreenUtils;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.utils.TTSHeightUtil;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.FlashBox;
import com.pelnerex.ai.commonlib.view.PromptLoadDialog;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.ai.commonlib.view.VoiceLineView;
import com.pelnerex.ai.dr.faceoperate.FaceOperateConfig;
import com.pelnerex.ai.dr.faceoperate.FaceOperateHelper;
import com.pelnerex.ai.dr.faceoperate.result.FaceDetectResult;
import com.pelnerex.ai.face.recognition.FaceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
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
 * 开始排查试音界面
 */
public class BeginTestLandActivity extends MsBaseActivity {
    private static final String TAG = "BeginTestLandActivity";

    /**
     * Message codes read by WeakHandler.handleMessage. REQUEST_RECORD also equals 0x10, like
     * START_WAV, but it is only used as an activity request code, so the two never meet in the
     * handler.
     */
    private static final int MEDIA_STOP = 0x01; // 停止播放
    private static final int TIMER = 0x02; // 倒计时
    private static final int UPDATE_TEXT = 0x03; // 更新文本
    private static final int DIALOG_SHOW_DIALOG = 0x04; // 弹框
    private static final int DIALOG_SHOW_FACEERROR = 0x05; // 人脸比对失败弹框
    private static final int MEDIA_STOP_EXCPTION = 0x06; // 语音异常
    private static final int UPDATE_STATE_TEXT = 0x07; // 更新提示文本
    private static final int UPDATE_STATE_VOICE = 0x08; // 更新语音状态
    private static final int START_MEIDA = 0x09; // 开始语音
    private static final int START_WAV = 0x10; // 开始语音
    private static final int VOLUME_CHANGE = 0x11; // 音量大小变化
    private static final int COMPARE_REMARK_SUCCESS = 0x12; // 防翻拍数据
    private static final int COMPARE_FACE_FAIL = 0x13; // 人脸比对
    private static final int TOKEN_TOAST = 0x14; // extra-token错误提示
    private static final int COMPARE_FACE_SUCCESS = 0x15; // 人脸比对成功
    /**
     * Decimal 28 is 0x1C, so it stays distinct from the hex codes above.
     */
    public static final int TTS_PROGRESS = 28; // TTS播放进度

    /**
     * Request code for the voice and words settings screen; onActivityResult restarts the whole
     * check when this code comes back, whatever the result code.
     */
    public static final int REQUEST_RECORD = 0x10;      //录音设置

    /**
     * Prompt texts written into mTvHint at each stage and into the result dialog; COMPARE_INFO is
     * passed to stopRecordAndFile when a recording stops.
     */
    private static final String SPEAK_INFO = "\u6839\u636e\u76d1\u7ba1\u90e8\u95e8\u7684\u8981\u6c42\uff0c\u4e3a\u4fdd\u969c\u60a8\u7684\u6743\u76ca\uff0c\u73b0\u5bf9\u9500\u552e\u8fc7\u7a0b\u8fdb\u884c\u5f55\u97f3\u5f55\u50cf\uff0c\u60a8\u662f\u5426\u540c\u610f\uff1f";
    private static final String FAIL_ASR = "\u60a8\u7684\u56de\u7b54\u4e0d\u6b63\u786e\u6216\u4e0d\u6e05\u695a\uff0c\u7cfb\u7edf\u65e0\u6cd5\u8fa8\u8ba4";
    private static final String SUCCESS_TEST = "\u606d\u559c\u60a8\uff01\u8bd5\u97f3\u8c03\u8bd5\u6210\u529f\uff0c\u786e\u8ba4\u5f00\u59cb\u8fdb\u884cAI\u89c6\u9891\u8ba4\u8bc1\u5417\uff1f";
    private static final String SPEAK_ERROR_FIRST = "\u62b1\u6b49\uff0c\u6ca1\u6709\u542c\u6e05\u695a\uff0c\u8bf7\u60a8\u91cd\u65b0\u56de\u7b54";
    private static final String SPEAK_ERROR_SECOND = "\u60a8\u53ef\u4ee5\u56de\u7b54\uff1a\u540c\u610f/\u6e05\u695a/\u786e\u8ba4";
    private static final String SPEAK_ANSWER = "\u8bf7\u56de\u7b54\uff1a\u540c\u610f/\u6e05\u695a/\u786e\u8ba4";
    private static final String COMPARE_INFO = "/\u540c\u610f/\u6e05\u695a/\u786e\u8ba4/";

    private static final int CHECK_ERROR_COUNT = 3;

    /**
     * Every recording in this screen is given these same two paths under the root folder.
     */
    private static final String MEDIA_PCM_NAME = MsFileUtils.getRootFolder() + "/ly.pcm";
    private static final String MEDIA_WAV_NAME = MsFileUtils.getRootFolder() + "/ly.wav";

    private ImageView mImageButtonBack;
    private LinearLayout mLlySetting, mLlyCamera, mLlyText;
    private RelativeLayout mRlyCountDown, mRlyErrorPrompt, mRlyTTSRight;
    private ImageView mImgCountDown;
    private TtsView mTvHint;
    private TextView mtTvCountDown, mTvErrorPrompt, mTvTitle, mTvLoading;
    private AutoFitSurfaceView mAutoSurfaceView;
    private GifImageView mGifLoading;
    private VoiceLineView mVoiceLineView;
    private FlashBox mFlashBox;

    /**
     * Built during field initialisation, which runs on the main thread, so the handler runs on the
     * main looper; background callbacks post here instead of touching views directly.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);
    /**
     * Countdown value shown during recording: START_WAV displays it, TIMER decrements it once a
     * second, and a failed answer or retry puts it back to 5.
     */
    private int mCount = 5;
    private ScrollView svTTS;
    private String customerCode;
    private CameraHelper mCameraHelper;
    FaceOperateHelper mFaceHelper = null;
    /**
     * Guards every use of mFaceHelper from the detection pool, the comparison and
     * releaseFaceHelper, so the helper is never uninitialised while a detect or compare call on it
     * is running.
     */
    private final Object mFaceLock = new Object();
    private Animation mAnimation;
    /**
     * Single worker that runs TTSHeightRunnable, so text measurements queue one after another.
     */
    private ExecutorService mTTSService = Executors.newSingleThreadExecutor();
    private AudioRecordFunc mAudioRecordFunc;
    /**
     * mStateMediaPlayer becomes true when recording starts or on release, and false after a failed
     * answer or retry; onRestart replays the prompt only while it is false. mStateStop is false
     * between onStop and onRestart, and UPDATE_TEXT skips replaying a prompt during that time.
     */
    private boolean mStateMediaPlayer = false, mStateStop = true;
    /**
     * The two completion flags that check_result needs together: mStateRecord for the voice stage
     * and mStateFace for the face stage.
     */
    private Boolean mStateFace = false, mStateRecord = false;
    private boolean mAsrResult = false;
    /**
     * Set by release(); while true, WeakHandler discards every message. retry() clears it.
     */
    private boolean mEndProcess = false;
    /**
     * Written from the camera preview callback; it is never set back to true, so START_MEIDA is
     * sent only for the first frame in the activity's life, and retry() starts the prompt directly
     * instead.
     */
    private volatile boolean mFirstStart = true;
    /**
     * 是否已核对结果
     */
    private boolean mCheckResult = false;
    /**
     * A face pair counts as the same person only when getSimilarity is strictly above this value;
     * onCreate replaces the default with the configured score.
     */
    private double mSimilarity = DoubleRecordConfig.DEFAULT_COMPARE_FACE_SCORE;
    /**
     * 数据集
     */
    private ArrayList<UserData> mUserDataList = new ArrayList<UserData>();
    /**
     * Holds the face token of each entry of mUserDataList at the same index, so compareFace can
     * report mUserDataList.get(i) for an unmatched token i.
     */
    private ArrayList<String> mUserFaceTokens = new ArrayList<String>();

    /**
     * With an unbounded LinkedBlockingQueue, ThreadPoolExecutor never grows past its core size, so
     * at most four detection tasks run at once and the rest wait in the queue.
     */
    private ThreadPoolExecutor mDetectPoolExecutor = new ThreadPoolExecutor(4, 50,
            5000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Failure counters. The three face counters count failures in a row, are set back to 0 on the
     * matching success, and open the failure dialog once they pass 3, that is on the fourth
     * failure in a row. mVoiceErrorCount allows two repeated prompts.
     */
    private int mVoiceErrorCount = 0, mFaceInsideError = 0, mFaceCompareError = 0, mFaceRemarkError = 0;

    /**
     * True while the settings screen is open, so onRestart does not replay a prompt that retry()
     * will start anyway.
     */
    private boolean misSettingVoice = false;
    /**
     * Prompt type played by MediaPlayerUtil: 4 for the opening prompt, 1 after the first failed
     * answer, 5 after the second; finishing any of these three starts a recording.
     */
    private int mVoiceType; // 语音类型

    private long mDetectFaceTime; // 检测人脸时间

    /**
     * mMaxVolume is the loudest sample since the last reset; mVolume is the loudness threshold, 25
     * by default, replaced in onCreate by the device-adapted value.
     */
    double mMaxVolume = 0, mVolume = 25; // 检测语音状态
    /**
     * mRecordASRStartTimer marks the start of the recording and mRecordASRTimer the last loud
     * sample (or the start). mStopRecordASRTime is the allowed quiet window, 5000 ms until the
     * first loud sample and 1000 ms after it. mMaxStopRecordASRTime caps how long after the start
     * a loud recording may run.
     */
    long mRecordASRTimer = 0, mRecordASRStartTimer = 0, mStopRecordASRTime = 5000, mMinRecordTime = 1000, mMaxStopRecordASRTime = 5000;
    boolean mIsStopASRRecord = false; // 是否停止语音识别

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the display awake while the screen is visible; onStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Blocks prompt replays from UPDATE_TEXT until onRestart sets the flag back.
        mStateStop = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stops any prompt that is playing so audio does not continue while the screen is hidden.
        MediaPlayerUtil.getMediaPlayer().stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key leaves the back icon and the dialog buttons as the only ways
            // out.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static final String CARD_FLOAT = "card_float_land";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_begin_test_land);

        // A missing or empty serialNumber extra falls back to "-1".
        customerCode = getIntent().getStringExtra("serialNumber");
        if (TextUtils.isEmpty(customerCode)) {
            customerCode = "-1";
        }

        // The list of people to verify is required: null or empty shows a toast and finishes
        // before any face or camera setup.
        mUserDataList = getIntent().getParcelableArrayListExtra(CARD_FLOAT);

        if (mUserDataList == null || mUserDataList.size() < 1) {
            Tools.showToast(this, "\u83b7\u53d6\u8eab\u4efd\u8bc1\u6bd4\u5bf9\u6570\u636e\u5f02\u5e38", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Both thresholds are loaded before initView, because recording and comparison read them
        // later.
        mVolume = Tools.getAdaptationPhoneVolume();
        mSimilarity = DoubleRecordConfig.getCompareFaceScore(this);

        // MediaPlayerUtil stays in test mode for the life of this screen; onDestroy switches it
        // off.
        MediaPlayerUtil.setIsTest(true);
        // 初始化界面
        initView();
        // 初始化人脸模型
        initFaceData();
        // 初始化camera
        initCamera();
        // 状态栏背景色
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.pelnerex.ai.commonlib.R.color.black));
        // Created last, so any onHeight callback that arrives earlier finds mTTSRunnable null and
        // setTTSHeight does nothing.
        mTTSRunnable = new TTSHeightRunnable();
    }

    /**
     * 设置ScrollView滚动高度
     */
    private void setTTSHeight() {
        // Hands the measurement to mTTSService rather than running it on the calling thread.
        if (mTTSRunnable != null && mTTSService != null) {
            mTTSService.execute(mTTSRunnable);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mStateStop = true;
        // On return to the screen, replays the current prompt type, except while the settings
        // screen is involved (retry handles that), after two failed answers, or while a recording
        // is running or the flow has been released.
        if (!misSettingVoice && mVoiceErrorCount <= 2 && !mStateMediaPlayer) {
            MediaPlayerUtil.getMediaPlayer().playTips(this, mVoiceType, 2);
        }
    }

    /**
     * 相机初始化
     */
    private void initCamera() {
        // The helper draws the preview into mAutoSurfaceView and delivers raw frames to
        // onPreviewFrame below.
        mCameraHelper = new CameraHelper(this, mAutoSurfaceView);
        mCameraHelper.setPreviewCallback(new CameraHelper.MsPreviewCallBack() {
            @Override
            public void cameraException() {
                Tools.showToast(BeginTestLandActivity.this, "\u6444\u50cf\u5934\u542f\u52a8\u5f02\u5e38", Toast.LENGTH_LONG);
            }

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Only the very first frame starts the opening prompt, so the audio begins once
                // the camera is delivering frames.
                if (mFirstStart) {
                    mFirstStart = false;
                    mWeakHandler.sendEmptyMessage(START_MEIDA);
                }

                try {
                    // Throttle: after a frame is taken at t=10000 ms, frames are dropped until
                    // t=12000 ms. The time is stored before decoding, so a frame that later fails
                    // still uses up its slot.
                    if (System.currentTimeMillis() < mDetectFaceTime + 2 * 1000) {
                        return;
                    }
                    mDetectFaceTime = System.currentTimeMillis();
                    Camera.Parameters parameters = camera.getParameters();
                    int width = parameters.getPreviewSize().width;
                    int height = parameters.getPreviewSize().height;

                    // The preview bytes are wrapped in the camera's preview format, compressed to
                    // JPEG at quality 50 and decoded back, so the detector receives a Bitmap; a
                    // failed decode skips the frame.
                    YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    yuv.compressToJpeg(new Rect(0, 0, width, height), 50, out);
                    byte[] bytes = out.toByteArray();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                    if (bitmap == null) {
                        return;
                    }

                    // 转码图片
                    Bitmap bitmap2 = copyCameraOriginalBitmap(bitmap);

                    // The corrected bitmap is handed to the detection pool so the preview callback
                    // returns quickly.
                    VolumeRunale runnable = new VolumeRunale();
                    runnable.setBitmap(bitmap2);
                    mDetectPoolExecutor.execute(runnable);
                } catch (Exception e) {
                    MsLog.e(TAG, "\u76f8\u673a\u4f7f\u7528\u5f02\u5e38\uff1a" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取人脸检测分析图
     */
    private class VolumeRunale implements Runnable {

        /**
         * Frame owned by this task; setBitmap stores a copy made by Bitmap.createBitmap.
         */
        private Bitmap bitmap;

        private void setBitmap(Bitmap bitmap) {
            this.bitmap = Bitmap.createBitmap(bitmap);
        }

        @Override
        public void run() {
            // The helper can be released between this check and the detection call, so it is
            // checked again inside the lock.
            if (bitmap != null && mFaceHelper != null) {
                FaceDetectResult faceDetectResult;
                synchronized (mFaceLock) {
                    if (mFaceHelper == null) {
                        return;
                    }
                    faceDetectResult = mFaceHelper.faceDetect(bitmap);
                }
                List<FaceInfo> list = faceDetectResult.getFaceInfos();

                // Stays true only when detection succeeded and no detected face carries the
                // isFaceOutlineShelter flag; one flagged face sends the frame to the failure
                // branch.
                boolean isTure = faceDetectResult.isSuccess();
                if (faceDetectResult.isSuccess()) {
                    for (FaceInfo faceInfo : list) {
                        if (faceInfo.isFaceOutlineShelter) {
                            // 有一个不符合，就重新识别
                            isTure = false;
                            break;
                        }
                    }
                }

                MsLog.d(TAG, "face num--:" + (list == null ? 0 : list.size()));
                // The face count must equal the number of expected people exactly; for example,
                // with 2 people expected, a frame with 1 or 3 faces fails.
                if (isTure && list.size() == mUserDataList.size()) {
                    ArrayList<String> token = new ArrayList<>();
                    for (FaceInfo faceInfo : list) {
                        token.add(faceInfo.faceToken);
                    }

                    // The good frame is saved to the IMG_REMARK_NAME path before comparison,
                    // because requestReMarkAi uploads that file after a successful match.
                    mFaceInsideError = 0;
                    // 生成本地照片
                    MsBitmapUtils.saveBitmap(bitmap, MsFileUtils.getImgFolderName(MsFileUtils.IMG_REMARK_NAME));
                    mWeakHandler.sendEmptyMessage(COMPARE_FACE_SUCCESS);
                    // 比对人脸
                    compareFace(token);
                } else {
                    // Counts bad frames in a row; the fourth one opens the failure dialog instead
                    // of the inline prompt.
                    mFaceInsideError++;
                    if (mFaceInsideError > 3) {
                        sendFaceFailResult(DIALOG_SHOW_FACEERROR, "\u591a\u6b21\u68c0\u6d4b\u5230\u5f53\u524d\u4eba\u6570\u4e0d\u7b26\u5408\u4e1a\u52a1\u8981\u6c42");
                        return;
                    }
                    int num = list == null ? 0 : list.size();

                    // Too many faces is reported first; otherwise the message depends on what was
                    // found.
                    if (num > mUserDataList.size()) {
                        sendFaceFailResult(COMPARE_FACE_FAIL, "\u5df2\u8d85\u51fa\u5728\u6846\u4eba\u6570\uff0c\u8bf7\u6ce8\u610f\u5468\u8fb9\u73af\u5883");
                        return;
                    }

                    // The first message is kept only when every detected face is flagged occluded;
                    // one unoccluded face switches to the second message.
                    if (num >= 1) {
                        String content = "\u672a\u68c0\u6d4b\u5230\u4eba\u8138\uff0c\u8bf7\u6b63\u5bf9\u5c4f\u5e55";
                        for (FaceInfo faceInfo : list) {
                            if (!faceInfo.isFaceOutlineShelter) {
                                content = "\u672a\u8fbe\u5230\u5728\u6846\u4eba\u6570\uff0c\u8bf7\u4fdd\u6301\u4eba\u8138\u5728\u6846\u5185";
                                break;
                            }
                        }
                        sendFaceFailResult(COMPARE_FACE_FAIL, content);
                    } else {
                        sendFaceFailResult(COMPARE_FACE_FAIL, "\u672a\u68c0\u6d4b\u5230\u4eba\u8138\uff0c\u8bf7\u6b63\u5bf9\u5c4f\u5e55");
                    }
                }
            }
        }
    }

    /**
     * 当因为相机旋转而导致拍出来的图片方向异常时，需要对拍下的图片进行矫正
     *
     * @param copyBitmap 扫描的图片
     * @return
     */
    protected Bitmap copyCameraOriginalBitmap(Bitmap copyBitmap) {
        // Frames from a camera at 90 or 270 degrees are returned unchanged; any other orientation
        // is rotated by that many degrees around the centre, so 0 gives an unrotated copy and 180
        // turns the image upside down.
        int cameraOrientation = mCameraHelper.getCameraOrientation();
        MsLog.d(TAG, "CameraOrientation:" + cameraOrientation);
        if (cameraOrientation == 90 || cameraOrientation == 270) {
            return copyBitmap;
        }

        if (copyBitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(cameraOrientation, (float) copyBitmap.getWidth() / 2, (float) copyBitmap.getHeight() / 2);
        return Bitmap.createBitmap(copyBitmap, 0, 0, copyBitmap.getWidth(), copyBitmap.getHeight(), matrix, true);
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // Without a helper, only a toast is shown.
        if (mCameraHelper != null) {
            mCameraHelper.swtichCamera();
        } else {
            Tools.showToast(this, "\u76f8\u673a\u5f02\u5e38", Toast.LENGTH_LONG);
        }
    }

    /**
     * Height in pixels given to the prompt ScrollView in initView.
     */
    int mTTSScrollHeight;

    /*
     * 初始化控件
     * */
    private void initView() {
        svTTS = (ScrollView) findViewById(R.id.svTTS);
        svTTS = (ScrollView) findViewById(R.id.svTTS);
        int screenH = ScreenUtils.getScreenHeight(this);
        RelativeLayout.LayoutParams bp = (RelativeLayout.LayoutParams) svTTS.getLayoutParams();
        // The prompt area takes 45% of the screen height; for example, a 2000 px screen gives 900
        // px.
        mTTSScrollHeight = (int) (screenH * 0.45);
        bp.height = mTTSScrollHeight;
        svTTS.setLayoutParams(bp);

        mAutoSurfaceView = (AutoFitSurfaceView) findViewById(R.id.sf_cameras_view);

        mTvHint = (TtsView) findViewById(R.id.tv_hint);
        mTvHint.setDyeingColor(TtsView.COLOR_SELECT);
        float ttsSize = DoubleRecordConfig.getFontSize(getApplicationContext());

        mTvHint.setTextSize(ttsSize);
        // onHeight clears the scroll state and queues a new measurement whenever the text height
        // changes; onEnter adds the last measured line proportion to mTotalProportion, which
        // TTS_PROGRESS adds into the scroll offset.
        mTvHint.setAttributeCallback(new TtsView.AttributeCallback() {
            @Override
            public void onHeight(int height) {
                resetTTSParams();
                ttsHeight = height;
                mTotalProportion = 0;
                mProportion = 0;
                MsLog.d(TAG, "TTSHeight: ignoreEnterHeight" + height);
                setTTSHeight();

            }

            @Override
            public void onEnter(float proportionHeight) {
                mTotalProportion += mProportion;
                MsLog.d(TAG, "TTSHeight: proportionHeight:" + proportionHeight + "," + mTotalProportion);
            }
        });
        mTvTitle = (TextView) findViewById(R.id.tts_title);
        mImageButtonBack = (ImageView) findViewById(R.id.btn_back);
        mImageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeginTestLandActivity.this.finish();
            }
        });
        // The opening text is shown before any audio starts; startMediaPlay plays the matching
        // prompt.
        mTvHint.setNewText(SPEAK_INFO);
        mVoiceLineView = (VoiceLineView) findViewById(R.id.lv_volume);
        mImgCountDown = (ImageView) findViewById(R.id.img_countdown);
        mRlyCountDown = (RelativeLayout) findViewById(R.id.rly_countdown);
        mtTvCountDown = (TextView) findViewById(R.id.tv_countdown);
        mFlashBox = (FlashBox) findViewById(com.pelnerex.ai.commonlib.R.id.flashBox);
        mTvErrorPrompt = (TextView) findViewById(com.pelnerex.ai.commonlib.R.id.tv_error_prompt);
        mTvLoading = (TextView) findViewById(R.id.tv_loading);
        mGifLoading = (GifImageView) findViewById(R.id.gif_loading);
        mGifLoading.setImageResource(R.drawable.gif_loading_land);
        mRlyErrorPrompt = (RelativeLayout) findViewById(com.pelnerex.ai.commonlib.R.id.rly_error_prompt);

        mRlyTTSRight = (RelativeLayout) findViewById(R.id.right_tts_layout);
        mLlyText = (LinearLayout) findViewById(R.id.lly_text);
        // Toggles the right-hand prompt panel, using the selected state of the button as the
        // on/off flag.
        mLlyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLlyText.isSelected()) {
                    mLlyText.setSelected(false);
                    mRlyTTSRight.setVisibility(View.GONE);
                } else {
                    mLlyText.setSelected(true);
                    mRlyTTSRight.setVisibility(View.VISIBLE);
                }
            }
        });
        mLlyText.setSelected(true);
        mRlyTTSRight.setVisibility(View.VISIBLE);

        mLlyCamera = (LinearLayout) findViewById(R.id.lly_camera);
        mLlyCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });

        mLlySetting = (LinearLayout) findViewById(R.id.lly_setting);
        // Opening settings stops everything first through release(); onActivityResult calls
        // retry() when the screen returns.
        mLlySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                misSettingVoice = true;
                release();
                Intent intent = new Intent(BeginTestLandActivity.this, VoiceAndWordsSettingActivityMs.class);
                startActivityForResult(intent, REQUEST_RECORD);
            }
        });
        initAnimation();
    }

    /**
     * 人脸数据初始化
     */
    private void initFaceData() {
        // Rebuilt on every call (onCreate and retry), in the same order as mUserDataList.
        mUserFaceTokens.clear();
        for (int i = 0; i < mUserDataList.size(); i++) {
            String faceToken = mUserDataList.get(i).getFaceToken();
            mUserFaceTokens.add(faceToken);
        }
        // A new helper is created each time, because release() uninitialises and drops the
        // previous one; occlusion checking is switched on through faceShelterSwitch.
        mFaceHelper = new FaceOperateHelper();
        FaceOperateConfig config = new FaceOperateConfig.Builder()
                .faceShelterSwitch(true)
                .build();
        // If initialisation fails, the screen shows a toast and finishes.
        boolean result = mFaceHelper.init(this, config);
        if (mFaceHelper == null || !result) {
            Tools.showToast(this, "\u521d\u59cb\u5316\u5931\u8d25", Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * TTS语音提示
     */
    private void startMediaPlay() {
        // The listener is set again on every call, so retry() reuses the same completion routing.
        MediaPlayerUtil.getMediaPlayer().setOnTipsMediaListener(new MediaPlayerUtil.OnTipsMediaListener() {
            @Override
            public void onTipsCompletion(int type, String text) {
                // On completion the scroll state is cleared and a progress of "1.0" is posted, so
                // the highlighted text reaches its end even if the last progress callback fell
                // short.
                resetTTSParams();
                {
                    //自动滚动结束
                    Message message = new Message();
                    message.what = TTS_PROGRESS;
                    message.obj = "1.0";
                    mWeakHandler.sendMessage(message);
                }
                // 开场提示、两次重答提示播完后开始录音
                if (type == 1 || type == 4 || type == 5) {
                    // 发送小球动画
                    mWeakHandler.sendEmptyMessage(START_WAV);
                }
            }

            @Override
            public void onStart(int type, String text) {

            }

            @Override
            public void onError(String errorInfo) {
                // A failed prompt marks the voice stage as done with mAsrResult still false, so
                // once the face stage passes, check_result opens the dialog on its failure path.
                Tools.showToast(BeginTestLandActivity.this, "\u8bed\u97f3\u64ad\u62a5\u5931\u8d25", Toast.LENGTH_SHORT);
                mStateRecord = true;
                check_result();
            }

            @Override
            public void onProgress(float progress) {
                {
                    Message message = new Message();
                    message.what = TTS_PROGRESS;
                    message.obj = progress + "";
                    mWeakHandler.sendMessage(message);
                }
            }
        });
        // 开场提示语音
        mVoiceType = 4;
        // Type 4 is the opening prompt; its completion sends START_WAV.
        MediaPlayerUtil.getMediaPlayer().playTips(this, mVoiceType, 2);
    }

    /**
     * Set true only when startRecordAndFile returns 1000; until then the volume listener ignores
     * samples.
     */
    boolean isStartSuceess = false;

    /**
     * 开始录音
     *
     */
    private void startWAV() {
        // 播放小球动画
        isStartSuceess = false;
        // Marks recording as active, so onRestart will not replay a prompt over it, and switches
        // the UI to the answering state.
        mStateMediaPlayer = true;
        mWeakHandler.sendEmptyMessage(UPDATE_STATE_VOICE);
        // Any earlier recorder is stopped and dropped, so only one recorder and one set of
        // listeners exist at a time.
        if (mAudioRecordFunc != null) {
            mAudioRecordFunc.stopRecord();
            mAudioRecordFunc = null;
        }
        try {
            // Records from the VOICE_COMMUNICATION source at the sample rate from ChatConfig into
            // the fixed PCM and WAV paths.
            mAudioRecordFunc = new AudioRecordFunc(this, MediaRecorder.AudioSource.VOICE_COMMUNICATION, ChatConfig.getAudioSampleRate(),
                    3, MEDIA_PCM_NAME, MEDIA_WAV_NAME);
            mAudioRecordFunc.setOnAudioRecordListener(new AudioRecordFunc.OnAudioRecordListener() {
                @Override
                public void onSuccess(boolean state) {
                    // Both outcomes go through sendASRResult, so UPDATE_TEXT is the single place
                    // that decides what happens after an answer.
                    sendASRResult(state);
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    sendASRResult(false);
                }
            });
            mAudioRecordFunc.setOnvVolumeChange(new AudioRecordFunc.OnVolumeChange() {
                @Override
                public void onChange(double volume) {
                    MsLog.d(TAG, "\u97f3\u91cf\u5927\u5c0f\uff1a" + volume);
                    if (!isStartSuceess) {
                        return;
                    }
                    // The first accepted sample restarts both timers, so any delay before samples
                    // begin does not count toward the quiet window or the cap.
                    if (isFirst) {
                        mRecordASRTimer = mRecordASRStartTimer = System.currentTimeMillis();
                        MsLog.d(TAG, "\u9996\u6b21\u8fdb\u6765 \u65f6\u95f4\u6233\uff1a" + mRecordASRStartTimer + "_____________");
                        isFirst = false;
                    }
                    if (!mIsStopASRRecord) { // 未停止
                        // 最大音量判定
                        if (volume > mMaxVolume) {
                            mMaxVolume = volume;
                        }

                        // Silence branch. For example, with a threshold of 25, recording started
                        // at t=0 and every sample below 25, the first sample after t=5000 stops
                        // the recording. After speech at t=2000 the window is 1000 ms, so a quiet
                        // sample at t=3100 stops it.
                        if (mMaxVolume < mVolume) { // 低于预设值
                            // 静音判定
                            if (System.currentTimeMillis() > mRecordASRTimer + mStopRecordASRTime ||
                                    System.currentTimeMillis() - mRecordASRTimer > mStopRecordASRTime) {

                                MsLog.d(TAG, "ASR\u8bc6\u522b \u65f6\u95f4\u6233\u8ba1\u7b97\uff1a" + mRecordASRTimer + "," + System.currentTimeMillis() + ", " + (mRecordASRTimer + mStopRecordASRTime) + "_____________" + (System.currentTimeMillis() - (mRecordASRStartTimer + mStopRecordASRTime)));

                                if (isFirst) {
                                    return;
                                }
                                // Marking the stop and clearing the peak before MEDIA_STOP keeps
                                // later samples from sending a second stop.
                                mIsStopASRRecord = true;
                                mRecordASRTimer = System.currentTimeMillis();
                                mMaxVolume = 0;
                                // 停止录音并保存
                                mWeakHandler.sendEmptyMessage(MEDIA_STOP);
                            }
                        } else { // 高于预设值
                            // 超时
                            if (System.currentTimeMillis() > mRecordASRStartTimer + mMaxStopRecordASRTime) {

                                MsLog.d(TAG, "ASR\u8bc6\u522b \u65f6\u95f4\u6233\u8ba1\u7b97\u8d85\u8fc75\u79d2\uff1a" + System.currentTimeMillis() + ", " + (mRecordASRStartTimer) + "," + (mRecordASRStartTimer + mMaxStopRecordASRTime) + "_____________");

                                // 最大录音时长
                                // 已经停止，不再执行该次
                                if (mIsStopASRRecord) {
                                    return;
                                }
                                mIsStopASRRecord = true;
                                mRecordASRTimer = System.currentTimeMillis();
                                mMaxVolume = 0;
                                // 停止录音并保存
                                mWeakHandler.sendEmptyMessage(MEDIA_STOP);
                            } else {
                                // 未结束
                                mStopRecordASRTime = 1000;
                                mMaxVolume = 0;
                                mRecordASRTimer = System.currentTimeMillis();
                            }
                        }
                    }
                    // This local shadows the field threshold and only caps the displayed level at
                    // 30; VOLUME_CHANGE then subtracts 10, so a sample of 42 is drawn as 20.
                    double mVolume = volume > 30 ? 30 : volume;
                    Message message = new Message();
                    message.what = VOLUME_CHANGE;
                    message.arg1 = (int) mVolume;
                    mWeakHandler.sendMessage(message);
                }
            });
            int status = mAudioRecordFunc.startRecordAndFile();
            // 1000 表示录音启动成功
            if (status != 1000) {
                // A failed start shows the recording error after three seconds, and that handler
                // marks the voice stage done without a pass.
                isStartSuceess = false;
                // 录音启动失败
                mWeakHandler.sendEmptyMessageDelayed(MEDIA_STOP_EXCPTION, 3000);
            } else {
                // Timers, quiet window and stop flag are reset only after a successful start,
                // ready for the volume listener.
                mRecordASRStartTimer = mRecordASRTimer = System.currentTimeMillis();

                mStopRecordASRTime = 5000;
                mIsStopASRRecord = false;
                isFirst = true;
                isStartSuceess = true;
            }
        } catch (Exception e) {
            mWeakHandler.sendEmptyMessageDelayed(MEDIA_STOP_EXCPTION, 3000);
            MsLog.e(TAG, "open WAV Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 毫秒转秒
     *
     * @param millisecond
     * @return
     */
    public long generateTime(long millisecond) {
        int minu;
        int second;
        int hour;
        // Returns only the seconds part of the minute; for example, 125000 ms is 125 s in total,
        // which gives 5.
        int totalsecond = (int) (millisecond / 1000);
        second = totalsecond % 60;
        minu = (totalsecond / 60) % 60;
        hour = totalsecond / 3600;
        return second;
    }

    /**
     * 显示弹框
     */
    private void showPromptDialog() {

        // Skipped while the activity is finishing. release() runs first, so recording, playback,
        // detection and pending messages stop before the dialog appears.
        if (!BeginTestLandActivity.this.isFinishing()) {
            release();
            String content, title = "\u8bd5\u97f3\u8c03\u8bd5\u6210\u529f";
            String tips, btnSure = "\u786e\u8ba4";
            // mAsrResult alone chooses the success or failure title, text and button; the face
            // stage has already passed whenever check_result leads here.
            if (!mAsrResult) {
                title = "\u8bd5\u97f3\u8c03\u8bd5\u5931\u8d25";
                btnSure = "\u91cd\u8bd5";
            }
            content = SUCCESS_TEST;
            tips = FAIL_ASR;
            if (!mAsrResult) {
                content = tips;
            }

            // Result codes set for the caller: confirming a success returns 10, cancelling returns
            // 2 after a success and 3 after a failure; confirming a failure runs retry() and stays
            // on this screen.
            PromptLoadDialog.getInstance().showDialog(this, false, false, mAsrResult, title, content, btnSure, null, false, new PromptLoadDialog.PromptListener() {
                @Override
                public void OnConfirmListener() {
                    Intent intent = new Intent(BeginTestLandActivity.this, TestActivity.class);
                    if (mAsrResult) {
                        setResult(10, intent);
                        finish();
                    } else {
                        retry();
                    }
                }

                @Override
                public void OnCancelListener() {
                    Intent intent = new Intent(BeginTestLandActivity.this, TestActivity.class);
                    if (mAsrResult) {
                        setResult(2, intent);
                    } else {
                        setResult(3, intent);
                    }
                    BeginTestLandActivity.this.finish();
                }
            });
        }
    }

    /**
     * 显示弹框
     */
    private void showFaceFailDialog(String content) {

        // Face failure dialog: confirm restarts through retry(), while cancel returns result code
        // 3 and finishes.
        if (!BeginTestLandActivity.this.isFinishing()) {
            release();

            String title = "\u8bd5\u97f3\u8c03\u8bd5\u5931\u8d25";
            String btnSure = "\u91cd\u8bd5";
            String btnCancel = "\u53d6\u6d88";

            PromptLoadDialog.getInstance().showDialog(this, false, false, title,
                    content, btnSure, btnCancel, false, new PromptLoadDialog.PromptListener() {
                        @Override
                        public void OnConfirmListener() {
                            retry();
                        }

                        @Override
                        public void OnCancelListener() {
                            Intent intent = new Intent(BeginTestLandActivity.this, TestActivity.class);
                            setResult(3, intent);
                            BeginTestLandActivity.this.finish();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: test mode off, all pending messages removed, the recorder stopped, the
        // detection pool interrupted, and then the face helper released under its lock, so a
        // detection task does not start on a released helper.
        MediaPlayerUtil.setIsTest(false);
        mWeakHandler.removeCallbacksAndMessages(null);
        if (mFlashBox != null) {
            mFlashBox.cancelFlash();
        }
        if (mAudioRecordFunc != null) {
            mAudioRecordFunc.stopRecord();
            mAudioRecordFunc = null;
        }

        PromptLoadDialog.getInstance().destory();
        mDetectPoolExecutor.shutdownNow();
        mDetectPoolExecutor = null;
        releaseFaceHelper();
        MediaPlayerUtil.getMediaPlayer().close();
    }

    private void releaseFaceHelper() {
        // The lock makes unInit wait for any detect or compare call in progress, and setting the
        // field to null makes later tasks return early.
        synchronized (mFaceLock) {
            if (mFaceHelper != null) {
                mFaceHelper.unInit();
                mFaceHelper = null;
            }
        }
    }

    /**
     * 重置TTS高度等参数
     */
    private void resetTTSParams() {
        // Clears all scroll-tracking state; isRealTTSHeight false disables scrolling in
        // TTS_PROGRESS until TTSHeightRunnable measures again.
        mTotalProportion = 0;
        mProportion = 0;
        currTTSScale = 0;
        ttsHeight = 0;
        isRealTTSHeight = false;
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity in memory.
     */
    private static class WeakHandler extends Handler {

        private final WeakReference<BeginTestLandActivity> mActivity;

        public WeakHandler(BeginTestLandActivity beginTestActivity) {
            mActivity = new WeakReference<BeginTestLandActivity>(beginTestActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            // After release() every message is dropped until retry() clears mEndProcess.
            if (mActivity.get().mEndProcess) {
                return;
            }
            switch (msg.what) {
                case MEDIA_STOP: //倒计时结束，触发送识别
                    // Recording has ended; stopRecordAndFile is given COMPARE_INFO, and the answer
                    // verdict reaches UPDATE_TEXT through the listener set in startWAV, while the
                    // loading spinner shows in the meantime.
                    mActivity.get().mCount = 0;
                    mActivity.get().mRlyCountDown.setVisibility(View.GONE);
                    mActivity.get().mImgCountDown.clearAnimation();

                    mActivity.get().mAudioRecordFunc.stopRecordAndFile(COMPARE_INFO);
                    mActivity.get().mTvHint.setNewText("");
                    mActivity.get().mTvTitle.setVisibility(View.INVISIBLE);
                    mActivity.get().mTvLoading.setVisibility(View.VISIBLE);
                    mActivity.get().mGifLoading.setVisibility(View.VISIBLE);

                    mActivity.get().mVoiceLineView.setVisibility(View.GONE);
                    break;
                case TIMER:
                    // Starting from 5, the display reads 4, 3, 2 and 1 at one-second steps; the
                    // message that brings it to 0 hides the countdown and sends no further TIMER
                    // message.
                    mActivity.get().mCount--;
                    if (mActivity.get().mCount > 0) {
                        sendEmptyMessageDelayed(TIMER, 1000);
                        mActivity.get().mtTvCountDown.setText("" + mActivity.get().mCount);
                    } else {
                        mActivity.get().mRlyCountDown.setVisibility(View.GONE);
                        mActivity.get().mImgCountDown.clearAnimation();
                    }
                    break;
                case UPDATE_TEXT:
                    // msg.obj is the Boolean boxed by sendASRResult, so both the toString and the
                    // cast read the same value.
                    String resultText = msg.obj.toString();
                    MsLog.d(TAG, "ASR\u8bc6\u522b\u7ed3\u679c\uff1a" + resultText);
                    boolean asrState = (boolean) msg.obj;
                    mActivity.get().mTvLoading.setVisibility(View.GONE);
                    mActivity.get().mGifLoading.setVisibility(View.GONE);
                    if (asrState) {
                        mActivity.get().mAsrResult = true;
                        // A passed answer stores "is_audio" as "true", marks the voice stage done
                        // and lets check_result decide whether the face stage is also done.
                        MsSpUtils.save(mActivity.get(), "is_audio", "true");
                        mActivity.get().mStateRecord = true;
                        mActivity.get().check_result();
                        return;
                    }

                    mActivity.get().svTTS.scrollTo(0, 0);

                    // First failure: count 1, prompt type 1. Second failure: count 2, prompt type
                    // 5. Each replays a prompt whose completion records again. A third failure
                    // goes to the else branch.
                    if (mActivity.get().mVoiceErrorCount < 2) { // ASR未识别失败
                        mActivity.get().mVoiceErrorCount++;
                        mActivity.get().mStateMediaPlayer = false;
                        mActivity.get().mRlyCountDown.setVisibility(View.GONE);
                        mActivity.get().mImgCountDown.clearAnimation();
                        mActivity.get().mCount = 5;
                        if (mActivity.get().mVoiceErrorCount == 1) {
                            mActivity.get().mVoiceType = 1;
                            mActivity.get().mTvHint.setNewText(SPEAK_ERROR_FIRST);
                        } else if (mActivity.get().mVoiceErrorCount == 2) {
                            mActivity.get().mVoiceType = 5;
                            mActivity.get().mTvHint.setNewText(SPEAK_ERROR_SECOND);
                        }
                        // While the screen is stopped no prompt plays, and onRestart replays it
                        // later because mStateMediaPlayer is false.
                        if (mActivity.get().mStateStop) {
                            MediaPlayerUtil.getMediaPlayer().playTips(mActivity.get(), mActivity.get().mVoiceType, 2);
                        }
                        mActivity.get().mTvHint.setVisibility(View.VISIBLE);
                        mActivity.get().mTvTitle.setVisibility(View.VISIBLE);

                        mActivity.get().mVoiceLineView.setVisibility(View.GONE);
                    } else { // ASR未识别失败2次
                        mActivity.get().mTvHint.setNewText("");
                        mActivity.get().mTvTitle.setVisibility(View.INVISIBLE);
                        mActivity.get().mVoiceLineView.setVisibility(View.GONE);
                        mActivity.get().mStateRecord = true;
                        // Setting mCheckResult here makes a later check_result return at once, so
                        // the failure dialog is shown once only, without waiting for the face
                        // stage.
                        mActivity.get().mCheckResult = true;
                        sendEmptyMessage(DIALOG_SHOW_DIALOG);
                    }
                    break;
                case DIALOG_SHOW_DIALOG:
                    // The right panel is closed before either dialog is shown.
                    mActivity.get().mLlyText.setSelected(false);
                    mActivity.get().mRlyTTSRight.setVisibility(View.GONE);
                    mActivity.get().showPromptDialog();
                    break;
                case DIALOG_SHOW_FACEERROR:
                    mActivity.get().mLlyText.setSelected(false);
                    mActivity.get().mRlyTTSRight.setVisibility(View.GONE);
                    String faceError = (String) msg.obj;
                    mActivity.get().showFaceFailDialog(faceError);
                    break;
                case MEDIA_STOP_EXCPTION:
                    // A recording start failure or error ends the voice stage as not passed; the
                    // flow then waits only for the face stage.
                    Tools.showToast(mActivity.get(), "\u5f55\u97f3\u5f02\u5e38", Toast.LENGTH_SHORT);
                    mActivity.get().mStateRecord = true;
                    mActivity.get().check_result();
                    break;
                case UPDATE_STATE_TEXT: //监听触发正常的ASR处理
                    mActivity.get().mTvHint.setNewText(SPEAK_ERROR_FIRST);
                    mActivity.get().mTvHint.setVisibility(View.VISIBLE);
                    mActivity.get().mTvTitle.setVisibility(View.VISIBLE);

                    mActivity.get().mTvLoading.setVisibility(View.GONE);
                    mActivity.get().mGifLoading.setVisibility(View.GONE);
                    mActivity.get().mRlyCountDown.setVisibility(View.GONE);
                    mActivity.get().mImgCountDown.clearAnimation();
                    break;
                case UPDATE_STATE_VOICE: // ASR开始识别
                    mActivity.get().mTvTitle.setVisibility(View.INVISIBLE);
                    mActivity.get().mTvHint.setNewText(SPEAK_ANSWER);
                    mActivity.get().mTvLoading.setVisibility(View.GONE);
                    mActivity.get().mGifLoading.setVisibility(View.GONE);
                    mActivity.get().mVoiceLineView.setVisibility(View.VISIBLE);
                    break;
                case VOLUME_CHANGE:
                    // Maps the capped 0–30 level onto the VoiceLineView scale by subtracting 10.
                    int volume = msg.arg1 - 10; // 最多展示30
                    mActivity.get().mVoiceLineView.setVolume(volume);
                    break;
                case START_MEIDA:
                    //开始播放提示信息
                    mActivity.get().startMediaPlay();
                    break;
                case START_WAV:
                    // Each recording restarts the countdown animation from the current mCount and
                    // starts the one-second TIMER chain.
                    mActivity.get().startWAV();
                    mActivity.get().mRlyCountDown.setVisibility(View.VISIBLE);
                    mActivity.get().mtTvCountDown.setText("" + mActivity.get().mCount);
                    mActivity.get().mImgCountDown.clearAnimation();
                    mActivity.get().mImgCountDown.startAnimation(mActivity.get().mAnimation);
                    sendEmptyMessageDelayed(BeginTestLandActivity.TIMER, 1000);
                    break;
                case COMPARE_REMARK_SUCCESS:
                    // The server check passed; this is the only place where mStateFace becomes
                    // true.
                    mActivity.get().mFlashBox.cancelFlash();
                    mActivity.get().mStateFace = true;
                    mActivity.get().check_result();
                    break;
                case COMPARE_FACE_SUCCESS:
                    mActivity.get().mRlyErrorPrompt.setVisibility(View.GONE);
                    mActivity.get().mTvErrorPrompt.setText("");
                    break;
                case COMPARE_FACE_FAIL:
                    // Any face failure clears mStateFace and flashes the frame; an empty message
                    // hides the error banner, as toastErrorInfo uses.
                    mActivity.get().mStateFace = false;
                    String error = (String) msg.obj;
                    mActivity.get().mFlashBox.startFlash();
                    if (!TextUtils.isEmpty(error)) {
                        mActivity.get().mRlyErrorPrompt.setVisibility(View.VISIBLE);
                        mActivity.get().mTvErrorPrompt.setText(error);
                    } else {
                        mActivity.get().mRlyErrorPrompt.setVisibility(View.GONE);
                        mActivity.get().mTvErrorPrompt.setText("");
                    }
                    break;
                case TOKEN_TOAST:
                    String errorInfo = (String) msg.obj;
                    Tools.showToast(mActivity.get(), errorInfo, Toast.LENGTH_SHORT);
                    break;
                case TTS_PROGRESS:
                    String id = (String) msg.obj;
                    if (id == null) {
                        return;
                    }
                    // Progress is a fraction of the prompt. For example, with ttsHeight 1000 and
                    // currTTSScale 0.2, progress 0.6 and mTotalProportion 0 scroll to 1000 × 0.4 =
                    // 400 px; at progress 0.2 or less, nothing scrolls.
                    float scale = Float.parseFloat(id);
                    BeginTestLandActivity mTestActivity = mActivity.get();
                    mTestActivity.mTvHint.setProgress(scale);
                    if (mTestActivity.isRealTTSHeight && scale > mTestActivity.currTTSScale) {
                        float currHeight = Float.parseFloat(mTestActivity.ttsHeight + "") * (scale - mTestActivity.currTTSScale + mTestActivity.mTotalProportion);
                        if (Math.round(currHeight) > 0) {
                            mTestActivity.svTTS.scrollTo(0, Math.round(currHeight));
                        }
                    }
                default:
                    break;
            }
        }
    }

    /**
     * 发送ASR识别结果
     *
     * @param state
     */
    private void sendASRResult(boolean state) {
        // The boolean is boxed into msg.obj for UPDATE_TEXT, which reads it back.
        Message message = new Message();
        message.what = UPDATE_TEXT;
        message.obj = state;
        mWeakHandler.sendMessage(message);
    }

    /**
     * 比对人脸库数据
     *
     * @param inputFaceToken token数据
     */
    private void compareFace(ArrayList<String> inputFaceToken) {

        // Either list being null counts as a comparison failure and goes through the same failure
        // counter.
        if (inputFaceToken == null || mUserFaceTokens == null) {
            compareFaceFail("\u4eba\u8138\u6bd4\u5bf9\u5931\u8d25\uff0c\u4e1a\u52a1\u4eba\u5458\u4fe1\u606f\u4e0d\u7b26");
            return;
        }

        // Holds the number of expected people, which must equal the number of detected faces.
        int inputTokenSize = mUserFaceTokens.size();
        MsLog.e(TAG, "compareFace number:" + inputTokenSize + "\u3001" + inputFaceToken);

        if (inputTokenSize != inputFaceToken.size()) {
            compareFaceFail("\u4eba\u8138\u6bd4\u5bf9\u5931\u8d25,\u6570\u91cf\u4e0d\u4e00\u81f4");
            return;
        }

        //只有当人脸一一对应，才表示符合，否则不符合
        int index = -1;
        double score;
        int compareSuccess = 0;
        //在人脸库中存在
        for (int i = 0; i < mUserFaceTokens.size(); i++) {
            String faceOne = mUserFaceTokens.get(i);
            for (int j = 0; j < inputTokenSize; j++) {
                score = getSimilarity(faceOne, inputFaceToken.get(j));
                MsLog.e(TAG, "compareFace " + j + ":" + score);
                if (score > mSimilarity) {
                    //在输入人脸组中找到一个，表示该人存在
                    compareSuccess++;
                    break;
                }

                //该人需要比对的人脸不存在
                if (j == inputTokenSize - 1) {
                    index = i;
                    break;
                }
            }
            // 遇到第一个未匹配的人即停止比对
            if (index != -1) {
                break;
            }
        }

        // Only when every expected person matched does the flow move on to the server check of the
        // saved frame.
        if (inputTokenSize == compareSuccess) {
            //当比对成功的数量等于需要比对的数量
            mFaceCompareError = 0;
            mWeakHandler.sendEmptyMessage(COMPARE_FACE_SUCCESS);
            requestReMarkAi();
        } else {
            //表示该人脸不存在
            if (index != -1) {
                compareFaceFail("\u4eba\u8138\u5bf9\u6bd4\u5931\u8d25\uff0c\u672a\u5339\u914d\u5230\u5bf9\u5e94\u7684" + mUserDataList.get(index).getName());
            } else {
                compareFaceFail("\u4eba\u8138\u6bd4\u5bf9\u5931\u8d25\uff0c\u4e1a\u52a1\u4eba\u5458\u4fe1\u606f\u4e0d\u7b26");
            }
        }
    }

    /**
     * 人脸比对失败
     *
     * @param error
     */
    private void compareFaceFail(String error) {
        // Counts failed comparisons in a row; the fourth turns the inline prompt into the failure
        // dialog.
        mFaceCompareError++;
        if (mFaceCompareError > 3) {
            sendFaceFailResult(DIALOG_SHOW_FACEERROR, "\u4eba\u8138\u6bd4\u5bf9\u5931\u8d25\uff0c\u4e1a\u52a1\u4eba\u5458\u4fe1\u606f\u4e0d\u7b26");
            return;
        }
        sendFaceFailResult(COMPARE_FACE_FAIL, error);
    }

    /**
     * 发送人脸信息
     *
     * @param what
     * @param error
     */
    private void sendFaceFailResult(int what, String error) {
        // Posts a face result to the handler with its text in msg.obj; the message code decides
        // whether an inline prompt or the dialog is shown.
        Message message = new Message();
        message.what = what;
        message.obj = error;
        mWeakHandler.sendMessage(message);
    }

    private void toastErrorInfo(String info) {
        // Posting an empty COMPARE_FACE_FAIL first clears mStateFace and hides the banner, then
        // the service error appears as a toast.
        sendFaceFailResult(COMPARE_FACE_FAIL, "");
        Message message = new Message();
        message.what = TOKEN_TOAST;
        message.obj = info;
        mWeakHandler.sendMessage(message);
    }

    /**
     * 与sdk交互，获取两个人脸token的文件的比对数值
     *
     * @return 不能为空的具体数值
     */
    private double getSimilarity(String faceToken1, String faceToken2) {
        // A null token, or a helper already released, gives a score of 0.
        if (faceToken1 == null || faceToken2 == null) {
            return 0;
        }
        synchronized (mFaceLock) {
            if (mFaceHelper != null) {
                return mFaceHelper.faceCompare(faceToken1, faceToken2);
            }
        }
        return 0;
    }

    /**
     * 二次防翻拍识别
     */
    private void requestReMarkAi() {
        // Uploads the frame saved by VolumeRunale; if that file is missing, a service error toast
        // is shown and the face stage stays unpassed until a later frame.
        File file = new File(MsFileUtils.getImgFolderName(MsFileUtils.IMG_REMARK_NAME));
        if (!file.exists()) {
            MsLog.e(TAG, "\u68c0\u6d4b\u5230\u9632\u7ffb\u62cd\u56fe\u7247\u4e0d\u5b58\u5728");
            toastErrorInfo("\u670d\u52a1\u5f02\u5e38");
            return;
        }
        HashMap<String, String> params = getBaseOcrParams();
        // Replaces the base value "1000" from getBaseOcrParams, because HashMap.put overwrites the
        // existing key.
        params.put("atomServiceBid", "1005");
        HashMap<String, File> fileHashMap = new HashMap<>();
        params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
        fileHashMap.put("data[file]", file);
        final long startTime = System.currentTimeMillis();
        ApiManager.ocr(this, params, fileHashMap, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                MsLog.d(TAG, "\u9632\u7ffb\u62cd\u8bc6\u522b\u7ed3\u675f" + System.currentTimeMillis() + ",\u65f6\u95f4\uff1a" + (System.currentTimeMillis() - startTime) + ", result:" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.optInt("code");
                        // A pass needs both the outer "code" to be 200 and data's "code" to be 0.
                        // Any other inner code counts as a failed check, and any other outer code
                        // as a service error. An empty response body leaves the state unchanged.
                        if (code == 200) {
                            JSONObject data = object.optJSONObject("data");
                            int state = data.optInt("code");
                            if (state == 0) {
                                mFaceRemarkError = 0;
                                mWeakHandler.sendEmptyMessage(COMPARE_REMARK_SUCCESS);
                            } else {
                                mFaceRemarkError++;
                                // The fourth failed check in a row opens the failure dialog.
                                if (mFaceRemarkError > 3) {
                                    sendFaceFailResult(DIALOG_SHOW_FACEERROR, "\u68c0\u6d4b\u5230\u60a8\u4e0d\u662f\u771f\u4eba\u5f55\u5236");
                                    return;
                                }
                                sendFaceFailResult(COMPARE_FACE_FAIL, "\u68c0\u6d4b\u5230\u4e0d\u662f\u771f\u4eba\u5f55\u5236");
                            }
                        } else { //服务异常
                            toastErrorInfo("\u670d\u52a1\u5f02\u5e38");
                            MsLog.e(TAG, "\u9632\u7ffb\u62cd\u68c0\u6d4b\u9519\u8bef\u4ee3\u7801:" + code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MsLog.e(TAG, "\u9632\u7ffb\u62cd\u68c0\u6d4b\u89e3\u6790\u5f02\u5e38:" + e.getMessage());
                        toastErrorInfo("\u670d\u52a1\u5f02\u5e38");
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "\u9632\u7ffb\u62cd\u68c0\u6d4b\u89e3\u6790\u5931\u8d25:" + e.getMessage());
                toastErrorInfo("\u670d\u52a1\u5f02\u5e38");
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取参数
     *
     * @return
     */
    private HashMap<String, String> getBaseOcrParams() {
        // Fixed request fields shared by the check; most identifiers are sent as "-1".
        HashMap<String, String> params = new HashMap<>();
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

    /**
     * 核对结果
     */
    private synchronized void check_result() {
        // Synchronized because it is called from the handler and from the audio and playback
        // callbacks. mCheckResult makes the dialog open at most once per attempt, and the two
        // flags require both stages to be done.
        if (mCheckResult) {
            return;
        }

        if (!mStateRecord) {
            return;
        }

        if (!mStateFace) {
            return;
        }

        mCheckResult = true;
        mWeakHandler.sendEmptyMessage(DIALOG_SHOW_DIALOG);
    }

    /**
     * True from the start of a recording until the first accepted volume sample restarts the
     * timers.
     */
    boolean isFirst = true;

    private void initAnimation() {
        // The countdown ring uses a linear interpolator so it turns at a steady speed.
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mAnimation.setInterpolator(lin);
    }

    private TTSHeightRunnable mTTSRunnable;
    boolean isRealTTSHeight = false;
    int ttsHeight = 0, scrollHeight = 0;
    float mTotalProportion = 0, mProportion = 0, currTTSScale = 0;

    private class TTSHeightRunnable implements Runnable {
        @Override
        public void run() {
            //动态计算行高比例
            mProportion = mTvHint.getLineHeightProportion();
            scrollHeight = svTTS.getHeight();
            MsLog.d(TAG, "TTSHeight: height2:" + ttsHeight + ",scrollHeight:" + scrollHeight);
            isRealTTSHeight = TTSHeightUtil.getIsRealTTSHeight(ttsHeight, scrollHeight, isRealTTSHeight);
            currTTSScale = scrollHeight / (float) ttsHeight / 2;
            MsLog.e(TAG, "TTS\u9ad8\u5ea6_______\uff1a"
                    + ttsHeight + ",\u884c\u9ad8\uff1a" + mTvHint.getLineHeight() + ",currTTSScale\uff1a"
                    + currTTSScale + ",TTS\u663e\u793a\u9ad8\u5ea6\uff1a" + scrollHeight + ",isRealTTSHeight:" + isRealTTSHeight);
        }
    }

    /**
     * 释放资源暂停
     */
    private void release() {
        // Stops every source of activity (face helper, playback, recorder, the countdown and
        // flash) and sets mEndProcess, then removes queued messages so nothing already posted runs
        // afterward.
        releaseFaceHelper();
        MediaPlayerUtil.getMediaPlayer().stop();
        if (mAudioRecordFunc != null) {
            mAudioRecordFunc.stopRecord();
        }
        mTvHint.setNewText("");
        mTvTitle.setVisibility(View.INVISIBLE);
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
        this.mWeakHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 重新开始
     */
    private void retry() {
        // Resets every counter and flag that release() or a finished attempt left set, rebuilds
        // the face helper that release() uninitialised, and plays the opening prompt directly,
        // because START_MEIDA is only sent for the first camera frame.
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
        mLlyText.setSelected(true);
        mRlyTTSRight.setVisibility(View.VISIBLE);
        /*字体大小设置默认从本地获取*/
        float ttsSize = DoubleRecordConfig.getFontSize(getApplicationContext());
        mTvHint.setTextSize(ttsSize);
        initFaceData();
        mTvHint.setNewText(SPEAK_INFO);
        mTvTitle.setVisibility(View.VISIBLE);
        startMediaPlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("\u8bed\u901f", "\u68c0\u6d4b\u8bd5\u97f3--" + requestCode + "  " + resultCode);

        // Returning from settings always restarts the check, whatever the result code, with the
        // font size read again in retry().
        if (requestCode == REQUEST_RECORD) {
            misSettingVoice = false;
            retry();
        }
    }

}
