/*
 * A ViewGroup that places children in rows by measured width plus margins, starting a new row when
 * the next child would pass the inner width, and stopping after a set number of rows. onMeasure
 * walks the children, counts in displayNumbers how many fit and sizes the view. onLayout then
 * relies on that count and on the measured sizes to place the same children, and gives the rest an
 * empty frame. Children added through addView(View) get a click listener that reports their index.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a line is full, up to
 * setMaxLines lines (children past them are not shown); getmDisplayNumbers is how many children
 * the last layout showed. A tap on a child tells the OnItemClickListener its position.
 */
public class AutoFlowLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * There is no limit by default. setMaxLines requests a layout, so the count and the height are
     * worked out again.
     */
    private int maxLines = Integer.MAX_VALUE;
    /**
     * Written by onMeasure and read by onLayout, so it holds a valid value only after a measure
     * pass.
     */
    private int displayNumbers;
    private OnItemClickListener onItemClickListener;

    public AutoFlowLayout(Context context) {
        super(context);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    /** How many children fit in the lines allowed (as of the last measure). */
    public int getmDisplayNumbers() {
        return displayNumbers;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void addView(final View child) {
        super.addView(child);
        // The index is looked up at click time, so it stays right after earlier children are
        // removed. Only this one-argument addView attaches the listener; the other addView
        // overloads do not.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(indexOfChild(v), v);
            }
        });
    }

    public void clearViews() {
        removeAllViews();
        // Also zeroes the count read by getmDisplayNumbers without waiting for the next measure.
        displayNumbers = 0;
    }

    /**
     * These overrides give every child MarginLayoutParams, which onMeasure and onLayout cast to
     * without a check.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width nothing wraps, so all children sit on one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        int lines = 1;
        displayNumbers = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (!unbounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                // At the row limit the loop stops, leaving displayNumbers at the number placed so
                // far. Later children are not measured in this pass.
                if (lines >= maxLines)
                    break;
                lines++;
                height += lineHeight;
                widest = Math.max(widest, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            displayNumbers++;
        }
        // The last line's height and width are added here, because inside the loop a line is only
        // added when the next one starts.
        height += lineHeight;
        widest = Math.max(widest, lineWidth);
        // With an EXACTLY width the given size is kept; otherwise the widest line plus padding is
        // used. The height goes through resolveSize, so it follows the parent's height spec.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children past the count get a zero-size frame, so nothing of them is drawn.
            if (i >= displayNumbers) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Repeats onMeasure's wrapping test against the final width, so rows break in the same
            // places as long as that width matches the measured one.
            if (x > getPaddingLeft() && x - getPaddingLeft() + w > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The child's frame is its measured size shifted by its left and top margins. The
            // right and bottom margins only widen the slot the next child and the next line start
            // after.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
