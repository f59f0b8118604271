/*
 * Shows a fund list fetched from the server, filtered by fund type and sortable by monthly
 * increase. initView runs once, when BaseFragment first inflates the layout; it registers for
 * EventBus and makes the first request. Each successful response replaces originalData, copies the
 * matching rows into listData and installs a fresh adapter. MessageEvents posted later re-request,
 * re-filter by type, or sort listData in place and refresh the adapter. The fund type given to
 * newInstance goes into every request, while the type from events only filters the returned rows
 * locally.
 */
package com.wellebex.hyjj.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.event.MessageEvent;
import com.wellebex.hyjj.framework.BaseFragment;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.bean.OptListBean;
import com.wellebex.hyjj.network.request.RequestFundList;
import com.wellebex.hyjj.network.response.OptResponseBean;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptimizationFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the fund type and managerArguments reads it back.
     */
    private static final String ARG_FUND_TYPE = "param1";
    int page = 1;
    int pageSize = 20;
    boolean isFirst = false;
    List<MainBean> dataList = new ArrayList<>();
    private boolean isViewCreated;//view是否加载完毕
    private boolean isUIVisible;//UI是否可见
    private String mFundType;
    RecyclerView recycler_view;
    LinearLayout ll_empty;
    private BaseRecyclerAdapter adapter;

    /**
     * Full last response; listData holds the filtered subset of the same objects, in display
     * order.
     */
    public List<OptListBean> originalData = new ArrayList<>();
    public List<OptListBean> listData = new ArrayList<>();
    /**
     * Filter type from the last "type" event. It is null until such an event arrives, and
     * buildSubData treats null like empty, showing all rows.
     */
    private String nType;

    /**
     * The type goes into the arguments Bundle and is read back in onCreate through
     * managerArguments.
     */
    public static OptimizationFragment newInstance(String fundType) {
        OptimizationFragment fragment = new OptimizationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FUND_TYPE, fundType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // BaseFragment calls initView only when it first inflates its cached layout, so this
        // registration happens once per instance.
        EventBus.getDefault().register(this);//所有注册了EventBus接收的fragment都要register

        recycler_view.setLayoutManager(new LinearLayoutManager(mAct, LinearLayoutManager.VERTICAL, false));
        // An empty filter type shows every returned row.
        getList("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    /**
     * Passes only when both flags are true, meaning the view is created and the page is visible to
     * the user; both flags are then cleared, so the check passes again only after both are set
     * once more.
     */
    private void lazyLoad() {
        if (!isViewCreated || !isUIVisible) {
            return;
        }
        //防止重复加载数据
        isViewCreated = false;
        isUIVisible = false;
    }

    @Override
    protected void managerArguments() {
        // Runs only when arguments exist, so mFundType stays null for an instance built without
        // newInstance.
        mFundType = getArguments().getString(ARG_FUND_TYPE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_optimization_item;
    }

    @Override
    public String getUmengFragmentName() {
        // Joins the host activity's simple class name and this class's simple name with a dash.
        return getContext().getClass().getSimpleName() + "-" + getClass().getSimpleName();
    }

    public void getList(String type) {
        RequestFundList requestBean = new RequestFundList(mFundType);
        ApiUtils.doPost(mAct, ApiInit.FUNDPROPERTYLIST, requestBean, isFirst, new ApiUtils.IResponse<OptResponseBean>() {
            @Override
            public void success(OptResponseBean bean) {
                if (bean.isSucess()) {
                    // Both lists are emptied before the branch, so a success with no data leaves
                    // them empty and shows the empty layout.
                    originalData.clear();
                    listData.clear();
                    if (bean.data != null && bean.data.size() > 0) {
                        // Plain reference assignment: after this, originalData and bean.data are
                        // the same list.
                        originalData = bean.data;
                        ll_empty.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.VISIBLE);
                        // Null monthly increases become "0" so the sort comparators can parse
                        // every row.
                        for (int i = 0; i < originalData.size(); i++) {
                            if (originalData.get(i).monthInc == null) {
                                originalData.get(i).monthInc = "0";
                            }
                        }
                    } else {
                        ll_empty.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.GONE);
                    }

                    // Filtering runs before the new adapter is built, so the adapter is created
                    // over the already filtered listData.
                    buildSubData(type);
                    setListAdapter();

                } else {
                    mAct.showToast(bean.message);
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * 列表排序（升序）
     */
    public void listAsc() {
        // Parses monthInc as a Double on each comparison, and values that fail to parse compare as
        // equal. Because Collections.sort is stable, those rows keep their relative order. For
        // increases "2.1", "-0.5" and "0" the result is -0.5, 0, 2.1.
        Collections.sort(listData, new Comparator<OptListBean>() {
            @Override
            public int compare(OptListBean o1, OptListBean o2) {
                try {
                    return new Double(o1.monthInc).compareTo(new Double(o2.monthInc));
                } catch (Exception e) {
                    return 0;
                }
            }
        });
        // The adapter is null before the first successful response, so sorting before then only
        // reorders the data.
        if (adapter != null) adapter.refresh(listData);
    }

    /**
     * 列表排序（降序）
     */
    public void listDesc() {
        if (listData != null && listData.size() > 0) {
            // Same parsing as listAsc with the operands swapped, which puts the largest increase
            // first: "2.1", "-0.5", "0" becomes 2.1, 0, -0.5.
            Collections.sort(listData, new Comparator<OptListBean>() {
                @Override
                public int compare(OptListBean o1, OptListBean o2) {
                    try {
                        return new Double(o2.monthInc).compareTo(new Double(o1.monthInc));
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });
        }
        if (adapter != null) adapter.refresh(listData);
    }

    /**
     * 按基金类型筛选列表，类型为空时显示全部
     */
    private void buildSubData(String type) {
        // Clears in place, so the adapter, which was built over this list, keeps seeing the same
        // object.
        listData.clear();
        try {
            if (TextUtils.isEmpty(type)) {
                listData.addAll(originalData);
            } else {
                for (int i = 0; i < originalData.size(); i++) {
                    // Exact, case-sensitive match on the fund type string.
                    if (originalData.get(i).fundType.equals(type)) {
                        listData.add(originalData.get(i));
                    }
                }
            }
        } catch (Exception ex) {
            // On any failure, such as a row with a null fundType, the view is refreshed with an
            // empty list.
            listData = new ArrayList<>();
        }
        if (adapter != null) {
            adapter.refresh(listData);
        }


    }

    /**
     * 设置基金列表
     */
    private void setListAdapter() {
        // A new adapter is built on every successful load and bound to listData itself, so the
        // sorts and filters that refresh it later show that same list.
        adapter = new BaseRecyclerAdapter<OptListBean>(listData, R.layout.item_rv_opt_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final OptListBean model, int position) {

                //处理分割线和底部空白的显示隐藏
                if (position == 0) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }
                // Compares against listData's current size, so with three rows only position 2
                // shows the bottom spacer.
                if (position == listData.size() - 1) {
                    holder.setVisible(R.id.empty, true);
                } else {
                    holder.setVisible(R.id.empty, false);
                }
                holder.text(R.id.fund_title, model.fundName);
                holder.text(R.id.fund_code, model.fundCode);
                //子类型为"5"时显示收益而非净值
                if ("5".equals(model.fundSubType)) {
                    holder.text(R.id.net_worth, model.fundIncome);
                } else {
                    holder.text(R.id.net_worth, model.nav);
                }

                holder.text(R.id.date_day, model.navDateStr);

                TextView textView = (TextView) holder.itemView.findViewById(R.id.profit);

                // All percent signs are stripped before the rate is passed, so "1.25%" is handed
                // over as "1.25".
                mAct.setColorRateNew(textView, model.monthIncStr.replaceAll("%", ""), 2);
                holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//点击进入详情页
                        mAct.toFundDetail(model.fundCode, model.shareClass, model.fundType);
                    }
                });

            }
        };
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//判断是否是可见的
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible sets the flag and lets lazyLoad check whether the view is also ready;
        // becoming hidden only clears the flag.
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    /**
     * Each tag is checked independently. "refresh" re-requests with the last filter type, "ySort"
     * and "nSort" sort ascending or descending by monthly increase, and "type" stores the message
     * as the new filter and re-requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//收取
    public void Event(MessageEvent event) {
        if ("refresh".equals(event.tag)) {
            getList(nType);
        }
        if ("ySort".equals(event.tag)) {
            listAsc();
            Log.e("nType", "升序");
        }
        if ("nSort".equals(event.tag)) {
            listDesc();
            Log.e("nType", "降序");
        }
        if ("type".equals(event.tag)) {
            nType = event.message;
            getList(nType);
            Log.e("nType", nType + "-");
        }

    }

    @Override
    public void onDestroy() {
        // The check covers an instance whose view was never created, where initView and its
        // registration never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
