/*
 * Turns each non-null entries list into a thin line data set, with its label and a colour taken
 * from the colour array, circles and values off. All the sets go into one LineData on the chart.
 * The toggles below change every set already on the chart and redraw it.
 */
package com.wellebex.hyjj.widget;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of one line per entries array (its label and colour), without point circles or
 * value labels until asked.
 */
public class LineChartEntity extends BaseChartEntity<Entry> {

    public LineChartEntity(BarLineChartBase chart, List<Entry>[] entries, String[] labels, int[] chartColors, int valueColor, float textSize) {
        super(chart, entries, labels, chartColors, valueColor, textSize);
    }

    @Override
    protected void setChartData() {
        List<ILineDataSet> sets = new ArrayList<>();
        for (int i = 0; i < mEntries.length; i++) {
            // Skipped lists leave no set behind, so later sets shift down and toggleFilled's
            // arrays match set positions, not list positions.
            if (mEntries[i] == null)
                continue;
            LineDataSet set = new LineDataSet(mEntries[i], labels != null && i < labels.length ? labels[i] : "");
            // Colours repeat: with 3 colours, the fifth line (i = 4) takes colour 1. An empty
            // colour array makes this modulo throw.
            int color = mChartColors[i % mChartColors.length];
            set.setColor(color);
            set.setCircleColor(color);
            set.setHighLightColor(color);
            set.setLineWidth(1.5f);
            set.setDrawCircles(false);
            set.setDrawValues(false);
            set.setValueTextSize(mTextSize);
            set.setValueTextColor(mValueColor);
            sets.add(set);
        }
        mChart.setData(new LineData(sets));
    }

    private List<ILineDataSet> sets() {
        LineData data = (LineData) mChart.getData();
        // With no data yet the list is empty, so the toggles only redraw.
        return data == null ? new ArrayList<ILineDataSet>() : data.getDataSets();
    }

    /** Whether each point gets a circle. */
    public void drawCircle(boolean draw) {
        for (ILineDataSet set : sets())
            ((LineDataSet) set).setDrawCircles(draw);
        mChart.invalidate();
    }

    public void setLineMode(LineDataSet.Mode mode) {
        for (ILineDataSet set : sets())
            ((LineDataSet) set).setMode(mode);
        mChart.invalidate();
    }

    /** Fills the area under each line with its drawable (or its colour). */
    public void toggleFilled(Drawable[] drawables, int[] colors, boolean filled) {
        List<ILineDataSet> sets = sets();
        for (int i = 0; i < sets.size(); i++) {
            LineDataSet set = (LineDataSet) sets.get(i);
            set.setDrawFilled(filled);
            // For each set, a drawable takes precedence over a colour; a set beyond both arrays
            // keeps its former fill.
            if (drawables != null && i < drawables.length)
                set.setFillDrawable(drawables[i]);
            else if (colors != null && i < colors.length)
                set.setFillColor(colors[i]);
        }
        mChart.invalidate();
    }
}
