/*
 * Drives the notes endpoints of one freshly made request end to end over HTTP as the
 * administrator, using the shared V3API helpers for calls, ids and error codes. It adds two notes,
 * then checks the listing, the request's has_notes flag and two refused calls, then edits and
 * deletes the second note and reads the request's history. Each step depends on the ones before
 * it, since the request id and the note id come from earlier responses.
 */
package com.calvodex.sdpod.v3api.listener;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: a request's notes through /api/v3/requests/<id>/notes (the
 * request_note entity, NotesTransformer, RequestNotesListener) on the running server behind the
 * licence check.
 */
public class RequestNotesListenerTest {

	@Test
	public void notesAddedToARequestListedChangedAndDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The subject carries System.nanoTime() so each run makes a request of its own.
		String request = id(call(admin, "POST", "/requests", "request", new JSONObject().put("subject", "Notes " + System.nanoTime())), "request");
		String path = "/requests/" + request + "/notes";
		// The first note is kept whole so the test can check that created_by names the logged-in
		// administrator.
		JSONObject first = call(admin, "POST", path, "request_note", new JSONObject().put("description", "Printer moved").put("show_to_requester", true)).getJSONObject("request_note");
		assertEquals("administrator", first.getJSONObject("created_by").getString("name"));
		// Only the id of the second note is kept, since that note is the one edited and deleted
		// below.
		String second = id(call(admin, "POST", path, "request_note", new JSONObject().put("description", "Toner ordered")), "request_note");
		assertEquals(2, call(admin, "GET", path, null, null).getJSONArray("notes").length());
		assertTrue(call(admin, "GET", "/requests/" + request, null, null).getJSONObject("request").getBoolean("has_notes"));

		// A note posted without a description is refused with code 4012.
		assertEquals(4012, code(call(admin, "POST", path, "request_note", new JSONObject().put("show_to_requester", true))));
		// Long.MAX_VALUE is used as a note id that no note is expected to have, and the server
		// answers with 4007.
		assertEquals(4007, code(call(admin, "GET", path + "/" + Long.MAX_VALUE, null, null)));

		assertEquals("Toner received", call(admin, "PUT", path + "/" + second, "request_note", new JSONObject().put("description", "Toner received")).getJSONObject("request_note").getString("description"));
		call(admin, "DELETE", path + "/" + second, null, null);
		// the request's history: the notes added, changed and deleted
		org.json.JSONArray history = call(admin, "GET", "/requests/" + request + "/history", null, null).getJSONArray("history");
		// Two notes added, one changed and one deleted account for the 4 history entries.
		assertEquals(4, history.length());
		assertEquals("Toner received", history.getJSONObject(3).getJSONArray("diff").getJSONObject(0).getString("current_value"));
		// Removes the request made at the start of the test.
		call(admin, "DELETE", "/requests/" + request, null, null);
	}
}
