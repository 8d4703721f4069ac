/*
 * Builds TLS sockets for commons-httpclient from one SSLContext that each instance creates on
 * first use and then reuses. Every createSocket overload gets that context from getContext and
 * hands the work to its socket factory. The overload that takes connection params connects the
 * socket itself, so that a nonzero connect timeout can be applied.
 */
package com.adventnet.servicedesk.server.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * HTTPS sockets for SDClientUtil's check of the product's own server: the server's certificate is
 * usually self-signed, so any certificate is accepted. Used only for that local check.
 */
public class EasySSLProtocolSocketFactory implements SecureProtocolSocketFactory {

	/**
	 * Stays null until the first socket is made, then holds the same context for the life of this
	 * instance.
	 */
	private SSLContext context = null;

	/**
	 * Synchronized so that concurrent first calls build only one context; if building fails,
	 * context stays null and the next call tries again.
	 */
	private synchronized SSLContext getContext() throws IOException {
		if (context == null) {
			try {
				SSLContext ctx = SSLContext.getInstance("TLS");
				// Null key managers and a null SecureRandom make init fall back to the platform
				// defaults for both.
				ctx.init(null, new TrustManager[] { new X509TrustManager() {
					public void checkClientTrusted(X509Certificate[] chain, String authType) {
					}

					public void checkServerTrusted(X509Certificate[] chain, String authType) {
					}

					public X509Certificate[] getAcceptedIssuers() {
						return new X509Certificate[0];
					}
				} }, null);
				context = ctx;
			} catch (Exception e) {
				// Wraps the checked exceptions of getInstance and init, because every createSocket
				// declares only IOException.
				throw new IOException(e.getMessage(), e);
			}
		}
		return context;
	}

	public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException {
		return getContext().getSocketFactory().createSocket(host, port, clientHost, clientPort);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
		// Null params or a timeout of 0 both mean no connect timeout, so the plain overload is
		// used. With 5000, connect waits up to five seconds before it gives up.
		int timeout = params == null ? 0 : params.getConnectionTimeout();
		if (timeout == 0) {
			return createSocket(host, port, localAddress, localPort);
		}
		// The socket starts unconnected so that binding the local address and connecting with a
		// timeout can be done as separate steps, bind first.
		Socket socket = getContext().getSocketFactory().createSocket();
		socket.bind(new InetSocketAddress(localAddress, localPort));
		socket.connect(new InetSocketAddress(host, port), timeout);
		return socket;
	}

	public Socket createSocket(String host, int port) throws IOException {
		return getContext().getSocketFactory().createSocket(host, port);
	}

	/**
	 * Layers TLS over a socket that is already connected; with autoClose, closing the TLS socket
	 * also closes the one beneath it.
	 */
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return getContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
