/*
 * One recognition match: the similarity score, an index and a face token.
 */
package com.pelnerex.ai.face.recognition;

/**
 * 人脸识别 结果
 */
public class FaceRecognizeResult {

    /**
     * 人脸识别相似度
     */
    public double score;

    public int index;
    public String faceToken;
}
