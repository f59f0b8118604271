/*
 * Holds the key material for one TLS role in one of three forms: a set of trusted certificates, a
 * certificate whose key sits in a module under a key index and password, or a certificate with raw
 * private key bytes. The trust-only constructor and the module-backed constructor both initialise
 * their module at once and rethrow any failure as an unchecked exception.
 */
package cn.com.brivotia.mobile.gm.tls.crypto;

import cn.com.brivotia.mobile.netcert.framework.crypto.IHSM;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.SoftImpl;

import java.security.cert.X509Certificate;

/**
 * 
 * 密钥库类
 */
public class KeyStore {
	private IHSM hsm;
	private char[] passwd;

	private String keyIdx;
	private byte[] priKey;
	private X509Certificate cert;
	private X509Certificate[] trustCerts;
	
	/**
	 * The trust-only form creates and initialises its own software module and leaves the
	 * certificate and private key null.
	 */
	public KeyStore(X509Certificate[] trustCerts){
		try{
			this.trustCerts = trustCerts;
			this.hsm = new SoftImpl();
			hsm.init();
		} catch (Exception e) {
			throw new RuntimeException("init hsm in KeyStore error", e);
		}
	}
	
	public X509Certificate[] getTrustCerts(){
		return this.trustCerts;
	}
	
	public KeyStore(IHSM hsm, String keyIdx, char[] passwd, X509Certificate cert){
		try{
			this.keyIdx = keyIdx;
			this.passwd = passwd;
			this.cert = cert;
			this.hsm = hsm;
			hsm.init();
		} catch (Exception e) {
			throw new RuntimeException("init hsm in KeyStore error", e);
		}
	}
	
	/**
	 * This form sets no module, so getHsm returns null, and it does no initialisation that could
	 * fail.
	 */
	public KeyStore(X509Certificate cert, byte[] priKey){
		this.cert = cert;
		this.priKey = priKey;
	}
	
	public byte[] getPriKey(){
		return this.priKey;
	}
	
	public X509Certificate getCert(){
		return this.cert;
	}
	
	public IHSM getHsm(){
		return hsm;
	}
}
