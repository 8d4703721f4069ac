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
		String base = BehindLicence.server();
		try (WebClient browser = new WebClient()) {
			// the pages' other scripts in no copy fail, and no style sheet is shipped
			browser.getOptions().setThrowExceptionOnScriptError(false);
			browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
			browser.getOptions().setCssEnabled(false);
			WebRequest login = new WebRequest(new URL(base + "/j_security_check"), HttpMethod.POST);
			login.setRequestParameters(List.of(new NameValuePair("j_username", "administrator"), new NameValuePair("j_password", "administrator")));
			browser.getPage(login);
			HtmlPage home = browser.getPage(base + "/HomePage.do");
			browser.waitForBackgroundJavaScript(10000);
			StringBuilder tabs = new StringBuilder();
			for (DomNode tab : home.querySelectorAll("#sdp-tabs a[href]")) {
				tabs.append(tab.asNormalizedText()).append(' ');
			}
			assertTrue(tabs.toString(), tabs.toString().contains("Home Problems Projects Purchase Reports Requests Solutions"));
			HtmlPage requests = ((HtmlAnchor) home.querySelector("#sdp-tabs a[href='/WOListView.do']")).click();
			assertEquals(base + "/WOListView.do", requests.getUrl().toString());
			assertEquals(200, requests.getWebResponse().getStatusCode());
		}
	}
}
