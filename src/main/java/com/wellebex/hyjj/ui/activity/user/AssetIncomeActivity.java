/*
 * Shows a user's income and asset figures on one scrolling screen: a daily-income bar strip or a
 * four-column monthly grid, a yield line chart, buy/redeem/income bars for a month, year or total,
 * and holdings split into 公募 and 私募 products. initView sets the starting month and year, then
 * initData, showLine, queryAssetFlow and initCurrAssetByCus each post through ApiUtils.doPost and
 * fill their views in the success callback; their failure callbacks do nothing. incomeMonth,
 * incomeYear and incomeEveryYear pick the period for the daily and monthly requests, interval_type
 * and second_type pick the line-chart series, and assetData caches the last asset-flow reply for
 * the period buttons. The listeners set in setListener update these fields from arrows, pickers
 * and radio groups, then re-issue the matching request.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.timerpicker.wheelpicker.DatePicker;
import com.example.timerpicker.wheelpicker.OptionPicker;
import com.example.timerpicker.wheelpicker.entity.DateEntity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.IncomeAseetBean;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestQueryEveryMothIncome;
import com.wellebex.hyjj.network.request.RequestQueryMoenly;
import com.wellebex.hyjj.network.response.IncomeRsponseBean;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseList;
import com.wellebex.hyjj.ui.adapter.rvbase.BarChartAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.BaseRecyclerAdapter;
import com.wellebex.hyjj.ui.adapter.rvbase.SmartViewHolder;
import com.wellebex.hyjj.utils.DateUtil;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.UIUtil;
import com.wellebex.hyjj.widget.MarginDecoration;
import com.wellebex.hyjj.widget.SelectDateItem;
import com.wellebex.hyjj.widget.SelectTypeItem;
import com.wellebex.hyjj.widget.line.LineChartManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 收益明细-资产收益
 */
public class AssetIncomeActivity extends HyjjBasicActivity {

    /**
     * Replaced by a new LineChartManager on each successful showLine reply that has rows, so chart
     * settings never carry over between replies.
     */
    private LineChartManager lineChartManager;
    private List<Entry> incomeBeanList;
    private SelectTypeItem selectTypeItem;
    private List<String> typeList;
    private DatePicker pickerDate;
    private OptionPicker pickerType;
    LinearLayout income_show_tips_layout;
    RecyclerView income_barChart_recycler;
    private BaseRecyclerAdapter<MainBean> adapter;
    private BaseRecyclerAdapter assetPubAdapter;
    private BaseRecyclerAdapter assetPriAdapter;
    private List<String> dataList;
    /**
     * Index into everyMothList of the selected month cell, or -1 when no cell is selected; setItem
     * reads it to decide between selecting and deselecting a tapped cell.
     */
    private volatile int items = -1;
    /**
     * Shared by the grid binding: onBindViewHolder creates it lazily, and initAnimator replaces it
     * with a fresh set each time a selected cell is bound.
     */
    private AnimatorSet animatorSet;
    /**
     * Backs the monthly grid adapter. setItem flips the flag field of these same objects, and
     * notifyData sizes the item decoration from this list's length, so it must be filled before
     * either runs.
     */
    private List<MainBean> everyMothList;
    /**
     * Recreated in initEveryDayIncome before each daily request, so showData and the snap listener
     * always work with the adapter belonging to the latest reply.
     */
    private BarChartAdapter barChartAdapter;
    /**
     * Width in pixels of the spacer in front of the bar strip, computed in showData; the
     * idle-scroll listener resets the spacer to this width after a snap.
     */
    private int halfWidth;
    /**
     * Sent as the first period argument of the GETMONTHLYBILL request; income_rg_income sets it to
     * 1, 2 or 3 before calling showLine.
     */
    private int interval_type = 1;
    /**
     * Sent with interval_type to GETMONTHLYBILL; changeIncomeData sets it to 3, 1 or 2 from the
     * type picker, and it starts at 3 to match the default label.
     */
    private int second_type = 3;
    /**
     * Pieces of the first row's incomedate in showLine: for text of the form yyyyMMdd,
     * subIncomeDate is dd and subIncomeDate2 is MM, used to test whether the series starts on the
     * first day or first month.
     */
    private String subIncomeDate,subIncomeDate2;
    private String subIncomeDateYear,subIncomeDateYear2;
    /**
     * Last successful asset-flow reply; income_rg_asset redraws month, year or total from it
     * without a new request, and it stays null until the first success.
     */
    private IncomeAseetBean.DataDTO assetData;
    /**
     * Last label chosen in daily mode and in monthly mode, so that switching tabs in
     * income_rg_profit restores each mode's own period instead of the current date.
     */
    private String newYearMonth,newMonthSelect;
    /**
     * These literals are only initial values; initView overwrites all three from the Calendar
     * before any request is made.
     */
    private String incomeMonth = "08",incomeYear = "2022",incomeEveryYear = "2022";
    /**
     * Pickers cached from the SelectDateItem callbacks; showDateDialog reuses pickerDate for the
     * month dialog and pickerDate2 for the year dialog once they are set.
     */
    private DatePicker pickerDate2;
    private OptionPicker pickerType2;
    /**
     * Kept so notifyData can remove the previous decoration before adding one sized for the new
     * month list; without the removal, decorations would stack on each reload.
     */
    private MarginDecoration marginDecoration;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_asset_income);
    }

    /**
     * Order matters: the Calendar defaults are set first, then initData may overwrite incomeMonth
     * and incomeYear from the date label before the daily request reads them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The Calendar month is zero-based, so January gives "0"; when the daily tab is checked,
        // initData passes the label to changeData, which replaces this with the label's month
        // text.
        incomeMonth = Calendar.getInstance().get(Calendar.MONTH) + "";//当前月份（从0开始）
        incomeYear = Calendar.getInstance().get(Calendar.YEAR) + "";//当前年份
        incomeEveryYear = Calendar.getInstance().get(Calendar.YEAR) + "";//当前年份
        // Sets the date label and, if the daily tab is checked, starts the daily bar request; the
        // other three calls start independent requests whose replies can arrive in any order.
        initData();
        // Loads the yield chart with the default interval_type 1 and second_type 3.
        showLine();
        // The first asset-flow load uses the all-products endpoint, matching the asset type label
        // before any picker choice.
        queryAssetFlow(ApiInit.QUERYASSETFLOWALL);
        initCurrAssetByCus();
    }

    TextView income_all_tv,asset_all_tv;
    TextView asset_buy_tv,asset_empty_tv1;
    LinearLayout asset_buy_layout,asset_redeem_layout;
    ProgressBar asset_progressbar_buy;
    ProgressBar asset_progressbar_redeem;
    ProgressBar asset_progressbar_income;
    TextView progressbar_empty_view;
    TextView asset_redeem_tv,progressbar_empty_view2;
    TextView asset_empty_tv2;
    TextView asset_income_tv2,progressbar_empty_view3;
    TextView asset_empty_tv3;
    RadioButton income_asset_rb_month,income_asset_rb_year,income_asset_rb_total;

    /**
     * Posts to urlStr, which is the all, 公募 or 私募 asset-flow endpoint chosen by changeAssetData,
     * caches the reply in assetData, and draws only the period whose radio button is checked when
     * the reply arrives.
     */
    private void queryAssetFlow(String urlStr){
        RequestQueryEveryMothIncome request = new RequestQueryEveryMothIncome(getToken());
        ApiUtils.doPost(getContext(), urlStr, request, false,
                new ApiUtils.IResponse<IncomeAseetBean>() {
                    @Override
                    public void success(IncomeAseetBean baseResponse) {
                        if(baseResponse.isSucess()){
                            if(baseResponse.getData() != null){
                                assetData = baseResponse.getData();
                                // Only one of the three periods is drawn here; the other two stay
                                // in assetData so income_rg_asset can show them later without
                                // posting again. If no period button is checked, nothing is drawn.
                                if(income_asset_rb_month.isChecked()){
                                    if(baseResponse.getData().getMonth() != null){
                                        showMonthData(
                                                assetData.getMonth().getBuyAmount(),
                                                assetData.getMonth().getRedeemAmount(),
                                                assetData.getMonth().getIncomeAmount()
                                        );
                                    }
                                }else if(income_asset_rb_year.isChecked()){
                                    if(baseResponse.getData().getYear() != null){
                                        showMonthData(
                                                baseResponse.getData().getYear().getBuyAmount(),
                                                baseResponse.getData().getYear().getRedeemAmount(),
                                                baseResponse.getData().getYear().getIncomeAmount()
                                        );
                                    }
                                }else if(income_asset_rb_total.isChecked()){
                                    if(baseResponse.getData().getTotal() != null){
                                        showMonthData(
                                                baseResponse.getData().getTotal().getBuyAmount(),
                                                baseResponse.getData().getTotal().getRedeemAmount(),
                                                baseResponse.getData().getTotal().getIncomeAmount()
                                        );
                                    }
                                }
                            }
                        }else {
                            // A reply flagged unsuccessful leaves assetData and all views
                            // unchanged and only shows the server message.
                            showToast(baseResponse.message);
                        }
                    }

                    @Override
                    public void failure(Throwable t) {

                    }
                });
    }

    /**
     * Writes the three amounts, shows each row or its empty text depending on whether the amount
     * is zero, colours each bar by sign and sizes the bars relative to the largest absolute
     * amount. Example: buy 500, redeem -200, income 50 gives a maximum of 500 and bars of 100, 40
     * and 10 percent, the redeem bar using the green drawable.
     */
    private void showMonthData(double buyAmount,double redeemAmount,double incomeAmount){
        asset_buy_tv.setText(StringUtil.toCurrencyFromat(buyAmount));//买入
        asset_redeem_tv.setText(StringUtil.toCurrencyFromat(redeemAmount));//赎回
        asset_income_tv2.setText(StringUtil.toCurrencyFromat(incomeAmount));//收益

        // The test is exact inequality with zero, so any non-zero amount, negative included, shows
        // its row and bar; only exactly 0 shows the empty text.
        if(buyAmount != 0){
            asset_buy_layout.setVisibility(View.VISIBLE);
            asset_empty_tv1.setVisibility(View.GONE);
            asset_progressbar_buy.setVisibility(View.VISIBLE);
        }else {
            asset_buy_layout.setVisibility(View.GONE);
            asset_empty_tv1.setVisibility(View.VISIBLE);
            asset_progressbar_buy.setVisibility(View.GONE);
        }
        if(redeemAmount != 0){
            asset_redeem_layout.setVisibility(View.VISIBLE);
            asset_empty_tv2.setVisibility(View.GONE);
            asset_progressbar_redeem.setVisibility(View.VISIBLE);

        }else {
            asset_redeem_layout.setVisibility(View.GONE);
            asset_empty_tv2.setVisibility(View.VISIBLE);
            asset_progressbar_redeem.setVisibility(View.GONE);
        }
        if(incomeAmount != 0){
            asset_income_layout.setVisibility(View.VISIBLE);
            asset_empty_tv3.setVisibility(View.GONE);
            asset_progressbar_income.setVisibility(View.VISIBLE);
        }else {
            asset_income_layout.setVisibility(View.GONE);
            asset_empty_tv3.setVisibility(View.VISIBLE);
            asset_progressbar_income.setVisibility(View.GONE);
        }
        // Positive amounts use progress_bg; zero and negative amounts use progress_bg_green, so a
        // negative redeem or income bar differs from a positive one.
        asset_progressbar_buy.setProgressDrawable( buyAmount > 0 ? getResources()
                .getDrawable(R.drawable.progress_bg) : getResources()
                .getDrawable(R.drawable.progress_bg_green));//买入

        asset_progressbar_redeem.setProgressDrawable( redeemAmount > 0 ? getResources()
                .getDrawable(R.drawable.progress_bg) : getResources()
                .getDrawable(R.drawable.progress_bg_green));//赎回

        asset_progressbar_income.setProgressDrawable( incomeAmount > 0 ? getResources()
                .getDrawable(R.drawable.progress_bg) : getResources()
                .getDrawable(R.drawable.progress_bg_green));//收益
        //显示进度百分比
        double total = maximum(Math.abs(buyAmount),Math.abs(redeemAmount),Math.abs(incomeAmount));//最大值
        // When all three amounts are zero the division would give NaN, so the bars and labels keep
        // their previous progress; the branches above have already hidden every bar in that case.
        if(total != 0){
            double percentBuyInfo = (Math.abs(buyAmount) / total) * 100;
            // A non-zero amount far below the maximum is raised to 1 percent so it stays visible:
            // income 2 against buy 500 gives 0.4, shown as 1. Casting to int truncates, so 40.9
            // shows as 40.
            asset_progressbar_buy.setProgress((int)(percentBuyInfo < 1 ? 1 : percentBuyInfo));
            // UIUtil.setProView receives the same clamped percentage as the bar, so the label
            // placement and the bar length are computed from one value.
            UIUtil.setProView(this,progressbar_empty_view,asset_buy_tv,(int)(percentBuyInfo < 1 ? 1 : percentBuyInfo));

            double percentRedInfo = (Math.abs(redeemAmount) / total) * 100;
            asset_progressbar_redeem.setProgress((int)(percentRedInfo < 1 ? 1 : percentRedInfo));
            UIUtil.setProView(this,progressbar_empty_view2,asset_redeem_tv,(int)(percentRedInfo < 1 ? 1 : percentRedInfo));

            double percentIncInfo = (Math.abs(incomeAmount) / total) * 100;
            asset_progressbar_income.setProgress((int)(percentIncInfo < 1 ? 1 : percentIncInfo));
            UIUtil.setProView(this,progressbar_empty_view3,asset_income_tv2,(int)(percentIncInfo < 1 ? 1 : percentIncInfo));
        }
    }

    /**
     * Returns the largest of the three arguments by two comparisons; showMonthData passes absolute
     * values, so there the result is never negative.
     */
    public static double maximum(double a, double b, double c) {
        double max = a;
        if (b > max) {
            max = b;
        }
        if (c > max) {
            max = c;
        }
        return max;
    }


    /**
     * Creates a horizontal layout and a new BarChartAdapter, then requests the days of incomeMonth
     * in incomeYear. A non-empty reply is converted to MainBean items and handed to showData; an
     * empty one swaps the strip, date row and marker line for the empty layout.
     */
    private void initEveryDayIncome(){
        income_barChart_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter is created before the request, so showData and the snap listener bind and
        // select on this instance when the reply arrives.
        barChartAdapter = new BarChartAdapter();
        RequestQueryEveryMothIncome request = new RequestQueryEveryMothIncome(getToken(),incomeMonth,incomeYear);
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSEVERYDAYINCOME, request, false,
                new ApiUtils.IResponse<RsponseList>() {
                    @Override
                    public void success(RsponseList baseResponse) {
                        if(baseResponse.isSucess()){
                            // A fresh list per reply, captured by the scroll listener and
                            // selection callback that showData installs, so each reply's listeners
                            // index their own data.
                            List<MainBean> barChartList = new ArrayList<>();
                            barChartList.clear();
                            if(baseResponse.data.size() > 0){
                                income_empty_chart_layout.setVisibility(View.GONE);
                                income_barChart_recycler.setVisibility(View.VISIBLE);
                                income_chart_date_layout.setVisibility(View.VISIBLE);
                                income_point_line_layout.setVisibility(View.VISIBLE);
                                // INVISIBLE rather than GONE keeps the tooltip's space in the
                                // layout, so the strip does not shift when the selection callback
                                // later shows it for an item marked isFirst.
                                income_show_tips_layout.setVisibility(View.INVISIBLE);
                                for(int i= 0;i<baseResponse.data.size();i++){
                                   // Each reply row becomes a MainBean holding only its incomeDate
                                   // and income, the two values the bars, tooltip and setPrint
                                   // read.
                                   barChartList.add(new MainBean(baseResponse.data.get(i).incomeDate,baseResponse.data.get(i).income));
                                }
                                showData(barChartList);
                            }else {
                                income_empty_chart_layout.setVisibility(View.VISIBLE);
                                income_barChart_recycler.setVisibility(View.GONE);
                                income_chart_date_layout.setVisibility(View.GONE);
                                income_point_line_layout.setVisibility(View.GONE);
                                income_show_tips_layout.setVisibility(View.GONE);
                            }
                        }else {
                            showToast(baseResponse.message);
                        }
                    }
                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    /**
     * Labels the ends of the strip, binds the adapter, sizes the leading spacer so the
     * pre-selected bar sits under the centre line, installs the selection callback and attaches a
     * snap helper whose idle state selects the snapped bar.
     */
    private void showData(List<MainBean> barChartList){
        // The first and last entries give the start and end labels, so the order the server
        // returns the days in decides which date appears on which side.
        if(barChartList != null && barChartList.size() > 0){
            if(barChartList.get(0).incomeDate != null) {
                income_start_date.setText(DateUtil.formatDateY(barChartList.get(0).incomeDate));
            }
            if(barChartList.get(barChartList.size()-1).incomeDate != null) {
                income_end_date.setText(DateUtil.formatDateY(barChartList.get(barChartList.size() - 1).incomeDate));
            }
        }
        // Works out how many 12dp bars fit across the chart. From that it sets the width of the
        // leading spacer view, so that the pre-selected bar sits under the centre marker. Worked
        // example on a 1080px screen at density 3: totalWidth = 1080 - 45 - 45 - 63 = 927px. One
        // bar is 36px, so fittingBars = 25 bars. barsWidth = dip2px(300) = 900px, and spanWidth =
        // (927 - 900) + 900 = 927. 25 is odd, so halfWidth = 463 and the spacer is 463px minus half
        // a dp.
        int totalData = 0;
        //布局屏幕宽度
        int screenWidth = DeviceUtil.getScreenWidth(this);
        //布局总宽度
        int totalWidth = screenWidth - DeviceUtil.dip2px(this,15f) - DeviceUtil.dip2px(this,15f) - DeviceUtil.dip2px(this,21f);
        //可显示的item个数
        int fittingBars = totalWidth / DeviceUtil.dip2px(this, 12f);
        totalData = (int)Math.floor(fittingBars);
        // Converts the total in dp, not the rounded per-bar pixels: 25 bars give dip2px(300),
        // which can differ by a pixel or so from 25 times dip2px(12).
        int barsWidth = DeviceUtil.dip2px(this,totalData * 12);//item累计总宽度
        int size = barChartList.size();
        barChartAdapter.setData(barChartList);
        income_barChart_recycler.setAdapter(barChartAdapter);
        income_barChart_recycler.smoothScrollToPosition(size+1);
        //item累计宽度加上剩余宽度
        int spanWidth = (totalWidth - barsWidth) + barsWidth;
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) income_empty_view.getLayoutParams(); //取控件textView当前的布局参数
        // With an even count there is no single middle bar, so the spacer is shifted by half a
        // 12dp bar. Example: 24 fitting bars and exactly 12 days selects index 11, draws its line
        // now and uses halfWidth - 6dp; any other day count selects index 12 with halfWidth + 6dp.
        if(totalData % 2 == 0){
            halfWidth = spanWidth / 2;
            // Math.round is applied to an int here, so the test is plain integer halving:
            // totalData 24 matches a list of exactly 12 entries.
            if(Math.round(totalData) / 2 == barChartList.size()){
                barChartAdapter.setItemPosition(Math.round(totalData / 2) - 1);
                setPrint(Math.round(totalData) / 2 -1,1,barChartList);
                linearParams.width = halfWidth - DeviceUtil.dip2px(this,6f);
            }else {
                barChartAdapter.setItemPosition(Math.round(totalData / 2));
                linearParams.width = halfWidth + DeviceUtil.dip2px(this,6f);
            }
        }else {
            // With an odd count the middle bar is index totalData / 2, for example 12 of 25, and
            // the spacer is halfWidth less half a dp. setPrint is not called here, so the marker
            // line height stays as it was until a scroll settles.
            halfWidth = spanWidth / 2;
            barChartAdapter.setItemPosition(Math.round(totalData / 2));
            linearParams.width = halfWidth - DeviceUtil.dip2px(this,0.5f);
        }
        income_empty_view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件income_empty_view上

        Log.e("宽度",screenWidth + "screenWidth");
        Log.e("宽度",totalWidth + "totalWidth");
        Log.e("宽度",fittingBars + "i1");
        Log.e("宽度",totalData + "totalData");
        Log.e("宽度",spanWidth + "i2");
        Log.e("宽度",halfWidth + "i3");

        // The adapter calls this with a MainBean; zero or positive income colours the line and
        // text red, negative green. Only beans marked isFirst show the tooltip, and only strictly
        // positive income gets a "+", so zero shows unsigned but red.
        barChartAdapter.itemSelected = new BarChartAdapter.ItemSelected() {
            @Override
            public void getData(MainBean bean) {
                if(bean.income >= 0){
                    income_point_line.setBackground(getResources().getDrawable(R.drawable.shape_line_red));
                    income_income_tv.setTextColor(getResources().getColor(R.color.tag_red));
                }else {
                    income_point_line.setBackground(getResources().getDrawable(R.drawable.shape_line_green));
                    income_income_tv.setTextColor(getResources().getColor(R.color.c_0b9775));
                }
                if(bean.isFirst){
                    income_show_tips_layout.setVisibility(View.VISIBLE);
                    if(bean.income > 0){
                        income_income_tv.setText("+" + StringUtil.toCurrencyFromat(bean.income));
                    }else {
                        income_income_tv.setText(StringUtil.toCurrencyFromat(bean.income));
                    }
                    income_time_tv.setText(DateUtil.formatDateY(bean.incomeDate));
                    income_time_tv.setBackground(getResources().getDrawable(R.drawable.shape_bg_f3f3f3_radius14));
                }else {
                    income_show_tips_layout.setVisibility(View.INVISIBLE);
                    income_time_tv.setBackground(null);
                }
            }
        };

        // layoutParams is the same object as linearParams, so the idle handler below edits the
        // spacer's live parameters and then reapplies them.
        LinearLayout.LayoutParams layoutParams = linearParams;
        LinearSnapHelper mLinearSnapHelper = new LinearSnapHelper();
        // LinearSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, and showData runs on each daily reload, so the listener from the
        // previous attach is cleared first.
        income_barChart_recycler.setOnFlingListener(null);//清除已有的OnFlingListener后再绑定SnapHelper
        mLinearSnapHelper.attachToRecyclerView(income_barChart_recycler);

        // Each call adds another scroll listener to the same RecyclerView; every listener holds
        // its own barChartList from the reply that created it.
        income_barChart_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // After a fling or drag settles, the spacer goes back to halfWidth and the snapped
                // view decides the selection; adapter position p maps to data index p - 1, so
                // position 0 selects nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止后选中对齐的item
                    if (recyclerView != null && recyclerView.getChildCount() > 0) {
                        try {
                            // The 6dp or 0.5dp offset from the initial layout is dropped here, so
                            // after the first settle the spacer is exactly half the chart area.
                            layoutParams.width = halfWidth;//设置当前选中position对应的view中心点
                            income_empty_view.setLayoutParams(layoutParams);

                            // findSnapView returns null if no view can be snapped to; the
                            // resulting exception is caught below and the previous selection
                            // stays.
                            RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) mLinearSnapHelper.findSnapView(recyclerView.getLayoutManager()).getLayoutParams();
                            final int currentPosition = layoutParams1.getViewAdapterPosition();
                            Log.e("currentPosition",currentPosition + "currentPosition");
                            if(currentPosition > 0){
                                barChartAdapter.setItemPosition(currentPosition - 1);
                                // The tooltip follows the same isFirst rule as the adapter
                                // callback, so a bar without that mark hides it even while
                                // selected.
                                if(barChartList.get(currentPosition - 1).isFirst){
                                    income_show_tips_layout.setVisibility(View.VISIBLE);
                                }else {
                                    income_show_tips_layout.setVisibility(View.INVISIBLE);
                                }
                                setPrint(currentPosition - 1,1,barChartList);
                            }
                        } catch (Exception e) {
                        }
                    }
                }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    // While dragging, setPrint with type 2 ignores the position and sets the line
                    // to its fixed 201dp height at the top, so the line does not track half-way
                    // positions.
                    RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) mLinearSnapHelper.findSnapView(recyclerView.getLayoutManager()).getLayoutParams();
                    final int currentPosition = layoutParams1.getViewAdapterPosition();
                    Log.e("currentPosition",currentPosition + "currentPosition");
                    setPrint(currentPosition - 1,2,barChartList);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Sizes the marker line for the bar at currentPosition. The scale is the larger absolute value
     * of the list's minimum and maximum. Example with incomes 30, -60 and 15: the scale is 60, so
     * 30 gives 45dp extra (145dp, bottom), -60 gives 90dp (190dp, top) and 15 gives 22.5dp.
     */
    private void setPrint(int currentPosition,int type,List<MainBean> barChartList){
        //取最大值和最小值绝对值中的较大者，按90dp折算收益对应的线高
        //线的基础高度为100dp，拖动中或收益为0时为201dp
        double minIncome,maxIncome;
        // Seeds minimum and maximum from the first entry so the loop needs no sentinel values; the
        // list must hold at least one entry.
        minIncome = barChartList.get(0).income;
        maxIncome = barChartList.get(0).income;
        for(int j= 0;j<barChartList.size();j++){
            //获取最小值
            if(minIncome > barChartList.get(j).income){
                minIncome = barChartList.get(j).income;
            }
            //获取最大值
            if(maxIncome < barChartList.get(j).income){
                maxIncome = barChartList.get(j).income;
            }
        }
        double abs = Math.abs(maxIncome);//最大值
        double minAbs = Math.abs(minIncome);//最小值
        abs = abs > minAbs ? abs : minAbs;
        // Only type 1 sizes the line by value; any other type, such as the 2 passed while
        // dragging, uses the fixed height below.
        if(type == 1){
            if(barChartList.get(currentPosition).income > 0){
                //正数
                double extraHeight =    barChartList.get(currentPosition).income / (abs / 90);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) income_point_line.getLayoutParams();
                layoutParams.height = DeviceUtil.dip2px(this,100) + DeviceUtil.dip2px(this,(float) extraHeight);
                // Positive income anchors the line to the bottom of its parent, while zero and
                // negative income anchor it to the top, so gains and losses extend from opposite
                // edges.
                layoutParams.gravity =Gravity.BOTTOM;
                income_point_line.setLayoutParams(layoutParams);
            }else if(barChartList.get(currentPosition).income == 0){
                //0
                double extraHeight =    Math.abs(barChartList.get(currentPosition).income) / (abs / 90);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) income_point_line.getLayoutParams();
                // For zero income, extraHeight is 0 whenever abs is non-zero, so the height is
                // 201dp.
                layoutParams.height = DeviceUtil.dip2px(this,201) + DeviceUtil.dip2px(this,(float) Math.abs(extraHeight));
                layoutParams.gravity =Gravity.TOP;
                income_point_line.setLayoutParams(layoutParams);
            }else {
                //负数
                double extraHeight =    Math.abs(barChartList.get(currentPosition).income) / (abs / 90);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) income_point_line.getLayoutParams();
                layoutParams.height = DeviceUtil.dip2px(this,100) + DeviceUtil.dip2px(this,(float) Math.abs(extraHeight));
                layoutParams.gravity =Gravity.TOP;
                income_point_line.setLayoutParams(layoutParams);
            }
        }else {
            // Same height and gravity as the zero-income case, with no dependence on
            // currentPosition.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) income_point_line.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(this,201);
            layoutParams.gravity = Gravity.TOP;
            income_point_line.setLayoutParams(layoutParams);
        }
    }

    TextView asset_public_product_set,asset_private_product_set,asset_private_percent_tv,asset_public_percent_tv,asset_total_tv_set,asset_highest_yield_tv,
            asset_max_income_content,asset_max_income_tv,asset_total_asset_set,asset_total_income_tv_set,asset_progress_public_total,asset_progress_private_total,
            asset_highest_yield_content;
    RecyclerView asset_public_product_recycler,asset_private_product_recycler;
    ProgressBar asset_investment_ratio_progress;
    LinearLayout asset_income_layout;

    /**
     * Loads the holdings summary, builds the two product lists through initRecycler and fills the
     * total income, best fund, best yield, overall, 公募 and 私募 yields and the investment-ratio bar.
     * Positive figures are red with "+", negative ones green.
     */
    private void initCurrAssetByCus(){
        RequestQueryEveryMothIncome request = new RequestQueryEveryMothIncome(getToken());
        ApiUtils.doPost(getContext(), ApiInit.QUERYCURRASSETBYCUS, request, false,
                new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean baseResponse) {
                        if(baseResponse.isSucess()){
                            // The lists are built before the summary text, and initRecycler shows
                            // its placeholders itself when data is null.
                            initRecycler(baseResponse.data);
                            // An empty totalIncome shows "0.00元" without changing the colour; a
                            // non-empty zero takes the green branch and is formatted like a
                            // negative amount, without "+".
                            if(StringUtil.isNotEmpty(baseResponse.data.totalIncome)){
                               if(StringUtil.toDouble(baseResponse.data.totalIncome) > 0){
                                   asset_total_income_tv_set.setTextColor(getResources().getColor(R.color.tag_red));
                                   asset_total_income_tv_set.setText("+" + StringUtil.toCurrencyFromat(Double.parseDouble(baseResponse.data.totalIncome)) + "元");
                               }else {
                                   asset_total_income_tv_set.setTextColor(getResources().getColor(R.color.c_1eb447));
                                   asset_total_income_tv_set.setText(StringUtil.toCurrencyFromat(Double.parseDouble(baseResponse.data.totalIncome)) + "元");
                               }
                            }else {
                                asset_total_income_tv_set.setText("0.00元");
                            }
                            // The fund name is shown as received, even when maxIncome below is
                            // zero and leaves its amount text as it was.
                            asset_max_income_content.setText(baseResponse.data.maxIncomeFundName);//最高收益
                            // A maxIncome of zero leaves asset_max_income_tv as it was; a negative
                            // value is shown as the raw string, while a positive one is
                            // currency-formatted with "+".
                            if(String.valueOf(baseResponse.data.maxIncome) != null && StringUtil.toDouble(baseResponse.data.maxIncome) != 0){
                                if(Double.parseDouble(baseResponse.data.maxIncome) > 0){
                                    asset_max_income_tv.setTextColor(getResources().getColor(R.color.tag_red));
                                    asset_max_income_tv.setText("+" + StringUtil.toCurrencyFromat(Double.parseDouble(baseResponse.data.maxIncome)));
                                }else {
                                    asset_max_income_tv.setTextColor(getResources().getColor(R.color.c_1eb447));
                                    asset_max_income_tv.setText(baseResponse.data.maxIncome);
                                }
                            }
                            asset_highest_yield_content.setText(baseResponse.data.maxYieldFundName);//收益率最高
                            // Yields are shown as received with "%" appended, so a maxYield of
                            // "3.2" becomes "+3.2%"; zero leaves the text and colour as they were.
                            // The three yield blocks below follow the same rule.
                            if(StringUtil.toDouble(baseResponse.data.maxYield) != 0){
                                if(StringUtil.toDouble(baseResponse.data.maxYield) > 0){
                                    asset_highest_yield_tv.setTextColor(getResources().getColor(R.color.tag_red));
                                    asset_highest_yield_tv.setText("+" + baseResponse.data.maxYield + "%");
                                }else {
                                    asset_highest_yield_tv.setTextColor(getResources().getColor(R.color.c_1eb447));
                                    asset_highest_yield_tv.setText(baseResponse.data.maxYield + "%");
                                }
                            }
                            if(StringUtil.toDouble(baseResponse.data.totalYield) != 0){
                                if(StringUtil.toDouble(baseResponse.data.totalYield) > 0){
                                    asset_total_tv_set.setTextColor(getResources().getColor(R.color.tag_red));
                                    asset_total_tv_set.setText("+" + baseResponse.data.totalYield + "%");
                                }else {
                                   asset_total_tv_set.setTextColor(getResources().getColor(R.color.c_1eb447));
                                    asset_total_tv_set.setText(baseResponse.data.totalYield + "%");
                                }
                            }
                            if(StringUtil.toDouble(baseResponse.data.publicYield) != 0){
                                if(StringUtil.toDouble(baseResponse.data.publicYield) > 0){
                                    asset_progress_public_total.setTextColor(getResources().getColor(R.color.tag_red));
                                    asset_progress_public_total.setText("+" + baseResponse.data.publicYield + "%");
                                }else {
                                    asset_progress_public_total.setTextColor(getResources().getColor(R.color.c_1eb447));
                                    asset_progress_public_total.setText(baseResponse.data.publicYield + "%");
                                }
                            }
                            if(StringUtil.toDouble(baseResponse.data.privateYield) != 0){
                                if(StringUtil.toDouble(baseResponse.data.privateYield) > 0){
                                    asset_progress_private_total.setTextColor(getResources().getColor(R.color.tag_red));
                                    asset_progress_private_total.setText("+" +baseResponse.data.privateYield + "%");
                                }else {
                                    asset_progress_private_total.setTextColor(getResources().getColor(R.color.c_1eb447));
                                    asset_progress_private_total.setText(baseResponse.data.privateYield + "%");
                                }
                            }
                            // The bar takes publicPercent truncated to an int, so "62.8" fills 62;
                            // with no value it fills 50, half the bar.
                            asset_investment_ratio_progress.setProgress(StringUtil.isNotEmpty(baseResponse.data.publicPercent)? (int) StringUtil.toDouble(baseResponse.data.publicPercent) : 50);//投资占比进度条
                            // Each label falls back to "0.00%" when its percentage is empty, and
                            // 私募 and 公募 are read independently, so the two labels need not sum to
                            // 100.
                            asset_private_percent_tv.setText(StringUtil.isNotEmpty(baseResponse.data.privatePercent)? "私募" + baseResponse.data.privatePercent + "%" : "私募0.00%");//私募
                            asset_public_percent_tv.setText(StringUtil.isNotEmpty(baseResponse.data.publicPercent)? "公募" + baseResponse.data.publicPercent + "%" : "公募0.00%");//公募
                        }else {
                            showToast(baseResponse.message);
                        }
                    }
                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    /**
     * Sets both lists to vertical layouts and binds each non-empty product list to an item_asset
     * adapter; an empty or null list shows its placeholder text and sets the list INVISIBLE, which
     * keeps its space in the layout. A null bean shows both placeholders.
     */
    private void initRecycler(MainBean bean){
        asset_public_product_recycler.setLayoutManager(new LinearLayoutManager(this));
        asset_private_product_recycler.setLayoutManager(new LinearLayoutManager(this));
        //公募、私募
        if(bean != null){
            //公募产品
            if(bean.publicList != null && bean.publicList.size() > 0){
                asset_public_product_recycler.setVisibility(View.VISIBLE);
                asset_public_product_set.setVisibility(View.GONE);
                // Each row shows fundTypeName with its typeAccounted share, and the yield is red
                // with "+" when positive, green when negative, red without sign at zero, and
                // "0.00%" when empty.
                assetPubAdapter = new BaseRecyclerAdapter<MainBean>(bean.publicList, R.layout.item_asset) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, MainBean datas, int position) {
                        // Views are looked up by id on every bind instead of through the holder's
                        // cache, so each bind works on the recycled row it is given.
                        TextView asset_shares_set = holder.itemView.findViewById(R.id.asset_shares_set);//产品名称
                        TextView asset_shares_percentage_set = holder.itemView.findViewById(R.id.asset_shares_percentage_set);//产品收益率
                        asset_shares_set.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.shape_bg_ff8344_radius18), null, null, null);
                        getResources().getDrawable(R.drawable.shape_bg_ff8344_radius18).setBounds(8, 0, 0, 0);
                        // An empty fundTypeName leaves the name text unchanged, so a recycled row
                        // can keep the previous row's name.
                        if(StringUtil.isNotEmpty(datas.fundTypeName)){
                            asset_shares_set.setText(datas.fundTypeName + "占" + datas.typeAccounted + "%");
                        }
                        if(StringUtil.isNotEmpty(datas.yield)){
                            // The yield is parsed with Double.parseDouble, so a non-empty value
                            // must be numeric text.
                            if(Double.parseDouble(datas.yield) > 0){
                                asset_shares_percentage_set.setTextColor(getResources().getColor(R.color.tag_red));
                                asset_shares_percentage_set.setText("+" + datas.yield + (StringUtil.isNotEmpty(datas.yield) ? "%" : ""));
                            }else if(Double.parseDouble(datas.yield) < 0){
                                asset_shares_percentage_set.setTextColor(getResources().getColor(R.color.c_1eb447));
                                asset_shares_percentage_set.setText(datas.yield + (StringUtil.isNotEmpty(datas.yield) ? "%" : ""));
                            }else {
                                asset_shares_percentage_set.setTextColor(getResources().getColor(R.color.tag_red));
                                asset_shares_percentage_set.setText(datas.yield + (StringUtil.isNotEmpty(datas.yield) ? "%" : ""));
                            }
                        }else {
                            asset_shares_percentage_set.setText("0.00%");
                        }
                    }
                } ;
                asset_public_product_recycler.setAdapter(assetPubAdapter);
            }else {
                asset_public_product_set.setVisibility(View.VISIBLE);
                asset_public_product_recycler.setVisibility(View.INVISIBLE);
            }
            //私募
            if(bean.privateList != null && bean.privateList.size() > 0){
                asset_private_product_recycler.setVisibility(View.VISIBLE);
                asset_private_product_set.setVisibility(View.GONE);
                // Mirrors the 公募 adapter above, differing only in the drawable placed beside the
                // product name.
                assetPriAdapter = new BaseRecyclerAdapter<MainBean>(bean.privateList, R.layout.item_asset) {
                    @Override
                    protected void onBindViewHolder(SmartViewHolder holder, MainBean datas, int position) {
                        TextView asset_shares_set = holder.itemView.findViewById(R.id.asset_shares_set);//产品名称
                        TextView asset_shares_percentage_set = holder.itemView.findViewById(R.id.asset_shares_percentage_set);//产品收益率
                        getResources().getDrawable(R.drawable.shape_bg_ebc383_radius18).setBounds(8, 0, 0, 0);
                        asset_shares_set.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.shape_bg_ebc383_radius18), null, null, null);
                        if(StringUtil.isNotEmpty(datas.fundTypeName)){
                            asset_shares_set.setText(datas.fundTypeName + "占" + datas.typeAccounted + "%");
                        }
                        if(StringUtil.isNotEmpty(datas.yield)){
                            if(Double.parseDouble(datas.yield) > 0){
                                asset_shares_percentage_set.setTextColor(getResources().getColor(R.color.tag_red));
                                asset_shares_percentage_set.setText("+" + datas.yield + (StringUtil.isNotEmpty(datas.yield) ? "%" : ""));
                            }else if(Double.parseDouble(datas.yield) < 0){
                                asset_shares_percentage_set.setTextColor(getResources().getColor(R.color.c_1eb447));
                                asset_shares_percentage_set.setText(datas.yield + (StringUtil.isNotEmpty(datas.yield) ? "%" : ""));
                            }else {
                                asset_shares_percentage_set.setTextColor(getResources().getColor(R.color.tag_red));
                                asset_shares_percentage_set.setText(datas.yield + (StringUtil.isNotEmpty(datas.yield) ? "%" : ""));
                            }
                        }else {
                            asset_shares_percentage_set.setText("0.00%");
                        }
                    }
                } ;
                asset_private_product_recycler.setAdapter(assetPriAdapter);
            }else {
                asset_private_product_set.setVisibility(View.VISIBLE);
                asset_private_product_recycler.setVisibility(View.INVISIBLE);
            }
        }else {
            // With no bean at all, both sections show their placeholder text and keep their space,
            // as in the empty-list branches.
            asset_public_product_set.setVisibility(View.VISIBLE);
            asset_public_product_recycler.setVisibility(View.INVISIBLE);
            asset_private_product_set.setVisibility(View.VISIBLE);
            asset_private_product_recycler.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses a four-column grid and requests the months of incomeEveryYear. A non-empty reply
     * replaces everyMothList and rebuilds the grid; an empty one shows the empty layout; a null
     * data list leaves the views as they were.
     */
    private void initEveryMonthIncome() {
        income_recycler.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        // The request carries only the year, so changeEveryMothData must set incomeEveryYear
        // before calling this.
        RequestQueryEveryMothIncome request = new RequestQueryEveryMothIncome(getToken(),incomeEveryYear);
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSEVERYMONTHINCOME, request, true,
                new ApiUtils.IResponse<RsponseList>() {
                    @Override
                    public void success(RsponseList baseResponse) {
                        if(baseResponse.isSucess()){
                            if(baseResponse.data != null){
                                if(baseResponse.data.size() > 0){
                                    income_empty_chart_layout.setVisibility(View.GONE);
                                    income_recycler.setVisibility(View.VISIBLE);
                                    // New MainBean objects replace those setItem had flagged, so a
                                    // reload draws no cell as selected, while items still holds
                                    // the old index.
                                    everyMothList = new ArrayList<>();
                                    everyMothList.clear();
                                    for(int i= 0;i<baseResponse.data.size();i++){
                                        everyMothList.add(new MainBean(baseResponse.data.get(i).incomeDate,baseResponse.data.get(i).income));
                                    }
                                    // everyMothList is filled before showEveryMothData, because
                                    // notifyData inside it reads the list's size.
                                    showEveryMothData(everyMothList);
                                }else {
                                    income_empty_chart_layout.setVisibility(View.VISIBLE);
                                    income_recycler.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            showToast(baseResponse.message);
                        }
                    }
                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    /**
     * Builds the 4-column month grid. Each cell shows the date with a dot after the year ("202203"
     * becomes "2022.03"). Zero or positive income shows "+" on a red background, and negative
     * income shows on green. The selected cell (flag true) uses lighter colours and scales up.
     * Other cells animate back to a scale of 1. Each bind plays its cell's animators in a new
     * AnimatorSet.
     */
    private void showEveryMothData(List<MainBean> mainBeanList){
         adapter = new BaseRecyclerAdapter<MainBean>(mainBeanList, R.layout.item_income) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MainBean datas, int position) {
                TextView item_date_tv = holder.itemView.findViewById(R.id.item_date_tv);//日期
                TextView item_income_tv = holder.itemView.findViewById(R.id.item_income_tv);//收益
                // Colours are reset to white at the start of each bind because holders are reused,
                // and a cell that was selected before would otherwise keep its selected colours.
                item_date_tv.setTextColor(getResources().getColor(R.color.white));
                item_income_tv.setTextColor(getResources().getColor(R.color.white));
                if(datas.incomeDate != null && datas.incomeDate.length() > 4){
                    holder.text(R.id.item_date_tv,new StringBuffer(datas.incomeDate).insert(4, "."));
                }
                // Zero counts as a gain here, so a month with no income shows "+0.00" on the red
                // background.
                if(datas.income >= 0){
                    holder.text(R.id.item_income_tv, "+" + StringUtil.toCurrencyFromat(datas.income));
                    holder.itemView.setBackground(getResources().getDrawable(R.drawable.shape_bg_e74552_radius2));
                }else {
                    holder.text(R.id.item_income_tv, StringUtil.toCurrencyFromat(datas.income));
                    holder.itemView.setBackground(getResources().getDrawable(R.drawable.shape_bg_0e9876_radius2));
                }

                // Created only if absent; initAnimator replaces it whenever a selected cell is
                // bound, so this instance mainly guards against null.
                if (animatorSet == null) {
                    animatorSet = new AnimatorSet();
                }
                // flag is set by setItem, so at most one cell in the list has it at a time.
                if(datas.flag) {
                    if(datas.income >= 0){
                        holder.itemView.setBackground(getResources().getDrawable(R.drawable.card_shape_ffe7e9_radius2));//选择后item颜色
                        item_date_tv.setTextColor(getResources().getColor(R.color.c_e74552));
                        item_income_tv.setTextColor(getResources().getColor(R.color.c_e74552));
                    }else {
                        holder.itemView.setBackground(getResources().getDrawable(R.drawable.card_shape_radius2));//选择后item颜色
                        item_date_tv.setTextColor(getResources().getColor(R.color.c_0e9876));
                        item_income_tv.setTextColor(getResources().getColor(R.color.c_0e9876));
                    }
                    // The scale-up targets the inner rl_main_layout, while the reset branch
                    // animates the whole itemView.
                    LinearLayout llItemMain = holder.itemView.findViewById(R.id.rl_main_layout);
                    initAnimator(llItemMain);
                }else {
                    // Each unselected bind animates its cell back to scale 1 from whatever it
                    // shows now, so a cell that was enlarged shrinks back when the selection
                    // moves.
                    ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.0f);
                    ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.0f);
                    ObjectAnimator likeAnimatorZ2 = ObjectAnimator.ofFloat(holder.itemView, "translationZ", 1f);
                    // Translations reset to 1 rather than 0, matching the start value initAnimator
                    // uses, so a cell returns to the same offset it started its lift from.
                    ObjectAnimator likeAnimatorY2 = ObjectAnimator.ofFloat(holder.itemView, "translationY", 1f);
                    AnimatorSet resetSet = new AnimatorSet();
                    resetSet.setInterpolator(new AccelerateInterpolator());
                    resetSet.playTogether(scaleX2, scaleY2, likeAnimatorZ2,likeAnimatorY2);
                    resetSet.start();
                }

                // The click uses the position captured at bind time, which setItem treats as an
                // index into everyMothList.
                holder.setOnClickListener(R.id.rl_main_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setItem(position);
                    }
                });
            }
        };
        // The decoration is rebuilt for the new list before the adapter is attached, so the first
        // layout already uses it.
        notifyData();
        income_recycler.setAdapter(adapter);
    }

    /**
     * Removes the previous decoration and adds one sized for everyMothList; the count check makes
     * sure a new decoration is only added when none remain.
     */
    private void notifyData() {
        income_recycler.removeItemDecoration(marginDecoration);
        if (income_recycler.getItemDecorationCount() == 0) {
            //重设
            marginDecoration = new MarginDecoration(getContext(), 12, 4, everyMothList.size());
            income_recycler.addItemDecoration(marginDecoration);
        }
    }

    private void initData() {
        // The label starts at the current month; changeData reads incomeMonth and incomeYear back
        // out of this text.
        income_date_tv.setText(DateUtil.getyyyy_MMTime(new Date()));
        // Holds the three type names 全部, 公募 and 私募; the type pickers compare their choice against
        // the same strings in changeIncomeData and changeAssetData.
        typeList = new ArrayList<>();
        typeList.clear();
        typeList.add("全部");
        typeList.add("公募");
        typeList.add("私募");
        // Daily income is loaded here only when the daily tab is checked at start; otherwise
        // income_rg_profit's listener loads the chosen mode when the tab changes.
        if(income_profit_rb1.isChecked()){
            changeData(income_date_tv.getText().toString());
        }
    }


    /**
     * Requests the yield series for interval_type and second_type and draws it as a line chart.
     * The x value of each point is its index in the padded list, and dataList keeps the dates in
     * the same order so the marker and x-axis formatter can map an index back to its date.
     */
    private void showLine() {
        String[] names = new String[2];
        //设置线条颜色
        int[] colors = {Color.parseColor("#F8393A"), Color.parseColor("#F8393A")};
        income_lineChart.highlightValues(null);//清除点击某个点之后产生的框
        // The last two arguments are fixed, so every call asks for the same range of rows and only
        // the two type fields vary.
        RequestQueryMoenly request = new RequestQueryMoenly(getToken(),interval_type,second_type, 1, 10000);
        ApiUtils.doPost(getContext(), ApiInit.GETMONTHLYBILL, request, true,
                new ApiUtils.IResponse<IncomeRsponseBean>() {
                    @Override
                    public void success(IncomeRsponseBean baseResponse) {
                        if(baseResponse.isSucess()){
                            if(baseResponse.getData() != null){
                                // These local lists are captured by the axis formatter and marker,
                                // so each chart uses its own reply's dates.
                                List<String> dataList = new ArrayList<>();
                                List<String> yieldList = new ArrayList<>();
                                List<IncomeRsponseBean.InComeData.RootData> list = new ArrayList<>();
                                List<Entry> entryList = new ArrayList<>();
                                dataList.clear();
                                yieldList.clear();
                                // A reply with no rows swaps the chart for the empty layout and
                                // keeps the previous LineChartManager.
                                if(baseResponse.getData().getRoot() != null && baseResponse.getData().getRoot().size() > 0){
                                    income_empty_layout.setVisibility(View.GONE);
                                    income_lineChart.setVisibility(View.VISIBLE);
                                    //收益日期
                                    String incomedate = baseResponse.getData().getRoot().get(0).getIncomedate();
                                    // Dates shorter than 8 characters leave the four fields from
                                    // the previous reply, and the tests below then use those older
                                    // values.
                                    if(incomedate.length() >= 8){
                                        subIncomeDate = incomedate.substring(6,incomedate.length());
                                        subIncomeDateYear = incomedate.substring(0,6);
                                        Log.e("截取字符串",subIncomeDate + "subIncomeDate");
                                        Log.e("截取字符串",subIncomeDateYear + "subIncomeDateYear");
                                        subIncomeDate2 = incomedate.substring(4,incomedate.length() - 2);
                                        subIncomeDateYear2 = incomedate.substring(0,4);
                                    }
                                    // In the first interval mode a series that does not start on
                                    // day 01 gets a zero-yield point on the first of that month,
                                    // built as yyyyMM plus "01", so the line starts at the month's
                                    // beginning.
                                    if(!subIncomeDate.endsWith("01")){
                                        String yearStr1 = subIncomeDateYear + "01";
                                        //补全月初数据
                                        if(income_income_rb1.isChecked()){
                                            list.add( new IncomeRsponseBean.InComeData.RootData(yearStr1,"0.00") );
                                        }
                                    }
                                    // In the second interval mode a series that does not start in
                                    // month 01 gets a zero-yield point dated yyyy plus "0101". The
                                    // third mode adds no point, and since the buttons share one
                                    // group at most one point is added.
                                    if(!subIncomeDate2.endsWith("01")){
                                        String yearStr2 = subIncomeDateYear2 + "0101";
                                        //补全年初数据
                                        if(income_income_rb2.isChecked()){
                                            list.add( new IncomeRsponseBean.InComeData.RootData(yearStr2,"0.00") );
                                        }
                                    }
                                    // Padding points go in first, so index 0 is the added zero
                                    // point whenever one was added, and the server rows follow in
                                    // their received order.
                                    list.addAll(baseResponse.getData().getRoot());

                                    for(int i=0;i<list.size();i++){
                                        dataList.add( String.valueOf(list.get(i).getIncomedate()));
                                    }
                                    for(int i=0;i<list.size();i++){
                                        yieldList.add(String.valueOf(list.get(i).getYield()));
                                    }

                                    for(int i= 0;i<list.size();i++){
                                        // Each yield is parsed as a float, so a row whose yield is
                                        // not numeric text would stop the chart from being built.
                                        entryList.add(new Entry(i,Float.parseFloat(list.get(i).getYield())));
                                    }

                                    List<Entry>[] dataLists = new List[]{entryList};
                                    // Creates the chart with a single series; the two-element
                                    // names array has no entries set.
                                    lineChartManager = new LineChartManager(income_lineChart, dataLists, names, colors,getResources().getColor(R.color.red),12f);
                                    Drawable drawable = getResources().getDrawable(R.drawable.income_fade_red);
                                    lineChartManager.setChartFillDrawable(drawable);
                                    // The marker receives the date list so a tapped point can show
                                    // the date at its own index.
                                    lineChartManager.setMarkerView(getContext(),dataList);
                                    lineChartManager.setAxisFormatter(new IAxisValueFormatter() {
                                        @Override
                                        public String getFormattedValue(float value, AxisBase axis) {
                                            // Ticks strictly between 0 and 1 would truncate to
                                            // index 0 and repeat the first date, so they get an
                                            // empty label; other fractional ticks such as 1.5
                                            // truncate and show index 1's date.
                                            if(0 < value && value < 1 ){
                                                return "";
                                            }
                                            // Indices beyond the date list, which the axis can
                                            // produce at its right edge, get an empty label
                                            // instead of an exception.
                                            if(dataList.size() > Math.abs((int)value)){
                                                return  DateUtil.formatDateY(dataList.get(Math.abs((int)value)));
                                            }else {
                                                return  "";
                                            }
                                        }
                                    }, new IAxisValueFormatter() {
                                        @Override
                                        public String getFormattedValue(float value, AxisBase axis) {
                                                // The float's exact binary value is rounded
                                                // half-even to two places, so 2.125 becomes "2.12%"
                                                // and 2.135 becomes "2.14%".
                                                BigDecimal b = new BigDecimal(value);//保留两位小数
                                                return  b.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString() + "%";
                                        }
                                    });
                                }else {
                                    income_empty_layout.setVisibility(View.VISIBLE);
                                    income_lineChart.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            showToast(baseResponse.message);
                        }
                    }
                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }

    ConstraintLayout income_income_layout;
    LinearLayout income_chart_date_layout,income_point_line_layout;
    TextView income_tips,income_income_tv,income_time_tv,income_start_date,income_end_date;
    LinearLayout income_empty_chart_layout,income_empty_layout;
    ImageView iv_back;
    ImageView income_date_left, income_date_right;
    NestedScrollView income_scroll_view;
    View income_point_line;
    TextView income_date_tv,income_empty_view;
    LineChart income_lineChart;
    BarChart income_barChart;
    RecyclerView income_recycler;
    RadioButton income_profit_rb1, income_profit_rb2;
    RadioButton income_income_rb1, income_income_rb2, income_income_rb3;
    TextView tv_history;
    CheckBox income_rb1,income_rb2;
    RelativeLayout rl_title;

    RadioGroup income_rg_profit,income_rg_asset,income_rg_income;

    @Override
    protected void setListener() {

        //返回
        iv_back.setOnClickListener(view -> {
            // Closes the screen; no request results are kept.
            finish();
        });

        //Tab切换
        income_rb1.setOnClickListener(view -> {
            // Scrolls to the top, then marks the first tab as current.
            income_scroll_view.scrollTo(0,0);
            initRb(true);
        });
        income_rb2.setOnClickListener(view -> {
            // Uses the same offset as the scroll listener's threshold below, so jumping there
            // lands on the boundary between the two sections.
            int top = income_tips.getMeasuredHeight() + income_income_layout.getMeasuredHeight() + dpToPx(15);
            income_scroll_view.scrollTo(0,top);
            initRb(false);
        });

        //Nestview滚动监听
        income_scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Keeps the two tab checkboxes in step with the scroll position: past the threshold
            // the second is checked, otherwise the first.
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Measured heights are read on each scroll, so the threshold follows the current
                // sizes of the tips and income sections.
                int top = income_tips.getMeasuredHeight() + income_income_layout.getMeasuredHeight() + dpToPx(15);
                if(scrollY > top){
                    initRb(false);
                }else {
                    initRb(true);
                }
            }
        });


        //收益明细-上一个时间段
        income_date_left.setOnClickListener(view -> {
            // Daily mode steps one month back, monthly mode one year back; Calendar.add carries
            // across the boundary, so stepping back from January gives December of the previous
            // year.
            Calendar cal = Calendar.getInstance();
            if (income_profit_rb1.isChecked()) {
                //每日收益
                cal.setTime(DateUtil.formatDateNew(DateUtil.yyyyMM, income_date_tv.getText().toString()));
                // The label is parsed with DateUtil.yyyyMM and written back with getyyyy_MMTime,
                // so the label format must satisfy both.
                cal.add(Calendar.MONTH, -1);
                income_date_tv.setText(DateUtil.getyyyy_MMTime((cal.getTime())));
                changeData(income_date_tv.getText().toString());
                // Remembered so that switching to monthly mode and back restores this month.
                newYearMonth = income_date_tv.getText().toString();
            } else {
            //每月收益
                cal.setTime(DateUtil.formatDateNew(DateUtil.yyyy, income_date_tv.getText().toString()));
                cal.add(Calendar.YEAR, -1);
                income_date_tv.setText(DateUtil.getyyyy_Time((cal.getTime())));
                // In monthly mode only the year is set; changeEveryMothData stores it in
                // incomeEveryYear and reloads the grid.
                changeEveryMothData(DateUtil.getyyyy_Time((cal.getTime())));
                newMonthSelect = income_date_tv.getText().toString();
            }
        });

        //收益明细-下一个时间段
        income_date_right.setOnClickListener(view -> {
            // Moving forward is blocked at the current period: in daily mode when the shown month
            // is today's month in today's year, in monthly mode when the shown year is this year.
            Calendar cal = Calendar.getInstance();
            // Both values are read as yyyy, from the label and from today, and compared as ints
            // below.
            year = DateUtil.formatDate(DateUtil.yyyy, income_date_tv.getText().toString());
            formatDate = DateUtil.formatDate(DateUtil.yyyy, DateUtil.yyyy.format(new Date()));
            if (income_profit_rb1.isChecked()) {
                Date s = DateUtil.formatDateNew(DateUtil.yyyyMM

                        , income_date_tv.getText().toString());
                // Only the month digits are compared with today's month; the year is checked
                // separately with parsed ints.
                String shownMonth = DateUtil.mm.format(s);
                if (StringUtil.isNotEmpty(year) && StringUtil.equals(shownMonth,DateUtil.mm.format(new Date())) && Integer.parseInt(year) == Integer.parseInt(formatDate))  {
                    showToast("所选时间不能大于当前时间");
                    return;
                }
                cal.setTime(DateUtil.formatDateNew(DateUtil.yyyyMM, income_date_tv.getText().toString()));
                cal.add(Calendar.MONTH, 1);
                income_date_tv.setText(DateUtil.getyyyy_MMTime((cal.getTime())));
                changeData(income_date_tv.getText().toString());
                newYearMonth = income_date_tv.getText().toString();
            } else {
                // The year is parsed from the label without an emptiness check here, so a label
                // that does not parse as a year cannot be stepped forward.
                if (Integer.parseInt(year) == Integer.parseInt(formatDate)) {
                    showToast("所选时间不能大于当前时间");
                    return;
                }
                // Forward mirrors the backward arrow; after the bound check a step can never pass
                // the current year.
                cal.setTime(DateUtil.formatDateNew(DateUtil.yyyy, income_date_tv.getText().toString()));
                cal.add(Calendar.YEAR, 1);
                income_date_tv.setText(DateUtil.getyyyy_Time((cal.getTime())));
                changeEveryMothData(DateUtil.getyyyy_Time((cal.getTime())));
                newMonthSelect = income_date_tv.getText().toString();
            }
        });

        //选择年月-显示弹框
        income_date_tv.setOnClickListener(view -> {
            // The month picker opens in daily mode and the year picker in monthly mode; with
            // neither tab checked a tap does nothing.
            if (income_profit_rb1.isChecked()) {
                showDateDialog(true);
            } else if (income_profit_rb2.isChecked()) {
                showDateDialog(false);
            }
        });

        // Switching to daily restores newYearMonth or the current month and reloads; switching to
        // monthly restores newMonthSelect or the current year, loads the grid and hides every part
        // of the daily strip.
        income_rg_profit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.income_profit_rb1:
                        // The label is restored, but initEveryDayIncome requests incomeMonth and
                        // incomeYear as last set by changeData or the picker, not parsed from this
                        // text.
                        income_date_tv.setText(StringUtil.isNotEmpty(newYearMonth)? newYearMonth: DateUtil.getyyyy_MMTime(new Date()));
                        income_recycler.setVisibility(View.GONE);
                        initEveryDayIncome();
                        break;
                    case R.id.income_profit_rb2:
                        // initEveryMonthIncome likewise requests incomeEveryYear, which may still
                        // hold the year last set by changeEveryMothData.
                        income_date_tv.setText(StringUtil.isNotEmpty(newMonthSelect)? newMonthSelect: DateUtil.getyyyy_Time(new Date()));
                        initEveryMonthIncome();
                        income_recycler.setVisibility(View.VISIBLE);
                        income_barChart_recycler.setVisibility(View.GONE);
                        income_empty_chart_layout.setVisibility(View.GONE);
                        income_show_tips_layout.setVisibility(View.GONE);
                        income_chart_date_layout.setVisibility(View.GONE);
                        income_point_line_layout.setVisibility(View.GONE);
                        break;
                }
            }
        });

            //资产收益-选择类型
            income_all_tv.setOnClickListener(view -> {
                // The picker gets the current label as its starting choice; an empty choice is
                // treated as 全部.
                new SelectTypeItem(this, income_all_tv.getText().toString(), new SelectTypeItem.TypeClick() {
                    @Override
                    public void click(String id, OptionPicker picker) {
                        income_all_tv.setText(StringUtil.isNotEmpty(id) ? id : "全部");
                        pickerType2 = picker;
                       // changeIncomeData sets second_type from the chosen name and reloads the
                       // line chart.
                       changeIncomeData(StringUtil.isNotEmpty(id) ? id : "全部");
                    }
                });
            });

        //资产明细-选择类型
        asset_all_tv.setOnClickListener(view -> {
            // The asset type picker works the same way but reloads the asset flow from the
            // endpoint that changeAssetData chooses.
            new SelectTypeItem(this, asset_all_tv.getText().toString(), new SelectTypeItem.TypeClick() {
                @Override
                public void click(String id, OptionPicker picker) {
                    asset_all_tv.setText(StringUtil.isNotEmpty(id) ? id : "全部");
                    pickerType = picker;
                    changeAssetData(StringUtil.isNotEmpty(id) ? id : "全部");
                }
            });
        });

        income_rg_asset.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Bolds only the button whose id matches checkedId and sets all others to normal
                // weight; children that are not RadioButtons are skipped.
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
                // Redraws from the cached assetData for the chosen period. Until queryAssetFlow
                // has succeeded, assetData is null and nothing is redrawn.
                if (assetData == null) {
                    return;
                }
                switch (checkedId) {
                    case R.id.income_asset_rb_month:
                        if(assetData.getMonth() != null){
                            showMonthData(
                                    assetData.getMonth().getBuyAmount(),
                                    assetData.getMonth().getRedeemAmount(),
                                    assetData.getMonth().getIncomeAmount()
                            );
                        }
                        break;
                    case R.id.income_asset_rb_year:
                        if(assetData.getYear() != null){
                            showMonthData(
                                    assetData.getYear().getBuyAmount(),
                                    assetData.getYear().getRedeemAmount(),
                                    assetData.getYear().getIncomeAmount()
                            );
                        }
                        break;
                    case R.id.income_asset_rb_total:
                        if(assetData.getTotal() != null){
                            showMonthData(
                                    assetData.getTotal().getBuyAmount(),
                                    assetData.getTotal().getRedeemAmount(),
                                    assetData.getTotal().getIncomeAmount()
                            );
                        }
                        break;
                }
            }
        });


        //资产收益-日收益、月收益、年收益
        income_rg_income.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button sets interval_type before showLine, which also reads which of these
                // buttons is checked to decide whether to add a month-start or year-start point.
                switch (checkedId) {
                    case R.id.income_income_rb1:
                        interval_type = 1;
                        showLine();
                        break;
                    case R.id.income_income_rb2:
                        interval_type = 2;
                        showLine();
                        break;
                    case R.id.income_income_rb3:
                        interval_type = 3;
                        showLine();
                        break;
                }
            }
        });

        //资产历史
        tv_history.setOnClickListener(view -> {
            // Opens the history screen; nothing here changes state.
            UIManager.turnToAct(getContext(), HistoryIncomeActivity.class);
        });
    }

    private void changeIncomeData(String type){
        // Names other than the three known ones leave second_type as it is and do not reload.
        if(StringUtil.equals("全部",type)){
            //回传3表示全部,1表示公募,2表示私募
            second_type = 3;
            showLine();
        }else if(StringUtil.equals("公募",type)){
            second_type = 1;
            showLine();
        }else if(StringUtil.equals("私募",type)){
            second_type = 2;
            showLine();
        }
    }

    /**
     * Maps the type name to an asset-flow endpoint; any name other than 公募 or 私募, 全部 included,
     * uses the all-products endpoint.
     */
    private void changeAssetData(String id){
        if(StringUtil.equals("公募",id)){
            queryAssetFlow(ApiInit.QUERYASSETFLOWPUBLIC);
        }else if(StringUtil.equals("私募",id)){
            queryAssetFlow(ApiInit.QUERYASSETFLOWPRIVATE);
        }else {
            queryAssetFlow(ApiInit.QUERYASSETFLOWALL);
        }
    }

    /**
     * Set by the forward-arrow listener on each tap and used only in its bound checks.
     */
    private String year,formatDate;

    private void changeEveryMothData(String nowYearStr){
        // The year must be stored before the request, because initEveryMonthIncome reads
        // incomeEveryYear rather than taking a parameter.
        incomeEveryYear = nowYearStr;
        initEveryMonthIncome();
    }

    /**
     * Splits the label at its first "-": the left part becomes incomeYear and the rest
     * incomeMonth, then the daily strip reloads. A label without "-" changes nothing and makes no
     * request.
     */
    private void changeData(String nowMonthtr) {
        if(nowMonthtr.contains("-")){
            String s = nowMonthtr.substring(nowMonthtr.indexOf("-") + 1,nowMonthtr.length());
            String years = nowMonthtr.substring(0,nowMonthtr.indexOf("-"));
            incomeMonth = s;
            incomeYear = years;
            initEveryDayIncome();
        }
    }

    private void showDateDialog(boolean profit) {
        if(profit){
            // The first tap creates a SelectDateItem, and its callback stores the picker; until a
            // choice is made pickerDate stays null, so another tap creates another SelectDateItem.
            if (pickerDate == null) {
                new SelectDateItem(this, income_date_tv.getText().toString(),profit, new SelectDateItem.TypeClick() {
                    @Override
                    public void click(String date, DatePicker picker) {
                        // A null choice keeps the current label, which is still passed to
                        // changeData and so reloads the same month.
                        income_date_tv.setText(date == null ? income_date_tv.getText().toString() : date);
                        pickerDate = picker;
                        changeData(income_date_tv.getText().toString());
                        newYearMonth = income_date_tv.getText().toString();
                    }
                });
            } else {
                // Parses the label like changeData but without a request, so the picker's default
                // matches what is shown.
                if(income_date_tv.getText().toString().contains("-")){
                    String s = income_date_tv.getText().toString().substring(income_date_tv.getText().toString().indexOf("-") + 1,income_date_tv.getText().toString().length());
                    String years = income_date_tv.getText().toString().substring(0,income_date_tv.getText().toString().indexOf("-"));
                    incomeMonth = s;
                    incomeYear = years;
                }
                // Both fields are parsed as ints here, so they must hold plain digits.
                pickerDate.getWheelLayout().setDefaultValue(
                        DateEntity.target(Integer.parseInt(incomeYear),Integer.parseInt(incomeMonth)));
                pickerDate.show();
            }
        }else {
            // The year dialog follows the same create-then-reuse pattern with pickerDate2.
            if (pickerDate2 == null) {
                new SelectDateItem(this, income_date_tv.getText().toString(),profit, new SelectDateItem.TypeClick() {
                    @Override
                    public void click(String date, DatePicker picker) {
                        income_date_tv.setText(date == null ? income_date_tv.getText().toString() : date);
                        pickerDate2 = picker;
                        changeEveryMothData(income_date_tv.getText().toString());
                        newMonthSelect = income_date_tv.getText().toString();
                    }
                });
            } else {
                // In monthly mode the whole label is parsed as the year, so it must contain only
                // digits.
                pickerDate2.getWheelLayout().setDefaultValue(
                        DateEntity.target(Integer.parseInt( income_date_tv.getText().toString())));
                pickerDate2.show();
            }
        }
    }

    /**
     * Sets both checkboxes so exactly one is checked, and makes the checked one bold.
     */
    private void initRb( boolean flag) {
        if (flag) {
            income_rb1.setChecked(true);
            income_rb2.setChecked(false);
            income_rb1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            income_rb2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            income_rb1.setChecked(false);
            income_rb2.setChecked(true);
            income_rb2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            income_rb1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
    /**
     * Sets the status bar to white.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.white));
    }

    /**
     * Grows the selected cell to 1.24x width and 1.32x height and lifts it slightly on Z and Y. It
     * starts a new animatorSet each time, so earlier cells' animators are not played again.
     */
    public void initAnimator(LinearLayout extraLlItemMain) {
        // Replaces the shared set instead of adding to it, so only this cell's four animators
        // play.
        animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(extraLlItemMain, "scaleX", 1f, 1.24f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(extraLlItemMain, "scaleY", 1f, 1.32f);
        // Translation values are in pixels, so the lift from 1 to 1.32 is about a third of a
        // pixel.
        ObjectAnimator likeAnimatorZ = ObjectAnimator.ofFloat(extraLlItemMain, "translationZ", 1f, 1.32f);
        ObjectAnimator likeAnimatorY = ObjectAnimator.ofFloat(extraLlItemMain, "translationY", 1f, 1.32f);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(scaleX, scaleY, likeAnimatorZ,likeAnimatorY);
        animatorSet.start();
    }

    /**
     * 点击item设置选中变色
     */
     private void setItem(int position) {
        // Tapping the selected cell clears every flag and sets items to -1; tapping another cell
        // flags only that one. Example: with items 2, tapping 2 deselects all, and tapping 5
        // selects only cell 5 and sets items to 5.
        for (int i = 0; i < everyMothList.size(); i++) {
            if (position == i) {
                if (items == i) {
                    everyMothList.get(i).flag = false;
                    items = -1;
                } else {
                    everyMothList.get(i).flag = true;
                    items = i;
                }
            } else {
                everyMothList.get(i).flag = false;
            }
        }
        // A full rebind replays the animators: the chosen cell scales up and every other cell
        // animates back to normal size.
        adapter.notifyDataSetChanged();
    }

}
