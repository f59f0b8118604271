/*
 * Maps the numeric year, month and day values to the labels the date wheels display.
 */
package com.example.timerpicker.wheelpicker.contract;

/**
 * How the wheels show a year, month and day.
 */
public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
