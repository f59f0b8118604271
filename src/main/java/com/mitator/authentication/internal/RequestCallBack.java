/*
 * Callback for async requests, carrying either a typed result or an error code and message.
 */
package com.mitator.authentication.internal;

public interface RequestCallBack<T> {
    void onSuccess(T t);

    void onFailed(int errCode, String message);
}
