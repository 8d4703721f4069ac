/*
 * Plugs into the commons HTTP client as a secure protocol socket factory. Each createSocket form
 * gets an SSL socket factory from DCCommonUtil, built from the DC keystore path and passphrase
 * through factory(), and opens the socket with it. A server is therefore trusted as that keystore
 * allows.
 */
package com.calvodex.servicedesk.ssl.util;

import com.adventnet.servicedesk.setup.util.DCCommonUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * Sockets to the Desktop Central server over https, trusting the certificate kept in the DC
 * keystore (DCCommonUtil.DC_KEYSTORE_PATH, stored there by handleKeystoreFile).
 */
public class DCSSLProtocolSocketFactory implements SecureProtocolSocketFactory {

	private SSLSocketFactory factory() throws IOException {
		try {
			return DCCommonUtil.getInstance().getSSLSocketFactory(DCCommonUtil.DC_KEYSTORE_PATH, DCCommonUtil.DC_KEYSTORE_PASSPHRASE);
		} catch (Exception e) {
			// Any failure to build the factory is wrapped, because the socket methods may only
			// throw IOException.
			throw new IOException(e);
		}
	}

	public Socket createSocket(String host, int port) throws IOException {
		return factory().createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
		return factory().createSocket(host, port, localAddress, localPort);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
		int timeout = params == null ? 0 : params.getConnectionTimeout();
		// With no parameters, or with a timeout of 0, the plain four-argument form connects
		// without a timeout of its own.
		if (timeout == 0) {
			return createSocket(host, port, localAddress, localPort);
		}
		// With a timeout, an unconnected socket is first bound to the local address and then
		// connected within that many milliseconds; for example, 5000 waits at most five seconds.
		Socket socket = factory().createSocket();
		socket.bind(new InetSocketAddress(localAddress, localPort));
		socket.connect(new InetSocketAddress(host, port), timeout);
		return socket;
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return factory().createSocket(socket, host, port, autoClose);
	}
}
