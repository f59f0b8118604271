/*
 * Callbacks through which a presenter drives a view's loading state and reports success or errors
 * to it.
 */
package com.pelnerex.ai.commonlib.mvp;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void onSuccess(String t, String back);

    void onError(String msg, Throwable throwable);

}
