/*
 * Records preview frames into a video file through a MediaMuxerThread. The first frame starts the
 * muxer lazily and stopRecorder ends it. The output path and preview size must be set before that
 * first frame, because they are read only when the muxer starts. A one-count latch, released by
 * the muxer's finish callback, lets getVideoPath block until the file is complete.
 */
package com.welvarex.sdk.record;

import com.welvarex.ui.enums.VideoType;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * 录制视频的配置类
 */
public class LFRecordVideo implements MediaMuxerThread.MediaMuxerCallback {
    private String videoFilePath;
    private int previewWidth;
    private int previewHeight;

    private VideoType videoType;

    private MediaMuxerThread mMediaMuxer;

    /**
     * Recreated for each recording, and null until the first start, which is how getVideoPath
     * tells that nothing was recorded.
     */
    private CountDownLatch countDownLatch ;

    public LFRecordVideo(VideoType videoType){
        this.videoType = videoType;
    }

    /**
     * 传入录制视频的原始数据帧
     *
     * @param frameData 帧数据
     */
    public void frameData(byte[] frameData) {
        // Starts a recording if none is running, so any frame after stopRecorder begins a new
        // recording at the same path.
        resumeRecorder();
        mMediaMuxer.frame(frameData);

    }

    /**
     * 获取录制视频的保存路径
     *
     * @return 录制视频文件路径
     */
    public String getVideoFilePath() {
        return videoFilePath;
    }

    /**
     * 返回视频地址
     *
     * @return 录制视频视频时可获取到，否则未空
     */
    public String getVideoPath() {
        if (countDownLatch == null){
            return null;
        }
        try {
            // Blocks until the muxer reports that it has finished; if interrupted, it returns the
            // path without having waited.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return videoFilePath;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    @Override
    public void onFinishMediaMutex(String path) {
        // Counts down the latch of the current recording; countDownLatch is null until a recording
        // has started.
        countDownLatch.countDown();
    }

    public void resumeRecorder() {
        if (mMediaMuxer == null) {
            countDownLatch = new CountDownLatch(1);
            // videoFilePath must be set and must have a parent directory, otherwise these calls
            // fail with a NullPointerException.
            File videoFile = new File(videoFilePath);
            File parentDir = videoFile.getParentFile();
            parentDir.mkdirs();
            mMediaMuxer = new MediaMuxerThread(videoFilePath, videoType);
            // Captured in a local so the callback releases this recording's latch even after a
            // later start replaces the field.
            final CountDownLatch latch = countDownLatch;
            mMediaMuxer.setMediaMuxerCallback(new MediaMuxerThread.MediaMuxerCallback() {
                @Override
                public void onFinishMediaMutex(String path) {
                    latch.countDown();
                }
            });
            mMediaMuxer.begin(previewWidth, previewHeight);
        }
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    /**
     * 配置录制视频的存储路径
     *
     * @param videoFilePath 视频路径
     */
    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    /**
     * 配置录制的视频类型
     *
     * @param videoType 类型
     */
    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public void stopRecorder() {
        if (mMediaMuxer != null) {
            mMediaMuxer.end();
            // Cleared so that the next frame starts a fresh muxer and a fresh latch.
            mMediaMuxer = null;
        }

    }
}
