/*
 * Declares the native SSL and socket operations InfosecSocket calls, most of them keyed by a long
 * handle from initSSLClientNative, with failure reported through the public fields rather than by
 * exceptions.
 */
package cn.com.brivotia.mobile.android.net;

import cn.com.brivotia.mobile.android.Jointer;

public class InfosecSocketRequest {
	
	/**
	 * Read by InfosecSocket right after each native call as that call's status, compared with its
	 * ISECE_ codes; it is one field per object, so each later call replaces the value.
	 */
	public int errNo;
	public String errMessage;
	
	public native long initSSLClientNative(InfosecSocketParam socketParam, Jointer jointer);
	public native long getSocketNative(long l);
	private native  int connectWithSynSocketNative(long l, long l1);
	public native int connectWithAsynSocketNative(long sslId, long l1);
	public native int connectWithIPNative(long sslId, String ip, int port);
	public native boolean socketCanReadWriteNative(long socket, long l1);
	public native int socketDeleteFdsetNative(long l);
	public native long socketNewFdsetNative(long l);
	public native int socketSelectNative(long l, long l1, long l2, int i);
	public native String sslGetClientIPNative(long l);
	public native int sslPendingNative(long l);
	public native int sslShutdownNative(long l);
	public native byte[] readSSLDataNative(long sslId, long bytes);
	public native int writeSSLDataNative(long sslId, byte[] data);
	public native int releaseSSLNative(long sslId);
	public native String getSocketAddressNative(long l, int i);
	public native String getLocalAddressNative(int i);
}
