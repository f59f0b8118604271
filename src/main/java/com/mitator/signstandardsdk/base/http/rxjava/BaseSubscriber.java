/*
 * Base RxJava observer that drives an optional loading dialog and routes errors. It shows the
 * dialog on subscribe and dismisses it in onNext. In onError it sorts errors into empty results,
 * request errors and other failures. Subclasses override onNext, onFailed or onNetError; the view
 * may be null, in which case no dialog or message is shown.
 */
package com.mitator.signstandardsdk.base.http.rxjava;

import android.text.TextUtils;

import com.mitator.signstandardsdk.base.http.exception.ApiException;
import com.mitator.signstandardsdk.base.http.exception.ResultException;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * subscriber类
 *
 * 默认显示错误信息
 *
 */

public abstract class BaseSubscriber<T> implements Observer<T> {

    private IBaseLoadingDialogView mView;
    /**
     * Only consulted by onFailed; the ApiException path with a view shows a non-empty message
     * regardless of this flag.
     */
    private boolean showErrorMsgEnable;
    public BaseSubscriber() {
        showErrorMsgEnable = true;
    }

    public BaseSubscriber(IBaseLoadingDialogView iBaseLoadingDialogView) {
        mView = iBaseLoadingDialogView;
        showErrorMsgEnable = true;
    }

    public BaseSubscriber(IBaseLoadingDialogView iBaseLoadingDialogView,boolean showErrorMsgEnable){
        mView = iBaseLoadingDialogView;
        this.showErrorMsgEnable = showErrorMsgEnable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mView != null) {
            mView.showLoadingDialog("正在加载");
        }

    }

    @Override
    public void onNext(T t) {
        if (mView != null) {
            mView.loadingDialogDismiss();
        }

    }

    @Override
    public void onError(Throwable e) {
        //获取业务异常
        if (e instanceof ResultException && ((ResultException) e).getmResultCode() == 0) {
                // HttpEntityFun, HttpListFun and HttpResultFun throw code 0 for missing data, so
                // this case is delivered as onNext(null), which in this base class dismisses the
                // dialog.
                onNext(null);
                return;
            }
        //获取请求异常
        if (e instanceof ApiException) {
        // Without a view, onFailed is called for ApiException, as for any other error.
        if(mView != null){
            mView.loadingDialogDismiss();
            // With a non-empty message the text is shown and passed to onNetError; otherwise the
            // subclass gets the fixed text "网络错误" and nothing is shown.
            if (!TextUtils.isEmpty(e.getMessage())) {
                mView.showMsg(e.getMessage());
                onNetError(e.getMessage());
            } else    {
                onNetError("网络错误");
            }
        } else {
            onFailed(e);
        }
        return;
        }
        onFailed(e);
    }

    /**
     * Default failure handling: dismisses the dialog and shows the error text only when it is
     * non-empty and showErrorMsgEnable is set; with no view it does nothing.
     */
    public void onFailed(Throwable e){
        if (mView != null) {
            mView.loadingDialogDismiss();
            if (!TextUtils.isEmpty(e.getMessage())) {
                if(showErrorMsgEnable){
                mView.showMsg(e.getMessage());}
            }
        }
    }

    @Override
    public void onComplete() {

    }

    /** * 网络连接失败 */
    public void onNetError(String msg) {
    }
    }
