package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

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
}
