/*
 * MVP contract for the organisation seal screen. It loads an organisation's seals and verifies its
 * signing password. The view answers with setSeals or verifySuccess, and onError or verifyError
 * for failures.
 */
package com.mitator.signstandardsdk.ui.contract;

import android.content.DialogInterface;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.http.bean.Seal;

import java.util.List;

public interface ContractAgentySealContract {

    interface IView extends IBaseLoadingDialogView {
        void setSeals(List<Seal> seals);

        void onError();

        void verifySuccess(DialogInterface dialog);

        void verifyError();
    }

    interface IPresenter<V> extends IBasePresenter<V> {
        void getSeals(String orgNo);

        void verifySignPwd(String orgNo, String pwd, DialogInterface dialogInterface);
    }
}
