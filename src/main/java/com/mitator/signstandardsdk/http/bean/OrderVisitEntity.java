/*
 * A mutable bean pairing a file's bucket, key and URL with an integer state. Unlike FileInfo, the
 * state is an int, so it is 0 rather than null when never set.
 */
package com.mitator.signstandardsdk.http.bean;

/**
 * 回访确认签署后的文件与订单状态
 */
public class OrderVisitEntity {
    private String bucketName;
    private String objectKey;
    private String url;
    private int state;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
