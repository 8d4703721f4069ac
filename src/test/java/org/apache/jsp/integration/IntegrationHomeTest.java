package org.apache.jsp.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/** The integrations' links (IntegrationUtil.getLeftNavLinks) name only integrations, not the services' settings rows (zrconfig, zrsyncinfo …), which have no page to include. */
public class IntegrationHomeTest {

	@Test
	public void theIntegrationLinksNameOnlyIntegrations() throws Exception {
		BehindLicence.server();
		HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/SetUpWizard.do?forwardTo=integrationsHomePage");
		assertEquals(200, page.statusCode());
		assertTrue(page.body(), page.body().contains("id=\"zrconfig_lnk\"") && !page.body().contains("module=zr"));
	}
}
