/*
 * Loads a portfolio's net-value history as soon as the screen is built and lists one row per day:
 * the date, the net value and a coloured return rate. An empty answer shows the no-data view
 * instead. The request goes out once from initView, built from the modelId extra and the user
 * token, with no paging or refresh.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestModel;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DateUtil;

/**
 * A portfolio's past net values (FINDRATEBYMODELID; extra modelId): per day its net value and
 * its return so far.
 */
public class ComposeHisValueActivity extends HyjjBasicActivity {
    RecyclerView rv_value;
    View ll_nodata;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_compose_his_value);
    }

    @Override
    protected void initView(Bundle bundle) {
        ((TextView) findViewById(R.id.tv_title)).setText("历史净值");
        rv_value = findViewById(R.id.rv_value);
        ll_nodata = findViewById(R.id.ll_nodata);
        rv_value.setLayoutManager(new LinearLayoutManager(this));
        getList();
    }

    private void getList() {
        // The third argument is left empty for this query; a missing modelId extra is sent as
        // null.
        RequestModel request = new RequestModel(getToken(), getIntent().getStringExtra("modelId"), "");
        ApiUtils.doPost(getContext(), ApiInit.FINDRATEBYMODELID, request, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                // When the server refuses, only its message is shown; the list is left as it was.
                if (!response.isSucess()) {
                    showToast(response.message);
                    return;
                }
                // A null or empty list shows the no-data view, and the adapter is set anyway.
                boolean empty = response.data == null || response.data.isEmpty();
                ll_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
                rv_value.setAdapter(new BaseRecyclerAdapter<MainBean>(response.data, R.layout.item_rv_his_value) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                        // The date is reformatted by DateUtil.formatDateY, while nav is shown
                        // exactly as the server sent it.
                        holder.text(R.id.tv_date, DateUtil.formatDateY(model.date));
                        holder.text(R.id.tv_value, model.nav);
                        // The rate goes through the base activity's setColorRateN with 2 as its
                        // last argument, not through holder.text. The TextView is therefore looked
                        // up and passed in directly.
                        setColorRateN((TextView) holder.itemView.findViewById(R.id.tv_rate), model.returnRate, 2);
                    }
                });
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle bundle) {
        setStatusColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view with a listener, so this is the only id that reaches
        // onClick.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
