/*
 * Makes URLs opened with this handler return an InfosecHttpsURLConnection.
 */
package cn.com.brivotia.mobile.android.net;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * HTTP请求(SSL)接口
 *
 */
public class InfosecURLStreamHandler extends URLStreamHandler {

	@Override
	public URLConnection openConnection(URL u) {
		return new InfosecHttpsURLConnection(u);
	}
}
