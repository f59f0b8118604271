/*
 * Draws the popup marker for a highlighted point on a line chart. It shows the date, this series'
 * cumulative return and the benchmark's cumulative return, taken from bean.list and bean.listRef
 * at the same x index. setData must be called before the chart highlights a point, because
 * refreshContent reads bean directly. The tv string from the constructor is put in front of the
 * first return label. getOffset centers the marker above the point.
 */
package com.wellebex.hyjj.widget;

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

/**
 * @describe 折线图标记的对话框,继承自MarkerView(标记View)
 */
public class LineChartMarkerView extends MarkerView {

    /**
     * tv1 holds the date, tv2 this series' return and tv3 the benchmark return. The constructor
     * hides tv4 and tv5, so only three lines show.
     */
    private TextView tv1, tv2, tv3, tv4, tv5;
    /**
     * Built on the first getOffset call and then reused.
     */
    private MPPointF mOffset;
    /**
     * Prefix text that goes in front of the first return label.
     */
    String tv = "";
    private MainBean bean;

    public MainBean getData() {
        return bean;
    }

    public void setData(MainBean bean) {
        this.bean = bean;
    }

    public LineChartMarkerView(Context context, String tv, int layoutResource) {
        super(context, layoutResource);

        // The ids must exist in the layout passed as layoutResource, or the setVisibility calls
        // below fail on null.
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);

        tv4.setVisibility(View.GONE);
        tv5.setVisibility(View.GONE);
        this.tv = tv;
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The x value is cut to an int and used as an index into both lists. For example, x 3.0
        // reads element 3 of each list.
        int entryX = (int) e.getX();
        // The date comes from the longer list, so a point past the end of the shorter series still
        // gets a date. For example, with 10 items in list and 12 in listRef, index 11 is read from
        // listRef.
        if (bean.list.size() >= bean.listRef.size()) {
            tv1.setText(bean.list.get(entryX).date);

        } else {
            tv1.setText(bean.listRef.get(entryX).date);
        }

        SpannableString ssb = null;
        SpannableString ssb2 = null;
        String tvStr1 = "";
        String tvStr2 = "";
        // An empty rate shows "--". If any exception is thrown, such as an index past the end of
        // list or a parse error in the formatter, it also falls back to "--".
        try {
            tvStr1 = tv + "累计收益率：" + ((StringUtil.isEmpty(bean.list.get(entryX).returnRate)) ? "--" : NumberUtils.decimalPrecent(bean.list.get(entryX).returnRate, 2));
        } catch (Exception e1) {
            tvStr1 = tv + "累计收益率：--";
        }
        try {
            tvStr2 = "对标累计收益率：" + ((StringUtil.isEmpty(bean.listRef.get(entryX).returnRate)) ? "--" : NumberUtils.decimalPrecent(bean.listRef.get(entryX).returnRate, 2));
        } catch (Exception e1) {
            tvStr2 = "对标累计收益率：--";
        }
        ssb = new SpannableString(tvStr1);
        ssb2 = new SpannableString(tvStr2);
        // The span starts at character 8. The label "累计收益率：" is six characters long, so the span
        // covers just the value only when tv is two characters long. If the rate does not parse,
        // the exception is caught and the text stays uncoloured.
        try {
            if (StringUtil.isNotEmpty(bean.list.get(entryX).returnRate)) {
                if (Double.parseDouble(bean.list.get(entryX).returnRate) > 0) {
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 8, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (Double.parseDouble(bean.list.get(entryX).returnRate) < 0) {
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 8, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 8, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e1) {

        }
        try {
            // "对标累计收益率：" is exactly eight characters, so starting at 8 colours only the value.
            // Each sign branch uses the same colour resource.
            if (StringUtil.isNotEmpty(bean.listRef.get(entryX).returnRate)) {
                if (Double.parseDouble(bean.listRef.get(entryX).returnRate) > 0) {
                    ssb2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 8, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (Double.parseDouble(bean.listRef.get(entryX).returnRate) < 0) {
                    ssb2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 8, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssb2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.content_text8)), 8, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e1) {

        }


        tv2.setText(ssb);
        tv3.setText(ssb2);
        // Called after the text is set, because the library's MarkerView measures and lays itself
        // out here. The marker size then fits the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The offset uses the measured size from the first time it is called. For example, a
        // 200×80 px marker gives (-100, -80): it shifts left by half its width and up by its full
        // height.
        if (mOffset == null) {
            // center the marker horizontally, above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }
        return mOffset;
    }
}
