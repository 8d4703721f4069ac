package com.calvodex.servicedesk.setup.util;

import com.adventnet.servicedesk.setup.util.ServicesUtil;

import java.util.HashMap;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;

/**
 * HTTP clients for the calls the help desk makes to other servers (webhooks, mail APIs), through
 * the proxy of the proxy settings when one is set.
 */
public class HttpClientUtil {

	private static HttpClientUtil httpClientUtil = null;

	public static synchronized HttpClientUtil getInstance() {
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil();
		}
		return httpClientUtil;
	}

	/**
	 * The proxy of the proxy settings (ServicesUtil.getProxyDetails) under proxyHost, proxyPort,
	 * proxyUsername and proxyPassword, "" for what is not set; empty when no proxy is set.
	 */
	public static HashMap<String, String> fetchProxyDetails() throws Exception {
		HashMap<String, String> proxyDetails = new HashMap<String, String>();
		HashMap proxy = ServicesUtil.getProxyDetails();
		if (proxy.get("PXYHOSTNAME") != null) {
			String[][] keys = {{"proxyHost", "PXYHOSTNAME"}, {"proxyPort", "PXYPORT"}, {"proxyUsername", "PXYUSERNAME"}, {"proxyPassword", "PXYUSERPWD"}};
			for (int i = 0; i < keys.length; i++) {
				Object value = proxy.get(keys[i][1]);
				proxyDetails.put(keys[i][0], value == null ? "" : value.toString());
			}
		}
		return proxyDetails;
	}

	/** A client that goes through the proxy of proxyDetails (as fetchProxyDetails gives it), with its login when one is given. */
	public static HttpClient getHttpClient(HashMap<String, String> proxyDetails) {
		HttpClient client = new HttpClient();
		String host = proxyDetails == null ? null : proxyDetails.get("proxyHost");
		if (host != null && host.length() > 0) {
			String port = proxyDetails.get("proxyPort");
			client.getHostConfiguration().setProxy(host, port == null || port.trim().length() == 0 ? -1 : Integer.parseInt(port.trim()));
			String user = proxyDetails.get("proxyUsername");
			if (user != null && user.length() > 0) {
				client.getState().setProxyCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, proxyDetails.get("proxyPassword")));
			}
		}
		return client;
	}
}
