/*
 * Wraps a native SSL client behind the java.net.Socket API: setters fill an InfosecSocketParam,
 * connect() hands it to InfosecSocketRequest to create a native handle and open the connection,
 * and the two inner stream classes read and write through that handle. The shared state is the
 * handle in mSSLContext and the connected flag. Configuration must come before connect(), since
 * the guarded setters throw once connected, while the stream getters and local-address queries
 * need a live connection. After each native call the status is read from socketRequest.errNo,
 * which the streams use to decide between retrying and failing; close() frees the handle.
 */
package cn.com.brivotia.mobile.android.net;

import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.Jointer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.logging.Level;

public class InfosecSocket extends Socket implements InfosecSSLOption{

	/**
	 * Set only by a successful connect() and cleared by close(); the guarded setters refuse to run
	 * while it is true, and the stream and address getters need it true.
	 */
	private boolean connected;

	private InfosecSocketParam socketParam;
	private InfosecSocketRequest socketRequest;

	/**
	 * Native SSL handle returned by initSSLClientNative; 0 means no handle, and every native read,
	 * write and query below passes it back.
	 */
	private long mSSLContext;

	/**
	 * Created only when IMSSdk.isCollaborative() is true at construction, otherwise null; it is
	 * passed to the native init and given the certificate alias in setClientCert.
	 */
	private Jointer jointer;

	public InfosecSocket() {
		jointer = IMSSdk.isCollaborative()?new Jointer():null;
		socketParam = new InfosecSocketParam();
		socketRequest = new InfosecSocketRequest();
	}

	/*************************** 错误码 ***************************/
	private static final int ISECE_BASE_DECODE = 9; //  Base64错误

	private static final int ISECE_BASE_ENCODE = 10; // Base64算法的重新编码错误

	private static final int ISECE_ERROR_DATABASE = 17; //数据库操作错误

	private static final int ISECE_ERROR_DECRYPT = 14; // 解密错误

	private static final int ISECE_ERROR_ENCRYPT = 13; // 加密失败

	private static final int ISECE_ERROR_GEN_KEYPAIR = 12; // 生成密钥对失败

	private static final int ISECE_ERROR_GEN_P10 = 19;

	private static final int ISECE_ERROR_SIGN = 16;

	private static final int ISECE_INVALID_ENC_CERT = 24; // 无效的加密证书

	private static final int ISECE_INVALID_HASH = 18;

	private static final int ISECE_INVALID_KEY = 7; // 密钥出错

	private static final int ISECE_INVALID_PARAM = 2;

	private static final int ISECE_INVALID_SIGN_CERT = 23; // 无效的签名证书

	private static final int ISECE_NULL_CERT = 6;

	private static final int ISECE_PUBKEY_DIFFERENT = 11; // 公钥不同

	private static final int ISECE_INVALID_BASE64 = 25;

	private static final int ISECE_INVALID_ASN1 = 26;

	/**
	 * Of these codes, the streams below test only SUCCESS, WANT_READ, WANT_WRITE and WANT_SYSCALL
	 * against socketRequest.errNo.
	 */
	private static final int ISECE_SUCCESS = 0;
	private static final int ISECE_ERROR_UNKNOWN = 1;
	private static final int ISECE_ERROR_PUBKEY = 8;
	private static final int ISECE_ERROR_VERIFY_PIN = 15;
	private static final int ISECE_ERROR_KEY_EXIST = 22;

	private static final int ISECE_BUFFER_TOO_SMALL = 20;
	private static final int ISECE_FAILED_INIT = 3;
	private static final int ISECE_FAILED_RANDOM = 4;
	private static final int ISECE_FAILED_CERTINFO = 5;
	private static final int ISECE_NEW_CERT_UPDATE = 21;

	private static final int ISECE_UNSUPPORT = 27;
	private static final int ISECE_SIGN_NO_PLAIN = 28;
	private static final int ISECE_SIGN_VERIFY_SM2 = 29;
	private static final int ISECE_SIGN_VERIFY_RSA = 30;

	private static final int ISECE_ERROR_MEMORY = 31;
	private static final int ISECE_INVALID_SOCKET = 32;
	private static final int ISECE_ERROR_SSL_ROOT = 33;
	private static final int ISECE_ERROR_HANDLE = 34;
	private static final int ISECE_ERROR_SSL = 35;
	private static final int ISECE_ERROR_WANT_READ = 36;
	private static final int ISECE_ERROR_WANT_WRITE = 37;
	private static final int ISECE_ERROR_WANT_X509_LOOKUP = 38;
	private static final int ISECE_ERROR_WANT_SYSCALL = 39;
	private static final int ISECE_ERROR_ZERO_RETURN = 40;

	@Override
	public void close() {
		// Frees the native handle and resets mSSLContext and connected, so a second close or later
		// queries do not reuse the freed handle.
		if (mSSLContext != 0) {
			socketRequest.releaseSSLNative(mSSLContext);
		}
		mSSLContext = 0;
		connected = false;
	}

	@Override
	public void setTrustCert(String caFile) {
		
		if (connected) throw new IllegalStateException(
				"Cannot set trustCert after connection is set");
		// The single path is wrapped in a one-element array; getTrustCert returns element 0 of
		// whatever array socketParam holds.
		String[] trustCert = new String[]{caFile};
		socketParam.setCaFile(trustCert);
	}

	@Override
	public String getTrustCert() {
		return socketParam.getCaFile()[0];
	}

	/**
	 * The timeout goes through setSoTimeout, which throws IllegalStateException if already
	 * connected; host and port are stored before that check.
	 */
	public boolean connect(String host, int port, int timeoutInMills) {
		socketParam.setHostIP(host);
		socketParam.setHostPort(port);
		setSoTimeout(timeoutInMills);
		return connect();
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	public boolean connect() {
		// Builds the native context from every parameter set so far; a 0 result means failure and
		// errNo holds the reason.
		mSSLContext = socketRequest.initSSLClientNative(socketParam, jointer);
		if (0 == mSSLContext) {
			IMSSdk.mLogger.log(Level.SEVERE, "初始化SSL句柄失败:"+socketRequest.errNo);
			connected = false;
			return false;
		}
		// Any non-zero return from the native connect counts as failure; mSSLContext keeps the
		// handle from init, so close() still frees it.
		if (0 != socketRequest.connectWithIPNative(mSSLContext, socketParam.getHostIP(), socketParam.getHostPort())) {
			IMSSdk.mLogger.log(Level.SEVERE, "Socket连接失败:"+ socketRequest.errNo);
			connected = false;
			return false;
		}
		connected = true;
		return true;
	}

	@Override
	public InputStream getInputStream() {
		if (!connected || mSSLContext == 0) {
			throw new IllegalStateException(
					"Cannot get InputStream when there is no connection or connection fails");
		}
		// Each call returns a new stream object, but all of them read through the same mSSLContext
		// and the shared errNo.
		return new InfosecSSLInputStream();
	}

	@Override
	public InetAddress getLocalAddress() {
		if (!connected || mSSLContext == 0) return null;
		// Returns null when not connected, when the native call gives an empty string, or when the
		// string cannot be resolved.
		String localIP = socketRequest.sslGetClientIPNative(mSSLContext);
		if (!TextUtils.isEmpty(localIP)) {
			try {
				return Inet4Address.getByName(localIP);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public int getLocalPort() {
		if (!connected || mSSLContext == 0) {
			return 0;
		}
		// The native SSL handle yields its underlying socket handle; when that is 0 the method
		// returns 0.
		long socket = socketRequest.getSocketNative(mSSLContext);
		if (0 != socket) {
			String localAddress = socketRequest.getSocketAddressNative(socket, 0);
			if (!TextUtils.isEmpty(localAddress)) {
				// The port is the text after the first ':', so "host:51234" gives 51234; with no
				// ':' indexOf gives -1 and the whole string is parsed.
				return Integer.parseInt(localAddress.substring(localAddress.indexOf(':') + 1, localAddress.length()));
			}
		}
		return 0;
	}

	@Override
	public OutputStream getOutputStream() {
		if (!connected || mSSLContext == 0) {
			throw new IllegalStateException(
					"Cannot get OutputStream when there is no connection or connection fails");
		}
		return new InfosecSSLOutputStream();
	}

	@Override
	public synchronized void setSoTimeout(int timeout) {
		if (connected) throw new IllegalStateException(
				"Cannot set timeout after connection is set");
		if (timeout < 0) throw new IllegalArgumentException(
				"timeout can't be negative");
		// Milliseconds become whole seconds by integer division, e.g. 2500 gives 2 and 999 gives
		// 0; the same value is used for both the connect and the response timeout.
		socketParam.setConnectTimeout(timeout / 1000);
		socketParam.setResponseTimeout(timeout / 1000);
	}

	/**
	 *
	 * @param host The domain name or IP address.
	 * @param port
	 */
	public InfosecSocket(String host, int port) {
		// Only stores the target; nothing is opened until connect() is called.
		this();
		socketParam.setHostIP(host);
		socketParam.setHostPort(port);
	}

	@Override
	public void setClientCert(String certAlias, String certPIN) {
		if (connected) throw new IllegalStateException(
				"Cannot set clientCert after connection is set");
		// Relies on collaborative mode being the same as when the socket was constructed, since
		// jointer exists only in that case.
		if (IMSSdk.isCollaborative()){
			jointer.setUser(certAlias);
		}
		socketParam.setCertAlias(certAlias);
		socketParam.setCertPIN(certPIN);
	}

	@Override
	public void setClientCert(String signCert, String signKey, String encCert,
			String encKey, String sslPasswd) {
		if (connected) throw new IllegalStateException(
				"Cannot set clientCert after connection is set");
		// These certificate, key and password values are kept alongside any alias and PIN; the
		// native init receives the whole InfosecSocketParam.
		socketParam.setSignCert(signCert);
		socketParam.setSignKey(signKey);
		socketParam.setEncCert(encCert);
		socketParam.setEncKey(encKey);
		socketParam.setSslPasswd(sslPasswd);
	}

	/**
	 * SSL数据流接口
	 *
	 */
	private final class InfosecSSLInputStream extends InputStream {

		@Override
		public int read() {
			// Reads one byte, repeating while the native layer reports WANT_READ; any other
			// status, or an empty result, yields -1 rather than an exception.
			byte[] btRead = socketRequest.readSSLDataNative(mSSLContext, 1);
			while (ISECE_ERROR_WANT_READ == socketRequest.errNo) {
				btRead = socketRequest.readSSLDataNative(mSSLContext, 1);
			}
			return (btRead != null && btRead.length > 0) ? btRead[0] & 0xFF : -1;
		}

		@Override
		public int read(byte[] buffer) throws IOException {

			if (buffer.length == 0) return buffer.length;
			// totalRead counts bytes already copied into buffer; tmpLength is the size of the next
			// native request, starting at the whole buffer.
			int totalRead = 0, readed = 0, tmpLength = buffer.length;
			byte[] btRead;
			btRead = socketRequest.readSSLDataNative(mSSLContext, tmpLength);
			while (true) {
				switch (socketRequest.errNo) {
					case ISECE_SUCCESS:
						if (btRead != null) {
							System.arraycopy(btRead, 0, buffer, totalRead, btRead.length);
							totalRead += btRead.length;
						}
						if(totalRead >= buffer.length) return totalRead;
						// After a successful read, more bytes are fetched only if the native layer
						// reports buffered data; with a 100-byte buffer, 40 bytes read and 80
						// pending, the next request is min(80, 60) = 60. With nothing pending, the
						// partial count is returned.
						readed = socketRequest.sslPendingNative(mSSLContext);
						if (readed > 0) {
							tmpLength = Math.min(readed, buffer.length - totalRead);
							btRead = socketRequest.readSSLDataNative(mSSLContext, tmpLength);
							break;
						}
						return totalRead;
					// On these two statuses the bytes already returned are kept and the read is
					// retried for the space left in buffer, so the call stays in this loop until
					// success or another error.
					case ISECE_ERROR_WANT_READ:
					case ISECE_ERROR_WANT_SYSCALL:
						if (btRead != null) {
							System.arraycopy(btRead, 0, buffer, totalRead, btRead.length);
							totalRead += btRead.length;
						}
						btRead = socketRequest.readSSLDataNative(mSSLContext, buffer.length - totalRead);
						break;
					default:
						throw new IOException("read Data Failed, C/C++ retCode " + socketRequest.errNo);
				}
			}
		}

		@Override
		public int read(byte[] buffer, int offset, int count)
				throws IOException {

			if (offset < 0 || count < 0 || count > buffer.length - offset)
				throw new IndexOutOfBoundsException();
			
			if (count == 0) return 0;
			
			// Reads into a temporary array of count bytes, then copies what arrived to offset in
			// the caller's buffer.
			byte[] tmpData = new byte[count];
			int readLength = read(tmpData);			
			System.arraycopy(tmpData, 0, buffer, offset, readLength);
			return readLength;
		}
	}

	private final class InfosecSSLOutputStream extends OutputStream {

		@Override
		public void write(int oneByte) throws IOException {
			// Only the low 8 bits of oneByte are written.
			byte[] bytes = { (byte) oneByte };
			write(bytes);
		}

		@Override
		public void write(byte[] buffer) throws IOException {
			write(buffer, 0, buffer.length);
		}

		@Override
		public void write(byte[] buffer, int offset, int count)
				throws IOException {
			// The offset + count < 0 test catches int overflow when both values are large.
			if (offset < 0 || offset > buffer.length || count < 0
					|| offset + count > buffer.length || offset + count < 0) 
				throw new IndexOutOfBoundsException();
			
			if(count == 0) return;
			
			byte[] tmpData = new byte[count];
			System.arraycopy(buffer, offset, tmpData, 0, count);
			// The return value is used as the number of bytes written. Each retry updates it.
			int errorNo =socketRequest.writeSSLDataNative(mSSLContext, tmpData);
			// Loops until the native layer reports success; WANT_READ and WANT_SYSCALL resend the
			// same bytes, while WANT_WRITE first drops the bytes already sent.
			while (socketRequest.errNo != ISECE_SUCCESS) {
				switch (socketRequest.errNo) {
					case ISECE_ERROR_WANT_SYSCALL:
					case ISECE_ERROR_WANT_READ:
						break;
					case ISECE_ERROR_WANT_WRITE:
						// 只重发尚未写出的部分
						tmpData = Arrays.copyOfRange(tmpData, errorNo, tmpData.length);
						break;
					default:
						throw new IOException("Write Data Failed, C/C++ retCode " + socketRequest.errNo);
				}
				errorNo = socketRequest.writeSSLDataNative(mSSLContext, tmpData);
			}
		}
	}
}
