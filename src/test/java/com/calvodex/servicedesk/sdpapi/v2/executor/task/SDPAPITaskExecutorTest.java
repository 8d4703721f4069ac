/*
 * Creates a request through the v3 API and then drives its tasks endpoint. It adds two tasks and
 * counts them, and checks the codes returned for a task with no title and for an id no task has.
 * It then closes one task with a comment and deletes the other. The id from the first call builds
 * every later path, and the request is deleted at the end.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.task;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: a request's tasks through /api/v3/requests/&lt;id&gt;/tasks
 * (SDPAPITaskExecutor over TaskUtils) on the running server behind the licence check.
 */
public class SDPAPITaskExecutorTest {

	@Test
	public void tasksAddedListedChangedAndDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String request = id(call(admin, "POST", "/requests", "request", new JSONObject().put("subject", "Tasks " + System.nanoTime())), "request");
		String path = "/requests/" + request + "/tasks";
		// The owner is given as id 1, and the assertion below expects that id to be the
		// administrator.
		JSONObject order = call(admin, "POST", path, "task", new JSONObject().put("title", "Order a disk").put("owner", new JSONObject().put("id", "1"))
				.put("scheduled_start_time", new JSONObject().put("value", "1797350000000"))).getJSONObject("task");
		assertEquals("Open", order.getJSONObject("status").getString("name"));
		assertEquals("administrator", order.getJSONObject("owner").getString("name"));
		String install = id(call(admin, "POST", path, "task", new JSONObject().put("title", "Install the disk")), "task");
		// The request was created in this run, so only the two tasks just added can be listed.
		assertEquals(2, call(admin, "GET", path, null, null).getJSONArray("tasks").length());

		// A task without a title must come back with code 4012 rather than being created.
		assertEquals(4012, code(call(admin, "POST", path, "task", new JSONObject().put("description", "no title"))));
		// Long.MAX_VALUE serves as an id that no task holds.
		assertEquals(4007, code(call(admin, "GET", path + "/" + Long.MAX_VALUE, null, null)));

		// The Closed status id is found through a search of the statuses by name, so it follows
		// this database's data.
		String closedId = call(admin, "GET", "/statuses", "list_info", new JSONObject().put("search_criteria", new JSONObject().put("field", "name").put("condition", "is")
				.put("value", "Closed"))).getJSONArray("statuses").getJSONObject(0).getString("id");
		JSONObject closed = call(admin, "PUT", path + "/" + order.getString("id"), "task", new JSONObject().put("status", new JSONObject().put("id", closedId))
				.put("comments", "Ordered")).getJSONObject("task");
		assertEquals("Closed", closed.getJSONObject("status").getString("name"));
		assertEquals("Ordered", closed.getString("comments"));
		// After the delete only the closed task remains, which the count of 1 below confirms.
		call(admin, "DELETE", path + "/" + install, null, null);
		assertEquals(1, call(admin, "GET", path, null, null).getJSONArray("tasks").length());
		call(admin, "DELETE", "/requests/" + request, null, null);
	}
}
