/*
 * Runs a GM TLS server that requires client certificates and answers each connection with a fixed
 * message. The trust store holds a root certificate read from a file. As in the client, the
 * signing and encryption stores share one software module. All three stores go into an
 * SSLContextImpl before the server socket is created. Connections are served one at a time in an
 * endless loop.
 */
package cn.com.brivotia.mobile.gm.tls.test;

import cn.com.brivotia.jce.provider.InfosecProvider;
import cn.com.brivotia.mobile.gm.tls.SSLContextImpl;
import cn.com.brivotia.mobile.gm.tls.SSLServerSocketFactoryImpl;
import cn.com.brivotia.mobile.gm.tls.crypto.KeyStore;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.SoftImpl;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

public class TestServer {
	public static void main(String[] args) throws Exception {
		Security.addProvider(new InfosecProvider());
		
		CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "INFOSEC");
		X509Certificate rootCert = (X509Certificate) certificateFactory.generateCertificate(new FileInputStream("D:/workspace/netcert_6.1/tls/cert/ca.cer"));
		KeyStore trustStore = new KeyStore(new X509Certificate[]{rootCert});

		SoftImpl softImpl = new SoftImpl();
		KeyStore signStore = null;
		KeyStore encStore = null;

		X509Certificate signCert = (X509Certificate) certificateFactory.generateCertificate(new FileInputStream("D:/workspace/netcert_6.1/tls/cert/client_sign.cer"));
		signStore = new KeyStore(softImpl, 
				"D:/workspace/netcert_6.1/tls/cert/client_sign", "11111111".toCharArray(), signCert);
		X509Certificate encCert = (X509Certificate) certificateFactory.generateCertificate(new FileInputStream("D:/workspace/netcert_6.1/tls/cert/client_enc.cer"));
		encStore = new KeyStore(softImpl, 
				"D:/workspace/netcert_6.1/tls/cert/client_enc", "11111111".toCharArray(), encCert);
		
		SSLContextImpl ctx = new SSLContextImpl();
		ctx.setTrustStore(trustStore);
		ctx.setSignStore(signStore);
		ctx.setEncStore(encStore);
		
		SSLServerSocket server = (SSLServerSocket) new SSLServerSocketFactoryImpl(ctx)
		.createServerSocket(444);
		
		// Server mode with needClientAuth set makes the handshake fail for any client that
		// presents no certificate.
		server.setUseClientMode(false);
		server.setNeedClientAuth(true);
		
		System.out.println("server listening ...");
		while(true){
			Socket socket = null;
			try{
				socket = server.accept();
				((SSLSocket)socket).getSession();
				InputStream is = socket.getInputStream();
				byte[] buf = new byte[64];
				// Reads a single chunk of up to 64 bytes, and the whole buffer is printed,
				// including any unfilled zero bytes after the data.
				is.read(buf);
				System.out.println("input: " + new String(buf));
				socket.getOutputStream().write("GM TLS return, ok".getBytes());
			}catch(Throwable ex){
				ex.printStackTrace();
			}finally{
				if(socket != null){
					socket.close();
					socket = null;
				}
			}
		}

	}
}
