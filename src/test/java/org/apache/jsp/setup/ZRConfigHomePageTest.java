package org.apache.jsp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/** The analytics integration's settings page, as the admin page links it (SetUpWizard.do?forwardTo=zrconfig). */
public class ZRConfigHomePageTest {

	@Test
	public void theAnalyticsSettingsPageOpensWithItsSetupForm() throws Exception {
		BehindLicence.server();
		HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/SetUpWizard.do?forwardTo=zrconfig");
		assertEquals(page.body(), 200, page.statusCode());
		assertTrue(page.body(), page.body().contains("Reporting service settings"));
		assertTrue(page.body(), page.body().contains("action=\"/ZRConfigurationDef.do\""));
	}
}
