package com.calvodex.servicedesk.setup.util;

import com.adventnet.servicedesk.setup.util.ServicesUtil;
import com.calvodex.servicedesk.setup.form.ProxySettingsForm;

import java.util.HashMap;

/**
 * The proxy of the server's outgoing calls, as the ProxySettings row holds it
 * (ServicesUtil.getProxyDetails).
 */
public class ProxySettingsUtil {

	private static ProxySettingsUtil proxySettingsUtil = null;

	public static synchronized ProxySettingsUtil getInstance() {
		if (proxySettingsUtil == null) {
			proxySettingsUtil = new ProxySettingsUtil();
		}
		return proxySettingsUtil;
	}

	/** The configured proxy; an empty form when there is none. */
	public ProxySettingsForm getProxyDetails() throws Exception {
		HashMap proxy = ServicesUtil.getProxyDetails();
		ProxySettingsForm form = new ProxySettingsForm();
		form.setProxyHost((String) proxy.get("PXYHOSTNAME"));
		Object port = proxy.get("PXYPORT");
		form.setProxyPort(port == null ? null : port.toString());
		form.setProxyUserName((String) proxy.get("PXYUSERNAME"));
		form.setProxyPassword((String) proxy.get("PXYUSERPWD"));
		return form;
	}

	public boolean isProxyConfigured() throws Exception {
		return !getProxyDetails().isEmpty();
	}
}
