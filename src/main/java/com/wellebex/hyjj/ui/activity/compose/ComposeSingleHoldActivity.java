/*
 * Shows one holding, passed as a MainBean in the "bean" extra, on a read-only detail screen.
 * initView stores the bean, and processLogic, which depends on it being stored first, fills in the
 * name, code, weight, amounts, profits, yield, share counts and start date. Numbers are formatted
 * to two decimals through NumberUtils. The code and weight rows are hidden when empty, while an
 * empty yield or share count shows "--".
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;

public class ComposeSingleHoldActivity extends HyjjBasicActivity {

    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_code)
    TextView tv_code;
    @Bind(R.id.tv_precent)
    TextView tv_precent;
    @Bind(R.id.tv_amount)
    TextView tv_amount;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.tv_num_ava)
    TextView tv_num_ava;
    @Bind(R.id.tv_total_profit)
    TextView tv_total_profit;
    @Bind(R.id.tv_new_profit)
    TextView tv_new_profit;
    @Bind(R.id.tv_profit_rate)
    TextView tv_profit_rate;
    @Bind(R.id.tv_start_time)
    TextView tv_start_time;
    @Bind(R.id.ll_code)
    LinearLayout ll_code;
    @Bind(R.id.ll_zanbi)
    LinearLayout ll_zanbi;

    /**
     * Holding displayed on this screen; null until initView reads the extra.
     */
    MainBean bean =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_compose_single_hold);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bean = (MainBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
        tv_name.setText(bean.fundName);
        // Whole rows are set to GONE rather than left blank, so a missing code or weight takes no
        // space in the layout.
        if (StringUtil.isNotEmpty(bean.fundCode)) {
            ll_code.setVisibility(View.VISIBLE);
            tv_code.setText(bean.fundCode);
        } else {
            ll_code.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(bean.weight)) {
            ll_zanbi.setVisibility(View.VISIBLE);
            tv_precent.setText(NumberUtils.decimalPrecent(bean.weight, 2));
        } else {
            ll_zanbi.setVisibility(View.GONE);
        }
        // Unlike the fields below, the amount and both profits have no empty check and always get
        // the "元" unit appended.
        tv_amount.setText(NumberUtils.decimal(bean.totalAmount, 2) + "元");
        tv_total_profit.setText(NumberUtils.decimal(bean.holdProfit, 2) + "元");
        tv_new_profit.setText(NumberUtils.decimal(bean.newestProfit, 2) + "元");
        // Any "%" in holdingYield is stripped before formatting, so both "5.2%" and "5.2" reach
        // decimalnoPrecent as "5.2".
        if (StringUtil.isNotEmpty(bean.holdingYield))
            tv_profit_rate.setText(NumberUtils.decimalnoPrecent(bean.holdingYield.replace("%",""), 2));
        else
            tv_profit_rate.setText("--");

        // Share counts carry the "份" unit and fall back to "--" when empty.
        tv_num.setText(StringUtil.isNotEmpty(bean.totalBala)?NumberUtils.decimal(bean.totalBala, 2) + "份":"--");
        tv_num_ava.setText(StringUtil.isNotEmpty(bean.availBala)?NumberUtils.decimal(bean.availBala, 2) + "份":"--");
        // a full timestamp is shortened to its yyyyMMdd date
        if (bean.holdStartDate != null && bean.holdStartDate.contains("-") && bean.holdStartDate.length() > 14)
            tv_start_time.setText(bean.holdStartDate.replaceAll("-", "").substring(0, 8));
        else
            tv_start_time.setText(bean.holdStartDate);
    }

    @Override
    public void onClick(View v) {
        // Only iv_back has a case, so a click on any other bound view leaves the screen unchanged.
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
        }
    }
}
