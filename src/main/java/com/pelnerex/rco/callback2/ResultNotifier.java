/*
 * Runnable that hands an already-built ApiResult to the handler's callback unchanged, and does
 * nothing when no callback is set.
 */
package com.pelnerex.rco.callback2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 将后台返回信息通知给用户回调
 */
public final class ResultNotifier implements Runnable {
    public final ResponseHandler callbacks;
    public final ApiResult result;

    public ResultNotifier(ResponseHandler callbacks, ApiResult result) {
        this.callbacks = callbacks;
        this.result = result;
    }

    @Override
    public final void run() {
        // The callback field is read when run executes, not at construction, so a callback
        // assigned after posting is still used.
        Function1<ApiResult, Unit> callback = callbacks.callback;
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
