/*
 * Lists all home function icons grouped by category, and reloads them on pull-to-refresh. initView
 * sets up a vertical outer adapter whose rows each hold a category name and a five-column grid of
 * that category's icons. It then sets the SmartRefreshLayout to refresh only and calls getList.
 * getList posts to GETHOMEICONALL and feeds bean.data.sortList to the outer adapter. Tapping an
 * icon opens FundRankActivity or InformationActivty for two fixed names, and otherwise opens a
 * PubWebViewActivity page built from the icon's path.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestFund;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.InformationActivty;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FunctionHomeAllActivity extends HyjjBasicActivity {
    RecyclerView mRecyclerView;
    LinearLayout ll_nodata;
    SmartRefreshLayout srl_all;

    private BaseRecyclerAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_function_home_all);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAda();

        // Only pull-down refresh is turned on. Load-more, auto-load-more, over-scroll drag and
        // over-scroll bounce are all off, because getList sends no paging parameters and always
        // reloads the full list.
        srl_all.setEnableRefresh(true);
        srl_all.setEnableLoadMore(false);
        srl_all.setEnableAutoLoadMore(false);
        srl_all.setEnableOverScrollDrag(false);
        srl_all.setEnableOverScrollBounce(false);

        srl_all.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList();
            }
        });
        // Initial load, made once the adapter and refresh layout are set up.
        getList();

    }

    @Override
    public void onClick(View v) {
        // 防快点

        if (UIManager.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.common_color_grey_F8F8F8));

    }

    /**
     * Posts an empty RequestFund together with srl_all. On success, sortList decides whether the
     * empty-state layout or the refresh layout is shown, and is then handed to the outer adapter.
     */
    public void getList() {
        RequestFund request = new RequestFund();


        ApiUtils.doPost(srl_all, getContext(), ApiInit.GETHOMEICONALL,
                request, true, new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean bean) {

                        if (bean.isSucess()) {
                            List<MainBean> list = bean.data.sortList;
                            // With no categories, the whole SmartRefreshLayout is hidden, not only
                            // the RecyclerView, and ll_nodata is shown in its place.
                            if (list == null || list.size() == 0) {
                                ll_nodata.setVisibility(View.VISIBLE);
                                srl_all.setVisibility(View.GONE);
                            } else {
                                ll_nodata.setVisibility(View.GONE);
                                srl_all.setVisibility(View.VISIBLE);
                            }


                            adapter.refresh(list);
                        } else {
                            showToast(bean.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {


                    }

                });
    }

    private void initAda() {
        // Starts with an empty list, which getList later fills through refresh.
        adapter = new BaseRecyclerAdapter<MainBean>(new ArrayList(), R.layout.item_rv_function_home_all) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                // Each outer row holds a nested RecyclerView. A new five-column GridLayoutManager
                // and a new sub-adapter over that category's respList are created every time the
                // row is bound.
                RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.item_recycler);
                holder.text(R.id.tv_item_name, model.sortName);

                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
                BaseRecyclerAdapter adapterSub = new BaseRecyclerAdapter<MainBean>(model.respList,
                        R.layout.item_rv_function_home_all_sub) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, MainBean model2, int position) {
                        holder.text(R.id.tv_title, model2.navigateName);
                        holder.roundImagebg(R.id.iv_img, model2.navigatePicUrl, 0);
                        holder.setOnClickListener(R.id.ll_item_content,new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // A tap that UIManager.isFastDoubleClick500 reports as a rapid
                                // repeat does nothing.
                                if (!UIManager.isFastDoubleClick500()) {
                                    // Two navigation names, matched by exact text, open native
                                    // screens. All other names fall through to the web page below.
                                    if (model2.navigateName.equals("基金排行")) {
                                        UIManager.turnToAct(getContext(), FundRankActivity.class);
                                    } else if (model2.navigateName.equals("资讯")) {
                                        UIManager.turnToAct(getContext(), InformationActivty.class);
                                    } else {
                                        // Icons with an empty path do nothing when tapped.
                                        if (!StringUtil.isEmpty(model2.path)) {
                                            // Removes spaces from path and appends it to H5BASE,
                                            // then adds token and isFromApp=1 as query parameters.
                                            // For example, the path "a/b c" gives H5BASE +
                                            // "a/bc?token=" + token + "&isFromApp=1".
                                            String url = H5UrlConfig.H5BASE + model2.path.replaceAll(" ", "") + "?token=" + getToken()+ "&isFromApp=1";
                                            Bundle bundle = new Bundle();
                                            bundle.putString("H5URL", url);
                                            UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                                        }
                                    }
                                }
                            }
                        });
                    }
                };
                recyclerView.setAdapter(adapterSub);



            }
        };
        // The outer adapter is attached before getList runs, so the success callback always finds
        // it ready to refresh.
        mRecyclerView.setAdapter(adapter);
    }
}
