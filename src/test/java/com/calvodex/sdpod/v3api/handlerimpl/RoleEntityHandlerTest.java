/*
 * Adds two roles tagged with the run stamp and lists every role to see them beside the built-in
 * DepartmentAdmin. It checks refusals for a missing and a repeated name, then changes and deletes
 * one role. A search on the stamp afterwards must leave exactly the other role, which is deleted
 * last.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: the desk's roles (AaaRole with SDRoles, RoleEntityHandler) listed,
 * added, changed and deleted through /api/v3/roles on the running server behind the licence check.
 */
public class RoleEntityHandlerTest {

	@Test
	public void rolesListedAddedChangedAndDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		String printers = id(call(admin, "POST", "/roles", "role", new JSONObject().put("name", "Printers " + run).put("description", "Looks after printers")), "role");
		// The Phones id is not kept; the search at the end finds it again.
		id(call(admin, "POST", "/roles", "role", new JSONObject().put("name", "Phones " + run)), "role");
		// Asks for up to 1000 rows, so the new roles are not cut off by a smaller page.
		String listed = call(admin, "GET", "/roles", null, new JSONObject().put("list_info", new JSONObject().put("row_count", 1000))).getJSONArray("roles").toString();
		// DepartmentAdmin is matched with its quotes, so only a whole JSON string value counts.
		assertTrue(listed.contains("\"DepartmentAdmin\"") && listed.contains("Printers " + run) && listed.contains("Phones " + run));
		assertEquals(4012, code(call(admin, "POST", "/roles", "role", new JSONObject().put("description", "No name"))));
		// A second role with an existing name is expected to give 4008.
		assertEquals(4008, code(call(admin, "POST", "/roles", "role", new JSONObject().put("name", "Printers " + run))));

		assertEquals("Printers and copiers", call(admin, "PUT", "/roles/" + printers, "role", new JSONObject().put("description", "Printers and copiers"))
				.getJSONObject("role").getString("description"));
		call(admin, "DELETE", "/roles/" + printers, null, null);
		assertEquals(4007, code(call(admin, "GET", "/roles/" + printers, null, null)));
		// search_fields on name with the stamp matches both roles made here; Printers is already
		// deleted, so 1 should remain.
		JSONArray left = call(admin, "GET", "/roles", null, new JSONObject().put("list_info", new JSONObject().put("search_fields", new JSONObject().put("name", run))))
				.getJSONArray("roles");
		assertEquals(1, left.length());
		// Phones is deleted through the id taken from the search.
		call(admin, "DELETE", "/roles/" + left.getJSONObject(0).getString("id"), null, null);
	}
}
