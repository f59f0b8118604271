/*
 * Formats a millisecond timestamp with a caller-supplied pattern.
 */
package com.pelnerex.ai.commonlib.view;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateFormatUtils {

    public static String long2Str(long timeMillis, String pattern) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class. It uses the
        // device's default time zone, and an invalid pattern throws.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
