package com.wellebex.hyjj.utils;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 是否为空
     *
     * @param string
     * @return 空，返回true；非空，返回false
     */
    public static boolean isEmpty(String string) {
    	// Only space, tab, CR and LF count as blank here. Other whitespace, such as a form feed,
    	// makes the string non-empty, unlike isSpace.
    	boolean result = true;
    	if(string != null && !"".equals(string)){
    		for (int i = 0; i < string.length(); i++) {
				char ch = string.charAt(i);
				if(ch!=' '&&ch!='\t'&&ch!='\r'&&ch!='\n'){
					result = false;
					break;
				}
			}
    	}
        return result;
    }

    /**
     * 是否不为空
     *
     * @param string
     * @return 空，返回false；非空，返回true
     */
    public static boolean isNotEmpty(String string) {
        // trim() removes every char up to U+0020, so this is not the exact negation of
        // isEmpty(String).
        return string != null && string.trim().length() > 0;
    }
    /**
     * 是否为空--
     * @param string
     * @return 空，返回false；非空，返回true
     */
    public static boolean isNotEmptyAnd(String string) {
        // A lone "--" is treated as empty, the same as blank text.
        return string != null && string.trim().length() > 0 && !string.equals("--");
    }

    /**
     * 获取字符串中中文字符的数量
     *
     * @param string
     * @return 中文字符数量
     */
    public static int getChineseLength(String string) {
        int valueLength = 0;
        // The range U+0391 to U+FFE5 also takes in Greek, Cyrillic, kana and fullwidth forms, not
        // only Han characters.
        String chinese = "[\u0391-\uFFE5]";
        /* 逐个字符统计中文字符的数量 */
        for (int i = 0; i < string.length(); i++) {
            /* 获取一个字符 */
            String temp = string.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 通过坐标得到方位角
     */
    public static int getAirDegree(double lngPre, double latPre, double lngTarget, double latTarget) {
        double degree = 0;
        double delta_latitude = latTarget - latPre;
        double delta_longitude = lngTarget - lngPre;
        // When both deltas are 0 this is NaN and the method returns 0. When only the longitude
        // delta is 0 the result is Infinity, and atan gives 90.
        double arc = Math.abs(delta_latitude / delta_longitude); // 正切
        degree = Math.atan(arc) * 180 / Math.PI; // 度数=反正切
        // The quadrant fix maps the angle into 0 to 360 degrees, measured counterclockwise from
        // the positive longitude axis. For example, a delta of (-1, +1) gives 135.
        if (delta_latitude > 0 && delta_longitude <= 0) {
            degree = 90 - degree + 90;

        } else if (delta_latitude <= 0 && delta_longitude < 0) {
            degree = degree + 180;
        } else if (delta_latitude < 0 && delta_longitude >= 0) {
            degree = 180 - degree + 180;
        }
        return (int) (degree);
    }


    /**
     * 秒的个位补零
     *
     * @param second
     * @return
     */
    public static String format(int second) {
        String secondS = "" + second;
        if (secondS.length() == 1) {
            secondS = "0" + second;
        }
        return secondS;
    }
    //时间加一小时 并补0 比如09
    public static String addZreoIfLessThanTen(int hour){
        // The hour is incremented before padding, so 8 gives "09" and 23 gives "24". There is no
        // wrap to 0.
        hour += 1;
        if(hour < 10){
            return  "0" + hour;
        }
        else {
            return hour + "";
        }
    }
    /**
     * 去除字符串中间空格
     * @param source
     * @return
     */
    public static String replaceSpaceCharacter(String source){
    	if(source == null || "".equals(source))
    		return "";
    	return source.replace(" ", "");
    }
    /**
	 * 设置webview字体大小
	 * @param source
	 * @param size
	 * @return
	 */
	public static String setHtmlFont(String source,int size){
		if (isEmpty(source)) {
			return source;
		}
        String header = "<font size=\"" + size + "\">";
        return header + source + "</font>";
	}
    /**
     * 判断首字符是否为字母
     * @param string
     * @return
     */
    public static boolean isABC(String string) {
        boolean check = false;
        if (string == null || "".equals(string)) {
            return check;
        }
        String firstLetter = string.substring(0, 1);
        // The '|' inside the class is a literal, so a leading '|' also returns true.
        String regex = "[a-z|A-Z]";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(firstLetter);
        if (matcher != null) {
            if (matcher.find()) {
                check = true;
            }
        }
        return check;
    }
    /**
     * 判断首字符是否为数字(0-9)
     * @param string
     * @return
     */
    public static boolean isNumber(String string) {
        boolean check = false;
        if (string == null || "".equals(string)) {
            return check;
        }
        String firstLetter = string.substring(0, 1);
        String regex = "[0-9]";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(firstLetter);
        if (matcher != null) {
            if (matcher.find()) {
                check = true;
            }
        }
        return check;
    }
    /**
     * 判断是否为邮箱字符串
     * @param string
     * @return
     */
    public static boolean isEmail(String string) {
        if (string == null || "".equals(string)) {
            return false;
        }
        // find() is anchored by ^ and $, so this matches the whole string.
        String regex = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(string);
        if (matcher != null) {
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }
	private StringUtil(){
		throw   new UnsupportedOperationException("u can't instantiate me...");
	}
	/**
	 * 判断字符串是否为null或长度为0
	 * @param s 待校验字符串
	 * @return {@code true}: 空 {@code false}: 不为空
	 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 判断字符串是否为null或全为空格
	 * @param s 待校验字符串
	 * @return {@code true}: null或全空格 {@code false}: 不为null且不全空格
	 */
	public static boolean isTrimEmpty(String s) {
		return (s == null || s.trim().length() == 0);
	}

	/**
	 * 判断字符串是否为null或全为空白字符
	 * @param s 待校验字符串
	 * @return {@code true}: null或全空白字符 {@code false}: 不为null且不全空白字符
	 */
	public static boolean isSpace(String s) {
		if (s == null) return true;
		for (int i = 0, len = s.length(); i < len; ++i) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断两字符串是否相等
	 * @param a 待校验字符串a
	 * @param b 待校验字符串b
	 * @return {@code true}: 相等<br>{@code false}: 不相等
	 */
	public static boolean equals(CharSequence a, CharSequence b) {
		if (a == b) return true;
		int length;
		// The length is checked first, so different-length sequences return false without
		// comparing chars.
		if (a != null && b != null && (length = a.length()) == b.length()) {
			if (a instanceof String && b instanceof String) {
				return a.equals(b);
			} else {
				for (int i = 0; i < length; i++) {
					if (a.charAt(i) != b.charAt(i)) return false;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断两字符串忽略大小写是否相等
	 * @param a 待校验字符串a
	 * @param b 待校验字符串b
	 * @return {@code true}: 相等<br>{@code false}: 不相等
	 */
	public static boolean equalsIgnoreCase(String a, String b) {
		return (a == null) ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * null转为长度为0的字符串
	 * @param s 待转字符串
	 * @return s为null转为长度为0字符串，否则不改变
	 */
	public static String null2Length0(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 返回字符串长度
	 * @param s 字符串
	 * @return null返回0，其他返回自身长度
	 */
	public static int length(CharSequence s) {
		return s == null ? 0 : s.length();
	}

	/**
	 * 首字母大写
	 * @param s 待转字符串
	 * @return 首字母大写字符串
	 */
	public static String upperFirstLetter(String s) {
		if (isEmpty(s) || !Character.isLowerCase(s.charAt(0))) return s;
		// Subtracting 32 works only for ASCII a-z. Other lowercase letters that isLowerCase
		// accepts would map to an unrelated char.
		return String.valueOf((char) (s.charAt(0) - 32)) + s.substring(1);
	}

	/**
	 * 首字母小写
	 * @param s 待转字符串
	 * @return 首字母小写字符串
	 */
	public static String lowerFirstLetter(String s) {
		if (isEmpty(s) || !Character.isUpperCase(s.charAt(0))) return s;
		// Adding 32 is the ASCII case offset, valid only for A-Z.
		return String.valueOf((char) (s.charAt(0) + 32)) + s.substring(1);
	}

	/**
	 * 反转字符串
	 * @param s 待反转字符串
	 * @return 反转字符串
	 */
	public static String reverse(String s) {
		int len = length(s);
		if (len <= 1) return s;
		int mid = len >> 1;
		char[] chars = s.toCharArray();
		char c;
		for (int i = 0; i < mid; ++i) {
			c = chars[i];
			chars[i] = chars[len - i - 1];
			chars[len - i - 1] = c;
		}
		return new String(chars);
	}

	/**
	 * 转化为半角字符
	 * @param s 待转字符串
	 * @return 半角字符串
	 */
	public static String toDBC(String s) {
		if (isEmpty(s)) return s;
		char[] chars = s.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			if (chars[i] == 12288) {
				chars[i] = ' ';
			} else if (65281 <= chars[i] && chars[i] <= 65374) {
				// Fullwidth '！' (65281) to '～' (65374) sits 65248 above ASCII '!' to '~'. The
				// ideographic space 12288 maps to an ASCII space.
				chars[i] = (char) (chars[i] - 65248);
			} else {
				chars[i] = chars[i];
			}
		}
		return new String(chars);
	}

	/**
	 * 转化为全角字符
	 * @param s 待转字符串
	 * @return 全角字符串
	 */
	public static String toSBC(String s) {
		if (isEmpty(s)) return s;
		char[] chars = s.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			if (chars[i] == ' ') {
				chars[i] = (char) 12288;
			} else if (33 <= chars[i] && chars[i] <= 126) {
				// This is the reverse of toDBC: ASCII 33 to 126 shifts up by 65248 into the
				// fullwidth block.
				chars[i] = (char) (chars[i] + 65248);
			} else {
				chars[i] = chars[i];
			}
		}
		return new String(chars);
	}

	/**
	 * 格式化当前日期 （yyyy-MM-dd HH:mm:ss）
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String formDate() {
		return formDate(null, null);
	}

	public static String formChineseDate() {
		return formDate("yyyy年MM月dd日 HH时mm分ss秒");
	}

	private static String dateString;

	/**
	 * 格式化传回来的 时间
	 * @param dateStr
	 * @param pattern
	 * @return
	 */
	public static String parseServerTime(String dateStr, String pattern) {
		if (pattern == null || pattern.isEmpty()) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINESE);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String result = null;
		try {
			Date date = formatter.parse(dateStr);
			// The input is read as GMT+8 and written back in the device default time zone with the
			// same pattern.
			SimpleDateFormat normalFormatter = new SimpleDateFormat(pattern);
			// The result is also stored in a static field, and on a parse failure this returns null.
			result = normalFormatter.format(date);
			dateString = result;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 格式化日期 （yyyy-MM-dd HH:mm:ss）
	 * @param date 待格式化日期
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String formDate(Date date) {
		return formDate(date, null);
	}


	/**
	 * 格式化日期 （format）
	 * @param format format格式
	 * @return format格式
	 */
	public static String formDate(String format) {
		return formDate(null, format);
	}


	/**
	 * 格式化日期 （自定义格式）
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String formDate(Date date, String pattern) {
		Date effeCompDate = (date == null) ? new Date() : date;
		String fp = ((pattern == null) ? "" : pattern).trim();
		int len = fp.length();
		String formatString = "yyyy-MM-dd HH:mm:ss";
		if (len >= 1) {
			formatString = fp;
		}
		// Locale.US keeps digits and month names ASCII, whatever the device locale.
		SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.US);
		return format.format(effeCompDate);
	}

	// ------------------------------------------------------------------------------------------------------------
	// 编号,保真
	// ------------------------------------------------------------------------------------------------------------

	public static String toUpper(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		return text.toUpperCase();
	}

	public static String toLower(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		return text.toLowerCase(Locale.US);
	}

	/**
	 * 格式化数字,入参为double,不保留位数
	 * @param df
	 * @param number
	 * @return
	 */
	public static String format(DecimalFormat df, double number) {
		return df.format(number);
	}

	/**
	 * 注意Double.parseDouble解析含有","的数字报错和不进位
	 * @param text
	 * @return
	 */
	public static double toDouble(String text) {
		double value = 0;
		if (TextUtils.isEmpty(text)) {
			return value;
		}
		try {
			// The PRC number format reads grouping commas, as in "1,234.5" giving 1234.5. It
			// parses only a leading numeric prefix, and on a parse error the result is 0.
			value = NumberFormat.getNumberInstance(Locale.PRC).parse(text).doubleValue();
		} catch (Exception e) {
			value = 0;
		}
		return value;
	}

	public static float toFloat(String text) {
		float value = 0;
		if (TextUtils.isEmpty(text)) {
			return value;
		}
		try {
			value = NumberFormat.getNumberInstance(Locale.PRC).parse(text).floatValue();
		} catch (Exception e) {
			value = 0;
		}
		return value;
	}

	public static long toLong(String text) {
		long value = 0;
		if (TextUtils.isEmpty(text)) {
			return value;
		}
		try {
			value = NumberFormat.getNumberInstance(Locale.PRC).parse(text).longValue();
		} catch (Exception e) {
			value = 0;
		}
		return value;
	}

	public static int toInt(String text) {
		int value = 0;
		if (TextUtils.isEmpty(text)) {
			return value;
		}
		try {
			// intValue truncates toward zero, so "3.9" gives 3.
			value = NumberFormat.getNumberInstance(Locale.PRC).parse(text).intValue();
		} catch (Exception e) {
			value = 0;
		}
		return value;
	}

	/**
	 * 百分比
	 * @param number
	 * @return
	 */
	public static String toPercentNum(String number) {
		String rt = "0.0%";
		if (TextUtils.isEmpty(number)) {
			return rt;
		}
		try {
			// The percent format multiplies by 100 in the default locale, so "0.125" gives about
			// "12%" with no decimals. The "0.0%" fallback is used only for empty or unparseable
			// input.
			rt = NumberFormat.getPercentInstance().format(NumberFormat.getNumberInstance(Locale.PRC).parse(number));
		} catch (Exception e) {
			rt = "0.0%";
		}
		return rt;
	}

	/**
	 * 格式化货币
	 * @param number
	 * @return
	 */
	public static String toCurrencyFromat(double number) {
		return toCurrencyFromat(number, 2);
	}

	public static String toCurrencyFromat(double number, int precision) {
		// This rounds half up through keepPrecision first, so the formatter only pads to the
		// precision. For example, 1234.5 at precision 2 gives "1,234.50".
		String strNum = keepPrecision(String.valueOf(number), precision);
		String rt = "0.00";
		try {
			NumberFormat currencyFormat = NumberFormat.getNumberInstance(Locale.US);
			currencyFormat.setMaximumFractionDigits(precision);
			currencyFormat.setMinimumFractionDigits(precision);
			double amout = Double.valueOf(strNum);
			rt = currencyFormat.format(amout);
		} catch (Exception e) {
			rt = "0.00";
		}
		return rt;
	}

	/**
	 * 小数保真,入参为String，进行四舍五入
	 * @param number
	 * @param precision
	 * @return
	 */
	public static String keepPrecision(String number, int precision) {// 4:四舍五入(ROUND_HALF_UP)
		// Rounding mode 4 is ROUND_HALF_UP, so "2.345" at precision 2 gives "2.35". A string that
		// BigDecimal cannot parse throws NumberFormatException to the caller.
		return new BigDecimal(number).setScale(precision, 4).toPlainString();

	}

	public static String keepPrecision(double e) {
		return keepPrecision(e, 2);
	}

	public static String keepPrecision(double e, int precision) {
		// Building from the double takes its exact binary value, so 2.675 (stored a little below)
		// rounds to "2.67" at precision 2, not "2.68".
		BigDecimal bigDecimal = new BigDecimal(e);
		return bigDecimal.setScale(precision, 4).toPlainString();
	}

	/**
	 * 每隔avg个字符插入字符串
	 * @param source 源字符串
	 * @param split 插入对象
	 * @param avg 间隔
	 * @return 使用split每隔avg插入source的结果字符串
	 */
	public static String splitString(String source, String split, int avg) {
		if (TextUtils.isEmpty(source)) {
			return "";
		}
		if (avg < 1) {
			return "";
		}
		if (split == null) {
			split = "  ";
		}
		int length = split.length();
		// Clamping avg to the length means a short source gets a single split appended at its end.
		if (avg >= source.length()) {
			avg = source.length();
		}
		StringBuffer buffer = new StringBuffer(source);
		// After each insert the next position moves by avg plus the inserted length, so the split
		// goes after every avg source chars. For "abcdef" with "-" and avg 2 the result is
		// "ab-cd-ef-". An avg of 0 returns an empty string, as a negative one does.
		for (int i = avg; i <= buffer.length(); i = i + avg + length) {
			buffer.insert(i, split);
		}
		return buffer.toString();
	}

	public static ArrayList<String> getSplitList(String src, String split) {
		ArrayList<String> list = new ArrayList<String>();
		if (TextUtils.isEmpty(src) || TextUtils.isEmpty(split)) {
			return list;
		}
		// split() treats the separator as a regex, so "." or "|" needs escaping. Trailing empty
		// items are dropped.
		String[] srcStrs = src.split(split);
		if (srcStrs.length < 1) {
			return list;
		}
		for (String item : srcStrs) {
			list.add(item);
		}
		return list;
	}

	/**
	 * 更改文字颜色。 功能说明:更改String中的文字颜色
	 * @param context
	 * @param allText
	 * @param patten
	 * @param color
	 * @return
	 */
	public static SpannableStringBuilder changeTextContentColor(Activity context, String allText, String patten, int color) {
		SpannableStringBuilder spanStrBuiler = new SpannableStringBuilder(allText);
		if (!TextUtils.isEmpty(patten)) {
			for (int i = 0; i < allText.length(); i++) {
				// Every overlapping occurrence is coloured. For example, "aa" in "aaa" spans
				// indexes 0 to 2 and 1 to 3. Matching is case sensitive.
				if (allText.regionMatches(false, i, patten, 0, patten.length())) {
					spanStrBuiler.setSpan(new ForegroundColorSpan(color), i, i + patten.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
		}
		return spanStrBuiler;
	}

	/**
	 * 银行卡 4位间添加空格
	 */
	public static String addSpeaceByCredit(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		String temp = str.replaceAll(" ", "");
		if (TextUtils.isEmpty(temp)) {
			return "";
		}
		// Input is cut to 22 digits after spaces are removed, and a space goes after every 4th
		// char except the last. For example, "12345678" gives "1234 5678".
		if (temp.length() > 22)
			temp = temp.substring(0, 22);

		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= temp.length(); i++) {
			if (i % 4 == 0 && i != temp.length()) {
				sb.append(temp.charAt(i - 1) + " ");
			} else {
				sb.append(temp.charAt(i - 1));
			}
		}
		return sb.toString();
	}
}
