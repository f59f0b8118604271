/*
 * Shows the funds of a portfolio rebalance, decoded from the jsonstr extra, and sends them as one
 * COMPOSEADJUST request once the trade password has been entered in PassWordPayDialog. The list
 * field links the steps: initView fills it once, and both the adapter and submit read that same
 * list. If the extra is missing or empty, the list stays empty, and a request carrying no
 * adjustments can still be sent. A successful reply passes the order number, with adjust set, to
 * ComposePayWaitActivity and closes this screen. A refused reply keeps the screen open and shows
 * the server's message.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.bean.RedeemBean;
import com.wellebex.hyjj.network.request.RequestCompose;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.PassWordPayDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms a portfolio rebalance (extras modelId and jsonstr, the funds to buy, sell or switch):
 * lists them, and on 确认调仓 asks for the trade password and sends COMPOSEADJUST; the order goes on
 * to ComposePayWaitActivity.
 */
public class ComposeTransferDetailActivity extends HyjjBasicActivity {
    /**
     * Starts empty so that the adapter and submit still work when no jsonstr extra arrives;
     * initView replaces it with the decoded list.
     */
    private List<MainBean> list = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_compose_transfer_detail);
    }

    @Override
    protected void initView(Bundle bundle) {
        ((TextView) findViewById(R.id.tv_title)).setText("调仓确认");
        String json = getIntent().getStringExtra("jsonstr");
        if (StringUtil.isNotEmpty(json)) {
            // The anonymous TypeToken subclass keeps the generic List<MainBean> type at runtime,
            // so Gson builds MainBean items rather than generic maps.
            list = new Gson().fromJson(json, new TypeToken<List<MainBean>>() {
            }.getType());
        }
        RecyclerView rv_fund = findViewById(R.id.rv_fund);
        rv_fund.setLayoutManager(new LinearLayoutManager(this));
        rv_fund.setAdapter(new BaseRecyclerAdapter<MainBean>(list, R.layout.item_rv_transfer_detail) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                holder.text(R.id.tv_name, model.fundName);
                String desc;
                // The type code picks the label. "1" is a buy shown in 元, "2" is a sell shown in
                // 份. Any other value, null included, is shown as a switch into transferIssueName.
                if ("1".equals(model.type)) {
                    desc = "买入：" + NumberUtils.decimal(model.amountItem, 2) + "元";
                } else if ("2".equals(model.type)) {
                    desc = "卖出：" + NumberUtils.decimal(model.amountItem, 2) + "份";
                } else {
                    desc = "转换：" + NumberUtils.decimal(model.amountItem, 2) + "份 → " + StringUtil.null2Length0(model.transferIssueName);
                }
                holder.text(R.id.tv_desc, desc);
            }
        });
        // The same call is repeated after a refused submit, so each new attempt follows a fresh
        // getSubToken(3).
        getSubToken(3);
    }

    private void submit(String password) {
        List<RedeemBean> adjust = new ArrayList<>();
        for (MainBean bean : list) {
            // A missing or empty share class is sent as "0". Every other field is copied from the
            // list item as it stands.
            String shareClass = StringUtil.isNotEmpty(bean.shareClass) ? bean.shareClass : "0";
            adjust.add(new RedeemBean(bean.amountItem, bean.custBankId, bean.fundCode, shareClass,
                    bean.transferShareClass, bean.transferIssueCode, "1", bean.type));
        }
        // The model id comes from the launching intent rather than the list, and the password is
        // exactly what the dialog returned.
        RequestCompose request = new RequestCompose(getIntent().getStringExtra("modelId"), getToken(), password, adjust, "1", submitToken, "1");
        ApiUtils.doPost(getContext(), ApiInit.COMPOSEADJUST, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    Bundle bundle = new Bundle();
                    // A reply without data still opens the result screen, with an empty order
                    // number.
                    bundle.putString("orderNo", response.data == null ? "" : response.data.roboAdvisorSeriousNo);
                    // No amount is passed, so ComposePayWaitActivity treats this as not a buy, and
                    // the adjust flag makes it show the rebalance title and status.
                    bundle.putBoolean("adjust", true);
                    UIManager.turnToAct(getContext(), ComposePayWaitActivity.class, bundle);
                    finish();
                } else {
                    getSubToken(3);
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle bundle) {
        setStatusColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        } else if (v.getId() == R.id.tv_next) {
            // Each tap opens a new dialog, and submit runs only when the dialog reports a finished
            // code.
            new PassWordPayDialog(getContext(), new PassWordPayDialog.OnInputNumberCodeCallback() {
                @Override
                public void onFinish(String number) {
                    submit(number);
                }
            }).show();
        }
    }
}
