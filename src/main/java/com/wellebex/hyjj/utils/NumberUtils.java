/*
 * Turns numbers (Double, float, double or numeric strings) into display strings: a fixed number of
 * decimals with half-even rounding, thousands separators, percent forms and 万/亿 abbreviations. It
 * also gives add/sub/mul/div on decimal strings through BigDecimal. String and Double inputs reach
 * BigDecimal as decimal text, so binary float error is avoided, while the float/double percent and
 * decimalNumF overloads pass the primitive to new BigDecimal and keep its exact binary value. Null
 * and NaN count as zero in the Double overloads, and several String overloads return "--" for
 * input StringUtil.isEmpty accepts. The only mutable state is the public static strValue written
 * by addComma.
 */
package com.wellebex.hyjj.utils;

import android.widget.EditText;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * <ul>
 * <strong>操作数字的工具类</strong>
 * </ul>
 */
public final class NumberUtils {
	/**
	 * The throwing private constructor keeps the class static-only, even if reached by reflection.
	 */
	private NumberUtils() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	/**
	 * MILLION holds 10000, the size of one 万; MILLIONS is one million and BILLION is 10^8, one 亿;
	 * amountConversion picks its branch and divisor from these.
	 */
	private static final Double MILLION = 10000.d;
	private static final Double MILLIONS = 1000000.d;
	private static final Double BILLION = 100000000.d;

	private static final String BILLION_UNIT = "亿";
	private static final String MILLION_UNIT = "万";


	/**
	 * 保留小数点并加千分位
	 * 
	 * @param v
	 *            : 运算值
	 * @param scale
	 *            :小数点保留位数
	 * @return String
	 */
	public static String decimal(Double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// BigDecimal cannot hold NaN (Double.toString gives "NaN", which the constructor rejects),
		// so NaN is mapped to zero first.
		if (v != null && Double.isNaN(v)) {
			v = 0.0;
		}
		BigDecimal b;
		if (v == null) {
			b = new BigDecimal("0.0");
		} else {
			// Double.toString gives the shortest decimal text, so 0.1 becomes exactly 0.1 and not
			// 0.1000000000000000055….
			b = new BigDecimal(Double.toString(v));
		}
		// Example: decimal(1234567.125, 2) rounds half-even to 1234567.12 and prints
		// "1,234,567.12".
		return fmtMicrometerScale(b, scale);
	}

	/**
	 * 保留小数点并加千分位
	 * 
	 * @param v
	 *            : 运算值
	 * @param scale
	 *            :小数点保留位数
	 * @return String
	 */
	public static String decimal(String v, int scale) {
		// Text that is not a number makes the BigDecimal constructor throw NumberFormatException;
		// it is not caught here.
		if (StringUtil.isEmpty(v))
			return "--";
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}

		return fmtMicrometerScale(new BigDecimal(v), scale);

	}

	/**
	 * Rounds first with setScale half-even, then formats with grouping by three; min and max
	 * fraction digits both equal scale, so zeros are printed, e.g. scale 2 on 5 gives "5.00", and
	 * scale 0 turns 2.5 into "2" and 3.5 into "4".
	 */
	private static String fmtMicrometerScale(BigDecimal b, int scale) {
		DecimalFormat df = new DecimalFormat("###,##0");
		df.setMinimumFractionDigits(scale);
		df.setMaximumFractionDigits(scale);
		return df.format(b.setScale(scale, BigDecimal.ROUND_HALF_EVEN));
	}

	/**
	 * 保留小数点
	 * 
	 * @param v
	 *            : 运算值
	 * @param scale
	 *            :小数点保留位数
	 * @return String
	 */
	public static String decimalNum(String v, int scale) {
		if (StringUtil.isEmpty(v))
			return "--";
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}

		try {
			return new BigDecimal(v).setScale(scale,
					BigDecimal.ROUND_HALF_EVEN).toString();
		} catch (Exception e) {
			// The fallback covers text that Double.parseDouble accepts and BigDecimal does not,
			// such as " 3.14 " with spaces or "2.5d"; it rounds the exact binary value of the
			// parsed double, and if parsing fails too the exception propagates.
			return new BigDecimal(Double.parseDouble(v)).setScale(scale,
					BigDecimal.ROUND_HALF_EVEN).toString();
		}
	}

	/**
	 * 小数点保留位数
	 * 
	 * @param v
	 *            : 运算值
	 * @param scale
	 *            :小数点保留位数
	 * @return String
	 */
	public static String decimalNumD(Double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		if (v != null && Double.isNaN(v)) {
			v = 0.0;
		}
		BigDecimal b;
		if (v == null) {
			b = new BigDecimal("0.0");
		} else {
			b = new BigDecimal(Double.toString(v));
		}
		return b.setScale(scale, BigDecimal.ROUND_HALF_EVEN).toString();
	}

	/**
	 * 小数点保留位数
	 * 
	 * @param v
	 *            : 运算值
	 * @param scale
	 *            :小数点保留位数
	 * @return String
	 */
	public static String decimalNumF(float v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		if (Float.isNaN(v)) {
			v = 0;
		}
		// new BigDecimal(float) keeps the exact binary value, so 2.675f, stored as 2.67499995…,
		// becomes "2.67" at scale 2.
		BigDecimal b = new BigDecimal(v);
		return b.setScale(scale, BigDecimal.ROUND_HALF_EVEN).toString();
	}

	/**
	 * 保留小数点，并乘以100，后面加%
	 * 
	 * @param v
	 *            : 运算值
	 * @param scale
	 *            :小数点保留位数
	 * @return String
	 */
	public static String decimalPrecent(String v, int scale) {
		if (StringUtil.isEmpty(v))
			return "--";
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// Text that will not parse leaves d at 0, giving e.g. "0.00%" at scale 2; "0.1234" at
		// scale 1 gives "12.3%".
		double d = 0;
		try {
			d = Double.parseDouble(v);
			d = d * 100;
		} catch (Exception e) {
		}
		return new BigDecimal(d).setScale(scale, BigDecimal.ROUND_HALF_EVEN)
				.toString()
				+ "%";
	}

	/**
	 * 保留小数点，后面加%
	 * 
	 * @param v
	 *            : 运算值
	 * @param scale
	 *            :小数点保留位数
	 * @return String
	 */
	public static String decimalnoPrecent(String v, int scale) {
		// There is no empty check here: null or unparseable text is caught and shown as zero, e.g.
		// "0.00%"; the value is not multiplied, so "12.34" at scale 1 gives "12.3%".
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		double d = 0;
		try {
			d = Double.parseDouble(v);
		} catch (Exception e) {
		}
		return new BigDecimal(d).setScale(scale, BigDecimal.ROUND_HALF_EVEN)
				.toString()
				+ "%";
	}

	/**
	 * 保留小数点，并乘以100，后面无%
	 * 
	 * @param v
	 *            : 运算值
	 * @param scale
	 *            :小数点保留位数
	 * @return String
	 */
	public static String decimalPrecentN(String v, int scale) {
		// Same as the String percent form without the "%" suffix and without the "--" case, so
		// empty input yields "0.00" at scale 2.
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}

		double d = 0;
		try {
			d = Double.parseDouble(v);
			d = d * 100;
		} catch (Exception e) {
		}
		return new BigDecimal(d).setScale(scale, BigDecimal.ROUND_HALF_EVEN)
				.toString();
	}

	/**
	 * 保留小数点，并乘以100，后面加%
	 * 
	 * @param v
	 *            : 运算值
	 * @param scale
	 *            :小数点保留位数
	 * @return String
	 */
	public static String decimalPrecent(float v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		if (Float.isNaN(v)) {
			v = 0;
		}
		// The product is computed in float before widening, so 0.5f gives 50 and "50.00%" at scale
		// 2.
		return new BigDecimal(v * 100).setScale(scale, BigDecimal.ROUND_HALF_EVEN)
				.toString()
				+ "%";
	}

	/**
	 * 保留小数点，并乘以100，后面加%
	 * 
	 * @param v
	 *            : 运算值
	 * @param scale
	 *            :小数点保留位数
	 * @return String
	 */
	public static String decimalPrecent(double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		if (Double.isNaN(v)) {
			v = 0;
		}
		return new BigDecimal(v * 100).setScale(scale, BigDecimal.ROUND_HALF_EVEN)
				.toString()
				+ "%";
	}

	/**
	 * Always two decimals with grouping, e.g. "1234567.5" becomes "1,234,567.50"; non-numeric text
	 * throws from the BigDecimal constructor.
	 */
	public static String fmtMicrometer(String text) {
		DecimalFormat df = null;

		df = new DecimalFormat("###,##0.00");

		try {
			Double.parseDouble(text);
		} catch (Exception e) {
		}
		return df.format(new BigDecimal(text));
	}

	public static String fmtMicrometer0(String text) {
		DecimalFormat df = null;

		df = new DecimalFormat("###,##0");
		double v = 0.0;
		try {
			v = Double.parseDouble(text);
		} catch (Exception e) {
		}
		
		// Unparseable text formats as "0"; the integer pattern rounds half-even, so "2.5" gives
		// "2" and "1234.6" gives "1,235".
		return df.format(v);
	}

	//插入逗号的EditText处理方法
	public static String strValue = "";

	/**
	 * editText's text, trimmed and with commas removed, is stored in the static strValue; the
	 * returned string is built from str alone.
	 */
	public static String addComma(String str, EditText editText) {
		strValue = editText.getText().toString().trim().replaceAll(",", "");
		boolean negative = false;
		// The sign is taken off so it is not grouped with the digits, and it is put back after
		// grouping.
		if (str.startsWith("-")) {
			negative = true;
			str = str.substring(1);
		}
		String decimal = null;
		// The fraction, dot included, is set aside and appended unchanged, so only the integer
		// part gets commas.
		if (str.indexOf('.') != -1) {
			decimal = str.substring(str.indexOf('.'));
			str = str.substring(0, str.indexOf('.'));
		}
		StringBuilder sb = new StringBuilder(str);
		// 序列反转
		sb = sb.reverse();
		// Each insert lengthens the builder by one, hence the step of 4; "7654321" becomes
		// "765,432,1", which reverses to "1,234,567", and the i < length test stops a comma being
		// added before a leading group of exactly three.
		for (int i = 3; i < sb.length(); i += 4) {
			sb.insert(i, ',');
		}
		// 再反转成正的
		sb = sb.reverse();
		if (negative) {
			sb.insert(0, '-');
		}
		if (null != decimal) {
			sb.append(decimal);
		}
		return sb.toString();
	}

	/**
	 * 提供（相对）精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public static Double add(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);

		// The sum is exact in BigDecimal and converted only at the end, so "0.1" and "0.2" give
		// 0.3, not 0.30000000000000004; null or non-numeric text throws.
		return b1.add(b2).doubleValue();

	}

	/**
	 * 提供（相对）精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public static Double sub(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 提供（相对）精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static Double mul(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @return 两个参数的商
	 */
	public static Double div(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		// A non-terminating quotient such as 1/3 is rounded HALF_EVEN to 34 digits, more than a
		// double holds; a zero divisor throws ArithmeticException.
		return b1.divide(b2, MathContext.DECIMAL128).doubleValue();
	}

	/**
	 * 
	  * @Title: amountConversion
	  * @Description: 大于一百万则换算为万或亿并保留2位小数点
	  * @param amt
	  * @return String
	 */
	public static String amountConversion(double amt){
		String number = String.valueOf(amt);
		// 调用返回保留两位小数的方法
		if (amt > MILLIONS && amt < BILLION) {

			// For amounts above one million and below 10^8 the value is shown in 万: 1234567 gives
			// 123.4567; its remainder 4567 is below 5000, so it is truncated to 123.45 and shown
			// as "123.45万".
			double value = amt / MILLION;

			// The remainder decides between truncating and rounding half-up: 1235000 leaves 5000,
			// so 123.5 is rounded and shown as "123.50万".
			boolean istrue = (amt % MILLION) < (MILLION / 2);

			double dob = 0.0;
			if (istrue) {
				dob = formatNumber(value, 2, false);
			} else {
				dob = formatNumber(value, 2, true);
			}
			// Rounding can reach 10000万 below 10^8: 99999960 gives 9999.996, which rounds to
			// 10000.0 and is shown as "1.00亿".
			if (dob == MILLION)
				return zeroFill((dob / MILLION)) + BILLION_UNIT;
			return zeroFill(dob) + MILLION_UNIT;
		} else if (amt >= BILLION) {
			double value = amt / BILLION;
			// The same remainder rule against half of 10^8: 250000000 gives 2.5 and "2.50亿".
			return zeroFill(((amt % BILLION) < (BILLION / 2)) ? formatNumber(
					value, 2, false) : formatNumber(value, 2, true))
					+ BILLION_UNIT;	
		}else {
			// One million and below are shown raw, with the fraction padded: 1000000.0 gives
			// "1000000.00".
			return zeroFill(amt);
		}
	}

	/**
	 * 对double数据进行取精度.
	 * <p>
	 * For example: formatNumber(100.345676,2,true); 结果为:
	 * 100.35
	 * </p>
	 * @param value
	 *            double数据.
	 * @param scale
	 *            精度位数(保留的小数位数).
	 * @param roundingMode
	 *            舍入模式. true 四舍五入 false 截取（都不加）
	 * @return 精度后的数据.
	 */
	public static Double formatNumber(double value, int scale, boolean roundingMode) {

		// new BigDecimal(double) sees the exact binary value, so formatNumber(1.005, 2, true)
		// gives 1.0, since 1.005 is stored as 1.00499999….
		BigDecimal bd = new BigDecimal(value);

		if (roundingMode) {

			bd = bd.setScale(scale, RoundingMode.HALF_UP); 

		} else {
			bd = bd.setScale(scale, RoundingMode.DOWN); 
		}
		return bd.doubleValue();
	}

	// 小数点后不足2位时用0补足
	public static String zeroFill(double value) {
		// Pads a one-digit fraction with one zero, so 123.5 gives "123.50"; a longer fraction such
		// as 1.234 is left as it is.
		String s = String.valueOf(value);
		if (s.indexOf(".") < 0) {
			return s + ".00";
		} else {
			int m = s.substring(s.indexOf(".") + 1).length();
			return (m < 2) ? s + "0" : s;
		}
	}
	
	/** 
	 * 格式化数字 
	 * @param num 
	 * @return 
	 */ 
	public static String formatNum(String num){ 
		StringBuffer sb = new StringBuffer(); 
		if(!isNumeric(num)){ 
			return "0"; 
		} 
		BigDecimal k = new BigDecimal("1000"); 
		BigDecimal w = new BigDecimal("10000"); 
		BigDecimal y = new BigDecimal("100000000"); 

		BigDecimal dNum = new BigDecimal(num); 
		try{ 
			String unit = "";
			String unum = "";
			// Values below 10000, negatives included, are printed through BigDecimal.toString with
			// no unit.
			if (dNum.compareTo(w) == -1) { 
				sb.append(dNum.toString());
			}else if((dNum.compareTo(w) == 0 && dNum.compareTo(w) ==1) || dNum.compareTo(y) == -1){ 
				// Dividing by a power of ten always ends, so divide without a MathContext does not
				// throw: 123456 gives "12.3456".
				unum = dNum.divide(w).toString();
				unit = "万";
			}else if(dNum.compareTo(y) == 0 || dNum.compareTo(y) ==1){ 
				unum = dNum.divide(y).toString();
				unit = "亿";
			}
			
			if(!"".equals(unum)){
				// 最多保留小数点后两位
				int i = unum.indexOf("."); 
				if(i==-1){ 
					sb.append(unum).append(unit);
				}else{ 
					// Keeps at most two decimals by cutting, not rounding, so "12.3456" becomes
					// "12.34万"; a lone "0" fraction is dropped, so "20000.0" gives "2.0" and then
					// "2万".
					int end = Math.min(i + 3, unum.length());
					String temp=unum.substring(i+1,end);
					if(!temp.equals("0")){
						sb.append(unum.substring(0, end)).append(unit);
					}else{
						sb.append(unum.substring(0, i)).append(unit);
					}
				} 
			}
			
		}catch (Exception e) { 
		} 
		if(sb.length() == 0){
			return "0";
		}
		return sb.toString(); 
	} 

	/** 
	 * 判断是否为数字 
	 * @param str 
	 * @return 
	 */ 
	public static boolean isNumeric(String str) { 

		try{ 
			// BigDecimal(String) accepts forms such as "1e3", "+5" and ".5" but rejects
			// surrounding spaces and "NaN"; null throws NullPointerException, which is caught and
			// returns false.
			BigDecimal b = new BigDecimal(str); 
			b.toString(); 
			return true; 
		}catch(Exception e){ 
			return false; 
		} 

	}
	
}
