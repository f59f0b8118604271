/*
 * Chooses whether detection outputs a single image or multiple images, and carries a string code
 * for each choice.
 */
package com.welvarex.ui.enums;

/**
 * 活体检测输出：单张或多张图片
 */
public enum LFLivenessOutputType {
    SINGLE_IMAGE("singleImg"),
    MULTI_IMAGE("multiImg");

    private final String value;

    LFLivenessOutputType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
