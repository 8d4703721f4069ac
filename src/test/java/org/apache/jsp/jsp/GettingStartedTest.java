/*
 * Each test drives the running server over HTTP. It first calls BehindLicence.server(), then takes
 * the administrator's client, and asserts on status codes and fragments of the returned HTML. The
 * jump-to test adds an application through the setup page and removes its row in a finally block.
 * The screen-width test relies on call order within one session: the page asks for the width, the
 * width is sent, then the page stops asking.
 */
package org.apache.jsp.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: the home page's
 * getting-started link (/GettingStarted.do) opens the getting-started page; the pages load the
 * screen-width page into the header frame until the session holds the browser's width, then no more.
 */
public class GettingStartedTest {

	@Test
	public void theHomePagesLinkOpensTheGettingStartedPage() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		assertTrue(BehindLicence.get(admin, "/HomePage.do").body().contains("'/GettingStarted.do'"));
		HttpResponse<String> page = BehindLicence.get(admin, "/GettingStarted.do");
		assertEquals(200, page.statusCode());
		assertTrue(page.body(), page.body().contains("id=\"Display_DC_Result\""));
	}

	@Test
	public void theJumpToMenuLinksToTheJoinedApplication() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// The name differs between runs: the millisecond clock modulo 1000000 in base 36, at most
		// four digits; for example 234567 gives "50zr", so the name is "Jump50zr".
		String app = "Jump" + Long.toString(System.currentTimeMillis() % 1000000, 36);
		try {
			assertEquals(200, BehindLicence.post(admin, "/setup/AssociatedApplications.jsp",
					"APPNAME=" + app + "&PROTOCOL=https&SERVER=jump.example.test&PORT=8443&DEFAULTPAGE=home").statusCode());
			String page = BehindLicence.get(admin, "/GettingStarted.do").body();
			// The expected anchor, double space included, must match the markup exactly; its URL
			// is built from the protocol, server, port and default page posted above.
			assertTrue(page, page.contains("<a href=\"https://jump.example.test:8443/home\"  style=\"display:block\"><i class='jumpto_" + app + "'>"));
		} finally {
			// Deleting by this run's name in finally removes the row even when an assertion fails.
			DataAccess.delete(new Criteria(Column.getColumn("Associated_Applications", "APPNAME"), app, QueryConstants.EQUAL));
		}
	}

	@Test
	public void theScreenWidthIsAskedOncePerSession() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		assertTrue(BehindLicence.get(admin, "/SetUpWizard.do").body().contains("/jsp/CacheScreenWidth.jsp?width="));
		// The same client is used here, so the width is stored in the session that the next page
		// is rendered for.
		assertEquals(200, BehindLicence.get(admin, "/jsp/CacheScreenWidth.jsp?width=1280").statusCode());
		assertFalse(BehindLicence.get(admin, "/SetUpWizard.do").body().contains("/jsp/CacheScreenWidth.jsp?width="));
	}
}
