/*
 * Builds a work trade, a craftsperson in it, and a facility request, each found back by its unique
 * name through the id helper. Then, in order: a mobile-client post with craftPersonID -1 must be
 * redirected back with emptyStr=cperson and store nothing. A full post must store the amount, the
 * time in milliseconds, and the craftsperson link. A delete_cost must remove the charge and answer
 * with a page naming the request.
 */
package com.adventnet.facilities.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/** A craftsperson's time charged to a facility request behind the licence check, refused without the craftsperson, then deleted. */
public class CraftPersonChargeActionTest {

	/**
	 * Base-36 run suffix; a clock ending in 123456 gives "2n9c".
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	/**
	 * Returns idColumn of the first row whose column equals value, so the value must identify a
	 * single row.
	 */
	private static Object id(String table, String column, Object value, String idColumn) throws Exception {
		return DataAccess.get(table, new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL)).getFirstValue(table, idColumn);
	}

	@Test
	public void aCraftspersonsTimeIsChargedToARequest() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/WorkTradeDef.do", "addWorkTrade=Add&workTradeName=Painters" + RUN + "&workTradeDesc=Paint");
		Object trade = id("WorkTradeDefinition", "WTNAME", "Painters" + RUN, "WTID");
		BehindLicence.post(admin, "/AddCraftPerson.do", "addCraftPerson=Add&craftPersonName=Pat" + RUN + "&workTrade=" + trade + "&costPerHour=20");
		Object painter = id("CraftPersonDefinition", "CRAFTPERSONNAME", "Pat" + RUN, "CRAFTPERSONID");
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Wall" + RUN + "&description=Peeling&reqName=administrator&reqID=1");
		Object wall = id("WorkOrder", "TITLE", "Wall" + RUN, "WORKORDERID");

		// the mobile client's form without a craftsperson is sent back to say so
		HttpResponse<String> refused = BehindLicence.post(admin, "/CraftPersonCharges.do", "from=mobileClient&rcMode=new_cost&workOrderID=" + wall + "&craftPersonID=-1");
		// orElse("") makes a missing Location header fail the assertion instead of throwing. The
		// expected Location ends with the form URL plus emptyStr=cperson.
		assertTrue(refused.headers().firstValue("Location").orElse("").endsWith("/CraftPersonCharges.do?workOrderID=" + wall + "&emptyStr=cperson"));
		// The refusal must leave no charge rows at all for this request.
		assertTrue(DataAccess.get("RequestCraftPersonCharges", new Criteria(Column.getColumn("RequestCraftPersonCharges", "WORKORDERID"), wall, QueryConstants.EQUAL)).isEmpty());

		// 2 hours 30 minutes is 150 minutes, stored as 150 × 60 × 1000 = 9,000,000 ms in
		// MM2COMPLETEREQUEST; cost 50 is stored as AMOUNT.
		BehindLicence.post(admin, "/CraftPersonCharges.do", "rcMode=new_cost&workOrderID=" + wall + "&craftPersonID=" + painter
				+ "&workHours=2&workMinutes=30&cost=50&description=Two+coats");
		DataObject charge = DataAccess.get("RequestCraftPersonCharges", new Criteria(Column.getColumn("RequestCraftPersonCharges", "WORKORDERID"), wall, QueryConstants.EQUAL));
		Object chargeID = charge.getFirstValue("RequestCraftPersonCharges", "REQUESTCPCHARGEID");
		assertEquals(50.0, ((Number) charge.getFirstValue("RequestCraftPersonCharges", "AMOUNT")).doubleValue(), 0);
		assertEquals(150L * 60 * 1000, ((Number) charge.getFirstValue("RequestCraftPersonCharges", "MM2COMPLETEREQUEST")).longValue());
		// The craftsperson is linked to the charge through RCCraftPersonIDs, keyed by
		// REQUESTCPCHARGEID.
		assertEquals(painter, id("RCCraftPersonIDs", "REQUESTCPCHARGEID", chargeID, "CRAFTPERSONID"));

		// deleted, then the request list
		HttpResponse<String> deleted = BehindLicence.post(admin, "/CraftPersonCharges.do", "rcMode=delete_cost&workOrderID=" + wall + "&requestCostID=" + chargeID);
		// The delete's response is read as the request list, recognised by the request's title.
		assertTrue(deleted.body().contains("Wall" + RUN));
		// containsTable is false when the lookup finds no row, which confirms the charge is gone.
		assertFalse(DataAccess.get("RequestCraftPersonCharges", new Criteria(Column.getColumn("RequestCraftPersonCharges", "REQUESTCPCHARGEID"), chargeID, QueryConstants.EQUAL)).containsTable("RequestCraftPersonCharges"));
	}
}
