/*
 * Returns the whole data wrapper, holding both bean and list, instead of one part of it. A
 * non-zero code throws ResultException with the server code and msg. Only a null wrapper counts as
 * no data (code 0), so a wrapper whose bean and list are both null still passes.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import com.mitator.signstandardsdk.base.http.exception.ResultException;
import com.mitator.signstandardsdk.base.http.retrofit.HttpDataResutl;
import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;

import io.reactivex.functions.Function;

/**
 * 返回整个resutl类  中间函数统一处理Resut类
 *
 */

public class HttpResultFun<T, A> implements Function<HttpResult<T, A>, HttpDataResutl<T, A>> {
    @Override
    public HttpDataResutl<T, A> apply(HttpResult<T, A> httpResult) throws Exception {
        if (httpResult.getCode() != 0) {
            throw new ResultException(httpResult.getCode(), httpResult.getMsg());
        }
        if (httpResult.getData() == null) {
            throw new ResultException(0,"无数据");
        }
        return httpResult.getData();
    }

}
