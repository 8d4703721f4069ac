/*
 * These tests log in through HomePageHeaderTest.home, so each page's scripts run in a browser
 * whose script errors are not thrown. Script errors are instead gathered by a listener, or the
 * rendered DOM is read back through executeJavaScript. Each test opens its own browser in
 * try-with-resources, so sessions are not shared between tests. The picker test first creates a
 * problem over HTTP and reads its id from the redirect.
 */
package org.apache.jsp.jsp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.ScriptException;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.javascript.SilentJavaScriptErrorListener;
import org.junit.Test;

/** The home page's scripts in a browser. */
public class HomePageScriptsTest {

	@Test
	public void theHomePagesScriptsCallNoMissingFunction() throws Exception {
		List<String> errors = new ArrayList<String>();
		try (WebClient browser = HomePageHeaderTest.browser()) {
			browser.setJavaScriptErrorListener(new SilentJavaScriptErrorListener() {
				@Override
				public void scriptException(HtmlPage page, ScriptException e) {
					// Only undefined-name errors are collected; any other script error is ignored
					// by this test.
					if (e.getMessage().contains("is not defined")) {
						errors.add(e.getMessage());
					}
				}
			});
			HomePageHeaderTest.home(browser, "administrator", "administrator");
		}
		// Comparing against an empty list makes a failure print every collected message.
		assertEquals(new ArrayList<String>(), errors);
	}

	/** The Projects tab draws no MSP account chooser outside that edition (its script, __add__accountChangeEvent, is that edition's). */
	@Test
	public void theProjectsTabHasNoAccountChooserOutsideTheMSPEdition() throws Exception {
		List<String> errors = new ArrayList<String>();
		try (WebClient browser = HomePageHeaderTest.browser()) {
			browser.setJavaScriptErrorListener(new SilentJavaScriptErrorListener() {
				@Override
				public void scriptException(HtmlPage page, ScriptException e) {
					// Every message is recorded here and filtered for the one function name after
					// the page has loaded.
					errors.add(e.getMessage());
				}
			});
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage projects = browser.getPage(com.adventnet.servicedesk.utils.BehindLicence.server() + "/ProjectAction.do");
			assertEquals(null, projects.getElementById("__persistentAccountId__select"));
		}
		assertEquals(0, errors.stream().filter(e -> e.contains("__add__accountChangeEvent")).count());
	}

	/** The header of a page shows the technician's presence as online or offline, not both (swapLayer). */
	@Test
	public void theHeaderShowsOnePresenceState() throws Exception {
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(com.adventnet.servicedesk.utils.BehindLicence.server() + "/RenameTopic.do");
			boolean onHidden = page.getElementById("States_On").getAttribute("style").contains("none");
			boolean offHidden = page.getElementById("States_Off").getAttribute("style").contains("none");
			// Inequality holds only when exactly one of the two styles contains "none"; both shown
			// or both hidden fail.
			assertEquals("one state hidden", true, onHidden != offHidden);
		}
	}

	/** The problem's request picker sizes its preview frame to the window (its script ran past addToOnLoadScripts, in no copy before). */
	@Test
	public void theRequestPickersPreviewFrameFollowsTheWindowsHeight() throws Exception {
		// Everything up to and including "PROBLEMID=" is stripped from the redirect's Location, so
		// a Location ending in "?PROBLEMID=42" yields "42". get() throws if no Location header is
		// sent.
		String problem = com.adventnet.servicedesk.utils.BehindLicence.post(com.adventnet.servicedesk.utils.BehindLicence.administrator(), "/AddNewProblem.cc",
				"TITLE=Picker+frame&STATUSID=1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=1").headers().firstValue("Location").get().replaceAll(".*PROBLEMID=", "");
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage picker = browser.getPage(com.adventnet.servicedesk.utils.BehindLicence.server() + "/SearchIncidents.cc?PROBLEMID=" + problem);
			// The resize event is fired so the page's handler sets the frame height before it is
			// read.
			picker.executeJavaScript("jQuery(window).trigger('resize')");
			// The expected height is the window height minus 420, as a string; a 600-pixel window
			// gives "180".
			assertEquals(picker.executeJavaScript("String(jQuery(window).height() - 420)").getJavaScriptResult(),
					picker.querySelector("iframe[name=PreviewFrame]").getAttributes().getNamedItem("height").getNodeValue());
		}
	}
}
