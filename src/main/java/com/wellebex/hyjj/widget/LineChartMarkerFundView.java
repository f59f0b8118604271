/*
 * Draws the tooltip shown over a highlighted point of an MPAndroidChart line chart, filling it
 * from a list of records supplied through setData. refreshContent uses the entry's x value as an
 * index into that list, writes the date and the formatted daily and cumulative revenue into the
 * text views, and colours the numeric part of each revenue line. The cash dividend line is filled
 * in but kept hidden along with the fifth view. getOffset places the marker centred above the
 * point and caches that offset after its first use.
 */
package com.wellebex.hyjj.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.bean.MainBean;
import com.wellebex.hyjj.utils.NumberUtils;
import com.wellebex.hyjj.utils.StringUtil;

import java.util.List;

/**
 * Custom implementation of the MarkerView.
 */
@SuppressLint("ViewConstructor")
public class LineChartMarkerFundView extends MarkerView {

    private TextView tv1, tv2, tv3, tv4, tv5;
    private MPPointF mOffset;
    /**
     * Must be set before the first highlight, and its indexes have to match the chart entries' x
     * values.
     */
    private List<MainBean> list;

    public List<MainBean> getData() {
        return list;
    }

    public void setData(List<MainBean> list) {
        this.list = list;
    }

    public LineChartMarkerFundView(Context context, int layoutResource) {
        super(context, layoutResource);

        // find your layout components
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);

    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Truncates x to an index, so an entry at x 3.0 reads list.get(3); a null list or an
        // out-of-range x throws here, outside any catch.
        int position = ((int) e.getX());
        tv1.setText(list.get(position).hisDate);
        // Each label starts with a -- placeholder and keeps it when the value is blank or
        // NumberUtils.decimal throws; otherwise the value is shown rounded to two decimals.
        String sameDayRevenue = "当日收益：--";
        try {
            sameDayRevenue = "当日收益：" + (StringUtil.isEmpty(list.get(position).sameDayRevenue) ? "--"
                    : NumberUtils.decimal(list.get(position).sameDayRevenue, 2));
        } catch (Exception ignore) {

        }
        String allRevenue = "累计收益：--";
        try {
            allRevenue = "累计收益：" + (StringUtil.isEmpty(list.get(position).allRevenue) ? "--"
                    : NumberUtils.decimal(list.get(position).allRevenue, 2));
        } catch (Exception ignore) {

        }

        SpannableString sameDay = new SpannableString(sameDayRevenue);
        SpannableString allDay = new SpannableString(allRevenue);

        // The span starts at 5 to skip the five-character label with its colon, colouring only the
        // number or placeholder; a value that fails to parse leaves the text uncoloured.
        if (StringUtil.isNotEmpty(list.get(position).sameDayRevenue)) {
            try {
                if (Double.parseDouble(list.get(position).sameDayRevenue) > 0) {
                    sameDay.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 5, sameDay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (Double.parseDouble(list.get(position).sameDayRevenue) < 0) {
                    sameDay.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 5, sameDay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    sameDay.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 5, sameDay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception ignore) {
            }
        }
        if (StringUtil.isNotEmpty(list.get(position).allRevenue)) {
            try {
                if (Double.parseDouble(list.get(position).allRevenue) > 0) {
                    allDay.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 5, allDay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (Double.parseDouble(list.get(position).allRevenue) < 0) {
                    allDay.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 5, allDay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    allDay.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 5, allDay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception ignore) {
            }
        }
        tv2.setText(sameDay);
        tv3.setText(allDay);

        String cashDividend = "现金分红：--";
        try {
            cashDividend = "现金分红：" + (StringUtil.isEmpty(list.get(position).cashDividend) ? "--"
                    : NumberUtils.decimal(list.get(position).cashDividend, 2));
        } catch (Exception ignore) {

        }
        // Both extra views are hidden, so the dividend text set next is not shown.
        tv4.setVisibility(View.GONE);
        tv5.setVisibility(View.GONE);
        tv4.setText(cashDividend);

        // Called last so the base MarkerView measures and lays out the view with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Computed once from the current size: a 200x80 marker gets (-100, -80), centring it
        // horizontally above the point; later size changes do not update it.
        if (mOffset == null) {
            // center the marker horizontally, above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }
}
