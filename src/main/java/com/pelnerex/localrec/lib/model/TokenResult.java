/*
 * Reply to obtainToken; check for code 0 and a non-null getData() before reading the token id.
 * expireTime has no getter, and toString prints only the token id.
 */
package com.pelnerex.localrec.lib.model;

/**
 * 能力平台获取token的返回，code 0 为成功
 */
public class TokenResult {

    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TokenResult{code=" + code + ", message='" + message + "', data=" + (data == null ? null : data.tokenId) + '}';
    }

    public static class Data {
        private String tokenId;
        private long expireTime;

        public String getTokenId() {
            return tokenId;
        }
    }
}
