package cn.com.brivotia.mobile.gm.tls;

import cn.com.brivotia.mobile.gm.tls.crypto.KeyStore;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the GM-TLS (TLCP, GB/T 38636) context. No served library speaks that protocol and
 * writing it would outgrow its callers, so this context holds the trust, sign and encryption
 * stores as the callers set them and hands out a standard TLS context that trusts the CA
 * certificates of the trust store. The sign and encryption stores (the dual certificates of
 * TLCP) are kept but take no part in a standard TLS handshake.
 */
public class SSLContextImpl {

	private KeyStore trustStore;
	private KeyStore signStore;
	private KeyStore encStore;

	public void setTrustStore(KeyStore trustStore) {
		this.trustStore = trustStore;
	}

	public void setSignStore(KeyStore signStore) {
		this.signStore = signStore;
	}

	public void setEncStore(KeyStore encStore) {
		this.encStore = encStore;
	}

	/** 标准TLS上下文：信任库中的CA证书作为信任锚 */
	SSLContext getContext() {
		try {
			java.security.KeyStore trust = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
			trust.load(null, null);
			X509Certificate[] certs = trustStore == null ? null : trustStore.getTrustCerts();
			if (certs != null) {
				for (int i = 0; i < certs.length; i++) {
					trust.setCertificateEntry("CACert" + i, certs[i]);
				}
			}
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trust);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
