/*
 * Holds face image entries and a video path passed to onBiometrics and onFaceAuth; getImageInfos
 * returns the stored array itself, so changes to it show here.
 */
package com.mitator.authentication.entity;

public class LFReturnResult {
    private FaceImageInfo[] imageInfos;
    private String videoPath;

    public FaceImageInfo[] getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(FaceImageInfo[] imageInfos) {
        this.imageInfos = imageInfos;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
