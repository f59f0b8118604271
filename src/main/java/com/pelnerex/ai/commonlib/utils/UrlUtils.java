/*
 * Detects whether free text contains something that looks like a web address.
 */
package com.pelnerex.ai.commonlib.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 链接判断
 */
public class UrlUtils {

    private static final Pattern URL_PATTERN = Pattern.compile("(https?://|www\\.)[^\\s]+", Pattern.CASE_INSENSITIVE);

    /**
     * 文字中是否含有网址
     */
    public static boolean checkStringContainsUrlSimple(String text) {
        // find() searches anywhere in the text, so the address does not need to fill the whole
        // string.
        return !TextUtils.isEmpty(text) && URL_PATTERN.matcher(text).find();
    }
}
