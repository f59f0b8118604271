/*
 * Static entry points that build a request Observable from the service returned by
 * RetrofitSerciveFactory.provideComService() and pass it to one of three pipelines. Each pipeline
 * applies RxUtil's Retrofit schedulers and maps the response with HttpEntityFun, HttpListFun or
 * HttpResultFun. It then subscribes an observer from getObserver, which forwards mapped values to
 * the caller's HttpCallback.onNext and failures to onError. Some requests read static fields of
 * Base (orderNo, financialName, financialIdCardNo), so those fields must be set before the
 * requests are made.
 */
package com.mitator.signstandardsdk.http;

import android.os.Build;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.HttpEntityFun;
import com.mitator.signstandardsdk.base.http.rxjava.HttpListFun;
import com.mitator.signstandardsdk.base.http.rxjava.HttpResultFun;
import com.mitator.signstandardsdk.base.view.IBaseLoadingDialogView;
import com.mitator.signstandardsdk.utils.DeviceUtils;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;

@SuppressWarnings("ALL")
public class HttpMethod {

    public static void getFileUrl(IBaseLoadingDialogView iView, final String bucketName, String objectKey, final HttpCallback listener) {
        Observable observable = RetrofitSerciveFactory.provideComService().getPreviewUrl(bucketName, objectKey);
        processHttpRequestForEntityResult(observable, iView, listener);
    }

    public static void getOrderInfo(IBaseLoadingDialogView iView, final String orderNo, final HttpCallback listener) {
        // Only the order number is sent, and the other two service arguments are null; this is the
        // only request that uses the list pipeline.
        Observable observable = RetrofitSerciveFactory.provideComService().getOrderInfo(null, orderNo, null);
        processHttpRequestForListResult(observable, iView, listener);
    }

    public static void signOrderFiles(IBaseLoadingDialogView iView, final String userNo, final String fileIds, final String signPicJson, final HttpCallback listener) {
        // The order number sent comes from Base.orderNo, not from a parameter, so it must be set
        // beforehand.
        Observable observable = RetrofitSerciveFactory.provideComService().signFiels(userNo,fileIds, Base.orderNo,signPicJson);
        processHttpRequestForEntityResult(observable, iView, listener);
    }

    public static void signRiskWithFinancial(IBaseLoadingDialogView iView, final String signPictureBase64,final HttpCallback listener) {
        // Order number, financial name and ID number all come from Base; signPictureBase64 is the
        // only value taken from the caller.
        Observable observable = RetrofitSerciveFactory.provideComService().signRiskWithFinancial(Base.orderNo,signPictureBase64, Base.financialName, Base.financialIdCardNo);
        processHttpRequestForEntityResult(observable, iView, listener);
    }



    public static void getUserConifg(IBaseLoadingDialogView iView, final String userId, final HttpCallback listener) {
        Observable observable = RetrofitSerciveFactory.provideComService().getUserConfig(userId);
        processHttpRequestForEntityResult(observable, iView, listener);
    }

    public static void getFiles(IBaseLoadingDialogView iView,final String orderNo,final String fileIds,final Integer fileNameModel, HttpCallback listener) {

        // The service takes fileIds before orderNo, the reverse of this method's parameter order,
        // and this is the only request that uses the data pipeline.
        Observable observable = RetrofitSerciveFactory.provideComService().getFiles(fileIds,orderNo,fileNameModel);
        processHttpRequestForDataResult(observable,iView,listener);
    }

    public static void isDeviceModelinBlacklist(String deviceModel, HttpCallback listener) {
        Observable observable = RetrofitSerciveFactory.provideComService().isDeviceModelinBlacklist(deviceModel);
        // No loading view is passed, so getObserver returns the variant that hands the throwable's
        // message to onError.
        processHttpRequestForEntityResult(observable, null, listener);
    }

    public static void getPdfViewerUrl( HttpCallback listener) {
        // Device model, brand, the literal platform name and the SDK_INT level are sent, and no
        // loading view is used.
        Observable observable = RetrofitSerciveFactory.provideComService().getPdfViewerUrl(DeviceUtils.getModel(),DeviceUtils.getBrand(),"Android",Build.VERSION.SDK_INT);
        processHttpRequestForEntityResult(observable, null, listener);
    }


    /**
     * Entity pipeline, shared by six of the eight requests; HttpEntityFun maps the response before
     * the observer sees it.
     */
    private static void processHttpRequestForEntityResult(Observable observable, IBaseLoadingDialogView iView, HttpCallback listener) {
        observable.compose(RxUtil.applySchedulersForRetrofit()).map(new HttpEntityFun<>()).subscribe(getObserver(iView, listener));
    }

    /**
     * List pipeline: HttpListFun maps the response before the observer receives it.
     */
    private static void processHttpRequestForListResult(Observable observable, IBaseLoadingDialogView iView, HttpCallback listener) {
        observable.compose(RxUtil.applySchedulersForRetrofit()).map(new HttpListFun<>()).subscribe(getObserver(iView, listener));
    }

    /**
     * Data pipeline: HttpResultFun maps the response before the observer receives it.
     */
    private static void processHttpRequestForDataResult(Observable observable, IBaseLoadingDialogView iView, HttpCallback listener) {
        observable.compose(RxUtil.applySchedulersForRetrofit()).map(new HttpResultFun<>()).subscribe(getObserver(iView, listener));
    }

    /**
     * Picks one of two BaseSubscriber variants, depending on whether a loading view was given.
     */
    private static Observer getObserver(IBaseLoadingDialogView iView, HttpCallback listener) {

        // With no view, the no-argument BaseSubscriber constructor is used.
        if(iView==null){
            return new BaseSubscriber() {
                @Override
                public void onNext(Object data) {
                    super.onNext(data);
                    // super.onNext runs first, so BaseSubscriber's own handling comes before the
                    // caller's callback.
                    listener.onNext(data);
                }

                @Override
                public void onFailed(Throwable throwable) {
                    super.onFailed(throwable);
                    // getMessage() can return null, and in that case null reaches the callback as
                    // is.
                    listener.onError(throwable.getMessage());
                }
            };
        }

        // With a view, the view is handed to BaseSubscriber's constructor.
        return new BaseSubscriber<Object>(iView) {
            @Override
            public void onNext(Object data) {
                super.onNext(data);
                listener.onNext(data);
            }


            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                // Unlike the no-view variant, this variant always gives onError an empty string
                // instead of the throwable's message.
                listener.onError("");
            }
        };
    }

}
