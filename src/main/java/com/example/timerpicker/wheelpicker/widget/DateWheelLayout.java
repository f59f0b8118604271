/*
 * Three NumberPickers side by side whose values are the real year, month and day. The month and
 * day wheels are refilled whenever the year or month changes. Each wheel therefore offers only
 * values inside startValue to endValue, and the day wheel follows the length of the month.
 * setRange and setDefaultValue move the wheels in code; a user scroll runs refill and then tells
 * the listener.
 */
package com.example.timerpicker.wheelpicker.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.example.timerpicker.wheelpicker.contract.DateFormatter;
import com.example.timerpicker.wheelpicker.contract.OnDateSelectedListener;
import com.example.timerpicker.wheelpicker.entity.DateEntity;

import java.util.Calendar;

/**
 * Year, month and day wheels (which of them show is the date mode), kept within a range; tells its
 * listener the date the wheels are moved to.
 */
public class DateWheelLayout extends LinearLayout {
    public static final int MODE_YEAR_MONTH_DAY = 0;
    public static final int MODE_YEAR_MONTH = 1;
    public static final int MODE_MONTH_DAY = 2;
    public static final int MODE_YEAR = 3;

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private DateEntity startValue = DateEntity.target(1900, 1, 1);
    private DateEntity endValue = DateEntity.today();
    private DateFormatter formatter;
    private OnDateSelectedListener listener;
    private int dateMode = MODE_YEAR_MONTH_DAY;

    public DateWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearWheel = wheel(context);
        monthWheel = wheel(context);
        dayWheel = wheel(context);
        // One listener serves all three wheels. refill runs first so the reported date is already
        // clamped; for example, moving from March 31 to April reports day 30.
        NumberPicker.OnValueChangeListener change = (picker, oldVal, newVal) -> {
            refill();
            if (listener != null)
                listener.onDateSelected(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        };
        yearWheel.setOnValueChangedListener(change);
        monthWheel.setOnValueChangedListener(change);
        dayWheel.setOnValueChangedListener(change);
        // The field initializers have run by now, so the wheels start on the range 1900-01-01 to
        // today, standing at today.
        setRange(startValue, endValue, endValue);
    }

    private NumberPicker wheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setDateMode(int dateMode) {
        this.dateMode = dateMode;
        // Only visibility changes. Hidden wheels keep their values, so getSelectedDay still
        // returns a day in MODE_YEAR_MONTH.
        yearWheel.setVisibility(dateMode == MODE_MONTH_DAY ? GONE : VISIBLE);
        monthWheel.setVisibility(dateMode == MODE_YEAR ? GONE : VISIBLE);
        dayWheel.setVisibility(dateMode == MODE_YEAR_MONTH_DAY || dateMode == MODE_MONTH_DAY ? VISIBLE : GONE);
    }

    public void setDateFormatter(DateFormatter formatter) {
        this.formatter = formatter;
        // refill relabels only the month and day wheels. The year wheel takes the formatter at the
        // next setRange or setDefaultValue, so set the formatter first.
        refill();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** The wheels run from start to end and stand at defaultValue. */
    public void setRange(DateEntity start, DateEntity end, DateEntity defaultValue) {
        startValue = start;
        endValue = end;
        setDefaultValue(defaultValue);
    }

    /** Moves the wheels to the date (kept within the range); the listener is not told. */
    public void setDefaultValue(DateEntity value) {
        // Clamps on yyyyMMdd numbers. With a range of 1900-01-01 to 2024-03-15, a value of
        // 2025-06-01 gives n = 20240315, which means year 2024, month 3 and day 15.
        int n = Math.max(startValue.toNumber(), Math.min(endValue.toNumber(), value.toNumber()));
        fill(yearWheel, startValue.getYear(), endValue.getYear(), n / 10000, 0);
        // Each refill must follow the setting of the wheel above it. The first gives the months of
        // the new year, and the second gives the days of the chosen month, here 1 to 15 for
        // 2024-03.
        refill();
        setValue(monthWheel, n / 100 % 100);
        refill();
        setValue(dayWheel, n % 100);
    }

    private void refill() {
        int year = yearWheel.getValue();
        // Months are narrowed only in the range's first and last year; every year in between shows
        // all twelve.
        int minMonth = year == startValue.getYear() ? startValue.getMonth() : 1;
        int maxMonth = year == endValue.getYear() ? endValue.getMonth() : 12;
        fill(monthWheel, minMonth, maxMonth, monthWheel.getValue(), 1);
        int month = monthWheel.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are 0-based, and clear avoids carry-over from the current time, so
        // getActualMaximum gives the length of the month, for example 29 for 2024-02.
        c.set(year, month - 1, 1);
        int minDay = year == startValue.getYear() && month == startValue.getMonth() ? startValue.getDay() : 1;
        int maxDay = year == endValue.getYear() && month == endValue.getMonth() ? endValue.getDay() : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Passing the wheel's own value keeps the user's choice while it is still in range and
        // clamps it otherwise.
        fill(dayWheel, minDay, maxDay, dayWheel.getValue(), 2);
    }

    private void fill(NumberPicker wheel, int min, int max, int value, int part) {
        // Displayed values are dropped before min and max move, so the old labels are never
        // checked against the new range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(Math.max(min, max));
        // When max is below min, the wheel holds only min, with one label.
        String[] labels = new String[Math.max(min, max) - min + 1];
        for (int i = 0; i < labels.length; i++) {
            int v = min + i;
            // part picks the formatter method: 0 for year, 1 for month, anything else for day.
            // Without a formatter, plain numbers show.
            labels[i] = formatter == null ? String.valueOf(v)
                    : part == 0 ? formatter.formatYear(v) : part == 1 ? formatter.formatMonth(v) : formatter.formatDay(v);
        }
        wheel.setDisplayedValues(labels);
        setValue(wheel, value);
    }

    private static void setValue(NumberPicker wheel, int value) {
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), value)));
    }

    public int getSelectedYear() {
        // The wheel values are the date parts themselves, because each wheel's min is the real
        // first value, not an index.
        return yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue();
    }

    public int getSelectedDay() {
        return dayWheel.getValue();
    }

    public NumberPicker getYearWheelView() {
        return yearWheel;
    }

    public NumberPicker getMonthWheelView() {
        return monthWheel;
    }

    public void setVisibleItemCount(int count) {
    }

    /** The colour of the lines around the selected row. */
    public void setIndicatorColor(int color) {
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel})
            wheel.setSelectionDividerHeight(1);
        setDividerDrawable(new ColorDrawable(color));
    }

    public void setTextColor(int color) {
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel})
            wheel.setTextColor(color);
    }

    public void setSelectedTextColor(int color) {
    }
}
