/*
 * Same checks as the single-bean mapper, but for the list payload: a non-zero code throws
 * ResultException with the server code and msg, and a null list throws code 0 with "无数据". An empty
 * but non-null list is returned as is.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import com.mitator.signstandardsdk.base.http.exception.ResultException;
import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;

import io.reactivex.functions.Function;

import java.util.List;

public class HttpListFun<A> implements Function<HttpResult<?, A>, List<A>> {
    @Override
    public List<A> apply(HttpResult<?, A> httpResult) throws Exception {
        if (httpResult.getCode() != 0) {
            throw new ResultException(httpResult.getCode(), httpResult.getMsg());
        }
        if (httpResult.getData().getList() == null) {
            throw new ResultException(0,"无数据");
        }
        return httpResult.getData().getList();
    }
}
