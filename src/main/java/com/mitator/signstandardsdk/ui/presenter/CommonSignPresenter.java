/*
 * Submits signatures for orders, single files and return-visit questionnaires, loads an
 * organisation's seals and checks a signing password. Each outcome goes to the CommonSignContract
 * view, and signing failures also go to the SDK-wide Base.callBackListener. Every request uses the
 * same chain: provideComService(), the BindPrssenterOpterator lift, the RxUtil transformer and a
 * response mapper, followed by a BaseSubscriber on mView. Each signing method recovers from one
 * server message. For an incorrect order status or an already-signed file, it falls back to a
 * private query, getOrderInfo or selectFile, and reports that query's result as a normal success.
 * If the fallback also fails or finds nothing, the view is told to exit.
 */
package com.mitator.signstandardsdk.ui.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.BindPrssenterOpterator;
import com.mitator.signstandardsdk.base.http.rxjava.HttpEntityFun;
import com.mitator.signstandardsdk.base.http.rxjava.HttpListFun;
import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.event.HasSignPicEvent;
import com.mitator.signstandardsdk.http.RetrofitSerciveFactory;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OrderVisitEntity;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.http.bean.SignFileParam;
import com.mitator.signstandardsdk.ui.contract.CommonSignContract;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.List;

public class CommonSignPresenter extends AbstractBasePresenter<CommonSignContract.IView> implements CommonSignContract.IPresenter<CommonSignContract.IView> {

    @Override
    public void signOrderFile(final String orderId, String signPictureBase64, int fileType) {
        // The signature picture is sent as Base64 together with the file type; the last argument
        // is an empty string.
        RetrofitSerciveFactory.provideComService().signRiskReveal(orderId, fileType, signPictureBase64, "")
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<OrderInfo>applySchedulersForRetrofit())
                .map(new HttpEntityFun<OrderInfo>())
                .subscribe(new BaseSubscriber<OrderInfo>(mView, false) {
                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        // Emptiness is checked first because contains would throw on a null
                        // message. A message containing 订单状态不正确 (incorrect order status) is
                        // treated as recoverable: the order is fetched again and, if found,
                        // reported through signOrderFileSuccess exactly as a successful signing
                        // would be.
                        if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("订单状态不正确")) {
                            getOrderInfo(orderId);
                        } else {
                            // Any other failure shows the message, calls signFailed on the view
                            // and reports code 1 to the SDK listener.
                            mView.showMsg(t.getMessage());
                            mView.signFailed();
                            Base.callBackListener.onError(1, t.getMessage());
                        }
                    }

                    @Override
                    public void onNext(OrderInfo fileInfo) {
                        super.onNext(fileInfo);
                        mView.signOrderFileSuccess(fileInfo);
                    }
                });
    }

    /**
     * Fallback used only by signOrderFile. A failed lookup or an empty list ends the flow with
     * mView.exit(). The empty case also shows a message that signing finished but the query failed
     * and reports code 2, while a request failure reports code 1.
     */
    private void getOrderInfo(String orderId) {
        RetrofitSerciveFactory.provideComService().getOrderInfo(null, orderId, null)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<List<OrderInfo>>applySchedulersForRetrofit())
                .map(new HttpListFun<OrderInfo>())
                .subscribe(new BaseSubscriber<List<OrderInfo>>(mView) {
                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        mView.exit();
                        Base.callBackListener.onError(1, t.getMessage());
                    }

                    @Override
                    public void onNext(List<OrderInfo> orderInfos) {
                        if (orderInfos == null || orderInfos.size() == 0) {
                            mView.exit();
                            mView.showMsg("签署完成，文件查询失败；");
                            Base.callBackListener.onError(2, "订单数据异常");
                        } else {
                            // Only the first order of the list is reported.
                            mView.signOrderFileSuccess(orderInfos.get(0));
                        }
                    }
                });
    }

    @Override
    public void signFile(final SignFileParam data, String signPictureBase64) {

        // The parameter supplies the file id, sign type, user number, name, id card and mobile;
        // the picture goes in as Base64, and the third and last arguments are empty strings.
        RetrofitSerciveFactory.provideComService().signFile(data.getFileId(), data.getSignType(), "", signPictureBase64, data.getUserNo(), data.getName(), data.getIdCard(), data.getMobile(), "")
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<FileInfo>applySchedulersForRetrofit())
                .map(new HttpEntityFun<FileInfo>())
                .subscribe(new BaseSubscriber<FileInfo>(mView, false) {
                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        // A message containing 已签署 (already signed) is recovered by looking the
                        // file up with selectFile and reporting it as a successful signing. Other
                        // messages take the same show, signFailed and code 1 path as
                        // signOrderFile.
                        if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("已签署")) {
                            selectFile(data.getFileId());
                        } else {
                            mView.showMsg(t.getMessage());
                            mView.signFailed();
                            Base.callBackListener.onError(1, t.getMessage());
                        }
                    }

                    @Override
                    public void onNext(FileInfo fileInfo) {
                        super.onNext(fileInfo);
                        mView.signSignalFileSuccess(fileInfo);
                    }
                });
    }

    /**
     * Fallback used only by signFile, mirroring getOrderInfo. A failure or an empty list exits the
     * view, reporting code 1 for a failed request and code 2 when no file is found; otherwise the
     * first file found is reported through signSignalFileSuccess.
     */
    private void selectFile(String fileId) {
        RetrofitSerciveFactory.provideComService().selectFile(fileId, null)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<List<FileInfo>>applySchedulersForRetrofit())
                .map(new HttpListFun<FileInfo>())
                .subscribe(new BaseSubscriber<List<FileInfo>>(mView) {
                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        mView.exit();
                        Base.callBackListener.onError(1, t.getMessage());
                    }

                    @Override
                    public void onNext(List<FileInfo> fileInfos) {
                        super.onNext(fileInfos);
                        if (fileInfos == null || fileInfos.size() == 0) {
                            mView.exit();
                            mView.showMsg("文件签署完成，查询失败；");
                            Base.callBackListener.onError(2, "未查询到该文件");
                        } else {
                            mView.signSignalFileSuccess(fileInfos.get(0));
                        }

                    }
                });
    }

    /**
     * 回访确认
     * @param visitCode
     * @param orderNo
     * @param questionAnswersJson
     * @param signPicJson
     */
    @Override
    public void visitSure(String visitCode, final String orderNo, final String questionAnswersJson, final String signPicJson) {
        // The user number is read from Base at call time, not taken from the caller. Failures
        // reach only the SDK listener, with code 1, and the view gets no error callback; success
        // passes the entity to signVisitFileSuccess.
        RetrofitSerciveFactory.provideComService().signVisitFile(visitCode , orderNo , questionAnswersJson , signPicJson,  Base.getUserNo())
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<OrderVisitEntity>applySchedulersForRetrofit())
                .map(new HttpEntityFun<OrderVisitEntity>())
                .subscribe(new BaseSubscriber<OrderVisitEntity>(mView) {
                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        Base.callBackListener.onError(1, t.getMessage());
                    }

                    @Override
                    public void onNext(OrderVisitEntity orderVisitEntity) {
                        super.onNext(orderVisitEntity);
                        mView.signVisitFileSuccess(orderVisitEntity);
                    }
                });

    }

    @Override
    public void getSeals(String orgNo) {
        RetrofitSerciveFactory.provideComService().getSealOrg(orgNo)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<List<Seal>>applySchedulersForRetrofit())
                .map(new HttpListFun<Seal>())
                .subscribe(new BaseSubscriber<List<Seal>>(mView) {
                    @Override
                    public void onNext(List<Seal> seals) {
                        super.onNext(seals);
                        // A null or empty seal list is treated like a failed request: both end in
                        // the argument-less mView.onError().
                        if (seals != null && seals.size() > 0) {
                            mView.setSeals(seals);
                        } else {
                            mView.onError();
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        mView.onError();
                    }
                });
    }

    @Override
    public void verifySignPwd(final HasSignPicEvent event, final String orgNo, String pwd, final DialogInterface dialogInterface) {
        // The password is checked for the given organisation. On success Base.verifyPwdSuccess()
        // runs before the view callback, and the event and dialog passed in are handed back
        // unchanged so the view can continue with them.
        RetrofitSerciveFactory.provideComService().verifyPwd(orgNo, pwd)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpEntityFun<Object>())
                .subscribe(new BaseSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        Base.verifyPwdSuccess();
                        mView.verifySuccess(event, dialogInterface);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        mView.verifyError();
                    }
                });
    }
}
