package com.calvodex.servicedesk.setup.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.apache.commons.httpclient.HttpClient;
import org.junit.Test;

/**
 * The HTTP client of the proxy settings: a proxy saved with a host but no port (fetchProxyDetails
 * gives "" for it) still gives a client, through the proxy's default port.
 */
public class HttpClientUtilTest {

	@Test
	public void aProxyWithoutAPortGoesThroughPort80() {
		HashMap<String, String> proxy = new HashMap<String, String>();
		proxy.put("proxyHost", "proxy.example.com");
		proxy.put("proxyPort", "");
		proxy.put("proxyUsername", "");
		proxy.put("proxyPassword", "");
		HttpClient client = HttpClientUtil.getHttpClient(proxy);
		assertEquals("proxy.example.com", client.getHostConfiguration().getProxyHost());
		assertEquals(80, client.getHostConfiguration().getProxyPort());
	}
}
