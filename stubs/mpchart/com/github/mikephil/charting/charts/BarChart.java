// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served on Maven Central): only the
// members the app calls; charts draw the data they are given, plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** A bar chart: one bar per value, from zero up or down, each in its series' colour for it. */
public class BarChart extends BarLineChartBase<BarData> {
    /**
     * These three flags are only stored, and this stub draws no shadows, no value text and no
     * x-range fitting; MPAndroidChart draws a shadow behind each bar, draws value labels above or
     * inside the bars, and widens the x range by half a bar width at each end.
     */
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (mData != null && mAxisLeft.getAxisMinimum() > 0)
            mAxisLeft.calculate(0f, mAxisLeft.getAxisMaximum());
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            if (!set.isVisible())
                continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                mPaint.setColor(set.getColor(i));
                float top = yPx(Math.max(e.getY(), 0f));
                float bottom = yPx(Math.min(e.getY(), 0f));
                canvas.drawRect(xPx(e.getX() - half), top, xPx(e.getX() + half), bottom, mPaint);
            }
        }
    }
}
