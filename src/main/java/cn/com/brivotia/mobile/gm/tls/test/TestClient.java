/*
 * Connects as a client through the GM TLS socket implementation and makes one HTTP request.
 * testSSL turns the embedded trusted root into a trust-only KeyStore. It builds signing and
 * encryption KeyStores whose key index is a path in the app's files directory, passes all three to
 * an SSLContextImpl and opens a socket from it. The handshake finishes before any data is sent.
 * Then one GET is written and the first chunk of the reply is printed. addPadding is a standalone
 * helper for block padding.
 */
package cn.com.brivotia.mobile.gm.tls.test;

import android.content.Context;
import android.util.Base64;

import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.mobile.gm.tls.SSLContextImpl;
import cn.com.brivotia.mobile.gm.tls.SSLSocketFactoryImpl;
import cn.com.brivotia.mobile.gm.tls.crypto.KeyStore;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.SoftImpl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSocket;

public class TestClient {

	private static final String[] TRUST_CERTS = {
		"MIIB4TCCAYagAwIBAgIGAJWY30yAMAwGCCqBHM9VAYN1BQAwRTELMAkGA1UEBhMCY24xIzAhBgNVBAoMGklORk9TRUMgVGVjaG5vbG9naWVzIFNNMklEMREwDwYDVQQDDAhhcHBTTTJJRDAeFw0xNjA0MjAwMjQ3MTZaFw0yNjA0MjAwMjQ3MTZaMEUxCzAJBgNVBAYTAmNuMSMwIQYDVQQKDBpJTkZPU0VDIFRlY2hub2xvZ2llcyBTTTJJRDERMA8GA1UEAwwIYXBwU00ySUQwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAASu6YQVj5+fJm70mbj8I/gwUm8Q4n465pNEk/o6kDQPdYFbZa7XsZxD8eeJbPdLihyVG6ObVL5ekwoGIT/acMSZo2AwXjAfBgNVHSMEGDAWgBSGtvyPwX8eRKtSZoYOCp8hpE9nUzAPBgNVHRMBAf8EBTADAQH/MAsGA1UdDwQEAwIBBjAdBgNVHQ4EFgQUhrb8j8F/HkSrUmaGDgqfIaRPZ1MwDAYIKoEcz1UBg3UFAANHADBEAiAjGiAduxgd3jursCHShLCMb8Lixxzolt+3kiAZCoJoKwIgY2b+HOjQZKzm9GrVtsBcrm/WSXUxAEzrBh/kmaA9hbQ="
	};

	public static void testSSL(Context context) throws Exception {
		
		// The provider must be registered before the certificate factories below ask for it by
		// name, or getInstance throws NoSuchProviderException.
		Security.addProvider(new InfosecProvider());

		X509Certificate[] trustedCrtList = new X509Certificate[TRUST_CERTS.length];
		for(int i=0;i<TRUST_CERTS.length;i++) {
			trustedCrtList[i] = (X509Certificate) CertificateFactory
					.getInstance("X.509", "INFOSEC").generateCertificate(new ByteArrayInputStream(Base64.decode(TRUST_CERTS[i], Base64.NO_WRAP)));
		}

		KeyStore trustStore = new KeyStore(trustedCrtList);

		// One module instance backs both stores; each KeyStore constructor calls init on it, so it
		// is initialised twice.
		SoftImpl softImpl = new SoftImpl();
		KeyStore signStore = null;
		KeyStore encStore = null;

		CertificateFactory certificateFactory = CertificateFactory
				.getInstance("X.509", "INFOSEC");
		
		X509Certificate signCert = (X509Certificate) certificateFactory
				.generateCertificate(new ByteArrayInputStream(Base64.decode("MIIBfzCCASOgAwIBAgIGAJWY38SUMAwGCCqBHM9VAYN1BQAwRTELMAkGA1UEBhMCY24xIzAhBgNVBAoMGklORk9TRUMgVGVjaG5vbG9naWVzIFNNMklEMREwDwYDVQQDDAhhcHBTTTJJRDAeFw0yMTA3MzExMTAyMDlaFw0yMTExMDgxMTAyMDlaMBUxEzARBgNVBAMMCnNlcnZlclNpZ24wWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAAS8Q73t5ysPNLQDqHW5B0G5MIHvSR8nMGpAbktkBiSzA5dPwLdHpESiPDhmSf9YKcM1FQGKlvmSB8hAzwZkvq4poy0wKzARBglghkgBhvhCAQEEBAMCAsQwCQYDVR0TBAIwADALBgNVHQ8EBAMCBaAwDAYIKoEcz1UBg3UFAANIADBFAiEAtcG70YkYwIsG6T3oprOwcP/B/DhLWbMqnM93bzDV4/gCIGeTpKnPEqTpFcm2XKdcgywd+kTrR329eYV7XI47lpNq",Base64.NO_WRAP)));
		signStore = new KeyStore(softImpl, 
				new File(context.getFilesDir(), "serverSign").getPath(), "123456".toCharArray(),
				signCert);
		X509Certificate encCert = (X509Certificate) certificateFactory
				.generateCertificate(new ByteArrayInputStream(Base64.decode("MIIBfjCCASKgAwIBAgIGAJWY38SVMAwGCCqBHM9VAYN1BQAwRTELMAkGA1UEBhMCY24xIzAhBgNVBAoMGklORk9TRUMgVGVjaG5vbG9naWVzIFNNMklEMREwDwYDVQQDDAhhcHBTTTJJRDAeFw0yMTA3MzExMTA2MjhaFw0yMTExMDgxMTA2MjhaMBQxEjAQBgNVBAMMCXNlcnZlckVuYzBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABDRAmSHJ6wJVqjD1ToNGc1/L0TAUwbOeCyLTbko6O5Iz0FQTaaJM1II48Q8CKB4V+Y1laCXbIL5t2AtBfkohXGSjLTArMBEGCWCGSAGG+EIBAQQEAwICxDAJBgNVHRMEAjAAMAsGA1UdDwQEAwIFoDAMBggqgRzPVQGDdQUAA0gAMEUCIHwQnzF1Ruqi7mWGhsUtx5G6Nt1owvk18H2Awn+w1gCnAiEAmulMbfX1qyaNPfLC3qO0sJD4SJrwnVedyHJVecNy9FQ=",Base64.NO_WRAP)));
		encStore = new KeyStore(softImpl, 
				new File(context.getFilesDir(), "serverEnc").getPath(), "123456".toCharArray(),
				encCert);

		SSLContextImpl ctx = new SSLContextImpl();
		ctx.setTrustStore(trustStore);
		ctx.setSignStore(signStore);
		ctx.setEncStore(encStore);

		// connect server
		SSLSocket socket = (SSLSocket) new SSLSocketFactoryImpl(ctx).createSocket(InetAddress.getByAddress("10.100.61.134", new byte[]{10, 100, 61, -122 }),10444);

		// Asking for the session forces the handshake to complete, so certificate or cipher
		// failures show up here and not on the first write.
		socket.getSession();
		OutputStream os = socket.getOutputStream();
		os.write("GET /1.html HTTP/1.1\r\n\r\n".getBytes());
		os.flush();
		byte[] buf = new byte[256];
		// A single read returns whatever arrived first, at most 256 bytes, so a longer response is
		// cut off.
		int inlen = socket.getInputStream().read(buf);
		System.out.println(new String(buf, 0, inlen));
		socket.close();
	}
	
	/**
	 * Appends block-cipher padding after len bytes starting at buf[off] and returns the padded
	 * length. Every pad byte, the last one included, holds the pad count minus one. Example with
	 * blockSize 16: len 5 gives (5+1)%16 = 6, so paddingNum is 10 and paddingLen 16, and 11 bytes
	 * of value 10 are written. With len 15, paddingNum is 16 and is treated as zero, so paddingLen
	 * is 16 and a single byte of 0 is written.
	 */
	private static int addPadding(byte[] buf, int off, int len, int blockSize)
	{
		final int paddingNum = blockSize - (len + 1) % blockSize;

		final int paddingLen =  (paddingNum == blockSize)	? len + 1 : len + 1 + paddingNum;
		byte code = (byte)(paddingLen - len);

		// Throws before writing anything when the buffer is too small to hold the padded length.
		if (buf.length < (off + paddingLen))
		{
			throw new IllegalArgumentException("no space to pad buffer");
		}

		int i = off + len;

		for (int n = 0; n < code; n++)
		{
			buf[i++] = (byte)(code - 1);
		}

		return paddingLen;
	}
}
