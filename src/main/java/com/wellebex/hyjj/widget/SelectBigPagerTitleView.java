/*
 * Pager tab title that keeps its parent's colour transition and draws the selected tab's text
 * bold, with deselected tabs in normal weight.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 带有加粗效果的颜色渐变的SimplePagerTitleView，选中时文字加粗
 */

public class SelectBigPagerTitleView extends ColorTransitionPagerTitleView {
    public SelectBigPagerTitleView(Context context) {
        super(context);
    }

    /**
     * index and totalCount are not used; only the typeface changes.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}
