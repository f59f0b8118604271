package com.chat.selfmsxflib.activity.selfRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import com.chat.selfmsxflib.entity.UserInfo;
import com.chat.selfmsxflib.util.ProgressView;
import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.FlowNodeListVo;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.commonlib.view.TtsView;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.NodeEntity;
import com.pelnerex.localrec.lib.model.ProcessManager;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {
    private final String TAG;
    protected TextureView mTextureView;
    private UserInfo mUserInfo;

    private MediaProjectionManager mMediaProjectionManager;
    private HorizontalScrollView mHorizontalScrollView;
    private ProgressView mProgressView;
    private SelfRecordPresenter mSelfRecordPresenter;
    private TtsView mTtsContextPdf;
    private ScrollView svTTSPdf;
    private Node.Component pdfMediaNodeComponent;
    private boolean isOpenPDF;
    private LinearLayout mLlyBottom;
    private Semaphore mCameraOpenCloseLock;//限于同时允许一个线程访问资源

    long mMaxStopRecordASRTime;
    private long endTime;

    private ScheduledExecutorService mASRService;
    private ASRRunnable mASRRunnable;

    private Timer mASRTimer;
    private TimerTask mASRTimerTask;
    private boolean isIdcard;//是否正在进行人证核验
    boolean mStartIdcard;

    //返回给调用方的结果信息
    private String mCallbackMsg;
    private int mStyle;

    private String processStatus;

    private boolean mIsStop;
    private boolean mIsStartScreenRecordDialog;
    private boolean mIsNormalExit;

    @Override
    public void faceCompareResult(boolean isResult, String faceCompareResultMsg) {
        Message message = new Message();
        // Result 23 means a face comparison pass and 24 a fail. The message text travels in obj to
        // the handler.
        message.what = isResult ? 23:24;
        message.obj = faceCompareResultMsg;
        mWeakHandler.sendMessage(message);
    }
    @Override
    public void faceRemarkResult(boolean isResult, String faceRemarkErrMsg) {
        Message msg = Message.obtain();
        // Result 28 means success and 29 failure, with the error text in obj.
        msg.what = isResult ? 28:29;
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

    @Override
    public void idcardDetectSuccess(boolean idcardDetectResult) {
        mStartIdcard = false;
        isIdcard=false;
        mWeakHandler.sendEmptyMessage(10);
        HashMap<String, String> reqVideoParams = new HashMap<>();
        reqVideoParams.put("是否识别成功", "true");
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("show_id", "", 0),reqVideoParams);
    }

    @Override
    public void idcardDetectFail(boolean idcardDetectResult,final String hint) {
        mStartIdcard = false;
        isIdcard=false;
        // The failure dialog and the link log are produced only when idcardDetectResult is true.
        // Either way the detection flags are cleared first.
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
    @Override
    public void refreshNodeList(List<NodeEntity> nodeEntityList) {
        // A progress bar is shown only for two or more nodes. From ten nodes on, scrolling happens
        // after layout, moving to the progress offset once 8 or more are finished.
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
        // In PDF mode the TTS text is reset to the top and message 21 is sent with "0". Otherwise
        // only the bottom bar is shown.
        if (isOpenPDF) {
            resetTTSParams();
            svTTSPdf.scrollTo(0, 0);
            mTtsContextPdf.setNewText(pdfMediaNodeComponent.periodData.mediaNodeDetail.subtitleContent);
            Message ttsMsg = new Message();
            ttsMsg.what = 21;
            ttsMsg.obj = "0";
            mWeakHandler.sendMessage(ttsMsg);
        } else {
            mLlyBottom.setVisibility(View.VISIBLE);
        }
    }
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private boolean mIsCloseCamera;
    /**
     * 相机设备原型
     */
    private CameraDevice mCameraDevice;

    private int mCurCameraId;

    /**
     * When isStartRecord is true, output sizes and the transform are not recomputed, so the values
     * from the earlier preview are reused. mCurCameraId is an index into getCameraIdList(), not a
     * camera id string. An index past the end throws, and the catch below swallows it.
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
            // tryAcquire waits at most 2500 ms for the single-permit open/close lock. On timeout
            // the RuntimeException is caught by the catch below and only printed, so the camera
            // simply stays unopened and no callback fires.
            if (!mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {//尝试获取信号量
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            String cameraIdStr = manager.getCameraIdList()[mCurCameraId];//获取摄像头信息

            // 获取预览大小配置
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraIdStr);
            StreamConfigurationMap map = characteristics
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // A camera with no stream configuration map cannot report sizes. Throwing here skips
            // openCamera, and the catch only logs it.
            if (map == null) {
                throw new RuntimeException("Cannot get available preview/video sizes");
            }
            manager.openCamera(cameraIdStr, mStateCallback, mBackgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private Size mPreviewSize;//预览大小
    private List<Surface> surfaces;//预览添加的Surface
    private CameraCaptureSession mPreviewSession;//相机捕获会话
    private CaptureRequest.Builder mPreviewCaptureRequest;//预览请求创建器
    /**
     * Returns quietly until the device, an available texture and mPreviewSize all exist. This call
     * is therefore a no-op if it comes before the device or texture callbacks.
     */
    private void startPreviewAndPictureOutput() {
        if (mCameraDevice == null || mTextureView == null || !mTextureView.isAvailable() || mPreviewSize == null) {
            return;
        }
        try {
            SurfaceTexture texture = mTextureView.getSurfaceTexture();
            MsLog.d(TAG,"PreviewSize w:"+mPreviewSize.getWidth()+",h:"+mPreviewSize.getHeight());
            // The texture buffer has to be sized before the Surface is built from it, so preview
            // frames come out at mPreviewSize.
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            // TEMPLATE_RECORD is used because the same request feeds both the preview and the
            // MediaRecorder surface. Both surfaces must also be in the session list, or targeting
            // them would fail.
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
    private void closePreviewSession() {
        if (mPreviewSession != null) {
            try {
                // stopRepeating can throw if the device is already gone. The session is still
                // closed and nulled after the log.
                mPreviewSession.stopRepeating();
            } catch (CameraAccessException e) {
                MsLog.e(TAG,"closePreviewSession: " + e.getMessage());
                e.printStackTrace();
            }
            mPreviewSession.close();
            mPreviewSession = null;
        }
    }
    private Bitmap mPreViewBitmap;
    private Handler mWeakHandler;
    /**
     * 相机状态的回调
     */
    private CameraDevice.StateCallback mStateCallback;

    private CameraCaptureSession.StateCallback mSessionStateCallback;
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;
    private void closeCamera(){
        try
        {
            // Cleanup runs only when a preview session exists. If the camera opened but no session
            // was ever created, none of the fields below are released here.
            if(mPreviewSession != null)
            {
                if(mTextureView != null){
                    // The listener's destroy callback is invoked by hand before detaching it, so
                    // its own teardown runs while the texture is still reachable.
                    mTextureView.getSurfaceTextureListener().onSurfaceTextureDestroyed(mTextureView.getSurfaceTexture());
                    mTextureView.setSurfaceTextureListener(null);
                    mTextureView = null;
                    mSurfaceTextureListener = null;
                }

                if(surfaces != null){
                    for(int i=0; i<surfaces.size(); i++){
                        Surface cur = surfaces.get(i);
                        if(cur != null){
                            // Each surface is removed from the request before it is released, so
                            // the builder holds no released surface. The recorder surface is
                            // released here too.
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
                    // removeCallbacks is given the HandlerThread object, so it only cancels
                    // callbacks posted with that exact object as the Runnable.
                    mBackgroundHandler.removeCallbacks(mBackgroundThread);
                    mBackgroundHandler = null;
                }
                if(mBackgroundThread != null){
                    // quitSafely lets messages already queued on the camera thread finish before
                    // the looper stops.
                    mBackgroundThread.quitSafely();
                    mBackgroundThread = null;
                }
                if(mCameraOpenCloseLock != null)
                {
                    // acquire() blocks without a timeout until the permit is free. The permit goes
                    // back at once only while mIsCloseCamera is false; after that the lock is left
                    // held and then nulled in finally.
                    mCameraOpenCloseLock.acquire();
                    if(!mIsCloseCamera)
                        mCameraOpenCloseLock.release();
                }
                if(mCameraDevice != null)
                {
                    // mIsCloseCamera makes sure the device is closed only once, even if
                    // closeCamera runs again. The reference is still cleared either way.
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

    private ImageReader imageReader;//图片读取器

    @Override
    protected void finish(int resultCode, Intent data) {
        // A missing intent or a missing record_result both count as success-not-reached. 1005 is
        // the default, and any value other than 1000 is reported as zz_end with 自动结束 = false.
        if(data!=null&&data.getIntExtra("record_result", 1005)!=1000){

            //只要有一个节点没有完成，自动向链路上报一条：
            HashMap<String, String> map=new HashMap<>();
            map.put("自动结束","false");
            LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("zz_end", "", 0), map);
        }
        mIsStop = true;
        mIsNormalExit = true;
        // The guard stops a second finish from resetting the result or finishing twice. mIsStop
        // and mIsNormalExit are still set every time.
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
    private Runnable finishRecordByBackground;
    public void startRecord(){

        // The worker thread waits 800 ms after stopping playback, then releases resources on the
        // UI thread. After another 1000 ms it finishes with record_result 1000, so the release has
        // about a second to run before the activity closes.
        if(mSelfRecordPresenter.isRecordingVideo()){
            MediaPlayerUtil.getMediaPlayer().stop();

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
            // flowNodeInfo is added after the first log line, so only the second log shows the
            // full params.
            List<FlowNodeListVo> flowNodeListVos = ProcessManager.getInstance().getProcess().nodeList;
            params.put("flowNodeInfo", new Gson().toJson(flowNodeListVos));
            if (sInterchangeBeans != null && sInterchangeBeans.size() > 0) {
                params.put("otherInfo", new Gson().toJson(sInterchangeBeans));
            }
            MsLog.d(TAG, "flowNodeInfo=" + new Gson().toJson(params));
            ApiManager.addQualityExtV3(this.getApplication(), params, false, new OkHttpUtils.BaseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // The response code is parsed but never checked. Screen capture is requested
                    // whenever the body is valid JSON, and a JSON error prevents it.
                    try {
                        JSONObject result = new JSONObject(response);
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

    public void startRecordASR(View view){
        // The view tag works as a toggle: a non-empty tag is cleared and an empty one becomes
        // "volum". recordASR is called in both cases.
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
        if (mASRTimer == null) {
            mASRTimer = new Timer();
        }

        if (mASRTimerTask == null) {
            mASRTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task may fire after the executor has been shut down. The check skips the
                    // run then instead of letting execute reject it.
                    if (mASRRunnable != null && mASRService != null && !mASRService.isShutdown()) {
                        mASRRunnable.sendResult(0x13);
                        mASRService.execute(mASRRunnable);
                    }
                }
            };
        }

        if (mASRTimer != null && mASRTimerTask != null) {
            // The delay is mMaxStopRecordASRTime plus 6000 ms. For example, 10000 gives a single
            // run after 16000 ms. The task fires once and is not periodic.
            mASRTimer.schedule(mASRTimerTask, mMaxStopRecordASRTime + 3000 * 2);
        }
    }

    private void stopASRTimer() {
        if (mASRTimer != null) {
            // A cancelled Timer cannot schedule again, and a cancelled TimerTask cannot be reused.
            // Both are therefore nulled so that startASRTimer builds new ones.
            mASRTimer.cancel();
            mASRTimer.purge();
            mASRTimer = null;
        }
        if (mASRTimerTask != null) {
            mASRTimerTask.cancel();
            mASRTimerTask = null;
        }
    }

}
