/*
 * A serializable record of one captured liveness frame. It holds its id, the motion being checked,
 * the whole frame and the face crop as JPEG bytes, and the source Bitmap. The Bitmap is kept only
 * in memory.
 */
package com.welvarex.sdk.bean;

import android.graphics.Bitmap;

import com.welvarex.ui.enums.LFLivenessMotion;

import java.io.Serializable;

/**
 * 活体检测中保存的一帧：序号、动作、整帧图片与人脸图片（JPEG），原始图像不参与序列化
 */
public class LivenessFrame implements Serializable {
    private final int id;
    private final LFLivenessMotion motion;
    /**
     * The arrays are stored and returned by reference, so changes made to them by a caller are
     * seen by every holder of the frame.
     */
    private final byte[] image;
    private final byte[] faceImage;
    /**
     * transient leaves the Bitmap out of Java serialization, so a frame read back from a stream
     * returns null from getOriginImage.
     */
    private final transient Bitmap originImage;

    public LivenessFrame(int id, LFLivenessMotion motion, byte[] image, byte[] faceImage, Bitmap originImage) {
        this.id = id;
        this.motion = motion;
        this.image = image;
        this.faceImage = faceImage;
        this.originImage = originImage;
    }

    public int getId() {
        return id;
    }

    public LFLivenessMotion getMotion() {
        return motion;
    }

    public byte[] getImage() {
        return image;
    }

    public byte[] getFaceImage() {
        return faceImage;
    }

    public Bitmap getOriginImage() {
        return originImage;
    }
}
