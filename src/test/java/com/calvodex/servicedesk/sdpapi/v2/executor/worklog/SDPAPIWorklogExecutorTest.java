/*
 * Creates a request through the v3 API and then drives its worklogs endpoint. It adds one log with
 * a time spent and one with a start and an end time, and counts them. It checks the codes for a
 * log with no technician and for an id no log has. It then sets an other charge on the first log
 * and deletes the second. The request id builds every path, and the request is deleted at the end.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.worklog;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: a request's work logs through /api/v3/requests/&lt;id&gt;/worklogs
 * (SDPAPIWorklogExecutor over WorkLogUtil) on the running server behind the licence check.
 */
public class SDPAPIWorklogExecutorTest {

	@Test
	public void worklogsAddedListedChangedAndDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String request = id(call(admin, "POST", "/requests", "request", new JSONObject().put("subject", "Worklogs " + System.nanoTime())), "request");
		String path = "/requests/" + request + "/worklogs";
		// The same technician object, id 1, is used for both logs.
		JSONObject technician = new JSONObject().put("id", "1");
		// time_spent is in milliseconds: 3600000 is one hour.
		String disk = id(call(admin, "POST", path, "worklog", new JSONObject().put("technician", technician).put("description", "Disk replaced").put("time_spent", 3600000)), "worklog");
		// The end minus the start is 1797351800000 − 1797350000000 = 1800000 ms, which is the
		// value asserted below.
		JSONObject tested = call(admin, "POST", path, "worklog", new JSONObject().put("technician", technician).put("description", "Tested")
				.put("start_time", new JSONObject().put("value", "1797350000000")).put("end_time", new JSONObject().put("value", "1797351800000"))).getJSONObject("worklog");
		// the time spent is the time from the start to the end
		assertEquals(1800000, tested.getLong("time_spent"));
		assertEquals(2, call(admin, "GET", path, null, null).getJSONArray("worklogs").length());

		// Leaving out the technician must give code 4012 and add no log, so the count stays 2.
		assertEquals(4012, code(call(admin, "POST", path, "worklog", new JSONObject().put("description", "no technician"))));
		assertEquals(4007, code(call(admin, "GET", path + "/" + Long.MAX_VALUE, null, null)));

		// The first log was posted with no charge fields, so the test expects its total to be
		// exactly the other charge, 12.5, compared within 0.001.
		JSONObject changed = call(admin, "PUT", path + "/" + disk, "worklog", new JSONObject().put("other_charge", 12.5)).getJSONObject("worklog");
		assertEquals(12.5, changed.getDouble("total_charge"), 0.001);
		call(admin, "DELETE", path + "/" + tested.getString("id"), null, null);
		assertEquals(1, call(admin, "GET", path, null, null).getJSONArray("worklogs").length());
		call(admin, "DELETE", "/requests/" + request, null, null);
	}
}
