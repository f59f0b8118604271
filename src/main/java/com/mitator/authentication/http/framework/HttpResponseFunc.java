/*
 * Used as an error-resume function: it swaps any thrown error for the one ExceptionEngine produces
 * from it and re-emits that as an Observable error.
 */
package com.mitator.authentication.http.framework;

import com.mitator.signstandardsdk.base.http.exception.ExceptionEngine;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class HttpResponseFunc<T> implements Function<Throwable, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(Throwable throwable) {
        return Observable.error(ExceptionEngine.analysisExcetpion(throwable));
    }
}
