package org.apache.jsp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/** The analytics integration's settings page, as the admin page links it (SetUpWizard.do?forwardTo=zrconfig), and its setup form's post. */
public class ZRConfigHomePageTest {

	@Test
	public void theAnalyticsSettingsPageOpensWithItsSetupForm() throws Exception {
		BehindLicence.server();
		HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/SetUpWizard.do?forwardTo=zrconfig");
		assertEquals(page.body(), 200, page.statusCode());
		assertTrue(page.body(), page.body().contains("Reporting service settings"));
		assertTrue(page.body(), page.body().contains("action=\"/ZRConfigurationDef.do\""));

		// the setup form's post, as the page sends it, answers the analytics settings, nothing scheduled yet
		HttpResponse<String> settings = BehindLicence.post(BehindLicence.administrator(), "/ZRConfigurationDef.do", "showConfigPage=true&go=Setup");
		assertEquals(settings.body(), 200, settings.statusCode());
		assertTrue(settings.body(), settings.body().contains("name=\"ZReportsSettings\"") && settings.body().contains("Not scheduled"));
	}
}
