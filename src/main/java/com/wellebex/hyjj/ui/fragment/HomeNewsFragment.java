/*
 * Shows one column's news list inside a fragment. newInstance stores the column code in the
 * arguments, and managerArguments reads it into mParam1. Every onResume calls getList, which posts
 * a paged request for that column. On success, the response list replaces dataList, either the
 * empty layout or the RecyclerView is shown, and a new adapter is built and set. Tapping an item
 * opens a detail screen keyed by that item's cid and columnCode.
 */
package com.wellebex.hyjj.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.BaseFragment;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestNews;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.InformationDetailActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DateUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsFragment extends BaseFragment {

    private static final String ARG_PARAM = "param";

    @Bind(R.id.recycler_view)
    RecyclerView rv;
    @Bind(R.id.ll_empty)
    LinearLayout ll_empty;

    private String mParam1;

    private String subDate;
    BaseRecyclerAdapter adapter;
    /**
     * Paging values are sent as strings. As initialized, the request asks for page 1 with 5 items,
     * and no shown code changes either value.
     */
    int page = 1;
    int pageSize = 5;

    List<MainBean> dataList = new ArrayList<>();

    public static HomeNewsFragment newInstance(String param1) {
        HomeNewsFragment fragment = new HomeNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home_news_item;
    }

    @Override
    public void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void managerArguments() {
        // The fragment must be created through newInstance; otherwise getArguments() can return
        // null and this line throws.
        mParam1 = getArguments().getString(ARG_PARAM);
    }

    @Override
    public String getUmengFragmentName() {
        // The analytics name joins the host's class name and this fragment's class name with a
        // dash.
        return getContext().getClass().getSimpleName() + "-" + getClass().getSimpleName();
    }


    public void getList() {
        RequestNews requestBean = new RequestNews(page + "", pageSize + "");

        requestBean.setColumnCode(mParam1);


        ApiUtils.doPost(getContext(), ApiInit.FINDCMSINFOS, requestBean, false, new ApiUtils.IResponse<RsponseBean>() {

            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    // A missing data object, a missing list or an empty list each show ll_empty
                    // and hide the list.
                    if (response.data == null || response.data.list == null
                            || response.data.list.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                    // Falls back to an empty list so the adapter always gets a non-null list, even
                    // when the empty layout is shown.
                    dataList = (response.data != null && response.data.list != null)
                            ? response.data.list : new ArrayList<MainBean>();
                    adapter = new BaseRecyclerAdapter<MainBean>(dataList, R.layout.item_rv_home_news) {
                        @Override
                        protected void onBindViewHolder(SmartViewHolder holder, MainBean bean, int position) {
                            // Hides the divider only on the last row. dataList is read at bind
                            // time, so with 5 items positions 0 to 3 show the divider and position
                            // 4 does not.
                            holder.setVisible(R.id.line, position == dataList.size() - 1 ? false : true);
                            holder.text(R.id.tv_title, bean.title);
                            holder.text(R.id.tv_tag, bean.author);
                            holder.text(R.id.tv_time, DateUtil.formatDate(bean.createTime));
                            // An empty or missing visit count is shown as 0 before the suffix.
                            holder.text(R.id.tv_seenum, (StringUtil.isNotEmpty(bean.visitNum) ? bean.visitNum : "0") + "阅读");
                            holder.roundImagebg(R.id.iv_img, bean.materialUrl, 3);
                            holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cid", bean.cid);
                                    bundle.putString("columnCode", bean.columnCode);
                                    UIManager.turnToAct(mAct, InformationDetailActivity.class, bundle);
                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

                        }
                    };
                    // Every successful fetch sets a new adapter in place of the old one instead of
                    // updating it.
                    rv.setAdapter(adapter);

                } else {
                    // A non-success response leaves the current list and visibility as they are
                    // and only shows the server's message.
                    mAct.showToast(response.message);
                }

            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching on each resume reloads the list whenever the fragment comes back to the
        // foreground.
        getList();

    }

}
