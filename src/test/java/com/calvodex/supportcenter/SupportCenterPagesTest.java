/*
 * Exercises the support center edition's pages as the administrator. Each test starts the server,
 * installs a Professional licence for that edition and calls noLicence in finally, so the edition
 * does not carry over to other tests. Three tests check raw HTML fetched over HttpClient. Three
 * drive an HtmlUnit browser, logged in through HomePageHeaderTest, so that the page scripts run,
 * click and confirm.
 */
package com.calvodex.supportcenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.util.Properties;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;

import org.junit.Test;

/**
 * Needs PostgreSQL. The support center's pages behind the licence check in its edition,
 * as the administrator, each fault through the page that showed it.
 */
public class SupportCenterPagesTest {

	@Test
	public void theActivitiesPageHeaderShowsItsTexts() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			// a key the bundle lacked showed as ???en_US.key???
			String page = BehindLicence.get(BehindLicence.administrator(), "/Activity.do").body();
			assertTrue(page, page.contains("Organize tabs"));
			// Any "???" anywhere in the page, not only in the header, marks a message key left
			// unresolved.
			assertFalse(page, page.contains("???"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theActivitiesPagesAdvancedSearchOpensTheRequestsAdvancedSearch() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			java.net.http.HttpClient admin = BehindLicence.administrator();
			// the header's advanced search of requests (a technician's with ViewRequests): gotoAdvancedSearchUI
			String page = BehindLicence.get(admin, "/Activity.do").body();
			// The header must carry both the advanced search element and the script variable
			// holding the URL that it opens.
			assertTrue(page, page.contains("id=\"advancedSearchUI\"") && page.contains("var hrefUrl = \"SearchN.do?action=advSearch\";"));
			// it answered 500 (no module chosen)
			String search = BehindLicence.get(admin, "/SearchN.do?action=advSearch").body();
			// With no module chosen, the search page must still render the requests' filter form
			// that posts to /WOAdvancedSearch.do.
			assertTrue(search, search.contains("<form name=\"CustomFilterForm\" method=\"post\" action=\"/WOAdvancedSearch.do\">"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theHeaderOffersTheServiceContractsAndProducts() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			// the tabs and the New menu of SDAuthorizationUtil: the roles they read were in no seed
			String page = BehindLicence.get(BehindLicence.administrator(), "/AdminHome.do").body();
			// Each area is checked twice: its tab link with a leading slash and its New menu link
			// without one.
			assertTrue(page, page.contains("href=\"/ServiceContractView.do\"") && page.contains("href=\"ServiceContractDef.do\""));
			assertTrue(page, page.contains("href=\"/Product.do\"") && page.contains("href=\"ProductDef.do\""));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theActivitiesPagesLogOutLogsOutInABrowser() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			// BehindLicence.server() also serves here as the base URL string for the browser.
			HtmlPage page = browser.getPage(BehindLicence.server() + "/Activity.do");
			// the page's own header includes no scripts/header.js, where preLogout was
			page.getAnchorByText("Log Out").click();
			// Waits up to 5000 ms for the logout script's background work before the next request.
			browser.waitForBackgroundJavaScript(5000);
			HtmlPage after = browser.getPage(BehindLicence.server() + "/Activity.do");
			// A j_username field on the reloaded page shows that the session has ended and the
			// login form is shown again.
			assertTrue(after.asXml(), after.querySelector("input[name=j_username]") != null);
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theActivitiesPagesAddNewMenuOpensTheEventForm() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/Activity.do");
			// the header's Add New... shows its hidden menu (showHeaderMenuInDialog, in no copy)
			page.getHtmlElementById("AddElementTD").click();
			// If the dialog holds no such link, querySelector gives null and the click fails with
			// NullPointerException.
			HtmlPage form = ((HtmlAnchor) page.querySelector("#_DIALOG_CONTENT a[href='EventDef.do?mod=addEvent']")).click();
			// The event form is recognised by its startTimeMillisecond input.
			assertTrue(form.asXml(), form.querySelector("input[name=startTimeMillisecond]") != null);
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theEventListsDeleteDeletesTheCheckedEvent() throws Exception {
		// The nanoTime tag gives the event a title that the titled criterion should match alone.
		String tag = "Del" + System.nanoTime();
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		Criteria titled = new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), tag, QueryConstants.EQUAL);
		try (WebClient browser = HomePageHeaderTest.browser()) {
			// The event is created by posting the form directly, with the other fields empty and
			// the start time set to now.
			BehindLicence.post(BehindLicence.administrator(), "/EventDef.do", "recPattern=&recRange=&remInfo=&moduleInfo=&inviteesId=&activityId=&description=&privacy=Public&add=Add&location=&dueTimeMillisecond=&title="
					+ tag + "&startTimeMillisecond=" + System.currentTimeMillis());
			Object id = DataAccess.get("ActivityDefinition", titled).getFirstValue("ActivityDefinition", "ACTIVITYID");
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/Activity.do");
			// its Delete ($act of scripts/Activity.js, in no copy) deletes the events checked, once confirmed
			browser.setConfirmHandler((p, message) -> true);
			((HtmlCheckBoxInput) page.querySelector("#events input[name=checkbox][value='" + id + "']")).setChecked(true);
			page.getHtmlElementById("listDel").click();
			// Waits up to 10000 ms for the script's delete request to finish before the database
			// is read.
			browser.waitForBackgroundJavaScript(10000);
			assertTrue(DataAccess.get("ActivityDefinition", titled).isEmpty());
		} finally {
			BehindLicence.noLicence();
			// Deleting by title in finally removes the event if the browser did not.
			DataAccess.delete(titled);
		}
	}
}
