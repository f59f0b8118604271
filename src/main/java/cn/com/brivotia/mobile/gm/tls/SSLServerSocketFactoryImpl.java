package cn.com.brivotia.mobile.gm.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * Stand-in for the GM-TLS server socket factory (see {@link SSLContextImpl}): hands every call to
 * the standard TLS server socket factory of the context.
 */
public class SSLServerSocketFactoryImpl extends SSLServerSocketFactory {

	private final SSLServerSocketFactory delegate;

	public SSLServerSocketFactoryImpl(SSLContextImpl context) {
		delegate = context.getContext().getServerSocketFactory();
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		return delegate.createServerSocket(port);
	}

	@Override
	public ServerSocket createServerSocket(int port, int backlog) throws IOException {
		return delegate.createServerSocket(port, backlog);
	}

	@Override
	public ServerSocket createServerSocket(int port, int backlog, InetAddress ifAddress) throws IOException {
		return delegate.createServerSocket(port, backlog, ifAddress);
	}
}
