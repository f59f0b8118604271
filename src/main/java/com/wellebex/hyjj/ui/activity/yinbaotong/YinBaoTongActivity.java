/*
 * Shows one fund product. Startup shows a notice dialog, then a single post request fills the fund
 * identifiers, the text views and a line chart. setLineData rebuilds the chart from dataLine,
 * plotting either yield or income against each entry's navDateStr label. The radio group switches
 * between those two modes using the most recently fetched list. fundCode, shareClass and fundType
 * come from that response, and the summary and detail taps do nothing until it arrives.
 */
package com.wellebex.hyjj.ui.activity.yinbaotong;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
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
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.wellebex.hyjj.widget.HeadOverScrollview;
import com.wellebex.hyjj.widget.LineChartEntity;
import com.wellebex.hyjj.widget.LineChartYBTMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 银保通
 */

public class YinBaoTongActivity extends HyjjBasicActivity implements OnChartGestureListener {

    /**
     * These fields have no access modifier because the generated ViewBinder in the same package
     * assigns and nulls them directly, which it could not do if they were private.
     */
    LinearLayout rl_title_view;

    ImageView iv_left;

    TextView tv_right;

    HeadOverScrollview view_sc;

    RelativeLayout top;

    LineChart lc_chart;

    RadioGroup rg;

    /**
     * Starts empty and is replaced by the response list, so the radio listener's null-or-empty
     * check makes switching before any data arrives a no-op.
     */
    List<MainBean> dataLine = new ArrayList<>();

    TextView tv_rate;

    TextView tv_profit;

    TextView tv_desc;

    TextView tv_manager;

    TextView tv_fundtype;

    TextView tv_funddate;

    TextView rate_label;

    /**
     * Holds the x-axis labels, rebuilt in step with dataLine on each setLineData call. The axis
     * formatter indexes into it by each entry's x value.
     */
    List<String> dataList;

    /**
     * These stay empty until getData succeeds, and onClick treats an empty fundCode as a reason to
     * ignore taps.
     */
    String fundCode = "";
    String shareClass = "";
    String fundType = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_yinbaotong);
    }

    @Override
    protected void initView(Bundle savedState) {
        view_sc.setupTitleView(rl_title_view);
        view_sc.setupByWhichView(top);
        tv_right.setVisibility(View.GONE);
        iv_left.setImageResource(R.drawable.ic_back_white);
    }

    @Override
    protected void setListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // rb1 selects yield (mode 0) and rb2 selects income (mode 1); any other checked id
                // leaves the chart as it is.
                if (dataLine == null || dataLine.size() == 0) return;
                if (i == R.id.rb1) {
                    setLineData(0);
                } else if (i == R.id.rb2) {
                    setLineData(1);
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedState) {
        setStatusBarTransparent();
        // The notice dialog appears each time processLogic runs, and it is shown before the data
        // request is sent.
        new CustomTipDialog(getContext(), "温馨提示", getResources().getString(R.string.yinbaotongtishi), "", "确定", null, null).show();
        getData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first start.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_funddesc:
                // Without a fund code the URL cannot be built, so the tap is dropped. The format
                // fills in fundCode first, then shareClass.
                if (StringUtil.isEmpty(fundCode)) return;
                Bundle bundle = new Bundle();
                bundle.putString("H5URL", String.format(H5UrlConfig.YBTSUMMARY, fundCode, shareClass));
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                break;
            case R.id.tv_buy:
                showToast("暂不支持购买");
                break;
            case R.id.tv_right:
                // Uses the same guard as the summary link, passing all three identifiers from the
                // response.
                if (StringUtil.isEmpty(fundCode))
                    return;
                toFundDetail(fundCode, shareClass, fundType);
                break;
        }
    }


    private void getData() {
        RequestToken token = new RequestToken(getToken());
        // On a successful result the identifiers and series are copied first, then the chart and
        // the text views are filled. A non-success result only shows its message. failure is
        // empty, so the screen keeps its layout defaults.
        ApiUtils.doPost(getContext(), ApiInit.QUERYTRADECASHPRODUCTNEW, token, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean bean) {
                if (bean.isSucess()) {
                    fundCode = bean.data.data.fundCode;
                    shareClass = bean.data.data.shareClass;
                    dataLine = bean.data.data.navcurDetailList;
                    fundType = bean.data.data.fundType;

                    // Always draws the yield series, whichever radio button is currently checked.
                    setLineData(0);
                    // Only the last five characters of navDateStr are appended in brackets. An
                    // empty value leaves the plain label.
                    if (StringUtil.isNotEmpty(bean.data.data.navDateStr))
                        rate_label.setText("七日年化收益率(" + bean.data.data.navDateStr.substring(bean.data.data.navDateStr.length() - 5) + ")");
                    else
                        rate_label.setText("七日年化收益率");
                    // The % sign is stripped, the number is passed to decimalNum with 4 places,
                    // and % is appended again. Any exception, such as a null yieldStr, leaves
                    // tv_rate unchanged.
                    try {
                        tv_rate.setText(NumberUtils.decimalNum(bean.data.data.yieldStr.replaceAll("%", ""), 4) + "%"); //年化收益率
                    } catch (Exception e) {

                    }
                    tv_profit.setText(StringUtil.isNotEmpty(bean.data.data.fundIncomeStr) ? bean.data.data.fundIncomeStr : "--");
                    // tv_desc shows incomeSumStr formatted by decimalNum with 2 places, followed
                    // by the 元 unit.
                    tv_desc.setText(NumberUtils.decimalNum(bean.data.data.incomeSumStr, 2) + "元");
                    tv_manager.setText(bean.data.data.investmentManager);
                    tv_fundtype.setText(bean.data.data.fundSubTypeStr);
                    tv_funddate.setText(bean.data.data.establishmentDate);
                } else
                    showToast(bean.message);
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * Builds a single series whose x is the list index and whose y is parsed from yield when type
     * is 0, or from fundIncomeStr otherwise. A value that Float.parseFloat rejects throws here. If
     * dataLine is empty, the method returns before touching the chart, so the previous drawing
     * stays.
     */
    public void setLineData(final int type) {

        int[] colors = new int[1];
        colors[0] = Color.parseColor("#F0A363");
        String[] titles = new String[1];
        dataList = new ArrayList<>();
        dataList.clear();
        List<Entry> yLine1 = new ArrayList<>();
        for (int i = 0; i < dataLine.size(); i++) {
            if (type == 0)
                yLine1.add(new Entry(i, Float.parseFloat(dataLine.get(i).yield)));
            else
                yLine1.add(new Entry(i, Float.parseFloat(dataLine.get(i).fundIncomeStr)));
            dataList.add(dataLine.get(i).navDateStr);
        }
        // Wrapped in a one-element array so that it pairs with the one-element titles and colors
        // arrays.
        List[] datas = {yLine1};
        if (dataList.size() == 0) return;
        LineChartEntity entity = new LineChartEntity(lc_chart, datas, titles, colors, getResources().getColor(R.color.content_text3), 14f);
        entity.drawCircle(false);
        // Registers the activity so that onChartGestureEnd can clear highlights.
        lc_chart.setOnChartGestureListener(this);
        entity.setLineMode(LineDataSet.Mode.LINEAR);
        entity.setAxisFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // value is an entry's x index: the int cast truncates and abs makes it
                // non-negative. For example, 2.7 reads dataList index 2, which is the third label.
                return dataList.get(Math.abs((int) value));
            }
        }, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // type is captured from the call, so yield ticks show a percent with 2 places and
                // income ticks show a number with 4 places.
                if (type == 0)
                    return NumberUtils.decimalPrecent(value, 2);
                else
                    return NumberUtils.decimalNumF(value, 4);
            }
        });
        // The marker view receives the whole dataLine list, which covers every plotted point.
        entity.setMarkView(new LineChartYBTMarkerView(getContext(), dataLine, R.layout.marker_view_linechart));
        Drawable drawableYellow = context.getResources().getDrawable(R.drawable.shape_gradient_yellow);
        entity.toggleFilled(new Drawable[]{drawableYellow}, null, true);
        // This relies on LineChartEntity having already installed the chart's data; otherwise
        // getData has nothing to adjust.
        lc_chart.getData().setDrawValues(false); //真正控制不画数字的地方
    }

    /**
     * Only gesture end is acted on; the other callbacks exist to satisfy OnChartGestureListener.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        try {
            // After a drag, zoom or any gesture other than a single tap, the highlight and its
            // marker are cleared. A single tap keeps the selected point, and any exception is
            // swallowed.
            if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
                lc_chart.highlightValues(null);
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

    /**
     * Panning needs nothing here, because highlight clearing happens once the gesture ends.
     */
    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
