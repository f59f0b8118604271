/*
 * Shows the first fund risk disclosure in the shared order that the planner has not yet signed,
 * and lets the planner sign it. The bottom button opens ContractWebviewPanelActivity with a
 * confirmation text and the RxBus tag risk_financial_sign. The resulting OrderInfo comes back on
 * that tag to signResult. signResult gathers the planner-signed risks, reports them through
 * Base.callBackListener and broadcasts FinishAcitivtyEvent to close the flow.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.RiskReveal;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.contract.RiskRevealSignContract;
import com.mitator.signstandardsdk.ui.presenter.RiskRevealSignPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 类描述 : 理财师签署风险揭示书界面
 */
public class RiskRevealSignFinancialActivity extends BaseContractPreviewActivity<RiskRevealSignContract.IView, RiskRevealSignContract.IPresenter> implements RiskRevealSignContract.IView {

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
    }

    @Override
    public RiskRevealSignContract.IPresenter initPresenter() {
        return new RiskRevealSignPersenter();
    }

    @Override
    protected String setToolbarTitle() {
        return "基金风险揭示书";
    }

    @Override
    public void initView() {
        super.initView();
        if (Base.getOrderInfo() != null && Base.getOrderInfo().getRisks() != null && Base.getOrderInfo().getRisks().size() > 0) {
            for (int i = 0; i < Base.getOrderInfo().getRisks().size(); i++) {
                // Selection uses planner state: the first entry not equal to 1 is shown, and the
                // scan stops there whether or not that entry has material.
                if (Base.getOrderInfo().getRisks().get(i).getPlannerState() != 1) {
                    if (!TextUtils.isEmpty(Base.getOrderInfo().getRisks().get(i).getMaterialValue())) {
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
        return "签署";

    }

    @Override
    public void onClickBottomBtnEvent() {
        Bundle bundle = new Bundle();
        // The tag sent here must match the @Tag on signResult, or the signing result never reaches
        // this screen.
        bundle.putString("rxbug_tag", "risk_financial_sign");
        bundle.putString("title", "风险揭示书签署");
        bundle.putString("content", "您是否已仔细阅读该风险揭示书内容，已知晓该项目风险情况，并确认提交此次签署。");
        bundle.putBoolean("financial", true);
        ActivityUtil.next(this, ContractWebviewPanelActivity.class, bundle, false);
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        finish();
    }

    @Override
    public void backClick() {
        showBackDialog("风险揭示书");
    }

    @Override
    public void onBackPressed() {
        showBackDialog("风险揭示书");
    }


    @Override
    public void signRiskRevealSuccess(OrderInfo orderInfo) {
        List<ResultInfo> list = new ArrayList<>();
        // -1 marks a null order. An order whose own state is -1 is treated the same way: a toast
        // is shown and the screen stays open for another try.
        int state = -1;
        if (orderInfo != null) {
            state = orderInfo.getState();
        }
        if (state == -1) {
            ToastUtil.showShort(this, "数据出错,请重试");
            return;
        }
        // Reports only risks with planner state 1. For each one, the result is parsed from the
        // material JSON and then given the risk's file URL and version.
        for (int i = 0; i < orderInfo.getRisks().size(); i++) {
            if (orderInfo.getRisks().get(i).getPlannerState() == 1) {
                ResultInfo resultInfo = ResultInfo.strJsonToBan(orderInfo.getRisks().get(i).getMaterialValue());
                resultInfo.setUrl(orderInfo.getRisks().get(i).getFileUrl());
                resultInfo.setVersion(orderInfo.getRisks().get(i).getVersion());
                list.add(resultInfo);
            }
        }
        Base.callBackListener.signSuccess(10024, state, list);
        // Sent after the success callback, so every subscribed screen, this one included, closes
        // only once the host has been told.
        RxBus.get().post(new FinishAcitivtyEvent());
    }

    @Subscribe(tags = {
            @Tag("risk_financial_sign")
    })
    public void signResult(OrderInfo orderInfo) {
        signRiskRevealSuccess(orderInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Notifies the host on each back key event, before the default key handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Base.callBackListener.onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }
}
