/*
 * Holds recording quality level, frame rate and bit rate as read-only values with defaults of 5, 0
 * and 0.
 */
package com.pelnerex.ai.commonlib.config;

/**
 * 音视频录制参数；帧率、码率为0时按设备的录制配置
 */
public class AVConfig {

    private int resolution = 5;//录制清晰度等级
    private int frameRate = 0;//帧率
    private int bitRate = 0;//码率

    public int getResolution() {
        return resolution;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }
}
