/*
 * View and presenter pair whose only extra callback delivers the OrderInfo after a risk-reveal
 * signing succeeds; the presenter adds nothing to the base.
 */
package com.mitator.signstandardsdk.ui.contract;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.http.bean.OrderInfo;

public interface RiskRevealSignContract {

    interface IView extends IBaseLoadingDialogView {
        void signRiskRevealSuccess(OrderInfo orderInfo);
    }

    interface IPresenter<V> extends IBasePresenter<V> {
    }
}
