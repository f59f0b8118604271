/*
 * Single-wheel picker built on PickerDialog. setData turns the items into labels on a NumberPicker
 * whose value is the item index, and OK passes that index and its item to the listener.
 */
package com.example.timerpicker.wheelpicker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A bottom dialog with one wheel of options; 确定 tells the listener the option the wheel stands at.
 */
public class OptionPicker extends PickerDialog {

    public interface OnOptionPickedListener {
        void onOptionPicked(int position, Object item);
    }

    /**
     * Assigned inside createBodyView while the superclass constructor runs; an initializer here
     * would run afterwards and overwrite it.
     */
    private NumberPicker wheel;
    private List<?> data = new ArrayList<>();
    private OnOptionPickedListener listener;

    public OptionPicker(Activity activity) {
        super(activity);
    }

    @Override
    protected View createBodyView() {
        wheel = new NumberPicker(activity);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    public void setData(Object... items) {
        setData(Arrays.asList(items));
    }

    public void setData(List<?> items) {
        // The caller's list is kept, not copied, but the labels are built only once, so later
        // changes to that list do not show on the wheel.
        data = items;
        String[] labels = new String[Math.max(1, items.size())];
        for (int i = 0; i < items.size(); i++)
            labels[i] = String.valueOf(items.get(i));
        // Labels are cleared before the range changes, so the old array is never matched against
        // the new bounds.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // With no items the wheel keeps a single position, 0, with no labels. getSelectedOption
        // then returns null, and onOk skips the listener.
        wheel.setMaxValue(Math.max(0, items.size() - 1));
        wheel.setDisplayedValues(items.isEmpty() ? null : labels);
    }

    /** Moves the wheel to the option equal to item (if there is one). */
    public void setDefaultValue(Object item) {
        // indexOf compares with equals, so when items are duplicated the first match wins.
        int position = data.indexOf(item);
        if (position >= 0)
            wheel.setValue(position);
    }

    public void setDefaultPosition(int position) {
        wheel.setValue(position);
    }

    public int getSelectedPosition() {
        return wheel.getValue();
    }

    public Object getSelectedOption() {
        return data.isEmpty() ? null : data.get(wheel.getValue());
    }

    public NumberPicker getWheelView() {
        return wheel;
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        if (listener != null && !data.isEmpty())
            listener.onOptionPicked(wheel.getValue(), getSelectedOption());
    }
}
