/*
 * Drives SiteServlet as an outside program, logging in anew on every call with credentials in the
 * form body. The first test runs one site through its life, checking the XML status or message
 * after each step. It adds the site, refuses a second add under the same name, renames it, refuses
 * a clash with the new name, deletes it and refuses a wrong password. The second test turns on the
 * MSP licence and checks that a site needs an account name and is mapped to that account. Site
 * names end in RUN so repeated runs stay apart.
 */
package com.adventnet.servicedesk.servlet.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.CookieManager;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL. The sites' servlet API (/servlets/SiteServlet), as an outside program
 * calls it with the organization administrator's login: a site added, refused once more, renamed
 * and deleted; an unknown site and a wrong password refused. In the MSP edition the site is its account's.
 */
public class SiteOperationServletTest {

	/**
	 * For example, 123456 in base 36 is "2n9c"; a remainder below one million never needs more
	 * than four base-36 digits.
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	/**
	 * Each call builds a client with its own CookieManager, so no session carries from one call to
	 * the next; the operation string carries its own extra parameters after operation=.
	 */
	private static String call(String password, String operation) throws Exception {
		HttpClient program = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		return BehindLicence.post(program, "/servlets/SiteServlet", "username=administrator&password=" + password + "&operation=" + operation).body();
	}

	@Test
	public void aSiteIsAddedRenamedAndDeleted() throws Exception {
		String added = call("administrator", "AddSite&siteName=Kiln" + RUN + "&description=first");
		assertTrue(added, added.contains("<status>Success</status>"));
		// (?s) lets . match across line breaks in the XML; if the answer has no SITEID, replaceAll
		// leaves the whole answer unchanged.
		String siteId = added.replaceAll("(?s).*<SITEID>(\\d+)</SITEID>.*", "$1");
		assertTrue(call("administrator", "AddSite&siteName=Kiln" + RUN).contains("<message>Site Kiln" + RUN + " already exists</message>"));

		// The rename keeps the SITEID, which the assertion compares with the id from the add.
		String renamed = call("administrator", "UpdateSite&siteName=Kiln" + RUN + "&newSiteName=Oven" + RUN);
		assertTrue(renamed, renamed.contains("<status>Success</status>") && renamed.contains("<SITEID>" + siteId + "</SITEID>"));
		// After the rename the old name is gone, so deleting it reports that the site does not
		// exist.
		assertTrue(call("administrator", "DeleteSite&siteName=Kiln" + RUN).contains("<message>Site Kiln" + RUN + " does not exist</message>"));
		// another site may not take its name
		String other = call("administrator", "AddSite&siteName=Kiln" + RUN).replaceAll("(?s).*<SITEID>(\\d+)</SITEID>.*", "$1");
		assertTrue(call("administrator", "UpdateSite&siteName=Kiln" + RUN + "&newSiteName=Oven" + RUN).contains("<message>Site Oven" + RUN + " already exists</message>"));
		assertTrue(call("administrator", "DeleteSite&siteName=Kiln" + RUN).contains("<status>Success</status>"));
		// Besides the servlet delete, the site's SDOrganization row is removed directly.
		RowsUtil.update("DELETE FROM SDOrganization WHERE ORG_ID = ?", Long.valueOf(other));

		assertTrue(call("administrator", "DeleteSite&siteName=Oven" + RUN).contains("<status>Success</status>"));
		// Deleting the same name a second time fails.
		assertTrue(call("administrator", "DeleteSite&siteName=Oven" + RUN).contains("<status>Failure</status>"));
		assertTrue(call("wrong", "AddSite&siteName=Kiln" + RUN).contains("Invalid password"));
		// the deleted site's organization row goes too (a site of no description is not listed by the order forms)
		RowsUtil.update("DELETE FROM SDOrganization WHERE ORG_ID = ?", Long.valueOf(siteId));
	}

	@Test
	public void inTheMSPEditionASiteIsAddedToItsAccount() throws Exception {
		BehindLicence.server();
		// The MSP licence is set for this test only; noLicence in finally switches it off even
		// when an assertion fails.
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			// row returns the first account by ORG_ID, and its NAME is passed as accountName
			// below.
			Map<String, Object> account = RowsUtil.row("SELECT a.ORG_ID, o.NAME FROM AccountDefinition a JOIN SDOrganization o ON o.ORG_ID = a.ORG_ID ORDER BY a.ORG_ID");
			assertTrue(call("administrator", "AddSite&siteName=Loft" + RUN).contains("Account name cannot be empty"));
			String added = call("administrator", "AddSite&siteName=Loft" + RUN + "&accountName=" + URLEncoder.encode((String) account.get("NAME"), "UTF-8"));
			assertTrue(added, added.contains("<status>Success</status>"));
			Long siteId = Long.valueOf(added.replaceAll("(?s).*<SITEID>(\\d+)</SITEID>.*", "$1"));
			// AccountSiteMapping must map the new site to that account's ORG_ID.
			assertEquals(account.get("ORG_ID"), RowsUtil.row("SELECT ACCOUNTID FROM AccountSiteMapping WHERE SITEID = ?", siteId).get("ACCOUNTID"));
			RowsUtil.update("DELETE FROM SDOrganization WHERE ORG_ID = ?", siteId);
		} finally {
			BehindLicence.noLicence();
		}
	}
}
