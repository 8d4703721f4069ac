package org.apache.jsp.setup;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * A request template's field permissions in a browser: a field whose label holds markup keeps it as
 * text when it is removed to the field list and when it is dragged back.
 */
public class RTFieldPermissionsPageTest {

	@Test
	public void aLabelHoldingMarkupStaysTextWhenItsFieldIsMoved() throws Exception {
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/setup/RTFieldPermissions.jsp");
			// a field of the form, its label escaped as the page writes it
			page.executeJavaScript("jQuery('#secCol1').append('<div class=\"dragbox\" id=\"item_label_Main\"><div class=\"dragdiv\"><div class=\"reqtempfields\">"
					+ "<span>&lt;b&gt;x&lt;/b&gt;</span></div></div></div>');");
			page.executeJavaScript("removeField('item_label_Main');");
			assertEquals("0 <b>x</b>", page.executeJavaScript("jQuery('#item_label_Sidebar b').length + ' ' + jQuery('#item_label_Sidebar').text()")
					.getJavaScriptResult());
			page.executeJavaScript("reArrangeData('item_label_Main', 'item_label_Sidebar');");
			assertEquals("0 <b>x</b>", page.executeJavaScript("jQuery('#item_label_Main b').length + ' ' + jQuery('#item_label_Main').text()")
					.getJavaScriptResult());
		}
	}
}
