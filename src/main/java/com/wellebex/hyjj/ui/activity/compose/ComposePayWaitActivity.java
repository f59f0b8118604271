package com.wellebex.hyjj.ui.activity.compose;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.ui.activity.trade.TradeRecordActivity;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;

/**
 * The order of a portfolio buy, sell or rebalance has been taken: its number, and for a buy the
 * portfolio and amount (paid online, or to be paid by bank transfer). 查看交易记录 opens the trade
 * records, 完成 closes the screen. Extras: orderNo, for a buy modelName, amount, payOnLine, and
 * for a rebalance adjust.
 */
public class ComposePayWaitActivity extends HyjjBasicActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_compose_pay_wait);
    }

    @Override
    protected void initView(Bundle bundle) {
        String orderNo = getIntent().getStringExtra("orderNo");
        String modelName = getIntent().getStringExtra("modelName");
        String amount = getIntent().getStringExtra("amount");
        boolean buy = StringUtil.isNotEmpty(amount);
        boolean adjust = getIntent().getBooleanExtra("adjust", false);
        boolean payOnLine = getIntent().getBooleanExtra("payOnLine", true);
        ((TextView) findViewById(R.id.tv_title)).setText(buy ? "购买结果" : adjust ? "调仓结果" : "卖出结果");
        ((TextView) findViewById(R.id.tv_status)).setText(buy
                ? (payOnLine ? "购买申请已提交，等待确认" : "订单已提交，请尽快完成转账")
                : adjust ? "调仓申请已提交，等待确认" : "卖出申请已提交，等待确认");
        ((TextView) findViewById(R.id.tv_order)).setText("订单号：" + StringUtil.null2Length0(orderNo));
        TextView tv_model = findViewById(R.id.tv_model);
        TextView tv_amount = findViewById(R.id.tv_amount);
        tv_model.setVisibility(buy ? View.VISIBLE : View.GONE);
        tv_amount.setVisibility(buy ? View.VISIBLE : View.GONE);
        if (buy) {
            tv_model.setText("组合名称：" + StringUtil.null2Length0(modelName));
            tv_amount.setText("购买金额：" + NumberUtils.decimal(amount, 2) + "元");
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle bundle) {
        setStatusColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record:
                UIManager.turnToAct(getContext(), TradeRecordActivity.class);
                finish();
                break;
            case R.id.iv_left:
            case R.id.tv_finish:
                finish();
                break;
        }
    }
}
