/*
 * Maps an HttpResult to its single bean. A non-zero code becomes a ResultException with that code
 * and message, and a null bean becomes ResultException(0, "无数据"), which BaseSubscriber turns into
 * onNext(null).
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import com.mitator.signstandardsdk.base.http.exception.ResultException;
import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;

import io.reactivex.functions.Function;

/**
 * 返回实体类接口 中间函数统一处理Resut类
 *
 */

public class HttpEntityFun<T> implements Function<HttpResult<T, ?>, T> {
    @Override
    public T apply(HttpResult<T, ?> httpResult) throws Exception {
        if (httpResult.getCode() != 0) {
            throw new ResultException(httpResult.getCode(), httpResult.getMsg());
        }
        if(httpResult.getData().getBean() == null)
            throw new ResultException(0,"无数据");
        return httpResult.getData().getBean();
    }

}
