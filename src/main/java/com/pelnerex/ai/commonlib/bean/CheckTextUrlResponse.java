/*
 * Response that lists each link found in a text as a URL together with its start and end index in
 * that text.
 */
package com.pelnerex.ai.commonlib.bean;

import java.util.List;

/**
 * 检查文字中的链接接口返回
 */
public class CheckTextUrlResponse {

    public int code;
    public String message;
    public List<UrlEntity> data;

    public static class UrlEntity {
        public String url;
        public int startIndex;
        public int endIndex;
    }
}
