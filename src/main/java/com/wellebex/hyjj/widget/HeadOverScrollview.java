/*
 * Fades a title bar and up to two extra views as the page scrolls. update maps the scroll position
 * to a ratio from 0 to 1 over the scroll it takes the header to pass beneath the title bar. The
 * ratio sets the title background's alpha and each extra view's alpha and visibility. Each setter
 * reruns update so a view matches the current scroll at once.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view under a title bar: as the page scrolls past the header (setupByWhichView), the
 * title bar's background turns opaque (setupTitleView) and the views shown on scroll
 * (setShowView, setShowView1) fade in; at the top they are hidden again.
 */
public class HeadOverScrollview extends NestedScrollView {
    private View titleView;
    private View byWhichView;
    private View showView;
    private View showView1;

    public HeadOverScrollview(Context context) {
        super(context);
    }

    public HeadOverScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadOverScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The title bar whose background fades in. */
    public void setupTitleView(View view) {
        titleView = view;
        update(getScrollY());
    }

    /** The header: the fade runs while it scrolls out of sight. */
    public void setupByWhichView(View view) {
        byWhichView = view;
        update(getScrollY());
    }

    public void setShowView(View view) {
        showView = view;
        update(getScrollY());
    }

    public void setShowView1(View view) {
        showView1 = view;
        update(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        update(t);
    }

    private void update(int scrollY) {
        // Before layout, heights are 0 and distance is then 0 or less.
        int distance = byWhichView == null ? 0 : byWhichView.getHeight() - (titleView == null ? 0 : titleView.getHeight());
        // For example, header 600 and title 150 give distance 450, so scrollY 225 gives ratio 0.5
        // and alpha 127. With no usable distance, any scroll shows the views fully.
        float ratio = distance <= 0 ? (scrollY > 0 ? 1f : 0f) : Math.min(1f, Math.max(0f, scrollY / (float) distance));
        if (titleView != null) {
            Drawable background = titleView.getBackground();
            if (background != null)
                background.mutate().setAlpha((int) (255 * ratio));
        }
        fade(showView, ratio);
        fade(showView1, ratio);
    }

    private static void fade(View view, float ratio) {
        if (view == null)
            return;
        view.setAlpha(ratio);
        // INVISIBLE at 0 keeps the view's space in the layout but stops it taking taps.
        view.setVisibility(ratio > 0 ? VISIBLE : INVISIBLE);
    }
}
