/*
 * Callbacks a presenter uses to drive the screen; BaseMvpActivity maps them to its wait dialog and
 * toast.
 */
package com.mitator.signstandardsdk.base.view;

/**
 * 带加载框与提示的界面
 */
public interface IBaseLoadingDialogView {

    void showLoadingDialog(String msg);

    void loadingDialogDismiss();

    void showMsg(String msg);
}
