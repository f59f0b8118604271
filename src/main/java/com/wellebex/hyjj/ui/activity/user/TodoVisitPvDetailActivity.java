/*
 * Shows one record passed in through the intent, formatted into an HTML template, and lets the
 * user answer it with one of two statuses. initView reads the record and fills the text, and
 * onClick routes the three buttons. doPvVisit posts the chosen status with the record's serial
 * number and closes the page once the server reports success.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestTradeDetail;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomAuthTipDialog;
import com.wellebex.hyjj.widget.CustomTipRedDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TodoVisitPvDetailActivity extends HyjjBasicActivity{

    TextView tv_title;

    TextView tv_content;

    /**
     * Read from the intent extra "bean" in initView; every later step, including the request in
     * doPvVisit, reads it without a null check.
     */
    MainBean bean;
    /**
     * Starts false, so back needs two presses to close the page, and it stays true once set.
     */
    boolean canback = false;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_todo_visitdetail_pv);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bean = (MainBean) getIntent().getSerializableExtra("bean");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // Stays empty when the source time is blank or fails to parse, so the template still gets
        // a value for that slot.
        String transactionTime = "";
            try {
                if (StringUtil.isNotEmpty(bean.transactionTime)) {
                    // Re-parses the full "yyyy-MM-dd HH:mm:ss" stamp and keeps only the year,
                    // month and day in Chinese form, which drops the time of day.
                    transactionTime = format1.format(format.parse(bean.transactionTime));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        tv_title.setText("回访详情");
        // The arguments fill the template's placeholders in order, with fundName supplied for two
        // of them; only custName gets an empty-string fallback.
        tv_content.setText(Html.fromHtml(String.format(getResources().getString(R.string.pvvisitdetail),
                StringUtil.isNotEmpty(bean.custName) ? bean.custName : "",
                transactionTime,
                bean.fundName, bean.custRiskLevelStr,
                bean.fundRiskLevelStr, bean.fundName)));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back :
                // The first back press only shows a hint; the next one closes the page
                if (canback) {
                    finish();
                }else {
                    new CustomTipRedDialog(getContext(), "温馨提示", "请点击文字底部的操作按钮", "", "确认", null, null).show();
                    canback = true;
                }
                break;
            case R.id.tv_cancel :
                // Cancel sends status "2" only after the user confirms in this dialog, while
                // ensure below sends "1" at once.
                new CustomAuthTipDialog(getContext(), 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doPvVisit("2");
                    }
                }).show();

                break;
            case R.id.tv_ensure :
                doPvVisit("1");
                break;
        }
    }

    private void doPvVisit(String status) {
        // The serial number of the shown record ties the answer to it; the fourth argument is
        // fixed for every call.
        RequestTradeDetail requestTradeDetail = new RequestTradeDetail(getToken(),bean.appSheetSerialNo,status,"3");
        ApiUtils.doPost(getContext(), ApiInit.ADDMODIFYCUSTCOOLINGVISIT, requestTradeDetail, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                // Only a successful response closes the page; otherwise the server's message is
                // shown and the user can try again.
                if (response.isSucess())
                {
                    showToast("操作成功");
                    finish();
                }
                else
                    showToast(response.message);
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }
}
