/*
 * Sets up an MPAndroidChart bar chart once in the constructor, then fills it with grouped bars
 * built from a map of named value lists. The constructor caches the chart's axes and applies fixed
 * styling: no scaling, no legend, no description, hidden x labels and a light zero line on the
 * left axis. showBarChart turns each map entry into one data set and colours each bar by the sign
 * of its value. It hooks up the touch listener through initBarDataSet, maps x positions to the
 * label list, and sizes the axis and viewport to the label count before animating. The class also
 * serves as the highlight listener handed to ChartFingerTouchListener.
 */
package com.wellebex.hyjj.widget.line;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.wellebex.hyjj.network.bean.BarChartBean;
import com.wellebex.hyjj.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BarChartManager implements ChartFingerTouchListener.HighlightListener {

    private BarChart barChart;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private XAxis xAxis;
    private Context context;
    /**
     * Holds the data set built last by showBarChart; each map entry overwrites it.
     */
    private BarDataSet barDataSet;
    /**
     * Holds the value list of the map entry read last by showBarChart; each loop pass overwrites
     * it.
     */
    private List<Float> yValueList;
    private Legend legend;
    private LimitLine limitLine;

    public BarChartManager(Context context, BarChart mBarChart) {

        // The axis references taken here are fetched again from the same chart inside
        // initBarChart, so both assignments point at the same axis objects.
        this.barChart = mBarChart;
        this.context = context;
        //y坐标轴线
        leftAxis = mBarChart.getAxisLeft();
        rightAxis = mBarChart.getAxisRight();

        //x坐标轴
        xAxis = mBarChart.getXAxis();
        //图表初始化
        initBarChart(mBarChart);

    }

    /**
     * 初始化BarChart图表
     */
    private void initBarChart(BarChart mBarChart) {
        //设置图表背景颜色
        mBarChart.setBackgroundColor(Color.WHITE);
        //底部额外偏移
        mBarChart.setExtraBottomOffset(10);
        // Dragging and highlight-per-drag are on while scaling is off, so gestures can pan or
        // highlight but never change the zoom.
        mBarChart.setTouchEnabled(true);
        mBarChart.setHighlightPerDragEnabled(true);
        //禁止缩放
        mBarChart.setScaleEnabled(false);
        //禁止手指滑动时产生减速的效果
        mBarChart.setDragDecelerationEnabled(false);
        mBarChart.setDragEnabled(true);
        //不画柱状图的阴影
        mBarChart.setDrawBarShadow(false);
        //数值不绘制在柱子上方
        mBarChart.setDrawValueAboveBar(false);
        mBarChart.getDescription().setEnabled(false);
        //图表上右下捏缩放关闭
        mBarChart.setPinchZoom(false);
        //不绘制网格背景
        mBarChart.setDrawGridBackground(false);
        //柱子两端不与坐标轴对齐，默认false
        mBarChart.setFitBars(false);
        //设置x与y方向的最小缩放比例
        mBarChart.setScaleMinima(1f, 1f);
        //自动最大最小值
        mBarChart.setAutoScaleMinMaxEnabled(true);
        // At most 22 x units are visible at once; showBarChart uses the same 22 when it derives
        // the viewport scale.
        mBarChart.setVisibleXRangeMaximum(22);
        mBarChart.setDrawHighlightPoint(true);
        mBarChart.setHighLightPointInnerRadius(DeviceUtil.dip2px(context, 4));
        mBarChart.setHighLightPointStrokeWidth(DeviceUtil.dip2px(context, 1));
        //注意：下面的参数是针对x轴的

        xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
//设置字体颜色
        xAxis.setTextColor(Color.parseColor("#999999"));
//设置字体大小
        xAxis.setTextSize(10f);
//设置最小的区间，避免标签的重复
        xAxis.setGranularity(1);
//设置个数
        xAxis.setLabelCount(10);
//是否画标签
        xAxis.setDrawLabels(false);
//标签居中
        xAxis.setCenterAxisLabels(true);

        leftAxis = mBarChart.getAxisLeft();
        // Labels, axis line and grid are off, so the zero line is the only left-axis mark,
        // dividing the red (non-negative) bars from the green (negative) ones.
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(Color.parseColor("#EAEAEA"));
        leftAxis.setZeroLineWidth(0.5f);
        rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend mLegend = mBarChart.getLegend();  //设置比例图标示,就是那个一组y的value的
        mLegend.setEnabled(false);

    }

    /**
     * 初始化BarDataSet
     *
     * @param barDataSet
     * @param color
     */
    public void initBarDataSet(BarDataSet barDataSet, List<Integer> color) {
        //设置数据集的颜色
        barDataSet.setColors(color);
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);
        //不显示数值
        barDataSet.setDrawValues(false);

        // Each call installs a new ChartFingerTouchListener with this object as its highlight
        // callback, replacing the previous listener, so the last data set initialised decides
        // nothing special: only one listener is ever active.
        barChart.setOnTouchListener(new ChartFingerTouchListener(barChart, this));

    }

    /**
     * Data sets follow the map's insertion order. The colors list is appended to rather than read:
     * each value adds red if it is at or above zero and green if it is below zero. Example: colors
     * starts empty, and A=[2.5, -1] and B=[0, 3] give [red, green, red, red]; A uses indices 0-1
     * and B uses 2-3. xvalues must not be empty, because the formatter takes a remainder by its
     * size.
     */
    public void showBarChart(List<String> xvalues, LinkedHashMap<String, List<Float>> yblist, List<Integer> colors) {
        List<IBarDataSet> dataSets = new ArrayList<>();
        for (Map.Entry<String, List<Float>> entry : yblist.entrySet()) {
            String mItem = entry.getKey();//获取key值

            yValueList = entry.getValue();//获取value值
//遍历得到相同组柱状图
            List<BarEntry> yVals1 = new ArrayList<>();
            // colorStart marks where this entry's colours begin, so colours already in the list
            // from the caller or from earlier entries stay out of this set.
            int colorStart = colors.size();
            for (int i = 0; i < yValueList.size(); i++) {
                // A bar's x is its index within the entry's list, so entries line up by position,
                // not by key.
                yVals1.add(new BarEntry(i, yValueList.get(i)));
                if (yValueList.get(i) >= 0) {
                    colors.add(Color.parseColor("#E74552"));
                } else {
                    colors.add(Color.parseColor("#0E9876"));
                }
            }
            barDataSet = new BarDataSet(yVals1, mItem);
            // Each data set receives only the colours appended for its own values.
            initBarDataSet(barDataSet, new ArrayList<>(colors.subList(colorStart, colors.size())));
            dataSets.add(barDataSet);
            barChart.invalidate();

        }

        // Axis value 7.0 with 5 labels maps to index 7 % 5 = 2. Math.abs folds negative positions,
        // so -3.0 gives index 3.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xvalues.get((int) Math.abs(value) % xvalues.size());
            }
        });


        BarData data = new BarData(dataSets);
        int itemcount = yblist.size();
        data.setBarWidth(0.4f);//设置柱子宽度
        // groupBars moves every set's bars into side-by-side groups starting at x = 0. Each group
        // spans sets × (bar width + bar space) + group space; for two sets that is 2 × 0.4 + 0.6 =
        // 1.4 units. This is why the bar width has to be set first.
        data.groupBars(0, 0.6f, 0);//设置组间距和组内间距


        barChart.setData(data);   //设置数据
        // The axis spans the grouped unit slots exactly. For 5 labels the axis runs from 0
        // to 5.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(xvalues.size());
        // 设置可以显示的label数量
        xAxis.setLabelCount(xvalues.size(), true);
        Matrix matrix = new Matrix();
        // Up to 10 labels keep the unzoomed view. Beyond that the x scale is labels / 22; for
        // example, 44 labels give a 2× zoom, so about half the axis shows and the rest is reached
        // by dragging.
        if (xvalues.size() <= 10) {
            matrix.postScale(1f, 1f);
        } else {
            matrix.postScale(xvalues.size() / 22f, 1f);
        }
        // Applies the matrix to the viewport without redrawing; the animations below trigger the
        // redraw.
        barChart.getViewPortHandler().refresh(matrix, barChart, false);
        barChart.animateY(1000, Easing.Linear);
        barChart.animateX(1000, Easing.Linear);

    }

    @Override
    public void enableHighlight() {

    }

    @Override
    public void disableHighlight() {

    }

    /**
     * 展示柱状图
     *
     * @param dateValueList
     * @param name
     * @param color
     */
    private void showBarChart(final List<BarChartBean.StFinDateBean.VtDateValueBean> dateValueList, String name, int color) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < dateValueList.size(); i++) {
            BarEntry entry = new BarEntry(i, (float) dateValueList.get(i).getFValue());
            entries.add(entry);
        }

        BarDataSet barDataSet1 = new BarDataSet(entries, name);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return dateValueList.get((int) value % dateValueList.size()).getSYearMonth();
            }
        });

        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return (int) value + "%";
            }
        });


        BarData barData1 = new BarData(barDataSet1);

        barChart.setData(barData1);

    }
}
