/*
 * Plugs a DateWheelLayout into PickerDialog as its body. The layout is built during the
 * PickerDialog constructor, and callers configure the wheels through getWheelLayout.
 */
package com.example.timerpicker.wheelpicker;

import android.app.Activity;
import android.view.View;

import com.example.timerpicker.wheelpicker.widget.DateWheelLayout;

/**
 * A bottom dialog with date wheels.
 */
public class DatePicker extends PickerDialog {
    /**
     * No initializer, so the value that createBodyView assigns during super() survives.
     */
    private DateWheelLayout wheelLayout;

    public DatePicker(Activity activity) {
        super(activity);
    }

    @Override
    protected View createBodyView() {
        wheelLayout = new DateWheelLayout(activity);
        return wheelLayout;
    }

    public DateWheelLayout getWheelLayout() {
        return wheelLayout;
    }
}
