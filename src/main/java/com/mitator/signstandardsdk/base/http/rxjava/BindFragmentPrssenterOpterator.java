/*
 * ObservableOperator, for use with Observable.lift, that forwards every signal unchanged to the
 * downstream observer. It also hands the subscription's Disposable to a fragment presenter
 * together with an ActivityLifecycle value, OnDestroy unless another is given.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import com.mitator.signstandardsdk.base.presenter.AbstractBaseFragmentPresenter;

import io.reactivex.ObservableOperator;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * rxjava将Subscriber绑定到presenter的operator
 *
 */
public class BindFragmentPrssenterOpterator<T> implements ObservableOperator<T, T> {
    private AbstractBaseFragmentPresenter presenter;
    private ActivityLifecycle activityLifecycle;

    public BindFragmentPrssenterOpterator(AbstractBaseFragmentPresenter presenter) {

        this(presenter, ActivityLifecycle.OnDestroy);
    }

    public BindFragmentPrssenterOpterator(AbstractBaseFragmentPresenter presenter, ActivityLifecycle activityLifecycle) {
        this.presenter = presenter;
        this.activityLifecycle = activityLifecycle;
    }


    @Override
    public Observer<? super T> apply(final Observer<? super T> observer) {
        try {
            return new Observer<T>() {
                @Override
                public void onSubscribe(Disposable d) {
                    observer.onSubscribe(d);
                    // The downstream observer receives the Disposable before it is registered, so
                    // its onSubscribe work, such as BaseSubscriber's loading dialog, runs first.
                    presenter.addSubscriber(d, activityLifecycle);
                }

                @Override
                public void onNext(T t) {
                    observer.onNext(t);

                }

                @Override
                public void onError(Throwable e) {
                    observer.onError(e);
                }

                @Override
                public void onComplete() {
                    observer.onComplete();
                }
            };
        } catch (Exception e) {
            // If building the wrapper throws, the error goes to the unwrapped observer and that
            // observer is returned, so no Disposable is registered with the presenter.
            observer.onError(e);
        }

        return observer;
    }
}
