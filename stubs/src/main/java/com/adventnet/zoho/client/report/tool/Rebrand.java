// Stand-in for the report service's upload tool library (no registry serves it): the product name
// the tool shows in its messages (PRODUCT_NAME of the tool's settings, the service's own name when
// none is set) and the import-parameter keys written with that name.
package com.adventnet.zoho.client.report.tool;

import java.util.Properties;

public class Rebrand {

	private static final String SERVICE_NAME = "Zoho Reports";

	public String prodName;

	public Rebrand(Properties params) {
		String name = params == null ? null : params.getProperty("PRODUCT_NAME");
		prodName = name == null || name.trim().length() == 0 ? "ZOHO" : name.trim();
	}

	/** The message with the service's name replaced by the product name. */
	public String replaceWithProdName(String message) {
		if (message == null || "ZOHO".equalsIgnoreCase(prodName)) {
			return message;
		}
		return message.replace(SERVICE_NAME, prodName);
	}

	/** An import parameter's key (PRODUCT_...) as the service names it (ZOHO_...). */
	public String keyReplaceToZoho(String key) {
		String prefix = prodName.toUpperCase() + "_";
		return key.startsWith(prefix) ? "ZOHO_" + key.substring(prefix.length()) : key;
	}

	/** The sign-in scope of the service's API. */
	public String getScopeName() {
		return "reportsapi";
	}
}
