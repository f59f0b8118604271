package com.chat.selfmsxflib.activity.selfRecord;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import com.chat.selfmsxflib.customView.LoadingDialog;
import com.chat.selfmsxflib.receiver.PhoneStateReceiver;
import com.chat.selfmsxflib.service.ScreenRecordService;
import com.chat.selfmsxflib.util.CameraHelper;
import com.chat.selfmsxflib.util.ProgressView;
import com.chat.selfmsxflib.util.QuestionTTSUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.pelnerex.ai.commonlib.config.AVConfig;
import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.WatermarkUtils;
import com.pelnerex.ai.commonlib.view.MsxfChatSignatureWrapperSelf;
import com.pelnerex.ai.commonlib.view.MultiMaskViewGroup;
import com.pelnerex.ai.commonlib.view.QuestionDialog;
import com.pelnerex.localrec.lib.model.PeriodData;
import com.pelnerex.localrec.lib.util.AudioSpeakerHelper;
import com.pelnerex.localrec.lib.util.MediaPlayerUtil;
import com.pelnerex.localrec.lib.util.VirtualPortraitUtil;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;

public class SelfRecordActivity extends SelfRecordBaseActivity implements View.OnClickListener, SelfRecordContract.View {

    private final String TAG;

    private SelfRecordPresenter mSelfRecordPresenter;

    private long startRecordTime; //录制开始时间
    private ServiceConnection connection;

    protected int mScreenWith;
    protected int mScreenHeight;

    protected TextureView mTextureView;

    //Handler线程创建
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    //相机相关
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mPreviewSession;
    private Size mPreviewSize;
    private Semaphore mCameraOpenCloseLock;//用于锁定Camera的，避免在没有关闭前打开camera
    private CameraDevice.StateCallback mStateCallback;
    private CameraCaptureSession.StateCallback mSessionStateCallback;
    private CaptureRequest.Builder mPreviewCaptureRequest;

    private int mSensorOrientation; //传感器方向
    private boolean mIsCloseCamera;
    private boolean isStartRecord;
    private Bitmap mPreViewBitmap;//预览图
    private int mBitmapOrientation; //输出图片的方向

    private Handler mHandler;  //人脸比对相关
    private long mIntervalTime;

    private String mOrderCommitStatusCode;//订单提交状态

    private String mOrderStatus; //订单提交状态 给后台的状态
    private ScheduledExecutorService mScheduledService; //播放TTS定时任务相关
    private ScheduleRunnable mScheduleRunnable;
    private ScheduledExecutorService mScheduledUIService; //开启倒计时UI管理等定时任务线程
    private ScheduleUIRunnable mScheduleUIRunnable;

    private ExecutorService mTTSService; //依赖于上次TTS结束后再播放下一个TTS的线程
    private TTSHeightRunnable mTTSRunnable; //依赖于上次TTS结束后再播放下一个TTS的线程

    private ScheduledExecutorService mASRService; //执行语音识别任务启动的线程
    private ASRRunnable mASRRunnable;

    private PhoneStateReceiver phoneStateReceiver; //电话监听

    private ThreadPoolExecutor detectPoolExecutor;
    private ImageRunale imageRunale;


    private MediaProjectionManager mMediaProjectionManager;
    private ScreenRecordService mScreenRecordService;
    private MediaProjection mediaProjection;
    private PDFView mPdfView;
    private boolean isOpenPDF;

    private MsxfChatSignatureWrapperSelf<PeriodData.ContractSignNodeDetail.ContractSignRole> mMsxfChatSignatureWrapper;

    private String mCallbackMsg;
    private MultiMaskViewGroup mMaskView;
    private AudioSpeakerHelper mAudioSpeakerHelper;
    private boolean mIsStop;
    boolean isDestory;
    boolean isInitRecordSuccess;

    private ImageView mImgCount;
    private boolean isEditOrder;
    private ProgressView mProgressView;

    TelephonyManager mTelephonyManager;//质检预警
    private PhoneStateListener mPhoneStateListener;

    //region 视频预览圆角
    MyViewOutlineProvider myViewOutlineProvider;

    private class MyViewOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect mRect = new Rect();
            view.getGlobalVisibleRect(mRect);
            // The outline is sized from the view's visible rectangle at origin 0,0 with a 15px
            // corner radius, so only the visible part is rounded.
            outline.setRoundRect(new Rect(0, 0, mRect.right - mRect.left, mRect.bottom - mRect.top), 15);
        }
    }

    public void onFileEnd() {
        if (isOpenPDF) {
            if (myViewOutlineProvider == null) myViewOutlineProvider = new MyViewOutlineProvider();
            setTextureViewOutlineProvider(myViewOutlineProvider);
        }
    }

    private void faceCompare() {
        mSelfRecordPresenter.faceCompare(mPreViewBitmap, 1280, 720);
        // Re-posts message 999 so face comparison repeats every mIntervalTime milliseconds until
        // the handler is cleared in releaseAll.
        mHandler.sendEmptyMessageDelayed(999, mIntervalTime);
    }

    /**
     * 设置相机回调监听
     */
    private void initCameraDeviceStateCallback() {
        mStateCallback = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice cameraDevice) {
                MsLog.d(TAG, "StateCallback onOpened");
                // The device must be stored before starting the preview, because the session
                // callback returns early when mCameraDevice is null.
                mCameraDevice = cameraDevice;
                startPreviewAndPictureOutput(); //开启预览并同时关联拍照
                //释放锁，允许打开下一个camera
                if (mCameraOpenCloseLock != null) {
                    mCameraOpenCloseLock.release();
                }
            }

            @Override
            public void onDisconnected(CameraDevice cameraDevice) {
                //关闭camera时调用
                MsLog.d(TAG, "StateCallback onDisconnected");
                releaseCameraInfo(cameraDevice);
            }

            @Override
            public void onError(CameraDevice cameraDevice, int error) {
                MsLog.e(TAG, "StateCallback onError " + error);
                releaseCameraInfo(cameraDevice);
            }
        };
    }

    /**
     * Shared by disconnect and error. It marks the camera closed, frees the open/close lock so
     * waiters do not block, closes the device and shows an end dialog on the UI thread.
     */
    private void releaseCameraInfo(CameraDevice cameraDevice) {
        mIsCloseCamera = true;
        //释放锁，允许打开下一个camera
        if (mCameraOpenCloseLock != null) {
            mCameraOpenCloseLock.release();
        }
        if (cameraDevice != null) {
            cameraDevice.close();
        }
        mCameraDevice = null;
        runOnUiThread(() -> showEndAlertDialog("摄像头异常"));
    }

    /**
     * 设置预览流状态回调监听
     */
    private void initSessionStateCallback() {
        mSessionStateCallback = new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession cameraCaptureSession) {
                mPreviewSession = cameraCaptureSession;
                // The session can finish configuring after the camera was closed; in that case no
                // repeating request is sent.
                if (null == mCameraDevice) { //相机设备尚未打开时 直接返回
                    return;
                }
                try {
                    mPreviewCaptureRequest.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);

                    //由于preview也依赖于repeat，因此同样在Session打开时开启一个重复请求
                    mPreviewSession.setRepeatingRequest(mPreviewCaptureRequest.build(),
                            null, mBackgroundHandler);

                } catch (CameraAccessException cae) { //访问相机异常
                    MsLog.e(TAG, "CameraAccessException Reason:" + cae.getReason());
                    cae.printStackTrace();
                }
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {

            }
        };
    }


    public void initScreenRecord() {
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = new Intent(this, ScreenRecordService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMsxfChatSignatureWrapper != null) {
            mMsxfChatSignatureWrapper.release();
            mMsxfChatSignatureWrapper = null;
        }
        releaseRiskFacsimileDialog();
        VirtualPortraitUtil.getInstance().setFlashBoxParent(null);
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
        // Unless releaseAll has already run, the order is marked with commit status "4" and order
        // status "2" before release, so these values are set before the upload below reads them.
        if (!isDestory) {
            mOrderCommitStatusCode = "4";
            mOrderStatus = "2";
        }
        release();
        WatermarkUtils.getInstance().release();
        //页面销毁上传录制记录
        updAndStop(true, startRecordTime + "", System.currentTimeMillis() + "");
    }

    /**
     * Guarded by isDestory so it runs at most once. It stops timers, executors, the camera,
     * recording and services in turn; each field is nulled after shutdown so later callbacks see
     * it as gone.
     */
    private void releaseAll() {
        if (isDestory)
            return;
        VirtualPortraitUtil.getInstance().stopVP();
        mIsStop = true;
        isDestory = true;
        if (mTelephonyManager != null)
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (null != mSelfRecordPresenter)
            mSelfRecordPresenter.setGlobalAIEnabled(false);
        mMaskView.dissmissFloatRec(3);
        dissmissFaceHint();
        LoadingDialog.getInstance().destory();
        dismissUploadProgressDialog();
        if (mPdfView != null) {
            mPdfView.recycle();
            mPdfView = null;
        }
        isStartRecord = false;

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (null != mTTSService) {
            mTTSService.shutdownNow();
            mTTSService = null;
            mTTSRunnable = null;
        }

        if (null != mASRService) {
            mASRService.shutdownNow();
            mASRService = null;
            mASRRunnable = null;
        }

        if (null != mScheduledService) {
            mScheduledService.shutdownNow();
            mScheduledService = null;
            mScheduleRunnable = null;
        }

        if (null != mScheduledUIService) {
            mScheduledUIService.shutdownNow();
            mScheduledUIService = null;
            mScheduleUIRunnable = null;
        }

        // The camera is closed before the presenter stops and releases its MediaRecorder.
        closeCamera();
        MediaPlayerUtil.getMediaPlayer().close();

        if (null != mScreenRecordService) { //销毁视频服务，将视频保存本地
            mScreenRecordService.stopRecord();
            mScreenRecordService.onDestroy();
            mScreenRecordService = null;
        }

        if (null != mSelfRecordPresenter) {
            mSelfRecordPresenter.stopASRRecord();
            mSelfRecordPresenter.stopRecord();
            mSelfRecordPresenter.releaseMediaRecorder();
            mSelfRecordPresenter.release();
            mSelfRecordPresenter = null;
        }

        mStateCallback = null;
        mSessionStateCallback = null;
        mMediaProjectionManager = null;
        if (null != mediaProjection) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        stopASRTimer();

        closeAnimation();
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
        mImgCount.clearAnimation();

        if (mAudioSpeakerHelper != null) {
            mAudioSpeakerHelper.reset();
        }

        // isEditOrder is set before the request so the order edit is sent only once.
        if (!isEditOrder) {
            isEditOrder = true;
            editOrderRequest();
        }

        if (null != mProgressView) {
            mProgressView.close();
        }
        QuestionDialog.getInstance().destroy();
        QuestionTTSUtils.getInstance(SelfRecordActivity.this).setOnPlayTTSListener(null);

        if (null != detectPoolExecutor) {
            detectPoolExecutor.shutdownNow();
            detectPoolExecutor = null;
        }
        imageRunale = null;
    }

    /**
     * 释放资源
     */
    private void release() {
        // releaseAll touches views and dialogs, so it must run on the UI thread whichever thread
        // calls release.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                releaseAll();
            }
        });
    }


    /**
     * 设置相机预览宽高
     *
     * @param width  TextureView的宽
     * @param height TextureView的高
     */
    @SuppressWarnings({"SuspiciousNameCombination", "unchecked"})
    //忽略下列类型的警告
    private void setUpCameraOutputs(int width, int height) {
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            //根据前后置摄像头枚举设备id列表
            for (String cameraId : manager.getCameraIdList()) {
                //更加指定的cameraId获取其对应的属性列表
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                //Key 管理相机的具体属性 如LENS_FACING（前或后置摄像头）、SCALER_STREAM_CONFIGURATION_MAP（不同格式和尺寸相对应的帧率） 等属性
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                //跳过前置摄像头
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
                //获取流配置Map
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }
                //取JPEG输出的最大尺寸
                Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)),
                        new CameraHelper.CompareSizesByArea());
                //获取屏幕的旋转角度
                int displayRotation = getWindowManager().getDefaultDisplay().getRotation();

                //获取相机传感器方向
                mSensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

                //标记交换宽、高
                boolean swappedDimensions = false;
                // Sets the saved image orientation and decides whether sensor and display axes
                // differ. In portrait (ROTATION_0/180) a 90 or 270 degree sensor means the preview
                // width and height must be swapped before matching sizes.
                switch (displayRotation) {//设置输出图片方向
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        mBitmapOrientation = 90;
                        if (mSensorOrientation == 90 || mSensorOrientation == 270) {
                            swappedDimensions = true;
                        }
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        mBitmapOrientation = 0;
                        if (mSensorOrientation == 0 || mSensorOrientation == 180) {
                            swappedDimensions = true;
                        }
                        break;
                    default:
                        // An unknown rotation leaves mBitmapOrientation unchanged and no swap is
                        // applied.
                        Log.e(getLocalClassName(), "Display rotation is invalid: " + displayRotation);
                }

                int rotatedPreviewWidth = width;
                int rotatedPreviewHeight = height;
                int maxPreviewWidth = mScreenWith;
                int maxPreviewHeight = mScreenHeight;


                if (swappedDimensions) {
                    rotatedPreviewWidth = height;
                    rotatedPreviewHeight = width;
                    maxPreviewWidth = mScreenHeight;
                    maxPreviewHeight = mScreenWith;
                }

                // The preview is capped at 1920x1080 after any swap, so the cap applies in sensor
                // orientation.
                if (maxPreviewWidth > 1920) {//预览最大宽高
                    maxPreviewWidth = 1920;
                }
                if (maxPreviewHeight > 1080) {
                    maxPreviewHeight = 1080;
                }

                //根据上述参数，取得最优的预览大小。
                mPreviewSize = CameraHelper.chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                        rotatedPreviewWidth, rotatedPreviewHeight, maxPreviewWidth, maxPreviewHeight, largest);

                if (mPreviewSize != null) {
                    MsLog.d(TAG, "openCamera w:" + width + ",h:" + height + ",previewSize: w:" + mPreviewSize.getWidth() + ",h:" + mPreviewSize.getHeight());

                    // Integer division compares width/4 with height/3, which is a 4:3 test despite
                    // the variable name. For example 1280x720 gives 320 vs 240 (false) while
                    // 640x480 gives 160 vs 160 (true). Integer truncation can also make near
                    // ratios match.
                    boolean is16to9 = mPreviewSize.getWidth() / 4 == mPreviewSize.getHeight() / 3;

                    int resolution;
                    //设置录制的分辨率
                    int quality = 5;
                    AVConfig avConfig = DoubleRecordConfig.getAVConfig();
                    if (avConfig != null) {
                        quality = avConfig.getResolution();
                    }
                    resolution = setOptimalSize(quality, map.getOutputSizes(SurfaceTexture.class), largest);
                    MsLog.e(TAG, "chooseOptimalSize quality:" + resolution);
                    // A result of 0 ends the activity with record_result 1005 before
                    // initMediaRecorder is reached, so isInitRecordSuccess stays false.
                    if (resolution == 0) {
                        mCallbackMsg = "不支持此设备办理业务";
                        finish(-1, new Intent().putExtra("record_result", 1005));
                        return;
                    }
                    mSelfRecordPresenter.initMediaRecorder(resolution, is16to9);
                    isInitRecordSuccess = true;
                }
                // Only the first back-facing camera with a stream map is used, even when
                // mPreviewSize is null; later cameras are never tried.
                return; //已找到可用的后置摄像头，不再继续寻找其他相机资源
            }
        } catch (CameraAccessException cae) {
            cae.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Maps a CamcorderProfile quality to one this device supports, clamped to the range
     * QUALITY_CIF to QUALITY_720P. Returns the quality that was accepted; the caller treats 0 as
     * "no usable resolution", but this method itself only returns a value inside the clamped range
     * or recurses.
     */
    private int setOptimalSize(int quality, Size[] outputSizes, Size mBestSize) {
        if (quality > CamcorderProfile.QUALITY_720P) {
            quality = CamcorderProfile.QUALITY_720P;
        } else if (quality < CamcorderProfile.QUALITY_CIF) {
            quality = CamcorderProfile.QUALITY_CIF;
        }
        //720P 宽：1280 高：720
        try {
            // If the profile exists, the quality is used as is and no record width or height is
            // set here; the exception path is the only one that calls setRecordWH.
            CamcorderProfile.get(quality);
            return quality;
        } catch (Exception e) {
            // Below 480P there is no profile to fall back on, so any preview size between 352x288
            // and 1280x720 is accepted and the quality is raised by one on failure.
            if (quality < CamcorderProfile.QUALITY_480P) {
                MsLog.e(TAG, "error msg:" + e.getMessage());
                Size quality720 = CameraHelper.chooseOptimalSize(outputSizes, 352, 288, 1280, 720, mBestSize);
                if (quality720 != null) {
                    MsLog.e(TAG, "chooseOptimalSize w:" + quality720.getWidth() + ",h:" + quality720.getHeight());
                    mSelfRecordPresenter.setRecordWH(quality720.getWidth(), quality720.getHeight());
                    return quality;
                } else {
                    // Stepping upward only terminates because the next call clamps at
                    // QUALITY_720P; from 720P the else branch below steps down again, so a device
                    // with no fitting size can bounce between qualities without ending.
                    quality++;
                    return setOptimalSize(quality, outputSizes, mBestSize);
                }
            } else {
                int outputWidth;
                int outputHeight;
                if (quality == CamcorderProfile.QUALITY_480P) {
                    outputWidth = 720;
                    outputHeight = 480;
                } else {
                    outputWidth = 1280;
                    outputHeight = 720;
                }
                Size quality1 = CameraHelper.chooseOptimalSize(outputSizes, outputWidth, outputHeight, 1280, 720, mBestSize);
                if (quality1 != null) {
                    MsLog.e(TAG, "chooseOptimalSize w:" + quality1.getWidth() + ",h:" + quality1.getHeight());
                    mSelfRecordPresenter.setRecordWH(quality1.getWidth(), quality1.getHeight());
                    return quality;
                } else {
                    // At 720P the search moves down, otherwise up, so each retry moves toward 480P
                    // or 720P.
                    if (quality >= CamcorderProfile.QUALITY_720P)
                        quality--;
                    else
                        quality++;
                    return setOptimalSize(quality, outputSizes, mBestSize);
                }
            }
        }
    }

    private void configureTransform(int viewWidth, int viewHeight) {
        if (null == mTextureView || null == mPreviewSize) {
            return;
        }
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        final Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight); //模拟的view旋转角度的TextureView
        // The buffer rectangle takes the preview height as its width because camera sizes are in
        // sensor (landscape) orientation while the view may be portrait.
        RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth()); //被旋转的预览Size
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
        matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
        float scale;
        // Uses the larger of the two scale factors so the preview fills the view and is cropped
        // rather than stretched.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            scale = Math.max(
                    (float) viewHeight / mPreviewSize.getHeight(),
                    (float) viewWidth / mPreviewSize.getWidth());//预览截取，防止拉伸
        } else {
            scale = Math.max(
                    (float) viewHeight / mPreviewSize.getWidth(),
                    (float) viewWidth / mPreviewSize.getHeight());
        }
        matrix.postScale(scale, scale, centerX, centerY); //middle中心位置放大
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            //rotation -2 避免屏幕颠倒
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        }
        // The transform is posted to the UI thread because this method may run from camera or
        // background callbacks.
        runOnUiThread(new Runnable() {//放到主线程ui刷新
            @Override
            public void run() {
                mTextureView.setTransform(matrix); //设置预览
            }
        });
    }


    private void stopBackgroundThread() {//停止后台线程
        if (null != mBackgroundThread) {
            mBackgroundThread.quitSafely();
            try {
                // join waits for the looper to drain after quitSafely; if it is interrupted, the
                // thread and handler fields are kept rather than cleared.
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
