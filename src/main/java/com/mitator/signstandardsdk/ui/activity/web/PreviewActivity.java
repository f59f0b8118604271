/*
 * Shows a single document in the inherited web preview, loaded from a URL passed in the launch
 * extras. An optional bottom button acts on the integer type extra. Type 0 reports the end of
 * preview to the shared Base.callBackListener and closes the screen. Type 1 forwards the
 * RiskReveal extra to RiskRevealSignActivity. A missing URL reports an error and broadcasts
 * FinishAcitivtyEvent, which this screen also receives through its RxBus subscription.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.event.FinishAcitivtyEvent;
import com.mitator.signstandardsdk.http.bean.OssRemoteFile;
import com.mitator.signstandardsdk.http.bean.RiskReveal;
import com.mitator.signstandardsdk.ui.activity.RiskRevealSignActivity;
import com.mitator.signstandardsdk.ui.contract.PreviewContract;
import com.mitator.signstandardsdk.ui.presenter.PreviewPersenter;
import com.mitator.signstandardsdk.utils.ActivityUtil;

/**
 * @Description 类描述 : 预览界面
 */

public class PreviewActivity extends BaseContractPreviewActivity<PreviewContract.IView, PreviewContract.IPresenter> implements PreviewContract.IView {
    private String mUrl;
    private String mBtnTxt;
    private String mTitleStr;
    private int type;
    private RiskReveal data;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        Bundle bundle = getIntent().getExtras();
        // The three strings are read with getSerializable and cast, so the caller must put them as
        // String values. A missing key yields null, which the TextUtils.isEmpty checks below treat
        // as empty.
        mUrl = (String) bundle.getSerializable("url");
        mBtnTxt = (String) bundle.getSerializable("btnTxt");
        mTitleStr = (String) bundle.getSerializable("title");
        // Type defaults to 0 when absent, which hides the tips layout and makes the bottom button
        // end the preview.
        type = getIntent().getIntExtra("type", 0);
        data = getIntent().getParcelableExtra("data");
    }

    @Override
    protected String setToolbarTitle() {
        return TextUtils.isEmpty(mTitleStr) ? "预览" : mTitleStr;
    }

    @Override
    public void initView() {
        super.initView();
        // The bottom button appears only when a button text was passed.
        setButtonIsVisible(!TextUtils.isEmpty(mBtnTxt));
        layoutTips.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mUrl)) {
            OssRemoteFile file = new OssRemoteFile();
            file.setUrl(mUrl);
            initWebview(file);
        } else {
            // With no URL nothing is loaded; the broadcast finishes this screen and every other
            // registered subscriber to the event.
            Base.callBackListener.onError(2, "订单数据异常");
            RxBus.get().post(new FinishAcitivtyEvent());
        }
    }

    @Override
    public void backClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void setButtonIsVisible(boolean isVisible) {
        super.setButtonIsVisible(isVisible);
    }

    @Override
    public void setFootTips() {

    }

    @Override
    public PreviewContract.IPresenter initPresenter() {
        return new PreviewPersenter();
    }

    @Subscribe
    public void finishActivity(FinishAcitivtyEvent event) {
        finish();
    }


    @Override
    public String setBtnTxt() {
        return mBtnTxt;
    }

    @Override
    public void onClickBottomBtnEvent() {
        // Any type other than 0 or 1 makes the button do nothing.
        if (type == 0) {
            Base.callBackListener.previewEnd();
            finish();
        } else if (type == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("risk_reveal", data);
            bundle.putInt("type", 1);
            ActivityUtil.next(this, RiskRevealSignActivity.class, bundle);
        }
    }

    @Override
    protected boolean rxBusRegist() {
        return true;
    }
}
