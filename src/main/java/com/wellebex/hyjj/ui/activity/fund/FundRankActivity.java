/*
 * Shows a sortable, filterable fund ranking: a paged list whose rows scroll sideways in step with
 * a header of columns, a drawer of filter grids, and two drop-down pickers. The filters, sort
 * column, sort direction and page number all live in activity fields. getDataList turns them into
 * one ranking request, which replaces the list on page 1 and appends to it on later pages. The
 * header row rg_top and the period row rg mirror each other: a choice in either sets orderType,
 * checks the matching button in the other row and reloads from page 1. Fund managers and fund
 * types load once for the pickers, and returning to the screen re-reads every row already shown.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellebex.hyjj.R;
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

/***
 * 基金排行 */
public class FundRankActivity extends HyjjBasicActivity {

    @Bind(R.id.drawer_layout)
    DrawerLayout drawer_layout;

    @Bind(R.id.drawer_view)
    LinearLayout drawer_view;

    @Bind(R.id.ll_sort)
    LinearLayout ll_sort;

    @Bind(R.id.tv_sort1)
    TextView tv_sort1;
    @Bind(R.id.tv_sort2)
    TextView tv_sort2;

    @Bind(R.id.rv_all)
    RecyclerView rv_all;

    @Bind(R.id.srl_all)
    SmartRefreshLayout srl_all;

    @Bind(R.id.gv1)
    GridView gv1;
    @Bind(R.id.gv2)
    GridView gv2;
    @Bind(R.id.gv3)
    GridView gv3;
    @Bind(R.id.gv4)
    GridView gv4;
    @Bind(R.id.gv5)
    GridView gv5;

    @Bind(R.id.ll_empty)
    LinearLayout ll_empty;

    @Bind(R.id.view)
    View view;
    @Bind(R.id.head_title_scroll_view)
    ObserverHScrollView mHeadTitleScrollView;

    @Bind(R.id.rg)
    RadioGroup rg;

    @Bind(R.id.rg_top)
    RadioGroup rg_top;

    @Bind(R.id.hsv)
    HorizontalScrollView hsv;

    /**
     * One-based page index. Refreshing and every filter or sort change reset it to 1, load-more
     * increments it, and a failed request undoes that increment.
     */
    int page = 1;

    /**
     * These filter values go out with every ranking request. Multi-choice values hold statuses
     * joined with "|" and are null when nothing is chosen. confirm rebuilds them all except
     * fundManagerCode and fundType, which the two pickers set; fundManagerCode becomes "" once the
     * manager picker is cleared.
     */
    public String fundStatus = "1";
    public String fundManagerCode;
    public String lastAmountScope;
    public String yearOfEstablishment;
    public String periodicStatus;
    public String fundType = "all";
    /**
     * Sort column code and direction. The direction goes back to "desc" whenever a different
     * column or period is chosen.
     */
    public String orderType = "11";
    public String ascOrDesc = "desc";
    public String fundRiskLevel;

    /**
     * Rows currently shown. getDataList may replace this reference with the response list, while
     * the adapter keeps its own list of the same bean references.
     */
    List<MainBean> dataList = new ArrayList<>();

    /**
     * Choices for the fund-type picker. getFundType fills this list, and the picker's returned
     * list replaces it.
     */
    List<MainBean> typeList = new ArrayList<>();

    /**
     * Fund managers sorted by first letter. The list the manager picker returns replaces this one,
     * so its isSelect flags become the starting state the next time the picker opens.
     */
    public List<MainBean> managerList = new ArrayList<>();

    StockAdapter adapter;

    /**
     * Drawer filter grids. adapter1 allows a single choice, adapter2 to adapter4 allow multiple
     * choices, and adapter5 allows a single choice that can be cleared by tapping the chosen item
     * again.
     */
    public GridAdapter adapter1;
    public GridAdapter adapter2;
    public GridAdapter adapter3;
    public GridAdapter adapter4;
    public GridAdapter adapter5;

    /**
     * Screen width in pixels. Each header column is a quarter of this width, matching the row
     * columns sized in StockAdapter.ViewHolder.
     */
    int mWindowWidth = 0;

    /**
     * Header captions. The index of each caption is the value the rg_top click handler switches
     * on, and the last caption gets no sort arrow.
     */
    String[] titles = new String[]{"最新净值", "累计净值", "日涨跌幅", "近1月", "近3月", "近6月", "近1年", "今年以来", "近3年", "成立以来", "操作"};

    /**
     * Period buttons for rg. Button i maps to header column i + 2 in checkedChangeListener.
     */
    String[] titlesbo = new String[]{"日", "月", "季", "近6月", "1年", "今年来", "3年", "成立来"};

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fund_rank);
    }

    /**
     * Sizes and wires the views, builds the header columns and starts the two picker lookups. No
     * ranking request is made here; the first one comes from checkedChangeListener when
     * setListener checks the first period button.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        mWindowWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        managerList.clear();
        dataList.clear();

        // The adapters must exist before setMenuData runs, because it fills them.
        adapter1 = new GridAdapter();
        adapter2 = new GridAdapter(true);
        adapter3 = new GridAdapter(true);
        adapter4 = new GridAdapter(true);
        adapter5 = new GridAdapter(getContext(), true);

        gv1.setAdapter(adapter1);
        gv2.setAdapter(adapter2);
        gv3.setAdapter(adapter3);
        gv4.setAdapter(adapter4);
        gv5.setAdapter(adapter5);

        setMenuData();

        // Load-more is manual: the footer has to be pulled. getDataList later turns load-more off
        // once the last page has arrived.
        srl_all.setEnableRefresh(true);
        srl_all.setEnableLoadMore(true);
        srl_all.setEnableAutoLoadMore(false);
        srl_all.setEnableOverScrollDrag(false);
        srl_all.setEnableOverScrollBounce(false);

        srl_all.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1, so the response replaces dataList instead
                // of being appended to it.
                page = 1;
                getDataList();
            }
        });

        srl_all.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page advances before the request is sent. getDataList's failure callback steps
                // it back, so the next pull retries the same page.
                page++;
                getDataList();
            }
        });

        // The header buttons are rebuilt from titles with ids i + 100, which keeps them distinct
        // from rg's button ids 0 to 7.
        rg_top.removeAllViews();

        for (int i = 0; i < titles.length; i++) {
            final RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_radiobutton_rank_title, null);
            // Each column is a quarter of the screen: on a 1080 px screen every column is 270 px
            // wide, so four columns fit on screen at once.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWindowWidth / 4, LinearLayout.LayoutParams.MATCH_PARENT);
            rb.setLayoutParams(params);
            rb.setId(i + 100);
            rb.setText(titles[i]);
            if (i == titles.length - 1) {
                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            final int finalI = i;
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Maps the tapped column to an orderType. For columns 2 to 9 it also checks
                    // period button (column − 2) in rg without firing that group's listener.
                    // Columns 0 and 1 both use "11" and leave rg unchanged. The last column has no
                    // case, so it keeps the current orderType.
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
                            orderType = "4";
                            setTabNocheck(1, rg, hsv);
                            break;
                        case 4:
                            orderType = "3";
                            setTabNocheck(2, rg, hsv);
                            break;
                        case 5:
                            orderType = "9";
                            setTabNocheck(3, rg, hsv);
                            break;
                        case 6:
                            orderType = "5";
                            setTabNocheck(4, rg, hsv);
                            break;
                        case 7:
                            orderType = "6";
                            setTabNocheck(5, rg, hsv);
                            break;
                        case 8:
                            orderType = "8";
                            setTabNocheck(6, rg, hsv);
                            break;
                        case 9:
                            orderType = "7";
                            setTabNocheck(7, rg, hsv);
                            break;
                    }

                    // Tapping the column that is already sorted flips the direction and its arrow:
                    // desc becomes asc with selector_rank_sorttop1, and asc becomes desc with
                    // selector_rank_sorttop. Tapping another column resets the direction to desc
                    // and restores the old column's arrow, found through current. For example,
                    // tapping column 3 twice sends orderType "4" with desc, then "4" with asc.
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

                        RadioButton rbut = (RadioButton) rg_top.getChildAt(current);
                        rbut.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.selector_rank_sorttop), null);
                    }
                    // current is updated only after the comparison above. setTab also writes
                    // current when the period row drives the header.
                    current = finalI;

                    page = 1;
                    getDataList();
                }
            });
            rg_top.addView(rb, i);
        }

        // The header scroll view receives the left view, just as each row's scroll view receives
        // its own left view in onBindViewHolder.
        mHeadTitleScrollView.setLeft(view);
        // Looking up the first child by its own id returns that same child. setChecked does not
        // run its click listener, so no request is sent here.
        RadioButton rb = (RadioButton) rg_top.findViewById(rg_top.getChildAt(0).getId());
        rb.setChecked(true);

        rv_all.setHasFixedSize(true);
        rv_all.setLayoutManager(new LinearLayoutManager(this));

        adapter = new StockAdapter(getContext());
        // Rows report their horizontal scroll through this listener, which moves the header to the
        // same x.
        setOnTabScrollViewListener(new OnTabScrollViewListener() {
            @Override
            public void scrollTo(int x, int y) {
                if (mHeadTitleScrollView != null) {
                    mHeadTitleScrollView.scrollTo(x, 0);
                }
            }
        });
        rv_all.setAdapter(adapter);
        adapter.setData(dataList);
        // The header drives the rows: scrolling it moves every holder the adapter has recorded to
        // the same x.
        mHeadTitleScrollView.setViewListener(new ObserverHScrollView.OnScrollViewListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                for (StockAdapter.ViewHolder viewHolder : adapter.getRecyclerViewHolder()) {
                    viewHolder.mContentScrollView.scrollTo(l, 0);
                }
            }
        });

        // During vertical scrolling, every recorded row is moved to offestX, the last x a row
        // reported. This aligns rows that have just been bound with the others.
        rv_all.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                for (StockAdapter.ViewHolder viewHolder : adapter.getRecyclerViewHolder()) {
                    viewHolder.mContentScrollView.scrollTo(adapter.getOffestX(), 0);
                }
            }
        });

        // Both lookups only fill picker data. ll_sort1 and ll_sort2 ignore taps until their list
        // is non-empty.
        getFundManagerList();
        getFundType();

    }

    /**
     * Builds the eight period buttons, each 70 dp wide with 5 dp side margins and an id equal to
     * its index, then checks the first one. The listener is set before that check, so when the
     * check changes the checked state it fires checkedChangeListener. That sets orderType to "1",
     * checks header column 2 and loads page 1.
     */
    @Override
    protected void setListener() {
        rg.removeAllViews();

        for (int i = 0; i < titlesbo.length; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_radiobutton_rank_sort, null);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DeviceUtil.dip2px(getContext(), 70), RadioGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(DeviceUtil.dip2px(getContext(), 5), 0, DeviceUtil.dip2px(getContext(), 5), 0);
            rb.setLayoutParams(params);
            rb.setId(i);
            rb.setText(titlesbo[i]);
            rg.addView(rb, i);
        }

        rg.setOnCheckedChangeListener(checkedChangeListener);

        RadioButton rb = (RadioButton) rg.findViewById(rg.getChildAt(0).getId());
        rb.setChecked(true);
    }

    /**
     * Handles a period choice, where x is the button's position in rg. It centres that button in
     * hsv, sets orderType, and checks header column x + 2 through setTab; then it resets to
     * descending order and reloads from page 1. For example, the fourth button (x = 3) sends
     * orderType "9" and checks header column 5, whose rg_top case also sends "9".
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            RadioButton cb = (RadioButton) radioGroup.findViewById(i);
            int x = radioGroup.indexOfChild(cb);

            setTabNocheck(x, rg, hsv);

            switch (x) {
                case 0:
                    orderType = "1";
                    setTab(2, rg_top, mHeadTitleScrollView);
                    break;
                case 1:
                    orderType = "4";
                    setTab(3, rg_top, mHeadTitleScrollView);
                    break;
                case 2:
                    orderType = "3";
                    setTab(4, rg_top, mHeadTitleScrollView);
                    break;
                case 3:
                    orderType = "9";
                    setTab(5, rg_top, mHeadTitleScrollView);
                    break;
                case 4:
                    orderType = "5";
                    setTab(6, rg_top, mHeadTitleScrollView);
                    break;
                case 5:
                    orderType = "6";
                    setTab(7, rg_top, mHeadTitleScrollView);
                    break;
                case 6:
                    orderType = "8";
                    setTab(8, rg_top, mHeadTitleScrollView);
                    break;
                case 7:
                    orderType = "7";
                    setTab(9, rg_top, mHeadTitleScrollView);
                    break;
                case 8:
                    orderType = "7";
                    setTab(10, rg_top, mHeadTitleScrollView);
                    break;
            }

            ascOrDesc = "desc";
            page = 1;
            getDataList();
        }
    };

    /**
     * Checks header button current, records it as the sorted column and scrolls hs so that column
     * starts at the left edge. Because each column is a quarter of the screen, column 5 on a 1080
     * px screen scrolls to 270 × 5 = 1350. An index at or past the child count is ignored.
     * setChecked runs no click listener, so this sends no request.
     */
    private void setTab(int current, RadioGroup radioGroup, HorizontalScrollView hs) {
        if (radioGroup == null || radioGroup.getChildCount() <= current) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        RadioButton rBtn = (RadioButton) radioGroup.getChildAt(current);
        int length = rBtn.getLeft();

        int slidRG = screenWidth / 4;

        rBtn.setChecked(true);

        this.current = current;

        hs.scrollTo(slidRG * current, 0);
    }

    /**
     * Checks button current in radioGroup, then smooth-scrolls hs to centre it, assuming the
     * button is 80 dp wide. For example, with left at 500 px, 80 dp = 240 px at density 3 and a
     * 1080 px screen, the target is 500 + 120 − 540 = 80. An index at or past the child count is
     * ignored.
     */
    private void setTabNocheck(int current, RadioGroup radioGroup, HorizontalScrollView hs) {
        if (radioGroup == null || radioGroup.getChildCount() <= current) {
            return;
        }
        RadioButton rBtn = (RadioButton) radioGroup.getChildAt(current);
        int left = rBtn.getLeft();
        int width = DeviceUtil.dip2px(getContext(), 80);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int scrollWidth = dm.widthPixels;

        // check without triggering the listener
        radioGroup.setOnCheckedChangeListener(null);

        rBtn.setChecked(true);

        // The listener is restored right away so later user taps on rg still reload. If it stayed
        // attached during the check, mirroring a header tap would make checkedChangeListener call
        // setTab and send a request of its own.
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        hs.smoothScrollTo(left + width / 2 - scrollWidth / 2, 0);
    }

    /**
     * Only makes the status bar transparent; no data work happens here.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

        setStatusBarTransparent();

    }

    /**
     * Index of the header column currently sorted on. The rg_top handler reads it to decide
     * between flipping the direction and switching columns.
     */
    int current = 0;

    /**
     * Fills the five drawer grids. Reusing one tempList works because setData copies the elements
     * into each adapter's own list before the next clear. The first grid starts with its first
     * item selected, matching fundStatus "1". The other grids start with nothing selected,
     * matching their null fields.
     */
    public void setMenuData() {
        List<MainBean> tempList = new ArrayList<>();
        tempList.clear();
        tempList.add(new MainBean("可购", true, "1"));
        tempList.add(new MainBean("全部", false, "all"));
        adapter1.setData(tempList);

        tempList.clear();
        tempList.add(new MainBean("≤2", false, "1"));
        tempList.add(new MainBean("2~10", false, "2"));
        tempList.add(new MainBean("10~50", false, "3"));
        tempList.add(new MainBean("50~100", false, "4"));
        tempList.add(new MainBean("＞100", false, "5"));
        adapter2.setData(tempList);

        tempList.clear();
        tempList.add(new MainBean("R1低风险", false, "1"));
        tempList.add(new MainBean("R2中低风险", false, "2"));
        tempList.add(new MainBean("R3中风险", false, "3"));
        tempList.add(new MainBean("R4中高风险", false, "4"));
        tempList.add(new MainBean("R5高风险", false, "5"));
        adapter3.setData(tempList);

        tempList.clear();
        tempList.add(new MainBean("≤1", false, "1"));
        tempList.add(new MainBean("1~2", false, "2"));
        tempList.add(new MainBean("2~3", false, "3"));
        tempList.add(new MainBean("3~4", false, "4"));
        tempList.add(new MainBean("4~5", false, "5"));
        tempList.add(new MainBean("＞5", false, "6"));
        adapter4.setData(tempList);

        tempList.clear();
        tempList.add(new MainBean("否", false, "0"));
        tempList.add(new MainBean("是", false, "1"));
        adapter5.setData(tempList);
    }

    /**
     * Handles the clicks wired by the view binder, choosing the action by view id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_sort:
                drawer_layout.openDrawer(drawer_view);
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_sort1:
                // Until getFundManagerList has delivered data, the tap does nothing.
                if (managerList.size() == 0) {
                    return;
                }

                // While the picker is open the caption is red with a down arrow; onCancel restores
                // the up arrow.
                tv_sort1.setTextColor(getResources().getColor(R.color.red1));
                tv_sort1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.ic_rank_down), null);

                new DropFundManagerPopWindow(getContext())
                        .show(ll_sort, managerList,
                                new DropFundManagerPopWindow.OnItemSelectListener() {
                                    @Override
                                    public void onSelect(final List<MainBean> data) {
                                        managerList = data;
                                        StringBuilder stringBuilderCode = new StringBuilder();
                                        StringBuilder stringBuilderName = new StringBuilder();

                                        // Joins the selected managers' codes and names with "|",
                                        // then drops the trailing separator. Picking codes A and B
                                        // builds "A|B|" and sends "A|B".
                                        for (int i = 0; i < managerList.size(); i++) {
                                            if (managerList.get(i).isSelect) {

                                                stringBuilderCode.append(managerList.get(i).fundManagerCode);
                                                stringBuilderCode.append("|");
                                                stringBuilderName.append(managerList.get(i).fundManagerName);
                                                stringBuilderName.append("|");
                                            }
                                        }

                                        if (StringUtil.isNotEmpty(stringBuilderCode.toString())) {
                                            tv_sort1.setText(stringBuilderName.toString().substring(0, stringBuilderName.toString().length() - 1));
                                            fundManagerCode = stringBuilderCode.toString().substring(0, stringBuilderCode.toString().length() - 1);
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
                                        // The caption turns grey again only when no manager filter
                                        // is active; an active filter keeps it red.
                                        if (StringUtil.isEmpty(fundManagerCode)) {
                                            tv_sort1.setTextColor(getResources().getColor(R.color.content_text2));
                                        }
                                        tv_sort1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                                getResources().getDrawable(R.drawable.ic_rank_up), null);
                                    }
                                });
                break;

            case R.id.ll_sort2:
                // Until getFundType has delivered data, the tap does nothing.
                if (typeList.size() == 0) {
                    return;
                }

                tv_sort2.setTextColor(getResources().getColor(R.color.red1));
                tv_sort2.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.ic_rank_down), null);

                new DropItemPopWindow(getContext())
                        .show(ll_sort, typeList,
                                new DropItemPopWindow.OnItemSelectListener() {
                                    @Override
                                    public void onSelect(final List<MainBean> data, int position) {
                                        // position indexes the returned list. The chosen entry's
                                        // status becomes fundType and its title becomes the
                                        // caption, and "all" is shown grey like the unfiltered
                                        // state.
                                        typeList = data;

                                        tv_sort2.setText(typeList.get(position).title);
                                        fundType = typeList.get(position).status;
                                        page = 1;
                                        getDataList();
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
                                        tv_sort2.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                                getResources().getDrawable(R.drawable.ic_rank_up), null);
                                    }
                                });
                break;

            // Reset only changes the grid selections, putting the first grid back on its first
            // item; setMenuData always gives that grid two items. The filter fields and the list
            // stay unchanged until confirm is pressed.
            case R.id.reset:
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

            // Converts the grid selections into filter fields, closes the drawer and reloads from
            // page 1.
            case R.id.confirm:
                StringBuilder stringBuilder2 = new StringBuilder();
                StringBuilder stringBuilder3 = new StringBuilder();
                StringBuilder stringBuilder4 = new StringBuilder();

                // adapter1 works as a single choice, so at most one item matches. If none is
                // selected, fundStatus keeps its previous value.
                for (int i = 0; i < adapter1.textList.size(); i++) {
                    if (adapter1.textList.get(i).isSelect) {
                        fundStatus = adapter1.textList.get(i).status;
                    }
                }

                for (int i = 0; i < adapter2.textList.size(); i++) {
                    if (adapter2.textList.get(i).isSelect) {
                        stringBuilder2.append(adapter2.textList.get(i).status);
                        stringBuilder2.append("|");
                    }
                }

                for (int i = 0; i < adapter3.textList.size(); i++) {
                    if (adapter3.textList.get(i).isSelect) {
                        stringBuilder3.append(adapter3.textList.get(i).status);
                        stringBuilder3.append("|");
                    }
                }

                for (int i = 0; i < adapter4.textList.size(); i++) {
                    if (adapter4.textList.get(i).isSelect) {
                        stringBuilder4.append(adapter4.textList.get(i).status);
                        stringBuilder4.append("|");
                    }
                }

                // periodicStatus is cleared first, so an empty adapter5 selection removes that
                // filter instead of keeping the old value.
                periodicStatus = null;

                for (int i = 0; i < adapter5.textList.size(); i++) {
                    if (adapter5.textList.get(i).isSelect) {
                        periodicStatus = adapter5.textList.get(i).status;
                    }
                }

                // Drops the trailing "|": selecting the second and fourth size ranges builds
                // "2|4|" and sends "2|4". No selection sends null.
                if (StringUtil.isNotEmpty(stringBuilder2.toString())) {
                    lastAmountScope = stringBuilder2.toString().substring(0, stringBuilder2.toString().length() - 1);
                } else {
                    lastAmountScope = null;
                }

                if (StringUtil.isNotEmpty(stringBuilder3.toString())) {
                    fundRiskLevel = stringBuilder3.toString().substring(0, stringBuilder3.toString().length() - 1);
                } else {
                    fundRiskLevel = null;
                }

                if (StringUtil.isNotEmpty(stringBuilder4.toString())) {
                    yearOfEstablishment = stringBuilder4.toString().substring(0, stringBuilder4.toString().length() - 1);
                } else {
                    yearOfEstablishment = null;
                }

                drawer_layout.closeDrawer(drawer_view);

                page = 1;
                getDataList();

                break;
            case R.id.iv_search:
                UIManager.turnToAct(getContext(), FundSearchActivity.class);
                break;

        }
    }


    /**
     * Requests one page of 15 ranked funds using the current filter and sort fields. Every filter
     * or sort change sets page to 1 before calling this method.
     */
    private void getDataList() {

        RequestRank requestRank = new RequestRank(
                getToken(),
                fundManagerCode,
                fundStatus,
                lastAmountScope,
                yearOfEstablishment,
                periodicStatus,
                fundType,
                orderType,
                ascOrDesc,
                page + "",
                "15",
                true,
                fundRiskLevel);

        ApiUtils.doPost(srl_all,
                getContext(),
                ApiInit.QUERYSUPERMARKETLIST,
                requestRank,
                true,
                true,
                new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean response) {
                        if (response.isSucess()) {

                            // The empty view is used only on page 1. An empty later page leaves
                            // the loaded rows visible.
                            if (page == 1 && (response.data.webFundInfoList == null || response.data.webFundInfoList.size() == 0)) {
                                ll_empty.setVisibility(View.VISIBLE);
                                srl_all.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                srl_all.setVisibility(View.VISIBLE);
                            }

                            // Load-more stays on only while rows keep arriving and page is below
                            // response.data.total. With a total of 3, pages 1 and 2 leave it on
                            // and page 3 turns it off.
                            if (response.data.webFundInfoList == null || response.data.webFundInfoList.size() == 0
                                    || page >= response.data.total) {
                                srl_all.setEnableLoadMore(false);
                            } else {
                                srl_all.setEnableLoadMore(true);
                            }
                            if (page == 1) {
                                // The old list is cleared, then the reference is swapped for the
                                // response list. If that list is null it is replaced with an empty
                                // one, so later appends and setData still work.
                                dataList.clear();
                                dataList = response.data.webFundInfoList;
                                if (dataList == null) {
                                    dataList = new ArrayList<>();
                                }
                                // Any exception from the scroll is ignored; the new data is still
                                // handed to the adapter below.
                                try {
                                    rv_all.smoothScrollToPosition(0);
                                } catch (Exception e) {
                                }
                            } else if (response.data.webFundInfoList != null) {
                                dataList.addAll(response.data.webFundInfoList);
                            }
                            // setData copies the row references into the adapter's own list, so
                            // adding or removing rows in dataList shows only after another
                            // setData.
                            adapter.setData(dataList);
                        } else {
                            showToast(response.message);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        // Undoes the load-more increment so the next pull asks for the same page.
                        // Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }


    /**
     * Loads the fund managers once for the first picker. A failed call is ignored and leaves
     * managerList empty, so the picker will not open.
     */
    private void getFundManagerList() {
        RequestToken requestToken = new RequestToken(getToken());

        ApiUtils.doPost(getContext(),
                ApiInit.QUERYFUNDMANAGERINFO,
                requestToken,
                false,
                true,
                new ApiUtils.IResponse<RsponseList>() {
                    @Override
                    public void success(RsponseList response) {
                        if (response.isSucess()) {
                            // If the server sends no managers, managerList becomes an empty list.
                            List<MainBean> sorted = listToSortByName(response.data);
                            managerList = sorted != null ? sorted : new ArrayList<MainBean>();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });


    }

    /**
     * Loads the fund-type list. Each entry's value becomes the caption and its key becomes the
     * status sent as fundType. The entry whose value is "全部" starts selected. A failed call leaves
     * typeList empty, so the picker will not open.
     */
    private void getFundType() {
        RequestToken requestToken = new RequestToken(getToken());
        requestToken.setParaKey("APPFUNDTYPE");
        requestToken.setSysNo("PUB");

        ApiUtils.doPost(getContext(),
                ApiInit.PUBPARAKEY,
                requestToken,
                false,
                new ApiUtils.IResponse<RsponseList>() {
                    @Override
                    public void success(RsponseList response) {
                        if (response.isSucess()) {
                            // The list is cleared only on success, so an unsuccessful reply keeps
                            // the earlier list.
                            typeList.clear();

                            for (int i = 0; i < response.data.size(); i++) {
                                if (response.data.get(i).value.equals("全部")) {
                                    typeList.add(new MainBean(response.data.get(i).value, true, response.data.get(i).key));
                                } else {
                                    typeList.add(new MainBean(response.data.get(i).value, false, response.data.get(i).key));
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });


    }

    /**
     * Sorts data in place by nameFirstWord, ignoring case, and returns the same list; null or
     * empty input returns null. Blank first letters are first set to "Z", which keeps
     * compareToIgnoreCase from receiving an empty value and groups those managers with the Z
     * entries. Collections.sort is stable, so managers with equal letters keep the server's order.
     */
    public List<MainBean> listToSortByName(List<MainBean> data) {
        if (data == null || data.size() == 0) {
            return null;
        }

        for (int i = 0; i < data.size(); i++) {
            if (StringUtil.isEmpty(data.get(i).nameFirstWord)) {
                data.get(i).nameFirstWord = "Z";
            }
        }

        // 排序
        Collections.sort(data, new Comparator<MainBean>() {
            @Override
            public int compare(MainBean lhs, MainBean rhs) {

                return lhs.nameFirstWord.compareToIgnoreCase(rhs.nameFirstWord);
            }
        });

        return data;
    }

    /**
     * Re-reads every row already loaded in a single request: page "1" with a page size equal to
     * dataList's size, so three pages of 15 become one request for 45 rows. Nothing is sent when
     * the list is empty. The reply is applied only when it has rows, and page is left unchanged,
     * so load-more continues from where it was.
     */
    private void refresh() {

        if (dataList == null || dataList.size() == 0) {
            return;
        }

        RequestRank requestRank = new RequestRank(
                getToken(),
                fundManagerCode,
                fundStatus,
                lastAmountScope,
                yearOfEstablishment,
                periodicStatus,
                fundType,
                orderType,
                ascOrDesc,
                "1",
                dataList.size() + "",
                true,
                fundRiskLevel);

        ApiUtils.doPost(getContext(),
                ApiInit.QUERYSUPERMARKETLIST,
                requestRank,
                false,
                true,
                new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean response) {
                        if (response.isSucess() && response.data.webFundInfoList != null && response.data.webFundInfoList.size() > 0) {
                            dataList = response.data.webFundInfoList;
                            adapter.setData(dataList);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /**
     * refresh is skipped while first is set. After that, each return to the screen reloads the
     * shown rows before the base onResume runs.
     */
    @Override
    protected void onResume() {
        if (!first) {
            refresh();
        }
        super.onResume();

    }

    /**
     * Adapter for one drawer filter grid; the isSelect flags of its MainBean items are the
     * selection. A tap works in one of three modes. With multChoose, the tapped item toggles on
     * its own. With isclear, the tapped item becomes the only selection, or everything is cleared
     * if it was already selected. Otherwise, the tapped item always becomes the only selection.
     * The confirm handler reads textList directly.
     */
    public class GridAdapter extends BaseAdapter {
        private List<MainBean> textList = new ArrayList<>();
        boolean multChoose = false;
        boolean isclear = false;

        public GridAdapter() {
        }

        public GridAdapter(boolean isMultChoose) {
            this.multChoose = isMultChoose;
        }

        /**
         * This constructor sets isclear rather than multChoose, and the context argument is not
         * stored.
         */
        public GridAdapter(Context context, boolean isMultChoose) {
            this.isclear = isMultChoose;
        }

        public void setAllBooleanFalse() {
            for (int i = 0; i < textList.size(); i++) {
                textList.get(i).isSelect = false;
            }
        }

        /**
         * Selects exactly clickPosition and clears all other items; a position outside the list
         * clears everything.
         */
        public void setAllBooleanFalse(int clickPosition) {
            for (int i = 0; i < textList.size(); i++) {
                if (i == clickPosition) {
                    textList.get(i).isSelect = true;
                } else {
                    textList.get(i).isSelect = false;
                }
            }
        }

        /**
         * Selects the first item and clears the rest. It reads index 0, so the list must not be
         * empty.
         */
        public void setAllBooleanbutoneFalse() {
            textList.get(0).isSelect = true;
            for (int i = 1; i < textList.size(); i++) {
                textList.get(i).isSelect = false;
            }
        }

        /**
         * Copies the element references, so the caller may clear or reuse its own list afterwards,
         * while the beans themselves remain shared.
         */
        public void setData(List<MainBean> data) {
            textList.clear();
            textList.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return textList.size();
        }

        @Override
        public Object getItem(int i) {
            return textList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled cells keep their holder in the view tag, so findViewById runs only for
            // newly inflated cells.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_gv_screen1, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MainBean bean = textList.get(position);

            holder.text.setText(bean.title);
            if (bean.isSelect) {
                holder.text.setTextColor(getResources().getColor(R.color.common_color_red_F8393A));
                holder.text.setBackgroundResource(R.drawable.shape_bg_white_line_f8393a_radius2);
            } else {
                holder.text.setTextColor(getResources().getColor(R.color.common_color_grey_666666));
                holder.text.setBackgroundResource(R.drawable.shape_bg_white_line_dcddde_radius2);
            }

            // A new listener is set on each bind so that it captures this position's bean. Every
            // mode redraws the whole grid afterwards, because other cells may have changed too.
            holder.text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (multChoose) {
                        bean.isSelect = !bean.isSelect;
                    } else if (isclear) {
                        if (bean.isSelect) {
                            setAllBooleanFalse();
                        } else {
                            setAllBooleanFalse(position);
                        }
                    } else {
                        setAllBooleanFalse(position);
                    }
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
     * Only one listener is kept, so setting another replaces it. initView's listener moves the
     * header to match a row's scroll.
     */
    public void setOnTabScrollViewListener(OnTabScrollViewListener onTabScrollViewListener) {
        this.onTabScrollViewListener = onTabScrollViewListener;
    }

    public interface OnTabScrollViewListener {
        void scrollTo(int x, int y);
    }

    private OnTabScrollViewListener onTabScrollViewListener;

    /**
     * Adapter for the ranking rows. It copies rows in setData and records every holder it binds in
     * recyclerViewHolder so that horizontal scrolls can be mirrored across rows. It also tracks
     * offestX, the last horizontal offset a row reported.
     */
    public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {
        public Activity mContext;
        private List<MainBean> dataList;

        /**
         * Holders are added once and never removed, so this list grows to include every holder the
         * RecyclerView creates.
         */
        private List<ViewHolder> recyclerViewHolder = new ArrayList<>();

        /**
         * Returns the live list, not a copy; the activity iterates it to scroll all the rows.
         */
        public List<ViewHolder> getRecyclerViewHolder() {
            return recyclerViewHolder;
        }

        private int offestX;

        public int getOffestX() {
            return offestX;
        }

        public StockAdapter(Activity context) {
            this.mContext = context;
            dataList = new ArrayList<>();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // offestX starts at half the screen width and keeps that value until a row reports a
            // scroll.
            offestX = dm.widthPixels / 2;
        }

        public void setData(List<MainBean> data) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scroll_content, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The contains check stops a rebound holder from being recorded twice.
            if (!recyclerViewHolder.contains(holder)) {
                recyclerViewHolder.add(holder);
            }
            holder.mContentScrollView.setLeft(holder.view);
            // When this row scrolls, every other recorded row follows to the same x, and the
            // header follows through onTabScrollViewListener. The row that reported the scroll is
            // skipped because it is already there.
            holder.mContentScrollView.setViewListener(new ObserverHScrollView.OnScrollViewListener() {
                @Override
                public void onScroll(int l, int t, int oldl, int oldt) {
                    for (ViewHolder vh : recyclerViewHolder) {
                        if (vh != holder) {
                            vh.mContentScrollView.scrollTo(l, 0);
                        }
                    }
                    if (onTabScrollViewListener != null) {
                        onTabScrollViewListener.scrollTo(l, t);
                        // offestX is updated only while a tab listener is set. rv_all's scroll
                        // listener uses it to align rows that appear during vertical scrolling.
                        offestX = l;
                    }
                }
            });

            final MainBean bean = dataList.get(position);
            // Only an optionalStatus of "1" shows ic_rank_item_opt; an empty or any other value
            // shows ic_rank_item_opt_no.
            holder.iv_opt.setImageResource(StringUtil.isNotEmpty(bean.optionalStatus) && bean.optionalStatus.equals("1") ? R.drawable.ic_rank_item_opt : R.drawable.ic_rank_item_opt_no);
            holder.tv_name.setText(bean.fundNameAbbr);
            // The rank is the one-based position in the current list, so it follows the requested
            // sort: position 0 shows 1.
            holder.tv_rank.setText((position + 1) + "");
            holder.tv_code.setText(bean.fundCode);

            // Rows with fundSubType "5" put fundIncomeStr and yieldStr in the first and third
            // columns, put a fixed label under the first column and the date under the second, and
            // show tv_date3. All other rows show nav and dayIncStr, put the date under both
            // columns, and hide tv_date3.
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

            setColorValue(holder.tv_value4, bean.weekIncStr);
            setColorValue(holder.tv_value5, bean.monthIncStr);
            setColorValue(holder.tv_value6, bean.seasonIncStr);
            setColorValue(holder.tv_value7, bean.sixMonthIncStr);
            setColorValue(holder.tv_value8, bean.yearIncStr);
            setColorValue(holder.tv_value9, bean.thisyearIncStr);
            setColorValue(holder.tv_value10, bean.threeYearIncStr);
            setColorValue(holder.tv_value11, bean.setupIncStr);

            // Removes or adds the fund according to the bean's current optionalStatus. A tap for
            // which UIManager.isFastDoubleClick returns true is ignored.
            holder.iv_opt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UIManager.isFastDoubleClick()) {
                        return;
                    }
                    if (StringUtil.isNotEmpty(bean.optionalStatus) && bean.optionalStatus.equals("1")) {
                        deleteOpt(bean.fundCode, position);
                    } else {
                        addOpt(bean.fundCode, position);
                    }
                }
            });

            holder.tv_value12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toFundDetail(bean.fundCode, bean.shareClass, bean.fundType);
                }
            });

            // Row taps read the fund from dataList by position at click time, whereas the last
            // column's listener uses the bean captured at bind time.
            holder.left_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
         * Colours a figure by its sign after removing "%" and ",". For example, "-1,234.5%" parses
         * as −1234.5 and gets text_fall, "0.00%" gets text_rise, and an empty value shows "--" in
         * content_text3. Any remaining text that is not a number makes parseDouble throw
         * NumberFormatException.
         */
        public void setColorValue(TextView tv, String str) {
            if (StringUtil.isNotEmpty(str)) {
                if (Double.parseDouble(str.replaceAll("%", "").replaceAll(",", "")) >= 0.000) {
                    tv.setTextColor(mContext.getResources().getColor(R.color.text_rise));
                } else {
                    tv.setTextColor(mContext.getResources().getColor(R.color.text_fall));
                }
                tv.setText(str);
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.content_text3));
                tv.setText("--");
            }
        }

        /**
         * Returning the position gives every row its own view type, so a holder is reused only for
         * the same position and each position creates its own holder.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.left_item_layout)
            LinearLayout left_item_layout;
            @Bind(R.id.iv_opt)
            ImageView iv_opt;
            @Bind(R.id.tv_name)
            TextView tv_name;
            @Bind(R.id.tv_rank)
            TextView tv_rank;
            @Bind(R.id.tv_code)
            TextView tv_code;

            @Bind(R.id.tv_date1)
            TextView tv_date1;
            @Bind(R.id.tv_date2)
            TextView tv_date2;
            @Bind(R.id.tv_date3)
            TextView tv_date3;
            @Bind(R.id.tv_value1)
            TextView tv_value1;
            @Bind(R.id.tv_value2)
            TextView tv_value2;
            @Bind(R.id.tv_value3)
            TextView tv_value3;
            @Bind(R.id.tv_value4)
            TextView tv_value4;
            @Bind(R.id.tv_value5)
            TextView tv_value5;
            @Bind(R.id.tv_value6)
            TextView tv_value6;
            @Bind(R.id.tv_value7)
            TextView tv_value7;
            @Bind(R.id.tv_value8)
            TextView tv_value8;
            @Bind(R.id.tv_value9)
            TextView tv_value9;
            @Bind(R.id.tv_value10)
            TextView tv_value10;
            @Bind(R.id.tv_value11)
            TextView tv_value11;
            @Bind(R.id.tv_value12)
            TextView tv_value12;

            @Bind(R.id.view)
            View view;

            @Bind(R.id.ll_content)
            LinearLayout ll_content;

            @Bind(R.id.content_scroll_view)
            ObserverHScrollView mContentScrollView;

            /**
             * The fields are bound first because the sizing below reads mContentScrollView. Each
             * cell in the scroll view's first child is then set to a quarter of the screen width,
             * the same width as the header buttons built in initView, so the cells line up under
             * their captions. The LinearLayout.LayoutParams cast requires those cells to sit
             * inside a LinearLayout.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                int width = ((WindowManager) StockAdapter.this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

                ViewGroup layout = (ViewGroup) mContentScrollView.getChildAt(0);
                int count = layout.getChildCount();

                for (int i = 0; i < count; i++) {
                    View childView = layout.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
                    params.width = width / 4;
                    childView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Sends a delete request for code only after a login check; a user who is not logged in is
     * sent to log in and no request is made. On success it sets optionalStatus to "0" on the bean
     * at position in dataList, which is the same object the adapter holds, and redraws. An
     * unsuccessful reply shows the server message, and a failed call changes nothing.
     */
    public void deleteOpt(String code, int position) {
        if (!isLogin()) {
            goLogin();
            return;
        }

        RequestFundBase requestFundBase = new RequestFundBase(getToken(), code);

        ApiUtils.doPost(getContext(),
                ApiInit.DELETECUSTFUNDINFO,
                requestFundBase,
                true,
                new ApiUtils.IResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse response) {
                        if (response.isSucess()) {
                            dataList.get(position).optionalStatus = "0";
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(response.message);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /**
     * Mirrors deleteOpt, but sends to ADDCUSTFUNDINFONEW and sets optionalStatus to "1" on
     * success, which switches the row's icon to ic_rank_item_opt.
     */
    public void addOpt(String code, int position) {
        if (!isLogin()) {
            goLogin();
            return;
        }

        RequestFundBase requestFundBase = new RequestFundBase(getToken(), code);

        ApiUtils.doPost(getContext(),
                ApiInit.ADDCUSTFUNDINFONEW,
                requestFundBase,
                true,
                new ApiUtils.IResponse<BaseResponse>() {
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
                    public void failure(Throwable error) {
                    }
                });
    }

}
