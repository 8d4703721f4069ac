/*
 * Drives the running server through the BehindLicence helpers, as the administrator or as a newly
 * made technician. Problems, assets and requests are written straight into the database with
 * DataAccess, and the pages that list, link, close and delete them are then checked. Each test
 * names its rows with a title or tag made unique by System.nanoTime(), so text checks on shared
 * lists match only this run's data. The MSP test sets a licence and clears it again in a finally
 * block, as the last test does with the problem and user it made.
 */
package com.adventnet.servicedesk.problem.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

/**
 * Behind the licence check: a problem (no page of any part adds one, so it is written as a row) is
 * listed on the problem list with the open ones and on its asset's page, gets two requests linked,
 * is closed (then listed with the closed ones, its history telling both), and is deleted.
 */
public class ProblemListControllerTest {

	/** MSP edition: the problem list opened first in a session (before any request) is shown whole. */
	@Test
	public void theProblemListOpensFirstInTheMSPEdition() throws Exception {
		// The licence is switched only after server(). noLicence() in the finally block runs even
		// when an assertion fails, so later tests do not run under the MSP licence.
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/Problems.cc?TYPE=OPEN");
			// The body is the assertion message, so a wrong status shows the page that came back.
			assertEquals(page.body(), 200, page.statusCode());
			// The hidden process-component div is taken as the sign that the page rendered through
			// to that point.
			assertTrue(page.body(), page.body().contains("<div id=\"sdp.common.processcomp\" class='hide'>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void problemIsListedLinkedClosedAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		// The nanoTime suffix keeps the title unique, so each contains check on a list finds only
		// this run's problem.
		String title = "Printer jams " + System.nanoTime();
		DataObject problem = DataAccess.constructDataObject();
		Row row = new Row("Problem");
		row.set("TITLE", title);
		row.set("REPORTEDTIME", Long.valueOf(System.currentTimeMillis()));
		// The status id is looked up by the name Open instead of being fixed, so the row shows in
		// the TYPE=OPEN list.
		row.set("STATUSID", DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), "Open",
				QueryConstants.EQUAL)).getFirstValue("StatusDefinition", "STATUSID"));
		problem.addRow(row);
		// add returns the stored DataObject, and the generated PROBLEMID is read from it for every
		// later URL and criteria.
		Object id = DataAccess.add(problem).getFirstValue("Problem", "PROBLEMID");
		assertTrue(BehindLicence.get(http, "/Problems.cc?TYPE=OPEN").body().contains(title));
		// The asset link takes three rows. The CI gives the ciid that the asset page is opened
		// with, the Resources row points at that CI, and ProblemToAsset joins the problem to the
		// resource's RESOURCEID, stored as ASSETID.
		DataObject asset = DataAccess.constructDataObject();
		Row ci = new Row("CI");
		ci.set("CINAME", title + " printer");
		ci.set("CITYPEID", Long.valueOf(2L));
		asset.addRow(ci);
		Object ciid = DataAccess.add(asset).getFirstValue("CI", "CIID");
		DataObject resource = DataAccess.constructDataObject();
		Row printer = new Row("Resources");
		printer.set("RESOURCENAME", title + " printer");
		printer.set("CIID", ciid);
		resource.addRow(printer);
		DataObject link = DataAccess.constructDataObject();
		Row ofAsset = new Row("ProblemToAsset");
		ofAsset.set("PROBLEMID", id);
		ofAsset.set("ASSETID", DataAccess.add(resource).getFirstValue("Resources", "RESOURCEID"));
		link.addRow(ofAsset);
		DataAccess.add(link);
		assertTrue(BehindLicence.get(http, "/ProblemsForAsset.cc?TYPE=ALL&ciid=" + ciid).body().contains(title));

		// The URL repeats WORKORDERID once per request, ending like &WORKORDERID=x&WORKORDERID=y
		// after the two loop passes. That is why the mapping count below must be 2.
		StringBuilder associate = new StringBuilder("/problem/AssociateIncidents.jsp?ASSOCIATE=true&PROBLEMID=" + id);
		for (int i = 0; i < 2; i++) {
			DataObject request = DataAccess.constructDataObject();
			Row wo = new Row("WorkOrder");
			wo.set("TITLE", title + " request " + i);
			wo.set("REQUESTERID", Long.valueOf(1L));
			request.addRow(wo);
			associate.append("&WORKORDERID=").append(DataAccess.add(request).getFirstValue("WorkOrder", "WORKORDERID"));
		}
		// The response is ignored; the link is checked in ProblemToIncidentMapping instead.
		BehindLicence.get(http, associate.toString());
		Criteria ofProblem = new Criteria(Column.getColumn("ProblemToIncidentMapping", "PROBLEMID"), id, QueryConstants.EQUAL);
		assertEquals(2, DataAccess.get("ProblemToIncidentMapping", ofProblem).size("ProblemToIncidentMapping"));

		// After the close, the open list must drop the title and the closed list must show it.
		assertTrue(BehindLicence.get(http, "/problem/CloseProblem.jsp?PROBLEMID=" + id).body().contains("/Problems.cc"));
		assertFalse(BehindLicence.get(http, "/Problems.cc?TYPE=OPEN").body().contains(title));
		String closed = BehindLicence.get(http, "/Problems.cc?TYPE=CLOSED").body();
		assertTrue(closed.contains(title));
		// the list's filter (scripts in no copy: functions of the script the page includes) opens the page again with
		// the TYPE chosen, which the page marks
		assertTrue(closed, closed.contains("src='/scripts/ProblemScripts.js'") && closed.contains("onChange=\" return updateProblemListView(this, 'Filter')\"")
				&& closed.contains("selectProblemView(document.AssociateProblem.TYPE, \"CLOSED\")"));
		// The script is fetched to check the functions the page calls. The filter copies the
		// select's value into TYPE, and selectProblemView sets the select to the type it is given.
		String script = BehindLicence.get(http, "/scripts/ProblemScripts.js").body();
		assertTrue(script, script.contains("params.set(\"TYPE\", select.value);") && script.contains("function selectProblemView(select, type) {\n\tselect.value = type;"));
		String history = BehindLicence.get(http, "/problem/ProblemHistory.jsp?PROBLEMID=" + id).body();
		assertTrue(history.contains("Closed") && history.contains("Incident"));

		BehindLicence.get(http, "/problem/DeleteProblem.jsp?PROBLEMID=" + id);
		// Deletion is checked in the table itself: no Problem row with this id may remain.
		assertTrue(DataAccess.get("Problem", new Criteria(Column.getColumn("Problem", "PROBLEMID"), id, QueryConstants.EQUAL)).isEmpty());
	}

	/** The list's Close, by a technician who may view problems but not modify them: told it failed, the problem stays open. */
	@Test
	public void aCloseTheUserMayNotMakeIsReportedAsAnError() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "pviewer" + System.nanoTime();
		// The technician gets only the ViewProblems role, whose ROLE_ID is looked up by name. The
		// tag is used as full, first and user name, so the cleanup can find the user by
		// FIRST_NAME.
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + tag + "&firstName=" + tag + "&userName=" + tag + "&userPwd=View1pass&assignedRoles="
				+ DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "ViewProblems", QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID"));
		// The Open status id is kept so it can be compared after the refused close.
		Object open = DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), "Open", QueryConstants.EQUAL))
				.getFirstValue("StatusDefinition", "STATUSID");
		DataObject problem = DataAccess.constructDataObject();
		Row row = new Row("Problem");
		row.set("TITLE", "Slow logins " + tag);
		row.set("REPORTEDTIME", Long.valueOf(System.currentTimeMillis()));
		row.set("STATUSID", open);
		problem.addRow(row);
		Object id = DataAccess.add(problem).getFirstValue("Problem", "PROBLEMID");
		Criteria ofProblem = new Criteria(Column.getColumn("Problem", "PROBLEMID"), id, QueryConstants.EQUAL);
		try {
			// A fresh client with its own cookie store keeps the technician's session apart from
			// the administrator's. Redirects are not followed, so each response is the one the
			// server first sent.
			HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(http, tag, "View1pass");
			String page = BehindLicence.get(http, "/problem/ProblemListBulkOperations.jsp?TYPE=CLOSE&PROBLEMID=" + id).body();
			// The refusal is read from the script call the page makes to its parent frame.
			assertTrue(page, page.contains("parent.closeProgressIndicator('Error', false);"));
			assertEquals(open, DataAccess.get("Problem", ofProblem).getFirstValue("Problem", "STATUSID"));
		} finally {
			// Cleanup runs even when an assertion fails. The user is matched by FIRST_NAME, which
			// holds the unique tag.
			DataAccess.delete(ofProblem);
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), tag, QueryConstants.EQUAL));
		}
	}
}
