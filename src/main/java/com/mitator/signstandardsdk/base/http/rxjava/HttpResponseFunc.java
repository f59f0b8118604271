/*
 * Error-resumption function for onErrorResumeNext that replaces any upstream Throwable with an
 * error Observable. That Observable carries whatever ExceptionEngine.analysisExcetpion derives
 * from the Throwable, so downstream observers see the converted exception.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import com.mitator.signstandardsdk.base.http.exception.ExceptionEngine;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 中间函数拦截异常
 * 统一处理除业务异常以外的异常 -> ApiException
 */
public class HttpResponseFunc<T> implements Function<Throwable, ObservableSource<T>> {
    @Override
    public ObservableSource<T> apply(Throwable throwable) throws Exception {
        return Observable.error(ExceptionEngine.analysisExcetpion(throwable));
    }
}
