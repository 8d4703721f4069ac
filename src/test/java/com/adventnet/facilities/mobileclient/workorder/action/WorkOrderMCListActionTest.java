/*
 * Posts the mobile request list's buttons for requests made through the facilities request form,
 * then reads the requests' WorkOrderStates rows to see what each post changed. One test shows a
 * close needs a second, confirming post before the status changes; the other shows that
 * unassigning the technician is ignored for a user holding only the ViewRequests role and carried
 * out for the administrator. The states helper is the only read of request state; the licence is
 * set after the administrator's client is made and cleared in finally.
 */
package com.adventnet.facilities.mobileclient.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/** The facilities' mobile request list (WorkOrderMCList.do): selected requests closed once the close is confirmed; the technician taken off only by a user who may assign. */
public class WorkOrderMCListActionTest {

	/**
	 * A base-36 suffix of the clock's milliseconds modulo 1000000 (at most four characters),
	 * appended to titles and login names so this run's rows can be found by name.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	/** Close on the selected request asks first: the request closes, accepted as chosen, only with the confirmation's Close. */
	@Test
	public void aSelectedRequestClosesOnlyOnceTheCloseIsConfirmed() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			// The request is made through the facilities request form with requester id 1; its id
			// is then found by its per-run title.
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Sink" + RUN + "&description=Blocked&reqName=administrator&reqID=1");
			Object sink = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Sink" + RUN, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
			// The status before any close, kept to show the first post leaves it untouched.
			Object open = states(sink).getFirstValue("WorkOrderStates", "STATUSID");

			// Only closeRequest is sent, so the list asks for confirmation and the status must
			// still equal the one read before.
			BehindLicence.post(admin, "/WorkOrderMCList.do", "closeRequest=Close&checkbox=" + sink);
			assertEquals(open, states(sink).getFirstValue("WorkOrderStates", "STATUSID"));

			// CloseAccept and closeAccepted=YES are the confirmation's answer; with them the
			// request is closed and marked as accepted.
			BehindLicence.post(admin, "/WorkOrderMCList.do", "closeRequest=Close&CloseAccept=Close&closeAccepted=YES&checkbox=" + sink);
			// The Closed status id is looked up by its name rather than assumed, so the check
			// holds whatever id that status has.
			Object closed = DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), "Closed", QueryConstants.EQUAL))
					.getFirstValue("StatusDefinition", "STATUSID");
			assertEquals(closed, states(sink).getFirstValue("WorkOrderStates", "STATUSID"));
			assertEquals(Boolean.TRUE, states(sink).getFirstValue("WorkOrderStates", "CLOSEACCEPTED"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A technician who may view requests but not assign them is refused the assign of no technician: the request keeps its technician. */
	@Test
	public void theTechnicianIsTakenOffOnlyByAUserWhoMayAssign() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String login = "fdassign" + RUN;
		// The ViewRequests role's id, assigned to the new technician so he may view requests but
		// not assign them.
		Object viewRole = DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "ViewRequests", QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
		// userID is left empty so the post adds a new technician; his first name is the login,
		// which the cleanup uses to delete him.
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + login + "&firstName=" + login + "&userName=" + login
				+ "&userPwd=View1pass&assignedRoles=" + viewRole);
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Lift" + RUN + "&description=Stuck&reqName=administrator&reqID=1");
			Object lift = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Lift" + RUN, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
			// Pick up gives the request to the user who posts it, so the administrator, whose user
			// id is 1, becomes its owner.
			BehindLicence.post(admin, "/WorkOrderMCList.do", "pickReq=Pick+up&checkbox=" + lift);
			assertEquals(1L, states(lift).getFirstValue("WorkOrderStates", "OWNERID"));

			HttpClient viewer = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(viewer, login, "View1pass");
			// techRadio=0 is the assign of no technician; from this user it must leave the owner
			// as it was.
			BehindLicence.post(viewer, "/WorkOrderMCList.do", "assignTechnician=Assign&techRadio=0&checkbox=" + lift);
			assertEquals(1L, states(lift).getFirstValue("WorkOrderStates", "OWNERID"));

			// The same post from the administrator does take the technician off, leaving OWNERID
			// null.
			BehindLicence.post(admin, "/WorkOrderMCList.do", "assignTechnician=Assign&techRadio=0&checkbox=" + lift);
			assertNull(states(lift).getFirstValue("WorkOrderStates", "OWNERID"));
		} finally {
			BehindLicence.noLicence();
			// Deletes the technician's AaaUser rows by the first name set at his creation, even
			// when an assertion above failed.
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), login, QueryConstants.EQUAL));
		}
	}

	/**
	 * All WorkOrderStates rows of the given request; callers read the first row's value with
	 * getFirstValue.
	 */
	private static DataObject states(Object woID) throws Exception {
		return DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL));
	}
}
