/*
 * Configures a line chart using the chart, entries, labels, colours and text size kept by
 * BaseChartEntity, then offers setters for data, axes, marker, fill and limit lines. initChart
 * styles the chart and derives the left y-axis range from the data already on the chart, so data
 * must be present before it runs; setChartData supplies that data from the first entry list. Later
 * calls replace the data, relabel or rescale the axes, attach a LineChartMarkView that uses the
 * current x formatter, or add limit lines, and most of them end with invalidate so the change gets
 * drawn. The fill formatter reads the left axis minimum at draw time, so range changes made later
 * also move the bottom edge of the fill.
 */
package com.wellebex.hyjj.widget.line;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wellebex.hyjj.network.bean.IncomeBean;
import com.wellebex.hyjj.widget.BaseChartEntity;

import java.util.ArrayList;
import java.util.List;

public class LineChartManager extends BaseChartEntity<Entry> {
    private LineChart lineChart;
    private XAxis xAxis;                //X轴
    private YAxis leftYAxis;            //左侧Y轴
    private YAxis rightYAxis;           //右侧Y轴
    private Legend legend;              //图例
    private LimitLine limitLine;        //限制线

    public LineChartManager(BarLineChartBase chart, List<Entry>[] entries, String[] labels, int[] colors, int strokeColor, float textSize) {
        super(chart, entries, labels, colors, strokeColor, textSize);
    }

    /**
     * 初始化图表
     */
    @Override
    protected void initChart() {
        // Base setup runs first; everything below overrides or adds to it.
        super.initChart();

        //不绘制网格背景
        mChart.setDrawGridBackground(false);
        //背景
        mChart.setBackgroundColor(Color.WHITE);
        //不显示边框
        mChart.setDrawBorders(false);
        //双击放大是否可用
        mChart.setDoubleTapToZoomEnabled(false);
        //设置动画
        mChart.animateY(500);
        mChart.animateX(500);
        //XY轴的设置
        xAxis = mChart.getXAxis();
        xAxis.setGridColor(Color.parseColor("#EAEAEA"));//X轴网格颜色
        xAxis.setAxisLineColor(Color.parseColor("#EAEAEA"));//x轴颜色
        xAxis.setDrawGridLines(false);
        //X轴设置显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        //标签数量和强制设置该参数
        xAxis.setLabelCount(2, true);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setTextSize(11);
        // 取消显示X轴刻度
        xAxis.setDrawScale(false);
        xAxis.setDrawAxisLine(false);

        leftYAxis = mChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setGranularity(1f);
        leftYAxis.setTextColor(Color.parseColor("#666666"));
        leftYAxis.setTextSize(10);
        leftYAxis.setGridColor(Color.parseColor("#EAEAEA"));//Y轴网格颜色
        leftYAxis.setAxisLineColor(Color.parseColor("#EAEAEA"));//y轴颜色
        leftYAxis.setXOffset(15f);
        // getData() must already be non-null here; ymax and ymin span every data set on the chart.
        float ymax = mChart.getData().getYMax();
        float ymin = mChart.getData().getYMin();
        // All values are at or above zero: the axis runs from 0 to 1.5 × max, so a max of 10 gives
        // 0..15. The label count is not forced, so the library may round the steps.
        if (mChart.getData().getYMin() >= 0) {
            leftYAxis.setAxisMinimum(0f);

            leftYAxis.setAxisMaximum(ymax + Math.abs(ymax) * 0.5f);
            leftYAxis.setLabelCount(6, false);
            return;

        } else if (mChart.getData().getYMax() <= 0) {
            leftYAxis.setAxisMaximum(0f);
            leftYAxis.setLabelCount(6, false);
            return;

        } else {
            //如果最大值和最小值的绝对值都小于1，同时设置最大区间和最小区间！
            if (Math.abs(ymax) < 1 && Math.abs(ymin) < 1) {
                leftYAxis.setAxisMinimum(-1f);
                leftYAxis.setAxisMaximum(1f);

            } else {
                //如果最小值的绝对值小于最大值，下限取最大值扩大0.6倍后的相反数，否则对最小值扩大0.6倍；最大值扩大0.7倍
                if (Math.abs(ymin) < ymax) {
                    leftYAxis.setAxisMinimum(-(ymax + Math.abs(ymax) * 0.6f));
                } else {
                    leftYAxis.setAxisMinimum(ymin - Math.abs(ymin) * 0.6f);
                }
                leftYAxis.setAxisMaximum(ymax + Math.abs(ymax) * 0.7f);
            }
            leftYAxis.setLabelCount(9, false);
        }

        rightYAxis = mChart.getAxisRight();
        rightYAxis.setEnabled(false);

        //不显示图例
        mChart.getLegend().setEnabled(false);
    }

    /**
     * 设置曲线数据
     */
    @Override
    protected void setChartData() {
        // Only the first entry list is shown here, in red with straight segments.
        LineDataSet lineDataSet = new LineDataSet(mEntries[0], "");
        initLineDataSet(lineDataSet, Color.parseColor("#F8393A"), LineDataSet.Mode.LINEAR);
        LineData data = new LineData(lineDataSet);
        data.setValueTextSize(mTextSize);
        mChart.setData(data);
    }


    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        //设置线和圆形点的颜色
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);

        //设置线的宽度
        lineDataSet.setLineWidth(1.5f);

        //设置是否显示数据点
        lineDataSet.setDrawCircles(false);

        lineDataSet.setDrawValues(false);

        //设置点击选中坐标显示的线的颜色
        lineDataSet.setHighLightColor(Color.parseColor("#999999"));
        //设置点击选中坐标显示的线的宽度
        lineDataSet.setHighlightLineWidth(1.0f);

        //是否让点击选中坐标按钮时候显示水平线
        lineDataSet.setDrawHorizontalHighlightIndicator(false);

        //点击坐标按钮后，线显示类型为虚线
        lineDataSet.enableDashedHighlightLine(5, 5, 0);

        //设置圆点中间是否设置空心
        lineDataSet.setDrawCircleHole(false);
        //设置折线上面的文字大小
        lineDataSet.setValueTextSize(10f);
        // Fill is on from the start; setChartFillDrawable can later swap in a drawable and a fill
        // floor.
        lineDataSet.setDrawFilled(true);

        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * The marker keeps the x formatter that is current at this call, so call this after
     * setXAxisData. dateList is indexed by each entry's x, so it needs an item for every x that
     * can be highlighted.
     */
    public void setMarkerView(Context mContext, List<String> dateList) {
        LineChartMarkView mv = new LineChartMarkView(mContext, xAxis.getValueFormatter(), dateList);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart
        mChart.invalidate();
    }

    public void setChartFillDrawable(Drawable drawable) {
        // Does nothing until data with at least one set exists, and only the first set gets the
        // drawable.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(drawable); //设置渐变图
            lineDataSet.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Read on each draw, so the fill reaches down to the left axis bottom (for
                    // example -16 in the mixed-sign case of initChart) rather than to zero.
                    return leftYAxis.getAxisMinimum();
                }
            });
            //重新绘制
            mChart.invalidate();
        }
    }



    /**
     * 显示多根折线图
     *
     * @param entryList
     * @param nameList
     * @param colorList
     */
    public void showMultiNormalLineChart(List<List<Float>> entryList, List<String> nameList, List<Integer> colorList) {
        // Replaces all data on the chart. nameList and colorList are read at the same index i, so
        // each needs at least as many items as entryList. The y-axis range computed in initChart
        // is not recomputed here.
        List<ILineDataSet> lineDataSetList = new ArrayList<>();
        for (int i = 0; i < entryList.size(); i++) {
            List<Entry> lineEntryList = new ArrayList<>();
            for (int j = 0; j < entryList.get(i).size(); j++) {
                // Each point uses its index as x and its value as y.
                lineEntryList.add(new Entry(j, entryList.get(i).get(j)));
            }
            LineDataSet lineDataSet = new LineDataSet(lineEntryList, nameList.get(i));
            initLineDataSet(lineDataSet, colorList.get(i), LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSetList.add(lineDataSet);
        }

        LineData data = new LineData(lineDataSetList);
        mChart.setData(data);
        mChart.invalidate();
    }


    public void setXAxisData(float min, float max, int labelCount) {
        xAxis.setAxisMinimum(min);
        xAxis.setAxisMaximum(max);
        // The label count is a hint, not forced, so the library may show a different number.
        xAxis.setLabelCount(labelCount, false);
        mChart.invalidate();
    }

    public void setXAxisData(final List<String> xAxisStr, int labelCount) {
        xAxis.setLabelCount(labelCount, false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Value 7 with 5 strings maps to index 2, so labels repeat every size positions.
                return xAxisStr.get((int) value % xAxisStr.size());
            }
        });
        mChart.invalidate();
    }

    /**
     * Max comes before min in this overload's parameters; the label count is not forced.
     */
    public void setYAxisData(float max, float min, int labelCount) {
        leftYAxis.setAxisMaximum(max);
        leftYAxis.setAxisMinimum(min);
        leftYAxis.setLabelCount(labelCount, false);
        mChart.invalidate();
    }

    public void setYAxisData(final List<String> yAxisStr, int labelCount) {
        xAxis.setLabelCount(labelCount, false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return yAxisStr.get((int) value % yAxisStr.size());
            }
        });
        mChart.invalidate();
    }

    /**
     * 设置高限制线
     *
     * @param high
     * @param name
     * @param color
     */
    public void setHighLimitLine(float high, String name, int color) {
        // A null name falls back to a default label text. Each call adds another line to the left
        // axis, and none are removed.
        if (name == null) {
            name = "高限制线";
        }
        LimitLine hightLimit = new LimitLine(high, name);
        hightLimit.setLineWidth(0.5f);
        hightLimit.setTextSize(10f);
        hightLimit.setLineColor(color);
        hightLimit.setTextColor(color);
        leftYAxis.addLimitLine(hightLimit);
        mChart.invalidate();
    }

    /**
     * 设置低限制线
     *
     * @param low
     * @param name
     * @param color
     */
    public void setLowLimitLine(float low, String name, int color) {
        // Works like setHighLimitLine, but the line is drawn 2 wide instead of 0.5.
        if (name == null) {
            name = "高限制线";
        }
        LimitLine hightLimit = new LimitLine(low, name);
        hightLimit.setLineWidth(2f);
        hightLimit.setTextSize(10f);
        hightLimit.setLineColor(color);
        hightLimit.setTextColor(color);
        leftYAxis.addLimitLine(hightLimit);
        mChart.invalidate();
    }

    public void showLineChart(List<IncomeBean> incomeBeanList, String name, int color) {
    }
}
