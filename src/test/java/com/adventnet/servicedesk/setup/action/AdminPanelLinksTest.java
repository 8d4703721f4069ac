package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/** The admin panel's pages, opened from the admin home's links as the administrator, behind the licence check. */
public class AdminPanelLinksTest {

	/** The request templates' page (the facilities' list) links its header's "Service Desk" to the desk's home, not to "null". */
	@Test
	public void theRequestTemplatesHeaderLinksTheDesksHome() throws Exception {
		String page = BehindLicence.get(BehindLicence.administrator(), "/RequestTemplate.do").body();
		assertFalse(page, page.contains("href=\"null\""));
		assertTrue(page, page.contains("href=\"/HomePage.do\">Service Desk</a>"));
	}

	/** In a browser: the setup pages' left panel (here the archiving's) opens the desk's pages of its links that answered an empty page. */
	@Test
	public void theSetupPagesLeftPanelOpensItsPagesInABrowser() throws Exception {
		String[][] links = { { "menuintegration", "Menu actions" }, { "autointegration", "Automatic actions" }, { "zohomeeting", "Remote assistance" },
				{ "timeEntryUDF", "Additional Fields" }, { "jobsheet", "Job Sheet" } };
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			for (String[] link : links) {
				HtmlPage archive = browser.getPage(BehindLicence.server() + "/SetUpWizard.do?forwardTo=archive");
				((HtmlAnchor) archive.querySelector("a[onclick*=\"('" + link[0] + "')\"]")).click();
				browser.waitForBackgroundJavaScript(5000);
				String page = ((HtmlPage) browser.getCurrentWindow().getEnclosedPage()).asNormalizedText();
				assertTrue(link[0] + ": " + page, page.contains(link[1]));
			}
		}
	}
}
