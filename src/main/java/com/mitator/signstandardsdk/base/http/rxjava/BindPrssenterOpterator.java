/*
 * Operator for Observable.lift that wraps the downstream observer, passing onNext, onError and
 * onComplete straight through. On subscribe it also registers the Disposable with a presenter
 * under an ActivityLifecycle value, which defaults to OnDestroy.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;

import io.reactivex.ObservableOperator;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * rxjava将Subscriber绑定到presenter的operator
 *
 */
public class BindPrssenterOpterator<T> implements ObservableOperator<T, T> {
    private AbstractBasePresenter presenter;
    private ActivityLifecycle activityLifecycle;

    public BindPrssenterOpterator(AbstractBasePresenter presenter) {

        this(presenter, ActivityLifecycle.OnDestroy);
    }

    public BindPrssenterOpterator(AbstractBasePresenter presenter, ActivityLifecycle activityLifecycle) {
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
                    // Registration happens after the downstream onSubscribe call, so the observer
                    // already holds the Disposable when the presenter records it.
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
            // If creating the wrapper fails, the error is sent to the original observer and that
            // observer is returned unwrapped, skipping presenter registration.
            observer.onError(e);
        }

        return observer;
    }
}
