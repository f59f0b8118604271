/*
 * Captures one frame of an ID card from the back camera, crops it to the on-screen card frame and
 * sends it for online recognition of the side the caller chose. onCreate reads the side and the
 * save path from the Intent and wires the buttons. Tapping the shutter only raises a flag; the
 * next preview frame does the capture, shows the result and stops the camera. Cancel clears the
 * shot and restarts the camera, while confirm calls recognize, which rotates and saves the crop
 * and then calls the front or back OCR request. Every outcome, including failures and a camera
 * error, returns RESULT_OK with an IDCardScanEntity whose code tells success from failure.
 */
package com.pelnerex.ai.selfai.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnerex.ai.commonlib.camera.CameraHelper;
import com.pelnerex.ai.commonlib.module.IdcardEntity;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.selfai.R;
import com.pelnerex.ai.selfai.entity.BankCardEntity;
import com.pelnerex.ai.selfai.entity.IDCardScanEntity;
import com.pelnerex.ai.selfai.util.OCRNetManager;
import com.pelnerex.ai.selfai.view.AutoFitSurfaceView;

/**
 * 身份证拍照联网识别（现客云OCR）：idcard_f_b 为1识别人像面、2识别国徽面，照片存到 idcard_path；
 * 结果 idcard_result（IDCardScanEntity），code 200 为识别成功
 */
public class IdcardScanActivity extends AppCompatActivity implements CameraHelper.MsPreviewCallBack {

    private CameraHelper mCameraHelper;
    /**
     * One-shot request set by the shutter button and cleared by the first preview frame that sees
     * it, so each tap yields at most one capture.
     */
    private boolean isTakingPhoto;
    /**
     * The cropped capture, null while previewing; recognize uses that null to ignore a confirm tap
     * when there is no photo.
     */
    private Bitmap mBitmap;
    /**
     * Side to recognize, defaulting to 1 when the extra is missing; recognize and its callback
     * treat every value other than 1 as the emblem side.
     */
    private int side;
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_lib_ms_ocr_activity_ms_ocr_net);
        side = getIntent().getIntExtra("idcard_f_b", 1);
        // May be null if the caller omits the extra; the same path is where the photo is written
        // and what is handed to the OCR request.
        savePath = getIntent().getStringExtra("idcard_path");
        mCameraHelper = new CameraHelper(this, (AutoFitSurfaceView) findViewById(R.id.surfaceView));
        mCameraHelper.setPreviewCallback(this);
        findViewById(R.id.imgFlashLight).setVisibility(View.GONE);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.imgTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTakingPhoto = true;
            }
        });
        findViewById(R.id.imgPhotoCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreview();
                // Restarts the back camera because onPreviewFrame stopped it after the capture.
                mCameraHelper.startCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
        });
        findViewById(R.id.imgPhotoOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recognize();
            }
        });
        showPreview();
    }

    /**
     * Returns the screen to live preview and drops the previous capture, so a confirm tap does
     * nothing until a new frame is taken.
     */
    private void showPreview() {
        findViewById(R.id.imgTakePhoto).setVisibility(View.VISIBLE);
        findViewById(R.id.groupTakeResult).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.imgShowTakeView)).setImageBitmap(null);
        mBitmap = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!isTakingPhoto) {
            return;
        }
        // Cleared before decoding, so a failed decode is not retried on later frames and the user
        // must tap again.
        isTakingPhoto = false;
        mBitmap = mCameraHelper.getBitmapFromFrame(data, frameRect());
        // A null crop leaves the screen in preview; otherwise the uncropped frame, decoded with a
        // null rect, fills the background behind the cropped card.
        if (mBitmap == null) {
            return;
        }
        ((ImageView) findViewById(R.id.imgBgTake)).setImageBitmap(mCameraHelper.getBitmapFromFrame(data, null));
        ((ImageView) findViewById(R.id.imgShowTakeView)).setImageBitmap(mBitmap);
        findViewById(R.id.imgTakePhoto).setVisibility(View.GONE);
        findViewById(R.id.groupTakeResult).setVisibility(View.VISIBLE);
        // Stops the preview once a frame is held, so no further frames arrive while the user
        // decides.
        mCameraHelper.stopCamera();
    }

    /**
     * The card frame in the preview's coordinates.
     */
    private Rect frameRect() {
        View window = findViewById(R.id.ocrWindowView);
        // The window's edges are relative to its parent; getRealRect shifts them by the surface
        // view's offset and clips them to its size.
        Rect rect = new Rect(window.getLeft(), window.getTop(), window.getRight(), window.getBottom());
        return ((AutoFitSurfaceView) findViewById(R.id.surfaceView)).getRealRect(rect);
    }

    /**
     * Turns the photo upright (the card lies across the frame), saves it and asks the server.
     */
    private void recognize() {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // A -90 degree turn swaps width and height, so a 640x400 crop is saved as 400x640.
        matrix.postRotate(-90f);
        // Only the rotated copy is saved and mBitmap stays unrotated; the file is written before
        // the request because both OCR calls are given savePath, not the bitmap.
        MsBitmapUtils.saveBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true), savePath);
        OCRNetManager.OCRNetCallback callback = new OCRNetManager.OCRNetCallback() {
            @Override
            public void onResult(int code, String msg, IdcardEntity idcard, BankCardEntity bankCard) {
                IDCardScanEntity entity;
                // On success the code is rewritten to 200; on failure the service's code and
                // message pass through unchanged.
                if (code == OCRNET_SUCCESS) {
                    entity = new IDCardScanEntity(200, msg);
                    if (side == 1) {
                        entity.setName(idcard.getIdName());
                        // Only the exact string "女" maps to "0"; any other value, including null,
                        // becomes "1".
                        entity.setGender("女".equals(idcard.getIdSex()) ? "0" : "1");
                        entity.setIdNumber(idcard.getIdNumber());
                        entity.setAddress(idcard.getIdAddr());
                        entity.setFrontPath(idcard.getIdFrontFilePath());
                    } else {
                        // On the emblem side only the validity and the back image path are filled;
                        // name, number and address stay null.
                        entity.setValidDate(idcard.getIdValidity());
                        entity.setBackPath(idcard.getIdBackFilePath());
                    }
                } else {
                    entity = new IDCardScanEntity(code, msg);
                }
                // RESULT_OK is used for failures too, so callers must read the entity's code
                // rather than the result code.
                setResult(RESULT_OK, new Intent().putExtra("idcard_result", entity));
                finish();
            }
        };
        if (side == 1) {
            OCRNetManager.identifyIDCardFront(this, savePath, callback);
        } else {
            OCRNetManager.identifyIDCardBack(this, savePath, callback);
        }
    }

    @Override
    public void cameraException() {
        // Reports code 1099 with a camera permission message in the same result shape as
        // recognition, then closes.
        setResult(RESULT_OK, new Intent().putExtra("idcard_result", new IDCardScanEntity(1099, "摄像头权限未取得")));
        finish();
    }
}
