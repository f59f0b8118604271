/*
 * Plain holder pairing a Disposable with the ActivityLifecycle value given with it, the same pair
 * the bind operators pass to addSubscriber.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import io.reactivex.disposables.Disposable;

/**
 * 记录activitylife的注册信息
 *
 */

public class SubscriberWrapper {

    public Disposable disposable;
    public ActivityLifecycle unsubscribeOn;

    public SubscriberWrapper(Disposable disposable, ActivityLifecycle unsubscribeOn){
        this.disposable = disposable;
        this.unsubscribeOn = unsubscribeOn;
    }
}
