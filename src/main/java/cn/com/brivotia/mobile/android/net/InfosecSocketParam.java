/*
 * Holds the connection settings that InfosecSocket fills in through its setters and then hands as
 * one object to the native SSL init: target host and port, timeouts, trusted CA paths, and client
 * credentials given either as a certificate alias with PIN or as separate signing and encryption
 * certificates and keys.
 */
package cn.com.brivotia.mobile.android.net;

public class InfosecSocketParam {
	/**
	 * InfosecSocket.setTrustCert stores a one-element array here.
	 */
	private String[] caFile;
	private String certAlias;
	private String certPIN;
	
	/**
	 * In seconds: InfosecSocket divides its millisecond timeout by 1000 before storing it here and
	 * in responseTimeout.
	 */
	private int connectTimeout;	
	private String encCert;
	private String encKey;
	/**
	 * Domain name or IP text, passed unchanged by InfosecSocket to the native connect.
	 */
	private String hostIP;
	private int hostPort;
	private int responseTimeout;
	private String signCert;
	private String signKey;
	private String sslPasswd;
	private String SNI;
	private int verifyRoot = 1;
	
	public String[] getCaFile() {
		return caFile;
	}
	public String getCertAlias() {
		return certAlias;
	}
	public String getCertPIN() {
		return certPIN;
	}
	public int getConnectTimeout() {
		return connectTimeout;
	}
	public String getEncCert() {
		return encCert;
	}
	public String getEncKey() {
		return encKey;
	}
	public String getHostIP() {
		return hostIP;
	}
	public int getHostPort() {
		return hostPort;
	}
	public int getResponseTimeout() {
		return responseTimeout;
	}
	public String getSignCert() {
		return signCert;
	}
	public String getSignKey() {
		return signKey;
	}
	public String getSslPasswd() {
		return sslPasswd;
	}
	public void setCaFile(String[] caFile) {
		this.caFile = caFile;
	}
	public void setCertAlias(String certAlias) {
		this.certAlias = certAlias;
	}
	public void setCertPIN(String certPIN) {
		this.certPIN = certPIN;
	}
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	public void setEncCert(String encCert) {
		this.encCert = encCert;
	}
	public void setEncKey(String encKey) {
		this.encKey = encKey;
	}
	public void setHostIP(String hostIP) {
		this.hostIP = hostIP;
	}
	public void setHostPort(int hostPort) {
		this.hostPort = hostPort;
	}
	public void setResponseTimeout(int responseTimeout) {
		this.responseTimeout = responseTimeout;
	}
	public void setSignCert(String signCert) {
		this.signCert = signCert;
	}
	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}
	public void setSslPasswd(String sslPasswd) {
		this.sslPasswd = sslPasswd;
	}
}
