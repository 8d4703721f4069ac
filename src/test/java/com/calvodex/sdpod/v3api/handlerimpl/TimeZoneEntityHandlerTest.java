/*
 * Posts sites over HTTP with a time_zone given by its code and reads the answers back. It checks
 * that a known code is echoed and that an unknown one brings an error message. The site body is
 * built by site and settings, with settings left package-visible. Cleanup deletes the first site
 * by name with SQL.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URLEncoder;
import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: the time zones through /api/v3/time_zones (TimeZoneEntityHandler),
 * named by their code in a site's time_zone; an unknown code is refused.
 */
public class TimeZoneEntityHandlerTest {

	/** SiteEntityHandler: outside a multi-desk setup a new site names each kind of setting's mode. */
	static JSONObject settings() throws Exception {
		JSONObject settings = new JSONObject();
		// Each of the seven kinds is set to mode custom, and the list is fixed here, so a new kind
		// has to be added to it.
		for (String kind : new String[] { "operational_hours", "holidays", "technicians", "groups", "departments", "business_rules", "sla" }) {
			settings.put(kind, new JSONObject().put("mode", "custom"));
		}
		return settings;
	}

	private static String site(String name, String zone) throws Exception {
		// The site is wrapped in a site object and URL-encoded as the input_data form field. The
		// raw response body is returned whether the call succeeds or fails.
		JSONObject site = new JSONObject().put("name", name).put("time_zone", new JSONObject().put("timezone_code", zone)).put("settings", settings());
		return BehindLicence.post(BehindLicence.administrator(), "/api/v3/sites", "input_data=" + URLEncoder.encode(new JSONObject().put("site", site).toString(), "UTF-8")).body();
	}

	@Test
	public void aSiteTakesATimeZoneByItsCode() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The list is checked as raw text for a code beginning with Africa/.
		assertTrue(BehindLicence.get(admin, "/api/v3/time_zones").body().contains("\"timezone_code\":\"Africa/"));
		String name = "Paris " + System.nanoTime();
		try {
			JSONObject zone = new JSONObject(site(name, "Europe/Paris")).getJSONObject("site").getJSONObject("time_zone");
			assertEquals("Europe/Paris", zone.getString("timezone_code"));
			// The second site uses an unknown code and is expected to be refused, so only the
			// first needs deleting.
			assertTrue(site(name + " 2", "Mars/Olympus").contains("Invalid value provided : time_zone"));
		} finally {
			RowsUtil.update("DELETE FROM SDOrganization WHERE NAME = ?", name);
		}
	}
}
