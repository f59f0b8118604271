/*
 * Shows one fixed slice of news items in a vertical list with pull-to-refresh, plus a three-column
 * grid of column names passed in through newInstance. initView hands columeDataList to the grid
 * adapter, so managerArguments has to have filled that field first; initView then calls getList,
 * and every pull calls it again. On a successful response getList replaces dataList, builds the
 * list adapter once and refreshes it afterwards, attaches the grid adapter and shows the grid only
 * when there is more than one name. A tap on a grid cell is reported through OnItemSelectListener,
 * and a tap on a news row opens a web page or the detail screen depending on its column code.
 */
package com.wellebex.hyjj.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.activity.publiccl.InformationDetailActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息
 */
public class NewsAllFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and managerArguments for the column-name list.
     */
    private static final String ARG_PARAM1 = "param1";

    SmartRefreshLayout refreshLayout;
    RecyclerView rv;
    LinearLayout ll_empty;
    LinearLayout ll_colume;
    RecyclerView rv_colume;
    /**
     * Null until the first successful response; getList checks this to build the adapter once and
     * refresh it after that.
     */
    BaseRecyclerAdapter adapter;
    /**
     * Built in initView but only attached to rv_colume after a successful response.
     */
    BaseRecyclerAdapter columeAdapter;

    /**
     * Replaced, not appended, by each successful response; the grid click handler reads this field
     * when tapped, so it passes the latest list.
     */
    List<MainBean> dataList = new ArrayList<>();
    /**
     * Starts empty and is replaced by the list from the arguments in managerArguments.
     */
    List<String> columeDataList = new ArrayList<>();

    public static NewsAllFragment newInstance(ArrayList<String> param1) {
        NewsAllFragment fragment = new NewsAllFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the current news list and the tapped cell's position in the grid, not the index of
     * a news item.
     */
    public interface OnItemSelectListener {
        void onSelect(List<MainBean> dataList, int position);
    }

    private OnItemSelectListener onItemSelectListener = null;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public void initView() {
        // Only pull-to-refresh is used; load-more stays off because getList always asks for the
        // same first slice.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_colume.setLayoutManager(new GridLayoutManager(getContext(), 3));
        columeAdapter = new BaseRecyclerAdapter<String>(columeDataList, R.layout.item_gv_news_colume) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
                TextView tv = holder.itemView.findViewById(R.id.tv_name);
                tv.setText(model);
                // Only the first cell is drawn selected and bold; nothing here moves this
                // highlight when another cell is tapped.
                if (position == 0) {
                    tv.setSelected(true);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tv.setSelected(false);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read at tap time, so it may be set after initView; with
                        // none set, taps do nothing.
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onSelect(dataList, position);
                        }
                    }
                });
            }
        };
        // First load; later loads come only from pulling to refresh.
        getList();
    }

    @Override
    protected void managerArguments() {
        // Replaces the initial empty list, and initView and getList then read the new one.
        columeDataList = getArguments().getStringArrayList(ARG_PARAM1);
    }

    @Override
    public String getUmengFragmentName() {
        // Analytics label joining the host's class name and this class's name, for example
        // "HostActivity-NewsAllFragment".
        return getContext().getClass().getSimpleName() + "-" + getClass().getSimpleName();
    }

    public void getList() {
        // Always asks for page "1" with size "40"; there is no page counter, so a refresh reloads
        // the same slice.
        RequestNews request = new RequestNews("1", "40");
        request.setColumnCode("");
        ApiUtils.doPost(refreshLayout, getContext(), ApiInit.FINDFRONTCMSINFOS, request, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(final RsponseList response) {
                // A rejected response only shows the server message, and the list, empty view and
                // grid stay as they were.
                if (response.isSucess()) {
                    if (response.data != null && response.data.size() != 0) {
                        ll_empty.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                    dataList = response.data;
                    if (adapter == null) {
                        adapter = new BaseRecyclerAdapter<MainBean>(dataList, R.layout.item_rv_infomation_news) {
                            @Override
                            protected void onBindViewHolder(SmartViewHolder holder, final MainBean model, int position) {
                                // view_empty is shown only for the first row.
                                holder.setVisible(R.id.view_empty, position == 0);
                                // topStatus "1" marks a pinned item: its title gets a 33dp
                                // first-line indent and iv_top is shown; any other value, or none,
                                // gives the plain title and hides iv_top.
                                holder.text(R.id.tv_title, StringUtil.isNotEmpty(model.topStatus) && model.topStatus.equals("1") ? getTagString(model.title) : model.title);
                                holder.setVisible(R.id.iv_top, StringUtil.isNotEmpty(model.topStatus) && model.topStatus.equals("1") ? true : false);
                                // A null digest throws here and is swallowed, and tv_content is
                                // cleared so a recycled row does not keep its old text.
                                try {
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
                                        // Routing by column code: the two review codes and the
                                        // morning-paper code open a web page, and any other or
                                        // empty code opens the detail screen.
                                        if (StringUtil.isNotEmpty(model.columnCode) && (model.columnCode.equals("SPKX-HYJJ") || model.columnCode.equals("SCYD-HYJJ"))) {
                                            Bundle bundle = new Bundle();
                                            // The format string is filled in order with token, cid
                                            // and column code, so the argument order has to match
                                            // its placeholders.
                                            bundle.putString("H5URL", String.format(H5UrlConfig.HYJJTODAYREVIEW, mAct.getToken(), model.cid, model.columnCode));
                                            UIManager.turnToAct(mAct, PubWebViewActivity.class, bundle);
                                        } else if (StringUtil.isNotEmpty(model.columnCode) && model.columnCode.equals("HYCB-HYJJ")) {
                                            Bundle bundle = new Bundle();
                                            // Same as above, with the channel code as a fourth
                                            // argument.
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
                        adapter.refresh(dataList);
                    }
                    // Attached on every successful response, so the grid is only populated once a
                    // load has succeeded.
                    rv_colume.setAdapter(columeAdapter);
                    // More than one column name shows the grid; with zero or one, for example a
                    // single name, the whole row is hidden.
                    if (columeDataList.size() > 1) {
                        ll_colume.setVisibility(View.VISIBLE);
                    } else {
                        ll_colume.setVisibility(View.GONE);
                    }
                } else {
                    mAct.showToast(response.message);
                }

            }

            // Network failures are ignored, leaving the previous list, empty view and grid
            // unchanged.
            @Override
            public void failure(Throwable e) {
            }
        });
    }


    /**
     * Indents only the first line by 33dp converted to pixels, with 0 for the following lines; the
     * span covers the whole title.
     */
    private SpannableString getTagString(String tag) {
        SpannableString ss = new SpannableString(tag);
        ss.setSpan(new LeadingMarginSpan.Standard(DeviceUtil.dip2px(mAct, 33.0F), 0), 0, tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public int getLayoutRes() {
        // Same layout resource as NewsFragment uses.
        return R.layout.fragment_news_item;
    }


}
