/*
 * Lists newly issued funds page by page with a countdown on each row. Pull-to-refresh reloads page
 * 1 and load-more asks for the next page; each successful response replaces or appends the
 * adapter's rows, toggles the no-data view and load-more, and restarts a one-second Timer. Each
 * tick, posted to the UI thread, takes 1000 ms off every row's usertime still above 1000 and
 * rebinds that row, and binding turns the remaining milliseconds into day, hour, minute and second
 * text. The timer is cancelled before each restart and in onDestroy.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestFund;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewIssueFundActivity extends HyjjBasicActivity {
    RecyclerView mRecyclerView;
    //无数据的时候显示
    LinearLayout ll_nodata;
    //刷新
    SmartRefreshLayout srl_all;

    /**
     * Created once in initAda with an empty list; getList and the timer both read and change its
     * list.
     */
    private BaseRecyclerAdapter adapter;
    /**
     * Sent as a string with rows as the page size; page 1 means replace the rows, any higher page
     * means append.
     */
    public int page = 1;
    public int rows = 10;
    /**
     * Non-null while a countdown is scheduled.
     */
    Timer timer;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_issue_fund);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter has to exist before the first response, which calls refresh or loadMore on
        // it.
        initAda();
        srl_all.setEnableRefresh(true);
        srl_all.setEnableLoadMore(true);
        // Load-more runs only when the user pulls up, not on reaching the list end.
        srl_all.setEnableAutoLoadMore(false);
        srl_all.setEnableOverScrollDrag(false);//是否启用越界拖动
        srl_all.setEnableOverScrollBounce(false);//是否在加载到底部,和到达顶部的时候发生回弹
        srl_all.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1.
                page = 1;
                getList();
            }
        });
        srl_all.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request and is rolled back when the
                // request fails.
                page++;
                getList();
            }
        });
        page = 1;
        getList();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any view is checked.
        if (UIManager.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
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
        setStatusColor(getResources().getColor(R.color.common_color_red_F8393A));
    }

    /**
     * The callbacks read page when the response arrives to choose between replacing and appending
     * rows.
     */
    public void getList() {
        RequestFund requestFund = new RequestFund();
        requestFund.setPage(page + "");
        requestFund.setRows(rows + "");
        ApiUtils.doPost(srl_all, getContext(), ApiInit.NEWFUNDLISTPAGE, requestFund, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean rsponseBean) {
                if (rsponseBean.isSucess()) {
                    List<MainBean> accountFundHoldInfos = rsponseBean.data.newFundInfos;
                    // Only page 1 can show the no-data view; an empty later page still keeps the
                    // list visible.
                    if (page == 1) {
                        if (accountFundHoldInfos == null || accountFundHoldInfos.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            srl_all.setVisibility(View.GONE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                            srl_all.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                        srl_all.setVisibility(View.VISIBLE);
                    }
                    // Load-more stays enabled only while this page has items and page is still
                    // below data.total.
                    if (accountFundHoldInfos == null || accountFundHoldInfos.size() == 0 || page >= rsponseBean.data.total) {
                        srl_all.setEnableLoadMore(false);
                    } else {
                        srl_all.setEnableLoadMore(true);
                    }
                    // Page 1 replaces the rows, later pages are appended.
                    if (adapter == null || page == 1) {
                        adapter.refresh(accountFundHoldInfos);
                    } else {
                        adapter.loadMore(accountFundHoldInfos);
                    }
                    // The old timer is cancelled before a new one starts, so only one ticks at a
                    // time.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    startTime();
                } else {
                    showToast(rsponseBean.message);
                }

            }

            @Override
            public void failure(Throwable e) {
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private void initAda() {
        // Binding reads usertime from the list entries, which the timer keeps lowering.
        adapter = new BaseRecyclerAdapter<MainBean>(new ArrayList(), R.layout.item_rv_new_issue_fund) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MainBean bean, int position) {

                //设置倒计时的控件
                TextView textdd = (TextView) holder.itemView.findViewById(R.id.tv_day);
                TextView textdh = (TextView) holder.itemView.findViewById(R.id.tv_hour);
                TextView textdm = (TextView) holder.itemView.findViewById(R.id.tv_min);
                TextView textds = (TextView) holder.itemView.findViewById(R.id.tv_second);

                //subscribeState 1：可认购
                if (StringUtil.isNotEmpty(bean.subscribeState) && bean.subscribeState.equals("1")) {
                    // subscribeState "1" shows an active red buy button; any other or empty value
                    // shows a grey not-started one.
                    holder.text(R.id.tv_buy, "立即认购");
                    holder.textColorId(R.id.tv_buy, R.color.white);
                    holder.backres(R.id.tv_buy, R.drawable.shape_redbg1_round);
                } else {
                    holder.text(R.id.tv_buy, "暂未开始");
                    holder.textColorId(R.id.tv_buy, R.color.content_text4);
                    holder.backres(R.id.tv_buy, R.drawable.shape_gray_round);
                }
                holder.text(R.id.tv_time, bean.ipoStartDateStr);
                holder.text(R.id.fund_title, bean.fundName);
                holder.text(R.id.fund_code, bean.fundCode);

                holder.text(R.id.tab1, bean.minBidsAmountByIndiStr + "元起购");
                holder.text(R.id.tab2, bean.fundSubTypeStr);
                holder.text(R.id.tab3, bean.fundRiskLevelStr);

                // Until the timer has counted a row down, binding seeds usertime from
                // differenceTime, with past times set to 0; once a tick sets timeFlag, rebinding
                // keeps the counted-down value.
                if (!bean.timeFlag) {
                    if (bean.differenceTime <= 0) {
                        ((MainBean) adapter.getmList().get(position)).usertime = 0;
                    } else {
                        ((MainBean) adapter.getmList().get(position)).usertime = bean.differenceTime;
                    }
                }
                // usertime is in milliseconds, so 1500 becomes 1 second, which setTimeShow shows
                // as all "00" because it subtracts one.
                setTimeShow(bean.usertime / 1000, textdd, textdh, textdm, textds);

                // The buy button and the whole row both open detail, passing shareClass as it is
                // with no default.
                holder.setOnClickListener(R.id.tv_buy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFundDetail(bean.fundCode, bean.shareClass, bean.fundType);
                    }
                });

                holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toFundDetail(bean.fundCode, bean.shareClass, bean.fundType);
                    }
                });

            }
        };

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 设置剩余时间的展示状态
     *
     * @param second 传入的是剩余秒数
     */
    private void setTimeShow(long second, TextView textdd, TextView textdh, TextView textdm, TextView textds) {
        // Zero short-circuits to all "00". Otherwise, e.g. second = 90061 splits into 1 day, 1
        // hour, 1 minute and 1 − 1 = 0 seconds, shown as 01 01 01 00.
        if (second == 0) {
            textdd.setText("00");
            textdh.setText("00");
            textdm.setText("00");
            textds.setText("00");
            return;
        }
        //定义天时分秒
        int dd = 0;
        int dh = 0;
        int dm = 0;
        int ds = 0;
        //拆分为天、时、分、秒，秒数再减去1
        dd = (int) second / (24 * 60 * 60);

        // Each unit subtracts the larger units already counted, so hours stay below 24 and minutes
        // below 60.
        dh = (int) (second / 60 / 60 - dd * 24);
        dm = (int) (second / 60 - dd * 24 * 60 - dh * 60);
        ds = (int) (second - dd * 24 * 60 * 60 - dh * 60 * 60 - dm * 60) - 1;

        // The subtracted second can leave −1, so a borrow runs up the units: second = 60 gives 1
        // min −1 s, which becomes 0 min 59 s. If the borrow runs past days, all four are reset to
        // 0.
        if (ds < 0) {
            dm -= 1;
            ds = 59;
            if (dm < 0) {
                dh -= 1;
                dm = 59;
                if (dh < 0) {
                    dd -= 1;
                    dh = 23;
                    if (dd < 0) {
                        dd = 0;
                        dh = 0;
                        dm = 0;
                        ds = 0;
                    }
                }
            }
        }
        textdd.setText(getTv(dd));
        textdh.setText(getTv(dh));
        textdm.setText(getTv(dm));
        textds.setText(getTv(ds));

    }

    /**
     * Values below 10 get a leading zero: 7 becomes "07", 12 stays "12".
     */
    private String getTv(int is) {
        String ds = "";
        if (is >= 10) {
            ds = is + "";
        } else {
            ds = "0" + is;
        }
        return ds;
    }

    /**
     * Runs once at once and then every 1000 ms on the Timer's own thread; the work is posted to
     * the UI thread because it changes the adapter and its rows.
     */
    private void startTime() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < adapter.getCount(); i++) {
                            long tim = ((MainBean) adapter.getmList().get(i)).usertime;
                            // Rows at or below 1000 ms stop counting, e.g. 2500 goes to 1500, then
                            // 500, and then stays there.
                            if (tim > 1000) {
                                tim = tim - 1000;
                                ((MainBean) adapter.getmList().get(i)).usertime = tim;
                                ((MainBean) adapter.getmList().get(i)).timeFlag = true;
                                // timeFlag was set just above so rebinding keeps this value; only
                                // row i is rebound.
                                adapter.notifyItemChanged(i, i + "");
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so no more work is posted after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
