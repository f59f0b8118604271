/*
 * Outcome of searching one target face against a set of face tokens: a result code, the single
 * best match and the results for every token. The match fields are package-visible and can be set
 * directly or through the setters.
 */
package com.pelnerex.ai.dr.faceoperate.result;

import com.pelnerex.ai.face.recognition.FaceRecognizeResult;

import java.util.List;

/**
 * 人脸搜索 结果
 */
public class FaceSearchResult {

    public static final int SUCCESS = 100;
    public static final int FAIL_ARGUMENT_ILLEGAL = 101;
    /**
     * Reported when the target image yields no face; the value 102 has a different meaning in the
     * other result classes.
     */
    public static final int FAIL_TARGET_NO_FACE = 102;

    /**
     * 结果码
     */
    private int retCode;

    /**
     * 相似度最高的
     */
    FaceRecognizeResult mPerfectResult;

    /**
     * 所有人脸搜索结果
     */
    List<FaceRecognizeResult> mFaceRecognizeResults;

    /**
     * Looks only at the code; the best match and the result list are not checked and may still be
     * null.
     */
    public boolean isSuccess() {
        return retCode == SUCCESS;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public FaceRecognizeResult getPerfectResult() {
        return mPerfectResult;
    }

    public void setPerfectResult(FaceRecognizeResult perfectResult) {
        this.mPerfectResult = perfectResult;
    }

    public List<FaceRecognizeResult> getFaceRecognizeResults() {
        return mFaceRecognizeResults;
    }

    public void setFaceRecognizeResults(List<FaceRecognizeResult> faceRecognizeResults) {
        this.mFaceRecognizeResults = faceRecognizeResults;
    }
}
