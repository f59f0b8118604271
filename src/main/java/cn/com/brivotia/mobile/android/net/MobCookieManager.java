/*
 * Copies cookies from HTTP response headers into the WebView CookieManager, adding a one-day
 * Expires attribute to any cookie without one, and reads them back by URL. init() must run before
 * setCookies, because CookieSyncManager.getInstance requires createInstance to have been called
 * first.
 */
package cn.com.brivotia.mobile.android.net;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MobCookieManager {
	
	private MobCookieManager() {}
	
	public static void setCookies(String url, Map<String, List<String>> headerFields) {
		if(headerFields == null) return;
		// The lookup uses the exact key "Set-Cookie"; a map keyed with other capitalisation
		// returns null here and nothing is stored.
		List<String> cookies = headerFields.get("Set-Cookie");
		if(cookies == null) return;
		
		CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
		cookieSyncManager.startSync();
		for(String cookie : cookies) {
			setCookie(url, cookie);
		}
		cookieSyncManager.sync();
	}

	public static void init(Context context){
		CookieSyncManager.createInstance(context);
	}
	
	public static String getCookie(String url){
		return CookieManager.getInstance().getCookie(url);
	}
	
	private static void setCookie(String url, String cookie) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// The test is case-sensitive and searches the whole cookie string.
		if(cookie.indexOf("Expires") < 0) {
			cookie = addExpireToCookie(cookie);
		}
		cookieManager.setCookie(url, cookie);
	}
	
	/**
	 * 给Set-Cookie添加一天后过期的Expires属性
	 */
	private static String addExpireToCookie(String cookie) {
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, one day after now, and fits in an int.
		Date cookieTime = new Date(new Date().getTime() + 24 * 60 * 60 * 1000);
		String unitTime = DateUtil.format(DateUtil.east8ToGmt(cookieTime), "EEE, dd-MMM-yyyy HH:mm:ss 'GMT'");
		String[] cookieAttrs = cookie.split(";");
		// The new attribute goes right after the name=value pair: "a=1; Path=/" splits into "a=1"
		// and " Path=/" and becomes "a=1; Expires=<date>; Path=/".
		StringBuilder sb = new StringBuilder().append(cookieAttrs[0]).append("; Expires=").append(unitTime);
		if(cookieAttrs.length > 1) {
			for(int i = 1; i < cookieAttrs.length; i++) {
				sb.append(";").append(cookieAttrs[i]);
			}
		}
		cookie = sb.toString();
		return cookie;
	}
}
