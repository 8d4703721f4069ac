/*
 * Drives the facilities client servlet over HTTP as the administrator, then checks in the database
 * whom a later time charge is recorded against. The order of steps matters: a request is added, a
 * second user is made, the session value is set to that user, and only then is the charge posted.
 * The added user is deleted afterwards whatever the outcome.
 */
package com.adventnet.facilities.servlet;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.wms.webclient.WebMessengerTest;

import java.net.http.HttpClient;

import org.junit.Test;

/** The facilities pages' small calls to /servlet/FDClientUtilServlet, as the administrator makes them after login. */
public class FDClientUtilServletTest {

	/**
	 * A short base-36 suffix from the clock, used in the request title and the user name so they
	 * differ from those of earlier runs.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	/** The session call keeps the page state it is for, not the login's user: a time charge added after it is still the administrator's. */
	@Test
	public void theSessionCallLeavesTheLoginsUser() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Gate" + RUN + "&description=Creaks&reqName=administrator&reqID=1");
		// The request is found again by its run-unique title to get the id the charge is posted
		// against.
		Object gate = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Gate" + RUN, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
		Object administrator = DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), "administrator", QueryConstants.EQUAL)).getFirstValue("AaaLogin", "USER_ID");
		Long other = WebMessengerTest.addUser("gateuser" + RUN, "Gate-Pass1");
		try {
			// Sets the session value userID to the second user's id; the assertion below shows
			// whether that value reaches the charge's owner.
			BehindLicence.get(admin, "/servlet/FDClientUtilServlet?SETSESSION=true&NAME=userID&VALUE=" + other);
			BehindLicence.post(admin, "/RequestCharges.do", "rcMode=new_cost&workOrderID=" + gate + "&technicianID=1&workHours=1&workMinutes=0&cost=10&description=Oiled");
			// OWNERID must still be the administrator's USER_ID, not the id just placed in the
			// session.
			assertEquals(administrator, DataAccess.get("RequestCharges", new Criteria(Column.getColumn("RequestCharges", "WORKORDERID"), gate, QueryConstants.EQUAL))
					.getFirstValue("RequestCharges", "OWNERID"));
		} finally {
			// The added user is deleted by id even when the assertion fails.
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), other, QueryConstants.EQUAL));
		}
	}
}
