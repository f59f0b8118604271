/*
 * Opens a wheel date picker preset from a string and hands the chosen year or year-month back
 * through TypeClick. The constructor parses selectItem into a year and month, or a year alone.
 * initDialog then sets the picker's look, a range from 1 January 2000 to today and the starting
 * value, and shows it. The wheel listener stores the current choice as text, and the OK button
 * passes that text and the picker to the callback before closing the picker.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.example.timerpicker.wheelpicker.DatePicker;
import com.example.timerpicker.wheelpicker.OptionPicker;
import com.example.timerpicker.wheelpicker.contract.OnDateSelectedListener;
import com.example.timerpicker.wheelpicker.entity.DateEntity;
import com.example.timerpicker.wheelpicker.impl.UnitDateFormatter;
import com.example.timerpicker.wheelpicker.widget.DateWheelLayout;
import com.wellebex.hyjj.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期选择
 */
public class SelectDateItem {
    private Activity activity;
    private String selectItem; //筛选条件
    private boolean isSupportMonth; //是否支持月份筛选
    private String nYear; //年
    private String month; //月
    private String year; //年

    private DatePicker picker;
    private OptionPicker pickerType;

    private String newYear; //选择年
    private String newYearMonth; //选择年月

    /**
     * Static, so all instances share it; each new SelectDateItem replaces the listener used by any
     * picker still open.
     */
    public static TypeClick click;

    private DateWheelLayout wheelLayout;

    public SelectDateItem(Activity activity, String selectItem, boolean isSupportMonth, TypeClick click) {
        this.activity = activity;
        this.selectItem = selectItem;
        this.isSupportMonth = isSupportMonth;
        this.click = click;
        initDialog();
    }

    private void initDialog() {
        // Year-month input is split at the first dash, e.g. "2023-05" gives year "2023" and month
        // "05"; text without a dash is kept whole in nYear.
        if (selectItem.contains("-")) {
            String month = selectItem.substring(selectItem.indexOf("-") + 1, selectItem.length());
            String year = selectItem.substring(0, selectItem.indexOf("-"));
            this.month = month;
            this.year = year;
        } else {
            nYear = selectItem;
        }
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        DateUtil.formatDate(sdfYear, sdfYear.format(new Date()));
        if (picker == null) {
            picker = new DatePicker(activity);
            wheelLayout = picker.getWheelLayout();
            picker.setBodyHeight(260);
            picker.getCancelView().setTextColor(Color.parseColor("#333333"));
            picker.getOkView().setTextColor(Color.parseColor("#333333"));

            picker.getTopLineView().setVisibility(View.GONE);
            wheelLayout.setVisibleItemCount(3);//设置显示几行数据
            wheelLayout.setIndicatorColor(Color.parseColor("#EFEFEF"));//选中条目之间的分割线
            wheelLayout.setDateMode(isSupportMonth ? DateWheelLayout.MODE_YEAR_MONTH : DateWheelLayout.MODE_YEAR);//支持月份时显示年月，否则只显示年
            wheelLayout.setTextColor(Color.parseColor("#999999"));//滚轮上无选中的字体颜色
            wheelLayout.setSelectedTextColor(Color.parseColor("#333333"));//滚轮上选中的条目字体颜色
            wheelLayout.setDateFormatter(new UnitDateFormatter());//设置日期单位
            // The preset must match the mode. With isSupportMonth the input needs a dash so that
            // year and month both parse; otherwise nYear must be numeric. If not, Integer.parseInt
            // throws NumberFormatException.
            wheelLayout.setRange(DateEntity.target(2000, 1, 1), DateEntity.today(), isSupportMonth ? DateEntity.target(Integer.parseInt(year), Integer.parseInt(month)) : DateEntity.target(Integer.parseInt(nYear)));
            wheelLayout.setOnDateSelectedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    if (isSupportMonth) {//年月
                        // Single-digit months get a leading zero so the text has the same form as
                        // the input, e.g. year 2023, month 5 gives "2023-05" and month 11 gives
                        // "2023-11".
                        if (String.valueOf(month).length() == 1) {
                            newYearMonth = year + "-0" + month;//转成不带中文的年月
                        } else {
                            newYearMonth = year + "-" + month;
                        }
                        Log.e("month", String.valueOf(month));
                    } else {//年
                        // In year-only mode just the year is kept as text; month and day are
                        // ignored.
                        newYear = year + "";
                    }
                }
            });
            // The callback receives whichever text the wheel listener last stored for the current
            // mode, and the picker is closed only after the callback returns.
            picker.getOkView().setOnClickListener(view -> {
                if (click != null) {
                    if (isSupportMonth) {
                        click.click(newYearMonth, picker);
                    } else {
                        click.click(newYear, picker);
                    }
                }
                picker.dismiss();
            });
        } else {
            if (isSupportMonth) {//年月
                wheelLayout.setDefaultValue(DateEntity.target(Integer.parseInt(year), Integer.parseInt(month)));
            } else {//年
                wheelLayout.setDefaultValue(DateEntity.target(Integer.parseInt(nYear)));
            }
        }
        picker.show();
    }

    public interface TypeClick {
        void click(String type, DatePicker picker);
    }
}
