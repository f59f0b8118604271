package com.galrira.record.video.view;

import android.hardware.Camera;
import android.view.View;

/**
 * A view that previews a camera and records video (MP4) and audio (WAV) from it.
 */
public interface IRecordVideoView {

    void startPreview(int cameraId);

    void stopPreview();

    void startCaptureAudioFrame();

    void stopCaptureAudioFrame();

    Camera getCamera();

    /**
     * @param audioPath a WAV file written beside the video, or null for none
     * @return false when recording could not start (the reason goes to CallBack.onError)
     */
    boolean startRecordVideo(String videoPath, String audioPath, boolean hasAudio);

    void stopRecordVideo();

    boolean startRecordAudio(String audioPath);

    void stopRecordAudio();

    void setRenderViewType(RenderType type);

    void setCallBack(CallBack callBack);

    void setFillType(RecordVideoConfig.FillType type);

    void onDestroy();

    View getView();

    interface CallBack {
        /**
         * @param code one of RecordVideoCode
         */
        void onError(int code);

        void onAudioFrame(byte[] data, int size);

        /**
         * NV21 frame of the preview size, to be turned by rotationAngle degrees.
         */
        void onPreviewFrame(byte[] data, int width, int height, int rotationAngle);
    }
}
