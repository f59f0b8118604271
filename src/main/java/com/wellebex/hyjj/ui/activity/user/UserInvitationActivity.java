/*
 * Shows a paged list of the customers the current user invited, with totals, for a period chosen
 * from a small popup. initView sets up the list and the load-more listener, then requests page 1.
 * getData posts the customer id, period type, page and a fixed 20 rows. Its callback updates the
 * totals, the empty state and whether more pages may load, then either replaces or extends the
 * adapter. The fields page and statType are shared by the load-more listener, the popup and the
 * callback, so each result is read against whatever page holds when it returns.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的邀请
 */
public class UserInvitationActivity extends HyjjBasicActivity {
    SmartRefreshLayout srl_all;
    RecyclerView rv_all;
    LinearLayout ll_empty;

    LinearLayout ll_top;
    TextView tv_time;
    TextView tv_num_all;
    TextView tv_num_auth;
    LinearLayout ll_time_check;

    /**
     * Recreated on every page-1 response; later pages append to it through loadMore.
     */
    BaseRecyclerAdapter adapter;
    /**
     * One-based page number sent with each request; advanced by load-more and reset to 1 when the
     * period changes.
     */
    int page = 1;
    /**
     * Period type sent to the server; the popup switches it between "1" and "2".
     */
    String statType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_invitation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rv_all.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only pull-up loading is used, and getData turns it on or off after each response.
        srl_all.setEnableRefresh(false);//关闭刷新
        srl_all.setEnableAutoLoadMore(false);//关闭自动加载
        srl_all.setEnableOverScrollDrag(false);//关闭过度拉伸
        srl_all.setEnableOverScrollBounce(false);//关闭回弹
        srl_all.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request, so the callback reads the page it asked for; a
                // failed request sets it back.
                page++;
                getData(statType);
            }
        });
        getData(statType);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {
    }

    @Override
    public void onClick(View view) {
        // Clicks that UIManager.isFastDoubleClick500 reports as too quick are ignored, on top of
        // the binder's own debouncing.
        if (UIManager.isFastDoubleClick500())
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.ll_time_check:
                showDownTip();
                break;
        }
    }

    private void showDownTip() {
        // The popup is 100 dp wide and holds a single option labelled from the current statType.
        // It is dropped below the selector, shifted 32 dp left and 5 dp up. Tapping the option
        // flips the period and reloads from page 1.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.view_pop_invitation_date, null, false);
        // 创建PopupWindow对象
        final PopupWindow myPop = new PopupWindow(popupView, DeviceUtil.dip2px(getContext(), 100), WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable together with the outside-touchable and focusable flags lets a tap
        // outside the popup or the back key dismiss it.
        myPop.setBackgroundDrawable(new ColorDrawable());
        myPop.setOutsideTouchable(true);
        myPop.setFocusable(true);
        // 获取PopupWindow的宽高
        myPop.getContentView().measure(0,0);

        TextView tv_txt = (TextView) popupView.findViewById(R.id.tv_txt);
        if (statType.equals("1")) {//近一年
            tv_txt.setText("近一年");
        } else {//近一月
            tv_txt.setText("近一月");
        }
        tv_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPop.dismiss();
                if (statType.equals("1")) {//近一年
                    statType = "2";
                    tv_time.setText("近一年");
                } else {//近一月
                    statType = "1";
                    tv_time.setText("近一月");
                }
                // Resetting page before the request makes the callback treat the result as a fresh
                // first page, so the adapter is replaced rather than extended.
                page = 1;
                getData(statType);
            }
        });

        // 显示在时间选择控件下方
        myPop.showAsDropDown(ll_time_check, -DeviceUtil.dip2px(getContext(), 32), DeviceUtil.dip2px(getContext(), -5));
    }

    private void getData(String statType) {
        RequestToken requestToken = new RequestToken(getToken());
        requestToken.setCustId(sp.getString("CUSTID"));
        requestToken.setStatType(statType);
        requestToken.setPage(page + "");
        requestToken.setRows("20");

        ApiUtils.doPost(srl_all, getContext(), ApiInit.GETMYINVITECUSTINFO, requestToken, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean bean) {
                if (bean.isSucess()) {
                    // If data is null, these setText calls throw and are caught, so the counters
                    // keep their previous text.
                    try {
                        tv_num_all.setText(bean.data.inviteNum);
                        tv_num_auth.setText(bean.data.certificationNum);
                    } catch (Exception e) {
                    }
                    if (bean.data != null && !bean.data.inviteNum.equals("0"))
                        ll_top.setVisibility(View.VISIBLE);
                    else
                        ll_top.setVisibility(View.GONE);

                    // The empty view replaces the list only for a first page with no rows; an
                    // empty later page keeps the rows already shown.
                    if (page == 1 && (bean.data == null || bean.data.custMyInviteList == null || bean.data.custMyInviteList.size() == 0)) {
                        ll_empty.setVisibility(View.VISIBLE);
                        srl_all.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        srl_all.setVisibility(View.VISIBLE);
                    }
                    // Load more stays on only while rows came back and the rows fetched so far
                    // fall short of filterNum. With filterNum "35", page 1 gives 20 < 35 and stays
                    // enabled; page 2 gives 40 >= 35 and turns it off.
                    if (bean.data == null || bean.data.custMyInviteList == null || bean.data.custMyInviteList.size() == 0 || page * 20 >= Double.parseDouble(bean.data.filterNum)) {
                        srl_all.setEnableLoadMore(false);
                    } else {
                        srl_all.setEnableLoadMore(true);
                    }
                    // When data is null, an empty list is passed instead of reading its invite
                    // list.
                    if(adapter==null || page==1){
                        adapter = getAdapter(bean.data == null ? new ArrayList<MainBean>() : bean.data.custMyInviteList);
                        rv_all.setAdapter(adapter);
                    }else{
                        adapter.loadMore(bean.data == null ? new ArrayList<MainBean>() : bean.data.custMyInviteList);
                    }
                } else {
                    showToast(bean.message);
                }
            }

            @Override
            public void failure(Throwable ex) {
                // Undoes the increment from the load-more listener so the next pull asks for the
                // same page again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Builds an adapter over the given list. Each row shows inviteCust after a fixed prefix, the
     * invite date and the status name.
     */
    private BaseRecyclerAdapter getAdapter(List<MainBean> list) {
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<MainBean>(list, R.layout.item_rv_user_invitation) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MainBean model, int position) {
                holder.text(R.id.tv_name, "尾号" + model.inviteCust);
                holder.text(R.id.tv_time, model.inviteDate);
                holder.text(R.id.tv_status, model.statusName);
            }
        };
        return adapter;
    }
}
