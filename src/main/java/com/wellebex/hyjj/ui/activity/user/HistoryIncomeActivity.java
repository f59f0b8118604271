/*
 * Shows a customer's cumulative income per fund, split into funds still held and funds already
 * cleared. initFundData posts the fund-type and position filters with the token to the
 * income-detail endpoint. On success it sorts the returned entries by their tradeBalaType into
 * dataList and dataClearList, toggles the empty placeholders and builds fresh adapters for the two
 * RecyclerViews. The radio group changes fundType and resets the position filter through changeTv
 * before re-querying, and the popup menu under layout_select_all changes tradeBalaType and
 * re-queries. The sort button reorders both lists in place, while every bound row adds its
 * measured income width to listWidth, which initWidth uses to size the title column.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestQueryMoenly;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryIncomeActivity extends HyjjBasicActivity {

    /**
     * These view fields are assigned by HistoryIncomeActivity$$ViewBinder and stay null until it
     * binds them, so they must not be used before initView.
     */
    ImageView iv_back;

    RadioGroup income_rg;
    RadioButton income_rb1;
    RadioButton income_rb2;
    RadioButton income_rb3;

    TextView tv_total_income;

    TextView tv_select_all;

    TextView tv_total_income_set;

    TextView tv_end_date;

    TextView tv_sort;

    RecyclerView rv_fund;

    RecyclerView rv_clear_warehouse;

    LinearLayout layout_clear_warehouse;

    LinearLayout layout_empty_clear;

    LinearLayout layout_empty_fund;

    LinearLayout layout_select_all;

    View view_line;

    //仅当前持仓、已清仓、全部
    private TextView tv_position, tv_warehouse, tv_all;
    /**
     * Dividers inside the popup menu; showDown hides one or the other depending on which option is
     * currently hidden.
     */
    private View view_line1, view_line2;
    /**
     * Created on the first showDown call and reused afterwards, so the option views above are null
     * until the menu has been opened once.
     */
    private PopupWindow pop;

    View view_empty;

    /**
     * Adapter for the cleared list, while adapterFund serves the held list. Both are rebuilt on
     * every successful response and stay null until the first one, which is why listAsc and
     * listDesc check them for null.
     */
    private BaseRecyclerAdapter adapter;
    private BaseRecyclerAdapter adapterFund;

    /**
     * Sent as the fund-type filter: "0", "1" or "2", chosen by the three radio buttons.
     */
    private String fundType = "0";
    /**
     * Position filter: "0" for all, "1" for held only, "2" for cleared only. It is set by the
     * popup options and reset to "0" by changeTv.
     */
    private String tradeBalaType = "0";

    /**
     * Starts false, so the first tap sorts descending and sets this to true, and the next tap
     * sorts ascending. The state flips on every tap.
     */
    private boolean ifSort = false;

    /**
     * Held entries go in dataList and cleared entries in dataClearList. Both are refilled on every
     * successful response, handed to the adapters and sorted in place by listAsc and listDesc.
     */
    private List<MainBean> dataList = new ArrayList<>();
    private List<MainBean> dataClearList = new ArrayList<>();

    /**
     * Each row bind from either adapter appends its measured income text width, so initWidth sizes
     * titles against the widest income seen so far.
     */
    private List<Double> listWidth = new ArrayList<>();

    /**
     * Hold the title view of the row most recently bound in each list.
     */
    private TextView item_tv_title, item_tv_title1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_history_income);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        rv_fund.setLayoutManager(new LinearLayoutManager(getContext()));

        rv_clear_warehouse.setLayoutManager(new LinearLayoutManager(getContext()));

        initFundData();
    }

    /**
     * Every call issues a fresh request, so both the radio group and the popup options use it to
     * reload the page with the current filters.
     */
    private void initFundData() {

        //历史累计收益列表查询
        RequestQueryMoenly requestQueryMoenly = new RequestQueryMoenly();
        requestQueryMoenly.setFundType(fundType);
        requestQueryMoenly.setTradeBalaType(tradeBalaType);
        requestQueryMoenly.setToken(getToken());
        // The callback's success handler does all view updates, while a failure is ignored and
        // leaves the screen as it was.
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSINCOMEDETAIL, requestQueryMoenly, true,
                new ApiUtils.IResponse<RsponseBean>() {

                    @Override
                    public void success(RsponseBean bean) {
                        // When the response is not successful, only its message is shown and the
                        // lists and adapters are left unchanged.
                        if (bean.isSucess()) {
                            setColorNum(tv_total_income_set, bean.data.custIncomeSumStr, false,
                                    true, true);
                            // Without a date the label still appears, with nothing after the
                            // prefix.
                            tv_end_date.setText(StringUtil.isNotEmpty(bean.data.incomeDateStr) ? "截止日期 " + bean.data.incomeDateStr : "截止日期 ");

                            dataList.clear();
                            dataClearList.clear();

                            // A null detail list leaves both lists empty, so both empty
                            // placeholders get shown below.
                            if (bean.data.custIncomeDetailList != null) {
                                // Entries are split by their own tradeBalaType, whatever filter
                                // was requested; entries that are neither "1" nor "2" are dropped.
                                for (int i = 0; i < bean.data.custIncomeDetailList.size(); i++) {

                                    //1:持仓,2:已清仓
                                    if (StringUtil.equals("1", bean.data.custIncomeDetailList.get(i).tradeBalaType))
                                        dataList.add(bean.data.custIncomeDetailList.get(i));
                                    else if (StringUtil.equals("2", bean.data.custIncomeDetailList.get(i).tradeBalaType))
                                        dataClearList.add(bean.data.custIncomeDetailList.get(i));
                                }
                            }
                            // With the cleared-only filter the popup handler has already hidden
                            // rv_fund and its placeholder, so this block is skipped to keep an
                            // empty held list from bringing the placeholder back.
                            if (!StringUtil.equals("2", tradeBalaType)) {
                                if (dataList == null || dataList.size() == 0) {
                                    layout_empty_fund.setVisibility(View.VISIBLE);
                                    rv_fund.setVisibility(View.GONE);
                                } else {
                                    layout_empty_fund.setVisibility(View.GONE);
                                    rv_fund.setVisibility(View.VISIBLE);
                                }
                            }
                            // The cleared section is toggled for every filter; under the held-only
                            // filter its parent layout_clear_warehouse is hidden anyway.
                            if (dataClearList == null || dataClearList.size() == 0) {
                                layout_empty_clear.setVisibility(View.VISIBLE);
                                rv_clear_warehouse.setVisibility(View.GONE);
                            } else {
                                layout_empty_clear.setVisibility(View.GONE);
                                rv_clear_warehouse.setVisibility(View.VISIBLE);
                            }

                            // A new adapter replaces the old one on every response, so rows
                            // reflect the freshly split dataList.
                            adapterFund = new BaseRecyclerAdapter<MainBean>(dataList, R.layout.item_history_income) {
                                @Override
                                protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                                    final TextView tv_income = ((TextView) holder.itemView.findViewById(R.id.item_tv_income));
                                    item_tv_title = ((TextView) holder.itemView.findViewById(R.id.item_tv_title));
                                    holder.text(R.id.item_tv_title, model.fundName);
                                    setColorNum(tv_income, model.cumulateIncomeStr, false, true,
                                            true);

                                    // Hides the divider only on the last row. For three items,
                                    // rows 0 and 1 keep it and row 2 hides it.
                                    holder.setVisible(R.id.item_view_line, position != dataList.size() - 1);
                                    // Measures the income text after setColorNum has set it, so
                                    // the width matches what is drawn.
                                    double width = tv_income.getPaint().measureText(tv_income.getText().toString());
                                    listWidth.add(width);
                                    LinearLayout.LayoutParams customerParams = (LinearLayout.LayoutParams) tv_income
                                            .getLayoutParams();
                                    // Fixed 40dp gap before the income; initWidth subtracts the
                                    // same 40dp.
                                    customerParams.leftMargin = DeviceUtil.dip2px(HistoryIncomeActivity.this.getContext(), 40);
                                    tv_income.setLayoutParams(customerParams);
                                    // Resizes this row's title so the title plus the widest income
                                    // fit the screen width.
                                    initWidth(listWidth, item_tv_title);
                                }

                            };
                            rv_fund.setAdapter(adapterFund);

                            adapter = new BaseRecyclerAdapter<MainBean>(
                                    dataClearList, R.layout.item_history_income) {

                                @Override
                                protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                                    final TextView tv_income = ((TextView) holder.itemView.findViewById(R.id.item_tv_income));
                                    item_tv_title1 = ((TextView) holder.itemView.findViewById(R.id.item_tv_title));
                                    // Cleared rows differ from held rows only in the grey title
                                    // and the first flag passed to setColorNum.
                                    holder.textColorId(R.id.item_tv_title, R.color.tag_gray);
                                    holder.text(R.id.item_tv_title, model.fundName);
                                    setColorNum(tv_income, model.cumulateIncomeStr, true, true, true);

                                    // Same last-row rule as the held list, counted against
                                    // dataClearList.
                                    holder.setVisible(R.id.item_view_line, dataClearList.size() - 1 != position);
                                    double width = tv_income.getPaint().measureText(tv_income.getText().toString());
                                    listWidth.add(width);
                                    LinearLayout.LayoutParams customerParams = (LinearLayout.LayoutParams) tv_income
                                            .getLayoutParams();
                                    customerParams.leftMargin = DeviceUtil.dip2px(HistoryIncomeActivity.this.getContext(), 40);
                                    tv_income.setLayoutParams(customerParams);
                                    initWidth(listWidth, item_tv_title1);
                                }

                            };
                            rv_clear_warehouse.setAdapter(adapter);
                        } else {
                            showToast(bean.message);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    /**
     * Sets the title width to the screen width minus 40dp, minus 64dp, minus the widest income.
     * For example, on a 1080px screen at density 3 with a widest income of 200px: 1080 − 120 − 192
     * − 200 = 568px. Callers add a width just before calling, so listWidth is never empty when
     * Collections.max runs.
     */
    private void initWidth(List<Double> listWidth, TextView tvView) {

        Double maxWidth = Collections.max(listWidth);
        double difference = DeviceUtil.getScreenWidth(this) - DeviceUtil.dip2px(getContext(), 40) - DeviceUtil.dip2px(getContext(), 64) - maxWidth;
        LinearLayout.LayoutParams paramsName = (LinearLayout.LayoutParams) tvView
                .getLayoutParams();
        // The cast to int truncates any fractional pixel.
        paramsName.width = (int) difference;
        tvView.setLayoutParams(paramsName);
    }

    @Override
    protected void setListener() {

        iv_back.setOnClickListener(view -> finish());

        // Opens the filter popup, or closes it if it is already showing.
        layout_select_all.setOnClickListener(view -> showDown());

        // The arrow icon shows the direction just applied: ic_sort_down after a descending sort,
        // ic_sort_up after an ascending one.
        tv_sort.setOnClickListener(v -> {
            if (ifSort) {
                tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_sort_up), null);
                ifSort = false;
                listAsc();
            } else {
                tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_sort_down), null);
                ifSort = true;
                listDesc();
            }
        });

        // Bolds the checked button and sets the others to normal, then each case sets the heading
        // and fundType, resets the position filter and re-queries. Any exception is caught and
        // only printed.
        income_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    //改变字体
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

                    switch (checkedId) {
                        case R.id.income_rb1:
                            tv_total_income.setText("累计收益（元）");
                            fundType = "0";
                            changeTv();
                            initFundData();
                            break;
                        case R.id.income_rb2://公募
                            tv_total_income.setText("公募收益（元）");
                            fundType = "1";
                            changeTv();
                            initFundData();
                            break;
                        case R.id.income_rb3://私募
                            tv_total_income.setText("私募累计收益（元）");
                            fundType = "2";
                            changeTv();
                            initFundData();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A new fund type always starts unfiltered: the filter goes back to all and both sections are
     * shown again before the new query.
     */
    private void changeTv() {
        tradeBalaType = "0";
        tv_select_all.setText("全部");
        rv_fund.setVisibility(View.VISIBLE);
        layout_clear_warehouse.setVisibility(View.VISIBLE);
        view_empty.setVisibility(View.VISIBLE);
    }

    public void listAsc() {
        // Sorts by cumulateIncome through its compareTo, so a null value in any entry would throw
        // here.
        Collections.sort(dataList, (bean1, bean2) -> bean1.cumulateIncome.compareTo(bean2.cumulateIncome));
        Collections.sort(dataClearList, (bean1, bean2) -> bean1.cumulateIncome.compareTo(bean2.cumulateIncome));
        // The adapters are null until the first successful response, so a sort before then only
        // reorders the lists.
        if (adapterFund != null) {
            adapterFund.refresh(dataList);
        }
        if (adapter != null) {
            adapter.refresh(dataClearList);
        }
    }

    public void listDesc() {
        // Same as listAsc with the comparison reversed, so the largest income comes first.
        Collections.sort(dataList, (bean1, bean2) -> bean2.cumulateIncome.compareTo(bean1.cumulateIncome));
        Collections.sort(dataClearList, (bean1, bean2) -> bean2.cumulateIncome.compareTo(bean1.cumulateIncome));
        if (adapterFund != null) {
            adapterFund.refresh(dataList);
        }
        if (adapter != null) {
            adapter.refresh(dataClearList);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Sets the status bar colour to white.
        setStatusColor(getResources().getColor(R.color.white));
    }

    // 显示下拉框
    private void showDown() {
        // The current label decides which option to hide, e.g. when it reads "全部" the "all" option
        // is hidden.
        String selectAll = tv_select_all.getText().toString();
        if (pop == null) {
            View inflate = LayoutInflater.from(getContext()).inflate(
                    R.layout.view_pop_select, null, false);

            // 下拉框
            pop = new PopupWindow(inflate, DeviceUtil.dip2px(getContext(), 180),
                    DeviceUtil.dip2px(getContext(), 174));

            tv_position = (TextView) inflate.findViewById(R.id.tv_position);
            tv_warehouse = (TextView) inflate.findViewById(R.id.tv_warehouse);
            tv_all = (TextView) inflate.findViewById(R.id.tv_all);
            view_line1 = inflate.findViewById(R.id.view_line1);
            view_line2 = inflate.findViewById(R.id.view_line2);

            // The background drawable together with the outside-touch and focusable flags lets a
            // touch outside the popup dismiss it.
            pop.setBackgroundDrawable(new ColorDrawable());
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            // Passing 0 for both arguments measures the content with MeasureSpec.UNSPECIFIED.
            pop.getContentView().measure(0, 0);

        } else {
            LinearLayout.LayoutParams customerParams = (LinearLayout.LayoutParams) tv_position
                    .getLayoutParams();
            if (StringUtil.equals(selectAll, "全部")) {
                tv_all.setVisibility(View.GONE);
                tv_position.setVisibility(View.VISIBLE);
                tv_warehouse.setVisibility(View.VISIBLE);
                view_line1.setVisibility(View.GONE);
                view_line2.setVisibility(View.VISIBLE);
                view_empty.setVisibility(View.VISIBLE);
                customerParams.topMargin = DeviceUtil.dip2px(getContext(), 44);
            } else if (StringUtil.equals(selectAll, "仅当前持仓")) {
                tv_position.setVisibility(View.GONE);
                tv_all.setVisibility(View.VISIBLE);
                tv_warehouse.setVisibility(View.VISIBLE);
                view_line1.setVisibility(View.GONE);
                view_line2.setVisibility(View.VISIBLE);
                view_empty.setVisibility(View.GONE);
                customerParams.topMargin = DeviceUtil.dip2px(getContext(), 44);
            } else if (StringUtil.equals(selectAll, "已清仓")) {
                tv_warehouse.setVisibility(View.GONE);
                tv_position.setVisibility(View.VISIBLE);
                tv_all.setVisibility(View.VISIBLE);
                view_line1.setVisibility(View.VISIBLE);
                view_line2.setVisibility(View.GONE);
                view_empty.setVisibility(View.GONE);
                // When the cleared option is hidden, tv_position needs no top margin; the other
                // two cases use 44dp.
                customerParams.topMargin = 0;
            }

            tv_position.setLayoutParams(customerParams);
        }
        if (!pop.isShowing()) {
            // Anchored to the filter label and shifted 30dp up, so the menu overlaps the label.
            pop.showAsDropDown(tv_select_all,
                    -DeviceUtil.dip2px(getContext(), 0),
                    -DeviceUtil.dip2px(getContext(), 30));
        } else {
            pop.dismiss();
        }
        // Runs on every call, replacing the previous listeners; tv_all and the others exist by now
        // because the popup was built above.
        itemClick();
    }

    private void itemClick() {
        // Each option sets the label, sets tradeBalaType, re-queries, sets section visibility and
        // closes the menu. The success handler applies its own visibility rules when the response
        // arrives.
        tv_all.setOnClickListener(v -> {
            tv_select_all.setText("全部");
            tradeBalaType = "0";
            initFundData();
            layout_clear_warehouse.setVisibility(View.VISIBLE);
            rv_fund.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            view_empty.setVisibility(View.VISIBLE);
            pop.dismiss();
        });
        // Held only: hides the cleared section and the dividers, keeping just rv_fund.
        tv_position.setOnClickListener(v -> {
            tv_select_all.setText("仅当前持仓");
            tradeBalaType = "1";
            initFundData();
            layout_clear_warehouse.setVisibility(View.GONE);
            rv_fund.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.GONE);
            view_empty.setVisibility(View.GONE);
            pop.dismiss();
        });
        // Cleared only: hides rv_fund and its empty placeholder; the tradeBalaType check in the
        // success handler keeps the placeholder hidden.
        tv_warehouse.setOnClickListener(v -> {
            tv_select_all.setText("已清仓");
            tradeBalaType = "2";
            initFundData();
            layout_clear_warehouse.setVisibility(View.VISIBLE);
            rv_fund.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            layout_empty_fund.setVisibility(View.GONE);
            view_empty.setVisibility(View.GONE);
            pop.dismiss();
        });
    }

}
