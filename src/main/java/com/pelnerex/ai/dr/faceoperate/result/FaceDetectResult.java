/*
 * Holds the outcome of face detection: a result code, the largest detected face and the list of
 * all faces. The fields are set only through setters, so a fresh instance has code 0, which
 * matches none of the constants, and null face data.
 */
package com.pelnerex.ai.dr.faceoperate.result;

import com.pelnerex.ai.face.recognition.FaceInfo;

import java.util.List;

/**
 * 人脸检测 结果
 */
public class FaceDetectResult {

    public static final int SUCCESS = 100;
    public static final int FAIL_ARGUMENT_ILLEGAL = 101;
    /**
     * Shares the value 102 with FaceCorrectResult's correction-exception code, so a code must be
     * read against the constants of the class that returned it.
     */
    public static final int FAIL_NONE_FACE = 102;

    /**
     * 结果码
     */
    private int retCode;

    /**
     * 最大人脸 信息
     */
    private FaceInfo mMaxFaceInfo;

    /**
     * 人脸信息列表
     */
    private List<FaceInfo> mFaceInfos;

    public boolean isSuccess() {
        return retCode == SUCCESS;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public FaceInfo getMaxFaceInfo() {
        return mMaxFaceInfo;
    }

    public void setMaxFaceInfo(FaceInfo maxFaceInfo) {
        this.mMaxFaceInfo = maxFaceInfo;
    }

    public List<FaceInfo> getFaceInfos() {
        return mFaceInfos;
    }

    public void setFaceInfos(List<FaceInfo> faceInfos) {
        this.mFaceInfos = faceInfos;
    }
}
