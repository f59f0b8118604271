/*
 * Callback given the wheels' year, month and day after the user moves any wheel.
 */
package com.example.timerpicker.wheelpicker.contract;

/**
 * Told of the date the wheels stop at.
 */
public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day);
}
