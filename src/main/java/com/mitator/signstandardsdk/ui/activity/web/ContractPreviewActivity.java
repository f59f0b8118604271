/*
 * Shows the current order's contract document in a web view and, from the bottom "签署" button,
 * opens the seal confirmation screen for organizations or the signing panel otherwise. The signed
 * result returns on the RxBus tag "contract_sign". signResult converts it into a ResultInfo list,
 * and saveEContractSuccess reports it through Base.callBackListener, then posts
 * FinishAcitivtyEvent so that this and other subscribed screens close. The @Subscribe methods
 * depend on rxBusRegist returning true.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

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
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.contract.ContractPreviewContract;
import com.mitator.signstandardsdk.ui.presenter.ContractPreviewPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ContractPreviewActivity extends BaseContractPreviewActivity<ContractPreviewContract.IView, ContractPreviewContract.IPresenter> implements ContractPreviewContract.IView {


    /**
     * 获得传递参数
     */
    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
    }

    @Override
    protected String setToolbarTitle() {
        return "合同签署";
    }


    @Override
    public void initView() {
        super.initView();

        // If the order, its contract or its material value is missing, error code 2 is reported
        // and every screen is asked to finish instead of loading.
        if (Base.getOrderInfo() == null || Base.getOrderInfo().getContract() == null || Base.getOrderInfo().getContract().getMaterialValue() == null) {
            Base.callBackListener.onError(2, "订单数据异常");
            RxBus.get().post(new FinishAcitivtyEvent());
        } else {
            loadPdfOnThread();
        }

        setMybackListener("合同");
    }

    private void loadPdfOnThread() {
        // Runs the load on the UI thread; since initView already runs there, runOnUiThread
        // executes the Runnable immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The contract's material value is JSON that is parsed into the remote file to
                // display.
                initWebview(JSON.parseObject(Base.getOrderInfo().getContract().getMaterialValue(), OssRemoteFile.class));
            }
        });
    }

    /**
     * 点击返回按钮
     */
    @Override
    public void backClick() {
        showBackDialog("合同");
    }

    @Override
    public void onBackPressed() {
        showBackDialog("合同");
    }

    @Override
    public void setButtonIsVisible(boolean isShow) {
        super.setButtonIsVisible(isShow);
    }

    @Override
    public ContractPreviewContract.IPresenter initPresenter() {
        return new ContractPreviewPersenter();
    }


    @Subscribe
    public void finishActivity(FinishAcitivtyEvent finishAcitivtyEvent) {
        finish();
    }

    @Subscribe(tags = {@Tag("contract_sign")})
    public void signResult(OrderInfo result) {
        // -1 marks failure: a null result, or a result without a contract, leads to the error
        // toast in saveEContractSuccess.
        int state = -1;
        if (result != null) {
            state = result.getState();
        }
        if (result == null || result.getContract() == null) {
            saveEContractSuccess(-1, null);
            return;
        }
        // The contract is read only once result and its contract are known to be present.
        ResultInfo resultInfo = ResultInfo.strJsonToBan(result.getContract().getMaterialValue());
        resultInfo.setUrl(result.getContract().getFileUrl());
        resultInfo.setVersion(result.getContract().getVersion());
        // The order's state is passed through as signResult, so any state other than -1 counts as
        // success.
        saveEContractSuccess(state, ResultInfo.createResultInfoList(resultInfo));
    }

    /**
     * 获取签名图片的Base64码
     */
    private String getBitmapStrBase64() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.indicator_img, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        return Base64.encodeToString(outputStream.toByteArray(),
                Base64.DEFAULT);
    }

    @Override
    public String setBtnTxt() {
        return "签署";
    }

    @Override
    public void onClickBottomBtnEvent() {
        toPanelActivity();
    }


    /**
     * 保存签名合同成功，通知主页结束界面
     *
     * @param signResult
     */
    @Override
    public void saveEContractSuccess(int signResult, List<ResultInfo> resultInfos) {
        if (signResult != -1) {
            // Reports success with code 10003, then posts FinishAcitivtyEvent so the preview and
            // any open signing screens close.
            Base.callBackListener.signSuccess(10003, signResult, resultInfos);
            RxBus.get().post(new FinishAcitivtyEvent());
        } else {
            ToastUtil.showShort(this, "数据出错,请重试");
        }
    }

    private void toPanelActivity() {
        Bundle bundle = new Bundle();
        // The "contract_sign" tag makes ContractAgencySealActivity call signOrderFile with type 1
        // and post its OrderInfo back to signResult.
        bundle.putString("rxbug_tag", "contract_sign");
        bundle.putString("content", this.getString(R.string.contract_webview_panel_dialog_content, "合同"));
        bundle.putString("title", "合同签署");
        ActivityUtil.next(this,
                Base.isIsOrg() ? ContractAgencySealActivity.class : ContractWebviewPanelActivity.class,
                bundle,
                false);
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The host is notified through onBack before the key gets its default handling.
            Base.callBackListener.onBack();
        }
        return super.onKeyDown(code, event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.d("ttd", "====LeakActivity has been recycled!");
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }
}
