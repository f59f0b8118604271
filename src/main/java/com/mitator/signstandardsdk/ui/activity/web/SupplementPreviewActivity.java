/*
 * Previews the first unsigned supplementary agreement of the current order and starts its signing.
 * The bottom button opens the signing panel, tagged "supplement_sign", and the result comes back
 * on RxBus under that tag. If the returned order still has unsigned supplements, this screen
 * stores the order state, opens BlankActivity and closes. Otherwise it reports success to the host
 * and closes. rxBusRegist returns true so the @Subscribe methods here receive events.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.OrderInfo;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.http.bean.Supplement;
import com.mitator.signstandardsdk.ui.activity.BlankActivity;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.contract.ContractPreviewContract;
import com.mitator.signstandardsdk.ui.presenter.ContractPreviewPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;

import java.util.List;

/**
 * 补充协议签署：逐份预览未签署的补充协议，签署结果在 "supplement_sign" 上返回；
 * 还有未签署的补充协议时重新进入签署流程，全部签完回调 signSuccess(11001, ...)
 */
public class SupplementPreviewActivity extends BaseContractPreviewActivity<ContractPreviewContract.IView, ContractPreviewContract.IPresenter> implements ContractPreviewContract.IView {

    @Override
    protected String setToolbarTitle() {
        return "补充协议签署";
    }

    @Override
    public ContractPreviewContract.IPresenter initPresenter() {
        return new ContractPreviewPersenter();
    }

    @Override
    public void initView() {
        super.initView();
        Supplement supplement = nextUnsigned(Base.getOrderInfo());
        // If no supplement is found or its materialValue is empty, the host gets error code 2.
        // FinishAcitivtyEvent is then posted, and this screen finishes itself through
        // finishActivity.
        if (supplement == null || TextUtils.isEmpty(supplement.getMaterialValue())) {
            Base.callBackListener.onError(2, "订单数据异常");
            RxBus.get().post(new FinishAcitivtyEvent());
        } else {
            // The supplement's materialValue is parsed as JSON into an OssRemoteFile and handed to
            // initWebview.
            initWebview(JSON.parseObject(supplement.getMaterialValue(), OssRemoteFile.class));
        }
        setMybackListener("补充协议");
    }

    /**
     * Returns the first supplement, in list order, whose fileState is 1. It returns null when the
     * order, its list or any such entry is missing. Example: states [2, 1, 1] return the second
     * entry; [2, 2] returns null.
     */
    private static Supplement nextUnsigned(OrderInfo orderInfo) {
        if (orderInfo == null || orderInfo.getSupplements() == null) {
            return null;
        }
        for (Supplement supplement : orderInfo.getSupplements()) {
            if (supplement.getFileState() == 1) {
                return supplement;
            }
        }
        return null;
    }

    @Override
    public String setBtnTxt() {
        return "签署";
    }

    @Override
    public void onClickBottomBtnEvent() {
        Bundle bundle = new Bundle();
        // This tag must match the @Tag on signResult, or the result never reaches this screen. The
        // key name "rxbug_tag" is read as written, so keep its spelling.
        bundle.putString("rxbug_tag", "supplement_sign");
        bundle.putString("title", "补充协议签署");
        bundle.putString("content", getString(R.string.contract_webview_panel_dialog_content, "补充协议"));
        // Organisation users, when Base.isIsOrg() is true, sign on ContractAgencySealActivity.
        // Everyone else signs on ContractWebviewPanelActivity.
        ActivityUtil.next(this, Base.isIsOrg() ? ContractAgencySealActivity.class : ContractWebviewPanelActivity.class, bundle, false);
    }

    @Subscribe(tags = {@Tag("supplement_sign")})
    public void signResult(OrderInfo result) {
        // The returned order still has a supplement in state 1. Its state is stored in Base before
        // BlankActivity opens, then every FinishAcitivtyEvent subscriber, this screen included, is
        // closed.
        if (nextUnsigned(result) != null) {
            Base.userOrderStatus = result.getState();
            startActivity(new Intent(this, BlankActivity.class));
            RxBus.get().post(new FinishAcitivtyEvent());
            return;
        }
        // Every supplement is signed, so the host receives the order state and the signed-file
        // list built by OrderInfo.getSignedList.
        saveEContractSuccess(result.getState(), OrderInfo.getSignedList(result));
    }

    @Override
    public void saveEContractSuccess(int signResult, List<ResultInfo> resultInfos) {
        // The host always receives the fixed code 11001 first, then the sign result and file list,
        // after which this screen closes through the event.
        Base.callBackListener.signSuccess(11001, signResult, resultInfos);
        RxBus.get().post(new FinishAcitivtyEvent());
    }

    @Override
    public void onBackPressed() {
        // The back key is routed to showBackDialog instead of finishing directly.
        showBackDialog("补充协议");
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        finish();
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }
}
