/*
 * Measures the grid with an effectively unbounded height, so every row is laid out and an outer
 * scroll view does the scrolling.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动布局中、完整展开所有条目的 GridView（同 MyListView）
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift leaves room for the mode bits a MeasureSpec keeps in its top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
