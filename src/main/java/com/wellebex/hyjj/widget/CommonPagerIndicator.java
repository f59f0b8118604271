/*
 * A MagicIndicator indicator view that draws one drawable under the title of the selected page.
 * The navigator supplies each title's position through onPositionDataProvide, and onPageSelected
 * records the page index. Both of these redraw, and onDraw then centres the drawable on that
 * title. The scroll callbacks do nothing, so the drawable jumps between titles rather than
 * sliding.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * A pager indicator that draws a picture (setIndicatorDrawable) under the selected title: the
 * drawable's given width (MODE_EXACTLY) or the title's width, its given height, lifted by the
 * y offset.
 */
public class CommonPagerIndicator extends View implements IPagerIndicator {
    private Drawable indicatorDrawable;
    private int drawableWidth;
    private int drawableHeight;
    /**
     * Any value other than MODE_EXACTLY takes the width from the title's position data.
     */
    private int mode = LinePagerIndicator.MODE_MATCH_EDGE;
    private float yOffset;
    private List<PositionData> positionDataList;
    private int selected;

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a drawable and the positions are set. A selected index past the
        // end of the list is skipped rather than thrown on.
        if (indicatorDrawable == null || positionDataList == null || selected >= positionDataList.size())
            return;
        PositionData p = positionDataList.get(selected);
        int width = mode == LinePagerIndicator.MODE_EXACTLY ? drawableWidth : p.width();
        // Example: a title centred at x 200 and 80 wide, in match mode, gives left 160 and right
        // 240.
        int left = p.horizontalCenter() - width / 2;
        // The bottom edge is measured up from the view's bottom: a height of 100 and a yOffset of
        // 6 give bottom 94, and the drawable spans drawableHeight above that.
        int bottom = (int) (getHeight() - yOffset);
        indicatorDrawable.setBounds(left, bottom - drawableHeight, left + width, bottom);
        indicatorDrawable.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
        invalidate();
    }

    /**
     * The setters do not invalidate, so their changes show only at the next redraw, such as a page
     * selection.
     */
    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
    }

    public void setDrawableWidth(int width) {
        drawableWidth = width;
    }

    public void setDrawableHeight(int height) {
        drawableHeight = height;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setStartInterpolator(Interpolator interpolator) {
    }

    public void setEndInterpolator(Interpolator interpolator) {
    }
}
