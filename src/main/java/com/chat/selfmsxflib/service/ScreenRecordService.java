/*
 * Bound service that records the screen. A client binds, takes the instance from RecordBinder, and
 * calls setConfig and setmMediaProjection before startRecord. startRecord builds a MediaRecorder
 * fed by a Surface and mirrors the screen into it through a VirtualDisplay. stopRecord tears down
 * the recorder, the display and the projection, in that order. The running flag guards both ends,
 * so a second start or stop does nothing and returns false.
 */
package com.chat.selfmsxflib.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.IBinder;

import com.pelnerex.ai.commonlib.utils.MsLog;

import java.io.IOException;

/**
 * 录屏服务：把屏幕经 MediaProjection 投到 MediaRecorder，写成 MP4。
 */
public class ScreenRecordService extends Service {
    private static final String TAG = "ScreenRecordService";

    private MediaProjection mMediaProjection;
    private MediaRecorder mMediaRecorder;
    private VirtualDisplay mVirtualDisplay;
    private boolean running;

    private int bitRate;
    private int dpi;
    private int frameRate;
    private int width;
    private int height;
    private String fileName;

    /**
     * Local binder that hands the client this service object directly, so it serves only clients
     * in the same process.
     */
    public class RecordBinder extends Binder {
        public ScreenRecordService getScreenRecordService() {
            return ScreenRecordService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    public void setConfig(int bitRate, int dpi, int frameRate, int width, int height, String fileName) {
        this.bitRate = bitRate;
        this.dpi = dpi;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
        this.fileName = fileName;
    }

    public void setmMediaProjection(MediaProjection mediaProjection) {
        this.mMediaProjection = mediaProjection;
    }

    public boolean startRecord() {
        if (mMediaProjection == null || running) {
            return false;
        }
        mMediaRecorder = new MediaRecorder();
        // The calls follow the order MediaRecorder requires: video source before output format,
        // and output format before file, size and encoder settings.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(fileName);
        mMediaRecorder.setVideoSize(width, height);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setVideoEncodingBitRate(bitRate);
        mMediaRecorder.setVideoFrameRate(frameRate);
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            MsLog.e(TAG, "prepare failed: " + e.getMessage());
            // On a prepare failure the recorder is released and cleared and running stays false,
            // so a later start begins from scratch.
            mMediaRecorder.release();
            mMediaRecorder = null;
            return false;
        }
        // The recorder's Surface is usable only after prepare, so the virtual display is created
        // between prepare and start.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenRecord", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mMediaRecorder.getSurface(), null, null);
        mMediaRecorder.start();
        running = true;
        return true;
    }

    public boolean stopRecord() {
        if (!running) {
            return false;
        }
        // Cleared first, so that the call from onDestroy after an explicit stop returns at the
        // guard instead of releasing twice.
        running = false;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录制时间过短时 stop 会抛异常，文件无效
            MsLog.e(TAG, "stop failed: " + e.getMessage());
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        // The projection is stopped and dropped here, so each new recording needs a fresh
        // setmMediaProjection before startRecord.
        mMediaProjection.stop();
        mMediaProjection = null;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends any recording still running when the service goes away; with none running it just
        // returns false.
        stopRecord();
    }
}
