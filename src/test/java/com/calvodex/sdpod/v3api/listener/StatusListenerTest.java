/*
 * Creates a status through the v3 API as the administrator, checks how the server rewrites its
 * fields, then deletes it while it is the default status and reads the fallback from the database.
 * A private call helper posts the status as form data and parses every answer as JSON, while
 * RowsUtil reads and writes DefaultConfigValue and StatusDefinition directly. The old default
 * status is read before the try block, so the finally block can put it back and remove the status
 * row whatever the asserts do.
 */
package com.calvodex.sdpod.v3api.listener;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: statuses through /api/v3/statuses (StatusBean, StatusListener): the
 * internal name follows the name, only a pending status stops the clock, and the default status
 * of new requests that is deleted gives way to Open.
 */
public class StatusListenerTest {

	/**
	 * Wraps the given status as {"status": ...} in the input_data form field, and a null status
	 * sends an empty body, as the DELETE does. The body is parsed as JSON whatever the HTTP
	 * status.
	 */
	private static JSONObject call(HttpClient http, String method, String path, JSONObject status) throws Exception {
		String form = status == null ? "" : "input_data=" + URLEncoder.encode(new JSONObject().put("status", status).toString(), "UTF-8");
		HttpResponse<String> answer = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3" + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.method(method, HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
		return new JSONObject(answer.body());
	}

	@Test
	public void internalNameStopClockAndTheDefaultStatusOfADeletedOne() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String name = "Waiting " + System.nanoTime();
		// The status is posted as not pending but with stopclock asked for, so the answer shows
		// whether the server keeps that flag.
		JSONObject status = call(admin, "POST", "/statuses", new JSONObject().put("name", name).put("pending", false).put("stopclock", true)).getJSONObject("status");
		String id = status.getString("id");
		Object defaultStatus = RowsUtil.row("SELECT REQSTATUS FROM DefaultConfigValue WHERE CONFIGID = 1").get("REQSTATUS");
		try {
			assertEquals(name, status.getString("internalname"));
			// stopclock comes back false because the status is not pending.
			assertEquals(false, status.getBoolean("stopclock"));
			// Renaming the status to name + " 2" must carry the internal name along with it.
			assertEquals(name + " 2", call(admin, "PUT", "/statuses/" + id, new JSONObject().put("name", name + " 2")).getJSONObject("status").getString("internalname"));

			// Making the new status the default for new requests is what lets the DELETE below
			// show the fallback to Open.
			RowsUtil.update("UPDATE DefaultConfigValue SET REQSTATUS = ? WHERE CONFIGID = 1", Long.valueOf(id));
			assertEquals("success", call(admin, "DELETE", "/statuses/" + id, null).getJSONObject("response_status").getString("status"));
			Object open = RowsUtil.row("SELECT STATUSID FROM StatusDefinition WHERE INTERNALNAME = 'Open'").get("STATUSID");
			// Both sides go through RowsUtil.toLong, so the comparison does not depend on the
			// numeric type each row returns.
			assertEquals(RowsUtil.toLong(open), RowsUtil.toLong(RowsUtil.row("SELECT REQSTATUS FROM DefaultConfigValue WHERE CONFIGID = 1").get("REQSTATUS")));
		} finally {
			RowsUtil.update("UPDATE DefaultConfigValue SET REQSTATUS = ? WHERE CONFIGID = 1", defaultStatus);
			// Deletes the status row by id even when the API delete failed; after a successful
			// delete it removes nothing.
			RowsUtil.update("DELETE FROM StatusDefinition WHERE STATUSID = ?", Long.valueOf(id));
		}
	}
}
