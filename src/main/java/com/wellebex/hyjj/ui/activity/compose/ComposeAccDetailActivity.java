/*
 * Shows the holding detail of one portfolio chosen by modelId: total assets, incomes, buy and
 * redeem amounts still in transit, a ring chart and lists of fund-type weights, and a
 * cumulative-revenue line chart. Every onResume reads the stored show/hide flag for this modelId,
 * then getData posts a RequestCompose. On success it keeps the response in dataBean and fills the
 * views through setAsset, setPieData and setLineData. The view fields are set by the companion
 * ViewBinder, and all bound clicks arrive in onClick, where branches that need server data return
 * early while dataBean is still null.
 */
package com.wellebex.hyjj.ui.activity.compose;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.network.request.RequestCompose;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.activity.trade.TradeRecordActivity;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.wellebex.hyjj.widget.LineChartEntity;
import com.wellebex.hyjj.widget.LineChartMarkerFundView;
import com.wellebex.hyjj.widget.PieChartManagger;
import com.wellebex.hyjj.widget.nestlistview.NestFullListView;
import com.wellebex.hyjj.widget.nestlistview.NestFullListViewAdapter;
import com.wellebex.hyjj.widget.nestlistview.NestFullViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own chart gesture listener; only the end of a gesture is handled, to clear the line
 * chart's highlight.
 */
public class ComposeAccDetailActivity extends HyjjBasicActivity implements OnChartGestureListener {
    TextView tv_title;
    TextView tv_asset_total;
    TextView tv_trade_road;
    TextView tv_currIncome;
    TextView tv_cumulateIncome;
    TextView tv_total_income;
    LineChart lc_chart;
    LinearLayout ll_trading;
    TextView tv_trade_num;
    PieChart pc_cur;
    NestFullListView lv_asset;
    NestFullListView elv_asset;
    ImageView iv_eyes;
    TextView tv_append;


    /**
     * Default portfolio id, used unless the launching intent carries a non-empty "modelId" extra.
     * It is also part of the key for the stored asset-visibility flag.
     */
    String modelId = "ConservAIAlloc";
    /**
     * Stays null until the first successful response. setAsset dereferences it without a check, so
     * every caller must ensure it has been set.
     */
    MainBean dataBean;
    /**
     * Holds the hisDate of each cumulative-revenue point, in the same order as the chart's x
     * indexes, so that the x-axis formatter can turn an index back into a date label.
     */
    List<String> dataList;
    boolean isShowAsset = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_compose_account_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if(StringUtil.isNotEmpty(getIntent().getStringExtra("modelId"))){
            modelId = getIntent().getStringExtra("modelId");
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void setListener() {

    }

    /**
     * 每次进入详情都重新请求数据
     */
    @Override
    protected void onResume() {
        // Reads the flag before getData so that the later setAsset call in the response handler
        // uses this portfolio's saved choice; the flag defaults to true (amounts shown) when
        // nothing has been stored yet.
        isShowAsset = sp.getBoolean("isShowAsset" + modelId,true);
        if(isShowAsset){
            iv_eyes.setImageResource(R.drawable.ic_eye_open);
        }else{
            iv_eyes.setImageResource(R.drawable.ic_eye_close);
        }
        getData();
        this.getUserInfo();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Every branch gets the same bundle, carrying modelId and product type "5", so target
        // screens know which portfolio is meant; some branches add extra keys before starting.
        Bundle mBundle = new Bundle();
        mBundle.putString("modelId", modelId);
        mBundle.putString("productType", "5");
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_trade_record:
                UIManager.turnToAct(getContext(), TradeRecordActivity.class, mBundle);
                break;
            case R.id.ll_transfer:
                showToast("暂不支持自助调仓");
                break;
            case R.id.tv_earntip:
                CustomTipDialog tipDialog = new CustomTipDialog(getContext(), "", "若您持有的基金净值非每日更新，计算的日收益可能会有误差。计算的日收益未扣除交易费用，仅供参考。", 1, "", "确 定", null, null);
                tipDialog.show();
                break;
            case R.id.tv_income_detail:
                // Profit history is opened only after the detail has loaded; a tap before the
                // first response does nothing.
                if (dataBean == null) {
                    return;
                }
                UIManager.turnToAct(getContext(), ComposeHisProfitActivity.class, mBundle);
                break;
            case R.id.ll_remind:
                // The reminder screen needs remindConfig from the response, so without it the tap
                // is silently ignored.
                if (dataBean != null && dataBean.remindConfig != null) {
                    mBundle.putSerializable("remindConfig", dataBean.remindConfig);
                    UIManager.turnToAct(getContext(), ComposeRiseRemindActivity.class, mBundle);
                }
                break;
            case R.id.tv_redeem:
                if (dataBean == null) {
                    return;
                }
                // Redeeming is allowed when at least one holding has an available balance above
                // zero. For example, balances "0", "abc" and "10.5" give true: "abc" throws and is
                // skipped by the empty catch, and "10.5" passes.
                boolean canRedeem = false;
                for(int i=0;i<dataBean.composeHoldDetailSonList.size();i++){
                    try {
                        if(Double.parseDouble(dataBean.composeHoldDetailSonList.get(i).availBala)>0){
                            canRedeem = true;
                        }
                    }catch (Exception e){}
                }
                /**
                 * 任一持仓有可用份额才能赎回
                 */
                if (!canRedeem) {
                    showToast("暂无可赎回份额");
                    return;
                }

                // The identity-card check runs before the risk-test check, so a user with both
                // flags set sees only the identity prompt; either prompt ends the tap without
                // opening the redeem screen.
                if(expiredCertificateFlag.equals("1")){
                    CustomTipDialog composebt3 = new CustomTipDialog(getContext(), "友情提示", "您的身份证有效期已经过期，请重新完善您的帐户资料信息", "取消", "前去完善", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            // The H5 page address is built by formatting the configured template
                            // with the current token, and it is passed to the web view screen
                            // under "H5URL".
                            bundle.putString("H5URL", String.format(H5UrlConfig.INFOSUBMODIFY, getToken()));
                            UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                        }
                    });
                    composebt3.show();
                    return;
                }
                if(expiredTestMaturityFlag.equals("1")){
                    CustomTipDialog composebt3 = new CustomTipDialog(getContext(), "风险测评", "根据证监会相关规定，您的风险测评已过期，请重新测评。", "取消", "重新测评", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("H5URL", String.format(H5UrlConfig.RISKEVALUTIONRESULT, getToken()));
                            UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                        }
                    });
                    composebt3.show();
                    return;
                }
                UIManager.turnToAct(getContext(), ComposeRedeemActivity.class, mBundle);
                break;
            case R.id.iv_eyes:
                // Toggling is blocked until data exists, because setAsset reads dataBean's
                // amounts.
                if(dataBean == null){
                    return;
                }
                isShowAsset = !isShowAsset;
                // The new choice is saved under "isShowAsset" plus modelId, so the next onResume
                // restores it for this portfolio only.
                sp.putBoolean("isShowAsset" + modelId,isShowAsset);
                setAsset(isShowAsset);
                break;
            case R.id.ll_trading:
                // Opens the same trade-record screen as tv_trade_record, with an extra "road" flag
                // set to true.
                mBundle.putBoolean("road",true);
                UIManager.turnToAct(getContext(), TradeRecordActivity.class, mBundle);
                break;
            case R.id.tv_append:
                showToast("暂不支持追加投资");
                break;
        }
    }

    private void getData() {
        // Posts the portfolio id and token; first is passed through to ApiUtils.doPost unchanged.
        RequestCompose composeBean = new RequestCompose(modelId, getToken());
        ApiUtils.doPost(getContext(), ApiInit.COMPOSEHOLDDETAIL, composeBean, first, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean body) {
                // On a failed business result only the server message is shown, and dataBean keeps
                // its previous value.
                if (body.isSucess()) {
                    dataBean = body.data;

                    // The in-progress row is shown only when tradingFlow is non-empty and parses
                    // to more than zero, for example "2" gives "您有2笔交易正在进行中"; "0" or empty hides
                    // the row.
                    if (StringUtil.isNotEmpty(dataBean.tradingFlow) && Double.parseDouble(dataBean.tradingFlow) > 0) {
                        ll_trading.setVisibility(View.VISIBLE);
                        tv_trade_num.setText("您有" + dataBean.tradingFlow + "笔交易正在进行中");
                    } else {
                        ll_trading.setVisibility(View.GONE);
                    }

                    tv_title.setText(dataBean.composeName);
                    setAsset(isShowAsset);
                    setPieData(dataBean.composeFundTypeList);
                    setLineData(dataBean.cumulativeRevenues);
                    return;
                }
                showToast(body.message);
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }


    /**
     * Fills three views from one list of fund types: the ring chart, the weight list lv_asset and
     * the grouped fund list elv_asset. Colors come from the pie_chart string array by position, so
     * item i gets color i in the chart, in both lists and in each group header.
     */
    public void setPieData(List<MainBean> list) {
        String[] co = getResources().getStringArray(R.array.pie_chart);
        List<Integer> ColorList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ColorList.add(Color.parseColor(co[i]));
        }
        List<PieEntry> pieList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each slice's value is fundTypeWeight parsed as a float, and its label is
            // fundTypeStr.
            pieList.add(new PieEntry(Float.parseFloat(list.get(i).fundTypeWeight), list.get(i).fundTypeStr));
        }
        PieChartManagger mPieChartManagger = new PieChartManagger(pc_cur);
        mPieChartManagger.showRingPieChart(pieList, ColorList, "", getResources().getColor(R.color.transparent));

        lv_asset.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_list_piefund_item, list) {
            @Override
            public void onBind(int pos, MainBean set, NestFullViewHolder holder) {
                holder.setBackgroundColor(R.id.tv_color, Color.parseColor(co[pos]));
                holder.setText(R.id.tv_name, (StringUtil.isNotEmpty(set.fundTypeStr) ? set.fundTypeStr : ""));
                // The weight is shown through NumberUtils.decimalnoPrecent with 2 decimals, or as
                // an empty string when missing.
                holder.setText(R.id.tv_rate, (StringUtil.isNotEmpty(set.fundTypeWeight) ? NumberUtils.decimalnoPrecent(set.fundTypeWeight, 2) : ""));
            }
        });
        elv_asset.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_compose_group_funditem, list) {
            @Override
            public void onBind(int Grouppos, MainBean Groupset, NestFullViewHolder holder) {
                ImageView iv_change = holder.getView(R.id.iv_change);
                NestFullListView lv_fund_item = holder.getView(R.id.lv_fund_item);
                LinearLayout ll_top = holder.getView(R.id.ll_top);
                holder.setBackgroundColor(R.id.tv_color, Color.parseColor(co[Grouppos]));
                holder.setText(R.id.tv_name, Groupset.fundTypeStr);
                // Each group's nested list shows the composeFundWeights of the fund type at that
                // position.
                lv_fund_item.setAdapter(new NestFullListViewAdapter<MainBean>(R.layout.item_compose_group_sub_funditem, list.get(Grouppos).composeFundWeights) {
                    @Override
                    public void onBind(int Childpos, MainBean Childset, NestFullViewHolder holder) {
                        holder.setText(R.id.tv_name, Childset.fundName);
                        if (StringUtil.isNotEmpty(Childset.fundCode)) {
                            holder.setText(R.id.tv_code, Childset.fundCode);
                        } else {
                            holder.setText(R.id.tv_code, "");
                        }
                        holder.setText(R.id.tv_rate, Childset.weight);
                        holder.getView(R.id.iv_next).setVisibility(View.VISIBLE);
                        holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle mBundle = new Bundle();
                                // Tapping a fund row opens the single-holding screen with that
                                // fund's assetDetails under "bean".
                                mBundle.putSerializable("bean", Childset.assetDetails);
                                UIManager.turnToAct(ComposeAccDetailActivity.this.getContext(), ComposeSingleHoldActivity.class, mBundle);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        try {
            // A single tap leaves the highlight in place so that its marker stays visible; any
            // other gesture, such as a drag or pinch, removes it when the gesture ends.
            if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                lc_chart.highlightValues(null);// 高亮移除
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
     * Builds one orange line of cumulative revenue. Point i has x = i and y = allRevenue parsed as
     * a float, and hisDate is kept at the same index in dataList for the axis labels. An empty
     * list returns before the chart is touched, so it keeps its earlier data.
     */
    public void setLineData(List<MainBean> list) {
        int[] lineColors = new int[]{Color.parseColor("#F0A363")};
        List<Entry> lineEntries1 = new ArrayList<>();
        List<Entry>[] entriesList = new List[1];
        String[] lineNames = new String[1];

        dataList = new ArrayList<>();
        dataList.clear();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                lineEntries1.add(new Entry(i, Float.parseFloat(list.get(i).allRevenue)));
                dataList.add(list.get(i).hisDate);
            }
            entriesList[0] = lineEntries1;
        } else {
            return;
        }
        if (dataList.size() == 0) {
            return;
        }
        LineChartEntity entity = new LineChartEntity(lc_chart, entriesList, lineNames, lineColors, getResources().getColor(R.color.content_text4), 14);
        lc_chart.setOnChartGestureListener(this);
        // A single point cannot form a visible line, so the point is drawn as a circle only in
        // that case.
        if (dataList.size() == 1) {
            entity.drawCircle(true);
        } else {
            entity.drawCircle(false);
        }
        entity.setLineMode(LineDataSet.Mode.LINEAR);
        entity.setAxisFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Fractional x positions between 0 and 1 get no label. Other positions use the
                // truncated absolute value as the index into dataList, so 2.7 shows dataList[2],
                // and an index past the end shows nothing.
                if (0 < value && value < 1) {
                    return "";
                }
                if (dataList.size() > Math.abs((int) value)) {
                    return dataList.get(Math.abs((int) value));
                } else {
                    return "";
                }
            }
        }, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                BigDecimal bigDecimal = new BigDecimal(value);
                // For example, 1.005f is slightly below 1.005 as a double, so it shows "1.00".
                return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN).toString();
            }
        });
        // The marker view gets the full revenue list, so a highlighted point can show that entry's
        // details.
        LineChartMarkerFundView mv = new LineChartMarkerFundView(getContext(), R.layout.marker_view_linechart);
        mv.setData(list);
        entity.setMarkView(mv);
        // Per-point value text is turned off after the entity has set the chart's data, so the
        // line stays uncluttered.
        lc_chart.getData().setDrawValues(false);

    }

    /**
     * Renders the four money figures and the in-transit line either as real values or masked, and
     * keeps the eye icon matching isShow. It needs a non-null dataBean.
     */
    @SuppressLint("SetTextI18n")
    public void setAsset(boolean isShow) {
        if(isShow){
            iv_eyes.setImageResource(R.drawable.ic_eye_open);
        }else{
            iv_eyes.setImageResource(R.drawable.ic_eye_close);
        }
        // The total asset figure uses false as the second flag, while the three income figures
        // pass true.
        setColorNum(tv_asset_total,dataBean.composeAllAssets,false,false,isShow);
        setColorNum(tv_currIncome,dataBean.composeYesProfit,true,false,isShow);
        setColorNum(tv_cumulateIncome,dataBean.composePositionProfit,true,false,isShow);
        setColorNum(tv_total_income,dataBean.composeCumulativeProfit,true,false,isShow);
        String buyString = "";
        String redeemString = "";
        // Commas are stripped before parsing, so "1,200.00" counts as 1200 and adds the buy text.
        // When isShow is false the amount becomes "****", but the label still appears.
        if(StringUtil.isNotEmpty(dataBean.composePurchaseAssets) && Double.parseDouble(dataBean.composePurchaseAssets.replaceAll(",",""))>0){
            buyString = "买入确认在途  "
                    + (isShow ? NumberUtils.decimal(dataBean.composePurchaseAssets, 2)+"元" : "****");
        }
        if(StringUtil.isNotEmpty(dataBean.composeRedeemAssets) && Double.parseDouble(dataBean.composeRedeemAssets.replaceAll(",",""))>0){
            // When a buy part exists, five spaces separate it from the redeem part; with neither
            // amount above zero the row text is empty.
            redeemString = (StringUtil.isNotEmpty(buyString)?"     ":"") + "赎回资金在途  "
                    + (isShow ? NumberUtils.decimal(dataBean.composeRedeemAssets, 2)+"元" : "****");
        }

        tv_trade_road.setText(buyString+redeemString);
    }
}
