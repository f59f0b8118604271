/*
 * Supplies one reusable transformer for Retrofit observables, meant to be applied with compose. It
 * subscribes on the io scheduler, delivers on the main thread, and replaces any error with the
 * stream that HttpResponseFunc produces.
 */
package com.mitator.authentication.http.framework;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在 io 线程执行、结果回到主线程，请求异常统一转成 ApiException
 */
public class RxUtil {

    /**
     * Raw types let a single transformer serve any element type, and the unchecked warnings this
     * causes are suppressed.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ObservableTransformer applyHttpEntityForRetrofit() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new HttpResponseFunc());
            }
        };
    }
}
