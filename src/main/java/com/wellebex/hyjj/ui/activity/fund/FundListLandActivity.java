/*
 * Shows a landscape, sortable fund table whose filters and column headers arrive as JSON in the
 * launching Intent. initView parses that JSON, builds one header radio button per column, wires
 * pull-to-refresh and load-more, and fires the first getDataList request. Each response replaces
 * or extends dataList, which is then copied into StockAdapter. Header taps set the sort through
 * the shared fields current, ascOrDesc and orderPeriod. The header and all rows keep one
 * horizontal offset: a scroll in the header or in any row is pushed to the others. onResume
 * re-fetches the loaded rows through refresh, and addOpt and deleteOpt flip a row's watch-list
 * flag.
 */
package com.wellebex.hyjj.ui.activity.fund;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.GsonSingle;
import com.wellebex.hyjj.network.bean.FundItemBean;
import com.wellebex.hyjj.network.bean.SelectItemBean;
import com.wellebex.hyjj.network.request.RequestFundBase;
import com.wellebex.hyjj.network.request.RequestFundSelect;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseFundBean;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.ObserverHScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 基金列表
 */
public class FundListLandActivity extends HyjjBasicActivity {

    /**
     * Views bound by FundListLandActivity$$ViewBinder; rg_top holds the header buttons, and
     * mHeadTitleScrollView scrolls them horizontally in step with the rows.
     */
    RecyclerView rv_all;
    SmartRefreshLayout srl_all;
    LinearLayout ll_empty;
    View view;
    ObserverHScrollView mHeadTitleScrollView;
    RadioGroup rg_top;
    StockAdapter adapter;
    private OnTabScrollViewListener onTabScrollViewListener;

    /**
     * 1-based page number sent with each list request; load-more increments it, and a failed load
     * rolls it back.
     */
    int page = 1;
    /**
     * Sort direction sent with header-triggered requests; choosing a different column always
     * resets it to "desc".
     */
    public String ascOrDesc = "desc";//asc 升序  desc 降序
    /**
     * Rows loaded so far; the adapter keeps its own list, so changes here show only after
     * adapter.setData.
     */
    List<FundItemBean> dataList = new ArrayList<>();
    /**
     * Column definitions from the Intent; each gives the header label, the FundItemBean field read
     * for each cell (prop), and the sort orderField and period.
     */
    List<SelectItemBean> headList;

    /**
     * Filter criteria from the Intent, copied field by field into every list request.
     */
    RequestFundSelect requestBean;
    /**
     * Current sort; getDataList replaces it whenever a header tap passes a new bean, so refresh
     * and load-more reuse the last chosen order.
     */
    SelectItemBean orderPeriod;
    /**
     * Screen width in pixels, divided by six to size each header button.
     */
    int mWindowWidth = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fundlist_land);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The width is read here for the header; rows compute the same value when binding, so
        // header buttons and cells line up.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowWidth = manager.getDefaultDisplay().getWidth(); // 屏幕宽度（像素）

        dataList.clear();
        // The extra carries the column list and the filter request together in one JSON object.
        String jsonStr = getIntent().getStringExtra("jsonStr");
        RequestFundSelect select = GsonSingle.getGson().fromJson(jsonStr, RequestFundSelect.class);
        headList = select.header;
        requestBean = select.request;

        // A fresh SelectItemBean serves as the sort until a header is tapped.
        orderPeriod = new SelectItemBean() ;

        srl_all.setEnableRefresh(true);
        srl_all.setEnableLoadMore(true);
        // More rows load only on an explicit pull-up, not automatically near the bottom of the
        // list.
        srl_all.setEnableAutoLoadMore(false);
        srl_all.setEnableOverScrollDrag(false);
        srl_all.setEnableOverScrollBounce(false);
        srl_all.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 with the current sort; the success handler
                // then replaces the list.
                page = 1;
                getDataList(orderPeriod);
            }
        });
        srl_all.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; failure() decrements it again, so a
                // later pull retries the same page.
                page++;
                getDataList(orderPeriod);
            }
        });

        // Rebuilds the header from scratch, adding column i at index i, so
        // rg_top.getChildAt(current) in the click handler returns the button of column current.
        rg_top.removeAllViews();
        for (int i = 0; i < headList.size(); i++) {
            int finalI = i;
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_radiobutton_rank_land_title, null);
            // Each button is a sixth of the screen wide; for example, 2340 px gives 390 px, the
            // same width the cells get in onBindViewHolder.
            LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(mWindowWidth / 6, ViewGroup.LayoutParams.MATCH_PARENT);
            radioButton.setLayoutParams(params);
            radioButton.setId(i + 100);
            radioButton.setText(headList.get(i).label);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the selected column flips the direction and its arrow icon, desc to
                    // asc or asc to desc. Tapping another column resets the direction to desc and
                    // restores the default arrow on the previously selected button.
                    if(current == finalI){
                        if(ascOrDesc.equals("desc")){
                            Drawable drawable = getResources().getDrawable(R.drawable.selector_rank_sorttop1);
                            radioButton.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable,null);
                            ascOrDesc = "asc";
                        }else{
                            Drawable drawable = getResources().getDrawable(R.drawable.selector_rank_sorttop);
                            radioButton.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable,null);
                            ascOrDesc = "desc";
                        }
                    }else{
                        ascOrDesc = "desc";
                        RadioButton childAt = (RadioButton) rg_top.getChildAt(current);
                        Drawable drawable = getResources().getDrawable(R.drawable.selector_rank_sorttop);
                        childAt.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable,null);
                    }
                    // The tapped column becomes current, and the list restarts at page 1 with a
                    // sort bean built from that column; getDataList stores this bean in
                    // orderPeriod.
                    current = finalI;
                    page = 1;
                    SelectItemBean bean = new SelectItemBean();
                    bean.orderField = headList.get(current).orderField;
                    bean.period = headList.get(current).period;
                    bean.ascOrDesc = ascOrDesc;
                    getDataList(bean);
                }
            });
            rg_top.addView(radioButton, i);
        }

        mHeadTitleScrollView.setLeft(view);
        rv_all.setHasFixedSize(true);
        rv_all.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StockAdapter(getContext());
        // Row scroll views report through this listener so the header follows their horizontal
        // offset; y is ignored.
        setOnTabScrollViewListener(new OnTabScrollViewListener() {
            @Override
            public void scrollTo(int x, int y) {
                if (mHeadTitleScrollView != null) {
                    mHeadTitleScrollView.scrollTo(x, 0);
                }
            }
        });
        rv_all.setAdapter(adapter);
        // Hands the still-empty list to the adapter; rows appear when the first response calls
        // setData again.
        adapter.setData(dataList);
        // Scrolling the header moves every row holder collected so far to the same x offset.
        mHeadTitleScrollView.setViewListener(new ObserverHScrollView.OnScrollViewListener() {

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                for (StockAdapter.ViewHolder vh : adapter.getRecyclerViewHolder()) {
                    vh.mContentScrollView.scrollTo(l, 0);
                }
            }
        });
        // On vertical scrolling, every known row is set to the offset last recorded from a row
        // scroll, so rows bound after that scroll line up.
        rv_all.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                for (StockAdapter.ViewHolder vh : adapter.getRecyclerViewHolder()) {
                    vh.mContentScrollView.scrollTo(adapter.getOffestX(), 0);
                }
            }
        });

        //获取数据
        getDataList(orderPeriod);
    }

    /**
     * Index of the header column last tapped. It starts at 0, so a first tap on column 0 counts as
     * a repeat tap and switches desc to asc.
     */
    int current = 0;

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparentLight();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Loads one page with the given sort, or with the stored orderPeriod when select is null.
     */
    private void getDataList(SelectItemBean select) {

        if(select != null){
            orderPeriod = select ;
        }
        // Page size is fixed at "10" and the page number is sent as a string; every filter field
        // is copied from requestBean, and the sort and token are added.
        RequestFundSelect bean = new RequestFundSelect(requestBean.foundDate, requestBean.scale, requestBean.keepercode, requestBean.fundType, requestBean.fundFee,
                requestBean.riskLevel, requestBean.newFund, requestBean.subSta, requestBean.classCode, requestBean.returnRate, requestBean.returnRateRank,
                requestBean.ayyReturnRate, requestBean.ayyReturnRateRank, requestBean.adReturnRate, requestBean.annAdReturnRate, requestBean.annReturnRate,
                requestBean.annReturnRateRank, requestBean.inenReturnRate, requestBean.mddRate, requestBean.annMddRate, requestBean.mddRateRank,
                requestBean.annVolRate, requestBean.mddDuration, requestBean.invtotRto, requestBean.skRatio, requestBean.scalSty, requestBean.industry,
                requestBean.keeperTotrto, requestBean.jnPriz, requestBean.manageScale, requestBean.manageYr,"10", page + "",
                orderPeriod, getToken());
        ApiUtils.doPost(srl_all,getContext(), ApiInit.GETFUNDLABELLIST, bean, true,
                new ApiUtils.IResponse<RsponseFundBean>() {
                    @Override
                    public void success(RsponseFundBean data) {
                        // On a failed status flag, the server's message is shown as a toast and
                        // the list is left unchanged.
                        if (data.isSucess()) {
                            // The empty state appears only for page 1; an empty later page leaves
                            // the list visible.
                            if (page == 1 && (data.data.records == null || data.data.records.size() == 0)) {
                                ll_empty.setVisibility(View.VISIBLE);
                                srl_all.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                srl_all.setVisibility(View.VISIBLE);
                            }
                            // Load-more is turned off when the page is empty or page has reached
                            // data.data.total; for example, page 3 with total 3 stops further
                            // pulls.
                            if (data.data.records == null || data.data.records.size() == 0 || page >= data.data.total) {
                                srl_all.setEnableLoadMore(false);
                            } else {
                                srl_all.setEnableLoadMore(true);
                            }

                            // Page 1 replaces the list and scrolls back to the top, and any
                            // exception from that scroll is ignored; later pages append. After
                            // this, the activity's list is the response's list object itself.
                            if (page == 1) {
                                dataList.clear();
                                dataList = data.data.records != null ? data.data.records : new ArrayList<>();
                                try {
                                    rv_all.smoothScrollToPosition(0);
                                } catch (Exception e) {
                                }
                            } else if (data.data.records != null) {
                                dataList.addAll(data.data.records);
                            }
                            // Copies the references into the adapter's own list, so the adapter
                            // holds the same FundItemBean objects that addOpt and deleteOpt
                            // modify.
                            adapter.setData(dataList);
                        } else {
                            showToast(data.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                        // Only load-more pages are rolled back; page 1 stays at 1.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Re-fetches every loaded row in one request with the current sort; for example, 30 loaded
     * rows are requested as page "1" with size "30". It does nothing when no rows are loaded.
     */
    private void refresh() {
        if (dataList == null || dataList.size() == 0)return;

        RequestFundSelect bean = new RequestFundSelect(requestBean.foundDate, requestBean.scale, requestBean.keepercode, requestBean.fundType, requestBean.fundFee,
                requestBean.riskLevel, requestBean.newFund, requestBean.subSta, requestBean.classCode, requestBean.returnRate, requestBean.returnRateRank,
                requestBean.ayyReturnRate, requestBean.ayyReturnRateRank, requestBean.adReturnRate, requestBean.annAdReturnRate, requestBean.annReturnRate,
                requestBean.annReturnRateRank, requestBean.inenReturnRate, requestBean.mddRate, requestBean.annMddRate, requestBean.mddRateRank,
                requestBean.annVolRate, requestBean.mddDuration, requestBean.invtotRto, requestBean.skRatio, requestBean.scalSty, requestBean.industry,
                requestBean.keeperTotrto, requestBean.jnPriz, requestBean.manageScale, requestBean.manageYr,dataList.size() + "", "1",
                orderPeriod, getToken());
        ApiUtils.doPost(getContext(), ApiInit.GETFUNDLABELLIST, bean, false,
                new ApiUtils.IResponse<RsponseFundBean>() {
                    @Override
                    public void success(RsponseFundBean data) {
                        // Replaces the rows only on a successful, non-empty response; error
                        // responses and failures keep the existing rows.
                        if (data.isSucess() && data.data.records != null && data.data.records.size() > 0) {
                            dataList = data.data.records ;
                            adapter.setData(dataList);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    @Override
    protected void onResume() {
        // Reloads the loaded rows before the base onResume runs; this is skipped while first is
        // true.
        if (!first) {
            refresh();
        }
        super.onResume();
    }

    public void setOnTabScrollViewListener(
            OnTabScrollViewListener onTabScrollViewListener) {
        this.onTabScrollViewListener = onTabScrollViewListener;
    }

    /**
     * Receives a row's horizontal offset so the header can follow it.
     */
    public interface OnTabScrollViewListener {
        void scrollTo(int x, int y);
    }

    /**
     * Binds each fund to a row with a fixed left block and a horizontally scrolling set of cells,
     * one per header column, and keeps every bound row scrolled in step.
     */
    public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {
        public Activity mContext;
        /**
         * Adapter-owned copy of the rows, refilled by setData.
         */
        private List<FundItemBean> dataList;
        /**
         * RecyclerView ViewHolder的集合。用于同步移动
         */
        private List<ViewHolder> recyclerViewHolder = new ArrayList<>();
        /**
         * 滑动X轴位置。用于同步移动
         */
        private int offestX;

        /**
         * mContext supplies the window service for column widths and the resources for text
         * colors.
         */
        public StockAdapter(Activity context) {
            this.mContext = context;
            dataList = new ArrayList<>();

            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        }

        public List<ViewHolder> getRecyclerViewHolder() {
            return recyclerViewHolder;
        }


        public int getOffestX() {
            return offestX;
        }

        /**
         * Clears and refills the adapter's own list from list, then redraws all rows.
         */
        public void setData(List<FundItemBean> list) {
            this.dataList.clear();
            this.dataList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public StockAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scroll_content_select,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(final StockAdapter.ViewHolder holder, int position) {
            // Each holder is added once and never removed, so scroll syncing reaches every row
            // holder created so far.
            if (!recyclerViewHolder.contains(holder)) {
                recyclerViewHolder.add(holder);
            }
            holder.mContentScrollView.setLeft(holder.view);
            // A scroll in this row is pushed to every other known row and to the header. offestX
            // is stored only when the header listener is set, which initView does before the
            // adapter is attached.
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
                        offestX = l;
                    }
                }
            });

            FundItemBean bean = dataList.get(position);
            // The icon shows the fund as added only when optionalStatus is exactly "1".
            holder.iv_opt.setImageResource(StringUtil.isNotEmpty(bean.optionalStatus) && bean.optionalStatus.equals("1") ?
                    R.drawable.ic_fund_item_opt : R.drawable.ic_fund_item_no_opt);
            holder.tv_name.setText(bean.fundNameAbbr);
            holder.tv_fundtype.setText(bean.fundTypeName);
            holder.tv_code.setText(bean.fundCode);

            // Rebuilds the scrolling cells on each bind: one bold, centered TextView per header
            // column, a sixth of the screen wide and 50 dp high, so cells align with the header
            // buttons.
            holder.ll_content.removeAllViews();
            WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = manager.getDefaultDisplay().getWidth(); // 屏幕宽度（像素）
            for (int i = 0; i < headList.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(17);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Reads the FundItemBean field named by the column's prop through reflection, then
                // colors the value by its sign.
                String value = getFieldValueByName(headList.get(i).prop, bean);
                setColorValue(textView, value);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 6,
                        DeviceUtil.dip2px(getContext(), 50));
                textView.setGravity(Gravity.CENTER);
                holder.ll_content.addView(textView, params);
            }

            holder.iv_opt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeat taps, then removes the fund from the watch list if it
                    // is flagged "1" and adds it otherwise.
                    if (UIManager.isFastDoubleClick()) return;

                    if (StringUtil.isNotEmpty(bean.optionalStatus) && bean.optionalStatus.equals("1")) {
                        deleteOpt(bean.fundCode, position);
                    } else {
                        addOpt(bean.fundCode, position);
                    }
                }
            });
            holder.left_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap opens fund detail for the item at the bound position, passing "0"
                    // and the fund type.
                    FundItemBean fundItemBean = dataList.get(position);
                    toFundDetail(fundItemBean.fundCode, "0", fundItemBean.fundType);
                }
            });
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FundItemBean fundItemBean = dataList.get(position);
                    toFundDetail(fundItemBean.fundCode, "0", fundItemBean.fundType);
                }
            });
        }

        /**
         * Looks up a field declared directly on the bean's class by name, makes it accessible and
         * returns its value cast to String; a missing field or an access error yields "".
         */
        public String getFieldValueByName(String fieldName, FundItemBean bean) {
            Field field;
            try {
                field = bean.getClass().getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return "";
            }
            field.setAccessible(true);
            try {
                return (String) field.get(bean);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Colors percentage values by sign after stripping "%" and thousands commas. For example,
         * "1,250.30%" parses to 1250.3 and gets the rise color, "-0.5%" gets the fall color, and
         * "0.00%" gets the neutral color. Other non-empty text is neutral, and empty values show
         * "--".
         */
        public void setColorValue(TextView textView, String str) {
            if (StringUtil.isNotEmpty(str)) {
                if (str.contains("%")) {
                    if (Double.parseDouble(str.replaceAll("%", "").replaceAll(",", "")) > 0) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_rise_new));
                    } else if (Double.parseDouble(str.replaceAll("%", "").replaceAll(",", "")) < 0) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_fall_new));
                    } else {
                        textView.setTextColor(mContext.getResources().getColor(R.color.content_text3));
                    }
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.content_text3));
                }
                textView.setText(str);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.content_text3));
                textView.setText("--");
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_opt;
            TextView tv_name;
            TextView tv_fundtype;
            TextView tv_code;
            View view;
            LinearLayout left_item_layout;
            LinearLayout ll_content;
            ObserverHScrollView mContentScrollView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // Widens each child of the scroll view's first child to a quarter of the screen,
                // for example 480 px on a 1920 px display. This relies on ButterKnife.bind having
                // set mContentScrollView first.
                WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                int screenWidth = manager.getDefaultDisplay().getWidth(); // 屏幕宽度（像素）
                ViewGroup child = (ViewGroup) mContentScrollView.getChildAt(0);
                int count = child.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = child.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.width = screenWidth / 4;
                    view.setLayoutParams(params);
                }
            }
        }

        /**
         * Each position is its own view type, so RecyclerView never reuses a holder from one
         * position at another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Sends the user to login when not logged in. On success, the row at pos is flagged "0" and
     * all rows redraw; because the adapter holds the same bean objects, the icon switches to not
     * added.
     */
    public void deleteOpt(String fundCode, int pos) {
        if(!isLogin()){
            goLogin();
            return;
        }
        RequestFundBase requestFundBase = new RequestFundBase(getToken(), fundCode);
        ApiUtils.doPost(getContext(), ApiInit.DELETECUSTFUNDINFO, requestFundBase, true,
                new ApiUtils.IResponse<BaseResponse>() {

                    @Override
                    public void success(BaseResponse baseResponse) {
                        if (baseResponse.isSucess()) {
                            dataList.get(pos).optionalStatus = "0";
                            adapter.notifyDataSetChanged();
                            showToastCode("已从自选移除");
                        } else {
                            showToast(baseResponse.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    /**
     * Follows the same flow as deleteOpt against the add endpoint, setting optionalStatus to "1"
     * for the row at pos.
     */
    public void addOpt(String fundCode, int pos) {
        if(!isLogin()){
            goLogin();
            return;
        }
        RequestFundBase requestFundBase = new RequestFundBase(getToken(), fundCode);
        ApiUtils.doPost(getContext(), ApiInit.ADDCUSTFUNDINFONEW, requestFundBase, true,
                new ApiUtils.IResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse) {
                        if (baseResponse.isSucess()) {
                            dataList.get(pos).optionalStatus = "1";
                            adapter.notifyDataSetChanged();
                            showToastCode("已添加到公募自选");
                        } else {
                            showToast(baseResponse.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }
}
