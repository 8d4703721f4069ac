package com.adventnet.servicedesk.mobileclient.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.CookieManager;
import java.net.URLEncoder;
import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL: from the mobile request list (/mc/WOListView.do) the technician
 * picks up a request (he becomes its technician), picking with no request ticked changes
 * nothing, and a ticked request is deleted; only a user who may assign takes the technician off.
 * The list's pages are missing in every copy, so only what the action stores is looked at.
 */
public class WorkOrderMCListActionTest {

	@Test
	public void pickUpAndDeleteFromTheMobileList() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String title = "Mobile list " + System.nanoTime();
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&title="
				+ URLEncoder.encode(title, "UTF-8") + "&description=printer");
		Criteria ofTitle = new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL);
		Long woID = (Long) DataAccess.get("WorkOrder", ofTitle).getFirstValue("WorkOrder", "WORKORDERID");
		try {
			BehindLicence.post(admin, "/mc/WOListView.do", "pickReq=Pick+up");
			assertNull(owner(woID));

			BehindLicence.post(admin, "/mc/WOListView.do", "pickReq=Pick+up&checkbox=" + woID);
			assertEquals(Long.valueOf(1L), owner(woID));

			BehindLicence.post(admin, "/mc/WOListView.do", "deleteRequest=Delete&checkbox=" + woID);
			assertFalse(DataAccess.get("WorkOrder", ofTitle).containsTable("WorkOrder"));
		} finally {
			DataAccess.delete(ofTitle);
		}
	}

	/** A technician who may view requests but not assign them is refused the assign of no technician: the request keeps its technician. */
	@Test
	public void theTechnicianIsTakenOffOnlyByAUserWhoMayAssign() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String title = "Mobile unassign " + System.nanoTime();
		String login = "mcassign" + System.nanoTime();
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&title="
				+ URLEncoder.encode(title, "UTF-8") + "&description=scanner");
		Criteria ofTitle = new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL);
		Long woID = (Long) DataAccess.get("WorkOrder", ofTitle).getFirstValue("WorkOrder", "WORKORDERID");
		Object viewRole = DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "ViewRequests", QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + login + "&firstName=" + login + "&userName=" + login
				+ "&userPwd=View1pass&assignedRoles=" + viewRole);
		try {
			BehindLicence.post(admin, "/mc/WOListView.do", "pickReq=Pick+up&checkbox=" + woID);
			assertEquals(Long.valueOf(1L), owner(woID));

			HttpClient viewer = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(viewer, login, "View1pass");
			BehindLicence.post(viewer, "/mc/WOListView.do", "assignTechnician=Assign&techRadio=0&checkbox=" + woID);
			assertEquals(Long.valueOf(1L), owner(woID));

			BehindLicence.post(admin, "/mc/WOListView.do", "assignTechnician=Assign&techRadio=0&checkbox=" + woID);
			assertNull(owner(woID));
		} finally {
			DataAccess.delete(ofTitle);
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), login, QueryConstants.EQUAL));
		}
	}

	private static Object owner(Long woID) throws Exception {
		return DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL))
				.getFirstValue("WorkOrderStates", "OWNERID");
	}
}
