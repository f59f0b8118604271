/*
 * Holds only OnDestroy, and AbstractBasePresenter disposes subscriptions tagged with it in
 * detachView.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

/**
 * 订阅在哪个界面生命周期时取消
 */
public enum ActivityLifecycle {
    OnDestroy
}
