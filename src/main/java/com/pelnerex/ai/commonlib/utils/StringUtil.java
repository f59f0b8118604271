/*
 * Static helpers for null-tolerant string checks and comparisons, clock strings built from a count
 * of seconds, current-time stamps, and query-string building and parsing. The getPath family
 * copies a map into a TreeMap so keys come out in ascending natural order. It joins key=value
 * pairs with a separator and then cuts the trailing separator. The encoded variants pass keys and
 * values through percentEncode, which wraps URLEncoder with UTF-8. getUrlMap goes the other way,
 * splitting a URL's query into a decoded map. The class has no fields, so no state is shared
 * between calls.
 */
package com.pelnerex.ai.commonlib.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class StringUtil {
    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only input counts as empty, so "  " gives true; unlike isEmpty, the text
        // "null" is not treated as empty here.
        return str == null || str.trim().length() < 1;
    }

    public static String getNotNullString(String text) {
        return getNotNullString(text, "");
    }

    public static String getNotNullString(String text, String _default) {
        return text == null ? _default : text;
    }

    /**
     * Besides null and whitespace-only input, the exact text "null" counts as empty. "NULL" and "
     * null" do not, because the check is case-sensitive and runs before trimming.
     */
    public static boolean isEmpty(String text) {
        if (text == null)
            return true;
        if (text.equals("null"))
            return true;
        text = text.trim();
        return text.length() < 1;
    }

    /**
     * Concatenates without a separator. The first element seeds the builder, so an empty array
     * throws ArrayIndexOutOfBoundsException, and later null elements are appended as "null".
     */
    public static String append(String... str) {
        StringBuilder builder = new StringBuilder(str[0]);
        for (int i = 1; i < str.length; i++) {
            builder.append(str[i]);
        }
        return builder.toString();
    }

    /**
     * Every char must pass Character.isDigit, so signs, decimal points and spaces fail. The empty
     * string passes because the loop never runs.
     */
    public static boolean isNumberic(String str) {
        if (str == null)
            return false;
        int sz = str.length();
        for (int i = 0; i < sz; i++) {
            if (Character.isDigit(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts value between elements: {"a","b","c"} with "," gives "a,b,c". The array must not be
     * empty, since the first element is read unconditionally.
     */
    public static String append(String[] str, String value) {
        StringBuilder builder = new StringBuilder(str[0]);
        for (int i = 1; i < str.length; i++) {
            builder.append(value);
            builder.append(str[i]);
        }

        return builder.toString();
    }

    public static boolean equals(String t1, String t2) {
        // The identity check covers two nulls. Otherwise equalsNotNull gives false when t1 is
        // null, and String.equals gives false for a null t2.
        return t1 == t2 ? true : equalsNotNull(t1, t2);
    }

    private static boolean equalsIgnore(String t1, String t2) {
        return t1 == t2 ? true : equalsIgnoreNotNull(t1, t2);
    }

    public static boolean equalsNotNull(String t1, String t2) {
        return t1 != null && t1.equals(t2);
    }

    public static boolean equalsIgnoreNotNull(String t1, String t2) {
        return t1 != null && t1.equalsIgnoreCase(t2);
    }

    public static String trim(String text) {
        return text == null ? text : text.trim();
    }

    /**
     * format time
     *
     * @param seconds
     * @return
     */
    public static String formatTimeMS(int seconds) {
        // The input is seconds. For example 3725 gives "02:05", and
        // hours are dropped by the % 60.
        int minute = (seconds / 60) % 60;
        int second = seconds % 60;

        String minuteString = minute >= 10 ? "" + minute : "0" + minute;
        String secondString = second >= 10 ? "" + second : "0" + second;
        return minuteString + ":" + secondString;
    }

    /**
     * format time
     *
     * @param time
     * @return
     */
    public static String formatTime(long time) {
        // Hours are not wrapped, so 3725 gives "01:02:05" and 360000 gives "100:00:00". Each part
        // gets a leading zero only when it is below 10.
        long hour = time / 3600;
        long minute = (time / 60) % 60;
        long second = time % 60;


        String hourString = hour >= 10 ? "" + hour : "0" + hour;
        String minuteString = minute >= 10 ? "" + minute : "0" + minute;
        String secondString = second >= 10 ? "" + second : "0" + second;
        return hourString + ":" + minuteString + ":" + secondString;
    }

    public static String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        // The Long is narrowed to int, and a null argument throws on unboxing. Parts are not
        // padded, so 3725 gives "1:2:5".
        int second = l.intValue();

        String timeStr = null;

        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        timeStr = hour + ":" + minute + ":" + second;
        return timeStr;
    }

    public static String formatLongToMSStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = l.intValue();

        String timeStr = null;

        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }

        if (minute > 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        // Only minutes and seconds are emitted, each zero-padded below 10, so 125 gives "02:05".
        if (minute > 9) {
            timeStr = minute + ":";
        } else {
            timeStr = "0" + minute + ":";
        }
        if (second > 9) {
            timeStr += second;
        } else {
            timeStr += "0" + second;
        }
        return timeStr;
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentTime() {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe. The
        // output is 19 characters on a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取当前精确到毫秒的时间
     *
     * @return
     */
    public static String getCurrentFormatTime() {
        // The output is 17 digits down to milliseconds with no separators, so string order matches
        // time order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 获取当前时间  yyyy/MM/dd
     *
     * @return
     */
    public static String getCurrentFormatDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 根据分隔符，对参数进行排序
     *
     * @param params
     * @param separator
     * @return
     */
    public static String getPath(Map<String, String> params, String separator) {
        //自动排序
        TreeMap<String, String> treemap = new TreeMap<>(params);
        //遍历排序后的字典，将所有参数按"key=value"格式拼接在一起
        StringBuffer stringBuffer = new StringBuffer();
        // The TreeMap visits keys in ascending order, so {b=2, a=1} with "&" builds "a=1&b=2&"
        // before the cut. Null values print as "null", and a null key makes the TreeMap
        // constructor throw.
        for (String key : treemap.keySet()) {
            String value = treemap.get(key);
            stringBuffer.append(key).append("=").append(value).append(separator);
        }
        // The trailing separator is removed by its length, so separators of several characters
        // work. An empty or null separator returns "", and so does an empty map.
        if (stringBuffer.length() > 0 && !TextUtils.isEmpty(separator)) {
            return stringBuffer.substring(0, stringBuffer.length() - separator.length());
        }
        return "";
    }

    public static String getPathEncode(Map<String, String> params, String separator) {
        //自动排序
        TreeMap<String, String> treemap = new TreeMap<>(params);
        //遍历排序后的字典，将所有参数按"key=value"格式拼接在一起
        StringBuffer stringBuffer = new StringBuffer();
        for (String key : treemap.keySet()) {
            String value = treemap.get(key);
            try {
                // A pair whose key or value is null or empty is dropped rather than written as
                // "key=", so {a=1, b=""} gives "a=1".
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    stringBuffer.append(percentEncode(key)).append("=").append(percentEncode(value)).append(separator);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (stringBuffer.length() > 0 && !TextUtils.isEmpty(separator)) {
            return stringBuffer.substring(0, stringBuffer.length() - separator.length());
        }
        return "";
    }

    // 注意要去掉"
    public static String getFormEncode(Map<String, String> params, String separator) {
        //自动排序
        TreeMap<String, String> treemap = new TreeMap<>(params);
        //遍历排序后的字典，将所有参数按"key=value"格式拼接在一起
        StringBuffer stringBuffer = new StringBuffer();
        for (String key : treemap.keySet()) {
            String value = treemap.get(key);
            try {
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                    continue;
                // Unwraps JSON that arrived quoted as a string: a value "[1]" wrapped in double
                // quotes becomes [1], and \" escapes become plain quotes, before form encoding.
                String new_value = value.replace("\"[", "[").replace("]\"", "]").replace("\\\"", "\"")
                        .replace("\"{", "{").replace("}\"", "}");
                stringBuffer.append(percentEncode(key)).append("=").append(percentEncode(new_value)).append(separator);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (stringBuffer.length() > 0 && !TextUtils.isEmpty(separator)) {
            return stringBuffer.substring(0, stringBuffer.length() - separator.length());
        }
        return "";
    }


    /**
     * 对字符串进行URL编码
     *
     * @param value
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String percentEncode(String value) throws UnsupportedEncodingException {
        // URLEncoder does form encoding, so a space becomes "+", "*" is left as is, and "~"
        // becomes "%7E".
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * 获取URL中的参数
     *
     * @param path
     * @return
     */
    public static HashMap<String, String> getUrlMap(String path) {
        try {
            URL url = new URL(path);
            HashMap<String, String> params = new HashMap<>();
            String query = url.getQuery();//获取URL的查询字符串
            // A URL with no query gives an empty map. An unparsable URL falls through to return
            // null, so callers must handle both results.
            if (TextUtils.isEmpty(query))
                return params;
            String[] param = query.split("&");  //根据&对参数进行分割
            for (String pair : param) {
                // Only the first two parts of a split on "=" are used, so "a=1=2" maps a to "1". A
                // bare "b" maps to "", and a repeated key keeps its last value.
                String[] keyValue = pair.split("="); //根据"=" 获取参数名和参数值
                if (keyValue != null) {
                    String key = URLDecoder.decode(keyValue[0]);
                    String value = keyValue.length > 1 ? (TextUtils.isEmpty(keyValue[1]) ? "" : URLDecoder.decode(keyValue[1])) : "";
                    params.put(key, value);
                }
            }
            return params;
        } catch (MalformedURLException e) {
            Log.e("getUrlMap", "MalformedURLException e={}" + e);
        }
        return null;
    }

    /**
     * Null input returns the text "null". Newlines are dropped first, then the whole string is
     * URL-encoded only if some char is below 32 or above 126. Plain ASCII such as "ab c" comes
     * back unchanged, and a newline alone never triggers encoding.
     */
    public static String getValueEncoded(String str) {
        if (str == null) {
            return "null";
        }

        str = str.replace("\n", "");
        try {
            int i = 0;
            int length = str.length();
            while (i < length) {
                char c = str.charAt(i);
                if (c <= 31 || c >= 127) {
                    return URLEncoder.encode(str, "UTF-8");
                }
                i++;
            }
            return str;
        } catch (Exception e) {
            // An encoding failure returns null, which is different from the "null" string returned
            // for null input.
            return null;
        }
    }
}
