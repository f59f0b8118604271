/*
 * Shows a user's trade records as two separately paged lists: all trades (request roadType "0",
 * rv_all, srl_all, page1, adapter1) and in-transit trades (roadType "1", rv_road, srl_road, page2,
 * adapter2). getTradeList builds one request from the shared filter fields and the list's page
 * number. On success it replaces the list's adapter for page 1 and appends for later pages; on
 * error or failure it steps the page back. A side drawer holds three single-choice GridAdapter
 * grids, and confirm turns their selections into the filter fields before reloading both lists
 * from page 1. The radio tabs choose which list is visible and set tradeRoad, which decides whose
 * response may update the shared empty view. A "trade" MessageEvent reloads both lists.
 */
package com.wellebex.hyjj.ui.activity.trade;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.event.MessageEvent;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestTradeFlow;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DateUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeRecordActivity extends HyjjBasicActivity {
    /**
     * The view fields are filled by the generated view binder before initView runs and are nulled
     * again by its unbind. They must stay non-private for that binder to reach them.
     */
    DrawerLayout drawer_layout;
    LinearLayout drawer_view;
    RecyclerView rv_all, rv_road;
    SmartRefreshLayout srl_all, srl_road;
    GridView product_grid, type_grid, time_grid;
    LinearLayout ll_empty, ll_sort1, ll_sort2, ll_sort3;
    RadioGroup rg;
    RadioButton rb1, rb2;
    BaseRecyclerAdapter adapter1;
    BaseRecyclerAdapter adapter2;

    /**
     * getTradeList reads this value to decide whether a response may change ll_empty. A response
     * for the list that is not on screen therefore never hides or shows the empty view over the
     * visible tab.
     */
    public int tradeRoad = 0;//0:全部交易，1：在途交易
    /**
     * Page numbers start at 1, one per list. Refresh, confirm and the "trade" event reset them to
     * 1, and a page-1 response replaces the whole adapter instead of appending to it.
     */
    int page1 = 1;
    int page2 = 1;
    /**
     * Read from the intent; setListener uses it to pick which tab is checked first.
     */
    boolean road;

    /**
     * Each filter field is null when no choice has been made. productType can start from the
     * intent, but both reset and confirm overwrite it from the drawer.
     */
    String productType;//业务范围类型
    String tradeFlagList;//交易类型标识
    String roboTradeFlagList;//组合交易标识
    String beginDate, endDate;//开始日期,结束日期
    /**
     * fundCode and modelId come only from the intent. The drawer never changes them, so they
     * narrow every request, including those sent after a reset.
     */
    String fundCode;//基金代码
    String modelId;//组合id

    /**
     * These adapters back the three drawer grids: product, trade type and time range.
     */
    public GridAdapter productAdapter, typeAdapter, timeAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_transaction_records);
    }


    @Override
    protected void onDestroy() {
        // onDestroy unregisters only when registered, because EventBus rejects unregistering a
        // subscriber it does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration makes Event receive posts while this activity exists; onDestroy undoes it.
        EventBus.getDefault().register(this);
        road = getIntent().getBooleanExtra("road", false);
        // An empty or missing extra leaves the field null, and a null filter is passed to the
        // request as is.
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("fundCode"))) {
            fundCode = getIntent().getStringExtra("fundCode");
        }
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("modelId"))) {
            modelId = getIntent().getStringExtra("modelId");
        }
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("productType"))) {
            productType = getIntent().getStringExtra("productType");
        }
        rv_all.setLayoutManager(new LinearLayoutManager(this));
        rv_road.setLayoutManager(new LinearLayoutManager(this));
        
        // The adapters must exist before setMenuData runs, because that method pushes option lists
        // into all three.
        productAdapter = new TradeRecordActivity.GridAdapter();
        typeAdapter = new TradeRecordActivity.GridAdapter();
        timeAdapter = new TradeRecordActivity.GridAdapter();
        product_grid.setAdapter(productAdapter);
        type_grid.setAdapter(typeAdapter);
        time_grid.setAdapter(timeAdapter);

        setMenuData();

        // Both lists load at startup so that both tab labels get their record counts, whichever
        // tab is shown.
        getTradeList("0");
        getTradeList("1");
        // Load-more on each list happens only through an explicit pull, and overscroll is off.
        // getTradeList turns load-more on or off depending on whether more pages remain.
        srl_all.setEnableAutoLoadMore(false);//关闭自动加载更多下一页
        srl_all.setEnableOverScrollDrag(false);//禁止越界拖动
        srl_all.setEnableOverScrollBounce(false);//关闭越界回弹功能
        srl_road.setEnableAutoLoadMore(false);//关闭自动加载更多下一页
        srl_road.setEnableOverScrollDrag(false);//禁止越界拖动
        srl_road.setEnableOverScrollBounce(false);//关闭越界回弹功能

        srl_all.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh resets to page 1, so the success handler builds a fresh adapter
                // instead of appending duplicates.
                page1 = 1;
                getTradeList("0");
            }
        });

        srl_road.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page2 = 1;
                getTradeList("1");
            }
        });

        srl_all.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; if it fails, getTradeList steps the counter back
                // so the next load-more asks for the same page again.
                page1++;
                getTradeList("0");
            }
        });

        srl_road.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // This mirrors the all-trades load-more, using page2, and is stepped back the same
                // way on failure.
                page2++;
                getTradeList("1");
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Any event with the "trade" tag reloads both lists from their first page with the current
        // filters; other tags are ignored.
        if (event.tag.equals("trade")) {//刷新页面
            page1 = 1;
            page2 = 1;
            getTradeList("0");
            getTradeList("1");
        }
    }

    @Override
    protected void setListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgroup, int checkedId) {
                // The checked button is shown in bold and all other radio buttons in normal
                // weight. Children that are not RadioButtons are skipped.
                for (int i = 0; i < rgroup.getChildCount(); i++) {
                    try {
                        if (rgroup.getChildAt(i) instanceof RadioButton) {
                            RadioButton rb = (RadioButton) rgroup.getChildAt(i);
                            if (checkedId == rgroup.getChildAt(i).getId()) {
                                rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            } else {
                                rb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If styling one child throws, the loop stops, and the remaining children
                        // keep their current typeface.
                        break;
                    }
                }
                // Visibility comes from the adapter that is already loaded. Before that list's
                // first successful response its adapter is null, so the empty view is shown.
                if (checkedId == R.id.rb1) {
                    if (null == adapter1 || adapter1.getCount() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        srl_all.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        srl_all.setVisibility(View.VISIBLE);
                    }
                    srl_road.setVisibility(View.GONE);
                    tradeRoad = 0;
                } else if (checkedId == R.id.rb2) {
                    if (null == adapter2 || adapter2.getCount() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        srl_road.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        srl_road.setVisibility(View.VISIBLE);
                    }
                    srl_all.setVisibility(View.GONE);
                    tradeRoad = 1;
                }
            }
        });

        // The change listener is attached before this call, so checking the initial tab can go
        // through it and apply bold text, visibility and tradeRoad.
        if (road) {
            rb2.setChecked(true);
        } else {
            rb1.setChecked(true);
        }
    }

    /**
     * getAdapter builds a new adapter over the given list, and getTradeList calls it only for a
     * page-1 response or when no adapter exists. Each row shows date, fund name, status, an
     * optional type tag, an optional amount line and a colour scheme picked from the trade flag
     * text.
     */
    private BaseRecyclerAdapter getAdapter(List<MainBean> list) {
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<MainBean>(list, R.layout.item_rv_transaction_records) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final MainBean bean, int position) {
                holder.text(R.id.time, bean.tradeDateStr);
                holder.text(R.id.fund_name, StringUtil.isNotEmpty(bean.fundName) ? bean.fundName : "");
                holder.text(R.id.status, bean.recordStatusStr);
                holder.text(R.id.tag, StringUtil.isNotEmpty(bean.fundTypeStr) ? bean.fundTypeStr : "");
                if (StringUtil.isNotEmpty(bean.fundTypeStr)) {
                    holder.setVisible(R.id.tag, true);
                } else {
                    holder.setVisible(R.id.tag, false);
                }
                try {
                    // The amount line appears only when the text ends in "元" (labelled as an
                    // amount) or "份" (labelled as shares). It is hidden for a dividend-method
                    // change, for empty text, for any other ending, and if anything throws.
                    if (StringUtil.isNotEmpty(bean.applicationAmountOrVolStr)) {
                        //分红方式修改时不展示
                        if (StringUtil.isNotEmpty(bean.tradeFlagStr) && bean.tradeFlagStr.equals("分红方式修改")) {
                            holder.setVisible(R.id.ll_amount, false);
                        } else {
                            if (bean.applicationAmountOrVolStr.endsWith("元")) {
                                holder.text(R.id.tv_limit, "金额：");
                                holder.text(R.id.value, bean.applicationAmountOrVolStr);
                                holder.setVisible(R.id.ll_amount, true);
                            } else {
                                if (bean.applicationAmountOrVolStr.endsWith("份")) {
                                    holder.text(R.id.tv_limit, "份额：");
                                    holder.text(R.id.value, bean.applicationAmountOrVolStr);
                                    holder.setVisible(R.id.ll_amount, true);
                                } else {
                                    holder.setVisible(R.id.ll_amount, false);
                                }
                            }
                        }
                    } else {
                        holder.setVisible(R.id.ll_amount, false);
                    }
                } catch (Exception e) {
                    holder.setVisible(R.id.ll_amount, false);
                }
                // Colours are chosen by the first keyword the flag text contains, checked in the
                // order below, so the order matters. For example, "分红方式修改" contains "分红" and turns
                // green. Text that matches none of the keywords falls back to red. The icon shows
                // the first character of the flag text.
                if (StringUtil.isNotEmpty(bean.tradeFlagStr)) {//交易类型描述
                    holder.text(R.id.trans_type, bean.tradeFlagStr);
                    holder.text(R.id.icon, bean.tradeFlagStr.substring(0, 1));
                    //申购
                    if (bean.tradeFlagStr.contains("申购")) {
                        holder.textColorId(R.id.trans_type, R.color.tag_red);
                        holder.textColorId(R.id.tag, R.color.tag_red);
                        holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_red);
                        holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_red);
                    } else if (bean.tradeFlagStr.contains("赎回")) {//赎回
                        holder.textColorId(R.id.trans_type, R.color.tag_blue);
                        holder.textColorId(R.id.tag, R.color.tag_blue);
                        holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_blue);
                        holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_blue);
                    } else if (bean.tradeFlagStr.contains("私募")) {//私募
                        holder.textColorId(R.id.trans_type, R.color.tag_blue);
                        holder.textColorId(R.id.tag, R.color.tag_blue);
                        holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_blue);
                        holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_blue);
                    } else if (bean.tradeFlagStr.contains("转换")) {//转换
                        holder.textColorId(R.id.trans_type, R.color.tag_yellow);
                        holder.textColorId(R.id.tag, R.color.tag_yellow);
                        holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_yellow);
                        holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_yellow);
                    } else if (bean.tradeFlagStr.contains("强增")) {//强增
                        holder.textColorId(R.id.trans_type, R.color.tag_red);
                        holder.textColorId(R.id.tag, R.color.tag_red);
                        holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_red);
                        holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_red);
                    } else if (bean.tradeFlagStr.contains("强减")) {//强减
                        holder.textColorId(R.id.trans_type, R.color.tag_blue);
                        holder.textColorId(R.id.tag, R.color.tag_blue);
                        holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_blue);
                        holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_blue);
                    } else if (bean.tradeFlagStr.contains("分红")) {//分红
                        holder.textColorId(R.id.trans_type, R.color.tag_green);
                        holder.textColorId(R.id.tag, R.color.tag_green);
                        holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_green);
                        holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_green);
                    } else if (bean.tradeFlagStr.contains("取现")) {//取现
                        holder.textColorId(R.id.trans_type, R.color.tag_yellow1);
                        holder.textColorId(R.id.tag, R.color.tag_yellow1);
                        holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_yellow1);
                        holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_yellow1);
                    } else if (bean.tradeFlagStr.contains("存入")) {//存入
                        holder.textColorId(R.id.trans_type, R.color.tag_yellow1);
                        holder.textColorId(R.id.tag, R.color.tag_yellow1);
                        holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_yellow1);
                        holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_yellow1);
                    } else if (bean.tradeFlagStr.contains("结转收益")) {//结转收益
                        holder.textColorId(R.id.trans_type, R.color.tag_gray);
                        holder.textColorId(R.id.tag, R.color.tag_gray);
                        holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_gray);
                        holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_gray);
                    } else {
                        holder.textColorId(R.id.trans_type, R.color.tag_red);
                        holder.textColorId(R.id.tag, R.color.tag_red);
                        holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_red);
                        holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_red);
                    }
                } else {
                    // When there is no flag text, the type label is blank and the icon shows "购"
                    // in the red scheme.
                    holder.text(R.id.trans_type, "");
                    holder.text(R.id.icon, "购");
                    holder.textColorId(R.id.trans_type, R.color.tag_red);
                    holder.textColorId(R.id.tag, R.color.tag_red);
                    holder.backres(R.id.icon, R.drawable.shape_trade_flag_bg_red);
                    holder.backres(R.id.tag, R.drawable.shape_trade_type_bg_red);
                }
                // Tapping a row opens a detail screen keyed by appSheetSerialNo. Records with
                // productType "5" whose tradeFlag occurs in the comma-joined code string open the
                // compose detail screen. All other records open the common detail screen with the
                // flag, pay channel and fund type. If productType or tradeFlag is null, the
                // exception is swallowed and nothing opens.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("appSheetSerialNo", bean.appSheetSerialNo);
                        try {
                            if (bean.productType.equals("5")) {
                                // This is a substring test on the joined string, not a lookup in a
                                // list, so any tradeFlag that appears inside it counts as a match.
                                if ("Z022000,Z036001,Z024000,Z036002,Z036003,Z026000".contains(bean.tradeFlag)) {
                                    UIManager.turnToAct(getContext(), ComposeTradeDetailActivity.class, bundle);
                                } else {
                                    bundle.putString("tradeFlag", bean.tradeFlag);
                                    bundle.putString("payChannelCode", bean.payChannelCode);
                                    bundle.putString("fundType", bean.fundType);
                                    UIManager.turnToAct(getContext(), CommonTradeDetailActivity.class, bundle);
                                }
                            } else {
                                bundle.putString("tradeFlag", bean.tradeFlag);
                                bundle.putString("payChannelCode", bean.payChannelCode);
                                bundle.putString("fundType", bean.fundType);
                                UIManager.turnToAct(getContext(), CommonTradeDetailActivity.class, bundle);
                            }
                        } catch (Exception e) {
                        }

                    }
                });
            }
        };

        return adapter;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }


    /**
     * Fills the three drawer grids. Products map to a single product type value, and trade types
     * map to pipe-joined flag codes. Time ranges carry a begin date and an end date. compList is
     * filled here with the portfolio flag codes in the same order as the type options.
     */
    public void setMenuData() {
        List<TradeRecordActivity.DataValue> list = new ArrayList<>();
        // One list object is reused for all three grids. setData copies the entries into the
        // adapter's own list, so clearing this list later does not empty a grid that was already
        // filled.
        list.clear();
        list.add(new TradeRecordActivity.DataValue("银宝通", "4", false));
        list.add(new TradeRecordActivity.DataValue("公募基金", "2", false));
        list.add(new TradeRecordActivity.DataValue("组合基金", "5", false));
        list.add(new TradeRecordActivity.DataValue("私募", "3", false));
        productAdapter.setData(list);

        //基金交易标识
        list.clear();
        list.add(new TradeRecordActivity.DataValue("购买",
                "T020000|T020005|T020006|T022000|T022005|T022006|TC03000|TC03005|TC04000|TC04001|TC04005|TT01000|TT02000",
                false));
        list.add(new TradeRecordActivity.DataValue("定投", "T022001|TC04001", false));
        list.add(new TradeRecordActivity.DataValue("赎回",
                "T024000|T024001|T024002|T024003|T024004|T024005|T024006|T024007|T024008|T024009|T142000", false));
        list.add(new TradeRecordActivity.DataValue("转换", "T036000|T036001|T036005|T036006|T036007|T036008|T036009", false));
        list.add(new TradeRecordActivity.DataValue("存入", "TC01000|TC01001", false));
        list.add(new TradeRecordActivity.DataValue("取现", "TC02000|TC02001|TC02002", false));
        list.add(new TradeRecordActivity.DataValue("结转收益", "T143002", false));
        list.add(new TradeRecordActivity.DataValue("分红", "T143000|T029000", false));
        //组合交易标志
        compList.clear();
        compList.add(new TradeRecordActivity.DataValue("购买", "Z022000|Z036001", false));
        compList.add(new TradeRecordActivity.DataValue("定投", "T999999", false));
        compList.add(new TradeRecordActivity.DataValue("赎回", "Z024000|Z036002", false));
        compList.add(new TradeRecordActivity.DataValue("转换", "Z036003|Z026000", false));
        compList.add(new TradeRecordActivity.DataValue("存入", "T999999", false));
        compList.add(new TradeRecordActivity.DataValue("取现", "T999999", false));
        compList.add(new TradeRecordActivity.DataValue("结转收益", "T999999", false));
        compList.add(new TradeRecordActivity.DataValue("分红", "T143000", false));

        typeAdapter.setData(list);

        list.clear();
        //获取当前时间
        Calendar instance = Calendar.getInstance();
        String format = DateUtil.getShortDate(new Date());
        //获取前一个月
        instance.setTime(new Date());
        instance.add(Calendar.MONTH, -1);
        Date pdate = instance.getTime();
        String format1 = DateUtil.getShortDate(pdate);
        //获取前三个月
        instance.setTime(new Date());
        instance.add(Calendar.MONTH, -3);
        pdate = instance.getTime();
        String format2 = DateUtil.getShortDate(pdate);
        //获取前一年
        instance.setTime(new Date());
        instance.add(Calendar.YEAR, -1);//日期减1年
        pdate = instance.getTime();
        String format3 = DateUtil.getShortDate(pdate);

        list.add(new TradeRecordActivity.DataValue("近一月", format1, format, false));
        list.add(new TradeRecordActivity.DataValue("近三月", format2, format, false));
        list.add(new TradeRecordActivity.DataValue("近一年", format3, format, false));
        timeAdapter.setData(list);

    }

    @Override
    public void onClick(View v) {
        // The four debounced views bound by the view binder all arrive here and are told apart by
        // id.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_screen:
                drawer_layout.openDrawer(drawer_view);
                break;
            case R.id.reset:
                // Reset clears every grid selection and every filter field, but it sends no
                // request. The lists keep showing the old filter's results until confirm is
                // pressed.
                productAdapter.setAllBooleanFalse();
                productAdapter.notifyDataSetChanged();
                typeAdapter.setAllBooleanFalse();
                typeAdapter.notifyDataSetChanged();
                timeAdapter.setAllBooleanFalse();
                timeAdapter.notifyDataSetChanged();
                productType = null;
                tradeFlagList = null;
                roboTradeFlagList = null;
                beginDate = null;
                endDate = null;
                break;
            case R.id.confirm:
                // Confirm rebuilds the filters from scratch, so a grid left unselected sends null.
                // Each loop keeps the last chosen cell it finds, and GridAdapter allows at most
                // one.
                productType = null;
                beginDate = null;
                endDate = null;
                roboTradeFlagList = null;
                tradeFlagList = null;
                for (int i = 0; i < productAdapter.textList.size(); i++) {
                    if (productAdapter.textList.get(i).choose) {
                        productType = productAdapter.textList.get(i).value;
                    }
                }
                for (int i = 0; i < typeAdapter.textList.size(); i++) {
                    if (typeAdapter.textList.get(i).choose) {
                        // With product "5" chosen, only the portfolio codes from compList are
                        // sent. With another product chosen, only the fund codes are sent, and
                        // with no product both are sent. For example, "组合基金" plus "赎回" (index 2)
                        // sends roboTradeFlagList "Z024000|Z036002" with tradeFlagList null.
                        if (StringUtil.isNotEmpty(productType)) {
                            if (productType.equals("5")) {
                                roboTradeFlagList = compList.get(i).value;
                                tradeFlagList = null;
                            } else {
                                roboTradeFlagList = null;
                                tradeFlagList = typeAdapter.textList.get(i).value;
                            }
                        } else {
                            roboTradeFlagList = compList.get(i).value;
                            tradeFlagList = typeAdapter.textList.get(i).value;
                        }
                    }
                }
                // The time grid fills both dates, or leaves both null when no range is chosen.
                for (int i = 0; i < timeAdapter.textList.size(); i++) {
                    if (timeAdapter.textList.get(i).choose) {
                        beginDate = timeAdapter.textList.get(i).beginDate;
                        endDate = timeAdapter.textList.get(i).endDate;
                    }
                }
                // The drawer closes first, and then both lists restart at page 1 so that the new
                // filters replace the old rows instead of being appended to them.
                drawer_layout.closeDrawer(drawer_view);
                page1 = 1;
                page2 = 1;
                getTradeList("0");
                getTradeList("1");
                break;
        }
    }

    /**
     * getTradeList fetches one page of 10 rows for roadType "0" (all trades) or "1" (in-transit),
     * using that list's page counter and all current filters. Both callbacks touch only the views
     * and counters of that list.
     */
    private void getTradeList(String roadType) {

        RequestTradeFlow requestTradeFlow = new RequestTradeFlow();
        requestTradeFlow.setToken(getToken());
        requestTradeFlow.setPage(roadType.equals("0") ? page1 + "" : page2 + "");
        requestTradeFlow.setRows("10");
        requestTradeFlow.setProductType(productType);
        requestTradeFlow.setRoadType(roadType);
        requestTradeFlow.setTradeFlagList(tradeFlagList);
        requestTradeFlow.setRoboTradeFlagList(roboTradeFlagList);
        requestTradeFlow.setBeginDate(beginDate);
        requestTradeFlow.setEndDate(endDate);
        requestTradeFlow.setFundCode(fundCode);
        requestTradeFlow.setModelid(modelId);

        ApiUtils.doPost(getContext(), ApiInit.TRADEFLOWHISTORY, requestTradeFlow, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean bean) {
                try {
                    // Both indicators are closed, because either a refresh or a load-more may have
                    // started this request.
                    if (roadType.equals("0")) {
                        srl_all.finishRefresh();
                        srl_all.finishLoadMore();
                    } else {
                        srl_road.finishRefresh();
                        srl_road.finishLoadMore();
                    }
                } catch (Exception e) {
                }
                if (bean.isSucess()) {
                    if (roadType.equals("0")) {
                        // The tab label shows the record count from every response, including
                        // those for later pages.
                        rb1.setText("全部交易(" + bean.data.records + ")");
                        // The empty state is shown only for an empty first page. An empty later
                        // page leaves the existing rows in view.
                        if (page1 == 1 && (bean.data.tradeFlows == null || bean.data.tradeFlows.size() == 0)) {
                            if (tradeRoad == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                srl_all.setVisibility(View.GONE);
                            }
                        } else {
                            if (tradeRoad == 0) {
                                ll_empty.setVisibility(View.GONE);
                                srl_all.setVisibility(View.VISIBLE);
                            }
                        }
                        // Load-more is turned off when this page returned nothing or the page
                        // number has reached data.total. For example, total 3 with page1 at 3
                        // stops further loading, while page1 at 2 keeps it on.
                        if (bean.data.tradeFlows == null || bean.data.tradeFlows.size() == 0 || page1 >= bean.data.total) {
                            srl_all.setEnableLoadMore(false);//关闭加载更多下一页
                        } else {
                            srl_all.setEnableLoadMore(true);//开启加载更多下一页
                        }

                        // A non-first page is appended to the existing adapter. Page 1, or a
                        // missing adapter, gets a new adapter set on the RecyclerView, which
                        // replaces all earlier rows.
                        if (adapter1 != null && page1 != 1) {
                            adapter1.loadMore(bean.data.tradeFlows);
                        } else {
                            adapter1 = getAdapter(bean.data.tradeFlows);
                            rv_all.setAdapter(adapter1);
                        }
                    } else {
                        rb2.setText("在途交易(" + bean.data.records + ")");
                        if (page2 == 1 && (bean.data.tradeFlows == null || bean.data.tradeFlows.size() == 0)) {
                            if (tradeRoad == 1) {
                                ll_empty.setVisibility(View.VISIBLE);
                                srl_road.setVisibility(View.GONE);
                            }
                        } else {
                            if (tradeRoad == 1) {
                                ll_empty.setVisibility(View.GONE);
                                srl_road.setVisibility(View.VISIBLE);
                            }
                        }
                        if (bean.data.tradeFlows == null || bean.data.tradeFlows.size() == 0 || page2 >= bean.data.total) {
                            srl_road.setEnableLoadMore(false);//关闭加载更多下一页
                        } else {
                            srl_road.setEnableLoadMore(true);//开启加载更多下一页
                        }
                        if (adapter2 != null && page2 != 1) {
                            adapter2.loadMore(bean.data.tradeFlows);
                        } else {
                            adapter2 = getAdapter(bean.data.tradeFlows);
                            rv_road.setAdapter(adapter2);
                        }
                    }
                } else {
                    // When the server reports an error, the page counter goes back so the next
                    // load-more asks for the same page again, and the server's message is shown.
                    stepPageBack(roadType);
                    showToast(bean.message);
                }
            }

            @Override
            public void failure(Throwable t) {
                // On a transport failure the counter also steps back and the spinners stop, but no
                // message is shown.
                stepPageBack(roadType);
                try {
                    if (roadType.equals("0")) {
                        srl_all.finishRefresh();
                        srl_all.finishLoadMore();
                    } else {
                        srl_road.finishRefresh();
                        srl_road.finishLoadMore();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Undoes a load-more increment for one list but never goes below 1. For example, a failed load
     * of page 2 returns page1 to 1, while a failed refresh at page 1 leaves it at 1.
     */
    private void stepPageBack(String roadType) {
        if (roadType.equals("0")) {
            if (page1 > 1) {
                page1--;
            }
        } else if (page2 > 1) {
            page2--;
        }
    }

    /**
     * One cell in a drawer grid, holding a label and its selection flag. The three-argument
     * constructor makes a value option such as a product type or flag codes, and the four-argument
     * one makes a date-range option with value null.
     */
    public class DataValue {
        public String text;
        public String beginDate;
        public String endDate;
        public String value;
        public Boolean choose;

        public DataValue(String text, String value, boolean choose) {
            this.text = text;
            this.value = value;
            this.choose = choose;

        }

        public DataValue(String text, String beginDate, String endDate, boolean choose) {
            this.text = text;
            this.beginDate = beginDate;
            this.endDate = endDate;
            this.choose = choose;

        }

    }

    /**
     * Backs one drawer grid as a single-choice list. At most one entry has choose set, and confirm
     * reads textList directly to find it.
     */
    public class GridAdapter extends BaseAdapter {

        private List<TradeRecordActivity.DataValue> textList = new ArrayList<>();

        /**
         * Clears every selection, which is used by reset and when the selected cell is tapped
         * again.
         */
        public void setAllBooleanFalse() {
            for (int i = 0; i < textList.size(); i++) {
                textList.get(i).choose = false;
            }
        }

        /**
         * Selects only the entry at p and clears all others, which keeps the choice single.
         */
        public void setAllBooleanFalse(int p) {

            for (int i = 0; i < textList.size(); i++) {
                if (i == p) {
                    textList.get(i).choose = true;
                } else {
                    textList.get(i).choose = false;
                }

            }

        }

        public GridAdapter() {

        }

        /**
         * Copies the entries instead of keeping the caller's list, then redraws the grid.
         */
        public void setData(List<TradeRecordActivity.DataValue> list) {
            this.textList.clear();
            this.textList.addAll(list);
            this.notifyDataSetChanged();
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
            View view;
            TradeRecordActivity.GridAdapter.ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated only when there is no recycled view. The holder is stored in
                // the tag so a recycled row skips findViewById.
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_gv_screen, null);
                holder = new TradeRecordActivity.GridAdapter.ViewHolder();
                holder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (TradeRecordActivity.GridAdapter.ViewHolder) view.getTag();
            }
            final TradeRecordActivity.DataValue bean = textList.get(position);
            holder.text.setText(bean.text);
            // The selected cell is drawn with red text and a red border, and unselected cells with
            // grey text and a grey border.
            if (bean.choose) {
                holder.text.setTextColor(getResources().getColor(R.color.common_color_red_F8393A));
                holder.text.setBackgroundResource(R.drawable.shape_bg_white_line_f8393a_radius2);
            } else {
                holder.text.setTextColor(getResources().getColor(R.color.common_color_grey_666666));
                holder.text.setBackgroundResource(R.drawable.shape_bg_white_line_dcddde_radius2);
            }
            // A fresh listener is attached on every getView, so a recycled cell always acts for
            // its current position. Tapping the selected cell clears the grid, and tapping any
            // other cell selects only that cell.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.choose) {
                        setAllBooleanFalse();
                    } else {
                        setAllBooleanFalse(position);
                    }

                    notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            TextView text;
        }
    }

    /**
     * compList is initialised when the activity is constructed, so it already exists when initView
     * calls setMenuData. Confirm reads it by index alongside typeAdapter.
     */
    List<TradeRecordActivity.DataValue> compList = new ArrayList<>();

}
