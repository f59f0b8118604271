/*
 * Mutable holder for one image: a Bitmap, an int id, the file id, path and name, and a
 * download-success flag; it is neither Parcelable nor Serializable.
 */
package com.pelnerex.ai.commonlib.module;

import android.graphics.Bitmap;

public class ImageModel {

    public boolean isDownSuccess;
    public Bitmap bitmap;
    public int id;
    public String fileId;  //文件ID
    public String filePath;
    public String fileName;

    public ImageModel() {
    }

    @Override
    public String toString() {
        return "ImageModel{" +
                "isDownSuccess=" + isDownSuccess +
                ", bitmap=" + bitmap +
                ", id=" + id +
                ", fileId='" + fileId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
