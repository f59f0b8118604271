/*
 * Previews the default camera on a SurfaceView and captures one JPEG. The camera and the surface
 * arrive independently: onResume opens the camera, surfaceCreated stores the holder, and whichever
 * comes second starts the preview, so the order of the two does not matter. onPause stops and
 * releases the camera. The result or an error goes out through InternalEventNotify's event, and
 * the screen finishes in both cases.
 */
package com.mitator.authentication.view;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.mitator.authentication.R;
import com.mitator.authentication.entity.ErrorCode;
import com.mitator.authentication.internal.InternalEventNotify;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍摄证件照：相机预览上覆盖卡片取景框，拍照后把照片存到缓存目录，
 * 通过 onTakePhoto(OCRTYPE, 路径) 返回（OCRTYPE 0 身份证正面，1 身份证反面，2 银行卡）
 */
public class TakePhotoActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Read once from the OCRTYPE extra, with 0 when it is missing. It is used in the file name and
     * passed back with the path.
     */
    private int mOcrType;
    /**
     * Non-null only between a successful onResume and onPause.
     */
    private Camera mCamera;
    /**
     * Set while the preview surface exists; the preview can start only when both this and mCamera
     * are non-null.
     */
    private SurfaceHolder mHolder;
    /**
     * Keeps takePicture from being called again before its callback has run.
     */
    private boolean mTakingPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttd_activity_take_photo);
        mOcrType = getIntent().getIntExtra("OCRTYPE", 0);
        ((SurfaceView) findViewById(R.id.svPreview)).getHolder().addCallback(this);
        findViewById(R.id.btnTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() with no id opens the first back-facing camera and throws
            // RuntimeException when it cannot connect. That case reports an error and closes the
            // screen.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            InternalEventNotify.getEvent().onError(ErrorCode.INTERNAL_ERR.value(), "相机打开失败");
            finish();
            return;
        }
        // If the surface already exists, surfaceCreated will not fire again, so the preview must
        // start here.
        if (mHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Preview is stopped before release, and release frees the device for the next open.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            // Cleared so that a capture cut off by the pause does not block taking a photo after
            // resume.
            mTakingPhoto = false;
        }
    }

    private void startPreview() {
        try {
            // Binds the preview to the current holder. An IOException is only printed, and the
            // preview then stays off.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void takePhoto() {
        // Ignores taps before the camera is open and while a capture is pending.
        if (mCamera == null || mTakingPhoto) {
            return;
        }
        mTakingPhoto = true;
        // Only the third callback, the JPEG one, is supplied, so data holds the compressed
        // picture.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Each OCRTYPE has one fixed name, so type 2 always writes ttd_photo_2.jpg and
                // replaces the previous capture of that type.
                File file = new File(getCacheDir(), "ttd_photo_" + mOcrType + ".jpg");
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    outputStream.write(data);
                } catch (IOException e) {
                    // When saving fails, an error is reported in place of the photo, and the
                    // screen still finishes.
                    InternalEventNotify.getEvent().onError(ErrorCode.INTERNAL_ERR.value(), "照片保存失败");
                    finish();
                    return;
                }
                // Sent after try-with-resources has closed the stream, so the file is complete
                // when its path is handed out.
                InternalEventNotify.getEvent().onTakePhoto(mOcrType, file.getAbsolutePath());
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so onResume does not start a preview on a destroyed surface; the camera itself
        // is left to onPause.
        mHolder = null;
    }
}
