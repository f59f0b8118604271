/*
 * Mutable data holder for one detected face: its bounding rectangle, a score, three shelter flags,
 * a face token, and keypoint and landmark arrays.
 */
package com.pelnerex.ai.face.recognition;

import android.graphics.Rect;

public class FaceInfo {
    /**
     * 人脸矩形框
     */
    public Rect facePos = null;
    public float score;
    public boolean isFaceUpShelter = false;
    public boolean isFaceDownshelter = false;
    public boolean isFaceOutlineShelter = false;

    public String faceToken;

    /**
     * Both arrays are allocated at fixed lengths when the object is created, so they are non-null
     * unless reassigned.
     */
    public float[] keypoints = new float[10];
    public float[] faceLmd98 = new float[196];

    @Override
    public String toString() {
        // Leaves out faceToken and both arrays.
        return "FaceInfo{" +
                "facePos=" + facePos +
                ", score=" + score +
                ", isFaceUpShelter=" + isFaceUpShelter +
                ", isFaceDownshelter=" + isFaceDownshelter +
                ", isFaceOutlineShelter=" + isFaceOutlineShelter +
                '}';
    }
}
