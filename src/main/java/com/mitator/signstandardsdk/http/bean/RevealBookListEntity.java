/*
 * Holds one text segment of a risk disclosure document as a single string.
 */
package com.mitator.signstandardsdk.http.bean;

/**
 * 风险揭示书的一段内容
 */
public class RevealBookListEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
