/*
 * Shows a paged list of news items for the one column code passed in through newInstance, with
 * pull-to-refresh and load-more. page and pageSize are shared by the two listeners, getList and
 * the row binder: refresh sets page to 1, load-more advances it, and getList requests that page. A
 * response for page 1 builds a new adapter, replacing the list, while later pages are appended
 * with loadMore. After each success, load-more is enabled only while page times pageSize is below
 * the server's total count, and a failed or rejected request steps page back.
 */
package com.wellebex.hyjj.ui.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.BaseFragment;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestNews;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.InformationDetailActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息
 */
public class NewsFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";

    SmartRefreshLayout refreshLayout;
    RecyclerView rv;
    LinearLayout ll_empty;
    BaseRecyclerAdapter adapter;

    /**
     * Column code sent with every request, read from the arguments in managerArguments.
     */
    private String mParam1;
    /**
     * Page number starting at 1; with pageSize fixed at 100, page 3 covers items 201 to 300.
     */
    int page = 1;
    int pageSize = 100;
    /**
     * Holds only the items of the latest response, not everything shown.
     */
    List<MainBean> dataList = new ArrayList<>();

    public static NewsFragment newInstance(String param1) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        refreshLayout.setEnableRefresh(true);
        // Load-more starts off and is switched on by getList only once a response shows more items
        // remain.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes getList rebuild the adapter instead of appending.
                page = 1;
                getList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request and is rolled back if the request
                // fails.
                page++;
                getList();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        getList();
    }


    @Override
    protected void managerArguments() {
        mParam1 = getArguments().getString(ARG_PARAM1);
    }

    @Override
    public String getUmengFragmentName() {
        return getContext().getClass().getSimpleName() + "-" + getClass().getSimpleName();
    }

    public void getList() {
        // Page and size go out as strings.
        RequestNews request = new RequestNews(page + "", pageSize + "");
        request.setColumnCode(mParam1);
        ApiUtils.doPost(refreshLayout, getContext(), ApiInit.FINDCMSINFOS, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(final RsponseBean response) {
                if (response.isSucess()) {
                    if (response.data != null && response.data.list != null && response.data.list.size() != 0) {
                        ll_empty.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                    // A missing data object gives an empty list; a null list inside data is passed
                    // on as it is.
                    dataList = response.data != null ? response.data.list : new ArrayList<MainBean>();
                    // Page 1, or no adapter yet, builds a fresh adapter so a refresh drops old
                    // rows; any later page appends to the current one.
                    if (adapter == null || page == 1) {
                        adapter = new BaseRecyclerAdapter<MainBean>(dataList, R.layout.item_rv_infomation_news) {
                            @Override
                            protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, int position) {
                                holder.setVisible(R.id.view_empty, position == 0);
                                try {
                                    // tv_nomore shows under the last row once everything is
                                    // loaded, for example page 2 with totalCount 150 gives 200 >=
                                    // 150. totalCount comes from the response that built this
                                    // adapter, while page is read when the row binds; a null data
                                    // object throws and the row keeps its previous state.
                                    holder.setVisible(R.id.tv_nomore, (position == adapter.getCount() - 1) && (page * pageSize >= response.data.totalCount));
                                } catch (Exception e) {
                                }
                                // topStatus "1" indents the title and shows iv_top; other values
                                // give the plain title.
                                holder.text(R.id.tv_title, StringUtil.isNotEmpty(model.topStatus) && model.topStatus.equals("1") ? getTagString(model.title) : model.title);
                                holder.setVisible(R.id.iv_top, StringUtil.isNotEmpty(model.topStatus) && model.topStatus.equals("1") ? true : false);
                                try {
                                    // A null digest throws here and is swallowed, and tv_content
                                    // is cleared so a recycled row does not keep its old text.
                                    holder.text(R.id.tv_content, model.digest.replaceAll("<br/>", "；"));
                                } catch (Exception e) {
                                    holder.text(R.id.tv_content, "");
                                }
                                holder.text(R.id.tv_tag, model.columnName);
                                holder.text(R.id.tv_time, model.createTime);
                                holder.roundImagebg(R.id.iv_img, model.materialUrl, 3);
                                holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Routing by column code, the same as in NewsAllFragment:
                                        // web page for the review and morning-paper codes, detail
                                        // screen otherwise.
                                        if (StringUtil.isNotEmpty(model.columnCode) && (model.columnCode.equals("SPKX-HYJJ") || model.columnCode.equals("SCYD-HYJJ"))) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("H5URL", String.format(H5UrlConfig.HYJJTODAYREVIEW, mAct.getToken(), model.cid, model.columnCode));
                                            UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                        } else if (StringUtil.isNotEmpty(model.columnCode) && model.columnCode.equals("HYCB-HYJJ")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("H5URL", String.format(H5UrlConfig.MORNINGPAPER, mAct.getToken(), model.cid, model.columnCode, model.channelCode));
                                            UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("cid", model.cid);
                                            bundle.putString("columnCode", model.columnCode);
                                            UIManager.turnToAct(mAct, InformationDetailActivity.class, bundle);
                                        }
                                    }
                                });
                            }
                        };
                        rv.setAdapter(adapter);
                    } else {
                        // Appends the new page's items to the rows already shown.
                        adapter.loadMore(dataList);
                    }
                    try {
                        // With totalCount 250: page 1 gives 100 < 250, so load-more is on; page 3
                        // gives 300 >= 250, so it is off. A null data object throws and turns
                        // load-more off.
                        if (page * pageSize >= response.data.totalCount) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    } catch (Exception e) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // Stepping back keeps page at the last page actually loaded, so the next
                    // load-more asks for the same page again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    mAct.showToast(response.message);
                }

            }

            @Override
            public void failure(Throwable e) {
                // Same rollback as for a rejected response, but with no message and no change to
                // the list.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Indents only the first line by 33dp converted to pixels, over the whole title.
     */
    private SpannableString getTagString(String tag) {
        SpannableString ss = new SpannableString(tag);
        ss.setSpan(new LeadingMarginSpan.Standard(DeviceUtil.dip2px(mAct, 33.0F), 0), 0, tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_news_item;
    }


}
