/*
 * MVP contract for signing one file. The presenter loads the user's configuration and signs, and
 * the view receives the saved FileInfo, the configuration or an error.
 */
package com.mitator.signstandardsdk.ui.contract;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.http.bean.FileInfo;

public interface FileSignContract {

    interface IView extends IBaseLoadingDialogView {
        void saveFileSuccess(FileInfo fileInfo);

        void setUserConfig(boolean isOrg, String signatureImage, boolean existPwd);

        void onError();
    }

    interface IPresenter<V> extends IBasePresenter<V> {
        /**
         * All eight arguments are strings in a fixed order, so swapping two of them still
         * compiles.
         */
        void signFile(String fileId, String signType, String signPictureBase64, String userNo, String name, String idCard, String mobile, String sealId);

        void getUserConifg(String userNo);
    }
}
