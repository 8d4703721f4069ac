package org.apache.jsp.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;
import java.util.Properties;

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

	@Test
	public void theQuickBooksTabIsShownWhole() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			String page = BehindLicence.get(BehindLicence.administrator(), "/SetUpWizard.do?forwardTo=thirdpartyintegration&module=QuickBooks").body();
			// the configuration status and the tab after it, to the QWC file's dialog and the page's help card
			assertTrue(page, page.contains("id=\"configStatusData\"> The ") && page.contains("Download the QWC file") && page.contains("through the\n  QuickBooks Web Connector"));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
