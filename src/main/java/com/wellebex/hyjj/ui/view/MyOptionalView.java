/*
 * Shows the user's fund list as a table: a fixed left column with name and code, and seven value
 * columns that scroll sideways under a header of sortable titles. The rg tabs set fundType and
 * header taps cycle sortType or navOrder; each change ends in getList, which posts the filter and
 * sort and hands the reply to StockAdapter. The header scroller, every bound row and a stored
 * offset are kept at one x position through scroll listeners. A "fundmanager" EventBus message
 * clears sorting and reloads; row taps open a fund, composite or private-product page.
 */
package com.wellebex.hyjj.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.event.MessageEvent;
import com.wellebex.hyjj.framework.BaseView;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestList;
import com.wellebex.hyjj.network.request.RequestPvFund;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.activity.fund.FundRankActivity;
import com.wellebex.hyjj.ui.activity.fund.OptFundManagerNewActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.ObserverHScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOptionalView extends BaseView {
    /**
     * The fields from rv_all to rg_top are filled by ButterKnife.bind in createView and set to
     * null by ButterKnife.unbind in onDestoryView.
     */
    RecyclerView rv_all;
    LinearLayout ll_nodata;
    RadioGroup rg;
    View line;
    View view;
    TextView tv_fund_tip;
    ObserverHScrollView mHeadTitleScrollView;
    RadioGroup rg_top;

    /**
     * Created in initViews; getList and the scroll listeners use it, so it has to exist before
     * getList runs.
     */
    StockAdapter adapter;
    List<MainBean> dataList = new ArrayList<>();
    /**
     * "0" for the rb1 tab and "1" for rb2; it is sent with each list request and also decides what
     * a row shows as its code and what a row tap opens.
     */
    String fundType = "0";

    /**
     * Cycles 2, 1, 0 on repeated taps of the same value column: 2 means no order is sent, 1 goes
     * with the down icon and 0 with the up icon.
     */
    int sortType = 2;//排序方式
    /**
     * Same three values, but for the first header title (最新净值), which is sent as its own order
     * field.
     */
    int navOrder = 2;
    /**
     * Header button index minus one; it picks which order field getList fills, and the first title
     * gives -1, which matches none.
     */
    int sortIndex = 0;
    /**
     * Makes only the first onResume after initViews show a loading indicator.
     */
    boolean isFirst = true;

    @Override
    public View createView() {
        // Binding here fills the widget fields listed at the top of the class.
        View view = mInflater.inflate(R.layout.view_my_optional, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestoryView() {
        super.onDestoryView();
        // unregister is called only while this view is registered, which initViews does.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes the list; only the first one after initViews shows the loading
        // indicator.
        getList(isFirst);
        isFirst = false;
    }


    public MyOptionalView(Context context) {
        super(context);
    }

    /**
     * Screen width in pixels; each header title and each row column gets a quarter of it, e.g.
     * 1080 px gives 270 px per column, so four columns fit on screen.
     */
    int mWindowWidth = 0;

    @Override
    protected void initViews() {
        // current = 1 makes the second title (日涨幅) the active header button before any tap.
        isFirst = true;
        current = 1;
        sortIndex = 0;
        dataList = new ArrayList<>();
        mWindowWidth = ((WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        titles = new String[]{"最新净值", "日涨幅", "近六月", "今年以来", "近一年", "近三年", "成立以来"};
        // Registered here and unregistered in onDestoryView, so Event only receives messages
        // between the two.
        EventBus.getDefault().register(this);
        rv_all.setHasFixedSize(true);
        rv_all.setLayoutManager(new LinearLayoutManager(mAct));
        // Bolds the checked tab and sets every other RadioButton child to normal; children of
        // other types are skipped.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    for (int i = 0; i < group.getChildCount(); i++) {
                        if (group.getChildAt(i) instanceof RadioButton) {
                            RadioButton rb = (RadioButton) group.getChildAt(i);
                            if (checkedId == group.getChildAt(i).getId()) {
                                rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            } else {
                                rb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Switching tabs changes fundType and reloads with a loading indicator; any other
                // id changes nothing.
                switch (checkedId) {
                    case R.id.rb1:
                        fundType = "0";
                        getList(true);
                        break;
                    case R.id.rb2:
                        fundType = "1";
                        getList(true);
                        break;
                }
            }
        });
        // Clearing first means a repeat call of initViews does not add a second set of header
        // buttons.
        rg_top.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(mAct).inflate(R.layout.view_radiobutton_opt_title, null);
            // A quarter of the screen, the same width ViewHolder gives each value column, so every
            // title sits above its column.
            rb.setLayoutParams(new LinearLayout.LayoutParams(mWindowWidth / 4, LinearLayout.LayoutParams.MATCH_PARENT));
            // Ids start at 100, but the click code finds buttons by child index, which equals i
            // because each is added at index i.
            rb.setId(100 + i);
            rb.setText(titles[i]);
            int finalI = i;
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Worked mapping: title 1 (日涨幅) gives sortIndex 0, the day-increase order;
                    // title 6 (成立以来) gives 5, the since-setup order; title 0 gives -1.
                    sortIndex = finalI - 1;
                    // Tapping the already active button cycles its state 2 → 1 → 0 → 2, showing
                    // the down, up and neutral icons in turn.
                    if (MyOptionalView.this.current == finalI) {
                        if (finalI == 0) {
                            if (navOrder == 2) {
                                navOrder = 1;
                                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_zx_item_down), null);
                            } else if (navOrder == 1) {
                                navOrder = 0;
                                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_zx_item_up), null);
                            } else {
                                navOrder = 2;
                                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_zx_item_nomal), null);
                            }
                        } else {
                            if (sortType == 2) {
                                sortType = 1;
                                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_zx_item_down), null);
                            } else if (sortType == 1) {
                                sortType = 0;
                                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_zx_item_up), null);
                            } else {
                                sortType = 2;
                                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_zx_item_nomal), null);
                            }
                            // A value-column sort clears the first-column order, so the two are
                            // never sent together.
                            navOrder = 2;
                        }
                    } else {
                        ((RadioButton) rg_top.getChildAt(MyOptionalView.this.current)).setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_zx_item_nomal), null);
                        // The previously active button has just been reset to the neutral icon; a
                        // newly chosen first title starts navOrder at 1 and leaves sortType as it
                        // is, which getList skips because sortIndex is -1.
                        if (finalI == 0) {
                            navOrder = 1;
                            rb.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_zx_item_down), null);
                        } else {
                            // A newly chosen value column starts at 1 with the down icon.
                            sortType = 1;
                            rb.setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_zx_item_down), null);
                            navOrder = 2;
                        }
                    }
                    // Updated only after the old button was reset, since that reset needs the old
                    // index.
                    MyOptionalView.this.current = finalI;
                    getList(true);
                }
            });
            rg_top.addView(rb, i);
        }
        // At the header's left edge both divider views are hidden; away from it they are shown.
        mHeadTitleScrollView.setListener(new ObserverHScrollView.onScrollOverListener() {
            @Override
            public void scrollOver(boolean isLeft) {
                view.setVisibility(isLeft ? View.INVISIBLE : View.VISIBLE);
                line.setVisibility(isLeft ? View.INVISIBLE : View.VISIBLE);
            }
        });
        adapter = new StockAdapter(mAct);
        // A row's sideways scroll moves the header through this listener; the null check covers
        // the header field after unbind.
        setOnTabScrollViewListener(new FundRankActivity.OnTabScrollViewListener() {
            @Override
            public void scrollTo(int left, int top) {
                if (mHeadTitleScrollView != null) {
                    mHeadTitleScrollView.scrollTo(left, 0);
                }
            }
        });
        rv_all.setAdapter(adapter);
        // setData copies dataList into the adapter's own list, so later changes to dataList show
        // only after setData is called again.
        adapter.setData(dataList);
        // Scrolling the header moves every row that has been bound at least once to the same x.
        mHeadTitleScrollView.setViewListener(new ObserverHScrollView.OnScrollViewListener() {
            @Override
            public void onScroll(int left, int top, int oldLeft, int oldTop) {
                for (StockAdapter.ViewHolder holder : adapter.getRecyclerViewHolder()) {
                    holder.mContentScrollView.scrollTo(left, 0);
                }
            }
        });
        // After vertical scrolling, rows are moved to the last x a row scroll stored, so newly
        // shown rows line up with the others.
        rv_all.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                for (StockAdapter.ViewHolder holder : adapter.getRecyclerViewHolder()) {
                    holder.mContentScrollView.scrollTo(adapter.getOffestX(), 0);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Only the "fundmanager" message triggers a reset; equals is called on event.message, so
        // it must not be null.
        if (event.message.equals("fundmanager")) {
            reset();
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped, and a signed-out user is sent to login instead of any
        // screen.
        if (UIManager.isFastDoubleClick()) {
            return;
        }
        if (!mAct.isLogin()) {
            mAct.goLogin();
            return;
        }
        switch (v.getId()) {
            case R.id.ll_add:
            case R.id.iv_add:
                // Tab "0" opens the fund ranking screen; any other tab opens the private list web
                // page with the user's token formatted into the URL.
                if(fundType.equals("0")){
                    UIManager.turnToAct(mAct, FundRankActivity.class);
                }
                else {
                    Bundle bundlebanner = new Bundle();
                    bundlebanner.putBoolean("nostatuscolor", true);
                    bundlebanner.putString("H5URL", String.format(H5UrlConfig.PRIVATELIST, mAct.getToken()));
                    UIManager.turnToAct(mAct, PubWebViewActivity.class, bundlebanner);
                }
                break;
            case R.id.iv_manager:
                Bundle bundle = new Bundle();
                // The manager screen receives the current tab's fundType.
                bundle.putString("fundType", fundType);
                UIManager.turnToAct(mAct, OptFundManagerNewActivity.class, bundle);
                break;
        }
    }

    /**
     * Sets every header icon to neutral and clears both sorts before reloading without a loading
     * indicator; current is kept, so the next tap on that title cycles from 2 to 1.
     */
    private void reset() {
        for (int i = 0; i < rg_top.getChildCount(); i++) {
            ((RadioButton) rg_top.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, mAct.getResources().getDrawable(R.drawable.ic_zx_item_nomal), null);
        }
        sortIndex = 0;
        sortType = 2;
        navOrder = 2;
        getList(false);
    }


    /**
     * Child index of the active header button in rg_top; the header click handler reads and
     * updates it.
     */
    int current = 1;
    /**
     * Header titles in column order; initViews assigns the same seven again.
     */
    String[] titles = new String[]{"最新净值", "日涨幅", "近六月", "今年以来", "近一年", "近三年", "成立以来"};

    public void getList(boolean isShowLoading) {
        // When signed out, the list is emptied and the no-data view shown without sending any
        // request.
        if (!mAct.isLogin()) {
            adapter.setData(new ArrayList<MainBean>());
            ll_nodata.setVisibility(View.VISIBLE);
            return;
        }

        RequestList request = new RequestList(mAct.getToken(),fundType);
        // Orders go as strings, e.g. navOrder 1 becomes "1"; a value of 2 means unsorted and is
        // left out of the request.
        if (navOrder != 2) {
            request.setNavOrder(navOrder + "");
        }
        if (sortType != 2) {
            // Example: sortType 0 with sortIndex 2 sets only the this-year order; sortIndex -1
            // sets none.
            if (sortIndex == 0) {
                request.setDayIncOrder(sortType + "");
            } else if (sortIndex == 1) {
                request.setSixMonthOrder(sortType + "");
            } else if (sortIndex == 2) {
                request.setThisYearOrder(sortType + "");
            } else if (sortIndex == 3) {
                request.setYearOrder(sortType + "");
            } else if (sortIndex == 4) {
                request.setThreeYearOrder(sortType + "");
            } else if (sortIndex == 5) {
                request.setSetUpOrder(sortType + "");
            }
        }
        ApiUtils.doPost(mAct, ApiInit.CUSTFUNDINFO, request, isShowLoading, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void failure(Throwable t) {
                // On failure only the no-data view changes; the rows already shown stay in the
                // adapter.
                ll_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    // A null or empty list shows the no-data view and hides the fund tip; a
                    // non-empty list does the reverse.
                    if (response.data == null || response.data.size() == 0) {
                        ll_nodata.setVisibility(View.VISIBLE);
                        tv_fund_tip.setVisibility(View.GONE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                        tv_fund_tip.setVisibility(View.VISIBLE);
                    }
                    // A null list becomes an empty one, so setData, which calls addAll, always
                    // gets a list.
                    dataList = response.data != null ? response.data : new ArrayList<MainBean>();
                    // Returns to the top so a new sort is seen from its first row.
                    rv_all.smoothScrollToPosition(0);
                    adapter.setData(dataList);
                } else {
                    // A non-success reply shows the server's message and leaves the current rows
                    // in place.
                    ll_nodata.setVisibility(View.VISIBLE);
                    tv_fund_tip.setVisibility(View.GONE);
                    mAct.showToast(response.message);
                }
            }
        });
    }

    /**
     * Matches only when the whole string is digits, e.g. "000001" is numeric and "ABC001" is not;
     * row taps use it to choose fund detail or composite detail.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Asks the server for a private product's status, then picks the detail page: prodType "1"
     * comes first, then prodTimeType "2", otherwise the raise page. The token and the code fill
     * the URL pattern in that order. Failures are ignored, so a tap may open nothing.
     */
    private void getRaisOropen(String prodCode) {
        RequestPvFund request = new RequestPvFund(mAct.getToken());
        request.setFundCode(prodCode);
        ApiUtils.doPost(mAct, ApiInit.GETPRIPRODSTATUS, request, true, new ApiUtils.IResponse<RsponseBean>() {

            @Override
            public void success(RsponseBean response) {

                if (response.isSucess()) {
                    String url = H5UrlConfig.PRIVATEDETAILSRAISE;
                    if (StringUtil.isNotEmpty(response.data.prodType) && response.data.prodType.equals("1")) {//雪球
                        url = H5UrlConfig.SNOWBALLPRODUCTDETAIL;
                    } else if (StringUtil.isNotEmpty(response.data.prodTimeType) && response.data.prodTimeType.equals("2")) {
                        url = H5UrlConfig.PRIVATEDETAILS;
                    }
                    Bundle bundlebanner = new Bundle();
                    bundlebanner.putString("H5URL", String.format(url,mAct.getToken(), prodCode));
                    UIManager.turnToAct(mAct, PubWebViewActivity.class, bundlebanner);
                } else {
                    mAct.showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    /**
     * Binds each MainBean to a row made of a fixed left part and a horizontal scroller of seven
     * value columns. It keeps every holder it has bound so their scrollers can move together, and
     * offestX stores the x of the last row scroll.
     */
    public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {

        public Activity mContext;
        private List<MainBean> dataList;
        /**
         * Each holder is added once, on its first bind, and is never removed from this list.
         */
        private List<ViewHolder> recyclerViewHolder = new ArrayList<ViewHolder>();
        private int offestX;

        public int getOffestX() {
            return offestX;
        }

        public List<ViewHolder> getRecyclerViewHolder() {
            return recyclerViewHolder;
        }

        public StockAdapter(Activity context) {
            this.mContext = context;
            dataList = new ArrayList();
            DisplayMetrics dm = new DisplayMetrics();
            mAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }

        /**
         * Replaces the whole content and redraws every row; list must not be null.
         */
        public void setData(List<MainBean> list) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }


        @Override
        public StockAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scroll_content_opt, parent, false));

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (!recyclerViewHolder.contains(holder)) {
                recyclerViewHolder.add(holder);
            }
            // A row scroller reaching or leaving its left edge toggles that row's divider and the
            // header's line together.
            holder.mContentScrollView.setListener(new ObserverHScrollView.onScrollOverListener() {
                @Override
                public void scrollOver(boolean isLeft) {
                    holder.view.setVisibility(isLeft ? View.INVISIBLE : View.VISIBLE);
                    line.setVisibility(isLeft ? View.INVISIBLE : View.VISIBLE);
                }
            });
            holder.mContentScrollView.setViewListener(new ObserverHScrollView.OnScrollViewListener() {
                @Override
                public void onScroll(int left, int top, int oldLeft, int oldTop) {
                    // The scrolled row is skipped; every other bound row and then the header
                    // follow it.
                    for (ViewHolder holderOrder : recyclerViewHolder) {
                        if (holderOrder != holder) {
                            holderOrder.mContentScrollView.scrollTo(left, 0);
                        }
                    }
                    // offestX is stored only while a tab listener is set; vertical scrolling later
                    // reapplies it to the rows.
                    if (onTabScrollViewListener != null) {
                        onTabScrollViewListener.scrollTo(left, top);
                        offestX = left;
                    }
                }
            });
            final MainBean bean = dataList.get(position);
            holder.tv_name.setText(bean.fundNameAbbr);
            // This code text is replaced by the checks just below.
            holder.tv_code.setText(bean.fundCode);

            if (StringUtil.isNotEmpty(bean.fundCode)) {
                // On tab "1" the strategy text is shown in place of the code, but only when
                // fundCode is non-empty.
                if (fundType.equals("1")) {

                    holder.tv_code.setText(bean.prodStrategy);
                } else {
                    holder.tv_code.setText(bean.fundCode);
                }
            } else {
                holder.tv_code.setText("");
            }
            // The fundCode check is reached only when fundType is not "25", and a null fundCode
            // does not match it.
            if ((StringUtil.isNotEmpty(bean.fundType) && bean.fundType.equals("25")) || "ConservAIAlloc".equals(bean.fundCode)) {
                holder.tv_value1.setText(bean.fundIncomeStr);
                // For this case the second column shows the yield and passes 4 to setColorRateN
                // where the other columns pass 2. Percent signs are stripped first, e.g. "3.25%"
                // becomes "3.25"; a missing value becomes an empty string.
                mAct.setColorRateN(holder.tv_value2, StringUtil.isNotEmptyAnd(bean.yieldStr) ? bean.yieldStr.replaceAll("%", "") : "", 4);
            } else if (StringUtil.isNotEmpty(bean.fundType) && bean.fundType.equals("5")) {
                // fundType "5" shows the retracement rate in the first column in place of the net
                // value.
                holder.tv_value1.setText(bean.retracementRateStr);
                mAct.setColorRateN(holder.tv_value2, (StringUtil.isNotEmptyAnd(bean.dayIncStr) ? bean.dayIncStr.replaceAll("%", "") : ""), 2);
            } else {
                holder.tv_value1.setText(bean.nav);
                mAct.setColorRateN(holder.tv_value2, (StringUtil.isNotEmptyAnd(bean.dayIncStr) ? bean.dayIncStr.replaceAll("%", "") : ""), 2);
            }

            // Columns three to seven follow the header titles 近六月 to 成立以来, each with percent signs
            // stripped.
            mAct.setColorRateN(holder.tv_value3, (StringUtil.isNotEmptyAnd(bean.sixMonthIncStr) ? bean.sixMonthIncStr.replaceAll("%", "") : ""), 2);
            mAct.setColorRateN(holder.tv_value4, (StringUtil.isNotEmptyAnd(bean.thisYearIncStr) ? bean.thisYearIncStr.replaceAll("%", "") : ""), 2);// 今年以来
            mAct.setColorRateN(holder.tv_value5, (StringUtil.isNotEmptyAnd(bean.yearIncStr) ? bean.yearIncStr.replaceAll("%", "") : ""), 2);// 近一年
            mAct.setColorRateN(holder.tv_value6, (StringUtil.isNotEmptyAnd(bean.threeYearIncStr) ? bean.threeYearIncStr.replaceAll("%", "") : ""), 2);// 近三年
            mAct.setColorRateN(holder.tv_value7, (StringUtil.isNotEmptyAnd(bean.setUpIncStr) ? bean.setUpIncStr.replaceAll("%", "") : ""), 2);// 成立以来

            // The left part and the value area open the same page.
            holder.left_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击打开详情
                    if(fundType.equals("1")){
                        // Tab "1" looks up the product status first; otherwise an all-digit code
                        // opens fund detail and any other code a composite.
                        getRaisOropen(bean.fundCode);
                    }else {
                        if (isNumeric(bean.fundCode)) {
                            mAct.toFundDetail(bean.fundCode, bean.shareClass, bean.fundType);
                        } else {
                            mAct.toComposeDetail(bean.fundCode);
                        }
                    }

                }
            });

            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(fundType.equals("1")){
                        getRaisOropen(bean.fundCode);
                    }else{
                        if (isNumeric(bean.fundCode)) {
                            mAct.toFundDetail(bean.fundCode, bean.shareClass, bean.fundType);
                        } else {
                            mAct.toComposeDetail(bean.fundCode);
                        }
                    }
                }
            });

        }


        /**
         * Colors the text by sign after removing percent signs and commas: "1,234.5%" parses to
         * 1234.5 and gets the rise color, "-0.8%" gets the fall color, zero counts as rising.
         * Empty input shows "--" in a neutral color.
         */
        public void setColorValue(TextView tv, String value) {
            if (StringUtil.isNotEmpty(value)) {
                if (Double.parseDouble(value.replaceAll("%", "").replaceAll(",", "")) >= 0) {
                    tv.setTextColor(mContext.getResources().getColor(R.color.text_rise));
                } else {
                    tv.setTextColor(mContext.getResources().getColor(R.color.text_fall));
                }
                tv.setText(value);
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.content_text3));
                tv.setText("--");
            }
        }

        /**
         * Returning the position gives each row its own view type, so a holder is only reused for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_name;//名字
            TextView tv_code;
            TextView tv_date1;
            TextView tv_value1;
            TextView tv_value2;
            TextView tv_value3;
            TextView tv_value4;
            TextView tv_value5;
            TextView tv_value6;
            TextView tv_value7;
            View view;
            LinearLayout left_item_layout;
            LinearLayout ll_content;
            ObserverHScrollView mContentScrollView;

            /**
             * Binding must run first because the loop reads mContentScrollView. Each column inside
             * the scroller's first child is set to a quarter of the screen width, the same as the
             * header titles, e.g. 1440 px gives 360 px; every child must use LinearLayout params.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                int mWindowWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                ViewGroup viewGroup = (ViewGroup) mContentScrollView.getChildAt(0);
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = viewGroup.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
                    layoutParams.width = mWindowWidth / 4;
                    childView.setLayoutParams(layoutParams);
                }
            }
        }
    }


    /**
     * Set in initViews; a row's sideways scroll calls it to move the header to the same x.
     */
    private FundRankActivity.OnTabScrollViewListener onTabScrollViewListener;

    public void setOnTabScrollViewListener(FundRankActivity.OnTabScrollViewListener onTabScrollViewListener) {
        this.onTabScrollViewListener = onTabScrollViewListener;
    }


}
