package com.adventnet.servicedesk.home.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check: the header's
 * Logged-in technicians lists the administrator, who is logged in.
 */
public class LoggedInTechsActionTest {

	@Test
	public void theLoggedInAdministratorIsListed() throws Exception {
		String page = BehindLicence.get(BehindLicence.administrator(), "/LoggedInTechs.do").body();
		assertTrue(page, page.contains("<li>administrator</li>"));
	}
}
