/*
 * Adds, changes and deletes regions, departments and sites over HTTP as the administrator, and
 * checks how duplicate or incomplete input is refused, reading each error from the JSON answer
 * body. The region is deleted in a finally block, so it does not outlive a failed assertion. The
 * site test takes its settings from TimeZoneEntityHandlerTest and checks that the time zone, given
 * by code, is changed by an update.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: departments (DepartmentEntityHandler), regions (RegionEntityHandler,
 * a cached entity) and sites (SiteEntityHandler) through /api/v3 on the running server behind the
 * licence check.
 */
public class DepartmentAndRegionEntityTest {

	/**
	 * With null input the body is empty; otherwise the input is wrapped under the entity name and
	 * sent as form field input_data.
	 */
	private static JSONObject call(HttpClient http, String method, String path, String entity, JSONObject input) throws Exception {
		String form = input == null ? "" : "input_data=" + URLEncoder.encode(new JSONObject().put(entity, input).toString(), "UTF-8");
		HttpResponse<String> answer = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api/v3" + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.method(method, HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
		return new JSONObject(answer.body());
	}

	@Test
	public void regionsAndDepartmentsAddedChangedAndDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// nanoTime makes the name unique, so the duplicate check below fails only on this run's
		// own region.
		String name = "Region " + System.nanoTime();
		String region = call(admin, "POST", "/regions", "region", new JSONObject().put("name", name).put("description", "North")).getJSONObject("region").getString("id");
		try {
			// the answer of a change is the record as written, not the one the handler keeps
			assertEquals("North and East", call(admin, "PUT", "/regions/" + region, "region", new JSONObject().put("description", "North and East")).getJSONObject("region").getString("description"));
			// A second region with the same name is refused, and the error names the field "name".
			assertTrue(call(admin, "POST", "/regions", "region", new JSONObject().put("name", name)).toString().contains("\"field\":\"name\""));

			// Head id 1 is read back below as the administrator.
			JSONObject department = call(admin, "POST", "/departments", "department", new JSONObject().put("name", "Dept " + System.nanoTime()).put("head", new JSONObject().put("id", "1")))
					.getJSONObject("department");
			assertEquals("administrator", department.getJSONObject("head").getString("name"));
			assertEquals("success", call(admin, "DELETE", "/departments/" + department.getString("id"), null, null).getJSONObject("response_status").getString("status"));
			// A department without a name is refused with a message that names it.
			assertTrue(call(admin, "POST", "/departments", "department", new JSONObject().put("description", "no name")).toString().contains("Mandatory fields are missing : name"));
		} finally {
			// The delete's answer is checked here as well, so a region that could not be deleted
			// fails the test.
			assertEquals("success", call(admin, "DELETE", "/regions/" + region, null, null).getJSONObject("response_status").getString("status"));
		}
	}

	@Test
	public void siteAddedChangedAndDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		JSONObject settings = TimeZoneEntityHandlerTest.settings();
		// Each missing mandatory field is checked on its own, so that settings and name are both
		// proved required.
		assertTrue(call(admin, "POST", "/sites", "site", new JSONObject().put("name", "No settings")).toString().contains("Mandatory fields are missing : settings"));
		assertTrue(call(admin, "POST", "/sites", "site", new JSONObject().put("description", "no name").put("settings", settings)).toString().contains("Mandatory fields are missing : name"));
		String site = call(admin, "POST", "/sites", "site", new JSONObject().put("name", "Site " + System.nanoTime()).put("settings", settings)
				.put("time_zone", new JSONObject().put("timezone_code", "Europe/Paris"))).getJSONObject("site").getString("id");
		// The time zone is changed by its code within the same update as the description.
		call(admin, "PUT", "/sites/" + site, "site", new JSONObject().put("description", "Second floor").put("time_zone", new JSONObject().put("timezone_code", "Asia/Kolkata")));
		JSONObject read = call(admin, "GET", "/sites/" + site, null, null).getJSONObject("site");
		assertEquals("Second floor", read.getString("description"));
		assertEquals("Asia/Kolkata", read.getJSONObject("time_zone").getString("timezone_code"));
		// the call works in the one helpdesk, which keeps the site's settings
		assertEquals("custom", read.getJSONObject("settings").getJSONObject("sla").getString("mode"));
		// the delete counts the sites asked for, then removes the site and writes the audit trail
		assertEquals("success", call(admin, "DELETE", "/sites/" + site, null, null).getJSONObject("response_status").getString("status"));
		// A deleted site reads as 4007, taken from the first message's status_code.
		assertEquals(4007, call(admin, "GET", "/sites/" + site, null, null).getJSONObject("response_status").getJSONArray("messages").getJSONObject(0).getInt("status_code"));
	}
}
