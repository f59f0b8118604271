/*
 * Shows a pull-to-refresh screen with a banner of top model cards, a horizontal strip of two image
 * entries and two vertical lists of models. createView inflates the layout and binds the view
 * fields, initViews sets up layout managers and adapters, and onResume and each pull-to-refresh
 * send three POST requests whose successful responses fill the banner and the two list adapters. A
 * failure reported by the server shows its message as a toast, while the failure callback does
 * nothing.
 */
package com.wellebex.hyjj.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.common.collect.Lists;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.BaseView;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.SmartTopModelBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.SmartTopResponseList;
import com.wellebex.hyjj.ui.activity.viewpoint.InvestTemActivity;
import com.wellebex.hyjj.ui.activity.viewpoint.InvestVaneActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class SmartInvestmentView extends BaseView {
    BGABanner card_pager;
    RecyclerView list1;
    RecyclerView list2;
    RecyclerView rv_point;

    SmartRefreshLayout refreshLayout;
    /**
     * Passed only by the top-list request; initViews sets it to true and onResume clears it after
     * its requests, so only the first resume after initViews sends true.
     */
    boolean isFirst = true;

    public SmartInvestmentView(Context context) {
        super(context);
    }

    public View createView() {
        // The inflated views are bound to this object's fields at once, so every field used in
        // initViews is set by the time it runs.
        View v = mInflater.inflate(R.layout.view_smart_investment, null);
        ButterKnife.bind(this, v);
        return v;
    }

    public void onDestoryView() {
        super.onDestoryView();
        ButterKnife.unbind(this);
    }

    @Override
    public String getViewName() {
        return "智投";
    }

    @Override
    protected void initViews() {
        rv_point.setLayoutManager(new LinearLayoutManager(mAct, RecyclerView.HORIZONTAL, false));
        list1.setLayoutManager(new LinearLayoutManager(mAct, RecyclerView.VERTICAL, false));
        list2.setLayoutManager(new LinearLayoutManager(mAct, RecyclerView.VERTICAL, false));
        // Nested scrolling is turned off for both vertical lists.
        list1.setNestedScrollingEnabled(false);
        list2.setNestedScrollingEnabled(false);
        // Two fixed image entries; position 0 shows ic_smart_ban2 and position 1 shows
        // ic_smart_ban1.
        rv_point.setAdapter(new BaseRecyclerAdapter<Integer>(Lists.newArrayList(R.drawable.ic_smart_ban2, R.drawable.ic_smart_ban1), R.layout.item_rv_smart_img_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Integer model, final int position) {
                RelativeLayout rl_root = (RelativeLayout) holder.itemView.findViewById(R.id.rl_root);
                WindowManager wm = mAct.getWindowManager();
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                ViewGroup.LayoutParams layoutParams = rl_root.getLayoutParams();
                // Each card is sized to the screen width divided by 1.27, e.g. a 1080 px wide
                // screen gives (int)(1080 / 1.27) = 850 px, so part of the next card stays in
                // view.
                layoutParams.width = (int) ((double) width / 1.27);
                rl_root.setLayoutParams(layoutParams);

                // view_ep1 is shown only on the first item and view_ep2 only on the last, so these
                // extra views appear at the ends of the strip and nowhere else.
                holder.itemView.findViewById(R.id.view_ep1).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                holder.itemView.findViewById(R.id.view_ep2).setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
                holder.image(R.id.iv_bg, model);
                holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 1 opens InvestTemActivity and every other position, here only
                        // position 0, opens InvestVaneActivity.
                        if (position==1) {
                            UIManager.turnToAct(mAct,InvestTemActivity.class);
                        }else {
                            UIManager.turnToAct(mAct,InvestVaneActivity.class);
                        }

                    }
                });
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        // A pull sends the same three requests as onResume.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getTopList();
                getList(1);
                getList(2);
            }
        });
        // Both lists get the same kind of adapter, each starting with an empty list; getList
        // depends on these being assigned here before any response comes back.
        adapter1 = getAdapter();
        adapter2 = getAdapter();
        list1.setAdapter(adapter1);
        list2.setAdapter(adapter2);
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getTopList();
        getList(1);
        getList(2);
        isFirst = false;
    }

    /**
     * Sends the current token to the top-model endpoint; on success it builds a fresh banner
     * adapter and hands it the returned list.
     */
    private void getTopList() {
        RequestToken mToken1 = new RequestToken(mAct.getToken());
        ApiUtils.doPost(refreshLayout, mAct, ApiInit.QUERYTOPMODELLIST, mToken1, isFirst, new ApiUtils.IResponse<SmartTopResponseList>() {
            @Override
            public void success(SmartTopResponseList bean) {
                if (bean.isSucess()) {
                    card_pager.setAdapter(new BGABanner.Adapter<View, SmartTopModelBean>() {
                        @Override
                        public void fillBannerItem(BGABanner banner, View cardView, final SmartTopModelBean model, int position) {
                            TextView rate = cardView.findViewById(R.id.rate);
                            TextView porfit_year_memo = cardView.findViewById(R.id.porfit_year_memo);
                            TextView tv_name = cardView.findViewById(R.id.tv_name);
                            TextView tab1 = cardView.findViewById(R.id.tab1);
                            TextView tab2 = cardView.findViewById(R.id.tab2);
                            TextView tv_buy = cardView.findViewById(R.id.tv_buy);

                            tv_name.setText(model.modelFullName);
                            // Replaces the plain name set above with a copy in which each
                            // occurrence of the fixed fee phrase is coloured red.
                            tv_name.setText(changeTextContentColor(model.modelFullName, "无申赎费", mAct.getResources().getColor(R.color.common_color_red_F8393A)));
                            try {
                                // Shows the annual profit text with its last character removed; if
                                // the value is null or empty the exception is swallowed and the
                                // view keeps its previous text.
                                rate.setText(model.porfitYear.substring(0, model.porfitYear.length() - 1));
                            } catch (Exception e) {

                            }
                            porfit_year_memo.setText(model.porfitYearMemo);
                            tab1.setText(model.modelBrief1);
                            tab2.setText(model.modelBrief2);
                            tv_buy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mAct.toComposeDetail(model.modelId);
                                }
                            });
                        }
                    });
                    // Passes an empty list for the tips argument, so the banner gets only the
                    // returned models.
                    card_pager.setData(R.layout.item_rv_smart_card_item, bean.data, new ArrayList<String>());
                } else {
                    mAct.showToast(bean.message);
                }
            }

            @Override
            public void failure(Throwable exx) {
            }
        });
    }

    /**
     * adapter1 feeds list1 and adapter2 feeds list2.
     */
    BaseRecyclerAdapter adapter1;
    BaseRecyclerAdapter adapter2;

    /**
     * type 1 loads the model list into adapter1; any other value loads the base model list into
     * adapter2. Unlike getTopList, it always passes false for the flag.
     */
    private void getList(final int type) {
        RequestToken mToken1 = new RequestToken(mAct.getToken());
        String url = type == 1 ? ApiInit.QUERYMODELLIST : ApiInit.QUERYBASEMODELLIST;
        ApiUtils.doPost(refreshLayout, mAct, url, mToken1, false, new ApiUtils.IResponse<SmartTopResponseList>() {
            @Override
            public void success(SmartTopResponseList bean) {
                if (bean.isSucess()) {
                    if (type == 1) {
                        // refresh swaps in the returned list.
                        adapter1.refresh(bean.data);
                    } else {
                        adapter2.refresh(bean.data);
                    }
                } else {
                    mAct.showToast(bean.message);
                }
            }

            @Override
            public void failure(Throwable exx) {
            }
        });
    }

    private BaseRecyclerAdapter getAdapter() {
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<SmartTopModelBean>(new ArrayList<SmartTopModelBean>(), R.layout.item_rv_smart_invest_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final SmartTopModelBean model, int i) {
                // The divider is hidden on the first row so it only appears between rows.
                holder.itemView.findViewById(R.id.line).setVisibility(i == 0 ? View.GONE : View.VISIBLE);
                // The title is the model name followed by a fixed suffix.
                holder.text(R.id.title, model.modelName + "组合");
                try {
                    // Same last-character trim as the banner card, with the same silent skip on
                    // null or empty values.
                    holder.text(R.id.rate, model.porfitYear.substring(0, model.porfitYear.length() - 1));
                } catch (Exception e) {

                }
                holder.text(R.id.porfit_year_memo, model.porfitYearMemo);
                holder.text(R.id.tag, model.modelBrief1);
                holder.text(R.id.tv_feature, model.modelFeature);
                holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAct.toComposeDetail(model.modelId);
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * Wraps field in a span builder and colours every match of text in it; an empty or null text
     * returns the field uncoloured.
     */
    public static SpannableStringBuilder changeTextContentColor(String field, String text, int colorId) {
        SpannableStringBuilder style = new SpannableStringBuilder(field);
        if (TextUtils.isEmpty(text))
            return style;
        // Every start index is tried, so matches are found wherever they occur, overlapping ones
        // included; e.g. field "ABAB" and text "AB" colour the ranges 0–2 and 2–4.
        for (int i = 0; i < field.length(); i++) {
            //匹配关键字
            if (field.regionMatches(false, i, text, 0, text.length())) {
                //设置关键字颜色
                style.setSpan(new ForegroundColorSpan(colorId), i, i + text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return style;
    }
}
