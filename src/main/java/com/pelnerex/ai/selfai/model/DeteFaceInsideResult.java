/*
 * Holds one face-detection outcome: an inside flag, a single feature vector and a list of vectors.
 * The setters keep the given array and list references, so a caller's later changes show through
 * the getters.
 */
package com.pelnerex.ai.selfai.model;

import java.util.ArrayList;

public class DeteFaceInsideResult {

    private float[] faceFeatures;
    private ArrayList<float[]> faceFeaturesList;
    private boolean isInside;

    public boolean isInside() {
        return isInside;
    }

    public void setInside(boolean inside) {
        isInside = inside;
    }

    public float[] getFaceFeatures() {
        return faceFeatures;
    }

    public ArrayList<float[]> getFaceFeaturesList() {
        return faceFeaturesList;
    }

    public void setFaceFeatures(float[] faceFeatures) {
        this.faceFeatures = faceFeatures;
    }

    public void setFaceFeaturesList(ArrayList<float[]> faceFeaturesList) {
        this.faceFeaturesList = faceFeaturesList;
    }
}
