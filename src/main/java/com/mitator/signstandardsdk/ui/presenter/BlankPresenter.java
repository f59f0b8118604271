/*
 * Fetches order, agreement, file and preview data and hands each result to the BlankContract view,
 * with every method using the same request chain. Each method starts a request from
 * RetrofitSerciveFactory.provideComService(), lifts it through BindPrssenterOpterator with this
 * presenter, applies the RxUtil transformer, maps the response with HttpListFun or HttpEntityFun,
 * and subscribes a BaseSubscriber bound to mView. Failures and network errors go to mView.onError
 * after the base handler has run. Successful results go to the matching view callback, sometimes
 * with the caller's own argument, such as a Bundle or parameter object, so the view can carry on
 * with context it already had.
 */
package com.mitator.signstandardsdk.ui.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.BindPrssenterOpterator;
import com.mitator.signstandardsdk.base.http.rxjava.HttpEntityFun;
import com.mitator.signstandardsdk.base.http.rxjava.HttpListFun;
import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.http.RetrofitSerciveFactory;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.PreviewEntity;
import com.mitator.signstandardsdk.http.bean.PreviewFileParam;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.ui.contract.BlankContract;
import com.mitator.signstandardsdk.utils.LogUtil;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.List;

public class BlankPresenter extends AbstractBasePresenter<BlankContract.IView> implements BlankContract.IPresenter<BlankContract.IView> {


    /**
     * 获取签署订单信息
     *
     * @param orderId
     */
    @Override
    public void getOrderInfo(String orderId) {
        // Only the order id is sent, with the first and third arguments passed as null; the list
        // mapper yields every matching order, but only the first is shown.
        RetrofitSerciveFactory.provideComService().getOrderInfo(null, orderId, null)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpListFun<OrderInfo>())
                .subscribe(new BaseSubscriber<List<OrderInfo>>(mView) {

                    @Override
                    public void onFailed(Throwable t) {
                        // The base handler runs first, then the view gets the throwable's message,
                        // which may be null.
                        super.onFailed(t);
                        mView.onError(t.getMessage());
                    }

                    @Override
                    public void onNetError(String errorMsg) {
                        super.onNetError(errorMsg);
                        // Network errors arrive here instead of in onFailed but end in the same
                        // view error callback.
                        mView.onError(errorMsg);
                    }

                    @Override
                    public void onNext(List<OrderInfo> orderInfo) {
                        // A null or empty list counts as bad order data: the SDK listener gets
                        // code 2, which these presenters use for empty results, and the view gets
                        // an empty message.
                        if (orderInfo == null || orderInfo.size() == 0) {
                            Base.callBackListener.onError(2, "订单数据异常");
                            mView.onError("");
                        } else {
                            // If several orders match, only the first element is passed on and the
                            // rest are dropped.
                            mView.getOrderInfo(orderInfo.get(0));
                        }

                    }
                });
    }


    /**
     * 获取服务协议地址
     */
    @Override
    public void getSaleServiceAgreement(String orderNo, final Bundle bundle) {
        // The bundle is final so the subscriber can hand it back unchanged together with the
        // agreement, letting the view keep state it built before the request.
        RetrofitSerciveFactory.provideComService().getSaleServiceAgreement(orderNo)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<SaleServiceAgreement>applySchedulersForRetrofit())
                .map(new HttpEntityFun<SaleServiceAgreement>())
                .subscribe(new BaseSubscriber<SaleServiceAgreement>(mView) {
                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        mView.onError(t.getMessage());
                    }

                    @Override
                    public void onNetError(String errorMsg) {
                        super.onNetError(errorMsg);
                        mView.onError(errorMsg);
                    }

                    @Override
                    public void onNext(SaleServiceAgreement saleServiceAgreement) {
                        super.onNext(saleServiceAgreement);
                        mView.getSaleServiceAgreement(bundle, saleServiceAgreement);
                    }
                });
    }


    @Override
    public void selectFile(final SignFileParam data) {
        // Only the file id from the parameter is sent; the whole parameter object is kept and
        // returned with the result, so the view receives both.
        RetrofitSerciveFactory.provideComService().selectFile(data.getFileId(), null)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<List<FileInfo>>applySchedulersForRetrofit())
                .map(new HttpListFun<FileInfo>())
                .subscribe(new BaseSubscriber<List<FileInfo>>(mView) {
                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        mView.onError(t.getMessage());
                    }

                    @Override
                    public void onNetError(String errorMsg) {
                        super.onNetError(errorMsg);
                        mView.onError(errorMsg);
                    }

                    @Override
                    public void onNext(List<FileInfo> fileInfos) {
                        super.onNext(fileInfos);
                        // A null or empty result shows a file-not-found message instead of calling
                        // selectFile on the view.
                        if(fileInfos == null || fileInfos.size() == 0){
                            mView.onError("未查询到该文件");
                        }else {
                            mView.selectFile(fileInfos.get(0),data);
                        }

                    }
                });
    }

    @Override
    public void getPrivewFileUrl(final PreviewFileParam data) {
        // The preview url is looked up by bucket name and object key only; the confirm-button and
        // preview titles never go to the server and are just passed through to the view on
        // success.
        RetrofitSerciveFactory.provideComService().getPreviewUrl(data.getBucketName(), data.getObjectKey())
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<PreviewEntity>applySchedulersForRetrofit())
                .map(new HttpEntityFun<PreviewEntity>())
                .subscribe(new BaseSubscriber<PreviewEntity>(mView) {

                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        mView.onError(t.getMessage());
                    }

                    @Override
                    public void onNetError(String errorMsg) {
                        super.onNetError(errorMsg);
                        mView.onError(errorMsg);
                    }

                    @Override
                    public void onNext(PreviewEntity previewEntity) {
                        super.onNext(previewEntity);
                        // A missing entity or an empty url is reported as a failed lookup;
                        // TextUtils.isEmpty treats null and "" the same.
                        if(previewEntity == null || TextUtils.isEmpty(previewEntity.getUrl())){
                            mView.onError("查询浏览url失败");
                        }else {
                            // The url is logged under the tag ttd before the view is called.
                            LogUtil.loge("ttd",previewEntity.getUrl());
                            mView.getPrivewFileUrlSuccess(previewEntity.getUrl() , data.getConfirmButtonTitle() , data.getPreviewTitle());
                        }
                    }
                });
    }
}
