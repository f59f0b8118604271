/*
 * Subclasses must implement onNext, while onError is optional and ignores the message by default.
 */
package com.mitator.signstandardsdk.http;

/**
 * HttpMethod 的请求回调
 */
public abstract class HttpCallback<T> {

    public abstract void onNext(T t);

    public void onError(String msg) {
    }
}
