/*
 * Shows a pageable list of private fund products under two mirrored tab groups (hot-selling and
 * all), with a strategy filter and per-product navigation gated by login, an authorisation check
 * and a risk match. initViews wires the refresh layout and both RadioGroups, then getPvstatus sets
 * isAuth from a server check and loads both tabs from page 1 through getList. Later resumes call
 * refresh instead, which re-fetches as many rows as are already loaded. For every list response
 * the tab counts are updated, but only the response whose type matches tradeRoad may touch the
 * adapter, empty view and load-more switch. At bind time the adapter reads isAuth and the tab
 * totals to decide which figures to mask and where to show the end marker.
 */
package com.wellebex.hyjj.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.BaseView;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestPvFund;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.activity.fund.PvFundSearchActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomTipRedDialog;
import com.wellebex.hyjj.widget.DropItemPv1PopWindow;
import com.wellebex.hyjj.widget.DropItemPvPopWindow;
import com.wellebex.hyjj.widget.HeadOverScrollview;
import com.wellebex.hyjj.widget.PvAuthCheckDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 私享
 */

public class PrivateFundView extends BaseView {

    /**
     * The view fields are assigned by the generated binder from view_private_fund and nulled in
     * onDestoryView, so they are only valid between createView and that call.
     */
    RadioGroup rg;
    RadioGroup rg1;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb11;
    RadioButton rb22;
    RecyclerView rv_list;
    SmartRefreshLayout srl_view;
    LinearLayout ll_empty;
    LinearLayout ll_sort;
    LinearLayout ll_sort2;
    LinearLayout ll_title1;
    LinearLayout ll_title2;
    TextView tv_sort;
    TextView tv_sort1;
    View view_top;
    View rl_top;
    HeadOverScrollview view_sc;

    /**
     * 1-based page index, sent with a fixed page size of 20. Load-more increments it, a failed
     * load-more decrements it again, and refresh leaves it unchanged.
     */
    int page = 1;
    /**
     * Turned into a string and compared with each response's "0"/"1" type to decide whether that
     * response may change the list.
     */
    public int tradeRoad = 0;//0:热销，1：全部
    /**
     * Strategy filter sent with every list request; it is set from the status of the chosen filter
     * item, and an item with an empty status puts the labels back to their default text.
     */
    String prodStrategy = "";//策略
    /**
     * Filter options for both pop-ups. getPolicyList rebuilds the list on every resume, and a
     * selection replaces it with the list the pop-up hands back.
     */
    List<MainBean> typeList = new ArrayList<>();
    /**
     * A single adapter is shared by both tabs; it is rebuilt whenever the shown tab loads page 1.
     */
    BaseRecyclerAdapter adapter;
    /**
     * Makes the first onResume after initViews skip the status check, since initViews has already
     * started one.
     */
    boolean isFirst = true;
    /**
     * Set only by getPvstatus. While it is false the adapter shows "--" in place of figures, and
     * taps on search or on a product open the authorisation dialog.
     */
    boolean isAuth = false;

    /**
     * Server totals per tab. They are used by the adapter to show the end marker once the loaded
     * row count reaches the total of the shown tab.
     */
    public int hotTotol = 0;
    public int allTotol = 0;
    /**
     * Last successful status response, passed to PvAuthCheckDialog; it stays null if the user
     * never logged in or no status check has succeeded.
     */
    MainBean pvAuthStatusBean;

    /**
     * Index of the chosen filter item, -1 for none; getPolicyList marks the entry at this index as
     * selected when it rebuilds typeList.
     */
    int select = -1;
    /**
     * Kept as fields so that each listener can detach the other group's listener while it checks
     * that group, and reattach it afterwards.
     */
    RadioGroup.OnCheckedChangeListener topTabListener, subTabListener;


    public PrivateFundView(Context context) {
        super(context);
    }

    @Override
    public View createView() {

        // Inflated without a parent, so the layout's root parameters are not applied here.
        View view = mInflater.inflate(R.layout.view_private_fund, null);
        // Must run before initViews, which dereferences the bound fields.
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onDestoryView() {
        super.onDestoryView();
        // Nulls the bound fields, so callbacks that arrive later would find null views.
        ButterKnife.unbind(this);
    }

    @Override
    public String getViewName() {
        return "私享";
    }

    @Override
    protected void initViews() {
        mAct.setFocus(rl_top);
        view_sc.setupByWhichView(view_top);
        view_sc.setShowView(ll_title2);
        rv_list.setLayoutManager(new LinearLayoutManager(mAct));
        // Load-more starts off. getList and refresh switch it on only when a full set of rows
        // comes back.
        srl_view.setEnableRefresh(true);
        srl_view.setEnableLoadMore(false);
        srl_view.setEnableAutoLoadMore(false);
        srl_view.setEnableOverScrollDrag(false);
        srl_view.setEnableOverScrollBounce(false);
        srl_view.setEnableRefresh(true);
        srl_view.setEnableLoadMore(false);
        srl_view.setEnableAutoLoadMore(false);
        srl_view.setEnableOverScrollDrag(false);
        srl_view.setEnableOverScrollBounce(false);

        // A pull resets to page 1 and requests both tabs so that both tab counts update; only the
        // response for the shown tab rebuilds the list.
        srl_view.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList("0");
                getList("1");
            }
        });
        // Only the shown tab fetches its next page, and its rows are appended through
        // adapter.loadMore.
        srl_view.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                if (tradeRoad == 0) {
                    getList("0");
                } else {
                    getList("1");
                }
            }
        });

        select = -1;

        // Picking a top tab switches tradeRoad, reloads that tab from page 1 and checks the
        // matching button in rg1. The listener of rg1 is removed around setChecked, because
        // otherwise subTabListener would fire, send a second request for the same tab and check rg
        // again.
        topTabListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {
                    case R.id.rb1:
                        page = 1;
                        tradeRoad = 0;
                        getList("0");
                        //给子Tab做选中状态
                        rg1.setOnCheckedChangeListener(null);
                        rb11.setChecked(true);
                        rg1.setOnCheckedChangeListener(subTabListener);
                        break;
                    case R.id.rb2:
                        page = 1;
                        tradeRoad = 1;
                        getList("1");
                        //给子Tab做选中状态
                        rg1.setOnCheckedChangeListener(null);
                        rb22.setChecked(true);
                        rg1.setOnCheckedChangeListener(subTabListener);
                        break;
                }
            }
        };

        // Mirror of topTabListener for the sub-group: rb11 maps to tradeRoad 0 and rb22 to 1, and
        // rg is checked with its own listener detached.
        subTabListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb11:
                        page = 1;
                        tradeRoad = 0;
                        getList("0");
                        //给顶部Tab做选中状态
                        rg.setOnCheckedChangeListener(null);
                        rb1.setChecked(true);
                        rg.setOnCheckedChangeListener(topTabListener);
                        break;
                    case R.id.rb22:
                        page = 1;
                        tradeRoad = 1;
                        getList("1");
                        //给顶部Tab做选中状态
                        rg.setOnCheckedChangeListener(null);
                        rb2.setChecked(true);
                        rg.setOnCheckedChangeListener(topTabListener);
                        break;
                }
            }
        };


        // Attached only after both listeners exist, because each one refers to the other through
        // its field.
        rg.setOnCheckedChangeListener(topTabListener);
        rg1.setOnCheckedChangeListener(subTabListener);

        // The first load goes through getList from page 1. isFirst is set afterwards so that the
        // onResume that follows skips a second status check.
        getPvstatus(false);
        isFirst = true;


    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes check status again and use refresh, so a login or authorisation change
        // made elsewhere shows up while the number of loaded rows is kept.
        if (!isFirst) {
            getPvstatus(true);
        }
        isFirst = false;
        // Filter options are fetched on every resume, including the first.
        getPolicyList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both search icons act the same way: a logged-out user goes to login, an unauthorised
            // one sees the status dialog, and only an authorised user reaches the search screen.
            case R.id.iv_search:
            case R.id.iv_search1:
                if (!mAct.isLogin()) {
                    mAct.goLogin();
                    return;
                }
                if (isAuth) {
                    UIManager.turnToAct(mAct, PvFundSearchActivity.class);
                } else {
                    PvAuthCheckDialog dialog = new PvAuthCheckDialog(mAct, pvAuthStatusBean);
                    dialog.show();
                }
                break;
            case R.id.ll_sort1:
                // The label turns highlighted and its arrow points up while the pop-up is open;
                // the pop-up is anchored at ll_sort, not at the tapped ll_sort1.
                tv_sort.setTextColor(mAct.getResources().getColor(R.color.red6));
                tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_pvfund_selectup), null);
                DropItemPv1PopWindow popWindow = new DropItemPv1PopWindow(mAct);
                popWindow.show(ll_sort, typeList, new DropItemPv1PopWindow.OnItemSelectListener() {
                    @Override
                    public void onSelect(List<MainBean> _list, int index) {
                        // The pop-up hands back the option list and the chosen index. The chosen
                        // item's status becomes the filter, and both sort labels are updated so
                        // the two headers stay in step.
                        select = index;
                        typeList = _list;
                        prodStrategy = typeList.get(index).status;
                        if (StringUtil.isEmpty(typeList.get(index).status)) {
                            tv_sort.setText("分类筛选");
                            tv_sort.setTextColor(mAct.getResources().getColor(R.color.content_text1));

                            tv_sort1.setText("分类筛选");
                            tv_sort1.setTextColor(mAct.getResources().getColor(R.color.white));
                        } else {
                            tv_sort.setText(typeList.get(index).title);
                            tv_sort.setTextColor(mAct.getResources().getColor(R.color.red6));

                            tv_sort1.setText(typeList.get(index).title);
                            tv_sort1.setTextColor(mAct.getResources().getColor(R.color.c_e9e0c1));
                        }
                        // A filter change reloads both tabs from page 1 so that both counts
                        // reflect the new filter.
                        page = 1;
                        getList("0");
                        getList("1");
                    }

                    @Override
                    public void onCancel() {

                        // On cancel only the arrow is restored; the filter and the labels keep
                        // their previous state.
                        tv_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_pvfund_selectdown), null);
                    }
                });
                break;
            case R.id.ll_sort2:
                // Same flow as ll_sort1, but with the other pop-up class, anchored at ll_sort2 and
                // using the arrow drawables meant for the light label; the selection updates the
                // same shared state.
                tv_sort1.setTextColor(mAct.getResources().getColor(R.color.c_e9e0c1));
                tv_sort1.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_pvfund_selectup1), null);
                DropItemPvPopWindow popWindow1 = new DropItemPvPopWindow(mAct);
                popWindow1.show(ll_sort2, typeList, new DropItemPvPopWindow.OnItemSelectListener() {
                    @Override
                    public void onSelect(List<MainBean> _list, int index) {
                        select = index;
                        typeList = _list;
                        prodStrategy = typeList.get(index).status;
                        if (StringUtil.isEmpty(typeList.get(index).status)) {
                            tv_sort.setText("分类筛选");
                            tv_sort.setTextColor(mAct.getResources().getColor(R.color.content_text1));

                            tv_sort1.setText("分类筛选");
                            tv_sort1.setTextColor(mAct.getResources().getColor(R.color.white));
                        } else {
                            tv_sort.setText(typeList.get(index).title);
                            tv_sort.setTextColor(mAct.getResources().getColor(R.color.red6));

                            tv_sort1.setText(typeList.get(index).title);
                            tv_sort1.setTextColor(mAct.getResources().getColor(R.color.c_e9e0c1));
                        }
                        page = 1;
                        getList("0");
                        getList("1");
                    }

                    @Override
                    public void onCancel() {

                        tv_sort1.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_pvfund_selectdown1), null);
                    }
                });

                break;
        }
    }

    //获取列表
    private void getList(String type) {
        // Type "0" maps to hottab and any other value to alltab, with 20 rows per page. For
        // example, page 3 of the all tab sends "alltab", "3", "20" and the current filter.
        RequestPvFund productParams = new RequestPvFund(mAct.getToken(), type.equals("0") ? "hottab" : "alltab", page + "", "20", prodStrategy, "");
        ApiUtils.doPost(srl_view, mAct, ApiInit.PRIVATEPRODLIST, productParams,
                true, new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean response) {
                        // Tab counts are updated for both tabs, even when the response is for the
                        // tab that is not shown.
                        if (response.isSucess()) {
                            if (type.equals("0")) {
                                hotTotol = response.data.hottotal;
                                rb1.setText("热销中(" + response.data.hottotal + ")");
                                rb11.setText("热销中(" + response.data.hottotal + ")");
                            } else {
                                allTotol = response.data.total;
                                rb2.setText("全部(" + response.data.total + ")");
                                rb22.setText("全部(" + response.data.total + ")");
                            }
                            // A response for the hidden tab stops here. For example, with
                            // tradeRoad 1 the "0" response only relabels rb1 and rb11.
                            if (!(tradeRoad + "").equals(type)) {
                                return;
                            }

                            // The empty view appears only when page 1 is empty. An empty later
                            // page hides it and leaves the rows already shown in place.
                            if (page == 1 && (response.data.prodListSonResps == null || response.data.prodListSonResps.size() == 0)) {
                                ll_empty.setVisibility(View.VISIBLE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                            }

                            // A page of 20 or more rows may have more behind it, so load-more
                            // stays on. If the last page holds exactly 20 rows, one further load
                            // returns nothing and switches it off.
                            if (response.data.prodListSonResps != null && response.data.prodListSonResps.size() >= 20) {
                                srl_view.setEnableLoadMore(true);
                            } else {
                                srl_view.setEnableLoadMore(false);
                            }


                            // On page 1, or when no adapter exists yet, a new adapter replaces the
                            // old one, which also drops the other tab's rows. Otherwise the rows
                            // are appended.
                            if (adapter == null || page == 1) {
                                adapter = getAdapter(response.data.prodListSonResps);
                                rv_list.setAdapter(adapter);
                            } else {
                                adapter.loadMore(response.data.prodListSonResps);

                            }

                        } else {
                            mAct.showToast(response.message);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        // Undoes the increment made by onLoadMore so that the next attempt asks
                        // for the same page; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    //刷新列表
    private void refresh(String type) {
        // Re-fetches everything already shown in a single request of page 1 with page*20 rows. For
        // example, after two loaded pages it asks for 40 rows. With no adapter, or an empty one,
        // it asks for 20.
        int realGetNum = 20;

        if (adapter != null && adapter.getCount() > 0) {
            realGetNum = page * 20;
        }
        String finalRow = "" + realGetNum;

        RequestPvFund productParams = new RequestPvFund(mAct.getToken(), type.equals("0") ? "hottab" : "alltab", "1", finalRow, prodStrategy, "");
        // Unlike getList this call passes no refresh layout, so a resume does not involve the pull
        // indicator.
        ApiUtils.doPost(mAct, ApiInit.PRIVATEPRODLIST, productParams,
                false, new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean response) {
                        if (response.isSucess()) {
                            if (type.equals("0")) {
                                hotTotol = response.data.hottotal;
                                rb1.setText("热销中(" + response.data.hottotal + ")");
                                rb11.setText("热销中(" + response.data.hottotal + ")");
                            } else {
                                allTotol = response.data.total;
                                rb2.setText("全部(" + response.data.total + ")");
                                rb22.setText("全部(" + response.data.total + ")");
                            }
                            // For the shown tab the existing adapter's contents are replaced in
                            // place; an adapter is created only if none exists yet.
                            if ((tradeRoad + "").equals(type)) {
                                if (adapter == null) {
                                    adapter = getAdapter(response.data.prodListSonResps);
                                    rv_list.setAdapter(adapter);
                                } else {
                                    adapter.refresh(response.data.prodListSonResps);
                                }
                                // Compared with the requested row count. For example, 40 requested
                                // and 40 returned keeps load-more on, and the unchanged page 2
                                // makes the next load ask for page 3, which follows the rows
                                // already held.
                                if (response.data.prodListSonResps != null && response.data.prodListSonResps.size() >= Double.parseDouble(finalRow)) {
                                    srl_view.setEnableLoadMore(true);
                                } else {
                                    srl_view.setEnableLoadMore(false);
                                }

                            }

                        }
                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });

    }

    //获取投资策略
    private void getPolicyList() {
        // The strategy list request is sent without a token, so it also works when the user is
        // logged out.
        RequestPvFund requestParams = new RequestPvFund();
        ApiUtils.doPost(mAct, ApiInit.FUNDINVESTMENTSTRATEGY, requestParams,
                false, new ApiUtils.IResponse<RsponseList>() {

                    @Override
                    public void success(RsponseList response) {
                        if (response.isSucess()) {
                            // The list is cleared only on success, so a failed request keeps the
                            // previous options.
                            typeList.clear();
                            for (int i = 0; i < response.data.size(); i++) {
                                // Each server entry becomes a MainBean built from paraval, a
                                // selected flag and parakey. Only the entry at index select is
                                // flagged, so the mark relies on the server returning the options
                                // in the same order.
                                typeList.add(new MainBean(response.data.get(i).paraval, select == i ? true : false, response.data.get(i).parakey));
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });

    }

    /**
     * Binds each product row. The first row shows the top spacer, and the last row shows the end
     * marker once the shown tab's total has been reached. Every figure depends on isAuth, and the
     * layout differs between snowball products, products with raisOropen "2" and all others.
     */
    private BaseRecyclerAdapter getAdapter(List<MainBean> list) {
        return new BaseRecyclerAdapter<MainBean>(list, R.layout.item_rv_pvfund_item) {
            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, final MainBean model, int position) {
                holder.setVisible(R.id.view, position == 0);
                try {
                    // The end marker shows on the last row once the loaded count reaches the shown
                    // tab's total. For example, 35 rows loaded with hotTotol 35 shows it under row
                    // 34. Any exception from this check is ignored and binding continues.
                    if (tradeRoad == 0) {
                        holder.setVisible(R.id.tv_nomore, position == adapter.getCount() - 1 && adapter.getCount() >= hotTotol);
                    } else {
                        holder.setVisible(R.id.tv_nomore, position == adapter.getCount() - 1 && adapter.getCount() >= allTotol);
                    }
                } catch (Exception e) {
                }

                TextView tv_comment = (TextView) holder.itemView.findViewById(R.id.tv_comment);
                TextView tv_label = (TextView) holder.itemView.findViewById(R.id.tv_label);
                //名字
                if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                    holder.text(R.id.tv_name, model.prodName + "（雪球）");

                } else {
                    holder.text(R.id.tv_name, model.prodName);

                }

                //预约时间
                holder.setVisible(R.id.iv_time, StringUtil.isNotEmpty(model.escrowRate) ? true : false);
                holder.text(R.id.tv_time, StringUtil.isNotEmpty(model.escrowRate) ? "预约时间：" + model.escrowRate : "预约已结束");

                //投资策略、结构类型，年化、锁定期限
                if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                    holder.text(R.id.tv_invest_type, "结构类型");
                    holder.text(R.id.tv_maxtitle, "锁定期限");

                } else {
                    holder.text(R.id.tv_invest_type, "投资策略");
                    holder.text(R.id.tv_maxtitle, StringUtil.isNotEmpty(model.maxTitle) ? model.maxTitle : "--");

                }

                //雪球，挂钩标的名称
                holder.textSize(R.id.tv_value, R.dimen.text_size1, mAct);
                // Exactly one of three layouts applies: snowball products show the hooking target,
                // raisOropen "2" shows the net value with its date, and all others show the fund
                // manager in the status block.
                if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                    holder.setVisible(R.id.ll_pubstatus, false);
                    holder.setVisible(R.id.ll_rate, true);
                    holder.text(R.id.tv_value_text, "挂钩标的");

                    if (isAuth && model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.hookingTargetName)) {
                        holder.text(R.id.tv_value, model.maxSnowBallInfo.hookingTargetName);
                        // Font size follows the name length: up to 4 characters uses text_size1, 5
                        // to 6 uses text_size3, and anything longer uses text_size4.
                        if (model.maxSnowBallInfo.hookingTargetName.length() <= 4) {
                            holder.textSize(R.id.tv_value, R.dimen.text_size1, mAct);
                        } else if (model.maxSnowBallInfo.hookingTargetName.length() > 4 && model.maxSnowBallInfo.hookingTargetName.length() <= 6) {
                            holder.textSize(R.id.tv_value, R.dimen.text_size3, mAct);
                        } else {
                            holder.textSize(R.id.tv_value, R.dimen.text_size4, mAct);
                        }

                        // Names longer than 6 characters are split after the sixth. A name of 7 to
                        // 12 characters shows in full on two lines, for example 9 characters
                        // become 6, a newline and 3. Over 12 shows characters 0 to 5, a newline,
                        // characters 6 to 10 and "...".
                        if (model.maxSnowBallInfo.hookingTargetName.length() > 12) {
                            holder.text(R.id.tv_value, model.maxSnowBallInfo.hookingTargetName.substring(0, 6) + "\n" + model.maxSnowBallInfo.hookingTargetName.substring(6, 11) + "...");
                        } else if (model.maxSnowBallInfo.hookingTargetName.length() > 6) {
                            holder.text(R.id.tv_value, model.maxSnowBallInfo.hookingTargetName.substring(0, 6) + "\n" + model.maxSnowBallInfo.hookingTargetName.substring(6));
                        } else {
                            holder.text(R.id.tv_value, model.maxSnowBallInfo.hookingTargetName);
                        }
                    } else {
                        holder.textSize(R.id.tv_value, R.dimen.text_size1, mAct);
                        holder.text(R.id.tv_value, "--");
                    }

                } else if (StringUtil.isNotEmpty(model.raisOropen) && model.raisOropen.equals("2")) {
                    holder.textSize(R.id.tv_value, R.dimen.text_size1, mAct);

                    holder.setVisible(R.id.ll_pubstatus, false);
                    holder.setVisible(R.id.ll_rate, true);
                    if (StringUtil.isNotEmptyAnd(model.netDate)) {
                        holder.text(R.id.tv_value_text, "净值(" + model.netDate + ")");
                    } else {
                        holder.text(R.id.tv_value_text, "净值");
                    }

                    if (isAuth && StringUtil.isNotEmptyAnd(model.unitNet)) {
                        holder.text(R.id.tv_value, model.unitNet);
                    } else {
                        holder.text(R.id.tv_value, "--");
                    }

                } else {
                    holder.textSize(R.id.tv_value, R.dimen.text_size1, mAct);

                    holder.setVisible(R.id.ll_pubstatus, true);
                    holder.setVisible(R.id.ll_rate, false);
                    // Without authorisation, or with an empty manager name, the field shows "--".
                    holder.text(R.id.tv_value, isAuth && StringUtil.isNotEmptyAnd(model.fundManager) ? model.fundManager : "--");
                    holder.text(R.id.tv_value_text, "基金经理");
                }


                //最低金额、投资策略、年化
                holder.textSize(R.id.tv_policyv, R.dimen.text_size1, mAct);

                if (isAuth) {
                    holder.text(R.id.tv_amount, StringUtil.isNotEmpty(model.minAmountStr) ? model.minAmountStr : "--");
                    if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                        String prodStrategy = "--";
                        if (model.maxSnowBallInfo != null && StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.structureType)) {
                            prodStrategy = model.maxSnowBallInfo.structureType;
                        }
                        // For snowball items this runs after the hooking-target sizing, so
                        // tv_value ends at text_size1 or text_size3, chosen by the structure
                        // type's length, whatever size that sizing picked.
                        if (prodStrategy.length() <= 4) {
                            holder.textSize(R.id.tv_policyv, R.dimen.text_size1, mAct);
                            holder.textSize(R.id.tv_value, R.dimen.text_size1, mAct);
                        } else {
                            holder.textSize(R.id.tv_policyv, R.dimen.text_size15, mAct);
                            holder.textSize(R.id.tv_value, R.dimen.text_size3, mAct);
                        }

                        // The same wrapping as for the hooking target: characters 0 to 5, a
                        // newline, then the rest, or characters 6 to 10 plus "..." when longer
                        // than 12.
                        if (prodStrategy.length() > 12) {
                            holder.text(R.id.tv_policyv, prodStrategy.substring(0, 6) + "\n" + prodStrategy.substring(6, 11) + "...");
                        } else if (prodStrategy.length() > 6) {
                            holder.text(R.id.tv_policyv, prodStrategy.substring(0, 6) + "\n" + prodStrategy.substring(6));
                        } else {
                            holder.text(R.id.tv_policyv, prodStrategy);
                        }


                    } else {
                        String prodStrategy = "--";
                        if (StringUtil.isNotEmpty(model.prodStrategy)) {
                            prodStrategy = model.prodStrategy;
                        }
                        // Non-snowball strategies are cut to 4 characters. For example, a
                        // 6-character strategy shows its first 4 followed by "...".
                        holder.text(R.id.tv_policyv, prodStrategy.length() > 4 ? prodStrategy.substring(0, 4) + "..." : prodStrategy);
                    }

                    String netRate = "--";
                    if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                        // Snowball items show the lock period here in place of a rate, and it
                        // always stays in the neutral colour.
                        holder.text(R.id.tv_rate, model.maxSnowBallInfo == null ? "--" : StringUtil.isNotEmptyAnd(model.maxSnowBallInfo.lockPeriod) ? model.maxSnowBallInfo.lockPeriod : "--");
                    } else {
                        if (StringUtil.isNotEmpty(model.netRange)) {
                            netRate = model.netRange;
                        }
                        holder.text(R.id.tv_rate, netRate);
                    }
                    if (StringUtil.isNotEmpty(model.isSnowBallProduct) && model.isSnowBallProduct.equals("1")) {
                        holder.textColorId(R.id.tv_rate, R.color.common_color_black_212121);
                    } else {
                        // The colour follows the sign of netRange once "%" is removed. A
                        // non-numeric value counts as zero.
                        if (StringUtil.isNotEmptyAnd(model.netRange) && StringUtil.toDouble(model.netRange.replace("%", "")) < 0) {
                            holder.textColorId(R.id.tv_rate, R.color.text_fall);
                        } else if (StringUtil.isNotEmptyAnd(model.netRange) && StringUtil.toDouble(model.netRange.replace("%", "")) > 0) {
                            holder.textColorId(R.id.tv_rate, R.color.text_rise);
                        } else {
                            holder.textColorId(R.id.tv_rate, R.color.common_color_black_212121);

                        }
                    }
                    // Authorised rows show the strategy value and hide tv_policy; unauthorised
                    // rows do the reverse.
                    holder.setVisible(R.id.tv_policy, false);
                    holder.setVisible(R.id.tv_policyv, true);
                } else {
                    // Unauthorised rows mask the amount and the rate and reset the rate colour,
                    // since a recycled holder may still carry a rise or fall colour.
                    holder.text(R.id.tv_amount, "--");
                    holder.text(R.id.tv_rate, "--");
                    holder.textColorId(R.id.tv_rate, R.color.common_color_black_212121);
                    holder.setVisible(R.id.tv_policy, true);
                    holder.setVisible(R.id.tv_policyv, false);
                }

                //标签
                if (StringUtil.isNotEmpty(model.prodLabel)) {
                    // The tag background is chosen by label length from 2 to 6 characters; a label
                    // of 1 character or of more than 6 falls back to the 2-character image.
                    if (model.prodLabel.length() == 6) {
                        holder.image(R.id.iv_tag, R.drawable.ic_pv_tag_txt6);
                    } else if (model.prodLabel.length() == 5) {
                        holder.image(R.id.iv_tag, R.drawable.ic_pv_tag_txt5);
                    } else if (model.prodLabel.length() == 4) {
                        holder.image(R.id.iv_tag, R.drawable.ic_pv_tag_txt4);
                    } else if (model.prodLabel.length() == 3) {
                        holder.image(R.id.iv_tag, R.drawable.ic_pv_tag_txt3);
                    } else if (model.prodLabel.length() == 2) {
                        holder.image(R.id.iv_tag, R.drawable.ic_pv_tag_txt2);
                    } else {
                        holder.image(R.id.iv_tag, R.drawable.ic_pv_tag_txt2);
                    }

                    holder.setVisible(R.id.iv_tag, true);
                } else {
                    holder.setVisible(R.id.iv_tag, false);
                }
                holder.text(R.id.tv_label, StringUtil.isNotEmpty(model.prodLabel) ? model.prodLabel : "");

                // The label font comes from mAct.tf and is set on every bind.
                tv_label.setTypeface(mAct.tf);
                //投顾观点
                tv_comment.setText(getSpannableString(StringUtil.isNotEmpty(model.haiYinComments) ? model.haiYinComments : ""));


                // Product taps follow the same gate as search. Authorised users go through
                // getPvMatch, which checks the risk match before opening details.
                holder.setOnClickListener(R.id.ll_item_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mAct.isLogin()) {
                            mAct.goLogin();
                            return;
                        }
                        if (isAuth) {
                            getPvMatch(model.fundCode, model.raisOropen, model.isSnowBallProduct);
                        } else {
                            PvAuthCheckDialog dialog = new PvAuthCheckDialog(mAct, pvAuthStatusBean);
                            dialog.show();
                        }
                    }
                });
            }
        };
    }

    /**
     * Without login, isAuth is cleared and the list loads at once with no status request. isRefr
     * picks between refresh, which keeps the loaded row count, and getList from page 1.
     */
    private void getPvstatus(boolean isRefr) {
        if (!mAct.isLogin()) {
            isAuth = false;
            if (isRefr) {
                refresh("0");
                refresh("1");
            } else {
                page = 1;
                getList("0");
                getList("1");
            }
            return;
        }
        RequestToken productParams = new RequestToken(mAct.getToken());
        productParams.setSaleType("2");

        ApiUtils.doPost(mAct, ApiInit.PRIVATEPRODCONTROL, productParams, false,
                new ApiUtils.IResponse<RsponseBean>() {

                    @Override
                    public void success(RsponseBean response) {
                        // If the request fails or is unsuccessful, isAuth keeps its previous value
                        // and no list request is made.
                        if (response.isSucess()) {
                            pvAuthStatusBean = response.data;
                            //认证、风险等级、qfii
                            if (!response.data.certificateNoFlag.equals("0") && response.data.custRiskLevelFlag.equals("1") && response.data.qfiiflag.equals("1")) {
                                //已认证、已测评、已QFII认证
                                isAuth = true;
                            } else {
                                isAuth = false;
                            }
                            // The list loads only after isAuth is known, because the adapter reads
                            // isAuth to decide which figures to show.
                            if (isRefr) {
                                refresh("0");
                                refresh("1");
                            } else {
                                page = 1;
                                getList("0");
                                getList("1");
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    //文字前小图标
    private SpannableString getSpannableString(String haiYinComments) {
        // Only the drawable's intrinsic width is used. The span indents the first line by that
        // width plus 7dp in pixels and later lines by nothing, and the drawable itself is never
        // attached to the text. An empty comment gives a span over zero characters.
        SpannableString ss = new SpannableString(haiYinComments);
        Drawable drawable = mAct.getResources().getDrawable(R.drawable.ic_private_tag2);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), 0);
        LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(drawable.getIntrinsicWidth() + DeviceUtil.dip2px(mAct, 7), 0);
        ss.setSpan(span, 0, haiYinComments.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    //匹配页面
    private void getPvMatch(final String fundCode, final String raisOropen, final String isSnowBallProduct) {
        // Same endpoint as getPvstatus, with the fund code added so that the response carries
        // riskLevelIsMatch for this product.
        RequestToken productParams = new RequestToken(mAct.getToken());
        productParams.setSaleType("2");
        productParams.setFundCode(fundCode);

        ApiUtils.doPost(mAct, ApiInit.PRIVATEPRODCONTROL, productParams, false,
                new ApiUtils.IResponse<RsponseBean>() {

                    @Override
                    public void success(RsponseBean response) {
                        if (response.isSucess()) {
                            // A match opens a detail page. Snowball products take precedence, then
                            // raisOropen "2" selects the second template, and every other product
                            // uses the raise template.
                            if (response.data.riskLevelIsMatch.equals("1")) {
                                //风险等级匹配
                                String url = "";

                                if (StringUtil.isNotEmpty(isSnowBallProduct) && isSnowBallProduct.equals("1")) {
                                    url = H5UrlConfig.SNOWBALLPRODUCTDETAIL;
                                } else {
                                    if (StringUtil.isNotEmpty(raisOropen) && raisOropen.equals("2")) {
                                        url = H5UrlConfig.PRIVATEDETAILS;
                                    } else {
                                        url = H5UrlConfig.PRIVATEDETAILSRAISE;
                                    }
                                }

                                Bundle bundle = new Bundle();
                                // String.format fills in the token first and the fund code second,
                                // so each template must take them in that order.
                                url = String.format(url, mAct.getToken(), fundCode);

                                bundle.putString("H5URL", url);
                                UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);


                            } else {
                                //风险等级不匹配
                                String riskLevel = mAct.sp.getString("CUSTRISKLEVEL", "1");
                                // The stored CUSTRISKLEVEL, defaulting to "1" when absent, goes
                                // through getRiskStr to describe what the user may buy. The given
                                // listener opens the risk evaluation result page with the token,
                                // and the other button has no listener.
                                CustomTipRedDialog createDialogLightGray = new CustomTipRedDialog(mAct, "\u6e29\u99a8\u63d0\u793a",
                                        "\u57fa\u91d1\u6295\u8d44\u53ef\u80fd\u9020\u6210\u672c\u91d1\u4e8f\u635f\uff0c\u4e5f\u53ef\u80fd\u76f4\u63a5\u5bfc\u81f4\u8d85\u8fc7\u539f\u59cb\u672c\u91d1\u635f\u5931\uff0c\u8bf7\u8c28\u614e\u8003\u8651\u3002\u60a8\u7684\u98ce\u9669\u7b49\u7ea7\u4e3a"
                                                + mAct.sp.getString("CUSTRISKLEVELSTR") + "\uff0c\u9002\u5408\u8d2d\u4e70"
                                                + mAct.getRiskStr(riskLevel)
                                                + "\u53ca\u4ee5\u4e0b\u7684\u57fa\u91d1\u4ea7\u54c1",
                                        mAct.sp.getString("CUSTRISKLEVELSTR"), mAct.getRiskStr(riskLevel), "\u91cd\u65b0\u6d4b\u8bc4", "\u786e\u8ba4", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Bundle bundle = new Bundle();
                                        String tokenUrl = String.format(H5UrlConfig.RISKEVALUTIONRESULT, mAct.getToken());
                                        bundle.putString("H5URL", tokenUrl);
                                        UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);

                                    }
                                }, null);
                                createDialogLightGray.show();
                            }

                        } else {
                            mAct.showToast(response.message);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

}
