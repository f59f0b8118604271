/*
 * Opens the Android camera on a surface view, forwards each preview frame to a registered
 * callback, and turns NV21 frames into rotated, optionally cropped bitmaps. The surface holder
 * callback drives the lifecycle: surface creation stops any old camera and calls startCamera, and
 * surface destruction calls stopCamera. startCamera fills params, previewSize, mInfo and mDegress.
 * initMatrix and checkData later read these shared fields to orient each frame. stopCamera clears
 * camera, mInfo and matrixValues, so the next start recomputes them for whichever id setCameraId
 * chose.
 */
package com.pelnerex.ai.finance.livingbody.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.pelnerex.ai.commonlib.utils.Tools;
import com.pelnerex.ai.finance.livingbody.util.LogManager;
import com.pelnerex.ai.finance.livingbody.view.LivingBodySurfaceView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper implements ICameraControl, Camera.PreviewCallback {
    private static final String TAG = "CameraHelper";
    /**
     * Compared with Build.PRODUCT in initMatrix, where a device with only one camera that reports
     * this product also gets the x-negating mirror.
     */
    private final static String PRODUCT_VALUE_MY_DEVICE = "rk3288";
    public static final int CAMERA_BACK = 0;
    public static final int CAMERA_FRONT = 1;
    /**
     * Row-major 3x3 values that negate y, flipping the image top to bottom.
     */
    private final float[] MATRIX_VALUES_HORIZONTAL = {1, 0, 0, 0, -1, 0, 0, 0, 1};
    /**
     * Negates x, flipping left to right.
     */
    private final float[] MATRIX_VALUES_VERTICAL = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
    private Camera camera;
    private LivingBodySurfaceView mSurfaceView;
    private Camera.Parameters params;
    private Camera.Size previewSize;
    private Camera.CameraInfo mInfo;
    private Activity mActivity;
    private int flashMode;
    private int iCamera = CAMERA_BACK;
    private int mDegress;
    /**
     * Set in initMatrix and kept across frames until stopCamera clears it; null means no mirror.
     */
    private float[] matrixValues = null;
    private MsPreviewCallBack mPreviewCallback;

    public CameraHelper(Activity activity, LivingBodySurfaceView surfaceView) {
        this.mSurfaceView = surfaceView;
        this.mActivity = activity;
        this.mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Releases any camera still open so that Camera.open below does not fail on a
                // device already in use.
                if (camera != null) {
                    stopCamera();
                }
                startCamera();
                // startCamera leaves camera null after any failure, and this reports it; it relies
                // on setPreviewCallback having been called before the surface exists.
                if (camera == null) {
                    mPreviewCallback.cameraException();
                }
                LogManager.e("surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                stopCamera();
                LogManager.e("surfaceDestroyed");
            }
        });
    }

    /**
     * 切换摄像头
     * @param cameraId
     */
    public void setCameraId(int cameraId) {
        // Only stored here; it takes effect on the next startCamera.
        this.iCamera = cameraId;
    }

    public void startCamera() {
        try {
            // Any throw from here on is caught below, which releases the camera and leaves it
            // null.
            camera = Camera.open(iCamera);
            camera.setPreviewDisplay(mSurfaceView.getHolder());
            params = camera.getParameters();
            // Also caches mInfo and mDegress, which initMatrix needs for every captured frame.
            setCameraDisplayOrientation(mActivity, iCamera, camera);
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.size() > 0) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
            }
            // Must run after params is loaded, since it reads the supported sizes from it.
            previewSize = getOptimalPreviewSize();
            params.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(params);
            camera.startPreview();
            camera.setPreviewCallback(this);
            // Takes the smaller side over the larger so the ratio is always the portrait one, e.g.
            // 640x480 gives 480/640 = 0.75.
            int previewWidth = Math.min(params.getPreviewSize().height, params.getPreviewSize().width);
            int previewHeight = Math.max(params.getPreviewSize().height, params.getPreviewSize().width);
            mSurfaceView.setAspectWHRatio(previewWidth * 1.0 / previewHeight);
        } catch (Throwable e) {
            e.printStackTrace();
            stopCamera();
        }
    }

    private Camera.Size getOptimalPreviewSize() {
        List<Camera.Size> supportedList = params.getSupportedPreviewSizes();
        // Fallback when no size reaches 640x480: the first entry of the camera's list, taken
        // before sorting.
        Camera.Size size = supportedList.get(0);
        // Sorts by area, largest first.
        Collections.sort(supportedList, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return o2.height * o2.width - o1.height * o1.width;
            }
        });
        // Later matches overwrite earlier ones, so the result is the smallest-area size that is at
        // least 640x480: for 1920x1080, 1280x720, 640x480 and 320x240 it picks 640x480.
        for (int i = 0; i < supportedList.size(); i++) {
            Camera.Size s = supportedList.get(i);
            if ((s.width >= 640) && (s.height >= 480)) {
                size = s;
            }
        }
        LogManager.d(TAG, "选取的分辨率为-->width:" + size.width + "   height:" + size.height);
        return size;
    }

    public void stopCamera() {
        if (null != camera) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            matrixValues = null;
            mInfo = null;
        }
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public void setPreviewCallback(MsPreviewCallBack callback) {
        mPreviewCallback = callback;
    }

    /**
     * 由于横竖屏的原因需要旋转相机的角度
     *
     * @param activity
     * @param cameraId
     * @param camera
     */
    private void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        if (camera == null) {
            return;
        }
        // Cached until stopCamera clears it, so it always describes the camera opened in this
        // session.
        if (mInfo == null) {
            Camera.getCameraInfo(cameraId, mInfo = new Camera.CameraInfo());
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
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
        // The front lens is mirrored, so its rotation is added and then inverted: orientation 270
        // at display 0 gives (270+0)%360 = 270, then (360-270)%360 = 90.
        if (mInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (mInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: orientation 90 at display 90 gives (90-90+360)%360 = 0.
            result = (mInfo.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    public Bitmap getBitmapFromFrame(byte[] data, Rect srcRect) {
        return checkData(camera, data, srcRect);
    }

    private Bitmap checkData(Camera camera, byte[] data, Rect srcRect) {
        Bitmap bitmap;
        Camera.Parameters parameters;
        // With camera null or released, this call throws and is caught, so the method returns null
        // rather than failing.
        try {
            parameters = camera.getParameters();
        } catch (Exception e) {
            return null;
        }
        int imageFormat = parameters.getPreviewFormat();
        int w = parameters.getPreviewSize().width;
        int h = parameters.getPreviewSize().height;
        // Frames in any other preview format give null.
        if (imageFormat == ImageFormat.NV21) {
            try {
                // Sizes come from the current parameters, so data must be a frame taken at that
                // preview size.
                int[] rgb = convertYUV420NV21ToRGB8888(data, w, h);
                bitmap = Bitmap.createBitmap(rgb, w, h, Bitmap.Config.ARGB_8888);
                if (bitmap != null) {
                    Matrix m = initMatrix();
                    Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    // Without a crop rectangle, the whole rotated frame is returned.
                    if (srcRect == null) {
                        return dst;
                    }
                    // Maps view coordinates onto the portrait frame: with a 640x480 preview in a
                    // 960x1280 view both scales are 0.5, so a rect left of 100 starts at pixel 50.
                    int imgWidth = Math.min(w, h);
                    int imgHeight = Math.max(w, h);
                    float widthScale = imgWidth * 1.0f / mSurfaceView.getWidth();
                    float heightScale = imgHeight * 1.0f / mSurfaceView.getHeight();
                    Bitmap outBitmap = Bitmap.createBitmap(dst, (int) (srcRect.left * widthScale),
                            (int) (srcRect.top * heightScale),
                            (int) (srcRect.width() * widthScale), (int) (srcRect.height() * heightScale),
                            null, true);
                    if (!dst.isRecycled()) {
                        dst.recycle();
                    }
                    return outBitmap;
                } else {
                    Tools.showToast(mActivity, "抓图失败", Toast.LENGTH_SHORT);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds the rotation, then the optional mirror, that turns a raw frame upright for the
     * current lens and display rotation.
     */
    private Matrix initMatrix() {
        Matrix m = new Matrix();
        int degree = 0;
        // matrixValues and degree are worked out on every frame, so later frames keep the
        // rotation as well as the mirror.
        if (mInfo != null) {
            int cameraNumber = Camera.getNumberOfCameras();
            // With several cameras, a back lens turns 90 at display 0 and 180 at display 270, and
            // other rotations stay unturned. A front lens turns -90 at 0, mirrors x at 90, and at
            // 270 turns 180 and mirrors y.
            if (cameraNumber > 1) {
                if (mInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    switch (mDegress) {
                        case 0:
                            degree = 90;
                            break;
                        case 270:
                            degree = 180;
                            break;
                    }
                } else {
                    switch (mDegress) {
                        case 0:
                            degree = -90;
                            break;
                        case 90:
                            matrixValues = MATRIX_VALUES_VERTICAL;
                            break;
                        case 270:
                            matrixValues = MATRIX_VALUES_HORIZONTAL;
                            degree = 180;
                            break;
                    }
                }
            } else if (cameraNumber == 1 && PRODUCT_VALUE_MY_DEVICE.equals(Build.PRODUCT)) {
                matrixValues = MATRIX_VALUES_VERTICAL;
            }
        }
        m.postRotate(degree);
        // The mirror array is concatenated after the rotation posted above.
        if (matrixValues != null && matrixValues.length == 9) {
            Matrix flip = new Matrix();
            flip.setValues(matrixValues);
            m.postConcat(flip);
        }
        return m;
    }

    /**
     * Expects a full Y plane of width*height bytes followed by interleaved V,U pairs, each pair
     * shared by a 2x2 pixel block; width and height are assumed even.
     */
    private static int[] convertYUV420NV21ToRGB8888(byte[] data, int width, int height) {
        int size = width * height;
        int offset = size;
        int u, v, y1, y2, y3, y4;
        int[] pixels = new int[size];
        // i walks the Y plane and the output pixels, k walks the interleaved chroma bytes
        for (int i = 0, k = 0; i < size; i += 2, k += 2) {
            y1 = data[i] & 0xff;
            y2 = data[i + 1] & 0xff;
            y3 = data[width + i] & 0xff;
            y4 = data[width + i + 1] & 0xff;
            v = data[offset + k] & 0xff;
            u = data[offset + k + 1] & 0xff;
            v = v - 128;
            u = u - 128;
            pixels[i] = convertYUVtoRGB(y1, u, v);
            pixels[i + 1] = convertYUVtoRGB(y2, u, v);
            pixels[width + i] = convertYUVtoRGB(y3, u, v);
            pixels[width + i + 1] = convertYUVtoRGB(y4, u, v);
            // After a block ending a row pair, this skips the odd row already filled: for width 4
            // and height 2, i=0 fills pixels 0,1,4,5, i=2 fills 2,3,6,7 and then jumps to 6, and
            // the loop's +2 ends it at 8.
            if (i != 0 && (i + 2) % width == 0)
                i += width;
        }
        return pixels;
    }

    /**
     * Called with U as the second argument and V as the third; the result packs r into bits
     * 16-23 and b into bits 0-7, the usual ARGB order.
     */
    private static int convertYUVtoRGB(int y, int u, int v) {
        int r, g, b;
        r = y + (int) (1.402f * v);
        g = y - (int) (0.344f * u + 0.714f * v);
        b = y + (int) (1.772f * u);
        r = r > 255 ? 255 : r < 0 ? 0 : r;
        g = g > 255 ? 255 : g < 0 ? 0 : g;
        b = b > 255 ? 255 : b < 0 ? 0 : b;
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    @Override
    public void setFlashMode(@ICameraControl.FlashMode int flashMode) {
        // Starts at 0, which equals FLASH_MODE_OFF, so requesting off before any other mode
        // changes nothing.
        if (this.flashMode == flashMode) {
            return;
        }
        this.flashMode = flashMode;
        updateFlashMode(flashMode);
    }

    @Override
    @ICameraControl.FlashMode
    public int getFlashMode() {
        return flashMode;
    }

    /**
     * Writes to params and does nothing while it is null, before startCamera has run; unknown
     * modes fall back to auto.
     */
    private void updateFlashMode(@ICameraControl.FlashMode int flashMode) {
        if (params == null) {
            return;
        }
        switch (flashMode) {
            case ICameraControl.FLASH_MODE_TORCH:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                break;
            case ICameraControl.FLASH_MODE_OFF:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
            case ICameraControl.FLASH_MODE_AUTO:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
            default:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
        }
        if (camera != null) {
            camera.setParameters(params);
        }
    }

    /**
     * Returns the lens's mounted rotation, or 270 while no camera info is cached, before a start
     * or after stopCamera.
     */
    public int getCameraOrientation() {
        if (mInfo != null) {
            return mInfo.orientation;
        } else {
            return 270;
        }
    }

    /**
     * Registered in startCamera; frames are dropped until a callback is set.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mPreviewCallback != null) {
            mPreviewCallback.onPreviewFrame(data, camera);
        }
    }

    /**
     * Adds a failure hook to the frame callback; cameraException fires when the surface is created
     * but the camera could not be opened.
     */
    public interface MsPreviewCallBack extends Camera.PreviewCallback {

        void cameraException();
    }
}
