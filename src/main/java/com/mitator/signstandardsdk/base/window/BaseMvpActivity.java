/*
 * Adds a presenter to BaseActivity and routes the loading-view callbacks to the base wait dialog
 * and toast. The presenter is created and attached before super.onCreate, so initView and initData
 * can already use mPresenter. detachView runs before the base teardown.
 */
package com.mitator.signstandardsdk.base.window;

import android.os.Bundle;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

/**
 * MVP 界面基类：创建 presenter 并绑定界面，销毁时解绑
 */
public abstract class BaseMvpActivity<V, P extends IBasePresenter> extends BaseActivity implements IBaseLoadingDialogView {

    protected P mPresenter;

    public abstract P initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // initPresenter must not return null, because attachView and detachView are called on the
        // result without a check.
        mPresenter = initPresenter();
        mPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoadingDialog(String msg) {
        showWaitDialog(msg);
    }

    @Override
    public void loadingDialogDismiss() {
        hideWaitDialog();
    }

    @Override
    public void showMsg(String msg) {
        showToastMsg(msg);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
