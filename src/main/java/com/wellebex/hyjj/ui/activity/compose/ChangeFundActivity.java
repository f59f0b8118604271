/*
 * Fetches the funds that can replace one fund of a portfolio as soon as the screen is built, and
 * shows them as a list or as the no-data view. A tap returns the chosen fund to the caller. The
 * request needs rv_fund and ll_nodata, so it runs at the end of initView after they are found. The
 * chosen MainBean travels back through setResult, so it reaches the caller only if that screen was
 * started for a result.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.content.Intent;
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
import com.wellebex.hyjj.network.request.RequestBuy;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;

/**
 * The funds that may take the place of one fund of a portfolio (QUERYREPLACEFUNDLIST, extras
 * modelId, fundCode, fundType); a tap hands the chosen fund back as the result's "bean".
 */
public class ChangeFundActivity extends HyjjBasicActivity {
    RecyclerView rv_fund;
    View ll_nodata;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_change_fund);
    }

    @Override
    protected void initView(Bundle bundle) {
        ((TextView) findViewById(R.id.tv_title)).setText("更换基金");
        rv_fund = findViewById(R.id.rv_fund);
        ll_nodata = findViewById(R.id.ll_nodata);
        rv_fund.setLayoutManager(new LinearLayoutManager(this));
        getList();
    }

    private void getList() {
        // RequestBuy takes positional arguments: the empty strings fill slots this query does not
        // use. fundCode, fundType and modelId come straight from the extras, and getStringExtra
        // gives null for any extra the caller left out.
        RequestBuy request = new RequestBuy(getToken(), "", getIntent().getStringExtra("fundCode"),
                getIntent().getStringExtra("fundType"), getIntent().getStringExtra("modelId"), "");
        ApiUtils.doPost(getContext(), ApiInit.QUERYREPLACEFUNDLIST, request, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                // When the server refuses, only its message is shown; the list and the no-data
                // view keep their current state.
                if (!response.isSucess()) {
                    showToast(response.message);
                    return;
                }
                // A null or empty list shows the no-data view, but the adapter is still set with
                // whatever data the response holds.
                boolean empty = response.data == null || response.data.isEmpty();
                ll_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
                rv_fund.setAdapter(new BaseRecyclerAdapter<MainBean>(response.data, R.layout.item_rv_select_fund_list) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, int position) {
                        holder.text(R.id.tv_name, model.fundName);
                        holder.text(R.id.tv_code, model.fundCode);
                        // getRiskStr, from the base activity, turns fundRiskLevel into the risk
                        // text for the row.
                        holder.text(R.id.tv_risk, getRiskStr(model.fundRiskLevel));
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The whole MainBean goes back as the "bean" extra, so putExtra
                                // must accept it as Serializable or Parcelable.
                                setResult(RESULT_OK, new Intent().putExtra("bean", model));
                                finish();
                            }
                        });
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
        // The back arrow closes without calling setResult, so the caller gets RESULT_CANCELED and
        // no bean.
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
