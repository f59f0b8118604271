/*
 * Holds five independent strings (bucket name, operation number, object key, URL and signed PDF
 * path) with plain getters and setters that check nothing, and each starts null until set. It does
 * not implement Parcelable, so unlike the beans beside it, it cannot be written to a Parcel as is.
 */
package com.mitator.signstandardsdk.http.bean;

public class SaleServiceAgreementEntity {
    private String bucketName;

    private String operationNo;

    private String objectKey;

    private String url;

    private String signedPdfPath;

    public String getSignedPdfPath() {
        return signedPdfPath;
    }

    public void setSignedPdfPath(String signedPdfPath) {
        this.signedPdfPath = signedPdfPath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getOperationNo() {
        return operationNo;
    }

    public void setOperationNo(String operationNo) {
        this.operationNo = operationNo;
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
}
