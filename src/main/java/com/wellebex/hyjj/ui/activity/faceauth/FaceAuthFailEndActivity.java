/*
 * Final failure screen: it shows the reason carried in the intent, split over up to three lines,
 * and offers only a way back. Unlike FaceAuthFailActivity, it has no retry, no password option, no
 * failure counter and no onNewIntent handling. The transaction extras are stored in fields when
 * the view is set up, and the reason drives what is displayed.
 */
package com.wellebex.hyjj.ui.activity.faceauth;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.utils.StringUtil;

public class FaceAuthFailEndActivity extends HyjjBasicActivity {
    String reqSeq = "";
    String tradeCode = "";
    String signType = "";
    String agreeId = "";
    String prodId = "";
    String reason = "";
    TextView tv_reason1;
    TextView tv_reason2;
    TextView tv_reason3;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_faceauth_fail_end);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // agreeId and prodId keep their empty default when the extra is missing or empty; the
        // other fields take the raw extra, which may be null.
        reqSeq = getIntent().getStringExtra("reqSeq");
        tradeCode = getIntent().getStringExtra("tradeCode");
        signType = getIntent().getStringExtra("signType");
        reason = getIntent().getStringExtra("reason");
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("agreeId")))
            agreeId = getIntent().getStringExtra("agreeId");
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("prodId")))
            prodId = getIntent().getStringExtra("prodId");
        // The reason must be read before this call, and the bound text views must already be set.
        setShowReason(reason);
    }
    /**
     * Same splitting rule as the retry screen. "x;y;z;w" shows "x", "y" and "zw"; "x;y" shows two
     * lines; text without a semicolon fills only the first line; and an empty or null reason hides
     * all three.
     */
    private void setShowReason(String reason) {
        if (StringUtil.isEmpty(reason)) {
            tv_reason1.setVisibility(View.GONE);
            tv_reason2.setVisibility(View.GONE);
            tv_reason3.setVisibility(View.GONE);
            return;
        }
        if (reason.contains(";")) {
            //包含;
            int firstSemicolon = reason.indexOf(";");
            String firstLine = reason.substring(0, firstSemicolon);
            String rest = reason.substring(firstSemicolon + 1);
            if (rest.contains(";")) {
                //包含两个;
                int secondSemicolon = rest.indexOf(";");
                String secondLine = rest.substring(0,secondSemicolon);
                // Text after the second semicolon has its remaining semicolons removed, which caps
                // the display at three lines.
                String thirdLine = rest.substring(secondSemicolon+1).replaceAll(";","");
                tv_reason1.setText(firstLine);
                tv_reason2.setText(secondLine);
                tv_reason3.setText(thirdLine);
                tv_reason1.setVisibility(View.VISIBLE);
                tv_reason2.setVisibility(View.VISIBLE);
                tv_reason3.setVisibility(View.VISIBLE);
                return;
            } else {
                tv_reason1.setText(firstLine);
                tv_reason2.setText(rest);
                tv_reason1.setVisibility(View.VISIBLE);
                tv_reason2.setVisibility(View.VISIBLE);
                tv_reason3.setVisibility(View.GONE);
                return;
            }
        } else {
            tv_reason1.setText(reason);
            tv_reason1.setVisibility(View.VISIBLE);
            tv_reason2.setVisibility(View.GONE);
            tv_reason3.setVisibility(View.GONE);
        }
    }
    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back controls close the activity held in tempAct through the application, then
            // this screen; only iv_back hides the keyboard first.
            case R.id.iv_back:
                hideKeyboard();
                SoftApplication.softApplication.finishAct(SoftApplication.tempAct);
                finish();
                break;
            case R.id.tv_back:
                SoftApplication.softApplication.finishAct(SoftApplication.tempAct);
                finish();
                break;
        }
    }


}
