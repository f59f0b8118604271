/*
 * Static entry points that send identity-check requests with Retrofit and RxJava and hand the
 * outcome back to the SDK. Each method gets a Retrofit client by a string key and builds an
 * AuthenticationApi service from it. It passes the call through RxUtil.applyHttpEntityForRetrofit
 * and HttpEntityFun to get a typed result, then subscribes at once. The request therefore starts
 * inside the method, and the method returns before any reply. identityAuth_4 reports through the
 * shared InternalEventNotify event and getToken through the caller's RequestCallBack; both turn
 * each kind of error into a code and a message.
 */
package com.mitator.authentication.http.method;

import android.text.TextUtils;

import com.mitator.authentication.entity.ErrorCode;
import com.mitator.authentication.entity.IdentityAuthResult;
import com.mitator.authentication.http.api.AuthenticationApi;
import com.mitator.signstandardsdk.base.http.exception.ApiException;
import com.mitator.signstandardsdk.base.http.exception.ResultException;
import com.mitator.authentication.http.framework.HttpEntityFun;
import com.mitator.authentication.http.framework.RxUtil;
import com.mitator.authentication.http.retrofitclient.AuthenticationRetrofitClient;
import com.mitator.authentication.internal.InternalEventNotify;
import com.mitator.authentication.internal.RequestCallBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class AuthenticationMethod {


    /**
     * 四要素验证
     * 其中地址为动态 需要配置
     *
     * @param name     姓名
     * @param idCard   身份证号码
     * @param bankCard 银行卡号
     * @param phone    手机号
     * @param bizNo    业务流水号
     * @param returnUrl 地址
     */
    public static void identityAuth_4(String name, String idCard, String bankCard, String phone, String bizNo, String returnUrl) {
        // Unlike biometrics and getToken, the client here is obtained with returnUrl rather than
        // bizNo.
        AuthenticationRetrofitClient.getInstance(returnUrl)
                .createService(AuthenticationApi.class)
                .identityVerify(name, idCard, null, bankCard, phone)
                .compose(RxUtil.applyHttpEntityForRetrofit())
                .map(new HttpEntityFun<IdentityAuthResult>())
                .subscribe(new Observer<IdentityAuthResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The two known exception types each carry their own code and message,
                        // which are forwarded unchanged, so the listener sees the specific code
                        // rather than a generic one.
                        if (e instanceof ResultException) {
                            ResultException resultException = (ResultException) e;
                            InternalEventNotify.getEvent().onError(resultException.getmResultCode(), resultException.getmMessage());
                        } else if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            InternalEventNotify.getEvent().onError(apiException.getCode(), apiException.getDisplayMessage());
                        } else {
                            // Any other Throwable is reported with code 999 and a fixed message.
                            InternalEventNotify.getEvent().onError(999, "请求失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(IdentityAuthResult idAuthResult) {
                        // getEvent() is called when the reply arrives, so the result goes to
                        // whatever event object is current at that moment, not to the caller of
                        // identityAuth_4.
                        InternalEventNotify.getEvent().onIdentityAuth(idAuthResult);
                    }
                });
    }


    public static void biometrics(String name, String idCard, String bizNo) {
        AuthenticationRetrofitClient.getInstance(bizNo)
                .createService(AuthenticationApi.class)
                .biometrics(name, idCard)
                .compose(RxUtil.applyHttpEntityForRetrofit())
                .map(new HttpEntityFun<Object>())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Fetches an authorisation token asynchronously; the caller's RequestCallBack gets the token
     * string through onSuccess or a code and message through onFailed.
     */
    public static void getToken(String bizNo, RequestCallBack callBack) {
        AuthenticationRetrofitClient.getInstance(bizNo)
                .createService(AuthenticationApi.class)
                .getAuthToken()
                .compose(RxUtil.applyHttpEntityForRetrofit())
                .map(new HttpEntityFun<Map<String, String>>())
                .subscribe(new Observer<Map<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResultException) {
                            ResultException exception = (ResultException) e;
                            callBack.onFailed(exception.getmResultCode(), exception.getmMessage());
                        } else if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            callBack.onFailed(apiException.getCode(), apiException.getDisplayMessage());
                        } else {
                            // Unrecognised errors use ErrorCode.INTERNAL_ERR here instead of the
                            // 999 used in identityAuth_4, with the same message as an empty-token
                            // reply.
                            callBack.onFailed(ErrorCode.INTERNAL_ERR.value(), "获取授权失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Map<String, String> tokenData) {
                        // A reply fails when the map is null, empty, or has no non-empty "token"
                        // entry: {"token": ""} and {"other": "x"} both end in onFailed, while
                        // {"token": "abc"} passes "abc" to onSuccess.
                        if (tokenData == null || tokenData.size() == 0
                                || TextUtils.isEmpty(tokenData.get("token"))) {
                            callBack.onFailed(ErrorCode.INTERNAL_ERR.value(), "获取授权失败");
                            return;
                        }
                        callBack.onSuccess(tokenData.get("token"));
                    }
                });
    }
}
