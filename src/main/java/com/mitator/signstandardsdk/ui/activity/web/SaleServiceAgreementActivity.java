/*
 * Shows the sale service agreement from the launching Intent as HTML text. When the user agrees,
 * it records the confirmation for the current order and forwards the same Bundle to the screen
 * class stored under "class". getIntentExtras must run before initView, because initView reads
 * both the agreement and the target class from mBundle. Leaving by back or the toolbar reports
 * onBack to the host callback, then closes.
 */
package com.mitator.signstandardsdk.ui.activity.web;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.base.window.BaseActivity;
import com.mitator.signstandardsdk.http.bean.SaleServiceAgreement;
import com.mitator.signstandardsdk.utils.ActivityUtil;
import com.mitator.signstandardsdk.utils.OnMultiClickListener;
import com.mitator.signstandardsdk.utils.SpUtil;
import com.mitator.signstandardsdk.utils.Utils;

/**
 * 销售服务协议（必阅须知）：确认后记住该订单已确认，再进入 bundle 中 "class" 指定的签署界面
 */
public class SaleServiceAgreementActivity extends BaseActivity {

    /**
     * Holds the extras of the launching Intent. The same Bundle is reused as the extras for the
     * next screen.
     */
    private Bundle mBundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sale_service_agreement;
    }

    @Override
    protected String setToolbarTitle() {
        return "必阅须知";
    }

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        mBundle = getIntent().getExtras();
    }

    @Override
    public void initView() {
        super.initView();
        // A missing "saleServiceAgreement" entry gives null, and the next line would then throw.
        SaleServiceAgreement agreement = mBundle.getParcelable("saleServiceAgreement");
        ((TextView) findViewById(R.id.tvAgreement)).setText(Html.fromHtml(agreement.getSaleServiceProtocol()));
        TextView btnAgree = findViewById(R.id.btnAgree);
        Utils.setBtnDrawable(btnAgree, this);
        btnAgree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The key is built from Base.orderNo, so the flag is stored separately for each
                // order. Example: order A1 is stored under isConfirmSaleServiceAgreementA1.
                SpUtil.put("isConfirmSaleServiceAgreement" + Base.orderNo, true);
                // The confirmation also travels in the forwarded Bundle, next to the stored flag.
                mBundle.putBoolean("isConfirmSaleServiceAgreement", true);
                // The target class comes from the Bundle as a Serializable and is cast to Class; a
                // missing entry passes null on.
                ActivityUtil.next(SaleServiceAgreementActivity.this, (Class<?>) mBundle.getSerializable("class"), mBundle, true);
            }
        });
    }

    @Override
    public void backClick() {
        Base.callBackListener.onBack();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same path as the toolbar back, so the host always
        // receives onBack.
        backClick();
    }
}
