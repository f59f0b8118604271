// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served on Maven Central): only the
// members the app calls; charts draw the data they are given, plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * A chart with an x axis and two y axes: lays out the plot area, draws grid, labels and limit
 * lines, maps values to pixels, and highlights the value nearest a touch (telling the gesture
 * listener).
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean autoScaleMinMax;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    protected boolean mDrawHighlightPoint;
    protected float mHighLightPointInnerRadius;
    protected float mHighLightPointStrokeWidth;
    private OnChartGestureListener gestureListener;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private float downX;
    private float downY;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mLeft, mTop, mRight, mBottom;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * The border flag is only stored and no border is drawn here; MPAndroidChart draws a rectangle
     * around the plot area when it is set.
     */
    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * These gesture and zoom settings are ignored, because this stub never zooms, drags or scales.
     * In MPAndroidChart they switch double-tap zoom, scaling, dragging, pinch zoom and
     * highlighting while dragging. Here highlighting always follows a drag.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    /**
     * Auto-scaling and the visible x range are only stored; MPAndroidChart rescales the y axis to
     * the visible entries and limits how far the chart can zoom out.
     */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    /** Draws a ring at the highlighted value. */
    public void setDrawHighlightPoint(boolean enabled) {
        mDrawHighlightPoint = enabled;
    }

    public void setHighLightPointInnerRadius(float radius) {
        mHighLightPointInnerRadius = radius;
    }

    public void setHighLightPointStrokeWidth(float width) {
        mHighLightPointStrokeWidth = width;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        calcMinMax();
    }

    protected float dataXMin() {
        float min = Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets())
            if (set.getEntryCount() > 0)
                min = Math.min(min, ((DataSet<?>) set).getXMin());
        return min == Float.MAX_VALUE ? 0f : min;
    }

    protected float dataXMax() {
        float max = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets())
            if (set.getEntryCount() > 0)
                max = Math.max(max, ((DataSet<?>) set).getXMax());
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    /** The axis ranges: what the caller set, else the data's. */
    protected void calcMinMax() {
        if (mData == null)
            return;
        mXAxis.calculate(dataXMin(), dataXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    /** The pixel x of a value. */
    public float xPx(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mLeft + (x - mXAxis.getAxisMinimum()) / (range == 0 ? 1 : range) * (mRight - mLeft) * mViewPortHandler.getScaleX();
    }

    /** The pixel y of a value (on the left axis). */
    public float yPx(float y) {
        // Every series is mapped on the left axis here; MPAndroidChart maps each series on the
        // axis its data set depends on.
        float range = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        return mBottom - (y - mAxisLeft.getAxisMinimum()) / (range == 0 ? 1 : range) * (mBottom - mTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData != null) {
            calcMinMax();
        }
        // The plot area uses fixed margins, 40dp beside y labels and 20dp under x labels.
        // MPAndroidChart measures its offsets from the label text, the legend and the description.
        mLeft = getPaddingLeft() + (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? dp(40) : dp(8));
        mRight = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() ? dp(40) : dp(8));
        mTop = getPaddingTop() + dp(10);
        mBottom = getHeight() - getPaddingBottom() - mExtraBottomOffset - (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(20) : dp(4));
        if (drawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawAxes(canvas);
        drawValues(canvas);
        drawHighlight(canvas);
    }

    private void drawAxes(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        // Only the left y axis and the x axis are drawn; the right axis gets a range but no grid
        // or labels, while MPAndroidChart also draws the right axis when it is enabled.
        if (mAxisLeft.isEnabled()) {
            int n = mAxisLeft.getLabelCount();
            for (int i = 0; i < n; i++) {
                // Labels are evenly spaced from minimum to maximum, whereas MPAndroidChart rounds
                // the label interval to readable steps.
                float v = mAxisLeft.getAxisMinimum() + (mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum()) * i / (n - 1);
                float y = yPx(v);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setColor(mAxisLeft.getGridColor());
                    canvas.drawLine(mLeft, y, mRight, y, mPaint);
                }
                if (mAxisLeft.isDrawLabelsEnabled()) {
                    mTextPaint.setColor(mAxisLeft.getTextColor());
                    mTextPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(mAxisLeft.getFormattedLabel(v), mLeft - dp(4), y, mTextPaint);
                }
            }
            if (mAxisLeft.isDrawZeroLineEnabled() && mAxisLeft.getAxisMinimum() < 0 && mAxisLeft.getAxisMaximum() > 0) {
                mPaint.setColor(mAxisLeft.getZeroLineColor());
                canvas.drawLine(mLeft, yPx(0), mRight, yPx(0), mPaint);
            }
            for (LimitLine line : mAxisLeft.getLimitLines()) {
                mPaint.setColor(line.getLineColor());
                mPaint.setStrokeWidth(line.getLineWidth());
                canvas.drawLine(mLeft, yPx(line.getLimit()), mRight, yPx(line.getLimit()), mPaint);
                mPaint.setStrokeWidth(1f);
            }
        }
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(mXAxis.getAxisLineColor());
                canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
                mTextPaint.setColor(mXAxis.getTextColor());
                int n = mXAxis.getLabelCount();
                for (int i = 0; i < n; i++) {
                    float v = mXAxis.getAxisMinimum() + (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum()) * i / (n - 1);
                    mTextPaint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == n - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                    canvas.drawText(mXAxis.getFormattedLabel(v), xPx(v), mBottom + dp(14), mTextPaint);
                }
            }
        }
    }

    /** Draws the series. */
    protected abstract void drawValues(Canvas canvas);

    private void drawHighlight(Canvas canvas) {
        if (!valuesToHighlight())
            return;
        // Only the first highlight is drawn, while MPAndroidChart draws every highlight in the
        // array.
        Highlight h = mIndicesToHighlight[0];
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null)
            return;
        float px = xPx(h.getX());
        float py = yPx(h.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(((DataSet<?>) set).getHighLightColor());
        // Line and bar charts both get a single vertical line here; MPAndroidChart also draws a
        // horizontal line for line charts, and for bar charts it shades the highlighted bar
        // instead.
        canvas.drawLine(px, mTop, px, mBottom, mPaint);
        if (mDrawHighlightPoint) {
            mPaint.setStrokeWidth(Math.max(1f, mHighLightPointStrokeWidth));
            mPaint.setColor(set.getColor());
            canvas.drawCircle(px, py, Math.max(2f, mHighLightPointInnerRadius), mPaint);
            mPaint.setStrokeWidth(1f);
        }
        if (mMarker != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() == h.getX()) {
                    mMarker.refreshContent(e, h);
                    mMarker.draw(canvas, px, py);
                    break;
                }
            }
        }
    }

    /** The value of the first visible series nearest to the pixel x, or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // Only the first series with entries is searched and the touch y is ignored;
        // MPAndroidChart's highlighter looks at every visible series and also weighs the distance
        // in y.
        if (mData == null)
            return null;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            Entry best = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (best == null || Math.abs(xPx(e.getX()) - x) < Math.abs(xPx(best.getX()) - x))
                    best = e;
            }
            if (best != null)
                return new Highlight(best.getX(), best.getY(), s);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null)
            return false;
        // Here a press highlights at once and every move updates the highlight, with no way to
        // clear it by touch; in MPAndroidChart a tap highlights a value and tapping the
        // highlighted value again clears it.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastGesture = ChartTouchListener.ChartGesture.NONE;
                if (gestureListener != null)
                    gestureListener.onChartGestureStart(event, lastGesture);
                highlightValues(new Highlight[]{getHighlightByTouchPoint(event.getX(), event.getY())});
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > dp(4) || Math.abs(event.getY() - downY) > dp(4))
                    lastGesture = ChartTouchListener.ChartGesture.DRAG;
                highlightValues(new Highlight[]{getHighlightByTouchPoint(event.getX(), event.getY())});
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (lastGesture == ChartTouchListener.ChartGesture.NONE) {
                    lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                    if (gestureListener != null)
                        gestureListener.onChartSingleTapped(event);
                }
                if (gestureListener != null)
                    gestureListener.onChartGestureEnd(event, lastGesture);
                return true;
            default:
                return true;
        }
    }
}
