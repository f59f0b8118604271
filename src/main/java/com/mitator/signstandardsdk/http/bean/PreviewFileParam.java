/*
 * Carries what is needed to preview one stored file: where it sits, as a bucket name and an object
 * key, plus the text for the preview screen's title and its confirm button. The class is
 * Serializable, so it can be placed in a Bundle. Nothing checks the fields, and any field left
 * unset stays null.
 */
package com.mitator.signstandardsdk.http.bean;

import java.io.Serializable;

/**
 * 按桶名和 key 预览文件的参数
 */
public class PreviewFileParam implements Serializable {
    private String bucketName;
    private String objectKey;
    private String previewTitle;
    private String confirmButtonTitle;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getPreviewTitle() {
        return previewTitle;
    }

    public void setPreviewTitle(String previewTitle) {
        this.previewTitle = previewTitle;
    }

    public String getConfirmButtonTitle() {
        return confirmButtonTitle;
    }

    public void setConfirmButtonTitle(String confirmButtonTitle) {
        this.confirmButtonTitle = confirmButtonTitle;
    }
}
