/*
 * Holds the single preview address of a file, read and written through a plain getter and setter.
 */
package com.mitator.signstandardsdk.http.bean;

/**
 * 文件预览地址
 */
public class PreviewEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
