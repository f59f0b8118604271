/*
 * Plain date value, built only through the target factories or today. Nothing checks the fields,
 * so target(2023, 13, 40) is kept as given.
 */
package com.example.timerpicker.wheelpicker.entity;

import java.util.Calendar;

/**
 * A date (year, month 1 to 12, day); the parts a picker does not show default to 1.
 */
public class DateEntity {
    private int year;
    private int month = 1;
    private int day = 1;

    public static DateEntity target(int year, int month, int day) {
        DateEntity entity = new DateEntity();
        entity.year = year;
        entity.month = month;
        entity.day = day;
        return entity;
    }

    public static DateEntity target(int year, int month) {
        return target(year, month, 1);
    }

    public static DateEntity target(int year) {
        return target(year, 1, 1);
    }

    public static DateEntity today() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1.
        return target(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** yyyyMMdd as a number, to compare dates. */
    public int toNumber() {
        // Works as an ordering key because month and day stay below 100: 2023-05-01 becomes
        // 20230501, which sorts below 20231101.
        return year * 10000 + month * 100 + day;
    }
}
