/*
 * A mutable envelope of a code, a message and a nested HttpDataResutl. Nothing here checks the
 * code, so callers test it before reading data, which stays null until set.
 */
package com.mitator.signstandardsdk.base.http.retrofit;

/**
 * 接口返回的统一结构：{"code":0,"msg":"","data":{"bean":T,"list":[A]}}，code 为 0 表示成功
 */
public class HttpResult<T, A> {
    private int code;
    private String msg;
    private HttpDataResutl<T, A> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public HttpDataResutl<T, A> getData() {
        return data;
    }

    public void setData(HttpDataResutl<T, A> data) {
        this.data = data;
    }
}
