/*
 * Wraps another SSL socket factory. Every createSocket form delegates to it, and limit then
 * narrows the new socket's enabled cipher suites to the given list. Both cipher-suite queries
 * answer that same list. The array is kept as given, not copied, so a later change by the caller
 * shows in sockets made after it.
 */
package com.calvodex.servicedesk.setup.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** An SSL socket factory whose sockets use only the given cipher suites; the sockets come from the factory it wraps. */
public class SecureSocketFactory extends SSLSocketFactory {

	private final SSLSocketFactory factory;
	private final String[] cipherSuites;

	public SecureSocketFactory(SSLSocketFactory factory, String[] cipherSuites) {
		this.factory = factory;
		this.cipherSuites = cipherSuites;
	}

	/**
	 * Only an SSLSocket can take cipher suites; any other socket from the wrapped factory is
	 * returned unchanged.
	 */
	private Socket limit(Socket socket) {
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledCipherSuites(cipherSuites);
		}
		return socket;
	}

	public String[] getDefaultCipherSuites() {
		return cipherSuites;
	}

	public String[] getSupportedCipherSuites() {
		return cipherSuites;
	}

	/**
	 * The socket is not yet connected, so its suites are set before any handshake can start, and
	 * only those suites are offered.
	 */
	public Socket createSocket() throws IOException {
		return limit(factory.createSocket());
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return limit(factory.createSocket(socket, host, port, autoClose));
	}

	public Socket createSocket(String host, int port) throws IOException {
		return limit(factory.createSocket(host, port));
	}

	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return limit(factory.createSocket(host, port, localHost, localPort));
	}

	public Socket createSocket(InetAddress host, int port) throws IOException {
		return limit(factory.createSocket(host, port));
	}

	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return limit(factory.createSocket(address, port, localAddress, localPort));
	}
}
