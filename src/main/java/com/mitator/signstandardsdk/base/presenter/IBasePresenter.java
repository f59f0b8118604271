/*
 * Generic in the view type V; BaseMvpActivity calls attachView before its own setup and detachView
 * in onDestroy.
 */
package com.mitator.signstandardsdk.base.presenter;

/**
 * presenter 基础接口：界面创建时绑定，销毁时解绑
 */
public interface IBasePresenter<V> {

    void attachView(V view);

    void detachView();
}
