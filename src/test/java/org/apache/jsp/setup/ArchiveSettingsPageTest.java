package org.apache.jsp.setup;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/** The archive settings in a browser: the archive's schedule box shows or hides the mask over its exceptions. */
public class ArchiveSettingsPageTest {

	@Test
	public void theScheduleBoxMasksTheExceptionsWhileOff() throws Exception {
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/SDArchiveConfig.do");
			HtmlCheckBoxInput box = page.getHtmlElementById("enableArchive");
			box.click();
			String mask = page.executeJavaScript("document.getElementById('MaskArchiveExceptionDiv').style.display").getJavaScriptResult().toString();
			assertEquals(box.isChecked() ? "none" : "block", mask);
		}
	}

	/** Saved, the page says so in its message box and keeps its own section of the left panel open (its script stopped at showGenSettingSelected, in no copy). */
	@Test
	public void theSavedSettingsSayTheyAreSaved() throws Exception {
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/SDArchiveConfig.do");
			HtmlPage saved = page.getHtmlElementById("savebutton").click();
			assertEquals("block The archiving settings are saved. block", saved.executeJavaScript("document.getElementById('validnMsg').style.display + ' '"
					+ " + document.getElementById('validnMsgstr').textContent + ' ' + document.getElementById('organizationsettings').style.display").getJavaScriptResult());
		}
	}
}
