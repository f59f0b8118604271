/*
 * Shows a two-column grid of market entries fetched from the INVESTWEATHER endpoint, with the date
 * range of the first entry above it. The base activity's hooks drive it: setContentLayout inflates
 * the layout, setListener gives the list its grid manager, and processLogic colours the status bar
 * and starts the request. On success the adapter is built once and then refreshed with each later
 * list. Tapping an entry passes that MainBean to the detail screen, and the history view opens the
 * history screen.
 */
package com.wellebex.hyjj.ui.activity.viewpoint;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;

/**
 * 投资温度计
 */
public class InvestTemActivity extends HyjjBasicActivity {


    TextView tv_time;
    RecyclerView rv;


    /**
     * Created on the first successful response and reused afterwards, so a repeat call to
     * getDataList refreshes the rows instead of replacing the adapter.
     */
    BaseRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invest_temperature);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        // The span count of 2 lays the entries out two per row.
        rv.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
        getDataList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_history:
                UIManager.turnToAct(getContext(), InvestTemHistoryActivity.class);
                break;
        }
    }


    /**
     * 获取数据列表
     */
    private void getDataList() {
        RequestToken token = new RequestToken();
        // Results arrive through the IResponse callback; failure does nothing, so the grid keeps
        // whatever it showed before.
        ApiUtils.doPost(getContext(), ApiInit.INVESTWEATHER, token, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList data) {
                if (data.isSucess()) {
                    // The date range shown comes from the first item only, so it is set only when
                    // the list has items.
                    if (!data.data.isEmpty()) {
                        tv_time.setText("日期区间：" + data.data.get(0).begDate + " - " + data.data.get(0).endDate);
                    }
                    if (adapter == null) {
                        adapter = new BaseRecyclerAdapter<MainBean>(data.data, R.layout.item_rv_invest_tem_list) {
                            @Override
                            protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                                // temp is parsed on each bind to pick the background: exactly 10
                                // gives ic_climate2, above 10 (e.g. "12.5") gives ic_climate1, and
                                // below (e.g. "8") gives ic_climate3. A non-numeric temp throws
                                // NumberFormatException.
                                if (Double.parseDouble(model.temp) == 10) {
                                    holder.image(R.id.iv_bg, R.drawable.ic_climate2);
                                } else if (Double.parseDouble(model.temp) > 10) {
                                    holder.image(R.id.iv_bg, R.drawable.ic_climate1);
                                } else {
                                    holder.image(R.id.iv_bg, R.drawable.ic_climate3);
                                }
                                holder.text(R.id.tv_type, model.marketType);
                            }
                        };
                        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {
                                Bundle bundle = new Bundle();
                                // The tapped row's idx indexes the response list, and the MainBean
                                // travels as a Serializable under "bean", the key the detail
                                // screen reads.
                                bundle.putSerializable("bean", data.data.get(idx));
                                UIManager.turnToAct(getContext(), InvestTemDetailActivity.class, bundle);
                            }
                        });
                        rv.setAdapter(adapter);
                    } else {
                        adapter.refresh(data.data);
                    }
                } else {
                    // A response flagged unsuccessful shows the server's message as a toast and
                    // leaves the grid unchanged.
                    showToast(data.message);
                }

            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }

}
