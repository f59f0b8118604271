/*
 * Declares the view and presenter pair for the visit-confirmation screen. Visit details and the
 * user's signing configuration come back through view callbacks, while checkJsonLegal answers
 * synchronously with a boolean.
 */
package com.mitator.signstandardsdk.ui.contract;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.http.bean.VisitDetail;
import com.mitator.signstandardsdk.http.bean.VisitQuestionEntity;

import java.util.List;
import java.util.Map;

public interface OrderVisitComfirmContract {

    interface IView extends IBaseLoadingDialogView {
        void visitSureSuccess();

        void getVisitDetailSuccess(VisitDetail visitDetail);

        void getVisitDetailFailed();

        /**
         * existPwd is true when the user's configuration carries a non-empty signing password.
         */
        void setUserConfig(boolean isOrg, String signatureImage, boolean existPwd);

        void onError();
    }

    interface IPresenter<V> extends IBasePresenter<V> {
        void getVisitDetail(String visitCode, String orderNo, String userNo);

        void getUserConifg(String userNo);

        boolean checkJsonLegal(Map<Integer, String> answers, List<VisitQuestionEntity> questions);
    }
}
