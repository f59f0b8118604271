/*
 * Lists theme fund plans three at a time, and the change-batch label cycles through the server's
 * pages. Each row shows the fund's figures. Tapping the row opens fund details. The invest button
 * requires login and checkAuth, then compares the stored customer risk level with the fund's. A
 * customer below the fund's level gets a warning dialog from riskMatch, otherwise the FIXEDAPPLY
 * web page opens. Other buttons open the encyclopedia, the login-gated "my fixed" screen, or close
 * the activity.
 */
package com.wellebex.hyjj.ui.activity.fixinvest;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.FixedInvestmentBean;
import com.wellebex.hyjj.network.request.RequestFixed;
import com.wellebex.hyjj.network.response.FixedInvestmentResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.widget.CustomTipRedDialog;

import java.util.List;

public class FixedInvestmentZoneActivity extends HyjjBasicActivity {
    @Bind(R.id.change_a_batch_label)
    TextView tv_change_a_batch;
    @Bind(R.id.list)
    RecyclerView list;
    @Bind(R.id.tv_fixed_encyclopedia)
    TextView tv_fixed_encyclopedia;
    @Bind(R.id.tv_my_fixed)
    TextView tv_my_fixed;
    @Bind(R.id.ll_empty)
    ScrollView ll_empty;

    /**
     * pageNum is 1-based. pageSize is the batch size sent to the server. pages stays 0 until the
     * first response fills it.
     */
    int pageNum = 1;
    int pageSize = 3;
    int pages = 0;
    String tipcontent = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fixed_investment_zone);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        list.setLayoutManager(new LinearLayoutManager(this));
        // The first page is requested here, and the adapter is only attached when the response
        // arrives.
        getFixedList();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();

    }


    @Override
    @OnClick({R.id.iv_left, R.id.change_a_batch_label, R.id.tv_fixed_encyclopedia, R.id.tv_my_fixed})
    public void onClick(View view) {
        // An extra guard on top of the binder's debouncing, dropping a second tap that comes too
        // quickly.
        if (UIManager.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.change_a_batch_label:
                doChange();
                break;
            case R.id.tv_fixed_encyclopedia:
                UIManager.turnToAct(getContext(), FixedEncyclopediaActivity.class);
                break;
            case R.id.tv_my_fixed:
                if (!isLogin()) {
                    goLogin();
                    return;
                }
                UIManager.turnToAct(getContext(), MyFixedInvestmentActivity.class);

                break;
        }


    }

    private void doChange() {
        // With pages 3, taps go 1→2→3→1. If pages is still 0 or below pageNum, neither branch
        // matches and the same page is requested again.
        if (pageNum < pages) {
            pageNum++;
        } else if (pageNum == pages) {
            pageNum = 1;
        }
        getFixedList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }


    /**
     * desc:获取分页基金列表
     */
    private void getFixedList() {
        RequestFixed requestFixed = new RequestFixed(getToken());
        // The request carries page values as strings, so page 2 of 3 is sent as "2" and "3".
        requestFixed.setPageNum(String.valueOf(pageNum));
        requestFixed.setPageSize(String.valueOf(pageSize));
        ApiUtils.doPost(getContext(), ApiInit.QUERYTOPICPLANFUNDBYPAGENEW, requestFixed, true, new ApiUtils.IResponse<FixedInvestmentResponse>() {
            @Override
            public void success(FixedInvestmentResponse response) {
                if (response.isSucess()) {
                    // The server's pages value is a string and is parsed here. Every response
                    // replaces the whole list through a new adapter.
                    pages = Integer.parseInt(response.data.pages);
                    setListAdapter(response.data.fundInfos);

                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {
            }

        });
    }

    /**
     * desc:风险匹配
     */
    private void riskMatch(String fundCode, String shareClass, String riskLevel) {
        RequestFixed requestFixed = new RequestFixed(getToken(), fundCode, shareClass, "0");
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSTTHEMEMATCH, requestFixed, true, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    // The dialog shows the server's warning text, the stored CUSTRISKLEVELSTR
                    // label and the fund's level from getRiskStr. Only the re-evaluate button has
                    // a listener, which opens the risk result page built with the token. Confirm
                    // passes null.
                    new CustomTipRedDialog(getContext(), "温馨提示", response.data.warningContent, true, sp.getString("CUSTRISKLEVELSTR"), getRiskStr(riskLevel), "重新测评", "确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("H5URL", String.format(H5UrlConfig.RISKEVALUTIONRESULT, getToken()));
                            UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);

                        }
                    }, null).show();
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {
            }

        });
    }

    /**
     * desc:适配器
     */
    private void setListAdapter(final List<FixedInvestmentBean> list) {
        // A null or empty page shows the ll_empty view in place of the list. An adapter is still
        // built for it.
        if (list != null && list.size() != 0) {
            ll_empty.setVisibility(View.GONE);
            this.list.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            this.list.setVisibility(View.GONE);
        }
        BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter<FixedInvestmentBean>(list, R.layout.item_rv_fixed_investment_zone) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final FixedInvestmentBean model, int position) {
                holder.text(R.id.fund_title, model.fundName);
                holder.text(R.id.fund_code, model.fundCode);
                // yearInc is shown as a percentage with two decimals.
                holder.text(R.id.rate, NumberUtils.decimalPrecentN(model.yearInc, 2));
                holder.text(R.id.risk_level, model.fundRiskLevelStr);
                holder.text(R.id.rate_label, model.yieldTypeStr);
                holder.text(R.id.fund_type, model.fundSubTypStr);
                holder.setOnClickListener(R.id.tv_investment, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!isLogin()) {
                            goLogin();
                            return;
                        }
                        checkAuth(new AuthSucess() {
                            @Override
                            public void onSucess() {
                                // The level defaults to "1" if none is stored. Customer "2"
                                // against fund "3" gives 2 < 3 and calls riskMatch. Equal or
                                // higher opens FIXEDAPPLY formatted with fundCode and shareClass.
                                String custRiskLevel = sp.getString("CUSTRISKLEVEL", "1");
                                if (Double.parseDouble(custRiskLevel) < Double.parseDouble(model.fundRiskLevel)) {
                                    riskMatch(model.fundCode, model.shareClass, model.fundRiskLevel);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("H5URL", String.format(H5UrlConfig.FIXEDAPPLY, model.fundCode, model.shareClass));
                                    UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                                }
                            }
                        });

                    }
                });
                // Tapping the whole row goes to fund detail. Tapping the invest button inside it
                // goes to the buy flow.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFundDetail(model.fundCode, model.shareClass, model.fundType);
                    }
                });

            }
        };
        this.list.setAdapter(mAdapter);
    }

}
