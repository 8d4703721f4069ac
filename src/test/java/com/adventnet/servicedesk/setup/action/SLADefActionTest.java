/*
 * Drives the SLA setup pages over HTTP as the administrator and checks both the returned HTML and
 * the rows left in the database. It first adds a priority for this run, then saves two SLAs of
 * that priority and edits one. It saves their order twice and adds a request of the priority after
 * each order to see which SLA the request gets. The helper id reads a row's id by one column's
 * value through DataAccess, and addRequest posts the request form and reads the WorkOrder row back
 * by title. The finally block deletes whichever of the two SLAs it finds and asserts that each has
 * left the page.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check: the SLAs added on the SLA page (SLADef.do),
 * listed, edited, put in order and deleted, and a new request of an SLA's priority due by its time.
 */
public class SLADefActionTest {

	/**
	 * A short base-36 tag from the clock, appended to every name this test creates so that runs on
	 * the same database do not match each other's rows.
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	/**
	 * Returns idColumn of the first row of table whose column equals value; used to learn the ids
	 * the server gave to rows added through the pages, and the cleanup checks its result against
	 * null before deleting.
	 */
	private static Object id(String table, String idColumn, String column, String value) throws Exception {
		return DataAccess.get(table, new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL)).getFirstValue(table, idColumn);
	}

	@Test
	public void slasAreAddedOrderedAndGiveARequestOfTheirPriorityItsDueTime() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/PriorityDef.do", "addButton=Save&name=Rush" + RUN + "&description=x");
		Object rush = id("PriorityDefinition", "PRIORITYID", "PRIORITYNAME", "Rush" + RUN);
		String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=sla").body();
		// The SLA form must list the new priority as an option whose value is its id, and it must
		// mark the name field as required.
		assertTrue(page, page.contains("<option value=\"" + rush + "\">Rush" + RUN + "</option>") && page.contains("name=\"name\" required"));
		try {
			// Gold is due in 4 hours with overrideOH set; Silver, below, is due in 1 day without
			// it, and both carry the same priority, so only their order decides between them.
			BehindLicence.post(admin, "/SLADef.do", "addButton=Save&name=Gold" + RUN + "&description=Fast&dueByHours=4&overrideOH=on&priority=" + rush);
			page = BehindLicence.post(admin, "/SLADef.do", "addButton=Save&name=Silver" + RUN + "&description=Slow&dueByDays=1&priority=" + rush).body();
			assertTrue(page, page.contains("<td>Gold" + RUN + "</td><td>Fast</td>") && page.contains("<td>Silver" + RUN + "</td><td>Slow</td>"));
			Object gold = id("SLADefinition", "SLAID", "SLANAME", "Gold" + RUN), silver = id("SLADefinition", "SLAID", "SLANAME", "Silver" + RUN);
			page = BehindLicence.get(admin, "/SLADef.do?mode=edit&id=" + gold).body();
			assertTrue(page, page.contains("name=\"dueByHours\" min=\"0\" value=\"4\"") && page.contains("<option value=\"" + rush + "\" selected>"));
			// The update lowers Gold's time from 4 to 2 hours, which the due time checked below
			// depends on.
			page = BehindLicence.post(admin, "/SLADef.do", "updateButton=Update&itemID=" + gold + "&name=Gold" + RUN + "&description=Faster&dueByHours=2&overrideOH=on&priority=" + rush).body();
			assertTrue(page, page.contains("<td>Gold" + RUN + "</td><td>Faster</td>"));

			// the first SLA in order whose conditions a new request meets is its SLA
			BehindLicence.post(admin, "/SLADef.do", "saveOrder=Save&colList=" + gold + "," + silver);
			Row request = addRequest(admin, "Gold first " + RUN, rush);
			// With Gold saved first, the request gets Gold, and its due time falls 2 hours after
			// creation: 2 × 3,600,000 ms = 7,200,000 ms.
			assertEquals(((Number) gold).longValue(), ((Number) request.get("SLAID")).longValue());
			assertEquals(2 * 3600000L, (Long) request.get("DUEBYTIME") - (Long) request.get("CREATEDTIME"));
			String order = BehindLicence.get(admin, "/SLADef.do?editOrder=true").body();
			// The order page lists Gold's option before Silver's, as just saved.
			assertTrue(order, order.indexOf("\">Gold" + RUN + "</option>") < order.indexOf("\">Silver" + RUN + "</option>"));
			BehindLicence.post(admin, "/SLADef.do", "saveOrder=Save&colList=" + silver + "," + gold);
			// Reversing the order makes Silver the SLA of a new request of the same priority.
			assertEquals(((Number) silver).longValue(), ((Number) addRequest(admin, "Silver first " + RUN, rush).get("SLAID")).longValue());
		} finally {
			for (String name : new String[] { "Gold", "Silver" }) {
				Object sla = id("SLADefinition", "SLAID", "SLANAME", name + RUN);
				if (sla != null) {
					page = BehindLicence.get(admin, "/SLADef.do?mode=delete&id=" + sla).body();
					assertFalse(page, page.contains("<td>" + name + RUN + "</td>"));
				}
			}
		}
	}

	/** A new request of the priority, as the request form posts it; its WorkOrder row. */
	private static Row addRequest(HttpClient admin, String title, Object priority) throws Exception {
		// The title is URL-encoded because it holds spaces, and it is the key the row is read back
		// by, so each caller's title carries RUN to stay unique.
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&description=x&priority=" + priority
				+ "&title=" + java.net.URLEncoder.encode(title, "UTF-8"));
		return DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstRow("WorkOrder");
	}
}
