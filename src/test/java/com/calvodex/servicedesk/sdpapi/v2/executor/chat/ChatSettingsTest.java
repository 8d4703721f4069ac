/*
 * Posts live-chat settings, wrapped as {"chat_settings": …} in a form-encoded input_data field,
 * reads them back with GET, and checks that a save without wait_time is refused with 400. The test
 * records whether Chat_Settings held rows beforehand. Only if it was empty does it clear that
 * table and the three exclusion tables afterwards, so a server with existing settings keeps this
 * test's values.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Needs PostgreSQL: the live chat's settings at /api/v3/chat_settings, behind the licence check. */
public class ChatSettingsTest {

	private static HttpResponse<String> save(HttpClient admin, JSONObject settings) throws Exception {
		return BehindLicence.post(admin, "/api/v3/chat_settings", "input_data=" + URLEncoder.encode(new JSONObject().put("chat_settings", settings).toString(), "UTF-8"));
	}

	@Test
	public void settingsSavedAndReadBackAndAMissingWaitTimeRefused() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// A null Criteria makes the call read every row of Chat_Settings.
		boolean hadSettings = !DataAccess.get("Chat_Settings", (Criteria) null).isEmpty();
		JSONObject settings = new JSONObject().put("is_enabled", "true").put("wait_time", 45).put("welcome_message", "Hello, how can we help?")
				.put("transfer_message", "Passing you on").put("missed_message", "No one is free now").put("include_exclude_criteria", "exclude")
				.put("exclude_include_technicians", new JSONArray().put(new JSONObject().put("id", "1")).put(new JSONObject().put("id", "987654321")));
		try {
			assertEquals(201, save(admin, settings).statusCode());
			JSONObject read = new JSONObject(BehindLicence.get(admin, "/api/v3/chat_settings").body()).getJSONObject("chat_settings");
			assertEquals(45, read.getInt("wait_time"));
			assertEquals("Hello, how can we help?", read.getString("welcome_message"));
			// an id that names no technician is dropped
			JSONArray technicians = read.getJSONArray("exclude_include_technicians");
			assertEquals(1, technicians.length());
			assertEquals("administrator", technicians.getJSONObject(0).getString("name"));

			// The same settings without wait_time. The 400 body must name the missing field.
			settings.remove("wait_time");
			HttpResponse<String> refused = save(admin, settings);
			assertEquals(refused.body(), 400, refused.statusCode());
			assertTrue(refused.body(), refused.body().contains("wait_time"));
		} finally {
			if (!hadSettings) {
				for (String table : new String[] { "Chat_Settings", "Chat_Exclude_Sites", "Chat_Exclude_Technicians", "Chat_Exclude_Groups" }) {
					DataAccess.delete(table, (Criteria) null);
				}
			}
		}
	}
}
