/*
 * Runnable that turns an IOException into an ApiResult with code -1 and the exception's message,
 * then passes it to the error callback if one is set. Whoever posts this Runnable decides which
 * thread runs it.
 */
package com.pelnerex.rco.callback2;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 将错误信息通知用户回调
 */
public final class ErrorNotifier implements Runnable {
    public final ErrorCallbacks callbacks;
    public final IOException error;

    public ErrorNotifier(ErrorCallbacks callbacks, IOException error) {
        this.callbacks = callbacks;
        this.error = error;
    }

    @Override
    public final void run() {
        Function1<ApiResult, Unit> onError = callbacks.onError;
        if (onError != null) {
            String message = error.getMessage();
            // getMessage may return null, so an empty string is substituted and the ApiResult
            // never carries a null message.
            if (message == null) {
                message = "";
            }
            onError.invoke(new ApiResult(-1, message, null));
        }
    }
}
