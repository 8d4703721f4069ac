/*
 * Exercises the dashboard pages over HTTP, as the administrator's BehindLicence client, and in an
 * HtmlUnit browser from HomePageHeaderTest: creating, editing, switching, deleting, laying out
 * widgets, sharing, the options a technician gets, and the refresh time. Each test names its
 * dashboards with a nanoTime-derived suffix. It checks the returned HTML and the
 * DashBoardDefinition and WidgetAssociation rows through DataAccess. Before acting, most tests
 * keep the administrator's (USERID 1) UserDefaultDashboard rows. In finally they delete their
 * dashboards by name, delete user 1's default and put the kept rows back, so whatever the test's
 * posts left there is replaced.
 */
package com.calvodex.servicedesk.dashboard.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * Behind the licence check, the dashboard list's New dashboard (DashBoardView.do?action=createView) opens the new
 * dashboard's form with its widgets; its Save keeps the dashboard with the widgets checked, which the dashboard page
 * then lists and shows; a name left empty is refused.
 */
public class DashBoardViewActionTest {

	/**
	 * Saves a dashboard with widgets 1 and 3 checked, expects a redirect to the list, two widget
	 * associations and only those two widgets on the page, then shows that a blank name is refused
	 * without storing a row.
	 */
	@Test
	public void newDashboardIsSavedAndShownWithItsWidgets() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The dashboard list must link to the new-dashboard form before the form itself is
		// fetched.
		assertTrue(BehindLicence.get(admin, "/DashBoard.do").body().contains("/DashBoardView.do?action=createView"));
		String form = BehindLicence.get(admin, "/DashBoardView.do?action=createView").body();
		// The form text is the assertion message, so a failure shows what the page sent back.
		assertTrue(form, form.contains("name=\"dashboardname\"") && form.contains("data-widgetid=\"3\"") && form.contains("Open requests by technician"));
		// the module's box checking its widgets (toggleBulkSelection, in no copy before) is a function of the script the form includes
		assertTrue(form.contains("onclick=\"toggleBulkSelection(event,this);\"") && form.contains("/scripts/IncludeSDPScripts.js")
				&& BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("function toggleBulkSelection(event, box) {"));

		// The modulo keeps the name short: a nanoTime of 123456789012 gives "Desk load 789012".
		String name = "Desk load " + System.nanoTime() % 1000000;
		// The same criteria finds the saved dashboard's id and deletes it in finally.
		Criteria named = new Criteria(Column.getColumn("DashBoardDefinition", "DASHBOARDNAME"), name, QueryConstants.EQUAL);
		Criteria adminDefault = new Criteria(Column.getColumn("UserDefaultDashboard", "USERID"), 1L, QueryConstants.EQUAL);
		// Read before any post, so finally can put the administrator's default dashboard rows back
		// as they were.
		DataObject before = DataAccess.get("UserDefaultDashboard", adminDefault);
		try {
			// Spaces become '+' as form encoding needs; the repeated widgetid sends both widgets,
			// and share-opt=-1 is the value that the share test shows leaves ISPUBLIC false.
			HttpResponse<String> saved = BehindLicence.post(admin, "/DashBoardView.do", "action=add&dashboardname=" + name.replace(' ', '+')
					+ "&description=Open+work&columns=2&share-opt=-1&widgetid=1&widgetid=3");
			assertEquals("/DashBoard.do", saved.headers().firstValue("Location").orElse("").replaceFirst("^https?://[^/]*", ""));
			Long id = (Long) DataAccess.get("DashBoardDefinition", named).getFirstValue("DashBoardDefinition", "DASHBOARDID");
			Criteria ofDashboard = new Criteria(Column.getColumn("WidgetAssociation", "DASHBOARDID"), id, QueryConstants.EQUAL);
			// One WidgetAssociation row for each widgetid sent.
			assertEquals(2, DataAccess.get("WidgetAssociation", ofDashboard).size("WidgetAssociation"));

			String page = BehindLicence.get(admin, "/DashBoard.do").body();
			// The trailing '&' keeps "widgetId=1&" from also matching widgetId=10 or higher.
			assertTrue(page.contains(name) && page.contains("WidgetDetails.do?widgetId=3&") && page.contains("WidgetDetails.do?widgetId=1&"));
			// Widget 2 and the task summary were not checked, so the page must leave them out.
			assertTrue(!page.contains("WidgetDetails.do?widgetId=2&") && !page.contains("taskSummaryWidget"));

			// The '+' decodes to a single space, so the name is blank.
			String refused = BehindLicence.post(admin, "/DashBoardView.do", "action=add&dashboardname=+&columns=2&widgetid=1").body();
			assertTrue(refused, refused.contains("Enter a name for the dashboard.") && refused.contains("name=\"dashboardname\""));
			// Neither an empty name nor a single space may have been stored.
			assertTrue(DataAccess.get("DashBoardDefinition", new Criteria(Column.getColumn("DashBoardDefinition", "DASHBOARDNAME"), "", QueryConstants.EQUAL)
					.or(new Criteria(Column.getColumn("DashBoardDefinition", "DASHBOARDNAME"), " ", QueryConstants.EQUAL))).isEmpty());
		} finally {
			// User 1's default rows are deleted before putBack, so putBack starts from none of
			// them.
			DataAccess.delete(named);
			DataAccess.delete(adminDefault);
			BehindLicence.putBack(before, "UserDefaultDashboard");
		}
	}

	/**
	 * Adds A and B, edits A into A2 with only widget 3, adds C, switches back to A2 and deletes
	 * it, leaving B and C.
	 */
	@Test
	public void dashboardIsEditedSwitchedAndDeletedFromItsList() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String name = "DeskEdit" + System.nanoTime() % 1000000;
		// STARTS_WITH lets one criteria cover A, B, C and the renamed A2, both for the final count
		// and for cleanup.
		Criteria named = new Criteria(Column.getColumn("DashBoardDefinition", "DASHBOARDNAME"), name, QueryConstants.STARTS_WITH);
		Criteria adminDefault = new Criteria(Column.getColumn("UserDefaultDashboard", "USERID"), 1L, QueryConstants.EQUAL);
		DataObject before = DataAccess.get("UserDefaultDashboard", adminDefault);
		try {
			BehindLicence.post(admin, "/DashBoardView.do", "action=add&dashboardname=" + name + "A&columns=2&widgetid=1");
			BehindLicence.post(admin, "/DashBoardView.do", "action=add&dashboardname=" + name + "B&columns=2&widgetid=4");
			// The view id is "DashboardView_" followed by DASHBOARDID, the form used by the list's
			// div and by the editView, switchView and deleteView actions.
			String view = "DashboardView_" + DataAccess.get("DashBoardDefinition", new Criteria(Column.getColumn("DashBoardDefinition", "DASHBOARDNAME"),
					name + "A", QueryConstants.EQUAL)).getFirstValue("DashBoardDefinition", "DASHBOARDID");
			// the dashboards' list offers its own dashboards' Edit and Delete (editView, deleteView, in no copy before)
			String page = BehindLicence.get(admin, "/DashBoard.do").body();
			// The list must hold this dashboard's div and an Edit control wired to editView.
			assertTrue(page.contains("<div id=\"" + view + "\"") && page.contains("onclick=\"editView(this);\" >"));
			String script = BehindLicence.get(admin, "/scripts/dashboard.js").body();
			// dashboard.js must build the URLs of the edit, delete and switch actions that the
			// list's controls call.
			assertTrue(script.contains("action=editView&id=") && script.contains("action=deleteView&id=") && script.contains("action=switchView&id=") && script.contains("function editCurrentView"));

			String form = BehindLicence.get(admin, "/DashBoardView.do?action=editView&id=" + view).body();
			// The edit form must come pre-filled: the view id in the hidden id field, the name
			// "A", and widget 1 checked.
			assertTrue(form, form.contains("name=\"id\" value=\"" + view + "\"") && form.contains("value=\"" + name + "A\"")
					&& form.contains("name=\"widgetid\" value=\"1\" data-widgetname=\"openrequests.1\"  checked"));
			// Posting action=add with an id edits that dashboard rather than adding one; the new
			// name, one column and widget 3 alone are checked below.
			BehindLicence.post(admin, "/DashBoardView.do", "action=add&id=" + view + "&dashboardname=" + name + "A2&columns=1&widgetid=3");
			// the page's tab of the edited dashboard opens it with its widgets
			BehindLicence.post(admin, "/DashBoardView.do", "action=add&dashboardname=" + name + "C&columns=1&widgetid=2");
			// C is added last, so the page then showing A2 rather than C comes from the switch;
			// the switch answers with a 302 redirect.
			assertEquals(302, BehindLicence.get(admin, "/DashBoardView.do?action=switchView&id=" + view).statusCode());
			page = BehindLicence.get(admin, "/DashBoard.do").body();
			// Widget 1 must be gone, since the edit sent widget 3 alone.
			assertTrue(page.contains(name + "A2") && page.contains("WidgetDetails.do?widgetId=3&") && !page.contains("WidgetDetails.do?widgetId=1&"));

			// The id goes in the query string and the body is empty.
			BehindLicence.post(admin, "/DashBoardView.do?action=deleteView&id=" + view, "");
			// Only B and C match the prefix after A2 is deleted.
			assertEquals(2, DataAccess.get("DashBoardDefinition", named).size("DashBoardDefinition"));
		} finally {
			DataAccess.delete(named);
			DataAccess.delete(adminDefault);
			BehindLicence.putBack(before, "UserDefaultDashboard");
		}
	}

	/** In a browser that runs its scripts, the dashboard page's start (its jQuery ready) runs to its end: its tab is drawn once and active,
	 * its widgets laid out by gridster. */
	@Test
	public void theDashboardPageMarksItsTabInABrowser() throws Exception {
		// Adds a dashboard over HTTP, logs the browser in, and checks that the page's scripts mark
		// its tab active and lay out widget 1.
		String name = "DeskTab" + System.nanoTime() % 1000000;
		Criteria named = new Criteria(Column.getColumn("DashBoardDefinition", "DASHBOARDNAME"), name, QueryConstants.EQUAL);
		Criteria adminDefault = new Criteria(Column.getColumn("UserDefaultDashboard", "USERID"), 1L, QueryConstants.EQUAL);
		DataObject before = DataAccess.get("UserDefaultDashboard", adminDefault);
		// try-with-resources closes the browser before the finally cleanup runs.
		try (WebClient browser = HomePageHeaderTest.browser()) {
			// Made with a separate administrator HTTP session; the browser logs in on its own just
			// after.
			BehindLicence.post(BehindLicence.administrator(), "/DashBoardView.do", "action=add&dashboardname=" + name + "&columns=2&widgetid=1");
			Long id = (Long) DataAccess.get("DashBoardDefinition", named).getFirstValue("DashBoardDefinition", "DASHBOARDID");
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/DashBoard.do");
			// Waits up to ten seconds for the page's ready scripts to finish before the DOM is
			// queried.
			browser.waitForBackgroundJavaScript(10000);
			// The page XML is the message; the tab must carry both the active class and this
			// dashboard's data-view.
			assertEquals(page.asXml(), 1, page.querySelectorAll("#view-listing li.active[data-view='DashboardView_" + id + "']").size());
			// Exactly one tab for the dashboard shows the list was drawn once.
			assertEquals(1, page.querySelectorAll("#view-listing li[data-view='DashboardView_" + id + "']").size());
			// The gs-w class and data-col on chartWidget1 show that gridster placed widget 1 in
			// column 1.
			assertEquals(1, page.querySelectorAll("#content-parent li.gs-w#chartWidget1[data-col='1']").size());
		} finally {
			DataAccess.delete(named);
			DataAccess.delete(adminDefault);
			BehindLicence.putBack(before, "UserDefaultDashboard");
		}
	}

	/** In a browser, the page's New widget adds a widget the dashboard does not hold, Organise widgets removes one and chooses the
	 * columns; Save configuration keeps them, shown when the page is opened again. */
	@Test
	public void widgetsAddedRemovedAndColumnsChosenAreKeptInABrowser() throws Exception {
		// Starts from widgets 1 and 3 in two columns, adds the category widget, removes widget 1,
		// picks three columns and saves.
		String name = "DeskOrg" + System.nanoTime() % 1000000;
		Criteria named = new Criteria(Column.getColumn("DashBoardDefinition", "DASHBOARDNAME"), name, QueryConstants.EQUAL);
		Criteria adminDefault = new Criteria(Column.getColumn("UserDefaultDashboard", "USERID"), 1L, QueryConstants.EQUAL);
		DataObject before = DataAccess.get("UserDefaultDashboard", adminDefault);
		try (WebClient browser = HomePageHeaderTest.browser()) {
			BehindLicence.post(BehindLicence.administrator(), "/DashBoardView.do", "action=add&dashboardname=" + name + "&columns=2&widgetid=1&widgetid=3");
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/DashBoard.do");
			browser.waitForBackgroundJavaScript(10000);
			((HtmlElement) page.querySelector("[data-name=addWidget]")).click();
			((HtmlElement) page.getFirstByXPath("//ul[contains(@class,'restore-default-widget')]//a[.='Open requests by category']")).click();
			((HtmlElement) page.querySelector("#chartWidget1 a.remove-widget")).click();
			// Lets the removal's scripts finish before the column select is changed.
			browser.waitForBackgroundJavaScript(5000);
			((HtmlSelect) page.querySelector("select.max-col-field")).setSelectedAttribute("3", true);
			((HtmlElement) page.querySelector("[data-name=dashboardwidgetsave]")).click();
			browser.waitForBackgroundJavaScript(10000);
			// The page is taken again from the window, so the checks run on the document that the
			// save left there.
			page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			assertEquals(page.asXml(), "3", page.querySelector("#content-parent > ul.gridsterul").getAttributes().getNamedItem("data-columns").getNodeValue());
			// The added widget (chartWidget4) is expected at row 1, column 1, ahead of widget 3 at
			// row 1, column 2.
			assertEquals(1, page.querySelectorAll("#content-parent li#chartWidget4[data-row='1'][data-col='1']").size());
			assertEquals(1, page.querySelectorAll("#content-parent li#chartWidget3[data-row='1'][data-col='2']").size());
			// The removed widget must not come back after saving.
			assertEquals(0, page.querySelectorAll("#content-parent li#chartWidget1").size());
		} finally {
			DataAccess.delete(named);
			DataAccess.delete(adminDefault);
			BehindLicence.putBack(before, "UserDefaultDashboard");
		}
	}

	/** In a browser, the page's Share dashboard makes the dashboard shown public (listed for every technician), the list's share mark
	 * private again. */
	@Test
	public void dashboardIsSharedFromItsPageInABrowser() throws Exception {
		// Starts private, makes the dashboard public from the page's Share dialog, then private
		// again from the list's share mark, checking ISPUBLIC in the database after each save.
		String name = "DeskShare" + System.nanoTime() % 1000000;
		Criteria named = new Criteria(Column.getColumn("DashBoardDefinition", "DASHBOARDNAME"), name, QueryConstants.EQUAL);
		Criteria adminDefault = new Criteria(Column.getColumn("UserDefaultDashboard", "USERID"), 1L, QueryConstants.EQUAL);
		DataObject before = DataAccess.get("UserDefaultDashboard", adminDefault);
		try (WebClient browser = HomePageHeaderTest.browser()) {
			BehindLicence.post(BehindLicence.administrator(), "/DashBoardView.do", "action=add&dashboardname=" + name + "&columns=2&share-opt=-1&widgetid=1");
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/DashBoard.do");
			browser.waitForBackgroundJavaScript(10000);
			((HtmlElement) page.querySelector("[data-name=shareDashbrd]")).click();
			// Waits for the share dialog's scripts before its radio buttons are clicked.
			browser.waitForBackgroundJavaScript(5000);
			((HtmlElement) page.querySelector("#dashboard-share-dialog input[name=share-opt][value='1']")).click();
			((HtmlElement) page.querySelector("#dashboard-share-dialog [action=save-share]")).click();
			browser.waitForBackgroundJavaScript(10000);
			// Value 1 in the dialog stores ISPUBLIC true.
			assertEquals(Boolean.TRUE, DataAccess.get("DashBoardDefinition", named).getFirstValue("DashBoardDefinition", "ISPUBLIC"));
			// Taken again from the window, because the save's scripts can leave a new document
			// there.
			page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			((HtmlElement) page.querySelector(".dsetnrml .dsshare[title=Public]")).click();
			browser.waitForBackgroundJavaScript(5000);
			((HtmlElement) page.querySelector("#dashboard-share-dialog input[name=share-opt][value='-1']")).click();
			((HtmlElement) page.querySelector("#dashboard-share-dialog .save-share")).click();
			browser.waitForBackgroundJavaScript(10000);
			// Value -1 stores ISPUBLIC false.
			assertEquals(Boolean.FALSE, DataAccess.get("DashBoardDefinition", named).getFirstValue("DashBoardDefinition", "ISPUBLIC"));
		} finally {
			DataAccess.delete(named);
			DataAccess.delete(adminDefault);
			BehindLicence.putBack(before, "UserDefaultDashboard");
		}
	}

	/** In a browser, a technician's dashboard page offers Edit dashboard, Delete dashboard, Organise widgets and New widget of his own
	 * dashboard, none of them for an administrator's public one (its Edit answered 500), and Share dashboard for neither. */
	@Test
	public void aTechnicianIsOfferedTheOptionsOfHisOwnDashboardOnlyInABrowser() throws Exception {
		// Base 36 shortens the suffix: 123456 gives "2n9c", so the login would be "dash2n9c".
		String run = Long.toString(System.nanoTime() % 1000000, 36), login = "dash" + run;
		HttpClient admin = BehindLicence.administrator();
		// Creates a role whose only page permission is ViewRequests.
		BehindLicence.post(admin, "/RoleDef.do", "addButton=Save&name=Boards" + run + "&description=Boards&woControl=ViewRequests");
		Object role = RowsUtil.row("SELECT ROLE_ID FROM AaaRole WHERE NAME = ?", "Boards" + run).get("ROLE_ID");
		// ViewReports is added to the new role as an implied role directly in the table, through
		// the role's id.
		RowsUtil.update("INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID) SELECT ?, ROLE_ID FROM AaaRole WHERE NAME = 'ViewReports'", role);
		// userID is sent empty, so the technician is new; assignedRoles gives him the new role.
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + login + "&firstName=" + login + "&userName=" + login
				+ "&userPwd=Dash1pass&assignedRoles=" + role);
		// The prefix covers both the administrator's Public dashboard and the technician's Own one
		// for cleanup.
		Criteria named = new Criteria(Column.getColumn("DashBoardDefinition", "DASHBOARDNAME"), "Desk" + run, QueryConstants.STARTS_WITH);
		try (WebClient browser = HomePageHeaderTest.browser()) {
			// share-opt=1 makes the administrator's dashboard public, so the technician can switch
			// to it.
			BehindLicence.post(admin, "/DashBoardView.do", "action=add&dashboardname=Desk" + run + "Public&columns=2&share-opt=1&widgetid=1");
			HomePageHeaderTest.home(browser, login, "Dash1pass");
			// Sent through the browser's logged-in session, so the Own dashboard belongs to the
			// technician.
			browser.getPage(BehindLicence.server() + "/DashBoardView.do?action=add&dashboardname=Desk" + run + "Own&columns=2&widgetid=3");
			String[] options = {"editDashbrd", "deleteDashbrd", "organiseWidget", "addWidget", "shareDashbrd"};
			for (String dashboard : new String[] {"Own", "Public"}) {
				Object id = RowsUtil.row("SELECT DASHBOARDID FROM DashBoardDefinition WHERE DASHBOARDNAME = ?", "Desk" + run + dashboard).get("DASHBOARDID");
				// Each dashboard is made current by switchView before its options are read.
				browser.getPage(BehindLicence.server() + "/DashBoardView.do?action=switchView&id=DashboardView_" + id);
				browser.waitForBackgroundJavaScript(10000);
				HtmlPage page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
				for (String option : options) {
					// jQuery's hide of the option (its link's or its item's style; the browser runs without style sheets)
					HtmlElement link = (HtmlElement) page.querySelector("[data-name=" + option + "]");
					// The link's and its parent's style attributes are joined, so a display: none
					// on either one counts as hidden.
					boolean offered = !(link.getAttribute("style") + ((HtmlElement) link.getParentNode()).getAttribute("style")).contains("display: none");
					// Expected to be offered only on his Own dashboard, and never for sharing.
					assertEquals(dashboard + " " + option, "Own".equals(dashboard) && !"shareDashbrd".equals(option), offered);
				}
			}
		} finally {
			// Only the dashboards are deleted here; no UserDefaultDashboard rows were kept by this
			// test.
			DataAccess.delete(named);
		}
	}

	/** In a browser, the page's Refresh all refreshes at the minutes chosen and keeps them, with which the page starts again. */
	@Test
	public void refreshTimeChosenIsKeptInABrowser() throws Exception {
		// Picks 5 minutes in the browser, checks the button's title, then checks that the
		// administrator's separate HTTP session gets a page starting its timer at 5, which shows
		// the choice was kept on the server.
		HttpClient admin = BehindLicence.administrator();
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/DashBoard.do");
			browser.waitForBackgroundJavaScript(10000);
			((HtmlElement) page.querySelector(".dashboard-refresh input[value='5']")).click();
			browser.waitForBackgroundJavaScript(5000);
			// the page's timer set again (setRefreshAtInterval), which names its minutes on the refresh button
			String title = page.querySelector(".dashboard-refresh-status > label").getAttributes().getNamedItem("title").getNodeValue();
			assertTrue(title, title.contains(": 5 "));
			// Another session seeing 5 shows the minutes were stored, not just set in the
			// browser's page.
			assertTrue(BehindLicence.get(admin, "/DashBoard.do").body().contains("refreshInterval = setRefreshAtInterval(5);"));
		} finally {
			// Puts the refresh time back to 0 even if an assertion failed, so later page loads
			// start without the timer.
			BehindLicence.post(admin, "/DashBoard.do?action=saveRefreshTime", "refreshTime=0");
		}
	}
}
