/*
 * Reads the security settings through the v3 API, changes two of them and checks the values read
 * back. It then checks that an expiry outside the allowed range and a key that is no setting are
 * each refused with their message. The original values are saved before any change and written
 * back in the finally block, so the server's settings stay as they were even when an assertion
 * fails.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.setup;

import static com.calvodex.sdpod.v3api.V3API.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: the security settings through /api/v3/security_settings
 * (SecuritySettingsExecutor, SecuritySettingsUtil) on the running server behind the licence check,
 * for the seed administrator, the organization's administrator.
 */
public class SecuritySettingsExecutorTest {

	/**
	 * Unwraps the security_settings object from a GET; both the read before the change and the
	 * read after it go through here.
	 */
	private static JSONObject settings(HttpClient admin) throws Exception {
		return call(admin, "GET", "/security_settings", null, null).getJSONObject("security_settings");
	}

	@Test
	public void settingsReadChangedAndWrongValuesRefused() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		JSONObject before = settings(admin);
		assertEquals("SAMEORIGIN", before.getJSONObject("response_headers").getString("X-Frame-Options"));
		// String.valueOf accepts the value whatever JSON type it comes back as, so it can be put
		// back as a string in the finally block.
		String days = String.valueOf(before.get("rememberme_expiry_date"));
		String domains = before.getString("fetch_user_domain_inlogin_page");
		try {
			JSONObject changed = call(admin, "PUT", "/security_settings", "security_settings", new JSONObject().put("rememberme_expiry_date", "30")
					.put("fetch_user_domain_inlogin_page", "no")).getJSONObject("response_status");
			assertEquals(changed.toString(), "success", changed.getString("status"));
			JSONObject after = settings(admin);
			assertEquals(30, after.getInt("rememberme_expiry_date"));
			assertEquals("no", after.getString("fetch_user_domain_inlogin_page"));

			// 400 lies outside the 1 to 365 range named in the expected message, so this PUT must
			// be refused and leave the 30 set above.
			assertTrue(call(admin, "PUT", "/security_settings", "security_settings", new JSONObject().put("rememberme_expiry_date", "400")).toString()
					.contains("A login is remembered for 1 to 365 days."));
			assertTrue(call(admin, "PUT", "/security_settings", "security_settings", new JSONObject().put("colour", "red")).toString()
					.contains("colour is not a security setting."));
		} finally {
			call(admin, "PUT", "/security_settings", "security_settings", new JSONObject().put("rememberme_expiry_date", days).put("fetch_user_domain_inlogin_page", domains));
		}
	}
}
