/*
 * Shows a chart marker with the date, the seven-day annualised yield and the income per ten
 * thousand units for the highlighted point. Each value is read from the list given at
 * construction, at the point's x index. The strings are shown as stored, with no formatting.
 */
package com.wellebex.hyjj.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.bean.MainBean;

import java.util.List;

public class LineChartYBTMarkerView extends MarkerView {

    private TextView tv1, tv2, tv3, tv4, tv5;
    /**
     * This list is indexed by chart x, so it needs an element for every x the chart can highlight.
     */
    private List<MainBean> bean;
    private MPPointF mOffset;

    public LineChartYBTMarkerView(Context context, List<MainBean> bean, int layoutResource) {
        super(context, layoutResource);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);

        tv4.setVisibility(View.GONE);
        tv5.setVisibility(View.GONE);
        this.bean = bean;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // For example, x 5.0 reads bean.get(5). An x past the end of the list throws here.
        int entryX = (int) e.getX();

        tv1.setText(bean.get(entryX).navDateStr);

        String tvStr1 = "七日年化：" + bean.get(entryX).yieldStr;
        String tvStr2 = "万份收益：" + bean.get(entryX).fundIncomeStr;

        tv2.setText(tvStr1);
        tv3.setText(tvStr2);
        // Called last so the marker re-measures itself around the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Cached on the first call. A 200×80 px marker gives (-100, -80), which centers it above
        // the point.
        if (mOffset == null) {
            // center the marker horizontally, above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }
}
