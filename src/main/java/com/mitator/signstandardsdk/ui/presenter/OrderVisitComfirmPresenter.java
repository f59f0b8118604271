/*
 * Runs the visit-confirmation requests and validates answers. Both requests use the same Rx chain:
 * bound to this presenter, run on io with results on the main thread, unwrapped by HttpEntityFun,
 * then delivered to a BaseSubscriber built on mView. Each override runs the base handling first
 * and then calls the matching view method. checkJsonLegal needs no network and reports the first
 * gap through mView.showMsg.
 */
package com.mitator.signstandardsdk.ui.presenter;

import android.text.TextUtils;

import com.mitator.signstandardsdk.base.http.rxjava.BaseSubscriber;
import com.mitator.signstandardsdk.base.http.rxjava.BindPrssenterOpterator;
import com.mitator.signstandardsdk.base.http.rxjava.HttpEntityFun;
import com.mitator.signstandardsdk.base.presenter.AbstractBasePresenter;
import com.mitator.signstandardsdk.http.RetrofitSerciveFactory;
import com.mitator.signstandardsdk.http.bean.VisitDetail;
import com.mitator.signstandardsdk.http.bean.VisitQuestionEntity;
import com.mitator.signstandardsdk.ui.contract.OrderVisitComfirmContract;
import com.mitator.signstandardsdk.utils.rx.RxUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回访确认：查询回访问卷、查询用户签署配置、检查问卷是否答完
 */
public class OrderVisitComfirmPresenter extends AbstractBasePresenter<OrderVisitComfirmContract.IView> implements OrderVisitComfirmContract.IPresenter<OrderVisitComfirmContract.IView> {

    @Override
    public void getVisitDetail(String visitCode, String orderNo, String userNo) {
        // Both onFailed and onNetError end in getVisitDetailFailed, so the view gets one failure
        // signal whether the server rejected the request or the network failed.
        RetrofitSerciveFactory.provideComService().getVisitDetail(visitCode, orderNo, userNo)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<VisitDetail>applySchedulersForRetrofit())
                .map(new HttpEntityFun<VisitDetail>())
                .subscribe(new BaseSubscriber<VisitDetail>(mView) {
                    @Override
                    public void onNext(VisitDetail visitDetail) {
                        super.onNext(visitDetail);
                        mView.getVisitDetailSuccess(visitDetail);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        mView.getVisitDetailFailed();
                    }

                    @Override
                    public void onNetError(String msg) {
                        super.onNetError(msg);
                        mView.getVisitDetailFailed();
                    }
                });
    }

    @Override
    public void getUserConifg(String userNo) {
        // Unlike getVisitDetail, only onFailed is overridden here, so a network error gets only
        // the base subscriber's handling and never reaches mView.onError.
        RetrofitSerciveFactory.provideComService().getUserConfig(userNo)
                .lift(new BindPrssenterOpterator<>(this))
                .compose(RxUtil.<HashMap<String, Object>>applySchedulersForRetrofit())
                .map(new HttpEntityFun<HashMap<String, Object>>())
                .subscribe(new BaseSubscriber<HashMap<String, Object>>(mView) {
                    @Override
                    public void onNext(HashMap<String, Object> data) {
                        super.onNext(data);
                        // Only whether the password is non-empty reaches the view; an empty value
                        // or a missing key both give existPwd false.
                        String signPwd = (String) data.get("signPassword");
                        mView.setUserConfig((boolean) data.get("isOrg"), (String) data.get("signatureImage"), !TextUtils.isEmpty(signPwd));
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        mView.onError();
                    }
                });
    }

    /**
     * 每个问题都要有回答
     */
    @Override
    public boolean checkJsonLegal(Map<Integer, String> answers, List<VisitQuestionEntity> questions) {
        // A null question list fails without showing a message; an empty list passes because the
        // loop never runs.
        if (questions == null) {
            return false;
        }
        for (VisitQuestionEntity question : questions) {
            // Answers are looked up by question number, and an empty string counts as unanswered.
            // Example: questions 1, 2, 3 with answers {1:"A", 2:"", 3:"B"} stop at 2, show its
            // prompt and return false.
            if (TextUtils.isEmpty(answers.get(question.getQuestionNo()))) {
                mView.showMsg("请回答第" + question.getQuestionNo() + "个问题");
                return false;
            }
        }
        return true;
    }
}
