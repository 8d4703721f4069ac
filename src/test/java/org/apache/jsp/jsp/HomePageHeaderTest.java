package org.apache.jsp.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URL;
import java.util.List;

import org.htmlunit.HttpMethod;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;
import org.junit.Test;

/** The home page in a browser that runs its scripts: scripts/header.js draws the header's tabs from its templates and data. */
public class HomePageHeaderTest {

	@Test
	public void theHeaderDrawsTheTabsAndATabOpensItsModule() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage home = home(browser, "administrator", "administrator");
			assertTrue(tabs(home), tabs(home).contains("Home ") && tabs(home).contains("Requests ") && tabs(home).contains("Solutions "));
			HtmlPage requests = ((HtmlAnchor) home.querySelector("#sdp-tabs a[href='/WOListView.do']")).click();
			assertEquals(BehindLicence.server() + "/WOListView.do", requests.getUrl().toString());
			assertEquals(200, requests.getWebResponse().getStatusCode());
		}
	}

	/** A requester's home page (outside the MSP edition he has no account) is written to its end, his header drawn, with his new request (SDGuest implies CreateRequests). */
	@Test
	public void aRequesterHasTheHomePageWithItsHeader() throws Exception {
		String login = "hdrreq" + System.nanoTime();
		BehindLicence.post(BehindLicence.administrator(), "/RequesterDef.do", "addButton=Save&fullName=" + login + "&firstName=" + login + "&lastName=R&email=" + login
				+ "%40example.test&userName=" + login + "&userPwd=Req1pass");
		try (WebClient browser = browser()) {
			HtmlPage home = home(browser, login, "Req1pass");
			assertTrue(home.getUrl() + " " + tabs(home), tabs(home).contains("Home ") && tabs(home).contains("My Details "));
			String header = home.getElementById("header-placeholder").asXml();
			assertTrue(header, header.contains("/WorkOrder.do"));
		}
	}

	/** A requester's home page lays out its widgets, so that each one's links (Report an incident: his new request) are not under another's (its script ran into dashboard(), in no copy, and stopped). */
	@Test
	public void aRequestersHomePageLaysOutItsWidgets() throws Exception {
		String login = "wdgreq" + System.nanoTime();
		BehindLicence.post(BehindLicence.administrator(), "/RequesterDef.do", "addButton=Save&fullName=" + login + "&firstName=" + login + "&lastName=R&email=" + login
				+ "%40example.test&userName=" + login + "&userPwd=Req1pass");
		try (WebClient browser = browser()) {
			HtmlPage home = home(browser, login, "Req1pass");
			assertTrue(home.querySelector(".widgets-container").asXml(), ((org.htmlunit.html.DomElement) home.querySelector(".widgets-container")).getAttribute("class").contains("ready"));
			// the page's script ran to its end: the New request widget's columns placed side by side
			assertTrue(((org.htmlunit.html.DomElement) home.querySelector(".widget-apprlistcnt-col")).getAttribute("style").contains("float: left"));
		}
	}

	/** The header's search finds problems, changes and users (FDSearchNAction's: SearchN.do has none of them and answered an empty page); it offers no search of projects, which no action has. */
	@Test
	public void theHeaderSearchFindsProblemsChangesAndUsers() throws Exception {
		String word = "quokka" + System.nanoTime() % 1000000;
		java.net.http.HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/AddNewProblem.cc", "TITLE=Printer+" + word + "&STATUSID=1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=1");
		BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=Switch+" + word + "&FULL_DESCRIPTION=&reqName=&USERID=-1&STAGEID=-1&PRIORITYID=-1&CATEGORYID=-1"
				+ "&TECHNICIANID=1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=");
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Ann+" + word + "&firstName=Ann+" + word + "&email=ann" + word + "%40example.test");
		try (WebClient browser = browser()) {
			HtmlPage home = home(browser, "administrator", "administrator");
			assertTrue(home.querySelector("#globalSearchItems > li[name='Problems']") != null && home.querySelector("#globalSearchItems > li[name='Projects']") == null);
			for (String module : new String[] { "Problems", "Changes", "Users" }) {
				browser.getPage(BehindLicence.server() + "/HomePage.do");
				browser.waitForBackgroundJavaScript(10000);
				home = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
				((HtmlAnchor) home.querySelector("#globalSearchItems > li[name='" + module + "'] > a")).click();
				((org.htmlunit.html.HtmlTextInput) home.getFormByName("SearchNForm").getInputByName("searchText")).type(word + "\n");
				browser.waitForBackgroundJavaScript(5000);
				DomNode found = ((HtmlPage) browser.getCurrentWindow().getEnclosedPage()).querySelector("table[id$=_TABLE]");
				assertTrue(module, found != null && found.asNormalizedText().contains(word));
			}
		}
	}

	/** The user menu's picture: one chosen is uploaded (the API then has it), its Delete removes it (its functions were in no copy). */
	@Test
	public void thePictureChosenInTheUserMenuIsUploadedAndDeleted() throws Exception {
		java.io.File png = java.io.File.createTempFile("picture", ".png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		java.net.http.HttpClient admin = BehindLicence.administrator();
		// a picture uploaded makes the user's profile (time zone and formats) where he has none: taken back after
		com.adventnet.ds.query.Criteria profile = new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("SDUserProfile", "USERID"), 1L, com.adventnet.ds.query.QueryConstants.EQUAL);
		boolean hadProfile = !com.adventnet.persistence.DataAccess.get("SDUserProfile", profile).isEmpty();
		try (WebClient browser = browser()) {
			HtmlPage home = home(browser, "administrator", "administrator");
			org.htmlunit.html.HtmlFileInput file = (org.htmlunit.html.HtmlFileInput) home.getElementById("profilepic");
			file.setFiles(png);
			file.fireEvent("change");
			browser.waitForBackgroundJavaScript(5000);
			assertEquals(200, BehindLicence.get(admin, "/api/v3/profile_pic/1").statusCode());
			((org.htmlunit.html.HtmlElement) home.querySelector("#editDelProPic .icndelete")).click();
			browser.waitForBackgroundJavaScript(5000);
			assertEquals(404, BehindLicence.get(admin, "/api/v3/profile_pic/1").statusCode());
		} finally {
			png.delete();
			if (!hadProfile) {
				com.adventnet.persistence.DataAccess.delete(profile);
			}
		}
	}

	/** The header's message of the server's port closes (deleteNIOPortFile was in no copy). */
	@Test
	public void thePortMessageCloses() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage home = home(browser, "administrator", "administrator");
			((org.htmlunit.html.HtmlElement) home.querySelector("#nio_port_msg button")).click();
			assertEquals("none", home.executeJavaScript("document.getElementById('nio_port_msg').style.display").getJavaScriptResult());
		}
	}

	/** A browser for the pages: their other scripts in no copy fail, and no style sheet is shipped. */
	public static WebClient browser() {
		WebClient browser = new WebClient();
		browser.getOptions().setThrowExceptionOnScriptError(false);
		browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
		browser.getOptions().setCssEnabled(false);
		return browser;
	}

	/** The user's home page after login, its scripts run. */
	public static HtmlPage home(WebClient browser, String user, String password) throws Exception {
		String base = BehindLicence.server();
		WebRequest login = new WebRequest(new URL(base + "/j_security_check"), HttpMethod.POST);
		login.setRequestParameters(List.of(new NameValuePair("j_username", user), new NameValuePair("j_password", password)));
		browser.getPage(login);
		browser.getPage(base + "/HomePage.do");
		browser.waitForBackgroundJavaScript(10000);
		return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	/** The header's tabs' texts. */
	private static String tabs(HtmlPage page) {
		StringBuilder tabs = new StringBuilder();
		for (DomNode tab : page.querySelectorAll("#sdp-tabs a[href]")) {
			tabs.append(tab.asNormalizedText()).append(' ');
		}
		return tabs.toString();
	}
}
