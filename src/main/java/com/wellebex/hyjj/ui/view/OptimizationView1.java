/*
 * Shows a fund list that is loaded from the server and then filtered and sorted locally. getList
 * posts the token, keeps the full response in originalData and calls buildSubData. buildSubData
 * copies the funds matching the current tab's sub type into listData, switches between the list
 * and the empty layout, and refreshes the adapter. Radio tabs set index and re-filter without a
 * new request, and taps on the month label sort listData by monthInc in alternating direction.
 * Pull-to-refresh and every onResume call getList again, and initViews uses the views bound in
 * createView.
 */
package com.wellebex.hyjj.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.BaseView;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.OptListBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.OptResponseBean;
import com.wellebex.hyjj.ui.activity.fund.FundRankActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OptimizationView1 extends BaseView {
    TextView tv_nearly_month;
    RecyclerView list;
    RadioGroup rg;
    RadioButton rb1;
    RelativeLayout rl_top;
    LinearLayout ll_empty;
    SmartRefreshLayout refreshLayout;

    /**
     * Holds the whole last successful response, and after a load it is the response's own list.
     * buildSubData only reads it, so tab switches need no new request.
     */
    public List<OptListBean> originalData = new ArrayList<>();//总数据，避免多次请求
    /**
     * The filtered and sorted subset that the adapter shows. buildSubData may replace it with a
     * new list, so hold no long-lived reference to it.
     */
    public List<OptListBean> listData = new ArrayList<>();

    /**
     * Direction of the last month sort. It is false before any tap, so the first tap sorts high to
     * low and the next low to high. Tab changes and reloads reset the icon but not this flag.
     */
    private boolean sort = false;//收益由低到高排序，false   收益由高到低排序，true
    /**
     * Tab position 0 to 3, mapped to sub type null, "1", "4" or "5" both in the tab listener and
     * in getList. The two switches must stay in step.
     */
    public int index = 0;//当前哪个tab
    /**
     * Passed to ApiUtils.doPost. It is true for the request made by the first onResume after
     * initViews, and later pull-to-refresh requests pass false.
     */
    boolean isFirst = true;

    private BaseRecyclerAdapter adapter;

    public OptimizationView1(Context context) {
        super(context);
    }

    @Override
    public void onDestoryView() {
        super.onDestoryView();
        // Clears the bound view fields through the generated unbind, so the view fields are null
        // afterwards and must not be used.
        ButterKnife.unbind(this);
    }

    @Override
    public String getViewName() {
        return "优选";
    }

    @Override
    public View createView() {
        View view = mInflater.inflate(R.layout.view_optimization, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        mAct.setFocus(rl_top);

        list.setLayoutManager(new LinearLayoutManager(mAct,LinearLayoutManager.VERTICAL,false));

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Bolds the checked button and sets every other RadioButton child to normal.
                // Children that are not RadioButtons are left as they are.
                try {
                    for (int i = 0; i < group.getChildCount(); i++) {
                        if (group.getChildAt(i) instanceof RadioButton) {
                            RadioButton temp = (RadioButton) group.getChildAt(i);
                            if (checkedId == group.getChildAt(i).getId()) {
                                temp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //加粗效果
                            } else {
                                temp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); //正常效果
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String type = null;

                // Tab 0 leaves type null so buildSubData shows every fund; the other tabs filter
                // by sub type.
                switch (checkedId) {
                    case R.id.rb1:
                        index = 0;
                        break;
                    case R.id.rb2:
                        index = 1;
                        type = "1";
                        break;
                    case R.id.rb3:
                        index = 2;
                        type = "4";
                        break;
                    case R.id.rb4:
                        index = 3;
                        type = "5";
                        break;
                    default:
                        break;
                }
                // The sort icon goes back to neutral because the new subset comes out in server
                // order.
                setDrawable(tv_nearly_month, R.drawable.ic_sort_normal);

                buildSubData(type);
            }
        });

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getList();
            }
        });

        // Starts with an empty list so the adapter exists before the first response. listAsc,
        // listDesc and buildSubData skip refreshing while the adapter is null.
        setListAdapter(new ArrayList<OptListBean>());

        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getList();
        isFirst = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nearly_month:
                // After a descending sort this sorts ascending, and the reverse. Only listData is
                // reordered; originalData keeps server order.
                if (sort) {
                    setDrawable(tv_nearly_month, R.drawable.ic_sort_asc);
                    sort = false;
                    listAsc();
                } else {
                    setDrawable(tv_nearly_month, R.drawable.ic_sort_desc);
                    sort = true;
                    listDesc();
                }
                break;

            case R.id.tv_more:
                UIManager.turnToAct(mAct, FundRankActivity.class);

                break;
        }
    }

    /**
     * Puts the icon on the right of tv at the drawable's own size, leaving the left, top and
     * bottom drawable slots empty.
     */
    private void setDrawable(TextView tv, int id) {
        Drawable img = mAct.getResources().getDrawable(id);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);

    }

    public void listAsc() {
        Collections.sort(listData, new Comparator<OptListBean>() {
            @Override
            public int compare(OptListBean bean1, OptListBean bean2) {
                // Wraps each monthInc in Double and compares them, so the lowest comes first. For
                // example, 1.2, 3.5, 0.8 becomes 0.8, 1.2, 3.5.
                return new Double(bean1.monthInc).compareTo(new Double(bean2.monthInc));//由低到高
            }
        });

        if (adapter!=null)
        adapter.refresh(listData);
    }

    /**
     * 由高到低排序
     */
    public void listDesc() {
        // 降序排序
        Collections.sort(listData, new Comparator<OptListBean>() {
            @Override
            public int compare(OptListBean bean1, OptListBean bean2) {
                // The arguments are swapped relative to listAsc, giving the highest first.
                return new Double(bean2.monthInc).compareTo(new Double(bean1.monthInc));//由高到低
            }
        });

        if (adapter!=null)
        adapter.refresh(listData);
    }

    public void getList() {
        RequestToken body = new RequestToken(mAct.getToken());
        // failure is empty, so a failed request leaves the current lists and screen as they were.
        ApiUtils.doPost(refreshLayout, mAct, ApiInit.FUNDPROPERTYLIST, body, isFirst, new ApiUtils.IResponse<OptResponseBean>() {
            @Override
            public void success(OptResponseBean response) {

                if (response.isSucess()) {
                    // Both lists are emptied first, so a success with null or empty data ends with
                    // the empty layout.
                    originalData.clear();
                    listData.clear();

                    if (response.data != null && response.data.size() > 0) {
                        // Takes the response list itself rather than a copy, so a later clear on
                        // originalData empties that same list.
                        originalData = response.data;
                    }
                    //判断当前tab 然后过滤数据
                    String type = null;
                    // Reapplies the current tab's filter to the new data, using the same mapping
                    // as the tab listener.
                    switch (index) {
                        case 0:
                            break;
                        case 1:
                            type = "1";
                            break;
                        case 2:
                            type = "4";
                            break;
                        case 3:
                            type = "5";
                            break;
                    }

                    setDrawable(tv_nearly_month, R.drawable.ic_sort_normal);
                    buildSubData(type);


                } else {
                    mAct.showToast(response.message);
                }

            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }


    private void setListAdapter(List<OptListBean> data) {
        adapter = new BaseRecyclerAdapter<OptListBean>(data, R.layout.item_rv_opt_list) {
            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, final OptListBean bean, int position) {
                // The divider is hidden on the first row only.
                holder.setVisible(R.id.line, position==0?false:true);

                holder.text(R.id.fund_title, bean.fundName);
                holder.text(R.id.fund_code, bean.fundCode);

                // Sub type "5" shows fundIncome in the value column; every other sub type shows
                // nav.
                if ("5".equals(bean.fundSubType)) {
                    holder.text(R.id.net_worth, bean.fundIncome);
                } else {
                    holder.text(R.id.net_worth, bean.nav);
                }

                holder.text(R.id.date_day, bean.navDateStr);

                TextView profit = holder.itemView.findViewById(R.id.profit);
                // The percent sign is stripped before the text goes to setColorRateN.
                mAct.setColorRateN(profit, bean.monthIncStr.replaceAll("%", ""),2);

                holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row tap opens the fund detail with the fund code, share class and fund
                        // type.
                        mAct.toFundDetail(bean.fundCode, bean.shareClass, bean.fundType);
                    }
                });


            }
        };
        list.setAdapter(adapter);
    }


    /**
     * 创建不同基金子类型list
     */
    private void buildSubData(String type) {
        listData.clear();

        try {
            // A null or empty type copies everything. Otherwise each fund whose fundSubType equals
            // type is kept in order; for example, sub types "1", "4", "1" with type "1" keep the
            // first and third.
            if (TextUtils.isEmpty(type)) {
                listData.addAll(originalData);
            } else {
                for (int i = 0; i < originalData.size(); i++) {
                    if (originalData.get(i).fundSubType.equals(type)) {
                        listData.add(originalData.get(i));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a fund with a null fundSubType, drops the partial result, so
            // the empty layout is shown.
            listData = new ArrayList<>();
        }

        // Afterwards exactly one of the empty layout and the list is visible.
        if (listData == null || listData.size() == 0) {
            listData = new ArrayList<>();
            ll_empty.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);

        }


        // The adapter is refreshed even with an empty list so that stale rows disappear.
        if (adapter != null)
            adapter.refresh(listData);
    }

}
