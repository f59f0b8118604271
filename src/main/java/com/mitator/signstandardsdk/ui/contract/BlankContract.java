/*
 * MVP contract for loading order data and preparing signing or preview. Each presenter request has
 * a matching view callback: getOrderInfo answers getOrderInfo with OrderInfo.
 * getSaleServiceAgreement answers with the agreement and a Bundle. selectFile answers with the
 * FileInfo and the SignFileParam. getPrivewFileUrl answers with a URL plus button text and title.
 * onError carries a message for failures.
 */
package com.mitator.signstandardsdk.ui.contract;

import android.os.Bundle;

import com.mitator.signstandardsdk.base.presenter.IBasePresenter;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.PreviewFileParam;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.http.bean.SignFileParam;

/**
 * The method names getPrivewFileUrl and getPrivewFileUrlSuccess are spelled as written, and
 * implementers must match them exactly.
 */
public interface BlankContract {

    interface IView extends IBaseLoadingDialogView {
        void getOrderInfo(OrderInfo orderInfo);

        void getSaleServiceAgreement(Bundle bundle, SaleServiceAgreement saleServiceAgreement);

        void selectFile(FileInfo fileInfo, SignFileParam fileParam);

        void getPrivewFileUrlSuccess(String url, String btnTxt, String title);

        void onError(String msg);
    }

    interface IPresenter<V> extends IBasePresenter<V> {
        void getOrderInfo(String orderId);

        void getSaleServiceAgreement(String orderNo, Bundle bundle);

        void selectFile(SignFileParam data);

        void getPrivewFileUrl(PreviewFileParam data);
    }
}
