/*
 * Screen listing investment models: a banner of top model cards, two vertical model lists, and a
 * horizontal row of two image cards that open other screens. The view fields are filled by the
 * generated ViewBinder. initView sets up layouts, adapters and pull-to-refresh, and processLogic
 * makes the status bar transparent and shows a notice dialog. Data comes from three POST requests,
 * one for the banner and one per list, issued on every onResume and on each pull-to-refresh. Each
 * successful response rebuilds the banner adapter or refreshes the matching list adapter, and an
 * unsuccessful one shows its message as a toast.
 */
package com.wellebex.hyjj.ui.view;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.common.collect.Lists;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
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
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SmartInvestmentActivity extends HyjjBasicActivity {
    /**
     * These views are assigned by the ViewBinder. adapter1 and adapter2 are created in initView,
     * and getList writes into them when a response arrives.
     */
    BGABanner card_pager;
    RecyclerView list1;
    RecyclerView list2;
    RecyclerView rv_point;
    ImageView iv_back;
    BaseRecyclerAdapter adapter1;
    BaseRecyclerAdapter adapter2;
    SmartRefreshLayout refreshLayout;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.view_smart_investment);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        iv_back.setVisibility(View.VISIBLE);
        // The image row scrolls sideways, while both model lists are vertical.
        rv_point.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        list1.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        list2.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Nested scrolling is turned off on both lists, so a drag over them is not handed on to an
        // enclosing scrolling parent.
        list1.setNestedScrollingEnabled(false);
        list2.setNestedScrollingEnabled(false);

        // Fixed two-item list: position 0 shows ic_smart_ban2 and position 1 shows ic_smart_ban1,
        // which matters for the click routing below.
        List<Integer> integers = Lists.newArrayList(R.drawable.ic_smart_ban2, R.drawable.ic_smart_ban1);
        rv_point.setAdapter(new BaseRecyclerAdapter<Integer>(integers, R.layout.item_rv_smart_img_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Integer model, final int position) {
                RelativeLayout cardView = holder.itemView.findViewById(R.id.rl_root);
                WindowManager wm = getWindowManager();
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                // Each card is a fixed fraction of the screen width, so part of the next card
                // stays visible; a 1080 px wide screen gives (int)(1080 / 1.27) = 850 px.
                params.width = (int) (width / 1.27);
                cardView.setLayoutParams(params);

                // Spacer views appear only before the first card and after the last one, padding
                // the two ends of the row.
                holder.itemView.findViewById(R.id.view_ep1).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                holder.itemView.findViewById(R.id.view_ep2).setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
                holder.image(R.id.iv_bg, model);
                holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Routing is by position rather than by image: position 1 (ic_smart_ban1)
                        // opens InvestTemActivity, and every other position, here only position 0,
                        // opens InvestVaneActivity.
                        if (position == 1) {
                            UIManager.turnToAct(getContext(), InvestTemActivity.class);
                        } else {
                            UIManager.turnToAct(getContext(), InvestVaneActivity.class);
                        }
                    }
                });
            }
        });

        // Only pull-down refresh is enabled. Loading more and overscroll effects are off, because
        // every list comes back complete in one response.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the banner and both lists, the same three requests that onResume
                // sends.
                getTopList();
                getList(1);
                getList(2);
            }
        });
        // getAdapter returns a new adapter with its own empty list on each call, so the two lists
        // never share data.
        adapter1 = getAdapter();
        adapter2 = getAdapter();
        list1.setAdapter(adapter1);
        list2.setAdapter(adapter2);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
        // The notice dialog is built and shown every time processLogic runs, with a title, a
        // message from resources, and a single confirm button.
        CustomTipDialog dialog = new CustomTipDialog(getContext(), "智投组合暂停买入提醒", getResources().getString(R.string.composeclosr), "","确定", null, null);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than only once means the banner and lists are fetched again each
        // time the screen comes back to the foreground.
        getTopList();
        getList(1);
        getList(2);
    }

    @Override
    public void onClick(View v) {
        // The ViewBinder routes back-button clicks here, and only that id closes the screen.
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 获取模型卡片
     */
    private void getTopList() {
        // Sends the token with the top-model request. On success it installs a new banner adapter
        // and then hands the returned models to the banner. Failures are ignored.
        RequestToken requestInfo = new RequestToken(getToken());
        ApiUtils.doPost(refreshLayout, getContext(), ApiInit.QUERYTOPMODELLIST, requestInfo, false
                , new ApiUtils.IResponse<SmartTopResponseList>() {
                    @Override
                    public void success(SmartTopResponseList smartTopResponseList) {
                        if (smartTopResponseList.isSucess()) {
                            card_pager.setAdapter(new BGABanner.Adapter<View, SmartTopModelBean>() {
                                @Override
                                public void fillBannerItem(BGABanner banner, View itemView, final SmartTopModelBean model, final int position) {
                                    TextView tv_rate = itemView.findViewById(R.id.rate);
                                    TextView to_rate = itemView.findViewById(R.id.porfit_year_memo);
                                    TextView tv_name = itemView.findViewById(R.id.tv_name);
                                    TextView tab1 = itemView.findViewById(R.id.tab1);
                                    TextView tab2 = itemView.findViewById(R.id.tab2);
                                    TextView tv_buy = itemView.findViewById(R.id.tv_buy);
                                    tv_name.setText(model.modelFullName);

                                    // Replaces the plain name with a spanned copy in which every
                                    // occurrence of the fixed phrase is coloured red.
                                    tv_name.setText(changeTextContentColor(model.modelFullName,"无申赎费", getResources().getColor(R.color.common_color_red_F8393A)));

                                    try {
                                        // Drops the last character of porfitYear, for example
                                        // "5.20%" becomes "5.20". A null or empty value throws,
                                        // the exception is swallowed, and the view keeps whatever
                                        // text it already had.
                                        tv_rate.setText(model.porfitYear.substring(0, model.porfitYear.length() - 1));
                                    } catch (Exception e) {

                                    }
                                    to_rate.setText(model.porfitYearMemo);
                                    tab1.setText(model.modelBrief1);
                                    tab2.setText(model.modelBrief2);

                                    tv_buy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            toComposeDetail(model.modelId);
                                        }
                                    });
                                }
                            });
                            // The models feed the banner pages through fillBannerItem above; the
                            // empty list is passed for the banner's tip texts.
                            card_pager.setData(R.layout.item_rv_smart_card_item, smartTopResponseList.data,new ArrayList<String>());
                        } else {
                            showToast(smartTopResponseList.message);
                        }

                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    /**
     * type 1 loads the first list from QUERYMODELLIST. Any other value uses QUERYBASEMODELLIST,
     * and its result goes into adapter2.
     */
    private void getList(final int type) {
        RequestToken requestInfo = new RequestToken(getToken());
        String api = type == 1 ? ApiInit.QUERYMODELLIST : ApiInit.QUERYBASEMODELLIST;

        ApiUtils.doPost(refreshLayout,getContext(), api, requestInfo, false
                , new ApiUtils.IResponse<SmartTopResponseList>() {
                    @Override
                    public void success(SmartTopResponseList smartTopResponseList) {
                        if (smartTopResponseList.isSucess()) {
                            if (type == 1){
                                adapter1.refresh(smartTopResponseList.data);
                            }else {
                                adapter2.refresh(smartTopResponseList.data);
                            }

                        } else {
                            showToast(smartTopResponseList.message);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    private BaseRecyclerAdapter getAdapter() {
        return new BaseRecyclerAdapter<SmartTopModelBean>(new ArrayList<SmartTopModelBean>(), R.layout.item_rv_smart_invest_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final SmartTopModelBean model, int position) {
                View viewLine = holder.itemView.findViewById(R.id.line);
                // The divider is hidden on the first row only, so lines appear only between rows.
                viewLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

                // The list title is the model name with a fixed suffix, unlike the banner, which
                // shows modelFullName.
                holder.text(R.id.title, model.modelName + "组合");

                try {
                    // Same last-character trim as the banner rate, with null or empty values
                    // silently skipped.
                    holder.text(R.id.rate, model.porfitYear.substring(0, model.porfitYear.length() - 1));
                } catch (Exception e) {

                }

                holder.text(R.id.porfit_year_memo, model.porfitYearMemo);
                holder.text(R.id.tag, model.modelBrief1);
                holder.text(R.id.tv_feature, model.modelFeature);
                holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toComposeDetail(model.modelId);
                    }
                });
            }
        };
    }


    /**
     * textview 單元內部字變色
     *
     * @param str          包含變色文字字符的字符串
     * @param textStartStr 要變色的字符串
     * @param changeColor  要變換的顏色
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder changeTextContentColor(String str, String textStartStr, int changeColor) {
        // Scans the whole string and colours every match, including overlapping ones. With str
        // "aaa" and textStartStr "aa", spans cover 0–2 and 1–3.
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // A null or empty search string returns the text with no spans, which also avoids matching
        // an empty string at every index.
        if (TextUtils.isEmpty(textStartStr))
            return style;
        for (int i = 0; i < str.length(); i++) {
            // The match is case-sensitive. regionMatches returns false when the rest of str is
            // shorter than textStartStr, so the span end never goes past the text.
            if (str.regionMatches(false, i, textStartStr, 0, textStartStr.length())) {
                // With SPAN_INCLUSIVE_INCLUSIVE, text later inserted at either edge of a match
                // also takes the colour.
                style.setSpan(new ForegroundColorSpan(changeColor), i, i + textStartStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return style;
    }


}
