/*
 * Runs the last step after a recording: it uploads the recorded files, shows upload progress, then
 * shows a success or failure panel and returns a result to the caller. onCreate picks one of three
 * paths: server-side recording (nothing to upload, success at once), a visible chunk upload
 * through UploadAVSVisible reporting to mUploadCallback, or a backup path that hands the files to
 * UpDataServiceNew and shows success at once. A second chain starts at initAbilityPlatform: token,
 * batch upload, then quality update and media synthesis in parallel, with two success flags so
 * SUCCESS is sent only when both finish. Background callbacks post codes to WeakHandler, which
 * changes the views on the main thread, and mIntent carries the result code that finish(int,
 * Intent) returns.
 */
package com.chat.selfmsxflib.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chat.selfmsxflib.R;
import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.base.MsBaseActivity;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.FileSizeUtil;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.NetworkUtils;
import com.pelnerex.ai.commonlib.view.CommonDialog;
import com.pelnerex.localrec.lib.entity.UpFileEntity;
import com.pelnerex.localrec.lib.model.SynthesisResult;
import com.pelnerex.localrec.lib.model.TTSBean2;
import com.pelnerex.localrec.lib.model.TokenResult;
import com.pelnerex.localrec.lib.model.UploadFileResult;
import com.pelnerex.localrec.lib.net.AbilityPlatformApiManager;
import com.pelnerex.localrec.lib.net.MyLog;
import com.pelnerex.localrec.lib.net.ResponseCallback;
import com.pelnerex.localrec.lib.service.UpDataServiceNew;
import com.pelnerex.localrec.lib.service.UploadAVSVisible;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * @Title: 完成控制界面
 */
public class FinishActivity extends MsBaseActivity {
    /**
     * Log tag used by the quality-update requests.
     */
    private final String TAG = "FinishActivity";

    /**
     * Message codes read by WeakHandler. TOKEN_ERROR opens the retry dialog and is sent by chunk
     * upload errors, token failures, batch upload failures, synthesis errors and exhausted quality
     * retries.
     */
    public static final int TOKEN_ERROR = 1001;
    public static final int TOKEN_PROGRESS = 1002;
    public static final int TOKEN_PROGRESS_CANCEL = 1003;
    public static final int SUCCESS = 1004;
    public static final int ERROR = 1005;

    /**
     * Cap on quality-update attempts. mOCRFailNum is incremented before each attempt, so with 5
     * the fifth failing attempt finds 5 < 5 false and gives up, making five attempts in all.
     */
    public static final int RE_FAIL_NUM = 5;

    private LinearLayout llSuccessView;

    //是否为备选方案
    boolean isBackUpData;

    private AbilityPlatformApiManager mAbilityPlatformApiManager;

    /**
     * Set to 0 when a token request fails and to 1 when the batch upload fails.
     */
    private int mErrorType;
    private String mSerialNumber, mIdcardNumber;
    /**
     * Created during field initialisation, so the handler is bound to the thread that builds the
     * activity (the main thread); background callbacks post here to touch views.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);
    /**
     * Created only by showProgressDialog; the TOKEN_PROGRESS and TOKEN_PROGRESS_CANCEL handler
     * cases read it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Percent shown by the progress dialog, on the 0..100 scale set by setMax(100).
     */
    private int mRate = 0;
    /**
     * Synthesis style from the "style" extra, default 1; it goes into the upload entity and to
     * mediaSynthesis.
     */
    private int mStyle = 1;
    /**
     * Result data for the caller: record_result 1017 for a bad recording, 1007 after a failed
     * upload or synthesis. It stays null on success, so the button then finishes with no data.
     */
    private Intent mIntent = null;
    private ProgressBar pbUpload;
    private TextView tv_progress;
    private LinearLayout llProgress;
    private Button btnBusiness;
    private TextView tvText;
    private TextView tvSuccessTip;
    private ImageView iv_success;
    /**
     * Receives the chunk upload's events. Progress is pushed to the views through runOnUiThread,
     * while success and error go through the handler.
     */
    UploadAVSVisible.UploadCallback mUploadCallback = new UploadAVSVisible.UploadCallback() {
        @Override
        public void onProgress(final int percentage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_progress.setText("正在上传视频数据…" + percentage + "%");
                    pbUpload.setProgress(percentage);
                }
            });

        }

        @Override
        public void onSuccess() {
            //上传成功
            MsLog.reportLog(FinishActivity.this, mSerialNumber, "有感分片上传成功");
            // Success also reports code 1010 to SelfDoubleRecord besides switching to the success
            // panel.
            mWeakHandler.sendEmptyMessage(SUCCESS);
            SelfDoubleRecord.callBackData(1010, "视频上传成功");
        }

        @Override
        public void onError(Throwable e) {
            MsLog.reportLog(FinishActivity.this, mSerialNumber, "有感分片上传失败：" + ((e != null) ? e.getMessage() : ""));
            // The timer is stopped before the retry dialog opens; the dialog's retry choice
            // restarts the upload through retry().
            UploadAVSVisible.getUploadAVS(FinishActivity.this).stopTimer();
            mWeakHandler.sendEmptyMessage(TOKEN_ERROR);
        }
    };

    /**
     * Body text of the retry dialog shown by showReDownDialog.
     */
    private String content = "上传失败，请在正常网络下进行上传，是否继续？";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_rec_activity_finish);

        // Must run before initView, which reads isBackUpData.
        isBackUpData = DoubleRecordConfig.getSelfSilence(this, false);
        initView();


        // These extras may be null; only the file deletion below checks the serial number.
        mSerialNumber = getIntent().getStringExtra("serialNumber");
        mIdcardNumber = getIntent().getStringExtra("idcardNumber");
        mStyle = getIntent().getIntExtra("style", 1);
        //是否无感知录制
        boolean isServerRecord = MsSpUtils.getBoolean(this, "ms_sdk_is_server_record", false);
        if (isServerRecord) {
            //无感方案   不需要执行拼接合成
            mWeakHandler.sendEmptyMessage(SUCCESS);
        } else {
            //检测视频是否录制正常

            if (!FileSizeUtil.isVideoRecordOk()) {
                //在此处删除本地相关文件
                if (!TextUtils.isEmpty(mSerialNumber)) {
                    MsFileUtils.deleteBySerialNumber(mSerialNumber);
                }
                mIntent = new Intent().putExtra("record_result", 1017);
                mIntent.putExtra("msg", "摄像头视频录制异常");
                finish(Activity.RESULT_OK, mIntent);
                return;
            }
            if (!isBackUpData) {
                //有感上传  分片上传视频 及相关文件
                chunkUpload();

            } else {
                //备选方案  交由后台服务上传
                backUpData();
            }
        }
        //可视化系统信息上报
        HashMap<String, String> oMap = new HashMap<>();
        // Reached by the server-record path as well, which still reports the isBackUpData flag.
        oMap.put("是否有感上传", isBackUpData ? "false" : "true");
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_upload", "", 0), oMap);
    }

    private void initView() {
        llSuccessView = findViewById(R.id.ll_success_view);
        btnBusiness = findViewById(R.id.btn_business);// Button
        tvText = findViewById(R.id.tv_text);// TextView
        tvSuccessTip = findViewById(R.id.tv_success_tip);// TextView
        iv_success = findViewById(R.id.iv_success);// ImageView
        pbUpload = findViewById(R.id.pbUpload);
        tv_progress = findViewById(R.id.tv_progress);
        llProgress = findViewById(R.id.llProgress);
        // The button is the way out. The visible path returns mIntent (null on success, 1007 after
        // failure), and the backup path always returns no data.
        btnBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBackUpData) {
                    finish(Activity.RESULT_OK, mIntent);
                } else {
                    finish(Activity.RESULT_OK, null);
                }
            }
        });
        // The visible path starts on the progress panel; the backup path starts on the success
        // panel because the service uploads in the background.
        if (!isBackUpData) {
            llProgress.setVisibility(View.VISIBLE);
            llSuccessView.setVisibility((View.INVISIBLE));
        } else {
            tvSuccessTip.setText("业务办理成功，感谢您的配合！");
            llSuccessView.setVisibility(View.VISIBLE);
            llProgress.setVisibility(View.INVISIBLE);

        }
        GifImageView gifImageView = findViewById(R.id.gif_loading);
        gifImageView.setImageResource(com.pelnerex.localrec.lib.R.drawable.local_rec_sdk_tts_loading);
    }


    /**
     * @Title: 数据备用方案
     */
    public void backUpData() {
        // SUCCESS is posted before the entity is built, so the user sees success at once while
        // UpDataServiceNew uploads later. The entity holds the same fields as in chunkUpload but
        // goes in a one-item list.
        mWeakHandler.sendEmptyMessage(SUCCESS);
        List<UpFileEntity> upFileEntities = new ArrayList<>();
        UpFileEntity entity = new UpFileEntity();
        entity.setmSerialNumber(mSerialNumber);
        entity.setDirPath(MsFileUtils.getCurrentFolder());
        entity.setScreenPath(MsFileUtils.getScreenName());
        entity.setVideoPath(MsFileUtils.getVideoName());
        entity.setAudioPath(MsFileUtils.getAudioPcmFilePath());
        entity.setTtsAudioPath(MsFileUtils.getTTSAudioPcmFilePath());
        entity.setTtsSampleRate(TTSBean2.sCurrentTTSSample);
        entity.setIdcardNumber(mIdcardNumber);
        entity.setSynthesisStyle(mStyle);
        entity.setProcessStatus("1");
        upFileEntities.add(entity);
        UpDataServiceNew.startActionUpdata(this, upFileEntities);
    }

    /**
     * 上传视频 及相关文件
     */
    private void chunkUpload() {
        // Network type, speed and video size are logged before the upload starts, to explain later
        // failures.
        HashMap<String, String> manager2Map = new HashMap<>();
        manager2Map.put("网络类型", NetworkUtils.getNetWorkName(ChatConfig.getContext()));
        manager2Map.put("网络速度", NetworkUtils.getNetWorkSpeed(ChatConfig.getContext()) + "kb/s");
        manager2Map.put("视频文件大小", FileSizeUtil.getVideoFileSize() + "Mb");
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_upload", "", 0), manager2Map);
        UpFileEntity entity = new UpFileEntity();
        entity.setmSerialNumber(mSerialNumber);
        entity.setDirPath(MsFileUtils.getCurrentFolder());
        entity.setScreenPath(MsFileUtils.getScreenName());
        entity.setVideoPath(MsFileUtils.getVideoName());
        entity.setAudioPath(MsFileUtils.getAudioPcmFilePath());
        entity.setTtsAudioPath(MsFileUtils.getTTSAudioPcmFilePath());
        entity.setTtsSampleRate(TTSBean2.sCurrentTTSSample);
        entity.setIdcardNumber(mIdcardNumber);
        entity.setSynthesisStyle(mStyle);
        entity.setProcessStatus("1");
        // The callback is set before handleActionUpData so progress and the result reach this
        // activity.
        UploadAVSVisible.getUploadAVS(FinishActivity.this).setUploadCallback(mUploadCallback);
        UploadAVSVisible.getUploadAVS(FinishActivity.this).handleActionUpData(entity);
    }
/**
 * 当前所处的上传步骤
 */
private int mCurrIndex = 0;

    /**
     * 获取token
     */
    private void initAbilityPlatform() {
        // The manager is created once and reused on later calls, but its context, serial number
        // and user id are set again every time.
        if (mAbilityPlatformApiManager == null) {
            mAbilityPlatformApiManager = new AbilityPlatformApiManager(this, AbilityPlatformApiManager.BASE_URl);
        }
        AbilityPlatformApiManager.setContext(this);
        mAbilityPlatformApiManager.setSerialNumber(mSerialNumber);
        // mCurrIndex tracks the stage: 0 token, 1 batch upload, 2 synthesis, 3 quality update.
        mCurrIndex = 0;
        MsLog.d(AbilityPlatformApiManager.TAG, "TokenResult:----->开始获取token");
        mAbilityPlatformApiManager.setUserId(mIdcardNumber);
        mAbilityPlatformApiManager.obtainToken("", new ResponseCallback<TokenResult>() {
            @Override
            public Class<TokenResult> getReturnType() {
                return TokenResult.class;
            }

            @Override
            public void onResponse(TokenResult result) {
                MsLog.d(AbilityPlatformApiManager.TAG, "TokenResult:----->" + result);
                // Only code 0 continues. The token is stored only when data is present, and
                // batchUploadFile runs either way.
                if (result != null && result.getCode() == 0) {
                    if (result.getData() != null) {
                        mAbilityPlatformApiManager.setToken(result.getData().getTokenId());
                    }
                    batchUploadFile();
                    MsLog.reportLog(FinishActivity.this, mSerialNumber, "获取上传文件的Token成功");

                }
            }

            @Override
            public void onError(Throwable e) {
                mErrorType = 0;
                mWeakHandler.sendEmptyMessage(TOKEN_ERROR);
                MsLog.e(AbilityPlatformApiManager.TAG, "TokenOnError:" + e);
                MsLog.reportLog(FinishActivity.this, mSerialNumber, "获取上传文件的Token失败");

            }
        });
    }

    /**
     * Each stage has an error and a success flag. Whichever of quality update and synthesis
     * succeeds second sees the other's success flag and sends SUCCESS.
     */
    private boolean mSynthesisIsError = false;

    private boolean mQualityIsError = false;

    private boolean mSynthesisIsSuccess = false;

    private boolean mQualityIsSuccess = false;

    /**
     * Runs after onCreate, so the tip text set in initView for the backup path is hidden again.
     * Hiding the back button leaves btnBusiness as the way out.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setTitle("业务办理成功");
        getBackButton().setVisibility(View.GONE);
        tvSuccessTip.setVisibility(View.GONE);
    }

    /**
     * The confirm choice records 1007 and shows the failure panel. The cancel choice calls
     * UploadAVSVisible.retry(). Each showing increments showReDownCount, and the new count is
     * logged.
     */
    private void showReDownDialog() {
        dismissLoadingDialog();
        CommonDialog.getInstance().showDialog(this, "提交失败", content, "否", "是", getResources().getColor(R.color.sel_rec_left_color), getResources().getColor(R.color.sel_rec_right_color), new CommonDialog.ConfirmListener() {
            @Override
            public void OnConfirmListener() {
                CommonDialog.getInstance().destory();
                mIntent = new Intent().putExtra("record_result", 1007);
                mWeakHandler.sendEmptyMessage(ERROR);
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_upload", "本地上传失败", 2), null);
            }

            @Override
            public void OnCancelListener() {
                CommonDialog.getInstance().destory();
                UploadAVSVisible.getUploadAVS(FinishActivity.this).retry();

            }
        });
        showReDownCount++;
        HashMap<String, String> manager2Map = new HashMap<>();
        manager2Map.put("有感重试", "" + showReDownCount);
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_upload", "", 0), manager2Map);
    }

    //重试弹窗显示的次数
    int showReDownCount = 0;

    /**
     * A RESULT_OK from the activity started with REQUEST_RECORD (100) closes this screen too, with
     * no result data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK) {
            finish(Activity.RESULT_OK, null);
        }
    }

    private final int REQUEST_RECORD = 100;

    /**
     * Holds the activity weakly, so queued messages do not keep it alive, and calls get() again in
     * each case.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<FinishActivity> mActivity;

        public WeakHandler(FinishActivity activity) {
            this.mActivity = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOKEN_ERROR:
                    mActivity.get().showReDownDialog();
                    break;
                case TOKEN_PROGRESS:
                    // Pushes the current mRate to the dialog; this case returns rather than
                    // breaks.
                    mActivity.get().mProgressDialog.setProgress(mActivity.get().mRate);
                    return;
                case TOKEN_PROGRESS_CANCEL:
                    // Dismisses only when the dialog is showing.
                    if (mActivity.get().mProgressDialog.isShowing()) {
                        mActivity.get().mProgressDialog.dismiss();
                        return;
                    }
                    break;
                // Swaps the progress panel for the success panel.
                case SUCCESS:
                    mActivity.get().llProgress.setVisibility(View.INVISIBLE);
                    mActivity.get().llSuccessView.setVisibility((View.VISIBLE));
                    break;
                // Reuses the success panel but hides the tip, changes the text and image to the
                // failure state and shows the button.
                case ERROR:
                    mActivity.get().llProgress.setVisibility(View.INVISIBLE);
                    mActivity.get().llSuccessView.setVisibility((View.VISIBLE));

                    mActivity.get().tvSuccessTip.setVisibility(View.INVISIBLE);
                    mActivity.get().tvText.setText("业务办理失败");
                    mActivity.get().iv_success.setImageResource(R.drawable.sel_rec_img_fail);
                    mActivity.get().btnBusiness.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The horizontal dialog starts at 0 of 100. An empty number format hides the "x/y" text, and
     * back cancels it but an outside touch does not.
     */
    private void showProgressDialog() {
        mRate = 0;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage("正在更新资源,请稍等...");
        mProgressDialog.setProgress(mRate);
        mProgressDialog.setProgressNumberFormat("");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.show();
    }

    /**
     * Gets a fresh token, then resumes the stage named by type: 1 restarts the batch upload, 2
     * starts synthesis with the given upload result; any other type only stores the token. A
     * failed response or an error sets mErrorType 0 and opens the retry dialog.
     */
    private void doWorkAfterObtainToken(final int type, final AbilityPlatformApiManager.BatchUploadResult batchUploadResult) {
        mAbilityPlatformApiManager.obtainToken(null, new ResponseCallback<TokenResult>() {
            @Override
            public Class<TokenResult> getReturnType() {
                return TokenResult.class;
            }

            @Override
            public void onResponse(TokenResult result) {
                MyLog.dTag(AbilityPlatformApiManager.TAG, "TokenResult:" + type + ":" + result);
                if (result != null && result.getCode() == 0) {
                    mAbilityPlatformApiManager.setToken(result.getData().getTokenId());
                    // 1: 上传文件  2: 开始合成
                    if (1 == type) {
                        batchUploadFile();
                        return;
                    }
                    if (2 == type) {
                        startSynthesis(batchUploadResult);
                    }
                    return;
                }
                mErrorType = 0;
                mWeakHandler.sendEmptyMessage(TOKEN_ERROR);
            }

            @Override
            public void onError(Throwable e) {
                String msg = e.getMessage();
                MyLog.eTag(AbilityPlatformApiManager.TAG, "TokenResult:" + type + ":" + msg);
                mErrorType = 0;
                mWeakHandler.sendEmptyMessage(TOKEN_ERROR);
            }
        });
    }

    /**
     * Keeps the last batch upload result after a successful upload.
     */
    private AbilityPlatformApiManager.BatchUploadResult mBatchUploadResult;

    /**
     * Uploads four files: video, screen recording, audio PCM and TTS audio PCM. On success,
     * quality update and synthesis start side by side, and synthesis gets a token first if none is
     * stored.
     */
    private void batchUploadFile() {
        mCurrIndex = 1;
        mAbilityPlatformApiManager.batchUploadFile(null, new File(MsFileUtils.getVideoName()), new File(MsFileUtils.getScreenName()), new File(MsFileUtils.getAudioPcmFilePath()),
                new File(MsFileUtils.getTTSAudioPcmFilePath()), new AbilityPlatformApiManager.OnBatchUploadProgressListener() {
                    @Override
                    public void onSuccess(AbilityPlatformApiManager.BatchUploadResult batchUploadResult) {
                        MsLog.d(AbilityPlatformApiManager.TAG, "batchUploadFile:onSuccess:----->" + batchUploadResult);
                        HashMap<String, String> uploadMap = new HashMap<>();
                        // Expects the first video's result and its data to be present; attachUrl
                        // is its file URL and attachUrlDownload its file path.
                        uploadMap.put("attachUrl", batchUploadResult.getVideo1UploadFileResult().getData().getFileUrl());
                        uploadMap.put("attachUrlDownload", batchUploadResult.getVideo1UploadFileResult().getData().getFilePath());
                        // fileList always holds the first video as type "4". The second video
                        // ("3") and the audio ("6") are added only when their result and data
                        // exist, so with no audio the JSON array has two entries. The TTS audio is
                        // not listed here but is passed to synthesis.
                        List<HashMap<String, String>> mapList = new ArrayList<>();
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("fileId", batchUploadResult.getVideo1UploadFileResult().getData().getFileId());
                        map1.put("fileType", "4");
                        map1.put("fileUrl", batchUploadResult.getVideo1UploadFileResult().getData().getFileUrl());
                        mapList.add(map1);
                        HashMap<String, String> map2 = new HashMap<>();
                        if (batchUploadResult.getVideo2UploadFileResult() != null && batchUploadResult.getVideo2UploadFileResult().getData() != null) {
                            map2.put("fileId", batchUploadResult.getVideo2UploadFileResult().getData().getFileId());
                            map2.put("fileType", "3");
                            map2.put("fileUrl", batchUploadResult.getVideo2UploadFileResult().getData().getFileUrl());
                            mapList.add(map2);
                        }
                        HashMap<String, String> map3 = new HashMap<>();
                        if (batchUploadResult.getAudioUploadFileResult() != null && batchUploadResult.getAudioUploadFileResult().getData() != null) {
                            map3.put("fileId", batchUploadResult.getAudioUploadFileResult().getData().getFileId());
                            map3.put("fileType", "6");
                            map3.put("fileUrl", batchUploadResult.getAudioUploadFileResult().getData().getFileUrl());
                            mapList.add(map3);
                        }
                        uploadMap.put("fileList", new Gson().toJson(mapList));
                        updateQuality(uploadMap);
                        mBatchUploadResult = batchUploadResult;
                        if (TextUtils.isEmpty(mAbilityPlatformApiManager.getToken())) {
                            doWorkAfterObtainToken(2, batchUploadResult);
                        } else {
                            startSynthesis(batchUploadResult);
                        }
                        HashMap<String, String> manager2Map = new HashMap<>();
                        manager2Map.put("视频是否上传成功", "true");
                        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_upload", "", 0), manager2Map);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        MsLog.e(AbilityPlatformApiManager.TAG, "batchUploadFile onFailure:" + code + ":" + msg);
                        // A failed batch upload sets mErrorType 1 before the retry dialog opens.
                        mErrorType = 1;
                        mWeakHandler.sendEmptyMessage(TOKEN_ERROR);
                        HashMap<String, String> manager2Map = new HashMap<>();
                        manager2Map.put("视频是否上传成功", "false");
                        manager2Map.put("上传失败原因", msg);
                        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_upload", "本地上传失败", 1), manager2Map);
                    }

                    @Override
                    public void onProgress(final double percent) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // percent is a fraction scaled by 100 and truncated, so 0.457
                                // shows as 45%.
                                int percentT = (int) (percent * 100);
                                tv_progress.setText("正在上传视频数据…" + percentT + "%");
                                pbUpload.setProgress(percentT);
                            }
                        });

                    }
                });
    }

    private HashMap<String, String> mQualityMap;
    /**
     * Counts quality-update attempts; it is reset to 0 when the server answers code 200.
     */
    private int mOCRFailNum;

    /**
     * Each attempt runs the request from a new thread. The same map is reused on every retry, and
     * the four status fields are written again each time with the same values.
     */
    private void updateQuality(final HashMap<String, String> map) {
        mCurrIndex = 3;
        mQualityMap = map;
        mQualityIsError = false;
        mQualityIsSuccess = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mOCRFailNum++;
                map.put("customerSerialNumber", mSerialNumber);
                map.put("status", "1");
                map.put("compositeStatus", "3");
                map.put("processStatus", "1");
                MsLog.d(TAG, "updateQuality params:----->" + new Gson().toJson(map));
                ApiManager.updateQualityV3(FinishActivity.this, map, new OkHttpUtils.BaseCallback<String>() {

                    @Override
                    public void onSuccess(String response) {
                        MsLog.d(TAG, "updateQuality success:----->" + response);
                        MsLog.reportLog(FinishActivity.this, mSerialNumber, "updateQuality success:----->" + response);
                        // An empty body, a code other than 200, a JSON parse error or a request
                        // failure all go to reUpdateQuality, which retries at once with no delay.
                        if (TextUtils.isEmpty(response)) {
                            reUpdateQuality(map);
                            return;
                        }

                        try {
                            JSONObject jo = new JSONObject(response);
                            int code = jo.optInt("code");
                            if (code == 200) {
                                mOCRFailNum = 0;
                                mQualityIsSuccess = true;
                                // Sends SUCCESS only if synthesis has already succeeded; otherwise
                                // the synthesis callback sends it.
                                if (mSynthesisIsSuccess) {
                                    mWeakHandler.sendEmptyMessage(SUCCESS);
                                }
                            } else {
                                reUpdateQuality(map);
                            }
                        } catch (JSONException e) {
                            MsLog.e(TAG, "updateQuality JSONException:" + e.getMessage());
                            e.printStackTrace();
                            reUpdateQuality(map);
                            MsLog.reportLog(FinishActivity.this, mSerialNumber, "updateQuality onFailure:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        MsLog.e(TAG, "updateQuality onFailure:" + e.getMessage());
                        reUpdateQuality(map);
                    }
                });
            }
        }).start();
    }

    /**
     * Retries until mOCRFailNum reaches RE_FAIL_NUM, then marks quality as failed and opens the
     * retry dialog.
     */
    private void reUpdateQuality(HashMap<String, String> map) {
        if (mOCRFailNum < RE_FAIL_NUM) {
            updateQuality(map);
        } else {
            mQualityIsError = true;
            mWeakHandler.sendEmptyMessage(TOKEN_ERROR);
        }
    }

    /**
     * Passes all four upload results to mediaSynthesis.
     */
    private void startSynthesis(AbilityPlatformApiManager.BatchUploadResult batchUploadResult) {
        mCurrIndex = 2;
        mSynthesisIsError = false;
        mSynthesisIsSuccess = false;
        mAbilityPlatformApiManager.mediaSynthesis(mSerialNumber, mStyle, batchUploadResult.getVideo1UploadFileResult(), batchUploadResult.getVideo2UploadFileResult(), batchUploadResult.getAudioUploadFileResult(), batchUploadResult.getTtsAudioUploadFileResult(), new ResponseCallback<SynthesisResult>() {
            @Override
            public Class<SynthesisResult> getReturnType() {
                return SynthesisResult.class;
            }

            @Override
            public void onResponse(SynthesisResult result) {
                // A null result or non-zero code goes straight to the failure panel with 1007,
                // with no retry dialog. A thrown error in onError opens the retry dialog instead.
                if (result == null || result.getCode() != 0) {
                    mIntent = new Intent().putExtra("record_result", 1007);
                    mWeakHandler.sendEmptyMessage(ERROR);
                    HashMap<String, String> manager2Map = new HashMap<>();
                    manager2Map.put("视频合成是否成功", "false");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_merge", "视频合成失败", 2), manager2Map);
                } else {
                    mSynthesisIsSuccess = true;
                    // Sends SUCCESS only if the quality update has already succeeded.
                    if (mQualityIsSuccess) {
                        mWeakHandler.sendEmptyMessage(SUCCESS);
                    }
                    HashMap<String, String> manager2Map = new HashMap<>();
                    manager2Map.put("视频合成是否成功", "true");
                    LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_merge", "", 0), manager2Map);


                }
                // Logged for every response, including a null result.
                MsLog.d(AbilityPlatformApiManager.TAG, "mediaSynthesis onResponse:----->" + new Gson().toJson(result));
                MsLog.reportLog(FinishActivity.this, mSerialNumber, "mediaSynthesis onResponse:----->" + new Gson().toJson(result));
            }

            @Override
            public void onError(Throwable e) {
                mSynthesisIsError = true;
                mWeakHandler.sendEmptyMessage(TOKEN_ERROR);
                MsLog.e(AbilityPlatformApiManager.TAG, "mediaSynthesis onError:" + e.getMessage());
                HashMap<String, String> manager2Map = new HashMap<>();
                manager2Map.put("视频合成是否成功", "false");
                LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("video_merge", "视频合成失败", 2), manager2Map);
                MsLog.reportLog(FinishActivity.this, mSerialNumber, "mediaSynthesis onError:" + e.getMessage());
            }
        });
    }


    /**
     * Attaches result data only when an intent is given, then closes the activity.
     */
    private void finish(int result, Intent intent) {

        if (intent != null) {
            setResult(result, intent);
        } else {
            setResult(result);
        }
        finish();
    }
}
