/*
 * Fetches a set of text-to-speech prompts as audio files, then, once the user taps start, detects
 * a face in the image at the passed path and launches the test screen with its face token. Control
 * begins in start(), which stores a static callback and opens this screen or its landscape
 * variant. onCreate calls checkTTSFactory, which may query a channel endpoint before getTTS queues
 * every prompt. syncDownFile, nextTTS, record_file and reDownFile keep a fixed number of
 * convert-and-download requests in flight on worker threads; these requests share lists and
 * counters guarded by the activity's monitor. Outcomes reach the UI thread as WeakHandler
 * messages, and the final result code goes to the callback before the screen finishes.
 */
package com.pelnerex.ai.audiorecordlib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.audiorecordlib.util.AuditionTTSManager;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.base.MsBaseActivity;
import com.pelnerex.ai.commonlib.callback.TestCallback;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.dr.faceoperate.FaceOperateHelper;
import com.pelnerex.ai.dr.faceoperate.result.FaceDetectResult;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hooks getLayoutId and getBeginTestActivityClass let a subclass swap the layout and the screen
 * started after face detection.
 */
public class TestActivity extends MsBaseActivity {

    public static final String TAG = TestActivity.class.getSimpleName();

    public static final String PIC_URL = "pic_url";
    public static final String TEST_SETTING = "test_setting";

    public final int REQUEST_CODE_LY = 1;
    public static final int REQUEST_CODE_CANCEL = 2;
    public static final int REQUEST_CODE_FAILURE = 3;
    public static final int REQUEST_CODE_SELF_TO_REMOTE = 11;

    public static final int TOKEN_ERROR = 1;
    public static final int TOKEN_DOWN_SUCCESS = 2;
    public static final int TOKEN_SHOW_LOADING = 3;
    public static final int TOKEN_SHOW_TOAST = 4;
    /**
     * Static so start() can hand it over before the instance exists; it stays until the next
     * start() call replaces it.
     */
    private static TestCallback mTestCallback;
    private Bitmap mFaceBitmap;
    private Bitmap mFrontFace;


    /**
     * Result code from the test screen that means recording succeeded; onActivityResult maps it to
     * callback result 1000.
     */
    public static final int REQUER_RANGE = 10;
    FaceOperateHelper mFaceHelper = null;
    private String mUrl = "";
    private String mFaceToken;
    private int mOrientation1 = Configuration.ORIENTATION_PORTRAIT;
    private WeakHandler mHander = new WeakHandler(this);
    private String PATH = "";
    public ArrayList<String> fileNames = new ArrayList<>();
    public ArrayList<String> fileContents = new ArrayList<>();
    /**
     * Number of TTS requests run in parallel. syncDownFile lowers it to the list size when the
     * list is shorter, and because it is static the lowered value stays for later runs in the same
     * process.
     */
    private static int DOWN_COUNTS = 4;
    /**
     * Files downloaded in the current pass; compared with fileContents.size() to decide full
     * success.
     */
    private volatile int mDownCount = 0;
    public ArrayList<String> fileNamesError = new ArrayList<>();
    public ArrayList<String> fileContentsError = new ArrayList<>();
    /**
     * Index of the next prompt to send; set to DOWN_COUNTS once the first batch is out.
     */
    private volatile int mCurrentLocation = 0;
    /**
     * Counts completions that found no prompt left to start; reaching DOWN_COUNTS means every
     * parallel lane has drained.
     */
    private volatile int mFinishCount = 0;
    /**
     * Retry passes started over failed prompts; reDownFile does not reset it, so the cap holds
     * across passes.
     */
    private int mRedownCount = 0;
    private boolean mTTSDownIsSuccess = false;
    /**
     * True while the prompt download runs; a start tap during this time only shows the loading
     * dialog and waits for the handler.
     */
    private boolean mIsRequestTTS = true;
    private boolean mSetting;
    private String mTTSErrorInfo = "";
    private Button mBtStartTest;
    /**
     * startTestRecord does nothing while this is true, so a download that ends before any tap does
     * not start the test.
     */
    private boolean mIsFirst = true; // 第一次点击
    private boolean mInitState = false;
    private LinearLayout mLlyPoint;
    private ImageView mImgPoint;

    /**
     * Shorthand for portrait with the setting flag on.
     */
    public static void start(Context context, String path, TestCallback testCallback) {
        start(context, path, Configuration.ORIENTATION_PORTRAIT, true, testCallback);
    }

    /**
     * Only portrait and landscape values set a target class on the intent; the callback is stored
     * before launch so the new instance can report through it.
     */
    public static void start(Context context, String path, int orientation, boolean setting, TestCallback testCallback) {
        mTestCallback = testCallback;
        Intent intent = new Intent();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            intent.setClass(context, TestActivity.class);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            intent.setClass(context, TestLandScapeActivity.class);
        }
        intent.putExtra(PIC_URL, path);
        intent.putExtra(TEST_SETTING, setting);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // PATH must be set before checkTTSFactory, since folder deletion and downloads both use
        // it.
        PATH = MsFileUtils.getTestTtsFolder();
        mUrl = getIntent().getStringExtra(PIC_URL);
        mSetting = getIntent().getBooleanExtra(TEST_SETTING, true);
        initView();
        // Download starts at creation, before any tap; the button handler later continues from
        // whatever state it has reached.
        checkTTSFactory();
    }

    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-enabled each time the screen becomes visible, undoing the disable from an earlier
        // tap.
        mBtStartTest.setEnabled(true);
        findViewById(R.id.title_left_img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1001 is also the code the back key and the cancel branches of onActivityResult
                // report.
                callbackResult(1001);
            }
        });
    }

    private void initView() {

        mBtStartTest = findViewById(R.id.btn_start_test);
        mBtStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so repeated taps cannot start a second run; the TOKEN_ERROR and
                // TOKEN_SHOW_TOAST handler cases enable it again.
                mBtStartTest.setEnabled(false);
                mIsFirst = false;
                showLoadingDialog("数据加载中...", false);

                // While the download still runs the tap only leaves the dialog up; the
                // TOKEN_DOWN_SUCCESS or TOKEN_ERROR message finishes the job, and because mIsFirst
                // is now false a success goes straight into startTestRecord.
                if (mIsRequestTTS) {
                    return;
                }
                if (!mTTSDownIsSuccess) {// 如果失败就会再次调用本接口
                    checkTTSFactory();
                } else {
                    // After a failed download each tap restarts the whole fetch, channel check
                    // included.
                    startTestRecord();
                }
            }
        });

        mFaceHelper = new FaceOperateHelper();
        // The init result is kept so checkUrl can refuse to run detection when initialization
        // failed.
        mInitState = mFaceHelper.init(TestActivity.this);

        mLlyPoint = findViewById(R.id.lly_point);
        mImgPoint = findViewById(R.id.img_point);
        mImgPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlyPoint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts a toast through the handler so it shows on the UI thread; TOKEN_SHOW_TOAST also
     * dismisses the dialog and re-enables the button, so each failure path in checkUrl leaves the
     * screen usable.
     */
    private void sendToast(String toStr){
        Message msg = new Message();
        msg.what = TOKEN_SHOW_TOAST;
        msg.obj = toStr;
        mHander.sendMessage(msg);
    }

    private void checkUrl() {
        if (TextUtils.isEmpty(mUrl)){
            sendToast("获取的身份证路径不能为空");
            return;
        }
        // Bitmap decoding and face detection run off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null == mFaceHelper || !mInitState) {
                    sendToast("初始化失败");
                    return;
                }
                try {
                    mFaceBitmap = BitmapFactory.decodeFile(mUrl);
                    FaceDetectResult result = mFaceHelper.faceDetectAfterCorrect(mFaceBitmap);
                    if (result.isSuccess()) {
                        dismissLoadingDialog();
                        // The token from getMaxFaceInfo goes to the next screen under extra key
                        // card_float, together with the setting flag.
                        mFaceToken = result.getMaxFaceInfo().faceToken;
                        Intent intent = new Intent(TestActivity.this,getBeginTestActivityClass());
                        intent.putExtra("card_float", mFaceToken);
                        intent.putExtra("setting", mSetting);
                        // Request code 1 is the one onActivityResult checks; any other code is
                        // treated as cancel.
                        startActivityForResult(intent, 1);
                    } else {
                        sendToast("解析身份证图像失败");
                    }
                } catch (Exception e) {
                    MsLog.e("Test Exception", "转换入参底图失败，"+e.getMessage());
                    sendToast("转换入参底图异常");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    protected Class<?>getBeginTestActivityClass(){
        return BeginTestActivity.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports 1001 and finishes instead of the default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            callbackResult(1001);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps the test screen's result to a callback code: REQUER_RANGE (10) gives 1000,
        // REQUEST_CODE_FAILURE (3) gives 1002, REQUEST_CODE_SELF_TO_REMOTE (11) gives 1003, and
        // anything else, including RESULT_CANCELED, gives 1001.
        if (requestCode == 1) {
            if (resultCode == REQUER_RANGE) {
                Log.e("测试","录制成功");
                setResult(RESULT_OK, getIntent());
                callbackResult(1000);

            } else if (resultCode == REQUEST_CODE_FAILURE) {
                Log.e("测试","录制失败");
                callbackResult(1002);
            }else if (resultCode == REQUEST_CODE_SELF_TO_REMOTE) {
                callbackResult(1003);
            }else {
                Log.e("测试","录制取消");
                callbackResult(1001);
            }
        }else {
            callbackResult(1001);
        }
    }

    /**
     * The screen finishes even when no callback was set.
     */
    private void callbackResult(int result){
        if(null != mTestCallback)
            mTestCallback.onTestResult(result);
        finish();
    }


    /**
     * Static with a weak reference so queued messages do not keep a destroyed activity reachable;
     * onDestroy also clears the queue.
     */
    private static class WeakHandler extends Handler {

        private final WeakReference<TestActivity> mActivity;


        public WeakHandler(TestActivity activity) {
            mActivity = new WeakReference<>(activity);

        }


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Channel or download failure ends the request state without setting success, so
                // the next tap retries through checkTTSFactory.
                case TOKEN_ERROR:
                    mActivity.get().mTTSErrorInfo = (String) msg.obj;
                    Tools.showToast(mActivity.get(), mActivity.get().mTTSErrorInfo, Toast.LENGTH_SHORT);
                    mActivity.get().mIsRequestTTS = false;
                    mActivity.get().dismissLoadingDialog();
                    mActivity.get().mBtStartTest.setEnabled(true);
                    break;
                // Download finished: a later tap goes straight to startTestRecord, and if the user
                // already tapped, the test starts now.
                case TOKEN_DOWN_SUCCESS:
                    mActivity.get().mTTSDownIsSuccess = true;
                    mActivity.get().mIsRequestTTS = false;
                    mActivity.get().dismissLoadingDialog();
                    mActivity.get().startTestRecord();
                    break;
                case TOKEN_SHOW_LOADING:
                    mActivity.get().showLoadingDialog("数据加载中...", false);
                    break;
                case TOKEN_SHOW_TOAST:
                    mActivity.get().dismissLoadingDialog();
                    String message = (String) msg.obj;
                    Tools.showToast(mActivity.get(),message, Toast.LENGTH_SHORT);
                    mActivity.get().mBtStartTest.setEnabled(true);
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * Used for channel and download errors; unlike sendToast it clears mIsRequestTTS.
     */
    private void toastInfo(String message) {
        Message msg = new Message();
        msg.what = TOKEN_ERROR;
        msg.obj = message;
        mHander.sendMessage(msg);
    }

    private void startTestRecord(){
        // Nothing starts until the user has tapped; the tap path calls back in later.
        if (mIsFirst) {
            return;
        }
        mBtStartTest.setEnabled(false);
        checkUrl();
    }


    private void checkTTSFactory(){
        // 先请求接口,判断下发厂商有没有改变
        mIsRequestTTS = true;
        // Only the three listed gateway base URLs get the channel check; any other base URL goes
        // straight to downloading.
        if (ChatConfig.getBaseUrl().contains("idrh5.host-one.example/v1.2.1/api/gw") ||
                ChatConfig.getBaseUrl().contains("dr-test.host-two.example/v2.0.0/api/gw") ||
                ChatConfig.getBaseUrl().contains("dr-test.host-two.example/v1.2.1/api/gw")) {
            ApiManager.getChannle(this, "1000", new OkHttpUtils.BaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            String factory = jsonObject.optString("data");
                            // The last seen channel value is kept in preferences under the key
                            // reuqust_location_permission.
                            String factoryOld = MsSpUtils.get(TestActivity.this, "reuqust_location_permission");
                            MsLog.d("info", "factory is " + factoryOld + " " + factory);
                            if (TextUtils.isEmpty(factory)) {
                                toastInfo("获取TTS返回厂商信息为空");
                                return;
                            } else if (!factoryOld.equals(factory)) {
                                // 厂商变化了,更新本地的厂商信息
                                MsSpUtils.save(TestActivity.this, "reuqust_location_permission", factory);
                                // Deleting the folder drops files produced under the old value
                                // before all prompts are fetched again.
                                MsFileUtils.forceDeleteFile(PATH);
                            }
                            // isUpdate true means every prompt is downloaded again, even files
                            // already on disk.
                            getTTS(true);
                        } else {
                            toastInfo("获取TTS厂商信息失败，错误码:" + code);
                            return;
                        }
                    } catch (Exception e) {
                        toastInfo("获取TTS厂商信息异常" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    toastInfo("获取TTS厂商信息失败" + e.getMessage());
                    e.printStackTrace();
                }
            });
        } else {
            getTTS(true);
        }
    }

    /**
     * Resets every per-run list and counter, the retry count included, so each call starts a fresh
     * run; with isUpdate false, prompts whose file already exists under PATH are skipped.
     */
    private void getTTS(boolean isUpdate) {
        fileNames.clear();
        fileContents.clear();
        fileNamesError.clear();
        fileContentsError.clear();
        mFinishCount = 0;
        mDownCount = 0;
        mRedownCount = 0;
        // Map keys become file names and values become the text to convert, keeping fileNames and
        // fileContents index-aligned.
        Set<Map.Entry<String, String>> set = AuditionTTSManager.RemindTTS_MAP.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (!isUpdate) {
                if (new File(PATH + File.separator + key).exists()) {
                    MsLog.e("data", "add remind tts exists");
                    continue;
                }
            }
            fileNames.add(key);
            fileContents.add(value);
        }
        syncDownFile();
    }

    private void syncDownFile() {
        // An empty list means nothing to fetch, reported as success at once.
        if (fileContents.size() < 1) {
            mHander.sendEmptyMessage(TOKEN_DOWN_SUCCESS);
            return;
        }
        // Example: with 10 prompts and DOWN_COUNTS 4, indexes 0 to 3 are sent now and
        // mCurrentLocation becomes 4; with 2 prompts DOWN_COUNTS drops to 2.
        if (DOWN_COUNTS >= fileContents.size()) {
            DOWN_COUNTS = fileContents.size();
        }
        mCurrentLocation = DOWN_COUNTS;
        for (int i = 0; i < DOWN_COUNTS; i++) {
            String filecontent = fileContents.get(i);
            String filename = fileNames.get(i);
            sendTTSForPost(filecontent, PATH, filename, i);
        }
    }

    private void sendTTSForPost(final String content, final String filePath, final String fileName, final int index) {
        // Line breaks are removed and whitespace trimmed before sending; the raw content is what
        // gets recorded on failure, so a retry repeats the same cleanup.
        final String filecontent = content.replaceAll("\r|\n", "").trim();
        // An empty prompt is reported through TOKEN_ERROR, which ends the request state, and no
        // request is sent.
        if (TextUtils.isEmpty(filecontent)) {
            toastInfo("TTS文本不能为空");
            MsLog.d(TAG, "TTS文本不能为空________fileName：" + fileName);
            return;
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                // customerSerialNumber carries the prompt index; the speech rate comes from
                // Tools.getSetSpeedString and the other audio settings from ChatConfig.
                HashMap<String, String> requestParamentMap = new HashMap<>();
                requestParamentMap.put("allowFailTimes", "3");
                requestParamentMap.put("applicationChannel", "1");
                requestParamentMap.put("atomServiceBid", "1000");
                requestParamentMap.put("corder", "-1");
                requestParamentMap.put("ctype", "1");
                requestParamentMap.put("customerSerialNumber", index + "");
                //请求体
                requestParamentMap.put("data[text]", filecontent);
                requestParamentMap.put("data[codec]", ChatConfig.apiAudioCodec);
                requestParamentMap.put("data[sampleRate]", ChatConfig.apiAudioSampleRate);
                requestParamentMap.put("data[voice]", ChatConfig.apiAudioVoice);
                requestParamentMap.put("data[volume]", ChatConfig.apiAudioVolume);
                requestParamentMap.put("data[speechRate]", Tools.getSetSpeedString(TestActivity.this));
                requestParamentMap.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());

                requestParamentMap.put("merchantCode", "-1");
                requestParamentMap.put("nodeBid", "-1");
                requestParamentMap.put("norder", "-1");
                requestParamentMap.put("processBid", "-1");
                requestParamentMap.put("productBid", "-1");

                ApiManager.postTTS(TestActivity.this, requestParamentMap, new OkHttpUtils.BaseCallback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        MsLog.d(TAG, "onSuccess：" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // A 200 response carries a fileId that down_file fetches; any other
                            // code or a JSON parse error counts the prompt as failed.
                            if (code == 200) {
                                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                                String fileId = dataJsonObject.optString("fileId");
                                down_file(fileId, filePath, fileName, content);
                                MsLog.d(TAG, "onSuccess TTS下载地址获取成功:" + fileId);
                            } else {
                                MsLog.e(TAG, "onSuccess TTS转换失败" + code + content);
                                record_file(fileName, content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            record_file(fileName, content);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        MsLog.e(TAG, "onFailure TTS转换失败" + e.getMessage());
                        record_file(fileName, content);
                    }
                });
            }
        }).start();
    }

    private void down_file(final String fileId, final String filePath, final String fileName, final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> downRequestParamentMap = new HashMap<>();
                // Saves to filePath/fileName; either callback ends in a nextTTS call, through
                // record_file on failure.
                ApiManager.downTTSFile(TestActivity.this, fileId, downRequestParamentMap, filePath, fileName, new OkHttpUtils.OnDownloadListener() {

                    @Override
                    public void onDownloadSuccess(final File file) {
                        MsLog.d(TAG, "onDownloadSuccess 下载成功: 下载大小:" + file.length() + " 文件名称：" + file.getName() + "  " + file.getAbsolutePath());
                        // Download callbacks arrive on several worker threads.
                        synchronized (TestActivity.this) {
                            // Incremented under the same lock nextTTS holds, so nextTTS reads a
                            // consistent count.
                            mDownCount++;
                        }
                        nextTTS();
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        MsLog.e(TAG, "onDownloadFailed:" + e.getMessage());
                        record_file(fileName, content);
                    }
                });
            }
        }).start();

    }

    /**
     * Synchronized so concurrent failures append to both error lists in matching order; the freed
     * lane is then refilled through nextTTS.
     */
    private synchronized void record_file(String fileName, String content) {
        MsLog.e(TAG, "record_file 下载失败：" + fileName + "," + content);
        fileNamesError.add(fileName);
        fileContentsError.add(content);
        nextTTS();
    }

    /**
     * Called once per finished prompt, success or failure. While unsent prompts remain it starts
     * the one at mCurrentLocation, keeping DOWN_COUNTS in flight; after that each completion bumps
     * mFinishCount. With 10 prompts and 4 lanes, the first six completions start indexes 4 to 9
     * and the last four raise mFinishCount to 4, closing the pass.
     */
    private synchronized void nextTTS() {
        MsLog.d(TAG, "nextTTS 下载进度：" + mDownCount + "，总进度：" + fileContents.size()+",mCurrentLocation:"+mCurrentLocation+",mFinishCount:"+mFinishCount+",DOWN_COUNTS:"+DOWN_COUNTS);
        // Stops starting requests once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (mCurrentLocation < fileContents.size()) {
            String filecontent = fileContents.get(mCurrentLocation);
            String filename = fileNames.get(mCurrentLocation);
            if (!TextUtils.isEmpty(filecontent) && !TextUtils.isEmpty(filename)){
                sendTTSForPost(filecontent, PATH, filename, mCurrentLocation);
                mCurrentLocation++;
            }
        }else {
            mFinishCount++;
            if (mFinishCount >= DOWN_COUNTS) {
                // Every file downloaded means success; with failures, retry passes run while
                // mRedownCount is 1 to 3, and a fourth failing pass reports an error; otherwise
                // success is sent.
                if (mDownCount >= fileContents.size()) {
                    mHander.sendEmptyMessage(TOKEN_DOWN_SUCCESS);
                } else if (fileContentsError.size() > 0) {
                    mRedownCount++;
                    if(mRedownCount<=3){
                        reDownFile();
                    }else {
                        toastInfo("TTS下载失败，请稍后重试");
                    }
                } else {
                    mHander.sendEmptyMessage(TOKEN_DOWN_SUCCESS);
                }
            }
        }
    }

    /**
     * Moves the failed prompts into the main lists and runs a new pass over only them; emptying
     * the error lists lets that pass collect fresh failures.
     */
    public void reDownFile() {
        fileContents.clear();
        fileNames.clear();
        mFinishCount = 0;
        mDownCount = 0;
        for (String content : fileContentsError) {
            fileContents.add(content);
        }
        for (String name : fileNamesError) {
            fileNames.add(name);
        }
        fileContentsError.clear();
        fileNamesError.clear();
        syncDownFile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps handler cases from running after destruction.
        mHander.removeCallbacksAndMessages(null);
        if(mFaceHelper != null) {
            // Releases the face helper created in initView.
            mFaceHelper.unInit();
            mFaceHelper = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Bitmaps are recycled when the screen leaves view; checkUrl decodes a fresh one on each
        // run.
        if (mFaceBitmap != null && !mFaceBitmap.isRecycled()) {
            mFaceBitmap.recycle();
        }
        if ( mFrontFace != null && !mFrontFace.isRecycled() ) {
            mFrontFace.recycle();
        }
        dismissLoadingDialog();
    }
}
