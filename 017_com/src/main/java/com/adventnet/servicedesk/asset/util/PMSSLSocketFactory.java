package com.adventnet.servicedesk.asset.util;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * TLS sockets to the product's agent on a workstation (JSSE with the JVM's trust store), and the
 * protocols and cipher suites this JVM supports, offered in the agent settings.
 */
public class PMSSLSocketFactory
{
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 60000;
	private static PMSSLSocketFactory instance = null;

	public static synchronized PMSSLSocketFactory getInstance() throws Exception
	{
		if (instance == null) {
			instance = new PMSSLSocketFactory();
		}
		return instance;
	}

	/** "PROTOCOLS" and "CIPHERS": what this JVM supports. */
	public HashMap<String, String[]> getAllSupportedProtocolsAndCiphers() throws Exception
	{
		SSLParameters supported = SSLContext.getDefault().getSupportedSSLParameters();
		HashMap<String, String[]> result = new HashMap<String, String[]>();
		result.put("PROTOCOLS", supported.getProtocols());
		result.put("CIPHERS", supported.getCipherSuites());
		return result;
	}

	private SSLSocket connect(String host, int port) throws Exception
	{
		Socket plain = new Socket();
		plain.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		plain.setSoTimeout(READ_TIMEOUT);
		return (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket(plain, host, port, true);
	}

	/**
	 * A handshaken TLS socket to the agent. Agents with the newer certificate (isNewCert) take the
	 * JVM's default suites; older ones are offered every supported suite.
	 */
	public Socket createSSLClientSocket(String host, int port, boolean isNewCert) throws Exception
	{
		SSLSocket socket = connect(host, port);
		if (!isNewCert) {
			socket.setEnabledCipherSuites(socket.getSupportedCipherSuites());
		}
		try {
			socket.startHandshake();
		} catch (Exception e) {
			socket.close();
			throw e;
		}
		return socket;
	}

	/** A TLS socket offering only the SHA-1 suites, for the oldest agents. */
	public Socket createSHA1SSLClientSocket(String host, int port) throws Exception
	{
		SSLSocket socket = connect(host, port);
		List<String> sha1 = new ArrayList<String>();
		for (String suite : socket.getSupportedCipherSuites()) {
			if (suite.endsWith("_SHA")) {
				sha1.add(suite);
			}
		}
		if (!sha1.isEmpty()) {
			socket.setEnabledCipherSuites(sha1.toArray(new String[0]));
		}
		try {
			socket.startHandshake();
		} catch (Exception e) {
			socket.close();
			throw e;
		}
		return socket;
	}
}
