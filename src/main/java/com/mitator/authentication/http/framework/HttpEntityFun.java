/*
 * Maps an HttpResult to its payload inside an Observable chain; a nonzero code becomes a
 * ResultException carrying code and message, so the stream errors instead of emitting.
 */
package com.mitator.authentication.http.framework;

import com.mitator.signstandardsdk.base.http.exception.ResultException;

import io.reactivex.functions.Function;

public class HttpEntityFun<T> implements Function<HttpResult<T, ?>, T> {

    public HttpEntityFun() {

    }

    @Override
    public T apply(HttpResult<T, ?> result) throws Exception {
        if (result.getCode() != 0) {
            throw new ResultException(result.getCode(), result.getMsg());
        }
        if (result.getData() != null && result.getData().getBean() != null) {
            return result.getData().getBean();
        } else {
            // With code 0 but no data or bean, a bare Object is returned in place of a T.
            return (T) new Object();
        }
    }
}
