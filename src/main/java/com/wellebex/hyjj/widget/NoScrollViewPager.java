/*
 * A ViewPager that ignores swipe gestures, so pages change only when code sets the current item.
 * Both touch overrides return false while noScroll is set.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * @describe 禁止滑动的ViewPager
 */

public class NoScrollViewPager extends ViewPager {

    /**
     * Nothing in the class changes this flag, so it stays true and the super calls in the else
     * branches are not reached.
     */
    private boolean noScroll = true;


    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so it goes back to the parent views instead
        // of dragging the pager.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Not intercepting lets the child page views keep receiving their own touches, such as
        // taps on buttons.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(arg0);
    }
}
