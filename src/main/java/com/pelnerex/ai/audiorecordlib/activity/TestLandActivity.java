/*
 * Prepares and launches a recording test in two stages: it first fetches a set of prompt audio
 * clips from a text-to-speech service, then, once the start button is pressed and the clips are
 * ready, runs face detection on each supplied picture and starts BeginTestLandActivity with the
 * resulting face tokens and names. The clip fetch is a batch: getTTS fills fileNames and
 * fileContents, syncDownFile starts up to DOWN_COUNTS requests, and each finished or failed
 * request calls nextTTS, which either starts the next pending item or closes the round with
 * success, a retry round or an error. Background threads report UI changes through WeakHandler
 * messages, which set the mIsRequestTTS and mTTSDownIsSuccess flags that the button checks. The
 * launched activity's result becomes a code 1000, 1001 or 1002 for the static TestCallback given
 * to start, and the activity then finishes.
 */
package com.pelnerex.ai.audiorecordlib.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import com.pelnerex.ai.audiorecordlib.R;
import com.pelnerex.ai.audiorecordlib.module.UserData;
import com.pelnerex.ai.audiorecordlib.util.AuditionTTSManager;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.base.MsBaseActivity;
import com.pelnerex.ai.commonlib.callback.TestCallback;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.module.CompareData;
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

import org.json.JSONException;
import org.json.JSONObject;

public class TestLandActivity extends MsBaseActivity {
    public static final String TAG = TestLandActivity.class.getSimpleName();
    /**
     * Request code used with startActivityForResult and matched in onActivityResult.
     */
    public final int REQUEST_CODE_LY = 1;
    public static final int REQUEST_CODE_CANCEL = 2;
    /**
     * Compared against the result code returned by the launched activity, not a request code; it
     * maps to callback state 1002.
     */
    public static final int REQUEST_CODE_FAILURE = 3;

    /**
     * Intent extra key for the CompareData list passed by start.
     */
    public static final String PIC_URL = "pic_url_load";

    private Button mBtStartTest;
    private LinearLayout mLlyPoint;
    private ImageView mImgPoint;
    private Bitmap mFrontFace;
    /**
     * Holds only the most recently decoded picture from checkUrl; it is recycled in onStop.
     */
    private Bitmap mFaceBitmap;
    FaceOperateHelper mFaceHelper = null;
    private WeakHandler mHander = new WeakHandler(this);
    private String PATH;//TTS下载文件夹目录
    /**
     * Static, so start can store it before any activity instance exists; each start call replaces
     * it, and callbackResult reads it.
     */
    private static TestCallback mTestCallback;
    private ArrayList<CompareData> mCompareDataList;
    private ArrayList<UserData> mUserDataList;
    //******TTS相关******
    public ArrayList<String> fileNames = new ArrayList<>();//TTS文件名
    public ArrayList<String> fileContents = new ArrayList<>();//TTS文本
    /**
     * syncDownFile lowers this to the batch size when the batch is smaller; because the field is
     * static, the lowered value carries over to later rounds and later instances.
     */
    private static int DOWN_COUNTS = 4;//同时下载数量
    /**
     * Counts successful downloads in the current round; nextTTS compares it with
     * fileContents.size() to decide whether the round fully succeeded.
     */
    private volatile int mDownCount = 0;//已经下载数量
    public ArrayList<String> fileNamesError = new ArrayList<>();//下载失败的TTS文件名
    public ArrayList<String> fileContentsError = new ArrayList<>();//下载失败的TTS文本
    /**
     * Index of the next item in fileContents that has not been started yet.
     */
    private volatile int mCurrentLocation = 0;//当前下载位置
    /**
     * Counts completions that found no pending item left; the round ends when this reaches
     * DOWN_COUNTS.
     */
    private volatile int mFinishCount = 0;//完成任务数量
    private int mRedownCount = 0;//重试次数
    private boolean mTTSDownIsSuccess = false;//TTS是否下载完成
    /**
     * True while a fetch is in flight; it is cleared only by the TOKEN_ERROR and
     * TOKEN_DOWN_SUCCESS messages.
     */
    private boolean mIsRequestTTS = true;//是否正在请求TTS
    private String mTTSErrorInfo = "";//TTS错误信息
    /**
     * startTestRecord does nothing while this is true, so a download that finishes right after
     * onCreate does not launch the test until the button has been pressed once.
     */
    private boolean mIsFirst = true;//是否是首次进入
    /**
     * Result of the face helper's init; checkUrl refuses to run detection when it is false.
     */
    private boolean mInitState = false;
    //******TTS相关******

    public static final int TOKEN_ERROR = 0X001;
    public static final int TOKEN_DOWN_SUCCESS = 0X002;
    public static final int TOKEN_SHOW_LOADING = 0X003;
    public static final int TOKEN_SHOW_TOAST = 0X004;
    /**
     * Result code from the launched activity that means recording succeeded; it maps to callback
     * state 1000.
     */
    public static final int REQUER_RANGE = 10;

    /**
     * Stores the callback statically and passes the picture list through the intent before
     * starting this activity.
     */
    public static void start(Context context, ArrayList<CompareData> compareDatas, TestCallback callback) {
        mTestCallback = callback;
        Intent intent = new Intent(context, TestLandActivity.class);
        intent.putParcelableArrayListExtra(PIC_URL, compareDatas);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        PATH = MsFileUtils.getTestTtsFolder();
        mCompareDataList = getIntent().getParcelableArrayListExtra(PIC_URL);
        // An empty or missing list only shows a toast here; the activity stays open and checkUrl
        // rejects the list when the test is started.
        if (mCompareDataList == null || mCompareDataList.size() < 1) {
            Tools.showToast(this, "未获取到比对信息", 0);
        }
        mUserDataList = new ArrayList<>();
        initView();
        // The clip fetch starts at once, so the clips may already be ready when the user presses
        // start.
        checkTTSFactory();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-enables the button each time the activity becomes visible again, undoing the disable
        // in startTestRecord.
        mBtStartTest.setEnabled(true);
        findViewById(R.id.title_left_img_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar back button reports cancel state 1001 and closes the activity.
                callbackResult(1001);
            }
        });
    }

    private void initView() {
        mBtStartTest = (Button) findViewById(R.id.btn_start_test);
        mBtStartTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cleared before the checks, so a fetch that completes later will continue
                // straight into startTestRecord through TOKEN_DOWN_SUCCESS.
                mIsFirst = false;
                // While a fetch is in flight, only the loading dialog is shown; the success
                // message will start the test.
                if (mIsRequestTTS) {
                    mHander.sendEmptyMessage(TOKEN_SHOW_LOADING);
                    return;
                }
                // The last fetch ended in an error, so the whole vendor check and download are
                // started again.
                if (!mTTSDownIsSuccess) {
                    mHander.sendEmptyMessage(TOKEN_SHOW_LOADING);
                    checkTTSFactory();
                    return;
                }
                startTestRecord();
            }
        });
        mFaceHelper = new FaceOperateHelper();
        mInitState = mFaceHelper.init(this);//API能力初始化

        mLlyPoint = (LinearLayout) findViewById(R.id.lly_point);

        mImgPoint = (ImageView) findViewById(R.id.img_point);
        mImgPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the hint image hides the hint panel.
                mLlyPoint.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Posts TOKEN_SHOW_TOAST, which also dismisses the loading dialog and re-enables the start
     * button; it is used for face-detection problems, while toastInfo covers fetch errors.
     */
    private void sendToast(String errorInfo) {
        Message msg = new Message();
        msg.what = TOKEN_SHOW_TOAST;
        msg.obj = errorInfo;
        mHander.sendMessage(msg);
    }

    /**
     * Decoding and face detection run on a new worker thread, and any problem is reported through
     * sendToast; the follow-up activity is started from that same thread.
     */
    private void checkUrl() {
        if (mCompareDataList == null || mCompareDataList.size() < 1) {
            sendToast("获取的身份证路径不能为空");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mFaceHelper == null || !mInitState) {
                    sendToast("初始化失败");
                    return;
                }
                try {
                    // Cleared first so a repeated start does not carry tokens over from an earlier
                    // attempt.
                    mUserDataList.clear();
                    for (int i = 0; i < mCompareDataList.size(); i++) {
                        // Entries with an empty picture path are skipped. The test activity is
                        // still started after the last entry.
                        if (!TextUtils.isEmpty(mCompareDataList.get(i).getPic_url())) {
                            // mFaceBitmap is overwritten on each entry, so only the last decoded
                            // picture is later recycled in onStop.
                            mFaceBitmap = BitmapFactory.decodeFile(mCompareDataList.get(i).getPic_url());
                            FaceDetectResult detectResult = mFaceHelper.faceDetectAfterCorrect(mFaceBitmap);
                            // One failed detection aborts the whole list and no activity is
                            // started. For example, with three entries where the second fails, the
                            // first token stays in mUserDataList until the next attempt clears it.
                            if (!detectResult.isSuccess()) {
                                sendToast("解析身份证图像失败");
                                return;
                            }
                            // The token of the largest detected face identifies this person in the
                            // list passed on.
                            String currentUserId = detectResult.getMaxFaceInfo().faceToken;
                            UserData userData = new UserData();
                            userData.setFaceToken(currentUserId);
                            userData.setName(mCompareDataList.get(i).getName());
                            mUserDataList.add(userData);
                        }
                        if (i == mCompareDataList.size() - 1) {
                            Intent intent = new Intent(TestLandActivity.this, BeginTestLandActivity.class);
                            intent.putParcelableArrayListExtra("card_float_land", mUserDataList);
                            // The collected tokens and names travel under the extra key
                            // "card_float_land", and the result is handled in onActivityResult
                            // under REQUEST_CODE_LY.
                            startActivityForResult(intent, REQUEST_CODE_LY);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while decoding or detecting ends the loop, so no activity is
                    // started, and a toast is shown.
                    MsLog.e("Test Exception", "转换入参底图失败，" + e.getMessage());
                    sendToast("转换入参底图异常");
                    e.printStackTrace();
                }


            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports cancel state 1001 and finishes; returning true stops the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callbackResult(1001);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result mapping: REQUER_RANGE (10) gives 1000, REQUEST_CODE_FAILURE (3) gives 1002, and
        // any other code, including a plain cancel, gives 1001. An unexpected request code is also
        // treated as cancel.
        if (requestCode == REQUEST_CODE_LY) {
            if (resultCode == REQUER_RANGE) {
                Log.e("测试", "录制成功");
                setResult(RESULT_OK, getIntent());
                callbackResult(1000);
            } else if (resultCode == REQUEST_CODE_FAILURE) {
                Log.e("测试", "录制失败");
                callbackResult(1002);
            } else {
                Log.e("测试", "录制取消");
                callbackResult(1001);
            }
        } else {
            callbackResult(1001);
        }
    }

    /**
     * The activity always finishes here, whether or not a callback was set; the static callback
     * itself is not cleared.
     */
    private void callbackResult(int state) {
        if (mTestCallback != null) {
            mTestCallback.onTestResult(state);
        }
        finish();
    }

    /**
     * Posts TOKEN_ERROR, which shows the text and clears mIsRequestTTS so the next button press
     * restarts the fetch.
     */
    private void toastInfo(String info) {
        Message msg = new Message();
        msg.what = TOKEN_ERROR;
        msg.obj = info;
        mHander.sendMessage(msg);
    }

    private void startTestRecord() {
        // The button is disabled until a TOKEN_SHOW_TOAST message or onStart enables it again, so
        // repeated presses cannot start several detection threads.
        if (!mIsFirst) {
            mHander.sendEmptyMessage(TOKEN_SHOW_LOADING);
            mBtStartTest.setEnabled(false);//防止重复点
            checkUrl();
        }
    }

    private void checkTTSFactory() {
        // Set before any request so button presses made during the vendor check only show the
        // loading dialog.
        mIsRequestTTS = true;
        // Only these base URLs ask the channel service for the current TTS vendor; any other base
        // URL goes straight to the download.
        if (ChatConfig.getBaseUrl().contains("gateway-one.example/v1.2.1/api/gw") || ChatConfig.getBaseUrl().contains
                ("gateway-two.example/v2.0.0/api/gw")
                || ChatConfig.getBaseUrl().contains("gateway-two.example/v1.2.1/api/gw")) {
            ApiManager.getChannle(TestLandActivity.this, "1000", new OkHttpUtils.BaseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jObj = new JSONObject(result);
                        int code = jObj.optInt("code");
                        if (code == 200) {
                            String data = jObj.optString("data");
                            // The last known vendor is kept in shared preferences under this key
                            // and compared with the returned data.
                            String factory = MsSpUtils.get(TestLandActivity.this, "reuqust_location_permission");
                            MsLog.d("info", "factory is "+factory+" "+data);
                            if (TextUtils.isEmpty(data)) {
                                toastInfo("获取TTS返回厂商信息为空");
                                return;
                            }

                            // Both branches force a full download through getTTS(true); a changed
                            // vendor also saves the new value and deletes the clip folder first.
                            if (factory.equals(data)) {// 厂商信息未改变
                                getTTS(true);
                            } else {// 厂商信息改变
                                MsSpUtils.save(TestLandActivity.this, "reuqust_location_permission", data);
                                MsFileUtils.forceDeleteFile(PATH);
                                getTTS(true);
                            }
                        } else {
                            toastInfo("获取TTS厂商信息失败，错误码:" + code);
                        }
                    } catch (Exception e) {
                        toastInfo("获取TTS厂商信息异常" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Exception cause) {
                    toastInfo("获取TTS厂商信息失败" + cause.getMessage());
                    cause.printStackTrace();
                }
            });
        } else {
            getTTS(true);
        }
    }

    /**
     * Each key of RemindTTS_MAP is a clip file name and its value is the text to speak. With
     * mIsClear true every entry is queued; with false, entries whose file already exists under
     * PATH are skipped.
     */
    private void getTTS(boolean mIsClear) {

        boolean isDown = true;
        // The lists and counters are reset first, so a repeated call starts a fresh batch.
        fileNames.clear();
        fileContents.clear();
        fileNamesError.clear();
        fileContentsError.clear();
        mDownCount = 0;
        mFinishCount = 0;
        mCurrentLocation = 0;
        Iterator<String> it = AuditionTTSManager.RemindTTS_MAP.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String path = AuditionTTSManager.RemindTTS_MAP.get(key);
            isDown = true;
            if (!mIsClear) {//不强制下载时跳过已存在的文件
                File mutualFile = new File(PATH + File.separator + key);
                if (mutualFile.exists()) {//如果文件存在
                    isDown = false;
                    MsLog.e("data", "add remind tts exists");
                }
            }
            if (isDown) {
                fileNames.add(key);
                fileContents.add(path);
            }

        }
        syncDownFile();
    }

    /**
     * 同步下载TTS
     */
    private void syncDownFile() {
        // Nothing to fetch, for example when every file already exists, is reported as success
        // right away.
        if (fileContents.size() < 1) {
            mHander.sendEmptyMessage(TOKEN_DOWN_SUCCESS);
            return;
        }
        // Caps parallel requests at the batch size. Example: six items with DOWN_COUNTS 4 start
        // items 0 to 3 and set mCurrentLocation to 4. The first two completions start items 4 and
        // 5, and the last four completions raise mFinishCount to 4, which ends the round.
        if (DOWN_COUNTS >= fileContents.size()) {
            DOWN_COUNTS = fileContents.size();
        }
        mCurrentLocation = DOWN_COUNTS;
        String contents = "";
        String fileName = "";
        for (int i = 0; i < DOWN_COUNTS; i++) {
            contents = fileContents.get(i);
            fileName = fileNames.get(i);
            sendTTSForPost(contents, PATH, fileName, i);
        }
    }

    private void sendTTSForPost(final String textString, final String filePath, final String fileName, final int
            index) {
        // Line breaks are removed and the text trimmed before it is sent. Text left empty is
        // reported through TOKEN_ERROR and is neither sent nor recorded as failed.
        final String text = textString.replaceAll("\r|\n", "").trim();
        if (TextUtils.isEmpty(text)) {
            toastInfo("TTS文本不能为空");
            MsLog.d(TAG, "TTS文本不能为空" + "________" + "fileName：" + fileName);
            return;
        }
        // The request is built and posted on its own thread; both callbacks below lead to nextTTS,
        // directly or through record_file.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("allowFailTimes", "3");
                params.put("applicationChannel", "1");
                params.put("atomServiceBid", "1000");
                params.put("corder", "-1");
                params.put("ctype", "1");
                // The item index is sent as the serial number so each request in the batch carries
                // a distinct value.
                params.put("customerSerialNumber", "" + index);
                params.put("data[text]", text);
                params.put("data[codec]", ChatConfig.apiAudioCodec);
                params.put("data[sampleRate]", ChatConfig.apiAudioSampleRate);
                params.put("data[voice]", ChatConfig.apiAudioVoice);
                params.put("data[volume]", ChatConfig.apiAudioVolume);
                params.put("data[speechRate]", Tools.getSetSpeedString(TestLandActivity.this));
                params.put("deviceModel", SystemUtils.getPhoneModel() + " " + SystemUtils.getOS());
                params.put("merchantCode", "-1");
                params.put("nodeBid", "-1");
                params.put("norder", "-1");
                params.put("processBid", "-1");
                params.put("productBid", "-1");
                ApiManager.postTTS(TestLandActivity.this, params, new OkHttpUtils.BaseCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        MsLog.d(TAG, "onSuccess：" + result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            // On code 200 the returned fileId is used as the download address. Any
                            // other code or unparsable JSON records the item as failed.
                            if (code == 200) {
                                JSONObject jo = jsonObject.optJSONObject("data");
                                String fileId = jo.optString("fileId");
                                down_file(fileId, filePath, fileName, textString);
                                MsLog.d(TAG, "onSuccess TTS下载地址获取成功:" + fileId);
                            } else {
                                MsLog.e(TAG, "onSuccess TTS转换失败" + code + textString);
                                record_file(fileName, textString);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            record_file(fileName, textString);
                        }

                    }

                    @Override
                    public void onFailure(Exception cause) {
                        MsLog.e(TAG, "onFailure TTS转换失败" + cause.getMessage());
                        record_file(fileName, textString);
                    }

                });
            }
        }).start();
    }

    /**
     * Downloads one clip into filePath under fileName on a new thread. A success is counted under
     * the activity lock, and a failure is queued for retry.
     */
    private void down_file(final String url, final String filePath, final String fileName, final String
            fileContent) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                ApiManager.downTTSFile(TestLandActivity.this, url, params, filePath, fileName, new OkHttpUtils
                        .OnDownloadListener() {

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        MsLog.d(TAG, "onDownloadSuccess 下载成功: 下载大小:" + file.length() + " 文件名称：" + file.getName() + "  " + file
                                .getAbsolutePath());
                        // Uses the same lock as record_file and nextTTS, so the counters and lists
                        // change on one thread at a time.
                        synchronized (TestLandActivity.this) {
                            mDownCount++;
                        }
                        nextTTS();
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        MsLog.e(TAG, "onDownloadFailed:" + e.getMessage());
                        record_file(fileName, fileContent);
                    }

                });
            }
        }).start();
    }

    /**
     * Queues the item for the next retry round, then lets this slot continue with nextTTS, so the
     * round still advances after a failure.
     */
    private synchronized void record_file(String fileName, String contents) {
        MsLog.e(TAG, "record_file 下载失败：" + fileName + "," + contents);
        fileNamesError.add(fileName);
        fileContentsError.add(contents);
        nextTTS();
    }

    /**
     * Each completion starts exactly one pending item, keeping at most DOWN_COUNTS requests in
     * flight. A completion that finds nothing pending counts as a finished slot instead.
     */
    private synchronized void nextTTS() {
        MsLog.d(TAG, "nextTTS 下载进度：" + mDownCount +
                "，总进度：" + fileContents.size() + ",mCurrentLocation:" + mCurrentLocation + ",mFinishCount:" +
                mFinishCount + ",DOWN_COUNTS:" + DOWN_COUNTS);
        // Once the activity is finishing, no further requests are started and the round is not
        // closed.
        if (isFinishing()) {
            return;
        }
        if (mCurrentLocation < fileContents.size()) {
            String contents = "";
            String fileName = "";
            contents = fileContents.get(mCurrentLocation);
            fileName = fileNames.get(mCurrentLocation);
            if (!TextUtils.isEmpty(contents) && !TextUtils.isEmpty(fileName)) {
                sendTTSForPost(contents, PATH, fileName, mCurrentLocation);
                mCurrentLocation++;
            }

        } else {
            mFinishCount++;
            if (mFinishCount >= DOWN_COUNTS) {
                // The round is fully successful only when the successful downloads equal the item
                // count.
                if (mDownCount >= fileContents.size()) {
                    mHander.sendEmptyMessage(TOKEN_DOWN_SUCCESS);
                } else {
                    // Failed items start a new round. Example: five items, four downloaded and one
                    // failed, raises mRedownCount to 1 and retries just that item.
                    if (fileContentsError.size() > 0) {//有任务得重试
                        mRedownCount++;
                        // mRedownCount is reset once the retries are exhausted, so a manual retry
                        // gets three rounds again.
                        if (mRedownCount <= 3) {
                            reDownFile();
                        } else {
                            mRedownCount = 0;
                            toastInfo("TTS下载失败，请稍后重试");
                        }
                    } else {
                        mHander.sendEmptyMessage(TOKEN_DOWN_SUCCESS);
                    }
                }
            }
        }
    }

    /**
     * 重新下载文件
     *
     */
    public void reDownFile() {
        // Moves the failed items into the pending lists and resets the per-round counters.
        // mCurrentLocation is set again in syncDownFile, and mRedownCount is kept so retry rounds
        // accumulate.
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

    /*
     * 为解决Handler泄漏的问题,静态的内部类不会持有外部 类的引用
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<TestLandActivity> mActivity;

        public WeakHandler(TestLandActivity activity) {
            mActivity = new WeakReference<TestLandActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case TOKEN_ERROR:
                    // The error text is kept and shown. The request flag is cleared so the next
                    // button press calls checkTTSFactory again.
                    mActivity.get().mTTSErrorInfo = (String) msg.obj;
                    Tools.showToast(mActivity.get(), mActivity.get().mTTSErrorInfo, 0);
                    mActivity.get().mIsRequestTTS = false;
                    mActivity.get().dismissLoadingDialog();
                    break;
                case TOKEN_DOWN_SUCCESS:
                    // Marks the clips ready and calls startTestRecord, which launches the test
                    // only if the button was already pressed.
                    mActivity.get().mTTSDownIsSuccess = true;
                    mActivity.get().mIsRequestTTS = false;
                    mActivity.get().dismissLoadingDialog();
                    mActivity.get().startTestRecord();
                    break;
                case TOKEN_SHOW_LOADING:
                    mActivity.get().showLoadingDialog("数据加载中...",false);
                    break;
                case TOKEN_SHOW_TOAST:
                    // Face-detection errors dismiss the loading dialog and re-enable the start
                    // button so the user can try again.
                    mActivity.get().dismissLoadingDialog();
                    String errorMsgInfo = (String) msg.obj;
                    Tools.showToast(mActivity.get(), errorMsgInfo, 0);
                    mActivity.get().mBtStartTest.setEnabled(true);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none are handled after destroy, then releases the face helper.
        mHander.removeCallbacksAndMessages(null);
        if (mFaceHelper != null) {
            mFaceHelper.unInit();
            mFaceHelper = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees both bitmaps whenever the activity stops. checkUrl decodes mFaceBitmap again on
        // the next attempt.
        if (null != mFaceBitmap && !mFaceBitmap.isRecycled()) {
            mFaceBitmap.recycle();
        }
        if (null != mFrontFace && !mFrontFace.isRecycled()) {
            mFrontFace.recycle();
        }
        dismissLoadingDialog();
    }
}
