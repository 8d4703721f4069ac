/*
 * Adds two requesters and two technicians whose names all carry the run stamp. A single name
 * search then shows that each list holds only its own kind. Refusals for a missing name and
 * unknown ids are checked, and a requester's fields are read and changed. One user of each kind is
 * deleted and checked absent before the other two are deleted.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: requesters (RequesterEntityHandler) and technicians
 * (TechnicianEntityHandler) through /api/v3 on the running server behind the licence check: each a
 * user of the helpdesk (UserHandler, UserAPIUtil, UserEntityListener).
 */
public class UserHandlerTest {

	/**
	 * Returns a list answer's array as JSON text, so names can be checked with contains.
	 */
	private static String names(JSONObject list, String plural) {
		return list.getJSONArray(plural).toString();
	}

	@Test
	public void requestersAndTechniciansAddedListedChangedAndDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		// One list_info serves both lists: search_fields on name with the stamp, and up to 50
		// rows, which covers the four users.
		JSONObject byName = new JSONObject().put("search_fields", new JSONObject().put("name", run)).put("row_count", 50);

		// Ann carries employee_id and job_title, so both can be read back and changed below.
		String ann = id(call(admin, "POST", "/requesters", "requester", new JSONObject().put("name", "Ann " + run).put("employee_id", "E-" + run).put("job_title", "Clerk")), "requester");
		String bob = id(call(admin, "POST", "/requesters", "requester", new JSONObject().put("name", "Bob " + run)), "requester");
		// A requester with no name is expected to give 4012.
		assertEquals(4012, code(call(admin, "POST", "/requesters", "requester", new JSONObject().put("job_title", "Clerk"))));
		assertEquals(4007, code(call(admin, "GET", "/requesters/" + Long.MAX_VALUE, null, null)));
		assertEquals("E-" + run, call(admin, "GET", "/requesters/" + ann, null, null).getJSONObject("requester").getString("employee_id"));
		// The PUT sends only job_title and expects the new value in the answer.
		assertEquals("Manager", call(admin, "PUT", "/requesters/" + ann, "requester", new JSONObject().put("job_title", "Manager")).getJSONObject("requester").getString("job_title"));

		String tim = id(call(admin, "POST", "/technicians", "technician", new JSONObject().put("name", "Tim " + run)), "technician");
		String tara = id(call(admin, "POST", "/technicians", "technician", new JSONObject().put("name", "Tara " + run).put("job_title", "Engineer")), "technician");
		// A technician with no name is expected to give 4012, as a requester does.
		assertEquals(4012, code(call(admin, "POST", "/technicians", "technician", new JSONObject().put("job_title", "Engineer"))));
		// Ann's requester id asked for as a technician is expected to give 4007, so the
		// technicians path does not return requesters.
		assertEquals(4007, code(call(admin, "GET", "/technicians/" + ann, null, null)));
		String technicians = names(call(admin, "GET", "/technicians", "list_info", byName), "technicians");
		// Worked case: with stamp 42, the search hits Ann 42, Bob 42, Tim 42 and Tara 42. Even so,
		// the technicians list must show only Tim and Tara, and the requesters list only Ann and
		// Bob.
		assertTrue(technicians.contains("Tim " + run) && technicians.contains("Tara " + run) && !technicians.contains("Ann " + run));
		String requesters = names(call(admin, "GET", "/requesters", "list_info", byName), "requesters");
		assertTrue(requesters.contains("Ann " + run) && requesters.contains("Bob " + run) && !requesters.contains("Tim " + run));

		// a deleted user leaves the lists
		call(admin, "DELETE", "/requesters/" + bob, null, null);
		call(admin, "DELETE", "/technicians/" + tim, null, null);
		// The same search after the deletes should no longer name Bob or Tim.
		assertFalse(names(call(admin, "GET", "/requesters", "list_info", byName), "requesters").contains("Bob " + run));
		assertFalse(names(call(admin, "GET", "/technicians", "list_info", byName), "technicians").contains("Tim " + run));
		// Ann and Tara are deleted without any check of the answer.
		call(admin, "DELETE", "/requesters/" + ann, null, null);
		call(admin, "DELETE", "/technicians/" + tara, null, null);
	}
}
