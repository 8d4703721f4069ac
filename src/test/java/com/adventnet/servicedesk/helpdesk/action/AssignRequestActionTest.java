/*
 * Tests that drive the running server over HTTP and through a headless browser to assign a request
 * to a technician. Each test makes its own request through WorkOrder.do under a unique title and
 * finds its id by that title in the WorkOrder table. It then works on the request through the
 * assign pages and deletes it in a finally block, so a failed assertion leaves no request behind.
 * The owner is read straight from WorkOrderStates through owner(), so both the server's answer and
 * what it stored are checked.
 */
package com.adventnet.servicedesk.helpdesk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URL;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.List;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.HttpMethod;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.WebWindow;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;
import org.junit.Test;

/**
 * Needs PostgreSQL: a request is assigned to a technician from the assign page
 * (AssignRequest.do lists the technicians, AssignOwner.do assigns), and assigning with no
 * technician chosen leaves it as it was.
 */
public class AssignRequestActionTest {

	@Test
	public void assignARequestToATechnician() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// The nanoTime suffix makes the title unique, so the lookup by TITLE below finds this
		// run's request and no other.
		String title = "Assign me " + System.nanoTime();
		// technician=0 creates the request with no owner, which is the state the empty assignment
		// further down must leave unchanged.
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&title="
				+ URLEncoder.encode(title, "UTF-8") + "&description=keyboard");
		Long woID = (Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder",
				"WORKORDERID");
		// The try starts only once the id is known, because the finally block deletes by that id.
		try {
			HttpResponse<String> page = BehindLicence.get(admin, "/AssignRequest.do?woID=" + woID);
			assertEquals(200, page.statusCode());
			// The page body is passed as the assertion message, so a failure shows what the server
			// returned.
			assertTrue(page.body(), page.body().contains("<option value=\"1\">administrator</option>"));
			// its Assign checks that a group or technician is chosen (assignTechCheck, in no copy before)
			assertTrue(page.body().contains("return assignTechCheck(this,'" + woID + "','');")
					&& BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("function assignTechCheck(button, woID, from) {"));

			// Both technician and group are empty, so the stored owner must still be null
			// afterwards.
			BehindLicence.post(admin, "/AssignOwner.do?update=true", "woID=" + woID + "&technician=&group=");
			assertNull(owner(woID));

			// technician=1 is the value of the administrator option checked on the assign page.
			HttpResponse<String> assigned = BehindLicence.post(admin, "/AssignOwner.do?update=true", "woID=" + woID + "&technician=1&group=");
			assertEquals(200, assigned.statusCode());
			assertEquals(Long.valueOf(1L), owner(woID));
			// The answer carries a script that writes the new owner's name into the request page.
			assertTrue(assigned.body().contains("owner.innerHTML=\"administrator\""));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/** In a browser: the request's Assign opens in a window of its own, whose answer shows the request's page again with its technician. */
	@Test
	public void theRequestsPageShowsTheTechnicianAssignedFromItsWindow() throws Exception {
		// The URLs below are built from BehindLicence.server(), as in the test above.
		HttpClient admin = BehindLicence.administrator();
		String title = "Assign window " + System.nanoTime();
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&title="
				+ URLEncoder.encode(title, "UTF-8") + "&description=printer");
		Long woID = (Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder",
				"WORKORDERID");
		try (WebClient browser = HomePageHeaderTest.browser()) {
			// Logs in through the container's form login, and the browser keeps the session cookie
			// for the later pages.
			WebRequest login = new WebRequest(new URL(BehindLicence.server() + "/j_security_check"), HttpMethod.POST);
			login.setRequestParameters(List.of(new NameValuePair("j_username", "administrator"), new NameValuePair("j_password", "administrator")));
			browser.getPage(login);
			HtmlPage request = browser.getPage(BehindLicence.server() + "/WorkOrder.do?woMode=viewWO&woID=" + woID);
			// The request's window is kept now because the Assign link opens another window, and
			// the owner is read back from this one after the assignment.
			WebWindow requestWindow = request.getEnclosingWindow();
			// "-" is what the page shows for a request with no owner.
			assertEquals("-", request.getElementById("OWNERNAME").asNormalizedText());
			request.getAnchorByHref("/AssignRequest.do?woID=" + woID).click();
			// After the click, the current window is the one the Assign link opened.
			HtmlPage assign = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			HtmlForm form = assign.getFormByName("AssignRequestForm");
			form.getSelectByName("technician").setSelectedAttribute("1", true);
			form.getInputByName("update").click();
			// Waits up to 5000 ms for the scripts that redraw the request's window.
			browser.waitForBackgroundJavaScript(5000);
			// The request's window is read again rather than through the earlier page object,
			// because its page may have been replaced.
			HtmlPage shown = (HtmlPage) requestWindow.getEnclosedPage();
			assertEquals("administrator", shown.getElementById("OWNERNAME").asNormalizedText());
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/**
	 * Gives the OWNERID of the request's first WorkOrderStates row. The assertNull above relies on
	 * this being null for an unowned request.
	 */
	private static Object owner(Long woID) throws Exception {
		return DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL))
				.getFirstValue("WorkOrderStates", "OWNERID");
	}
}
