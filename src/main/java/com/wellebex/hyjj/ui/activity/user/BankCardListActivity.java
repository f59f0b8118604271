/*
 * Lists the channels returned by QUERYAVAILPAYCHANNELINFO in a RecyclerView, one MainBean per row
 * with bank icon, name, single and daily limits. initView builds the adapter over an empty list
 * and processLogic fills it through getBanks, so the adapter must exist before the request goes
 * out. Rows react to taps only in the picker mode set by the "isBack" extra, where the tapped bean
 * is returned with RESULT_OK.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;

import java.util.ArrayList;

/**
 * The banks a card can be bound for, with their limits (QUERYAVAILPAYCHANNELINFO). Opened with
 * "isBack" true it is a choice: a tapped bank goes back to the caller as "bean".
 */
public class BankCardListActivity extends HyjjBasicActivity {

    RecyclerView rv_bank;
    boolean isBack = false;
    BaseRecyclerAdapter<MainBean> adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bank_card_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra means false: the list is then only for viewing, and row taps do nothing.
        isBack = getIntent().getBooleanExtra("isBack", false);
        rv_bank = findViewById(R.id.rv_bank);
        rv_bank.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRecyclerAdapter<MainBean>(new ArrayList<MainBean>(), R.layout.item_rv_bank_card_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, int position) {
                holder.image(R.id.iv_bank, getBankIdByString(model.bankAbbr));
                holder.text(R.id.tv_name, model.bankCodeStr);
                holder.text(R.id.tv_limit, "单笔限额：" + model.singleLimitStr + "元  单日限额：" + model.dayLimitStr + "元");
                // The listener is set again on every bind, so a recycled row always returns the
                // model it currently shows, not the one it was first bound to.
                holder.itemView.setOnClickListener(v -> {
                    if (isBack) {
                        Intent intent = new Intent();
                        intent.putExtra("bean", model);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        rv_bank.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
        getBanks();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void getBanks() {
        ApiUtils.doPost(getContext(), ApiInit.QUERYAVAILPAYCHANNELINFO, new RequestToken(getToken()), true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    // A success with null data shows an empty list, so the adapter is never handed
                    // null.
                    adapter.refresh(response.data != null ? response.data : new ArrayList<MainBean>());
                } else {
                    // A refused request leaves the list as it was and shows the server's message.
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }
}
