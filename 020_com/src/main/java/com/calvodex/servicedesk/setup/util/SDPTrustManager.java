package com.calvodex.servicedesk.setup.util;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * A trust manager that keeps the certificate chain a server presents (read back with
 * getCertificateChain, to store the server's certificate in a keystore) and otherwise decides as
 * the trust manager it wraps.
 */
public class SDPTrustManager implements X509TrustManager {

	private final X509TrustManager tm;
	private X509Certificate[] chain;

	public SDPTrustManager(X509TrustManager tm) {
		this.tm = tm;
	}

	public X509Certificate[] getCertificateChain() {
		return chain;
	}

	public X509Certificate[] getAcceptedIssuers() {
		return tm.getAcceptedIssuers();
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		tm.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.chain = chain;
		tm.checkServerTrusted(chain, authType);
	}
}
