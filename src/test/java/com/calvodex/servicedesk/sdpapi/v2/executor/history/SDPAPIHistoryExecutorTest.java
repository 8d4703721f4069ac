/*
 * Creates a request through the request form, raises its priority through the bulk edit page, then
 * reads the request's history through the v3 API. It checks that the first entry records the
 * creation and the last entry records a priority change by the administrator that touches only
 * that one field. The request and its history rows are looked up and removed directly through
 * DataAccess, so the run leaves no data behind.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.history;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: a request added from the request form (WorkOrder.do) and its
 * priority changed from the edit page (BulkEditRequest.do), then its history read through
 * /api/v3/requests/<id>/history.
 */
public class SDPAPIHistoryExecutorTest {

	@Test
	public void aRequestsCreationAndPriorityChangeReadThroughTheAPI() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// The nanosecond suffix keeps the title unique, so the lookup by TITLE below finds only
		// this run's request.
		String title = "Beamer " + System.nanoTime();
		String form = "reqID=1&reqName=administrator&technician=0&workstationID=0&description=x&title=" + URLEncoder.encode(title, "UTF-8");
		BehindLicence.post(admin, "/WorkOrder.do", "addWO=Save&status=1&" + form);
		// The form post does not hand back the new id, so the id is read back through the unique
		// title.
		Long woID = (Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
		// The priority id is looked up by its name instead of being fixed, so the test works with
		// whatever id "High" has in this database.
		Object high = DataAccess.get("PriorityDefinition", new Criteria(Column.getColumn("PriorityDefinition", "PRIORITYNAME"), "High", QueryConstants.EQUAL)).getFirstValue("PriorityDefinition", "PRIORITYID");
		Criteria history = new Criteria(Column.getColumn("WorkOrderHistory", "WORKORDERID"), woID, QueryConstants.EQUAL);
		try {
			// The other fields are sent as -1, and the diff below must hold only the priority.
			BehindLicence.post(admin, "/BulkEditRequest.do", "bulkUpdate=true&requestIDs=" + woID + "&priority=" + high + "&status=-1&level=-1&modeID=-1&group=-1&technician=-1&category=-1");
			HttpResponse<String> got = BehindLicence.get(admin, "/api/v3/requests/" + woID + "/history");
			assertEquals(got.body(), 200, got.statusCode());
			JSONArray entries = new JSONObject(got.body()).getJSONArray("history");
			assertEquals("CREATE", entries.getJSONObject(0).getString("operation"));
			// The change is read from the last entry, so any entries between the creation and the
			// update do not matter.
			JSONObject change = entries.getJSONObject(entries.length() - 1);
			assertEquals("UPDATE", change.getString("operation"));
			assertEquals("administrator", change.getJSONObject("by").getString("name"));
			JSONArray diff = change.getJSONArray("diff");
			assertEquals(diff.toString(), 1, diff.length());
			assertEquals(got.body(), "Priority", diff.getJSONObject(0).getString("field"));
			assertEquals("High", diff.getJSONObject(0).getString("current_value"));
		} finally {
			// The history rows are removed before the request itself. Both deletes sit in the
			// finally block, so they also run after a failed assertion.
			DataAccess.delete(history);
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}
}
