/*
 * Base for MPAndroidChart wrappers that take a bar or line chart, an array of entry lists with
 * labels and colours, and a text colour and size. The constructor stores these and then calls the
 * subclass's setChartData and then initChart. Because this runs inside the base constructor, a
 * subclass's own fields are not yet set at that point, so those methods can use only what the base
 * stores. After construction, setAxisFormatter and setMarkView add label formatting and a touch
 * marker, and each one redraws the chart.
 */
package com.wellebex.hyjj.widget;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Fills a chart with series (one per entries array, with its label and colour) and sets it up:
 * the constructor builds the data (setChartData) and then styles the chart (initChart), so
 * initChart may read the data.
 */
public abstract class BaseChartEntity<T extends Entry> {
    protected BarLineChartBase mChart;
    /**
     * Holds one entry list per series; the matching label and colour are kept in labels and
     * mChartColors.
     */
    protected List<T>[] mEntries;
    protected String[] labels;
    protected int[] mChartColors;
    protected int mValueColor;
    /**
     * Base size for chart text. Axis labels use it minus 4, so 14 gives 10.
     */
    protected float mTextSize;

    public BaseChartEntity(BarLineChartBase chart, List<T>[] entries, String[] labels, int[] chartColors, int valueColor, float textSize) {
        this.mChart = chart;
        this.mEntries = entries;
        this.labels = labels;
        this.mChartColors = chartColors;
        this.mValueColor = valueColor;
        this.mTextSize = textSize;
        // Data is set first so that initChart, or a subclass override of it, can read the chart's
        // data; the invalidate at the end of initChart then draws both.
        setChartData();
        initChart();
    }

    /** Builds the chart's data from the entries and sets it. */
    protected abstract void setChartData();

    /** The common look: no description or legend, no zoom, x labels at the bottom, one y axis. */
    protected void initChart() {
        mChart.getDescription().setEnabled(false);
        mChart.getLegend().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(mValueColor);
        xAxis.setTextSize(mTextSize - 4);
        // The true flag forces exactly three evenly spaced x labels, whatever the data range.
        xAxis.setLabelCount(3, true);
        mChart.getAxisLeft().setTextColor(mValueColor);
        mChart.getAxisLeft().setTextSize(mTextSize - 4);
        mChart.getAxisLeft().setGridColor(Color.parseColor("#EAEAEA"));
        mChart.getAxisLeft().setDrawAxisLine(false);
        // The right axis is hidden, so only the left axis takes the y formatter in
        // setAxisFormatter.
        mChart.getAxisRight().setEnabled(false);
        mChart.invalidate();
    }

    /** Labels of the x axis and of the y axis. */
    public void setAxisFormatter(IAxisValueFormatter xFormatter, IAxisValueFormatter yFormatter) {
        mChart.getXAxis().setValueFormatter(xFormatter);
        mChart.getAxisLeft().setValueFormatter(yFormatter);
        mChart.invalidate();
    }

    /** What is shown at the touched value. */
    public void setMarkView(MarkerView markerView) {
        // The marker is given the chart it is drawn on before it is attached to it.
        markerView.setChartView(mChart);
        mChart.setMarker(markerView);
        mChart.invalidate();
    }
}
