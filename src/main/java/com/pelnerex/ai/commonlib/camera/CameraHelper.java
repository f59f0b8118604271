/*
 * Drives a legacy android.hardware.Camera preview on an AutoFitSurfaceView and turns NV21 preview
 * frames into rotated, optionally cropped ARGB bitmaps. Surface callbacks open the camera when the
 * surface appears and release it when it goes away, unless stopCamera was called by hand, which
 * sets a flag that blocks automatic and switching restarts until startCamera runs again.
 * startCamera picks a preview size, sets the display orientation and the view's aspect ratio, and
 * registers this object as the frame callback, which forwards each frame to the MsPreviewCallBack
 * set by the caller. getBitmapFromFrame converts a frame with the static YUV helpers and rotates
 * or flips it using the orientation state recorded during startCamera.
 */
package com.pelnerex.ai.commonlib.camera;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.pelnerex.ai.commonlib.utils.Tools;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings({"deprecation", "unused", "MissingPermission"})
public class CameraHelper implements ICameraControl, SurfaceHolder.Callback,
        Camera.PreviewCallback {


    private static final String TAG = "CameraHelper";
    // Nine-value 3x3 matrix that negates the y axis, for a vertical flip; in initMatrix it is
    // applied after any rotation.
    private final float[] MATRIX_VALUES_HORIZONTAL = new float[]{1.0f, 0, 0,
            0, -1.0f, 0, 0, 0, 1.0f};
    // Nine-value 3x3 matrix that negates the x axis, a horizontal mirror; initMatrix uses it for
    // the front camera at display rotation 90 and on single-camera devices whose Build.PRODUCT
    // matches the constant below.
    private final float[] MATRIX_VALUES_VERTICAL = new float[]{-1.0f, 0, 0, 0,
            1.0f, 0, 0, 0, 1.0f};
    private final static String PRODUCT_VALUE_MY_DEVICE = "rk3288";
    private Activity mActivity;
    private int flashMode;
    private Camera.CameraInfo mInfo;
    // Display rotation in degrees (0, 90, 180 or 270), recorded by setCameraDisplayOrientation and
    // read by initMatrix to choose rotation and flip.
    private int mDegress;
    // Facing constant of the camera to open; swtichCamera toggles it and startCamera overwrites it
    // with its argument.
    private int iCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
    // True after stopCamera; surfaceCreated and swtichCamera return early while it is set, and
    // only startCamera clears it.
    private boolean isHandStop = false;
    private Camera camera;
    private AutoFitSurfaceView mSurfaceView;
    // Parameters read in startCamera and kept afterwards; updateFlashMode edits this same object
    // and pushes it back to the camera.
    private Camera.Parameters params;
    private Camera.Size previewSize;

    // Receives forwarded preview frames, and cameraException when surfaceCreated or swtichCamera
    // fail to open a camera.
    public interface MsPreviewCallBack extends Camera.PreviewCallback {
        void cameraException();
    }

    private MsPreviewCallBack mPreviewCallback;
    private float[] matrixValues = null;

    // Only registers the surface callback; the camera is opened later, when the surface is
    // created.
    public CameraHelper(Activity activity, AutoFitSurfaceView surfaceView) {
        this.mSurfaceView = surfaceView;
        this.mActivity = activity;
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(this);
    }

    // The callback must be set before the surface is created, since a failed open here calls
    // cameraException on it.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        if (isHandStop) {
            return;
        }
        if (camera != null){
            stopCamera();
        }
        startCamera(iCamera);
        if (camera == null){
            mPreviewCallback.cameraException();
        }
    }

    /**
     * 切换摄像头
     */
    public void swtichCamera(){

        if (isHandStop) {
            return;
        }
        // stopCamera sets isHandStop, which startCamera below clears again, so the switch leaves
        // automatic restarts enabled.
        if (camera != null){
            stopCamera();
        }

        if (iCamera == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            iCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            iCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        startCamera(iCamera);
        if (camera == null){
            mPreviewCallback.cameraException();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    // Uses innerStopCamera rather than stopCamera, so the flag stays false and a recreated surface
    // reopens the camera.
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        innerStopCamera();
    }

    public void startCamera(int iCamera) {
        Log.d(TAG, "startCamera " + iCamera);
        isHandStop = false;
        try {
            this.iCamera = iCamera;
            // Every later step depends on open succeeding; any throw releases the camera in the
            // catch below and leaves it null.
            camera = Camera.open(iCamera);
            params = camera.getParameters();
            // getOptimalPreviewSize reads the params field, so it must be assigned first.
            previewSize = getOptimalPreviewSize();
            params.setPreviewSize(previewSize.width, previewSize.height);
            camera.setPreviewDisplay(mSurfaceView.getHolder());
            setCameraDisplayOrientation(mActivity, this.iCamera, camera);
            //自动对焦模式
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous-picture focus is set only when the device lists it; otherwise the default
            // focus mode stays.
            if (focusModes != null && focusModes.size() > 0) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // Parameters are applied before startPreview so the chosen preview size takes effect
            // for the first frame.
            camera.setParameters(params);
            camera.startPreview();
            camera.setPreviewCallback(this);
            int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
            int screenWidth = previewSize.width;
            int screenHeight = previewSize.height;
            // The view's width and height are set from the preview size so the preview is not
            // stretched: a 1280x720 preview in portrait at rotation 0 gives width 720 and height
            // 1280, a ratio of 0.5625, while landscape or rotation 90 or 270 gives 1280/720.
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
                    screenHeight = Math.min(previewSize.height, previewSize.width);
                    screenWidth = Math.max(previewSize.height, previewSize.width);
                } else {
                    screenWidth = Math.min(previewSize.height, previewSize.width);
                    screenHeight = Math.max(previewSize.height, previewSize.width);
                }
            } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                screenHeight = Math.min(previewSize.height, previewSize.width);
                screenWidth = Math.max(previewSize.height, previewSize.width);
            }
            mSurfaceView.setAspectRatio(2, screenWidth * 1.0 / screenHeight);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "startCamera:" + "Error  " + e.getMessage());
            innerStopCamera();
        }
    }


    // Null until a startCamera call has reached preview-size selection.
    public Camera.Size getPreviewSize(){
        return previewSize;
    }

    // Marks the stop as manual so later surface creation or switching does not reopen the camera.
    public void stopCamera() {
        Log.d(TAG, "stopCamera");
        innerStopCamera();
        isHandStop = true;
    }

    // Clearing mInfo and matrixValues makes the next opened camera read its own info and recompute
    // any flip.
    private void innerStopCamera() {
        Log.d(TAG, "innerStopCamera");
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            matrixValues = null;
            mInfo = null;
        }
    }


    // 设置预览帧回调
    public void setPreviewCallback(MsPreviewCallBack previewCallback) {
        mPreviewCallback = previewCallback;
    }


    private void setCameraDisplayOrientation(Activity activity,
                                             int cameraId, android.hardware.Camera camera) {
        if (camera == null) {
            return;
        }
        // Camera info is fetched once per opened camera and cached until innerStopCamera clears
        // it.
        if (mInfo == null) {
            mInfo = new Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, mInfo);
        }
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        mDegress = degrees;
        int result;
        // Front camera with sensor orientation 270 at rotation 0: (270 + 0) % 360 = 270, then (360
        // - 270) % 360 = 90; back camera with orientation 90 at rotation 0: (90 - 0 + 360) % 360 =
        // 90.
        if (mInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (mInfo.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (mInfo.orientation - degrees + 360) % 360;
        }

        // Any nonzero result is forced to 0 when the activity is in landscape configuration.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && result != 0) {
            result = 0;
        }
        camera.setDisplayOrientation(result);

    }

    /**
     * 将某个区域的data数据转化成bitmap
     *
     * @param data 每一帧的数据
     * @param rect 识别区域
     * @return 返回bitmap
     */
    public Bitmap getBitmapFromFrame(byte[] data, Rect rect) {
        // Uses the current camera's parameters, so the data must come from that camera's preview.
        return checkData(camera, data, rect);
    }

    /**
     * 检查data数据是不是自己想要的
     *
     * @param data
     * @return bitmap大小需要换算, 例如id_width/previewWidth = id_x/bitmapWidth
     */
    private Bitmap checkData(Camera camera, byte[] data, Rect rect) {
        Camera.Parameters params;
        Matrix matrix;
        try {
            // When the camera has been released, camera is null and the resulting
            // NullPointerException is caught here, returning null.
            params = camera.getParameters();
        } catch (Exception e) {
            return null;
        }
        int imageFormat = params.getPreviewFormat();
        int width = params.getPreviewSize().width;
        int height = params.getPreviewSize().height;

        // Only NV21 frames are converted; any other preview format yields null.
        if (imageFormat == ImageFormat.NV21) {
            try {
                int[] pixels = convertYUV420NV21ToRGB8888(data, width, height);
                Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                if (bitmap != null) {
                    matrix = initMatrix();
                    // The full frame is rotated and flipped first so the rect can be mapped in the
                    // displayed orientation.
                    bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(), matrix, true);
                    if (rect == null) {
                        return bitmap;
                    }

                    // The rect is in view coordinates and is scaled to the rotated bitmap, whose
                    // short side is horizontal; for a 1280x720 preview in a 360x640 view both
                    // ratios are 2, so a rect at (10, 20) of size 100x50 becomes (20, 40) of size
                    // 200x100.
                    int previewWidth = Math.min(width, height);
                    int inverseWidth = Math.max(width, height);
                    float ratioWidth = previewWidth * 1.0f / mSurfaceView.getWidth();
                    float ratioHeight = inverseWidth * 1.0f / mSurfaceView.getHeight();
                    int idX = (int) (rect.left * ratioWidth);
                    int idY = (int) (rect.top * ratioHeight);
                    int idRight = (int) (rect.width() * ratioWidth);
                    int idBottom = (int) (rect.height() * ratioHeight);


                    // A scaled rect reaching outside the bitmap makes createBitmap throw, which
                    // the Throwable catch turns into a null result.
                    Bitmap compressBitmap = Bitmap.createBitmap(bitmap, idX, idY,
                            idRight, idBottom, null, true);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    return compressBitmap;
                } else {
                    Tools.showToast(mActivity, "抓图失败", Toast.LENGTH_SHORT);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 初始化matrix，图片旋转角度等
     *
     * @return
     */
    private Matrix initMatrix() {
        Matrix matrix = new Matrix();
        // With no camera info, or on a single-camera device other than the matched product, the
        // degree stays 0.
        int degree = 0;

        // Flip values and degree are worked out on every call, so every frame gets the rotation
        // as well as the flip.
        if (mInfo != null) {
            // The front/back branch runs only when more than one camera exists; front at display
            // rotation 270 gets a 180 degree turn and a y flip, at 0 a -90 turn, at 90 only an x
            // flip; back gets 180 at 270 and 90 at 0.
            int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras > 1) {
                if (mInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (mDegress == 270) {
                        // matrixValues is a field, so a flip chosen here is also applied on later
                        // calls until innerStopCamera resets it.
                        matrixValues = MATRIX_VALUES_HORIZONTAL;
                        degree = 180;
                    } else if (mDegress == 0) {
                        degree = -90;
                    } else if (mDegress == 90) {
                        matrixValues = MATRIX_VALUES_VERTICAL;
                    }
                } else {
                    if (mDegress == 270) {
                        degree = 180;
                    } else if (mDegress == 0) {
                        degree = 90;
                    }
                }
            } else if (numberOfCameras == 1) {
                if (PRODUCT_VALUE_MY_DEVICE.equals(Build.PRODUCT)) {
                    matrixValues = MATRIX_VALUES_VERTICAL;
                }
            }
        }
        //matrixValues != null  该摄像头可以翻转
        matrix.postRotate(degree);
        if (matrixValues != null
                && matrixValues.length == 9) {
            // The flip is concatenated after the rotation set by postRotate above.
            Matrix flip = new Matrix();
            flip.setValues(matrixValues);
            matrix.postConcat(flip);
        }
        return matrix;
    }

    /**
     * 将编码为NV21类型的yuv数据转换为ARGB_8888的bitmap位图
     *
     * @param yuv_NV21 yuv数据
     * @param width    bitmap宽
     * @param height   bitmap高
     * @return ARGB_8888的位图像素数组
     */
    public static int[] convertYUV420NV21ToRGB8888(byte[] yuv_NV21,
                                                   int width, int height) {

        // NV21 holds width*height Y bytes followed by interleaved V,U pairs, one pair per 2x2
        // block, so the array needs at least width*height*3/2 bytes and width and height should be
        // even.
        final int len = width * height;

        final int[] rgb = new int[len];

        // UV平面按每个2x2块前进两个字节，与Y的跳行无关
        int uvOffset = 0;
        // Each step fills one 2x2 block; with width 4, i = 0 covers pixels 0, 1, 4, 5 and i = 2
        // covers 2, 3, 6, 7, after which the check below adds 4 and the loop step 2, so the next
        // block starts at 8.
        for (int i = 0; i < len; i += 2, uvOffset += 2) {
            // Y
            final int yIndex = i;
            final int y0 = yuv_NV21[yIndex] & 0xFF;
            final int y1 = yuv_NV21[yIndex + 1] & 0xFF;
            final int y2 = yuv_NV21[yIndex + width] & 0xFF;
            final int y3 = yuv_NV21[yIndex + width + 1] & 0xFF;
            // V U
            final int uvIndex = len + uvOffset;
            // The arguments are passed to convertYUVtoRGB as (y, u, v), matching its parameters.
            final int v = (yuv_NV21[uvIndex] & 0xFF) - 128;
            final int u = (yuv_NV21[uvIndex + 1] & 0xFF) - 128;

            rgb[yIndex] = convertYUVtoRGB(y0, u, v);
            rgb[yIndex + 1] = convertYUVtoRGB(y1, u, v);
            rgb[yIndex + width] = convertYUVtoRGB(y2, u, v);
            rgb[yIndex + width + 1] = convertYUVtoRGB(y3, u, v);
            // At the end of a row pair the index skips the second row, which was already filled as
            // the lower half of the blocks.
            if (yIndex != 0 && (yIndex + 2) % (width) == 0) {
                i += width;
            }
        }

        return rgb;
    }

    /**
     * Convert a YUV pixel to RGB
     *
     * @param y YUV Y 成分
     * @param u YUV U 成分
     * @param v YUV V 成分
     * @return RGB像素值
     */
    private static int convertYUVtoRGB(int y, int u, int v) {

        int r, g, b;

        // With u and v both 0 every channel equals y, so y = 128 gives opaque grey 0xff808080;
        // results outside 0 to 255 are clamped below.
        r = y + (int) (1.402f * v);
        g = y - (int) (0.344f * u + 0.714f * v);
        b = y + (int) (1.772f * u);

        r = r > 255 ? 255 : r < 0 ? 0 : r;
        g = g > 255 ? 255 : g < 0 ? 0 : g;
        b = b > 255 ? 255 : b < 0 ? 0 : b;
        // Blue sits in the lowest byte and red in bits 16 to 23, for example r 255, g 0, b 0 gives
        // 0xffff0000.
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    //设置闪光灯模式
    @Override
    public void setFlashMode(@FlashMode int flashMode) {
        // flashMode starts at 0, FLASH_MODE_OFF, so requesting off before any other mode changes
        // nothing.
        if (this.flashMode == flashMode) {
            return;
        }
        this.flashMode = flashMode;
        updateFlashMode(this.flashMode);
    }

    @Override
    public int getFlashMode() {
        return flashMode;
    }

    private void updateFlashMode(@FlashMode int flashMode) {
        // params is only set once startCamera has run; before that nothing is applied.
        if (params == null) {
            return;
        }
        // Any value other than the three constants falls back to auto flash.
        switch (flashMode) {
            case FLASH_MODE_OFF:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
            case FLASH_MODE_TORCH:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                break;
            case FLASH_MODE_AUTO:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
            default:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
        }

        // params can outlive a released camera, so the change is only pushed to an open one.
        if (camera != null) {
            camera.setParameters(params);
        }
    }

    public int getCameraOrientation() {

        // 270 is returned when no camera info is cached, such as before a camera is opened or
        // after it is released.
        return mInfo != null ? mInfo.orientation : 270;
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // Frames arriving before a callback is set are dropped.
        if (null != mPreviewCallback) {
            mPreviewCallback.onPreviewFrame(bytes, camera);
        }
    }

    private Camera.Size getOptimalPreviewSize() {
        // The fallback is the first size in the list as returned by the camera, captured before
        // sorting.
        List<Camera.Size> pictureSizes = params.getSupportedPreviewSizes();
        Camera.Size size = pictureSizes.get(0);
        Collections.sort(pictureSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                // The operands are swapped, so the sort orders sizes by area from largest to
                // smallest.
                int lhsSize = o2.width * o2.height;
                int rhsSize = o1.width * o1.height;
                if (lhsSize < rhsSize) {
                    return -1;
                } else if (lhsSize == rhsSize) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        for (int i = 0; i < pictureSizes.size(); i++) {
            // The first size within 1280x720 in that order is the largest such size by area, for
            // example 1280x720 before 640x480.
            if (pictureSizes.get(i).width <= 1280 && pictureSizes.get(i).height <= 720) {
                size = pictureSizes.get(i);
                break;
            }
        }

        Log.d(TAG, "相机分辨率: width" + size.width + "  height:" + size.height);
        return size;
    }

}
