/*
 * Shows the first fund risk disclosure in the shared order that the investor has not yet signed.
 * When the bottom button is pressed, it sends that disclosure on to RiskRevealSignActivity. Order
 * data comes from Base.getOrderInfo(). An entry without material reports an error and broadcasts
 * FinishAcitivtyEvent, which also closes this screen.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.RiskReveal;
import com.mitator.signstandardsdk.ui.activity.RiskRevealSignActivity;
import com.mitator.signstandardsdk.ui.contract.RiskRevealReadContract;
import com.mitator.signstandardsdk.ui.presenter.RiskRevealReadPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;

/**
 * @Description 类描述 : 风险揭示书阅读界面
 */

public class RiskRevealReadActivity extends BaseContractPreviewActivity<RiskRevealReadContract.IView, RiskRevealReadContract.IPresenter> implements RiskRevealReadContract.IView {
    private RiskReveal riskReveal;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
    }

    @Override
    public RiskRevealReadContract.IPresenter initPresenter() {
        return new RiskRevealReadPersenter();
    }

    @Override
    protected String setToolbarTitle() {
        return "基金风险揭示书";
    }

    @Override
    public void initView() {
        super.initView();
        // Scans risks in order and stops at the first one whose investor state is not 1. If every
        // entry is 1 or the list is empty, no document is loaded and riskReveal stays null.
        if (Base.getOrderInfo() != null && Base.getOrderInfo().getRisks() != null && Base.getOrderInfo().getRisks().size() > 0) {
            for (int i = 0; i < Base.getOrderInfo().getRisks().size(); i++) {
                if (Base.getOrderInfo().getRisks().get(i).getInvestorState() != 1) {
                    if (!TextUtils.isEmpty(Base.getOrderInfo().getRisks().get(i).getMaterialValue())) {
                        riskReveal = Base.getOrderInfo().getRisks().get(i);
                        // The material value is JSON describing the stored file; it is parsed into
                        // the object that the inherited WebView loader takes.
                        OssRemoteFile fileEx = JSON.parseObject(Base.getOrderInfo().getRisks().get(i).getMaterialValue(), OssRemoteFile.class);
                        initWebview(fileEx);
                        break;
                    } else {
                        Base.callBackListener.onError(2, "订单数据异常");
                        RxBus.get().post(new FinishAcitivtyEvent());
                        break;
                    }
                }
            }
        }
        setMybackListener("风险揭示书文件");
    }

    @Override
    public String setBtnTxt() {
        return Base.getRiskSureTxt();

    }

    @Override
    public void onClickBottomBtnEvent() {
        Bundle bundle = new Bundle();
        // Passes the entry chosen in initView, or null if none was found.
        bundle.putParcelable("risk_reveal", riskReveal);

        ActivityUtil.next(this, RiskRevealSignActivity.class, bundle, false);
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing.
        showBackDialog("风险揭示书");
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }
}
