package com.calvodex.servicedesk.usermerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check: a merge of requesters submitted as the
 * requester list submits it (UserMergeUtil.sanitizeAndPersistUserData) is run by the merge's task,
 * which records its outcome in the system log and completes it, so that another merge may start;
 * the requests of the user merged away are then the kept user's, and that user is deleted.
 */
public class UserMergeTaskTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	private static Object user(HttpClient admin, String name) throws Exception {
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=" + name + "&firstName=" + name + "&email=" + name + "%40example.test");
		return DataAccess.get("SDUser", new Criteria(Column.getColumn("SDUser", "FIRSTNAME"), name, QueryConstants.EQUAL)).getFirstValue("SDUser", "USERID");
	}

	@Test
	public void theTaskRunsASubmittedMergeToItsEndAndLogsIt() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		Object keep = user(admin, "Keep" + RUN), twin = user(admin, "Twin" + RUN);
		DataObject request = DataAccess.constructDataObject();
		com.adventnet.persistence.Row wo = new com.adventnet.persistence.Row("WorkOrder");
		wo.set("TITLE", "Printer " + RUN);
		wo.set("REQUESTERID", twin);
		request.addRow(wo);
		Object requestId = DataAccess.add(request).getFirstValue("WorkOrder", "WORKORDERID");
		JSONObject chosen = new JSONObject().put("parentid", keep.toString()).put("childids", new JSONArray().put(twin.toString()));
		assertTrue(UserMergeUtil.getInstance().sanitizeAndPersistUserData(chosen, "listView"));
		Object merge = UserMergeUtil.getInstance().getLastRowUserMergeDetails().get("MERGEID");
		for (int i = 0; i < 300 && UserMergeUtil.getInstance().continueLastMerge(); i++) {
			Thread.sleep(100);
		}
		DataObject details = DataAccess.get("UserMergeDetails", new Criteria(Column.getColumn("UserMergeDetails", "MERGEID"), merge, QueryConstants.EQUAL));
		assertEquals("Completed", details.getFirstValue("UserMergeDetails", "STATUS"));
		assertTrue(UserMergeUtil.getInstance().canAllowMerge());
		Object log = details.getFirstValue("UserMergeDetails", "ERRORLOGID");
		assertTrue(String.valueOf(log), log != null);
		assertEquals(keep, DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestId, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "REQUESTERID"));
		assertEquals("INACTIVE", DataAccess.get("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), twin, QueryConstants.EQUAL)).getFirstValue("SDUser", "STATUS"));
	}
}
