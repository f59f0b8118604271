/*
 * Passes every scroll change on to two listeners: the raw offsets to one, and whether the view
 * sits at the left edge to the other. It also shows or hides the view given to setLeft on the same
 * test.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that tells its listeners where it scrolled (so a header and the rows of
 * a table scroll together) and whether it is back at the left edge; the view given to setLeft
 * (a shadow at the left) shows only while it is scrolled away from the left.
 */
public class ObserverHScrollView extends HorizontalScrollView {

    public interface OnScrollViewListener {
        void onScroll(int left, int top, int oldLeft, int oldTop);
    }

    public interface onScrollOverListener {
        void scrollOver(boolean isLeft);
    }

    private OnScrollViewListener viewListener;
    private onScrollOverListener listener;
    private View leftView;

    public ObserverHScrollView(Context context) {
        super(context);
    }

    public ObserverHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserverHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewListener(OnScrollViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setListener(onScrollOverListener listener) {
        this.listener = listener;
    }

    /**
     * The view must not be null; it takes the current state at once, before any scroll.
     */
    public void setLeft(View view) {
        leftView = view;
        leftView.setVisibility(getScrollX() == 0 ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Gets every change, which lets another view copy these offsets and scroll in step.
        if (viewListener != null)
            viewListener.onScroll(l, t, oldl, oldt);
        if (listener != null)
            listener.scrollOver(l == 0);
        if (leftView != null)
            leftView.setVisibility(l == 0 ? INVISIBLE : VISIBLE);
    }
}
