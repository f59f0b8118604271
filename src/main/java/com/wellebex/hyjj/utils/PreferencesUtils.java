/*
 * Wraps one SharedPreferences file, named or the default, for typed reads and writes. Each put
 * makes a fresh editor, keeps it in the editor field and commits synchronously. putObject stores
 * objects as Java-serialized bytes encoded to a Base64 string, and getObject reverses that.
 * removeAll clears the file but first reads a fixed set of keys and writes them back afterwards.
 * isTimeOut tests elapsed time against a limit counted in seconds.
 */
package com.wellebex.hyjj.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * @ClassName: PreferencesUtils
 */
public class PreferencesUtils {
	/**
	 * These limits are in seconds, so TIME_HOUR is 3600; they match isTimeOut, which divides
	 * milliseconds by DURATION_UNIT.
	 */
	public static final int TIME_SECOND = 1;// 秒
	public static final int TIME_MINUTES = 60 * TIME_SECOND; // 分钟
	public static final int TIME_HOUR = 60 * TIME_MINUTES;// 小时

	private Context ctx;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	// 保存文件如果不需要时限就采用DURATION_UNIT做参数
	public static final int DURATION_UNIT = 1000; // 1000毫秒

	/**
	 * It implements Serializable, so an instance can go through putObject's ObjectOutputStream.
	 */
	public static class SpSaveModel implements Serializable {
		/**
		 * 需要保存多长时间，单位由DURATION_UNIT决定 1000：表示1000毫秒 TIME_SECOND:表示1秒
		 * TIME_MINUTES:表示1分钟 TIME_HOUR: 表示1小时
		 */
		public int saveTime;
		/**
		 * 需要保存的内容
		 */
		public String value;
		/**
		 * 当前时间，是创建该对象时的时间
		 */
		public long currentTime;

		public SpSaveModel(int saveTime, String value, long currentTime) {
			super();
			this.saveTime = saveTime;
			this.value = value;
			this.currentTime = currentTime;
		}

	}

	public PreferencesUtils(Context context, String spName) {
		this.ctx = context;
		this.sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	public PreferencesUtils(Context context) {
		this.ctx = context;
		this.sp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean getBoolean(String key, boolean value) {
		return sp.getBoolean(key, value);
	}

	public void putBoolean(String key, boolean value) {
		// commit() writes synchronously and returns a success flag, which is ignored here.
		editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public String getString(String key, String value) {
		return sp.getString(key, value);
	}

	public String getString(String key) {
		// A missing key reads as "" rather than null.
		return getString(key, "");
	}

	/**
	 * 保存一个String值
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public int getInt(String key, int value) {
		return sp.getInt(key, value);
	}

	public void putInt(String key, int value) {
		editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putLong(String key, long value) {
		editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * <java.lang.Object>类，这个类必须实现了<java.io.Serializable>
	 * 
	 * @param <code>key，要保存</code>对象的key值
	 * @param <code>value，要保存</code>的对象
	 */
	public void putObject(String key, Object value) {
		// If serialization throws (e.g. NotSerializableException for a value that is not
		// Serializable), the exception is printed and nothing is written.
		editor = sp.edit();
		try {
			// 存储对象的时候需要两步走 :1、将保存的对象转化为Base64类型的字符 2、存储这个字符串
			// Serializable不能用byte或int类型存放，需要Base64编解码成字符串
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(value);// 将value对象存储在baos里面
			// The encoded String should be decoded by Base64.decodeBase64("").
			String productBase64 = new String(
					org.apache.commons.codec.binary.Base64.encodeBase64(baos.toByteArray()));
			editor.putString(key, productBase64);// 将转换成Base64类型的string字符串存储起来
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取保存的<code>key键值</code>的Object对象
	 * 
	 * @param <code>需要获取对方法的key值</code>
	 * @return Object对象
	 */
	public Object getObject(String key) {

		try {
			// A single space marks a missing key, so a stored value of exactly " " also reads as
			// null; decode or class-loading errors are printed and return null.
			String productBase64 = sp.getString(key, " ");
			// 读取字节
			if (null != productBase64 && !" ".equals(productBase64)) {
				byte[] base64 = org.apache.commons.codec.binary.Base64
						.decodeBase64(productBase64.getBytes());
				// 封装到字节流
				ByteArrayInputStream bais = new ByteArrayInputStream(base64);
				// 返回<java.lang.Object>对象
				return new ObjectInputStream(bais).readObject();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void cleanALl() {
		editor = sp.edit();
		editor.clear().commit();
	}

	public void remove(String str) {
		editor = sp.edit();
		editor.remove(str).commit();
	}

	public void removeAll() {
		// The values are read before clearing; keys that were absent are written back with their
		// defaults ("", false, 1), so after removeAll they exist.
		String guidinfo = getString("GUIDINFO");
		String PHONE = getString("PHONE");
		String IMEI = getString("IMEI");
		String searchhistory = getString("searchhistory");
		String searchhistorypv = getString("searchhistorypv");
		String proceShow = getString("proceShow");
		boolean isYINSI = getBoolean("YINSI", false);
		// The key includes the current version name from DeviceUtil, so only the flag for this
		// version is kept.
		boolean isUPDATETIP = sp.getBoolean("UPDATETIP"
				+ DeviceUtil.getVersionName(ctx), false);
		int envConfig = sp.getInt("EnvConfig", 1);

		editor = sp.edit();
		// The clear is committed before the restores; each put commits on its own, which is nine
		// further commits.
		editor.clear().commit();

		putString("GUIDINFO", guidinfo);
		putString("IMEI", IMEI);
		putString("PHONE", PHONE);
		putString("searchhistory", searchhistory);
		putString("searchhistorypv", searchhistorypv);
		putString("proceShow", proceShow);
		putBoolean("YINSI", isYINSI);
		putBoolean("UPDATETIP" + DeviceUtil.getVersionName(ctx), isUPDATETIP);
		putInt("EnvConfig", envConfig);
	}

	public long getLong(String key, Long l) {
		// l is unboxed for getLong, so a null default throws NullPointerException.
		return sp.getLong(key, l);
	}

	public boolean contains(String key) {
		return sp.contains(key);
	}

	/**
	 * 
	 * 是判断用sharedPrference保存<p>
	 * <code>startTime</code>的是不是过时了<p>
	 * <code>useInSpecial</code>特殊情况使用，否则都传<code>DURATION_UNIT</code>
	 * <p>isTimeOut(long startTime,int useInSpecial)
	 * 
	 * @param <code>startTime</code>保存的毫秒数
	 * @param <code>useInSpecial</code>特殊情况使用，否则都传<code>DURATION_UNIT</code>
	 * @return true指的是startTime对应的key没有过时，false指的是startTime对应的key过时了
	 */
	public boolean isTimeOut(long startTime, int useInSpecial) {
		// Returns true while the whole seconds elapsed are below useInSpecial: with a limit of 90,
		// 89,999 ms gives 89 and true, while 90,500 ms gives 90 and false.
		return (System.currentTimeMillis() - startTime) / DURATION_UNIT < useInSpecial ? true
				: false;
	}

}
