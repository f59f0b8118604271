/*
 * Shows the investor-qualification steps that are still pending, based on a MainBean, and sends
 * the user to the first one. onCreate copies three status flags from the bean, falling back to "0"
 * when a value is empty. It shows one row for each flag that is "0" and wires the confirm button
 * to open one step, checked in a fixed order: identity page, qualified-investor step, risk
 * assessment page. saleType, set only by the second constructor, can force the second row on and
 * decides which page that step opens. show() ignores calls while the dialog is already visible.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.activity.user.InvestAuthActivity;
import com.wellebex.hyjj.utils.StringUtil;

/**
 * 风险评测
 */
public class PvAuthCheckDialog extends Dialog {
    private Activity mContext;

    private TextView tv_risk_text;
    private TextView tv_risk_type;
    private TextView tv_ok;
    private ImageView iv_close;

    private LinearLayout ll_bg1;
    private LinearLayout ll_bg2;
    private LinearLayout ll_bg3;

    MainBean bean;

    /**
     * Defaults to "2" when the two-argument constructor is used; only the value "4" is tested
     * below.
     */
    String saleType = "2";

    /**
     * Each of these flags reads "0" for a pending step; onCreate overwrites all four from the
     * bean.
     */
    String certificateNoFlag = "0";
    String custRiskLevelFlag = "0";
    String qfiiflag = "0";
    String investorManagement = "0";

    public PvAuthCheckDialog(Activity mContext, MainBean bean) {
        super(mContext, R.style.mydialog);
        this.mContext = mContext;
        this.bean = bean;
    }

    public PvAuthCheckDialog(Activity mContext, MainBean bean, String saleType) {
        super(mContext, R.style.mydialog);
        this.mContext = mContext;
        this.bean = bean;
        this.saleType = saleType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pvauth_check);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        Display d = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog is 90% as wide as the display, e.g. a 1080 px wide screen gives 972 px.
        lp.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(lp);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        ll_bg1 = (LinearLayout) findViewById(R.id.ll_bg1);
        ll_bg2 = (LinearLayout) findViewById(R.id.ll_bg2);
        ll_bg3 = (LinearLayout) findViewById(R.id.ll_bg3);


        tv_risk_type = (TextView) findViewById(R.id.tv_risk_type);
        tv_risk_text = (TextView) findViewById(R.id.tv_risk_text);

        // A missing or empty bean value counts as "0", so that step is treated as not done and its
        // row is shown.
        certificateNoFlag = StringUtil.isNotEmpty(bean.certificateNoFlag) ? bean.certificateNoFlag : "0";
        custRiskLevelFlag = StringUtil.isNotEmpty(bean.custRiskLevelFlag) ? bean.custRiskLevelFlag : "0";
        qfiiflag = StringUtil.isNotEmpty(bean.qfiiflag) ? bean.qfiiflag : "0";
        investorManagement = StringUtil.isNotEmpty(bean.investorManagement) ? bean.investorManagement : "0";

        // With saleType "4" and investorManagement "0", the qualified-investor step is forced to
        // pending whatever the bean said, so row 2 shows and the confirm button takes the saleType
        // "4" branch.
        if (saleType.equals("4") && investorManagement.equals("0")) {
            qfiiflag = "0";
        }

        if (certificateNoFlag.equals("0")) {
            ll_bg1.setVisibility(View.VISIBLE);
        } else {
            ll_bg1.setVisibility(View.GONE);
        }

        if (qfiiflag.equals("0")) {
            ll_bg2.setVisibility(View.VISIBLE);
        } else {
            ll_bg2.setVisibility(View.GONE);
        }

        if (custRiskLevelFlag.equals("0")) {
            ll_bg3.setVisibility(View.VISIBLE);
            // If a riskLevelDate is stored, a "0" risk flag is shown as expired; with no date it
            // is shown as not completed.
            if (StringUtil.isNotEmpty(bean.riskLevelDate)) {
                tv_risk_type.setText("已过期");
                tv_risk_text.setText("风险测评已过有效期，请重新测评");

            } else {
                tv_risk_type.setText("未完成");
                tv_risk_text.setText("未完成，请完成");
            }
        } else {
            ll_bg3.setVisibility(View.GONE);
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each click opens only the first pending step, checked in the order certificate,
        // qualified investor, risk level; e.g. flags 1/0/0 open only the qualified-investor step.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (certificateNoFlag.equals("0")) {
                        Bundle bundle = new Bundle();
                        // The value stored under "TOKEN" is formatted into the URL template, and
                        // the web page starts for a result with request code 100, as do the other
                        // two web steps.
                        bundle.putString("H5URL", String.format(H5UrlConfig.IDENTITYAUTHENTICATION, SoftApplication.softApplication.sp.getString("TOKEN")));
                        UIManager.turnToActForResult(mContext, PubWebViewActivity.class, bundle, 100);
                    } else if (qfiiflag.equals("0")) {
                        if (saleType.equals("4")){
                            Bundle bundle = new Bundle();
                            bundle.putString("H5URL", String.format(H5UrlConfig.INVESTCONFIRM, SoftApplication.softApplication.sp.getString("TOKEN")));
                            UIManager.turnToActForResult(mContext, PubWebViewActivity.class, bundle, 100);
                        }else {
                            // Outside saleType "4", InvestAuthActivity is started without a result
                            // and receives custRiskLevelFlag in its bundle.
                            Bundle bundle = new Bundle();
                            bundle.putString("custRiskLevelFlag", custRiskLevelFlag);
                            UIManager.turnToAct(mContext, InvestAuthActivity.class, bundle);
                        }
                    } else if (custRiskLevelFlag.equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("H5URL", String.format(H5UrlConfig.RISKEVALUTION, SoftApplication.softApplication.sp.getString("TOKEN")));
                        UIManager.turnToActForResult(mContext, PubWebViewActivity.class, bundle, 100);
                    }
                } catch (Exception e) {

                }
                // Any exception while building or launching a step is caught above, and the dialog
                // closes in every case, including when no flag is "0" and nothing was opened.
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        // A second show() while visible returns early instead of showing again.
        if (isShowing())
            return;
        super.show();
    }

}
