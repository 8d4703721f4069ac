package com.calvodex.servicedesk.setup.util;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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

	/**
	 * Keeps the proxy of the form as the one ProxySettings row (the admin home's proxy settings); a form
	 * without host removes it.
	 */
	public void saveProxyDetails(ProxySettingsForm form) throws Exception {
		DataObject dobj = DataAccess.get("ProxySettings", (Criteria) null);
		if (form.isEmpty()) {
			DataAccess.delete("ProxySettings", (Criteria) null);
			return;
		}
		Row row = dobj.containsTable("ProxySettings") ? dobj.getFirstRow("ProxySettings") : new Row("ProxySettings");
		row.set("PROXY", form.getProxyHost().trim());
		String port = form.getProxyPort();
		row.set("PORT", port == null || port.trim().isEmpty() ? null : Long.valueOf(port.trim()));
		row.set("USERNAME", form.getProxyUserName());
		row.set("USERPWD", form.getProxyPassword());
		if (dobj.containsTable("ProxySettings")) {
			dobj.updateRow(row);
			DataAccess.update(dobj);
		} else {
			dobj.addRow(row);
			DataAccess.add(dobj);
		}
	}
}
