package com.calvodex.servicedesk.setup.form;

/**
 * The proxy the server's outgoing calls go through (ProxySettings): host, port, user and
 * password, as ProxySettingsUtil reads them; empty when no proxy is configured.
 */
public class ProxySettingsForm {

	private String proxyHost;
	private String proxyPort;
	private String proxyUserName;
	private String proxyPassword;

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public String getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getProxyUserName() {
		return proxyUserName;
	}

	public void setProxyUserName(String proxyUserName) {
		this.proxyUserName = proxyUserName;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	/** True when no proxy host is set. */
	public boolean isEmpty() {
		return proxyHost == null || proxyHost.trim().isEmpty();
	}
}
