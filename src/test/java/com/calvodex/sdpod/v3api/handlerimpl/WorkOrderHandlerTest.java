/*
 * Calls the request handler in process through SDPAPIUtil; the add's result gives the id used by
 * the get, the list search, the status change and the delete. The get checks the values the server
 * fills in for a new request. The status change through WorkOrderUpdateAPIUtil is checked from its
 * own answer rather than a fresh read. The delete is asserted in finally, and a last get shows the
 * request is gone.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderUpdateAPIUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: a request is added through the v3 request handler, read back with
 * its default status, found by a list search, closed through WorkOrderUpdateAPIUtil (completed
 * time set) and deleted.
 */
public class WorkOrderHandlerTest {

	private static final File HOME = new File(System.getProperty("user.dir")).getAbsoluteFile();

	@Test
	public void addsReadsListsClosesAndDeletesARequest() throws Exception {
		System.setProperty("server.home", HOME.getPath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String subject = "v3-request-" + System.nanoTime();
		// Priority is given by id only, and the get below checks it by name.
		JSONObject input = new JSONObject().put("request", new JSONObject().put("subject", subject)
				.put("description", "Printer on floor 2 is jammed").put("priority", new JSONObject().put("id", "3")));

		APIRequest add = SDPAPIUtil.invokeAPICall("request", null, EntityOperation.ADD, input, null, true, null);
		// The add's result JSON is the assertion message, so a failed add shows the server's
		// answer.
		assertEquals(add.er.getResultJSON(EntityOperation.ADD).toString(), MessageType.SUCCESS, add.er.getFinalStatus());
		long id = add.er.getResultJSON(EntityOperation.ADD).getJSONObject("request").getLong("id");
		try {
			JSONObject got = SDPAPIUtil.invokeAPICall("request", id, EntityOperation.GET).er.getResultJSON(EntityOperation.GET).getJSONObject("request");
			assertEquals(subject, got.getString("subject"));
			// No status was sent, so Open is the status the handler fills in.
			assertEquals("Open", got.getJSONObject("status").getString("name"));
			assertEquals("High", got.getJSONObject("priority").getString("name"));
			// created_time is an object whose value is expected to be positive, while
			// completed_time stays null until closing.
			assertTrue(got.getJSONObject("created_time").getLong("value") > 0);
			assertTrue(got.isNull("completed_time"));

			JSONObject listInfo = new JSONObject().put("search_criteria", new JSONObject().put("field", "subject").put("condition", "is").put("value", subject));
			JSONArray found = SDPAPIUtil.getJSONArrayForEntity("request", listInfo, null, true, true);
			// The condition "is" on the timestamped subject should match exactly one request, the
			// one added.
			assertEquals(1, found.length());
			assertEquals(id, found.getJSONObject(0).getLong("id"));

			// Moves the request to status id 3, with the other arguments null or true. The answer
			// must show operation_status SUCCESS and the request with status Closed and
			// completed_time now set.
			JSONObject update = WorkOrderUpdateAPIUtil.getInstance().updateStatusForRequest(id, null, 3L, null, true, null);
			assertEquals(update.toString(), "SUCCESS", update.getString("operation_status"));
			JSONObject closed = update.getJSONObject("request");
			assertEquals("Closed", closed.getJSONObject("status").getString("name"));
			assertFalse(closed.isNull("completed_time"));
		} finally {
			// With the assertion in finally, a failed delete is reported, and its failure replaces
			// any earlier one from the try.
			assertTrue(SDPAPIUtil.isAPICallSuccessfull(SDPAPIUtil.invokeAPICall("request", id, EntityOperation.DELETE)));
		}
		// Reached only when the try passed; a get of the deleted id must not succeed.
		assertFalse(SDPAPIUtil.isAPICallSuccessfull(SDPAPIUtil.invokeAPICall("request", id, EntityOperation.GET)));
	}
}
