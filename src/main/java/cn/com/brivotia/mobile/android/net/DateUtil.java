package cn.com.brivotia.mobile.android.net;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：格式化与东八区到GMT的换算。
 */
public class DateUtil {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** 把按东八区表示的时间换算成GMT时间 */
    public static Date east8ToGmt(Date date) {
        return new Date(date.getTime() - 8 * 60 * 60 * 1000L);
    }
}
