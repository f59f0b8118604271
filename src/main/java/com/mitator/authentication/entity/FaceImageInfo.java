/*
 * A mutable bean for one face image with its size and action code; fields start at null and 0
 * until set.
 */
package com.mitator.authentication.entity;

/**
 * 活体检测返回的一张人脸图片：JPEG 数据、原图宽高与对应动作
 */
public class FaceImageInfo {
    private byte[] image;
    private int width;
    private int height;
    private int motion;

    public byte[] getImage() {
        return image;
    }

    /**
     * Stores the caller's array itself, so later changes to it show through getImage.
     */
    public void setImage(byte[] image) {
        this.image = image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMotion() {
        return motion;
    }

    public void setMotion(int motion) {
        this.motion = motion;
    }
}
