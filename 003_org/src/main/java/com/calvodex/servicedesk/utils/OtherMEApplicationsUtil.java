package com.calvodex.servicedesk.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * The "jump to" menu of the older pages: each associated product (ApplicationsUtil's
 * Associated_Applications rows) by its short display name (ADManager, ADSelfService or its
 * APPNAME) with the address to open: the product's own page when its server is kept, else its
 * bundled introduction page (/html/[admp/|adssp/]MARKETINGPAGE.html). Products without a server
 * are listed for administrators only.
 */
public class OtherMEApplicationsUtil {

	private static OtherMEApplicationsUtil otherMEApplicationsUtil = null;

	protected OtherMEApplicationsUtil() {
	}

	public static synchronized OtherMEApplicationsUtil getInstance() {
		if (otherMEApplicationsUtil == null) {
			otherMEApplicationsUtil = new OtherMEApplicationsUtil();
		}
		return otherMEApplicationsUtil;
	}

	public JSONObject getJumpToUrl(HttpServletRequest request, HttpServletResponse response) throws Exception {
		JSONObject urls = new JSONObject();
		ApplicationsUtil apps = ApplicationsUtil.getInstance();
		DataObject dobj = apps.getProductDOCache();
		if (!dobj.containsTable("Associated_Applications")) {
			return urls;
		}
		for (Iterator it = dobj.getRows("Associated_Applications"); it.hasNext();) {
			Row row = (Row) it.next();
			String appName = (String) row.get("APPNAME");
			String dispName = appName.contains("ADManager") ? "ADManager" : appName.contains("ADSelfService") ? "ADSelfService" : appName;
			String url = apps.getAssAppUrl(appName);
			if (url == null) {
				if (!request.isUserInRole("SDAdmin") || row.get("MARKETINGPAGE") == null) {
					continue;
				}
				String folder = "ADManager".equals(dispName) ? "admp/" : "ADSelfService".equals(dispName) ? "adssp/" : "";
				url = "/html/" + folder + row.get("MARKETINGPAGE") + ".html";
			}
			urls.put(dispName, url);
		}
		return urls;
	}
}
