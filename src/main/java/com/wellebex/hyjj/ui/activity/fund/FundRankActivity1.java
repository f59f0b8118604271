/*
 * Shows a ranked, horizontally scrollable table of funds that the user filters and sorts, loading
 * it page by page from the server. Choices from the drawer grids, the two drop-down pop-ups, the
 * header titles and the bottom period tabs all write into shared request fields such as orderType,
 * ascOrDesc and fundType, reset page to 1 and call getDataList, which posts them and fills
 * dataList and StockAdapter. A header click mirrors onto the bottom tabs, a bottom tab checks the
 * matching header title, and horizontal scrolling in any row or the header is copied to the
 * others. Pull-to-refresh, load-more, adding or removing a fund from the user's picks and the
 * reload on resume reuse the same fields.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestFundBase;
import com.wellebex.hyjj.network.request.RequestRank;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.DropFundManagerPopWindow;
import com.wellebex.hyjj.widget.DropItemPopWindow;
import com.wellebex.hyjj.widget.ObserverHScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 基金排行
 */
public class FundRankActivity1 extends HyjjBasicActivity {

    /**
     * page is 1-based; every sort or filter change sets it back to 1 before getDataList, and only
     * load-more raises it.
     */
    int page = 1;
    /**
     * These fields are sent as they stand in every RequestRank built by getDataList and refresh;
     * multi-value ones hold codes joined by '|', and null or empty means the filter was cleared.
     */
    public String
            fundStatus = "1",//	基金状态: 1可购, all全部
            fundManagerCode, //	基金公司编号   可以多选，用"|"分隔
            fundType = "all",//	基金类型: all全部，20指数型,21股票型,22混合型,24债券型,25货币型,26QDII,28保本型,2b基金中的基金（FOF）,29其他
            lastAmountScope, //	最新份额范围   可以多选,用"|"分隔
            yearOfEstablishment,//	成立年限 可以多选 用"|"分隔
            periodicStatus, //	定投 0 不可定投 1 可定投
            orderType = "11",        //1、日涨跌幅，2周涨跌幅，4、近1月涨跌幅，3、近3月涨跌幅，9、近6月涨跌幅， 5、近1年涨跌幅，6、今年以来涨跌幅，8、近3年涨跌幅，7、成立以来涨跌幅 ,11最新净值
            ascOrDesc = "desc",           // 排序方式 asc/desc
            fundRiskLevel; //	基金风险等级    可以多选,用"|"分隔

    DrawerLayout drawer_layout;
    LinearLayout drawer_view;

    LinearLayout ll_sort, ll_empty;
    TextView tv_sort1, tv_sort2;

    RecyclerView rv_all;
    SmartRefreshLayout srl_all;

    GridView gv1, gv2, gv3, gv4, gv5;

    /**
     * Rows loaded so far across all pages; StockAdapter keeps its own list, filled from this one
     * through setData.
     */
    List<MainBean> dataList = new ArrayList<>();
    /**
     * Options for the fund type pop-up; status holds the fundType code sent to the server.
     */
    List<MainBean> typeList = new ArrayList<>();
    /**
     * Fund companies for the company pop-up, sorted by listToSortByName; it becomes null when the
     * server returns an empty list and is replaced by the pop-up's list after each selection.
     */
    public List<MainBean> managerList = new ArrayList<>();
    /**
     * One adapter per filter grid gv1 to gv5, in the same order as the lists built in setMenuData.
     */
    public GridAdapter adapter1, adapter2, adapter3, adapter4, adapter5;
    StockAdapter adapter;

    ObserverHScrollView mHeadTitleScrollView;
    /**
     * Set in initView; when a row scrolls sideways, StockAdapter calls it to move the header to
     * the same offset.
     */
    private OnTabScrollViewListener onTabScrollViewListener;

    RadioGroup rg, rg_top;
    HorizontalScrollView hsv;
    View view;
    /**
     * Screen width in pixels; each header title is a quarter of it, matching the column width set
     * in StockAdapter.ViewHolder.
     */
    int mWindowWidth = 0;

    /**
     * Header titles; index i becomes RadioButton id i+100 in rg_top, and the last one gets no sort
     * arrow.
     */
    String[] titles = new String[]{"最新净值", "累计净值", "日涨跌幅", "近1周", "近1月", "近3月", "近6月", "近1年", "今年以来", "近3年", "成立以来", "操作"};
    /**
     * Bottom period tabs; tab i corresponds to header title i+2, e.g. tab 3 and header title 5
     * both set orderType "3".
     */
    String[] titlesbo = new String[]{"日", "周", "月", "季", "近6月", "1年", "今年来", "3年", "成立来"};

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fund_rank);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Read before the header buttons are built below, since their width is derived from it.
        mWindowWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        managerList.clear();
        dataList.clear();
        // The first option, "all", starts selected, matching the initial value of fundType.
        typeList.add(new MainBean("全部", true, "all"));
        typeList.add(new MainBean("指数型", false, "20"));
        typeList.add(new MainBean("股票型", false, "21"));
        typeList.add(new MainBean("混合型", false, "22"));
        typeList.add(new MainBean("保本型", false, "28"));
        typeList.add(new MainBean("债券型", false, "24"));
        typeList.add(new MainBean("货币型", false, "25"));
        typeList.add(new MainBean("QDII", false, "26"));
        typeList.add(new MainBean("FOF", false, "2b"));
        typeList.add(new MainBean("其他", false, "29"));

        // adapter1 allows one choice that a tap can't clear; adapter2 to adapter4 allow several;
        // adapter5 allows one choice that a second tap clears.
        adapter1 = new GridAdapter();
        adapter2 = new GridAdapter(true);
        adapter3 = new GridAdapter(true);
        adapter4 = new GridAdapter(true);
        adapter5 = new GridAdapter(getContext(), true);

        // Adapters are attached before setMenuData fills them; setData then notifies each grid.
        gv1.setAdapter(adapter1);
        gv2.setAdapter(adapter2);
        gv3.setAdapter(adapter3);
        gv4.setAdapter(adapter4);
        gv5.setAdapter(adapter5);

        //筛选数据
        setMenuData();

        srl_all.setEnableRefresh(true);
        srl_all.setEnableLoadMore(true);
        // Load-more only happens on an explicit pull-up, never by itself when the list reaches its
        // end.
        srl_all.setEnableAutoLoadMore(false);
        srl_all.setEnableOverScrollDrag(false);
        srl_all.setEnableOverScrollBounce(false);

        srl_all.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down always reloads from page 1 with the current filters and sort.
                page = 1;
                getDataList();
            }
        });
        srl_all.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // If the request fails, page goes back, so the next load-more asks for it again.
                page = page + 1;
                getDataList();
            }
        });

        // Header titles: each is a quarter of the screen wide, so four are visible at a time and
        // the header scrolls for the rest.
        rg_top.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Inflated without a parent, so the layout params are set explicitly below.
            RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_radiobutton_rank_title, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWindowWidth / 4, ViewGroup.LayoutParams.MATCH_PARENT);
            rb.setLayoutParams(params);
            // Ids start at 100, so they differ from the bottom tabs' ids 0 to 8.
            rb.setId(i + 100);
            rb.setText(titles[i]);
            if (i == titles.length - 1) {
                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            final int finalI = i;
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the sort column; titles 2 to 10 also check the bottom tab at index
                    // minus 2 without firing its listener. Titles 0 and 1 both use orderType "11",
                    // and title 11 leaves orderType as it was.
                    switch (finalI) {
                        case 0:
                            orderType = "11";
                            break;
                        case 1:
                            orderType = "11";
                            break;
                        case 2:
                            orderType = "1";
                            setTabNocheck(0, rg, hsv);
                            break;
                        case 3:
                            orderType = "2";
                            setTabNocheck(1, rg, hsv);
                            break;
                        case 4:
                            orderType = "4";
                            setTabNocheck(2, rg, hsv);
                            break;
                        case 5:
                            orderType = "3";
                            setTabNocheck(3, rg, hsv);
                            break;
                        case 6:
                            orderType = "9";
                            setTabNocheck(4, rg, hsv);
                            break;
                        case 7:
                            orderType = "5";
                            setTabNocheck(5, rg, hsv);
                            break;
                        case 8:
                            orderType = "6";
                            setTabNocheck(6, rg, hsv);
                            break;
                        case 9:
                            orderType = "8";
                            setTabNocheck(7, rg, hsv);
                            break;
                        case 10:
                            orderType = "7";
                            setTabNocheck(8, rg, hsv);
                            break;
                    }

                    // current still holds the previously sorted title here: a second click on the
                    // same title flips desc to asc and back, a click on another title resets to
                    // desc and restores the old title's arrow. E.g. clicking title 4 twice sends
                    // desc, then asc.
                    if (current == finalI) {
                        if (ascOrDesc.equals("desc")) {
                            rb.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.selector_rank_sorttop1), null);
                            ascOrDesc = "asc";
                        } else {
                            rb.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.selector_rank_sorttop), null);
                            ascOrDesc = "desc";
                        }
                    } else {
                        ascOrDesc = "desc";
                        // current indexes rg_top, whether it was set by a header click or by
                        // setTab.
                        RadioButton cb = (RadioButton) rg_top.getChildAt(current);
                        cb.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.selector_rank_sorttop), null);
                    }

                    // Recorded only after the comparison above, then the first page is requested
                    // in the new order.
                    current = finalI;
                    page = 1;
                    getDataList();
                }
            });
            rg_top.addView(rb, i);
        }
        mHeadTitleScrollView.setLeft(view);
        // Checks the first title; rg_top has no checked-change listener here, so this sends no
        // request.
        RadioButton rb = (RadioButton) rg_top.findViewById(rg_top.getChildAt(0).getId());
        rb.setChecked(true);


        rv_all.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_all.setLayoutManager(linearLayoutManager);

        adapter = new StockAdapter(getContext());
        // Registered before any row is bound, so a row scrolled sideways moves the header to X;
        // the Y value is ignored.
        setOnTabScrollViewListener(new OnTabScrollViewListener() {
            @Override
            public void scrollTo(int X, int Y) {
                if (mHeadTitleScrollView != null)
                    mHeadTitleScrollView.scrollTo(X, 0);
            }
        });
        rv_all.setAdapter(adapter);
        // dataList is empty at this point, so the table starts blank until a request returns.
        adapter.setData(dataList);

        //上方导航栏发生滚动在这里监听
        mHeadTitleScrollView.setViewListener(new ObserverHScrollView.OnScrollViewListener() {
            @Override
            public void onScroll(int mScrollX, int t, int oldScrollX, int oldScrollY) {
                //通过HorizontalScrollView的scrollTo方法才能让RecyclerView滚动
                for (StockAdapter.ViewHolder viewHolder : adapter.getRecyclerViewHolder()) {
                    // Reaches every holder ever bound, including ones off screen or waiting for
                    // reuse.
                    viewHolder.mContentScrollView.scrollTo(mScrollX, 0);
                }
            }
        });
        //内容发生左右滚动在这里监听，发生滚动时调用HorizontalScrollView的scrollTo方法让上方导航栏和其他行保持相同的位移
        rv_all.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On any vertical scroll every holder is set to the adapter's last recorded
                // offset, so rows bound while scrolling line up with the rest.
                for (StockAdapter.ViewHolder viewHolder : adapter.getRecyclerViewHolder()) {
                    viewHolder.mContentScrollView.scrollTo(adapter.getOffestX(), 0);
                }
            }
        });

        // Loads the company list once; the company pop-up shows whatever has arrived by the time
        // it opens.
        getFundManagerList();

    }

    @Override
    protected void setListener() {
        // Bottom period tabs: 70 dp wide with 5 dp margins on each side, each tab's id equal to
        // its index 0 to 8.
        rg.removeAllViews();
        for (int i = 0; i < titlesbo.length; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_radiobutton_rank_sort, null);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DeviceUtil.dip2px(getContext(), 70), ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(DeviceUtil.dip2px(getContext(), 5), 0, DeviceUtil.dip2px(getContext(), 5), 0);
            rb.setLayoutParams(params);
            rb.setId(i);
            rb.setText(titlesbo[i]);
            rg.addView(rb, i);
        }

        // The listener is attached before the check below, so checking tab 1 fires it: orderType
        // becomes "2", header title 3 is checked and page 1 is requested.
        rg.setOnCheckedChangeListener(checkedChangeListener);
        RadioButton rb = (RadioButton) rg.findViewById(rg.getChildAt(1).getId());
        rb.setChecked(true);
    }

    /**
     * Index of the header title currently sorted; shared by header clicks and setTab, and read by
     * a header click before it is updated to choose between flipping the direction and starting a
     * new column.
     */
    int current = 0;

    /**
     * 设置切换标签
     *
     * @param pos
     */
    private void setTab(int pos, RadioGroup rg, HorizontalScrollView hsv) {
        // Checks header title pos and scrolls the header so that title sits at the left edge; a
        // pos past the last child is ignored. Checking does not run the title's click listener, so
        // no second request is sent.
        if (rg == null || rg.getChildCount() <= pos) {
            return;
        }
        /**滚动标题栏*/
        {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int screenWidth = outMetrics.widthPixels;
            RadioButton cb = (RadioButton) rg.getChildAt(pos);
            int left = cb.getLeft();
            // Equals the header title width, e.g. on a 1080-px screen pos 5 scrolls to 270 * 5 =
            // 1350 px.
            int stepWidth = screenWidth / 4;
            cb.setChecked(true);
            // Keeps current in step with the checked title, so the next header click compares
            // against it.
            current = pos;
            hsv.scrollTo(stepWidth * pos, 0);
        }
    }

    private void setTabNocheck(int pos, RadioGroup rg, HorizontalScrollView hsv) {
        // Checks bottom tab pos and centres it in hsv; a pos past the last child is ignored.
        if (rg == null || rg.getChildCount() <= pos) {
            return;
        }
        /**滚动标题栏*/
        {
            RadioButton cb = (RadioButton) rg.getChildAt(pos);
            int left = cb.getLeft();
            // 80 dp is one tab's slot: the 70 dp width plus the two 5 dp margins set in
            // setListener.
            int width = DeviceUtil.dip2px(getContext(), 80);
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int screenWidth = outMetrics.widthPixels;
            // The listener is removed around setChecked; otherwise checking the tab would run
            // checkedChangeListener, which sets orderType, resets ascOrDesc and sends another
            // request.
            rg.setOnCheckedChangeListener(null);
            cb.setChecked(true);
            rg.setOnCheckedChangeListener(checkedChangeListener);
            // Offset that puts the tab's centre at the screen centre, e.g. left 900, width 240,
            // screen 1080 gives 900 + 120 - 540 = 480.
            int len = left + (width / 2) - (screenWidth / 2);
            hsv.smoothScrollTo(len, 0);
        }
    }

    /**
     * Shared listener for the bottom tabs; setTabNocheck detaches and reattaches it around every
     * programmatic check.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup ra, int checkId) {
            // The child index equals checkId here, because setListener gives each tab its index as
            // id.
            int pos = ra.indexOfChild(ra.findViewById(checkId));//当前选中的单选按钮索引
            // Re-centres the tab; the listener is detached inside, so this does not call itself
            // again.
            setTabNocheck(pos, rg, hsv);
            // Maps tab pos to orderType and checks header title pos + 2; the codes match those set
            // by the header clicks.
            switch (pos) {
                case 0:
                    orderType = "1";
                    setTab(2, rg_top, mHeadTitleScrollView);
                    break;
                case 1:
                    orderType = "2";
                    setTab(3, rg_top, mHeadTitleScrollView);
                    break;
                case 2:
                    orderType = "4";
                    setTab(4, rg_top, mHeadTitleScrollView);
                    break;
                case 3:
                    orderType = "3";
                    setTab(5, rg_top, mHeadTitleScrollView);
                    break;
                case 4:
                    orderType = "9";
                    setTab(6, rg_top, mHeadTitleScrollView);
                    break;
                case 5:
                    orderType = "5";
                    setTab(7, rg_top, mHeadTitleScrollView);
                    break;
                case 6:
                    orderType = "6";
                    setTab(8, rg_top, mHeadTitleScrollView);
                    break;
                case 7:
                    orderType = "8";
                    setTab(9, rg_top, mHeadTitleScrollView);
                    break;
                case 8:
                    orderType = "7";
                    setTab(10, rg_top, mHeadTitleScrollView);
                    break;
            }
            // A tab change always restarts in descending order from page 1.
            ascOrDesc = "desc";
            page = 1;
            getDataList();
        }
    };


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        /**
         * 设置状态栏透明
         */
        setStatusBarTransparent();
    }

    /**
     * Fills the five filter grids with their labels and server codes; only the first option of gv1
     * starts selected, matching the initial fundStatus.
     */
    public void setMenuData() {
        // One list is reused for every grid; this works because setData copies the items into the
        // adapter's own list before the next clear.
        List<MainBean> list = new ArrayList();
        list.clear();
        list.add(new MainBean("可购", true, "1"));
        list.add(new MainBean("全部", false, "all"));
        adapter1.setData(list);

        list.clear();
        // Codes sent, joined, as lastAmountScope; several may be chosen.
        list.add(new MainBean("≤2", false, "1"));
        list.add(new MainBean("2~10", false, "2"));
        list.add(new MainBean("10~50", false, "3"));
        list.add(new MainBean("50~100", false, "4"));
        list.add(new MainBean("＞100", false, "5"));
        adapter2.setData(list);

        list.clear();
        // Codes sent, joined, as fundRiskLevel.
        list.add(new MainBean("R1低风险", false, "1"));
        list.add(new MainBean("R2中低风险", false, "2"));
        list.add(new MainBean("R3中风险", false, "3"));
        list.add(new MainBean("R4中高风险", false, "4"));
        list.add(new MainBean("R5高风险", false, "5"));
        adapter3.setData(list);

        list.clear();
        // Codes sent, joined, as yearOfEstablishment.
        list.add(new MainBean("≤1", false, "1"));
        list.add(new MainBean("1~2", false, "2"));
        list.add(new MainBean("2~3", false, "3"));
        list.add(new MainBean("3~4", false, "4"));
        list.add(new MainBean("4~5", false, "5"));
        list.add(new MainBean("＞5", false, "6"));
        adapter4.setData(list);

        list.clear();
        // Single choice sent as periodicStatus; a second tap clears it.
        list.add(new MainBean("否", false, "0"));
        list.add(new MainBean("是", false, "1"));
        adapter5.setData(list);
    }

    @Override
    public void onClick(View view) {
        // Every click-bound id lands here; filter and sort changes end by resetting page to 1 and
        // calling getDataList.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_sort1:
                // Highlights the label and flips the arrow while the pop-up is open; onCancel
                // turns the text back to content_text2 only when no company is chosen.
                tv_sort1.setTextColor(getResources().getColor(R.color.red1));
                tv_sort1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_down), null);
                // The pop-up receives managerList as it stands, which is still empty if the
                // company request has not returned.
                new DropFundManagerPopWindow(getContext()).show(ll_sort, managerList, new DropFundManagerPopWindow.OnItemSelectListener() {
                    @Override
                    public void onSelect(List<MainBean> list) {
                        // Keeps the pop-up's list, so the same selections show the next time it
                        // opens.
                        managerList = list;
                        StringBuilder builder = new StringBuilder();
                        StringBuilder builder1 = new StringBuilder();
                        // Joins selected codes and names with '|', e.g. codes A and B give "A|B|";
                        // the trailing '|' is cut off below.
                        for (int i = 0; i < managerList.size(); i++) {
                            if (managerList.get(i).isSelect) {
                                builder.append(managerList.get(i).fundManagerCode);
                                builder.append("|");
                                builder1.append(managerList.get(i).fundManagerName);
                                builder1.append("|");
                            }
                        }
                        // An empty builder means nothing is selected: the label resets,
                        // fundManagerCode becomes empty and the text turns content_text2.
                        if (StringUtil.isNotEmpty(builder.toString())) {
                            tv_sort1.setText(builder1.toString().substring(0, builder1.toString().length() - 1));
                            fundManagerCode = builder.toString().substring(0, builder.toString().length() - 1);
                            tv_sort1.setTextColor(getResources().getColor(R.color.red1));
                        } else {
                            tv_sort1.setText("基金公司");
                            fundManagerCode = "";
                            tv_sort1.setTextColor(getResources().getColor(R.color.content_text2));
                        }
                        page = 1;
                        getDataList();
                    }

                    @Override
                    public void onCancel() {
                        if (StringUtil.isEmpty(fundManagerCode)) {
                            tv_sort1.setTextColor(getResources().getColor(R.color.content_text2));
                        }
                        tv_sort1.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_up), null);
                    }
                });
                break;
            case R.id.ll_sort2:
                tv_sort2.setTextColor(getResources().getColor(R.color.red1));
                tv_sort2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_down), null);
                // typeList is passed in and replaced by the returned list, so the last choice
                // shows as selected next time.
                new DropItemPopWindow(getContext())
                        .show(ll_sort, typeList, new DropItemPopWindow.OnItemSelectListener() {
                            @Override
                            public void onSelect(List<MainBean> list, int position) {
                                // Single choice: the tapped position alone decides the new
                                // fundType, e.g. "股票型" sends "21".
                                typeList = list;
                                tv_sort2.setText(typeList.get(position).title);
                                fundType = typeList.get(position).status;
                                page = 1;
                                getDataList();
                                // content_text2 marks the unfiltered state "all", red1 any other
                                // type.
                                if (fundType.equals("all")) {
                                    tv_sort2.setTextColor(getResources().getColor(R.color.content_text2));
                                } else {
                                    tv_sort2.setTextColor(getResources().getColor(R.color.red1));
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (fundType.equals("all")) {
                                    tv_sort2.setTextColor(getResources().getColor(R.color.content_text2));
                                }
                                tv_sort2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_rank_up), null);
                            }
                        });
                break;
            case R.id.tv_sort:
                // Opens the drawer holding gv1 to gv5; the request fields change only when confirm
                // is pressed.
                drawer_layout.openDrawer(drawer_view);
                break;
            case R.id.iv_search:
                Bundle b = new Bundle();
                // FUNDSEARCH is a format string filled with the user's token; the page opens in
                // PubWebViewActivity under the key "H5URL".
                b.putString("H5URL", String.format(H5UrlConfig.FUNDSEARCH, getToken()));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, b);
                break;
            case R.id.reset:
                // Restores the default selections in the grids only: gv1 back to its first option,
                // the others cleared. The request fields keep their values until confirm.
                adapter1.setAllBooleanbutoneFalse();
                adapter1.notifyDataSetChanged();
                adapter2.setAllBooleanFalse();
                adapter2.notifyDataSetChanged();
                adapter3.setAllBooleanFalse();
                adapter3.notifyDataSetChanged();
                adapter4.setAllBooleanFalse();
                adapter4.notifyDataSetChanged();
                adapter5.setAllBooleanFalse();
                adapter5.notifyDataSetChanged();
                break;
            case R.id.confirm:
                StringBuilder builder2 = new StringBuilder();
                StringBuilder builder3 = new StringBuilder();
                StringBuilder builder4 = new StringBuilder();
                // gv1 is single choice, so at most one item matches; with none selected fundStatus
                // keeps its previous value.
                for (int i = 0; i < adapter1.textList.size(); i++) {
                    if (adapter1.textList.get(i).isSelect) {
                        fundStatus = adapter1.textList.get(i).status;
                    }
                }
                // Multi-choice grids are joined with '|', e.g. picking "2~10" and "50~100" gives
                // "2|4|", trimmed below to "2|4".
                for (int i = 0; i < adapter2.textList.size(); i++) {
                    if (adapter2.textList.get(i).isSelect) {
                        builder2.append(adapter2.textList.get(i).status);
                        builder2.append("|");
                    }
                }
                for (int i = 0; i < adapter3.textList.size(); i++) {
                    if (adapter3.textList.get(i).isSelect) {
                        builder3.append(adapter3.textList.get(i).status);
                        builder3.append("|");
                    }
                }
                for (int i = 0; i < adapter4.textList.size(); i++) {
                    if (adapter4.textList.get(i).isSelect) {
                        builder4.append(adapter4.textList.get(i).status);
                        builder4.append("|");
                    }
                }
                // Reset first, so no selection in gv5 sends null rather than the previous value.
                periodicStatus = null;
                for (int i = 0; i < adapter5.textList.size(); i++) {
                    if (adapter5.textList.get(i).isSelect) {
                        periodicStatus = adapter5.textList.get(i).status;
                    }
                }
                // Each joined value loses its trailing '|'; an empty selection becomes null.
                if (StringUtil.isNotEmpty(builder2.toString())) {
                    lastAmountScope = builder2.toString().substring(0, builder2.toString().length() - 1);
                } else {
                    lastAmountScope = null;
                }
                if (StringUtil.isNotEmpty(builder3.toString())) {
                    fundRiskLevel = builder3.toString().substring(0, builder3.toString().length() - 1);
                } else {
                    fundRiskLevel = null;
                }
                if (StringUtil.isNotEmpty(builder4.toString())) {
                    yearOfEstablishment = builder4.toString().substring(0, builder4.toString().length() - 1);
                } else {
                    yearOfEstablishment = null;
                }
                // Closes the drawer, then reloads page 1 with the new filters.
                drawer_layout.closeDrawer(drawer_view);
                page = 1;
                getDataList();
                break;
        }
    }

    /**
     * 基金排行列表
     */
    private void getDataList() {
        // Built from the shared filter fields; page size is fixed at 15 and page is sent as a
        // string.
        RequestRank request = new RequestRank(getToken(), fundManagerCode, fundStatus, lastAmountScope, yearOfEstablishment, periodicStatus,
                fundType, orderType, ascOrDesc, "" + page, "15", true, fundRiskLevel);

        ApiUtils.doPost(srl_all, getContext(), ApiInit.QUERYSUPERMARKETLIST, request, true, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    // The empty view replaces the list only when page 1 comes back empty; an empty
                    // later page keeps what is shown.
                    if (page == 1 && (null == response.data.webFundInfoList || response.data.webFundInfoList.size() == 0)) {
                        ll_empty.setVisibility(View.VISIBLE);
                        srl_all.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        srl_all.setVisibility(View.VISIBLE);
                    }
                    // Load-more turns off once a page is empty or page reaches
                    // response.data.total, and turns back on with the next response that has more.
                    if (response.data.webFundInfoList == null || response.data.webFundInfoList.size() == 0 ||
                            page >= response.data.total) {
                        srl_all.setEnableLoadMore(false);
                    } else {
                        srl_all.setEnableLoadMore(true);
                    }
                    // Page 1 replaces the rows, later pages are appended; the adapter copies the
                    // merged list each time.
                    if (page == 1) {
                        dataList.clear();
                        // dataList now points at the response list (or a new empty list), not a
                        // copy; the following addAll calls grow that list.
                        dataList = response.data.webFundInfoList != null ? response.data.webFundInfoList : new ArrayList<>();
                    } else if (response.data.webFundInfoList != null) {
                        // A null list on a later page leaves the rows as they were.
                        dataList.addAll(response.data.webFundInfoList);
                    }
                    adapter.setData(dataList);
                } else {
                    // A refused request only shows its message; page keeps the value that was
                    // requested.
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {
                // Page 1 is never lowered, so page stays at least 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * 基金公司列表
     */
    private void getFundManagerList() {

        // Only the token is sent; the response is the whole company list.
        RequestToken request = new RequestToken(getToken());

        ApiUtils.doPost(getContext(), ApiInit.QUERYFUNDMANAGERINFO, request, false, true, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                if (response.isSucess()) {
                    // Sorted by first letter before use; an empty result leaves managerList null.
                    managerList = listToSortByName(response.data);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * 按名称首字母排序
     *
     * @param list
     * @return
     */
    public List<MainBean> listToSortByName(List<MainBean> list) {
        // null or empty input returns null, not an empty list.
        if (list == null || list.size() == 0) {
            return null;
        }
        // Compares nameFirstWord ignoring case, so "b" sorts after "A"; the list passed in is
        // sorted in place and returned as the same object.
        Comparator comp1 = (Comparator<MainBean>) (o1, o2)
                -> o1.nameFirstWord.compareToIgnoreCase(o2.nameFirstWord);
        Collections.sort(list, comp1);
        return list;
    }

    /**
     * Adapter for one filter grid: each cell shows a MainBean title, drawn in red when isSelect is
     * set, and a click changes the selection according to multChoose and isclear.
     */
    public class GridAdapter extends BaseAdapter {
        private List<MainBean> textList;

        boolean multChoose = false;//true多选，false单选
        boolean isclear = false;//是否有清除功能

        public GridAdapter() {
            textList = new ArrayList<>();
        }

        /**
         * context is not stored; this form creates a single-choice grid whose choice can be
         * cleared.
         */
        public GridAdapter(Context context, boolean clear) {
            textList = new ArrayList<>();
            this.isclear = clear;
        }

        public GridAdapter(boolean choose) {
            textList = new ArrayList<>();
            this.multChoose = choose;
        }

        //清除所有选中项
        public void setAllBooleanFalse() {
            // Clears every selection; used by reset and by a second tap in a clearable grid.
            for (int i = 0; i < textList.size(); i++) {
                textList.get(i).isSelect = false;
            }
        }

        //只选中指定项
        public void setAllBooleanFalse(int position) {
            // Selects only position; a position outside the list clears every item.
            for (int i = 0; i < textList.size(); i++) {
                if (i == position) {
                    textList.get(i).isSelect = true;
                } else {
                    textList.get(i).isSelect = false;
                }
            }
        }


        /**
         * Selects item 0 and clears the rest; the list must hold at least one item, since get(0)
         * throws on an empty list.
         */
        public void setAllBooleanbutoneFalse() {
            textList.get(0).isSelect = true;
            for (int i = 1; i < textList.size(); i++) {
                textList.get(i).isSelect = false;
            }
        }

        public void setData(List<MainBean> gridDatas) {
            // Copies the given items, so the caller may clear or reuse its list afterwards; the
            // MainBean objects themselves are shared.
            textList.clear();
            textList.addAll(gridDatas);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return textList.size();
        }

        @Override
        public Object getItem(int position) {
            return textList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder gridViewHolder = null;
            //创建视图
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_gv_screen1, null);
                gridViewHolder = new ViewHolder();
                gridViewHolder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(gridViewHolder);
            } else {
                gridViewHolder = (ViewHolder) convertView.getTag();
            }
            //设置文本和选中样式，然后返回这个视图，用于GridView的显示
            final MainBean gridDetailBean = textList.get(position);
            gridViewHolder.text.setText(gridDetailBean.title);

            if (gridDetailBean.isSelect) {
                gridViewHolder.text.setTextColor(getResources().getColor(R.color.common_color_red_F8393A));
                gridViewHolder.text.setBackgroundResource(R.drawable.shape_bg_white_line_f8393a_radius2);
            } else {
                gridViewHolder.text.setTextColor(getResources().getColor(R.color.common_color_grey_666666));
                gridViewHolder.text.setBackgroundResource(R.drawable.shape_bg_white_line_dcddde_radius2);
            }
            // Set on every getView call, because a recycled cell may now show a different
            // position.
            gridViewHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi choice toggles this item only. Single choice selects this item alone;
                    // in a clearable grid a tap on the selected item clears all, e.g. tapping "是"
                    // twice in gv5 leaves nothing selected.
                    if (multChoose) {//多选
                        gridDetailBean.isSelect = !gridDetailBean.isSelect;
                    } else {//单选
                        if (isclear) {
                            if (gridDetailBean.isSelect) {
                                setAllBooleanFalse();
                            } else {
                                setAllBooleanFalse(position);
                            }
                        } else {
                            setAllBooleanFalse(position);
                        }
                    }
                    // Redraws every cell, since single choice may have changed other items.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text;
        }

    }

    /**
     * Table rows: a fixed name column plus a horizontal scroll view of value columns; all rows and
     * the header are kept at the same horizontal offset.
     */
    public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {

        /**
         * Separate from the activity's dataList; setData copies into it, so both lists hold the
         * same MainBean objects, which lets addOpt and deleteOpt change an item through the
         * activity's list and then notify this adapter.
         */
        private List<MainBean> dataList;
        public Activity mContext;
        //存储所有ViewHolder
        private List<ViewHolder> recyclerViewHolder = new ArrayList<>();
        /**
         * Last horizontal offset reported by a row; it starts at half the screen width, e.g. 540
         * px on a 1080-px screen, and is applied to every row on vertical scrolling.
         */
        private int offestX;


        /**
         * Reads the screen width in pixels to seed offestX with half of it.
         */
        public StockAdapter(Activity con) {
            this.mContext = con;
            dataList = new ArrayList<>();
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int screenWidth = outMetrics.widthPixels / 2;//屏幕宽度的一半
            offestX = screenWidth;
        }

        /**
         * Returned directly, not copied; the activity's scroll listeners iterate it.
         */
        public List<ViewHolder> getRecyclerViewHolder() {
            return recyclerViewHolder;
        }

        public int getOffestX() {
            return offestX;
        }

        /**
         * Copies datas, so later changes to the caller's list reach the adapter only through
         * another setData.
         */
        public void setData(List<MainBean> datas) {
            dataList.clear();
            dataList.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_scroll_content, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            //添加ViewHolder到集合
            if (!recyclerViewHolder.contains(holder)) {
                recyclerViewHolder.add(holder);
            }
            holder.mContentScrollView.setLeft(holder.view);
            //同步RecyclerView其他Item
            holder.mContentScrollView.setViewListener(new ObserverHScrollView.OnScrollViewListener() {

                // A row scrolled by the user moves every other row directly, then the header
                // through onTabScrollViewListener, and records the offset.
                @Override
                public void onScroll(int mScrollX, int top, int oldScrollX, int oldScrollY) {
                    //通过RecyclerViewHolder的MHorizontalScrollView的scrollTo方法才能让其他Item滚动
                    for (ViewHolder viewHolder : recyclerViewHolder) {
                        if (viewHolder != holder) {
                            viewHolder.mContentScrollView.scrollTo(mScrollX, 0);
                        }
                    }
                    /*
                     * 把Adapter中的scrollX记住，
                     * 后续viewHolder随着RecyclerView上下滑动会回收和复用，
                     *用于判断ViewHolder是否需要滑动到上次停留的位置
                     * */

                    if (null != onTabScrollViewListener) {
                        // The offset is recorded only while the header listener is set, which
                        // initView does before any row is bound.
                        onTabScrollViewListener.scrollTo(mScrollX, top);
                        offestX = mScrollX;
                    }

                }
            });

            // bean and position are captured at bind time, so clicks act on the fund and position
            // this holder last showed.
            final MainBean bean = dataList.get(position);
            // Only optionalStatus "1" shows the picked icon; null, empty or any other value shows
            // the unpicked one.
            holder.iv_opt.setImageResource(StringUtil.isNotEmpty(bean.optionalStatus) && bean.optionalStatus.equals("1") ?
                    R.drawable.ic_rank_item_opt :
                    R.drawable.ic_rank_item_opt_no);
            holder.tv_name.setText(bean.fundNameAbbr);
            // Rank is just the row's place in the current list order, starting at 1.
            holder.tv_rank.setText((position + 1) + "");
            holder.tv_code.setText(bean.fundCode);
            // fundSubType "5" changes columns 1 and 3 and the first date: fundIncomeStr and
            // yieldStr replace nav and dayIncStr, tv_date1 gets a fixed label, and tv_date3 is
            // shown.
            if (StringUtil.isNotEmpty(bean.fundSubType) && bean.fundSubType.equals("5")) {
                holder.tv_value1.setText(bean.fundIncomeStr);
                holder.tv_value2.setText(bean.accumulativeNavStr);
                setColorValue(holder.tv_value3, bean.yieldStr);
                holder.tv_date1.setText("(万份收益)");
                holder.tv_date2.setText(bean.navDateStr);
                holder.tv_date3.setVisibility(View.VISIBLE);
            } else {
                holder.tv_value1.setText(bean.nav);
                holder.tv_value2.setText(bean.accumulativeNavStr);
                setColorValue(holder.tv_value3, bean.dayIncStr);
                holder.tv_date1.setText(bean.navDateStr);
                holder.tv_date2.setText(bean.navDateStr);
                holder.tv_date3.setVisibility(View.GONE);
            }
            // Columns 4 to 11 follow header titles 3 to 10 in the same order, each coloured by
            // setColorValue.
            setColorValue(holder.tv_value4, bean.weekIncStr);
            setColorValue(holder.tv_value5, bean.monthIncStr);
            setColorValue(holder.tv_value6, bean.seasonIncStr);
            setColorValue(holder.tv_value7, bean.sixMonthIncStr);
            setColorValue(holder.tv_value8, bean.yearIncStr);
            setColorValue(holder.tv_value9, bean.thisyearIncStr);
            setColorValue(holder.tv_value10, bean.threeYearIncStr);
            setColorValue(holder.tv_value11, bean.setupIncStr);

            //点击加自选
            holder.iv_opt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UIManager.isFastDoubleClick()) {
                        return;
                    }
                    // The current optionalStatus picks the call: "1" removes the fund from the
                    // picks, anything else adds it.
                    if (StringUtil.isNotEmpty(bean.optionalStatus) && bean.optionalStatus.equals("1")) {
                        deleteOpt(bean.fundCode, position);
                    } else {
                        addOpt(bean.fundCode, position);
                    }
                }
            });
            //点击操作列进入详情
            holder.tv_value12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last value column and the two row areas below all call toFundDetail with
                    // code, share class and type.
                    toFundDetail(bean.fundCode, bean.shareClass, bean.fundType);
                }
            });
            //点击进入详情
            holder.left_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the adapter's list at click time, at the position captured at bind.
                    toFundDetail(dataList.get(position).fundCode, dataList.get(position).shareClass, dataList.get(position).fundType);
                }
            });

            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toFundDetail(dataList.get(position).fundCode, dataList.get(position).shareClass, dataList.get(position).fundType);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Colours a value by its sign after removing '%' and ',': 0 or more gets text_rise, below
         * 0 text_fall, e.g. "-1,234.50%" parses to -1234.5 and gets text_fall. null or empty shows
         * "--" in content_text3. A non-empty value must be numeric after that stripping, since
         * Double.parseDouble throws otherwise.
         */
        public void setColorValue(TextView mTextView, String value) {
            if (StringUtil.isNotEmpty(value)) {
                if (Double.parseDouble(value.replaceAll("%", "").replaceAll(",", "")) >= 0) {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.text_rise));
                } else {
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.text_fall));
                }
                mTextView.setText(value);
            } else {
                mTextView.setTextColor(mContext.getResources().getColor(R.color.content_text3));
                mTextView.setText("--");
            }

        }

        @Override
        public int getItemViewType(int position) {
            //每个条目使用独立的视图类型
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_opt;
            TextView tv_rank;
            TextView tv_code;
            TextView tv_name;
            TextView tv_date1;
            TextView tv_date2;
            TextView tv_date3;
            TextView tv_value1;
            TextView tv_value2;
            TextView tv_value3;
            TextView tv_value4;
            TextView tv_value5;
            TextView tv_value6;
            TextView tv_value7;
            TextView tv_value8;
            TextView tv_value9;
            TextView tv_value10;
            TextView tv_value11;
            TextView tv_value12;
            View view;
            LinearLayout left_item_layout;
            LinearLayout ll_content;
            ObserverHScrollView mContentScrollView;

            public ViewHolder(View itemView) {
                super(itemView);
                // Binding must come first, because the code below reads mContentScrollView.
                ButterKnife.bind(this, itemView);

                // Widens every column to a quarter of the screen, the same width as a header
                // title, so rows and header line up, e.g. 1080 px gives 270 px per column.
                int screenWidth = ((WindowManager) mContext.getSystemService(
                        Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                ViewGroup layout = (ViewGroup) mContentScrollView.getChildAt(0);
                // The scroll view's first child must be a ViewGroup whose children carry
                // LinearLayout.LayoutParams; other params fail the cast.
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = layout.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                    params.width = screenWidth / 4;//一行按4分屏
                    v.setLayoutParams(params);
                }
            }
        }
    }


    /**
     * 表头与内容横向滚动同步的接口
     */
    public interface OnTabScrollViewListener {
        /**
         * Receives a row's horizontal offset; the implementation in initView moves the header to
         * mScrollX and ignores top.
         */
        void scrollTo(int mScrollX, int top);
    }

    public void setOnTabScrollViewListener(OnTabScrollViewListener listener) {
        this.onTabScrollViewListener = listener;
    }

    /**
     * 重新加载当前已显示的列表
     */
    private void refresh() {
        // With no rows loaded there is nothing to reload.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Asks for page 1 with a size equal to the rows already loaded, so all of them return in
        // one request with the current filters, e.g. after three pages of 15 it asks for 45 rows.
        // page itself is not changed.
        RequestRank request = new RequestRank(getToken(), fundManagerCode, fundStatus, lastAmountScope, yearOfEstablishment, periodicStatus,
                fundType, orderType, ascOrDesc, "1", "" + dataList.size(), true, fundRiskLevel);

        ApiUtils.doPost(getContext(), ApiInit.QUERYSUPERMARKETLIST, request, false, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    // An empty or missing list keeps the old rows; otherwise the response list
                    // becomes dataList, as in getDataList for page 1.
                    if (null != response.data.webFundInfoList && response.data.webFundInfoList.size() > 0) {
                        dataList = response.data.webFundInfoList;
                        adapter.setData(dataList);
                    }

                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads the shown rows when the screen comes back, skipped while first is true; it runs
        // before super.onResume.
        if (!first) {
            refresh();
        }
        super.onResume();
    }

    /**
     * Removes fundCode from the user's picks, or sends the user to log in first. position indexes
     * the activity's dataList, whose MainBean is the same object the adapter shows.
     */
    public void deleteOpt(String fundCode, int position) {
        if (!isLogin()) {
            goLogin();
            return;
        }
        RequestFundBase requestBean = new RequestFundBase(getToken(), fundCode);
        ApiUtils.doPost(getContext(), ApiInit.DELETECUSTFUNDINFO, requestBean, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    // Only the local flag changes; the row's icon follows on the redraw triggered
                    // next.
                    dataList.get(position).optionalStatus = "0";
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Same flow as deleteOpt but with ADDCUSTFUNDINFONEW; success sets optionalStatus to "1".
     */
    public void addOpt(String fundCode, int position) {
        if (!isLogin()) {
            goLogin();
            return;
        }
        RequestFundBase requestBean = new RequestFundBase(getToken(), fundCode);
        ApiUtils.doPost(getContext(), ApiInit.ADDCUSTFUNDINFONEW, requestBean, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    dataList.get(position).optionalStatus = "1";
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }
}
