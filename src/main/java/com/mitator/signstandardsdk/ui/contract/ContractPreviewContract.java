/*
 * MVP contract for preview screens. The view only needs saveEContractSuccess, which
 * SupplementPreviewActivity uses to report a sign result and signed-file list. The presenter adds
 * nothing beyond the base presenter.
 */
package com.mitator.signstandardsdk.ui.contract;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.http.bean.ResultInfo;

import java.util.List;

public interface ContractPreviewContract {

    interface IView extends IBaseLoadingDialogView {
        void saveEContractSuccess(int signResult, List<ResultInfo> resultInfos);
    }

    interface IPresenter<V> extends IBasePresenter<V> {
    }
}
