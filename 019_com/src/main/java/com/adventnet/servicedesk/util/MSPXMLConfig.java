package com.adventnet.servicedesk.util;

import com.adventnet.servicedesk.utils.AccountDisplay;
import com.adventnet.servicedesk.utils.HeaderAccount;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * How the MSP edition's pages (by page class or servlet name) show the account in their header.
 * Every page that offers it shows the account chooser with the usual settings (HeaderAccount's
 * defaults: all accounts offered, a change submits the page); no page fixes one account or keeps
 * its own account choice, so the chosen account is the one of all pages (persistentAccountId).
 */
public class MSPXMLConfig {

	private MSPXMLConfig() {
	}

	/** Whether the page shows the account chooser in its header: in the MSP edition (its script, scripts/msptagutils.js, is that edition's). */
	public static boolean displayHeaderAccountForPage(String className, HttpServletRequest request) {
		return com.adventnet.servicedesk.utils.ServiceDeskUtil.isMSPLicense();
	}

	/** The request parameters the page's account settings depend on (none). */
	public static Map getParamsMap(String className, HttpServletRequest request) {
		return new HashMap();
	}

	/** The one account the page shows instead of the chooser; null: the page shows the chooser. */
	public static AccountDisplay getAccountDisplay(String className, Map paramsMap, HttpServletRequest request) {
		return null;
	}

	/** The chooser's settings for the page. */
	public static HeaderAccount getHeaderAccount(String className, Map paramsMap) {
		return new HeaderAccount();
	}
}
