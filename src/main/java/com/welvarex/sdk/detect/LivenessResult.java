/*
 * An immutable outcome of one liveness run: an error code and message, plus, when the code is
 * 1000, the frames kept per motion, the blink frame and the path of the detection data file.
 */
package com.welvarex.sdk.detect;

import com.welvarex.sdk.bean.LivenessFrame;

import java.util.ArrayList;

/**
 * 一次活体检测的结果：errorCode 1000 为成功，此时带有各动作的帧、眨眼帧与检测数据文件
 */
public class LivenessResult {
    private final int errorCode;
    private final String errorMsg;
    /**
     * The list is stored by reference, so adding to or removing from it through getFrameArrayList
     * changes this result.
     */
    private final ArrayList<LivenessFrame> frameArrayList;
    private final LivenessFrame frameBlink;
    private final String livenessDataPath;

    public LivenessResult(int errorCode, String errorMsg, ArrayList<LivenessFrame> frameArrayList, LivenessFrame frameBlink, String livenessDataPath) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.frameArrayList = frameArrayList;
        this.frameBlink = frameBlink;
        this.livenessDataPath = livenessDataPath;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ArrayList<LivenessFrame> getFrameArrayList() {
        return frameArrayList;
    }

    public LivenessFrame getFrameBlink() {
        return frameBlink;
    }

    public String getLivenessDataPath() {
        return livenessDataPath;
    }
}
