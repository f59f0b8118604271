/*
 * Runs a legacy android.hardware.Camera preview on an AutoFitSurfaceView and turns NV21 preview
 * frames into upright, optionally cropped bitmaps. The surface callbacks drive the lifecycle:
 * surfaceCreated opens the camera through startCamera unless stopCamera set stopped, and
 * surfaceDestroyed releases it. startCamera picks a preview size, sets the display orientation and
 * routes each frame through onPreviewFrame to previewCallback. setCameraDisplayOrientation stores
 * cameraInfo and displayRotation, which createPreviewMatrix reads when captureBitmap rotates and
 * flips a frame; releaseCamera clears that shared state. surfaceCreated calls
 * previewCallback.cameraException when opening fails, so it expects previewCallback to be set
 * before the surface exists.
 */
package com.pelnerex.rco.camera;

import android.app.Activity;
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

import com.pelnerex.ai.ocr.standard.view.AutoFitSurfaceView;
import com.pelnerex.rco.storage.Logger2;
import com.pelnerex.rco.text.LogBuilder;

import java.util.Collections;
import java.util.List;

public class CameraHelper implements CameraControl, SurfaceHolder.Callback,Camera.PreviewCallback {
  public Activity activity;
  /**
   * Camera opened by surfaceCreated; startCamera overwrites it with its argument.
   */
  public int cameraId = 0;
  public Camera camera;
  public CameraExceptionCallback previewCallback;
  /**
   * Display rotation in degrees (0, 90, 180 or 270), written by setCameraDisplayOrientation.
   */
  public int displayRotation;
  public int flashMode;
  public Camera.CameraInfo cameraInfo;
  public Camera.Parameters parameters;
  public Camera.Size previewSize;
  public AutoFitSurfaceView surfaceView;
  /**
   * Set by stopCamera and cleared by startCamera; while true, surfaceCreated does not reopen the
   * camera.
   */
  public boolean stopped = false;
  /**
   * Row-major 3x3 values for Matrix.setValues: this one negates y (vertical flip), the next
   * negates x (horizontal flip).
   */
  public final float[] flipVerticalValues = new float[]{1.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
  public final float[] flipHorizontalValues = new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};


  /**
   * Flip chosen in createPreviewMatrix; it is only assigned a flip array there and reset to null
   * in releaseCamera, so a choice stays in effect until release.
   */
  public float[] matrixValues = null;

  /**
   * Receives every preview frame, plus cameraException when surfaceCreated finds no open camera
   * after startCamera.
   */
  public interface CameraExceptionCallback extends Camera.PreviewCallback {
    void cameraException();
  }

  /**
   * The camera is not opened here; opening waits for surfaceCreated.
   */
  public CameraHelper(Activity activity, AutoFitSurfaceView surfaceView) {
    this.surfaceView = surfaceView;
    this.activity = activity;
    surfaceView.getHolder().addCallback(this);

  }

  /**
   * Returns null when the camera's parameters can't be read (including a released camera), when
   * the preview format isn't NV21, or when decoding, transforming or cropping throws. location is
   * in surface-view pixels.
   */
  public Bitmap captureBitmap(byte[] data, Rect location) {
    Camera.Parameters param = null;
    Camera camera = this.camera;
    try {
      param = camera.getParameters();
    } catch (Exception e) {

      return null;
    }
    int format = param.getPreviewFormat();
    int w = param.getPreviewSize().width;//预览宽
    int h = param.getPreviewSize().height;//预览高
    if (format == ImageFormat.NV21) {
      try {
        int[] rawIntArray = decodeNv21(data, w, h);
        Bitmap originBitmap = Bitmap.createBitmap(rawIntArray, w, h, Bitmap.Config.ARGB_8888);
        if (originBitmap != null) {
          Matrix matrix = createPreviewMatrix();
          Bitmap finalBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);

          if(location==null){
            return finalBitmap;
          }
          // Preview sizes are landscape but the transformed bitmap is portrait, so the short side
          // is the width. With a 1280x720 preview on a 540x960 view both scales are 1.333, and a
          // rect at (54,96) sized 270x480 becomes (72,128) sized 360x640.
          int actualPreviewWidth = Math.min(w,h);
          int actualPreviewHeight = Math.max(w, h);
          float widthScale = actualPreviewWidth*1f / surfaceView.getWidth();
          float heightScale = actualPreviewHeight*1f / surfaceView.getHeight();

          // map the crop rect from view coordinates to preview coordinates
          int x1 = (int) (widthScale*location.left);
          int y1 = (int) (heightScale*location.top);
          // x2 and y2 are the crop's width and height, not its right and bottom edges, as
          // createBitmap expects.
          int x2 = (int) (widthScale*location.width());
          int y2 = (int) (heightScale*location.height());

          // A crop reaching past the bitmap makes createBitmap throw; the catch below then leads
          // to a null return.
          Bitmap retfinal = Bitmap.createBitmap(finalBitmap, x1, y1, x2, y2, null, true);
          if (!finalBitmap.isRecycled()) {
            finalBitmap.recycle();
          }
          return retfinal;
        } else {
          Toast.makeText(activity, "抓图失败", Toast.LENGTH_SHORT).show();
          return null;
        }
      } catch (OutOfMemoryError em) {
        em.printStackTrace();
      } catch (Throwable et) {
        et.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Any failure is logged and releases the camera, leaving it null, which surfaceCreated checks
   * for.
   */
  public void startCamera(int cameraId) {
    stopped = false;
    try {

      this.cameraId = cameraId;
      // Open throws when the camera is missing or in use, which lands in the catch below.
      camera = Camera.open(cameraId);
      parameters = camera.getParameters();
      // choosePreviewSize reads parameters, so it must run after getParameters.
      previewSize = choosePreviewSize();
      parameters.setPreviewSize(previewSize.width, previewSize.height);
      camera.setPreviewDisplay(surfaceView.getHolder());
      // Also fills cameraInfo and displayRotation, which createPreviewMatrix needs.
      setCameraDisplayOrientation(activity, this.cameraId, this.camera);

      List<String> focusModes = parameters.getSupportedFocusModes();
      // Continuous-picture focus is used only if supported; otherwise the device default stays.
      if (focusModes != null &&
              focusModes.size() > 0 &&
              focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
      }
      // Parameters are applied before startPreview so the chosen preview size is in force when
      // frames start.
      camera.setParameters(parameters);
      camera.startPreview();
      camera.setPreviewCallback(this);

      // Short side over long side: a 1280x720 preview passes 720/1280 = 0.5625.
      int autoFitsize = Math.min(previewSize.height, previewSize.width);
      int autoFitsize1 = Math.max(previewSize.height, previewSize.width);

      //这里告诉AutoFitSurfaceView 自己摆好自己该放置的位置
      surfaceView.setAspectRatio(2, autoFitsize * 1.0 / autoFitsize1);
    }catch (Throwable t){
      t.printStackTrace();      
      String log =  "startCamera:Error  "+t.getMessage();
      if (Logger2.consoleEnabled) {
        Log.e("CameraHelper", log);
      }
      if (Logger2.fileEnabled) {
        Logger2.writeToFile("CameraHelper", log);
      }
      releaseCamera();
    }
  }

  /**
   * Mode 0 is off, 1 is torch, and anything else is auto. flashMode starts at 0, so a first call
   * with 0 does nothing. Nothing is applied before startCamera has set parameters.
   */
  public void setFlashMode(int mode) {
    if (flashMode != mode) {
      flashMode = mode;
      if (parameters == null) {
        return;
      }

      switch (mode) {
        case 0:
          parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
          break;
        case 1:
          parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
          break;
        default:
          parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
          break;
      }

      // Parameters are kept even with no camera open; a failed setParameters is printed and
      // flashMode keeps the new value.
      if (camera != null) {
        try {
          camera.setParameters(parameters);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }



  /**
   * NV21 holds width*height Y bytes followed by interleaved V,U pairs, one pair per 2x2 pixel
   * block. Each step converts one block with its shared chroma, with yp on an even row and i on
   * the chroma pair. Width and height need to be even and data at least width*height*3/2 bytes
   * long.
   */
  public static int[] decodeNv21(byte[] yuv420sp, int width, int height) {
    final int frameSize = width * height;

    int[] rgba = new int[frameSize];
    for (int i = 0, yp = 0; yp < frameSize; i += 2, yp += 2) {
      int y1 = yuv420sp[yp] & 0xff;
      int y2 = yuv420sp[yp + 1] & 0xff;
      int y3 = yuv420sp[yp + width] & 0xff;
      int y4 = yuv420sp[yp + width + 1] & 0xff;

      int v = yuv420sp[frameSize + i] & 0xff;
      int u = yuv420sp[frameSize + i + 1] & 0xff;
      u = u - 128;
      v = v - 128;

      rgba[yp] = yuvToRgb(y1, u, v);
      rgba[yp + 1] = yuvToRgb(y2, u, v);
      rgba[yp + width] = yuvToRgb(y3, u, v);
      rgba[yp + width + 1] = yuvToRgb(y4, u, v);

      // After a row's last block, yp skips the odd row already filled: with width 4, yp=2 gives
      // (2+2)%4==0, so yp becomes 6 and then 8, the start of row 2.
      if (yp != 0 && (yp + 2) % width == 0) {
        yp += width;
      }
    }
    return rgba;
  }

  /**
   * Full-range YCbCr-to-RGB coefficients as used by JPEG; u and v arrive already centred on 0.
   * Each channel is clamped to 0..255 and packed as opaque ARGB, so y=128, u=0, v=0 gives
   * 0xFF808080.
   */
  public static int yuvToRgb(int y, int u, int v) {
    int r, g, b;

    r = y + (int) (1.402f * v);
    g = y - (int) (0.344f * u + 0.714f * v);
    b = y + (int) (1.772f * u);
    r = r > 255 ? 255 : r < 0 ? 0 : r;
    g = g > 255 ? 255 : g < 0 ? 0 : g;
    b = b > 255 ? 255 : b < 0 ? 0 : b;
    return 0xff000000 | (r << 16) | (g << 8) | b;
  }

  public final Camera.Size choosePreviewSize() {
    List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
    // Taken before sorting, so when no size fits within 1280x720 the device's first listed size is
    // used.
    Camera.Size bestSize = sizes.get(0);
    // Sorts the supported-size list in place, largest area first, so the first size that fits is
    // the largest that fits; for 1920x1080, 1280x720 and 640x480 that is 1280x720.
    Collections.sort(sizes, new PreviewSizeComparator(this));

    for (Camera.Size size : sizes) {
      if (size.width <= 1280 && size.height <= 720) {
        bestSize = size;
        break;
      }
    }
    
    Logger2.logTagged("CameraHelper",
        LogBuilder.newBuilder("相机分辨率: width").append(bestSize.width).append("  height:").append(bestSize.height).toString());
    

    return bestSize;
  }

  public final void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
    if (camera == null) {
      return;
    }
    // Cached per camera until releaseCamera clears it.
    if (cameraInfo == null) {
      cameraInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(cameraId, cameraInfo);
    }

    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    int degrees = 0;
    switch(rotation) {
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

    displayRotation = degrees;

    int result;
    // Front cameras are mirrored, so the sum is turned the other way: sensor 270 at rotation 0
    // gives (360-270)%360 = 90. A back camera with sensor 90 gives 90 at rotation 0 and 0 at
    // rotation 90.
    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      result = (cameraInfo.orientation + degrees) % 360;
      result = (360 - result) % 360;
    } else {
      result = (cameraInfo.orientation - degrees + 360) % 360;
    }

    camera.setDisplayOrientation(result);
  }

  public final Matrix createPreviewMatrix() {
    Matrix matrix = new Matrix();
    int preRotateInDegree = 0;

    // Only runs after setCameraDisplayOrientation has filled cameraInfo. The rotation and the
    // front-camera flip are worked out on every call, so every frame gets both.
    if (cameraInfo != null) {
      // On devices with two or more cameras: a back camera rotates 90 at display 0 and 180 at 270;
      // a front camera rotates -90 at 0, flips horizontally at 90, and flips vertically plus
      // rotates 180 at 270.
      if (Camera.getNumberOfCameras() > 1) {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          switch (displayRotation) {
          case 0:
            preRotateInDegree = -90;
            break;
          case 90:
            matrixValues = flipHorizontalValues;
            break;
          case 270:
            matrixValues = flipVerticalValues;
            preRotateInDegree = 180;
            break;
          default:
            break;
          }
        } else {
          switch (displayRotation) {
          case 0:
            preRotateInDegree = 90;
            break;
          case 270:
            preRotateInDegree = 180;
            break;
          default:
            break;
          }
        }
      } else if(Camera.getNumberOfCameras() == 1 && "rk3288".equals(Build.PRODUCT)) {
        // for rockchip rk3288
        matrixValues = flipHorizontalValues;
      }
    }

    // With no case matched, such as a back camera at 90, this rotation of 0 leaves the identity.
    matrix.postRotate(preRotateInDegree);

    // The flip is concatenated after the rotation above.
    if (matrixValues != null && matrixValues.length == 9) {
      Matrix flip = new Matrix();
      flip.setValues(matrixValues);
      matrix.postConcat(flip);
    }

    return matrix;
  }

  /**
   * Does nothing when no camera is open, so stopCamera and surfaceDestroyed can both call it in
   * either order. The preview callback is removed before release so no more frames arrive.
   */
  public final void releaseCamera() {
    if (camera != null) {
      camera.stopPreview();
      camera.setPreviewCallback(null);
      camera.release();
      camera = null;
      matrixValues = null;
      cameraInfo = null;
    }
  }

  /**
   * stopped is set after the release, so a later surfaceCreated leaves the camera closed until
   * startCamera is called directly.
   */
  public void stopCamera(){
    Logger2.logTagged("CameraHelper", "stopCamera");
    releaseCamera();
    stopped = true;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    if (previewCallback != null) {
      previewCallback.onPreviewFrame(data, camera);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // An open camera is closed first; stopCamera sets stopped, but startCamera clears it again at
    // once.
    if(!stopped){
      if(camera!=null){
        stopCamera();
      }
      startCamera(cameraId);
      // 检测 camera 是否打开成功, 打不开通知客户端
      if (camera == null) {
        previewCallback.cameraException();
      }
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // stopped is left alone, so a recreated surface reopens the camera.
    releaseCamera();
  }


}
