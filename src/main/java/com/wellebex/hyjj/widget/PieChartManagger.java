/*
 * Wraps an MPAndroidChart PieChart. The constructor switches off the description, legend,
 * rotation, tap highlight and entry labels once for the chart. Each showRingPieChart call then
 * replaces the data with a single data set and redraws. Colours are applied to the slices in entry
 * order.
 */
package com.wellebex.hyjj.widget;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Draws a portfolio's make-up as a ring: one slice per entry in its colour, the centre text in
 * the hole.
 */
public class PieChartManagger {
    private final PieChart pieChart;

    public PieChartManagger(PieChart pieChart) {
        this.pieChart = pieChart;
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setDrawEntryLabels(false);
    }

    public void showRingPieChart(List<PieEntry> entries, List<Integer> colors, String centerText, int holeColor) {
        // An empty label is enough here because the legend is switched off.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(0f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(holeColor);
        // The hole radius is a percentage of the pie radius, so the coloured ring is the outer 40
        // percent. A transparent circle radius of 0 leaves no translucent band around the hole.
        pieChart.setHoleRadius(60f);
        pieChart.setTransparentCircleRadius(0f);
        pieChart.setCenterText(centerText);
        pieChart.setData(new PieData(dataSet));
        // Forces a redraw so the new data shows at once.
        pieChart.invalidate();
    }
}
