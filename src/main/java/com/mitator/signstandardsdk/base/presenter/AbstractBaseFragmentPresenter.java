package com.mitator.signstandardsdk.base.presenter;

/**
 * fragment 用的 presenter 基类，订阅管理与界面 presenter 相同
 */
public abstract class AbstractBaseFragmentPresenter<V> extends AbstractBasePresenter<V> {
}
