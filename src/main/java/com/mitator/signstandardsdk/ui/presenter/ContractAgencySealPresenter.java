/*
 * Loads an organisation's seals and checks a signing password for the ContractAgentySealContract
 * view, using the same request chain as the other presenters. getSeals reports a null or empty
 * seal list and a failed request the same way, through mView.onError(). verifySignPwd calls
 * Base.verifyPwdSuccess() before handing the caller's dialog back through verifySuccess, and calls
 * verifyError on failure. The seal and password logic matches CommonSignPresenter, except that
 * this password check carries no event and maps the response with HttpListFun.
 */
package com.mitator.signstandardsdk.ui.presenter;

import android.content.DialogInterface;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.BindPrssenterOpterator;
import com.mitator.signstandardsdk.base.http.rxjava.HttpListFun;
import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.http.RetrofitSerciveFactory;
import com.mitator.signstandardsdk.http.bean.Seal;
import com.mitator.signstandardsdk.ui.contract.ContractAgentySealContract;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.List;

public class ContractAgencySealPresenter extends AbstractBasePresenter<ContractAgentySealContract.IView> implements ContractAgentySealContract.IPresenter<ContractAgentySealContract.IView> {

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
                        // Only a non-empty list reaches setSeals, so the view never receives an
                        // empty seal list.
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
    public void verifySignPwd(final String orgNo, String pwd, final DialogInterface dialogInterface) {
        RetrofitSerciveFactory.provideComService().verifyPwd(orgNo, pwd)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.applySchedulersForRetrofit())
                .map(new HttpListFun<>())
                .subscribe(new BaseSubscriber<Object>(mView) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Base.verifyPwdSuccess() runs before the view callback, so the success is
                        // recorded before anything verifySuccess starts.
                        Base.verifyPwdSuccess();
                        mView.verifySuccess(dialogInterface);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        mView.verifyError();
                    }
                });
    }
}
