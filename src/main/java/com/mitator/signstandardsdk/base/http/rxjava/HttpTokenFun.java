/*
 * Extracts the bean after checking only the result code; unlike HttpEntityFun, a null bean is
 * returned as null rather than raised as code 0 with "无数据".
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import com.mitator.signstandardsdk.base.http.exception.ResultException;
import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;

import io.reactivex.functions.Function;

public class HttpTokenFun<T, A> implements Function<HttpResult<T, A>, T> {
    @Override
    public T apply(HttpResult<T, A> httpResult) throws Exception {

        if (httpResult.getCode() != 0) {
            throw new ResultException(httpResult.getCode(), httpResult.getMsg());
        }

        return httpResult.getData().getBean();
    }
}
