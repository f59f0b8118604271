/*
 * Tracks RxJava subscriptions for a view, each tagged with the lifecycle point at which it must
 * end. addSubscriber records them while work runs, and detachView disposes every entry tagged
 * OnDestroy and drops it. Both list operations are synchronized on the presenter, so adds from
 * other threads cannot disturb the loop.
 */
package com.mitator.signstandardsdk.base.presenter;

import com.mitator.signstandardsdk.base.http.rxjava.ActivityLifecycle;
import com.mitator.signstandardsdk.base.http.rxjava.SubscriberWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * presenter 基类：持有界面，并在界面销毁时取消登记过的订阅
 */
public abstract class AbstractBasePresenter<V> implements IBasePresenter<V> {

    protected V mView;

    private final List<SubscriberWrapper> mSubscribers = new ArrayList<>();

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        unsubscribe(ActivityLifecycle.OnDestroy);
    }

    public synchronized void addSubscriber(Disposable disposable, ActivityLifecycle activityLifecycle) {
        mSubscribers.add(new SubscriberWrapper(disposable, activityLifecycle));
    }

    private synchronized void unsubscribe(ActivityLifecycle activityLifecycle) {
        Iterator<SubscriberWrapper> iterator = mSubscribers.iterator();
        while (iterator.hasNext()) {
            SubscriberWrapper wrapper = iterator.next();
            // Enum values compare by identity, and entries tagged with any other lifecycle stay in
            // the list.
            if (wrapper.unsubscribeOn == activityLifecycle) {
                // Entries already disposed are only removed, not disposed again.
                if (!wrapper.disposable.isDisposed()) {
                    wrapper.disposable.dispose();
                }
                // Removing through the iterator avoids ConcurrentModificationException during the
                // loop.
                iterator.remove();
            }
        }
    }
}
