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
