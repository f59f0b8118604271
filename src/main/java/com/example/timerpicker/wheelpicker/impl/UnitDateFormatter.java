/*
 * Appends the unit character to the plain number for each part, with no zero padding, so month 5
 * stays a single digit.
 */
package com.example.timerpicker.wheelpicker.impl;

import com.example.timerpicker.wheelpicker.contract.DateFormatter;

/**
 * Dates with their units: 2023年, 5月, 1日.
 */
public class UnitDateFormatter implements DateFormatter {
    @Override
    public String formatYear(int year) {
        return year + "年";
    }

    @Override
    public String formatMonth(int month) {
        return month + "月";
    }

    @Override
    public String formatDay(int day) {
        return day + "日";
    }
}
