/*
 * Lets the user pick a target fund to switch into, from a server list filtered by fund type and
 * ordered by a return period. initView reads the launching MainBean and builds the two filter
 * option lists and the adapter; processLogic then loads the list with the current type and rate.
 * Choosing an option in either drop-down updates the matching field and reloads the list. Tapping
 * a row makes it the only checked item, and tv_ok returns that MainBean to the caller under "bean"
 * with result code 100.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.widget.DropItemPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择转换目标基金
 */
public class TransferFundListActivity extends HyjjBasicActivity {
    /**
     * Assigned by the generated ViewBinder, so they must stay visible to it in the same package.
     */
    RecyclerView rv_fund;
    LinearLayout ll_sort;
    TextView tv_select_fund;
    TextView tv_select;
    LinearLayout ll_nodata;
    /**
     * 基金类型弹层选中的值
     */
    String type = "";
    /**
     * 排序弹层选中的值
     */
    String rate = "3";
    /**
     * Backs the adapter and is replaced by each response; the isCheck flag on its rows is the
     * selection state that tv_ok reads.
     */
    private List<MainBean> dataList = new ArrayList<>();
    BaseRecyclerAdapter adapter;
    /**
     * Option lists for the two drop-downs. Each MainBean carries a title, a checked flag and a
     * status that is sent as type or rate. The select listeners store the list returned by the
     * pop-up in place of these.
     */
    private List<MainBean> typeList = new ArrayList<>();
    private List<MainBean> rateList = new ArrayList<>();

    /**
     * Set only on confirm: the checked row, or null when none is checked.
     */
    MainBean myBean;

    /**
     * The MainBean passed under "bean"; its modelId and fundCode are copied into the fields below
     * and sent with every list request.
     */
    MainBean intentBean;

    String fundCode;
    /**
     * 组合模型id
     */
    String modelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_tansfer_fundlist);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The caller must supply this extra, since the next line reads from it directly.
        intentBean = (MainBean) getIntent().getSerializableExtra("bean");

        modelId = intentBean.modelId;
        fundCode = intentBean.fundCode;

        rv_fund.setLayoutManager(new LinearLayoutManager(getContext()));

        // Clearing first stops the options from doubling if initView runs again on this instance.
        typeList.clear();
        rateList.clear();

        // The first option starts checked with an empty status, matching the initial type, so the
        // first load sends the same type as choosing "全部".
        typeList.add(new MainBean("全部", true, ""));
        typeList.add(new MainBean("货币型", false, "5"));
        typeList.add(new MainBean("债券型", false, "4"));
        typeList.add(new MainBean("股票型", false, "1"));
        typeList.add(new MainBean("指数型", false, "0"));
        typeList.add(new MainBean("混合型", false, "2"));
        typeList.add(new MainBean("QDII", false, "6"));

        // The status is the period in months, and "3" matches the initial rate, so the first load
        // shows the three-month change.
        rateList.add(new MainBean("近3月涨跌幅", true, "3"));
        rateList.add(new MainBean("近6月涨跌幅", false, "6"));
        rateList.add(new MainBean("近1年涨跌幅", false, "12"));


        tv_select_fund.setText("基金类型");

        adapter = new BaseRecyclerAdapter<MainBean>(dataList, R.layout.item_rv_select_fund_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, final int position) {
                CheckBox cb_choose = holder.itemView.findViewById(R.id.cb_choose);
                LinearLayout ll_root = holder.itemView.findViewById(R.id.ll_root);
                TextView tv_rate = holder.itemView.findViewById(R.id.tv_rate);
                holder.text(R.id.tv_name, model.fundName);
                holder.text(R.id.tv_code, model.fundCode);
                // rate picks which field is shown: "3" shows seasonincStr, "6" shows
                // sixMonthIncStr, and any other value, such as "12", shows yearIncStr. Each is
                // formatted with two decimals by NumberUtils.decimalPrecent.
                if (rate.equals("3")) {
                    holder.text(R.id.tv_rate, NumberUtils.decimalPrecent(model.seasonincStr, 2));
                } else if (rate.equals("6")) {
                    holder.text(R.id.tv_rate, NumberUtils.decimalPrecent(model.sixMonthIncStr, 2));
                } else {
                    holder.text(R.id.tv_rate, NumberUtils.decimalPrecent(model.yearIncStr, 2));
                }

                // Reads the formatted text back to pick a color. "--" gets text_rise. Otherwise
                // "%" is stripped and the rest parsed, so "-1.25%" gives -1.25 and text_fall,
                // while "0.00%" or higher gets text_rise.
                if (tv_rate.getText().toString().equals("--")) {
                    holder.textColorId(R.id.tv_rate, R.color.text_rise);
                } else {
                    holder.textColorId(R.id.tv_rate, !(Double.parseDouble(tv_rate.getText().toString().replaceAll("%", "")) >= 0) ? R.color.text_fall : R.color.text_rise);
                }

                // The checkbox and background follow the row's isCheck, so recycled views redraw
                // with the right state.
                cb_choose.setChecked(dataList.get(position).isCheck);
                ll_root.setBackgroundColor(dataList.get(position).isCheck ? getResources().getColor(R.color.content_text7) : getResources().getColor(R.color.white));
                holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single selection: the tapped position is set and every other row is
                        // cleared, then the whole list is redrawn.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (i == position) {
                                dataList.get(i).isCheck = true;
                            } else {
                                dataList.get(i).isCheck = false;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                // The description link opens this row's fund detail without changing the
                // selection.
                holder.setOnClickListener(R.id.tv_desc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFundDetail(model.fundCode, model.shareClass, model.fundType);
                    }
                });
            }
        };
        rv_fund.setAdapter(adapter);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
        // The first load runs here, after initView has created the adapter that the response is
        // handed to.
        getFundList();
    }


    private void getFundList() {
        // Each request carries the current fundCode, type, modelId and rate; the second argument
        // is null.
        RequestBuy requestBuy = new RequestBuy(getToken(), null,
                fundCode, type, modelId, rate);
        ApiUtils.doPost(getContext(), ApiInit.QUERYSWITCHFUNDLIST,

                requestBuy, true, new ApiUtils.IResponse<RsponseList>() {

                    @Override
                    public void success(RsponseList rsponseBean) {
                        if (rsponseBean.isSucess()) {
                            // The response replaces dataList before the adapter refresh, so the
                            // row handlers and tv_ok work on the new rows. An empty list shows
                            // ll_nodata instead.
                            dataList = rsponseBean.data;
                            adapter.refresh(dataList);
                            ll_nodata.setVisibility(dataList.size() > 0 ? View.GONE : View.VISIBLE);

                        } else {
                            showToast(rsponseBean.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                }
        );
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.ll_select:
                new DropItemPopWindow(getContext()).show(ll_sort, rateList, new DropItemPopWindow.OnItemSelectListener() {
                    @Override
                    public void onSelect(List<MainBean> listNew, int checkIndex) {
                        rateList = listNew;
                        // The label shows the chosen period's title, and rate takes its status,
                        // which both filters the next request and picks the column the adapter
                        // shows.
                        tv_select.setText(rateList.get(checkIndex).title);
                        rate = rateList.get(checkIndex).status;
                        getFundList();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ll_select_fund:
                new DropItemPopWindow(getContext()).show(ll_sort, typeList, new DropItemPopWindow.OnItemSelectListener() {
                    @Override
                    public void onSelect(List<MainBean> listNew, int checkIndex) {
                        typeList = listNew;
                        // Index 0 is the "全部" option; for it the label goes back to the "基金类型"
                        // placeholder instead of showing the option's title.
                        if (checkIndex == 0) {
                            tv_select_fund.setText("基金类型");
                        } else {
                            tv_select_fund.setText(typeList.get(checkIndex).title);
                        }
                        type = typeList.get(checkIndex).status;
                        getFundList();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.tv_ok:
                myBean = null;
                // The loop keeps the last checked row; row taps leave at most one row checked.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isCheck) {
                        myBean = dataList.get(i);
                    }
                }
                if (myBean == null) {
                    showToast("请选择基金");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("bean", myBean);
                // The calling screen must check for result code 100 and read the chosen fund from
                // the "bean" extra.
                setResult(100, intent);
                finish();
                break;
        }
    }

    @Override
    protected void setListener() {

    }


}
