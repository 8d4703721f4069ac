/*
 * Covers RequestCharges.do on facility requests in three tests. The first refuses a mobile charge
 * whose hours are not a number, then stores a valid one. The second and third create a technician
 * login plus SDUser, HelpDeskCrew and RequestCharges rows directly, then act as that technician.
 * Editing his own charge changes it. Editing or deleting the administrator's charge while naming
 * himself as creator leaves it unchanged, and deleting his own removes it. The new user is deleted
 * by id in finally.
 */
package com.adventnet.facilities.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.wms.webclient.WebMessengerTest;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/** A technician's time charged to a facility request behind the licence check; the mobile client's hours that are no number sent back. */
public class FDRequestChargeActionTest {

	/**
	 * Base-36 run suffix keeping request titles and logins unique; a clock ending in 123456 gives
	 * "2n9c".
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	/**
	 * All charge rows of one work order; callers read only the first row.
	 */
	private static DataObject charges(Object workOrder) throws Exception {
		return DataAccess.get("RequestCharges", new Criteria(Column.getColumn("RequestCharges", "WORKORDERID"), workOrder, QueryConstants.EQUAL));
	}

	@Test
	public void aTechniciansTimeIsChargedToARequest() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Heater" + RUN + "&description=Cold&reqName=administrator&reqID=1");
		Object heater = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Heater" + RUN, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");

		// workHours is "two", not a number, which the mobile path must refuse.
		HttpResponse<String> refused = BehindLicence.post(admin, "/RequestCharges.do", "from=mobileClient&rcMode=new_cost&workOrderID=" + heater
				+ "&executedDay=1&executedMonth=1&workHours=two&workMinutes=0&cost=0&technicianID=1");
		// The refusal is a redirect ending in errorStr=hours, and it must store no charge for the
		// request.
		assertTrue(refused.headers().firstValue("Location").orElse("").endsWith("/RequestCharges.do?workOrderID=" + heater + "&errorStr=hours"));
		assertTrue(charges(heater).isEmpty());

		// 1 hour 15 minutes is 75 minutes, checked below as 75 × 60 × 1000 = 4,500,000 ms.
		BehindLicence.post(admin, "/RequestCharges.do", "rcMode=new_cost&workOrderID=" + heater + "&technicianID=1&workHours=1&workMinutes=15&cost=30&description=Bled");
		DataObject charge = charges(heater);
		assertEquals(30.0, ((Number) charge.getFirstValue("RequestCharges", "AMOUNT")).doubleValue(), 0);
		assertEquals(75L * 60 * 1000, ((Number) charge.getFirstValue("RequestCharges", "MM2COMPLETEREQUEST")).longValue());
		// TECHNICIANID must come back as a Long for assertEquals to match 1L.
		assertEquals(1L, DataAccess.get("RCTechnicianIDs", new Criteria(Column.getColumn("RCTechnicianIDs", "REQUESTCHARGEID"),
				charge.getFirstValue("RequestCharges", "REQUESTCHARGEID"), QueryConstants.EQUAL)).getFirstValue("RCTechnicianIDs", "TECHNICIANID"));
	}

	@Test
	public void aTechnicianEditsHisOwnCharge() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Tap" + RUN + "&description=Drips&reqName=administrator&reqID=1");
		Object tap = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Tap" + RUN, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
		String login = "chargetech" + RUN;
		// Adds a login with this password and returns its user id, which keys every row below.
		Long tech = WebMessengerTest.addUser(login, "Tech-Pass1");
		try {
			// The SDUser, HelpDeskCrew and charge rows all use the new user's id (the charge as
			// OWNERID) and are added together in one DataAccess.add.
			DataObject rows = DataAccess.constructDataObject();
			Row sdUser = new Row("SDUser");
			sdUser.set("USERID", tech);
			rows.addRow(sdUser);
			Row crew = new Row("HelpDeskCrew");
			crew.set("TECHNICIANID", tech);
			rows.addRow(crew);
			Row own = new Row("RequestCharges");
			own.set("WORKORDERID", tap);
			own.set("OWNERID", tech);
			own.set("AMOUNT", Double.valueOf(5));
			own.set("DESCRIPTION", "Washer");
			rows.addRow(own);
			Object chargeID = DataAccess.add(rows).getFirstValue("RequestCharges", "REQUESTCHARGEID");
			// A separate cookie client holds the technician's own session.
			HttpClient technician = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(technician, login, "Tech-Pass1");

			// his own entry, as the charge's form posts it with him as its creator
			BehindLicence.post(technician, "/RequestCharges.do", "rcMode=edit_cost&workOrderID=" + tap + "&requestCostID=" + chargeID + "&createdBy=" + tech
					+ "&technicianID=" + tech + "&workHours=0&workMinutes=20&cost=8&description=New+washer&executedTime=18+Dec+2026%2C+09%3A00%3A00");
			// The charge started at 5; an amount of 8 shows the edit posted above, naming him as
			// createdBy and technicianID, was applied.
			assertEquals(8.0, ((Number) charges(tap).getFirstValue("RequestCharges", "AMOUNT")).doubleValue(), 0);
		} finally {
			// The user's cleanup is keyed by the id addUser returned.
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), tech, QueryConstants.EQUAL));
		}
	}

	@Test
	public void aTechnicianNamingHimselfAsCreatorLeavesAnotherUsersCharge() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Roof" + RUN + "&description=Leaks&reqName=administrator&reqID=1");
		Object roof = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Roof" + RUN, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
		// The administrator's user id becomes the OWNERID of the charge the technician must not
		// change.
		Object administrator = DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), "administrator", QueryConstants.EQUAL)).getFirstValue("AaaLogin", "USER_ID");
		String login = "rooftech" + RUN;
		Long tech = WebMessengerTest.addUser(login, "Tech-Pass1");
		try {
			DataObject rows = DataAccess.constructDataObject();
			Row sdUser = new Row("SDUser");
			sdUser.set("USERID", tech);
			rows.addRow(sdUser);
			Row crew = new Row("HelpDeskCrew");
			crew.set("TECHNICIANID", tech);
			rows.addRow(crew);
			Row others = new Row("RequestCharges");
			others.set("WORKORDERID", roof);
			others.set("OWNERID", administrator);
			others.set("AMOUNT", Double.valueOf(5));
			others.set("DESCRIPTION", "Tiles");
			rows.addRow(others);
			Row own = new Row("RequestCharges");
			own.set("WORKORDERID", roof);
			own.set("OWNERID", tech);
			own.set("AMOUNT", Double.valueOf(3));
			own.set("DESCRIPTION", "Ladder");
			rows.addRow(own);
			DataAccess.add(rows);
			// Charge ids are found by description together with the work order. "Tiles" and
			// "Ladder" recur across runs, so the work order narrows them to this run's request.
			Object othersID = DataAccess.get("RequestCharges", new Criteria(Column.getColumn("RequestCharges", "DESCRIPTION"), "Tiles", QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("RequestCharges", "WORKORDERID"), roof, QueryConstants.EQUAL))).getFirstValue("RequestCharges", "REQUESTCHARGEID");
			Object ownID = DataAccess.get("RequestCharges", new Criteria(Column.getColumn("RequestCharges", "DESCRIPTION"), "Ladder", QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("RequestCharges", "WORKORDERID"), roof, QueryConstants.EQUAL))).getFirstValue("RequestCharges", "REQUESTCHARGEID");
			HttpClient technician = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(technician, login, "Tech-Pass1");

			// the administrator's entry, with the technician named as its creator
			BehindLicence.post(technician, "/RequestCharges.do", "rcMode=edit_cost&workOrderID=" + roof + "&requestCostID=" + othersID + "&createdBy=" + tech
					+ "&technicianID=" + tech + "&workHours=0&workMinutes=20&cost=8&description=Slates&executedTime=18+Dec+2026%2C+09%3A00%3A00");
			// The edit to 8 above and this delete both name the technician as creator of a charge
			// the administrator owns. The row still holding 5 shows neither took effect.
			BehindLicence.post(technician, "/RequestCharges.do", "rcMode=delete_cost&workOrderID=" + roof + "&requestCostID=" + othersID + "&createdUserId=" + tech);
			DataObject kept = DataAccess.get("RequestCharges", new Criteria(Column.getColumn("RequestCharges", "REQUESTCHARGEID"), othersID, QueryConstants.EQUAL));
			assertEquals(5.0, ((Number) kept.getFirstValue("RequestCharges", "AMOUNT")).doubleValue(), 0);

			// his own entry is deleted
			BehindLicence.post(technician, "/RequestCharges.do", "rcMode=delete_cost&workOrderID=" + roof + "&requestCostID=" + ownID);
			// Without any creator field, deleting his own charge leaves no row for its id.
			assertTrue(DataAccess.get("RequestCharges", new Criteria(Column.getColumn("RequestCharges", "REQUESTCHARGEID"), ownID, QueryConstants.EQUAL)).isEmpty());
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), tech, QueryConstants.EQUAL));
		}
	}
}
