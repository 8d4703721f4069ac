/*
 * Calls the priority handler in process through SDPAPIUtil rather than over HTTP. The add's result
 * supplies the id that the get, the list search and the delete use. The delete sits in a finally
 * block so the row is removed even if an assertion fails, and a last get after it checks the
 * priority is gone.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Needs PostgreSQL: a v3 priority is added, read, found by list search and deleted through its handler. */
public class PriorityHandlerTest {

	/**
	 * The working directory, made absolute, becomes server.home below.
	 */
	private static final File HOME = new File(System.getProperty("user.dir")).getAbsoluteFile();

	@Test
	public void addsGetsListsAndDeletesAPriority() throws Exception {
		System.setProperty("server.home", HOME.getPath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String name = "v3-test-" + System.nanoTime();
		JSONObject input = new JSONObject().put("priority", new JSONObject().put("name", name).put("color", "#123456"));

		APIRequest add = SDPAPIUtil.invokeAPICall("priority", null, EntityOperation.ADD, input, null, true, null);
		// The result JSON is the assertion message, so a failed add shows the server's answer.
		assertEquals(add.er.getResultJSON(EntityOperation.ADD).toString(), MessageType.SUCCESS, add.er.getFinalStatus());
		JSONObject added = add.er.getResultJSON(EntityOperation.ADD).getJSONObject("priority");
		long id = added.getLong("id");
		try {
			// The get answer is expected to carry 2000 in response_status, and its name and color
			// must match what was sent.
			JSONObject got = SDPAPIUtil.invokeAPICall("priority", id, EntityOperation.GET).er.getResultJSON(EntityOperation.GET);
			assertEquals(2000, got.getJSONObject("response_status").getInt("status_code"));
			assertEquals(name, got.getJSONObject("priority").getString("name"));
			assertEquals("#123456", got.getJSONObject("priority").getString("color"));

			// Sending the same input again, with the same name, is expected to fail, so a second
			// priority of that name is refused.
			APIRequest duplicate = SDPAPIUtil.invokeAPICall("priority", null, EntityOperation.ADD, input, null, true, null);
			assertEquals(MessageType.FAILED, duplicate.er.getFinalStatus());

			JSONObject listInfo = new JSONObject().put("search_criteria", new JSONObject().put("field", "name").put("condition", "is").put("value", name));
			// The condition "is" on the timestamped name matches exactly, giving one row whose id
			// equals the added one.
			JSONArray found = SDPAPIUtil.getJSONArrayForEntity("priority", listInfo, null, true, true);
			assertEquals(1, found.length());
			assertEquals(id, found.getJSONObject(0).getLong("id"));
		} finally {
			APIRequest delete = SDPAPIUtil.invokeAPICall("priority", id, EntityOperation.DELETE);
			// Asserting inside finally means a failed delete is reported. If an earlier assertion
			// also failed, this failure replaces it.
			assertTrue(SDPAPIUtil.isAPICallSuccessfull(delete));
		}
		// Reached only when the try block passed; a get of the deleted id is expected not to
		// succeed.
		assertFalse(SDPAPIUtil.isAPICallSuccessfull(SDPAPIUtil.invokeAPICall("priority", id, EntityOperation.GET)));
	}
}
