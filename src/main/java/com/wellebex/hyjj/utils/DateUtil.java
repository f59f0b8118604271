/*
 * Holds shared SimpleDateFormat instances for year, year-month and month, plus string helpers that
 * cut or rebuild yyyy-MM-dd text. For bad input, parsing gives null and formatting gives ""
 * instead of throwing.
 */
package com.wellebex.hyjj.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats the screens share, and conversions between them.
 */
public class DateUtil {

    public static final SimpleDateFormat yyyy = new SimpleDateFormat("yyyy", Locale.CHINA);
    public static final SimpleDateFormat yyyyMM = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    public static final SimpleDateFormat mm = new SimpleDateFormat("MM", Locale.CHINA);

    /** The text read in the format, or null when it is not such a date. */
    public static Date formatDateNew(SimpleDateFormat format, String text) {
        try {
            return format.parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The text read in the format and written back in it, or "" when it is not such a date. */
    public static String formatDate(SimpleDateFormat format, String text) {
        Date date = formatDateNew(format, text);
        // Round-trips the text into the format's own form, e.g. yyyyMM with "2024-5" gives
        // "2024-05".
        return date == null ? "" : format.format(date);
    }

    /** The date part (yyyy-MM-dd) of a time such as "2024-05-01 10:20:30"; other text as it is. */
    public static String formatDate(String time) {
        if (time == null)
            return "";
        // "2024-05-01 10:20:30" has '-' at index 4 and length 19, so the first 10 characters are
        // kept; "20240501" comes back unchanged.
        return time.length() > 10 && time.charAt(4) == '-' ? time.substring(0, 10) : time;
    }

    /** A date as yyyy-MM-dd, from yyyyMMdd or a time that starts with yyyy-MM-dd. */
    public static String formatDateY(String date) {
        if (date == null)
            return "";
        // "20240501" becomes "2024-05-01"; anything else falls through to formatDate.
        if (date.length() == 8 && date.matches("\\d{8}"))
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        return formatDate(date);
    }

    /** The year: yyyy. */
    public static String getyyyy_Time(Date date) {
        return yyyy.format(date);
    }

    /** The month: yyyy-MM. */
    public static String getyyyy_MMTime(Date date) {
        return yyyyMM.format(date);
    }

    /** The day: yyyy-MM-dd. */
    public static String getShortDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
