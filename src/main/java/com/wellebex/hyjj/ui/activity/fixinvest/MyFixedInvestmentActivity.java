/*
 * Shows the user's fixed-investment plans in a list, filtered by a status tab and optionally by
 * one fund. initView reads an optional fundCode extra and builds the adapter over dataList. Each
 * onResume and each tab change in the radio group calls getMyFixedList. That method posts the
 * token, the status type and any fundCode, then shows either the list or the empty-state layout
 * and refreshes the adapter. Tapping a plan row or the add button opens PubWebViewActivity with a
 * formatted H5 URL that carries the token.
 */
package com.wellebex.hyjj.ui.activity.fixinvest;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MyFixedResponseBean;
import com.wellebex.hyjj.network.request.RequestMyFixed;
import com.wellebex.hyjj.network.response.MyFixedResponseList;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定投计划列表
 */
public class MyFixedInvestmentActivity extends HyjjBasicActivity {
    RecyclerView rv_list;
    LinearLayout ll_empty;
    RadioGroup rg;
    /**
     * Status filter sent with each query: "1" for rb1, which is the default, and "2" for rb2, set
     * in the radio group listener.
     */
    String type = "1";
    BaseRecyclerAdapter adapter;
    /**
     * Stays empty unless the launching intent carries a non-empty fundCode extra. While it is
     * empty, the request goes out without a fund code.
     */
    String fundCode = "";
    /**
     * The adapter is built over this list. Each successful query replaces this reference with the
     * response's data.
     */
    List<MyFixedResponseBean> dataList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_fixed_investment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("fundCode"))) {
            fundCode = getIntent().getStringExtra("fundCode");
        }
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        dataList.clear();
        setAdapter();
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in initView reloads the plans whenever the activity resumes,
        // including after the web pages this screen opens are closed.
        getMyFixedList();
        super.onResume();
    }

    private void setAdapter() {
        adapter = new BaseRecyclerAdapter<MyFixedResponseBean>(dataList, R.layout.item_rv_my_fixed_investment) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MyFixedResponseBean bean, int position) {
                holder.text(R.id.fund_title, bean.fundName);
                holder.text(R.id.tab1, bean.fundSubTypeStr);
                holder.text(R.id.tab2, bean.fundRiskLevelStr);
                holder.text(R.id.fixed_time, bean.tradePeriodNameStr);
                holder.text(R.id.fixed_amount, bean.applicationAmountStr);
                // The next-time row ll_time is shown only when tradePeriodStr is non-empty.
                // Otherwise its text is set to an empty string and the row is hidden.
                holder.text(R.id.next_time, StringUtil.isNotEmpty(bean.tradePeriodStr) ? bean.tradePeriodStr : "");
                holder.setVisible(R.id.ll_time, StringUtil.isNotEmpty(bean.tradePeriodStr) ? true : false);
                // Writes bankShortName followed by bankAccountFour in parentheses, with no space
                // between them.
                holder.text(R.id.fixed_pay_card, bean.bankShortName + "(" + bean.bankAccountFour + ")");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // FIXINVESTPLANDETAIL is filled with the token, fundCode, shareClass and
                        // appSheetSerialNo in that order, so this argument order must match the
                        // template's placeholders.
                        bundle.putString("H5URL", String.format(H5UrlConfig.FIXINVESTPLANDETAIL, getToken(), bean.fundCode, bean.shareClass, bean.appSheetSerialNo));
                        UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                    }
                });
            }
        };
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                try {
                    // Bolds the checked RadioButton and sets every other RadioButton child back to
                    // normal. Children that are not RadioButtons are skipped.
                    for (int i = 0; i < group.getChildCount(); i++) {

                        if (group.getChildAt(i) instanceof RadioButton) {

                            RadioButton rb = (RadioButton) group.getChildAt(i);

                            if (checkedId == group.getChildAt(i).getId()) {
                                rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            } else {
                                rb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Ids other than rb1 and rb2 leave type unchanged, and the list is still fetched
                // again below.
                switch (checkedId) {
                    case R.id.rb1:
                        type = "1";
                        break;
                    case R.id.rb2:
                        type = "2";
                        break;


                }

                // Fetches again on each change of the checked button, using the new type and the
                // fundCode set in initView.
                getMyFixedList();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.common_color_red_F8393A));
    }

    /**
     * Reached through the binder's debounced listeners on iv_back and tv_add.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                Bundle bundle = new Bundle();
                // Opens the HOMEFIXEDINVESTMENT page, filled with the token, in
                // PubWebViewActivity.
                bundle.putString("H5URL", String.format(H5UrlConfig.HOMEFIXEDINVESTMENT, getToken()));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                break;
        }
    }

    /**
     * Builds a request from the token, the optional fundCode and the current type, then posts it
     * to QUERYTRADEPLAN. Each call uses the type as it stands when called, so a tab change
     * followed at once by a resume sends two queries.
     */
    private void getMyFixedList() {
        RequestMyFixed request = new RequestMyFixed(getToken());
        if (StringUtil.isNotEmpty(fundCode)) {
            request.setFundCode(fundCode);
        }
        request.setStats(type);
        ApiUtils.doPost(getContext(), ApiInit.QUERYTRADEPLAN,
                request, false, new ApiUtils.IResponse<MyFixedResponseList>() {
                    @Override
                    public void success(MyFixedResponseList bean) {

                        if (bean.isSucess()) {
                            // A null or empty data list shows ll_empty and hides the RecyclerView.
                            // The adapter is still refreshed with whatever data came back.
                            if (bean.data == null || bean.data.size() == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                rv_list.setVisibility(View.GONE);


                            } else {
                                ll_empty.setVisibility(View.GONE);
                                rv_list.setVisibility(View.VISIBLE);
                            }
                            dataList = bean.data;
                            adapter.refresh(dataList);
                        } else {
                            // On a non-success response only a toast with the server message
                            // appears. dataList and the adapter keep their earlier contents.
                            showToast(bean.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {


                    }
                });

    }
}
