/*
 * Shows the detail screen for one model portfolio, chosen by the modelId intent extra.
 * historyProfit fills the line chart and retracement text for the selected period. getModeDetail
 * fills headline rates, the asset mix (a pie chart and two lists) and past-period returns. addOpt
 * and deleteOpt toggle the model in the user's list. Shared fields carry state between these
 * calls: the radio group changes period and reloads the curve, onResume reloads the details, and
 * setOpt keeps isOpt and the tv_opt label in step. The id "ConservAIAlloc" switches several
 * captions, visibilities and precisions.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestFundBase;
import com.wellebex.hyjj.network.request.RequestModel;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.wellebex.hyjj.widget.LineChartEntity;
import com.wellebex.hyjj.widget.LineChartMarkerView;
import com.wellebex.hyjj.widget.PieChartManagger;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;
import com.wellebex.hyjj.widget.nestlistview.NestFullListViewAdapter;
import com.wellebex.hyjj.widget.nestlistview.NestFullViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合基金详情
 */

public class ComposeDetailActivity extends HyjjBasicActivity implements OnChartGestureListener {
    /**
     * These fields are package-private so the binder in this package can assign them, and they are
     * null before bind and after unbind.
     */
    TextView tv_typename;
    TextView tv_huiche;
    TextView tv_dayincome;
    TextView tv_yearrate;
    TextView tv_total_profit;

    RadioGroup rg;
    RadioButton rb1;
    LineChart lc_chart;
    PieChart pc_cur;
    NestFullListView lv_asset;
    LinearLayout ll_top;
    NestFullListView elv_asset;
    NestFullListView lv_result;

    TextView tv_title;
    TextView tv_opt;
    TextView tv_title_type;
    TextView tv_memo1;
    TextView tv_memo2;
    TextView tv_bit;
    TextView tv_dbdesc;
    TextView tv_huicememo;
    LinearLayout ll_income;
    /**
     * modelId starts empty, but initView overwrites it from the intent. period is the range value
     * sent with both RequestModel calls, and its default matches rb1.
     */
    String modelId = "";
    String period = "0.25";

    /**
     * Holds the latest asset mix received by getModeDetail.
     */
    List<MainBean> dataFlist = new ArrayList<>();
    /**
     * Mirrors whether the model is in the user's list, and decides whether a tap on ll_opt adds or
     * removes it.
     */
    boolean isOpt = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_compose_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, and the equals calls below would
        // then throw, so callers must pass modelId.
        modelId = getIntent().getStringExtra("modelId");
        co = getResources().getStringArray(R.array.pie_chart);
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("title"))) {
            tv_title.setText(getIntent().getStringExtra("title"));
            tv_title_type.setText(getIntent().getStringExtra("title"));
        }
        // For ConservAIAlloc only the caption changes here; historyProfit later fills tv_huiche
        // from returnRate for this id.
        if (modelId.equals("ConservAIAlloc")) {
            tv_huicememo.setText("累计收益");
        }
        // The category text replaces any title set from the extra just above. For example,
        // "ETFAIAlloc" maps to the second category label.
        tv_title.setText(getModeCateById(modelId) + "基金");
        tv_title_type.setText(getModeCateById(modelId) + "基金");

        // The income row and tv_bit are hidden only for ConservAIAlloc, and every other id shows
        // them explicitly.
        if (modelId.equals("ConservAIAlloc")) {
            ll_income.setVisibility(View.GONE);
            tv_bit.setVisibility(View.GONE);
        } else {
            ll_income.setVisibility(View.VISIBLE);
            tv_bit.setVisibility(View.VISIBLE);
        }
        setFocus(ll_top);

        // The first curve load uses the default period.
        historyProfit();

    }

    @Override
    protected void setListener() {
        // Each checked change stores the new period and reloads only the curve; the detail section
        // is not refetched. For example, checking rb3 sets period to "1" and posts HISTORYPROFIT
        // with that value.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        period = "0.25";
                        break;
                    case R.id.rb2:
                        period = "0.5";
                        break;
                    case R.id.rb3:
                        period = "1";
                        break;
                    case R.id.rb4:
                        period = "3";
                        break;
                }
                // An id outside the four cases keeps the previous period but still reloads.
                historyProfit();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
        // If the radio listener is already attached and rb1 was not yet checked, this fires it,
        // and the curve loads again with "0.25".
        rb1.setChecked(true);

        // The notice dialog is shown every time processLogic runs. It has no callbacks, so
        // dismissing it does nothing else.
        new CustomTipDialog(getContext(), "智投组合暂停买入提醒", getResources().getString(R.string.composeclosr), "", "确定", null, null).show();
    }
    /**
     * Posts the token, modelId and period. On a success response it refreshes the add/remove
     * state, the headline texts, the asset mix and the past-period list. On any other response it
     * shows the server message. A network failure leaves the screen unchanged.
     */
    private void getModeDetail() {
        RequestModel model = new RequestModel(getToken(), modelId, period);
        ApiUtils.doPost(getContext(), ApiInit.MODELDETAIL, model, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    // The state is true only for a logged-in user whose response has isOptional
                    // equal to "1". A null or empty value counts as false, and the emptiness check
                    // runs before equals.
                    setOpt(isLogin() && StringUtil.isNotEmpty(response.data.isOptional) && response.data.isOptional.equals("1"));
                    tv_typename.setText(response.data.monthlyProfit.modelName);
                    tv_memo1.setText(response.data.monthlyProfit.returnRateMemo);
                    tv_memo2.setText(response.data.monthlyProfit.dayIncMemo);

                    // ConservAIAlloc passes precision 4 to the NumberUtils formatters, and other
                    // models pass 2.
                    if (modelId.equals("ConservAIAlloc")) {
                        tv_yearrate.setText(NumberUtils.decimalNum(response.data.monthlyProfit.returnRate, 4));
                        tv_dayincome.setText(NumberUtils.decimalPrecentN(response.data.monthlyProfit.dayInc, 4));
                    } else {
                        tv_yearrate.setText(NumberUtils.decimalNum(response.data.monthlyProfit.returnRate, 2));
                        tv_dayincome.setText(NumberUtils.decimalPrecentN(response.data.monthlyProfit.dayInc, 2));
                    }
                    setPieData(response.data.productCombine);
                    // setPieData receives the list first, and the same list is then kept in
                    // dataFlist.
                    dataFlist = response.data.productCombine;
                    // Only the first four past-period results are shown.
                    lv_result.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_rl_his_result_item, response.data.resModelLists.subList(0, 4)) {
                        @Override
                        public void onBind(int pos, final MainBean bean, NestFullViewHolder viewHolder) {
                            // The label is porfitYearMemo with both fixed substrings removed
                            // wherever they occur.
                            viewHolder.setText(R.id.tv_name, bean.porfitYearMemo.replaceAll("年化收益率", "").replaceAll("个", ""));
                            try {
                                // Order matters here. "--" is checked before parseDouble, which
                                // would throw on it. Zero is tested before the minus sign, so
                                // "-0.00" gets the neutral colour. For example, "-1.2" gets the
                                // fall colour, and "2.5" gets the rise colour with a leading "+".
                                if (bean.porfitYear.contains("--")) {
                                    viewHolder.setTextColor(R.id.tv_value, getResources().getColor(R.color.content_text1));
                                    viewHolder.setText(R.id.tv_value, bean.porfitYear);
                                } else {
                                    if (Double.parseDouble(bean.porfitYear) == 0) {
                                        viewHolder.setTextColor(R.id.tv_value, getResources().getColor(R.color.content_text1));
                                        viewHolder.setText(R.id.tv_value, NumberUtils.decimalnoPrecent(bean.porfitYear, 2));
                                    } else if (bean.porfitYear.contains("-")) {
                                        viewHolder.setTextColor(R.id.tv_value, getResources().getColor(R.color.text_fall));
                                        viewHolder.setText(R.id.tv_value, NumberUtils.decimalnoPrecent(bean.porfitYear, 2));
                                    } else {
                                        viewHolder.setTextColor(R.id.tv_value, getResources().getColor(R.color.text_rise));
                                        viewHolder.setText(R.id.tv_value, "+" + NumberUtils.decimalnoPrecent(bean.porfitYear, 2));
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    /**
     * Loads the curve for the current period. On success it fills the rate texts and the reference
     * index line, then rebuilds the chart through setLineData.
     */
    private void historyProfit() {
        RequestModel model = new RequestModel(getToken(), modelId, period);
        ApiUtils.doPost(getContext(), ApiInit.HISTORYPROFIT, model, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    // For ConservAIAlloc, tv_huiche shows returnRate with a literal "%" appended,
                    // and tv_total_profit is left untouched. Other models show retracementRate
                    // through decimalPrecent and put returnRate, unformatted, into
                    // tv_total_profit.
                    if (modelId.equals("ConservAIAlloc")) {
                        tv_huiche.setText(NumberUtils.decimalNum(response.data.returnRate, 2) + "%");
                    } else {
                        tv_huiche.setText(NumberUtils.decimalPrecent(response.data.retracementRate, 2));
                        tv_total_profit.setText(response.data.returnRate);
                    }
                    // Joins the reference index name and its description with a colon.
                    tv_dbdesc.setText(response.data.refIndexName + ":" + response.data.refIndexDesc);
                    setLineData(response.data);
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    /**
     * This method and the field initializer are the only places that assign isOpt, so the label
     * and its top drawable stay matched to the state onClick reads.
     */
    private void setOpt(boolean b) {
        isOpt = b;
        tv_opt.setText(isOpt ? "删除自选" : "加入自选");
        tv_opt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(isOpt ? R.drawable.ic_opt_del : R.drawable.ic_opt_add), null, null);
    }

    @Override
    protected void onResume() {
        // Details are refetched on every resume, so coming back from login or another screen
        // refreshes the add/remove state.
        getModeDetail();
        getUserInfo();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Taps that UIManager.isFastDoubleClick rejects are dropped before any branch runs.
        if (UIManager.isFastDoubleClick()) {
            return;
        }
        // Only the tv_more branch uses this bundle.
        Bundle bundle = new Bundle();
        bundle.putString("modelId", modelId);
        switch (v.getId()) {
            case R.id.tv_more:
                UIManager.turnToAct(getContext(), ComposeHisValueActivity.class, bundle);
                break;
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.ll_opt:
                // Logged-out users are sent to login. Otherwise isOpt picks delete or add, and the
                // label flips only after the server confirms.
                if (isLogin()) {
                    if (isOpt) {
                        deleteOpt();
                    } else {
                        addOpt();
                    }
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_ensure:
                showToast("暂不支持买入");
                break;
        }
    }

    /**
     * Builds one pie slice per asset type from its weight and name. Slice i is coloured with entry
     * i of the pie_chart colour array. The method then fills lv_asset as a legend using the same
     * colours, and fills elv_asset with each asset type and its funds.
     */
    public void setPieData(final List<MainBean> mdFundList) {
        final String[] colors = getResources().getStringArray(R.array.pie_chart);
        List<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < mdFundList.size(); i++) {
            colorList.add(Color.parseColor(colors[i]));
        }
        List<PieEntry> pieEntriesList = new ArrayList<>();
        for (int i = 0; i < mdFundList.size(); i++) {
            // Each weight must parse as a float, and PieChartManagger draws the slices as a ring
            // with a transparent centre colour.
            pieEntriesList.add(new PieEntry(Float.parseFloat(mdFundList.get(i).weight), mdFundList.get(i).assetTypeName));
        }
        PieChartManagger pieChart = new PieChartManagger(pc_cur);
        pieChart.showRingPieChart(pieEntriesList, colorList, "", getResources().getColor(R.color.transparent));

        lv_asset.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_list_piefund_item, mdFundList) {
            @Override
            public void onBind(int pos, final MainBean bean, NestFullViewHolder viewHolder) {
                // Using colors[pos] keeps each legend row the same colour as its slice.
                viewHolder.setBackgroundColor(R.id.tv_color, Color.parseColor(colors[pos]));
                viewHolder.setText(R.id.tv_name, StringUtil.isNotEmpty(bean.assetTypeName) ? bean.assetTypeName : "");
                // Empty names and weights show as blank text and are not passed to the formatter.
                viewHolder.setText(R.id.tv_rate, StringUtil.isNotEmpty(bean.weight) ? NumberUtils.decimalPrecent(bean.weight, 2) : "");
            }
        });

        elv_asset.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_compose_group_funditem, mdFundList) {
            @Override
            public void onBind(final int pos, final MainBean bean, NestFullViewHolder viewHolder) {
                ImageView ivStatus = (ImageView) viewHolder.getView(R.id.iv_change);
                NestFullListView lv_fund_item = (NestFullListView) viewHolder.getView(R.id.lv_fund_item);
                LinearLayout ll_top = (LinearLayout) viewHolder.getView(R.id.ll_top);
                viewHolder.setBackgroundColor(R.id.tv_color, Color.parseColor(colors[pos]));
                viewHolder.setText(R.id.tv_name, bean.assetTypeName);
                // Each group row gets a nested adapter over that asset type's own list. The inner
                // pos parameter shadows the outer one, so the group colour is read before this
                // point.
                lv_fund_item.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_compose_detail_group_sub_funditem, mdFundList.get(pos).list) {
                    @Override
                    public void onBind(int pos, final MainBean subbean, NestFullViewHolder viewHolder) {
                        viewHolder.setText(R.id.tv_name, subbean.issueName);
                        viewHolder.setText(R.id.tv_code, StringUtil.isNotEmpty(subbean.issueCode) ? subbean.issueCode : "");
                        viewHolder.setText(R.id.tv_rate, NumberUtils.decimalPrecent(subbean.weight, 2));
                        viewHolder.getView(R.id.iv_next).setVisibility(View.VISIBLE);
                        viewHolder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap on a fund passes its code, a fixed "0" and the enclosing
                                // group's assetType to toFundDetail.
                                toFundDetail(subbean.issueCode, "0", bean.assetType);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * co is loaded in initView from the same colour array that setPieData reads again.
     */
    public String[] co;
    /**
     * Holds the x-axis date labels. The axis formatter reads this field itself, not a copy, so it
     * always sees the labels from the latest call.
     */
    List<String> dataList;

    /**
     * Builds two series indexed from 0: the model's returns from list and the reference index's
     * returns from listRef, each parsed as a float.
     */
    public void setLineData(MainBean mainBean) {
        int[] colors = new int[]{Color.parseColor("#F0A363"), Color.parseColor("#979797")};
        String[] legendNames = new String[2];
        List<Entry> xListValues = new ArrayList<>();
        List<Entry> yListValues = new ArrayList<>();
        List[] values = new List[2];
        dataList = new ArrayList<>();
        dataList.clear();
        // When both series are empty there is nothing to draw, and the chart keeps its previous
        // content.
        if (mainBean.list.size() == 0 && mainBean.listRef.size() == 0) {
            return;
        }

        for (int i = 0; i < mainBean.list.size(); i++) {
            xListValues.add(new Entry(i, Float.parseFloat(mainBean.list.get(i).returnRate)));
        }
        for (int i = 0; i < mainBean.listRef.size(); i++) {
            yListValues.add(new Entry(i, Float.parseFloat(mainBean.listRef.get(i).returnRate)));
        }
        // Labels come from the longer series. For example, 30 model points and 20 index points
        // give 30 dates from list, so every x index from 0 to 29 has a label.
        if (mainBean.list.size() >= mainBean.listRef.size()) {
            for (int i = 0; i < mainBean.list.size(); i++) {
                dataList.add(mainBean.list.get(i).date);
            }
        } else {
            for (int i = 0; i < mainBean.listRef.size(); i++) {
                dataList.add(mainBean.listRef.get(i).date);
            }
        }
        values[0] = xListValues;
        values[1] = yListValues;
        if (dataList.size() == 0) {
            return;
        }
        // LineChartEntity applies the two series, colours, text colour and size 14 to lc_chart.
        // Point circles are then switched off, and this activity receives the chart's gestures.
        LineChartEntity chart = new LineChartEntity(lc_chart, values, legendNames, colors, getResources().getColor(R.color.content_text4), 14);
        chart.drawCircle(false);
        lc_chart.setOnChartGestureListener(this);

        chart.setLineMode(LineDataSet.Mode.LINEAR);
        chart.setAxisFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates the axis position to an entry index, so 4.0 reads
                // dataList.get(4), and abs makes a negative index positive.
                return dataList.get(Math.abs((int) value));
            }
        }, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Y-axis labels pass each value through decimalPrecent with precision 2.
                return NumberUtils.decimalPrecent(value, 2);
            }
        });
        // The marker takes the first two characters of the title. initView sets the title to a
        // category label plus a suffix, so the title must have at least two characters.
        LineChartMarkerView marker = new LineChartMarkerView(getContext(), tv_title.getText().toString().substring(0, 2), R.layout.marker_view_linechart);
        marker.setData(mainBean);
        chart.setMarkView(marker);

        // getData is read after LineChartEntity has attached data to lc_chart, and value labels on
        // the points are then turned off.
        LineData data = lc_chart.getData();
        data.setDrawValues(false);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        try {
            // Any gesture other than a single tap clears the highlight, so a drag or pinch removes
            // the marker while a tap keeps it.
            if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                lc_chart.highlightValues(null);// 取消高亮显示
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    /**
     * Maps model ids to three categories. Any id outside the first two groups, ConservAIAlloc or
     * an empty id included, falls through to the last label.
     */
    private String getModeCateById(String modelId) {
        if (modelId.equals("WeekAIAlloc") || modelId.equals("MonthAIAlloc") || modelId.equals("SemiYearAIAlloc")) {
            return "智盈";
        } else if (modelId.equals("BlueChipAIAlloc") || modelId.equals("ETFAIAlloc") || modelId.equals("STUnicornAIAlloc")) {
            return "智选";
        } else {
            return "智配";
        }
    }

    /**
     * Removes the model from the user's list. isOpt changes only on a success response, so a
     * rejected or failed call leaves the state and label as they were.
     */
    public void deleteOpt() {
        RequestFundBase model = new RequestFundBase(getToken(), modelId);
        ApiUtils.doPost(getContext(), ApiInit.DELETECUSTFUNDINFO, model, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    setOpt(false);
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }

    /**
     * Mirrors deleteOpt against ADDCUSTFUNDINFONEW and sets the state to true on success. Both
     * toggle calls pass true to doPost where the load calls pass false.
     */
    public void addOpt() {
        RequestFundBase model = new RequestFundBase(getToken(), modelId);
        ApiUtils.doPost(getContext(), ApiInit.ADDCUSTFUNDINFONEW, model, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    setOpt(true);
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }
}
