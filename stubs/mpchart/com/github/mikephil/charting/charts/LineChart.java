// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served on Maven Central): only the
// members the app calls; charts draw the data they are given, plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** A line chart: each series a polyline, with its points and the fill under it when asked. */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0)
                continue;
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0)
                    path.moveTo(xPx(e.getX()), yPx(e.getY()));
                else
                    path.lineTo(xPx(e.getX()), yPx(e.getY()));
            }
            if (line != null && line.isDrawFilledEnabled()) {
                float fillY = line.getFillFormatter() != null ? line.getFillFormatter().getFillLinePosition(line, this) : mAxisLeft.getAxisMinimum();
                Path fill = new Path(path);
                fill.lineTo(xPx(set.getEntryForIndex(set.getEntryCount() - 1).getX()), yPx(fillY));
                fill.lineTo(xPx(set.getEntryForIndex(0).getX()), yPx(fillY));
                fill.close();
                Drawable drawable = line.getFillDrawable();
                int save = canvas.save();
                canvas.clipPath(fill);
                if (drawable != null) {
                    drawable.setBounds((int) mLeft, (int) mTop, (int) mRight, (int) mBottom);
                    drawable.draw(canvas);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(line.getFillColor() != 0 ? line.getFillColor() : set.getColor());
                    // The fill alpha is fixed at 60 here, whereas MPAndroidChart uses the data
                    // set's fill alpha, which defaults to 85.
                    mPaint.setAlpha(60);
                    canvas.drawPath(fill, mPaint);
                    mPaint.setAlpha(255);
                }
                canvas.restoreToCount(save);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(line != null ? line.getLineWidth() : 1f));
            canvas.drawPath(path, mPaint);
            mPaint.setStrokeWidth(1f);
            if (line != null && line.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(line.getCircleColor() != 0 ? line.getCircleColor() : set.getColor());
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    // The circle is drawn with half the set radius here, while MPAndroidChart uses
                    // the full circle radius. No value text is drawn either, though MPAndroidChart
                    // labels each point when values are drawn.
                    canvas.drawCircle(xPx(e.getX()), yPx(e.getY()), dp(line.getCircleRadius()) / 2f, mPaint);
                }
            }
        }
    }
}
