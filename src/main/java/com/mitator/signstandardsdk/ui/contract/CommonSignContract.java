/*
 * MVP contract for signing. The presenter signs a whole order, a single file or a follow-up visit,
 * loads an organisation's seals and checks a signing password. Each request has a success callback
 * on the view, and signFailed, onError and verifyError cover failures. exit gives the view a
 * separate way to leave.
 */
package com.mitator.signstandardsdk.ui.contract;

import android.content.DialogInterface;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.event.HasSignPicEvent;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.http.bean.SignFileParam;

import java.util.List;

public interface CommonSignContract {

    interface IView extends IBaseLoadingDialogView {
        void signOrderFileSuccess(OrderInfo orderInfo);

        void signSignalFileSuccess(FileInfo fileInfo);

        void signVisitFileSuccess(OrderVisitEntity orderVisitEntity);

        void signFailed();

        void exit();

        void setSeals(List<Seal> seals);

        void onError();

        /**
         * The success callback takes the same HasSignPicEvent and DialogInterface types that
         * verifySignPwd receives.
         */
        void verifySuccess(HasSignPicEvent event, DialogInterface dialog);

        void verifyError();
    }

    interface IPresenter<V> extends IBasePresenter<V> {
        /**
         * The signature image is passed as Base64 text, next to the order id and an int file type.
         */
        void signOrderFile(String orderId, String signPictureBase64, int fileType);

        void signFile(SignFileParam data, String signPictureBase64);

        /**
         * Takes the questionnaire answers as a JSON string, the same kind of string
         * VisitDetailAdapter.getQuestionAnswersJson builds.
         */
        void visitSure(String visitCode, String orderNo, String questionAnswersJson, String signPicJson);

        void getSeals(String orgNo);

        void verifySignPwd(HasSignPicEvent event, String orgNo, String pwd, DialogInterface dialogInterface);
    }
}
