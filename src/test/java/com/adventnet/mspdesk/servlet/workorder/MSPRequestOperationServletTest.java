/*
 * Posts AddRequest calls to the request servlet through an administrator HTTP client and checks
 * the XML status text of each reply. An empty or unknown account name must fail, and a call with
 * no operation must still get a status element.
 */
package com.adventnet.mspdesk.servlet.workorder;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/** The MSP request servlet API (/servlets/RequestServlet) checks an account's request before the request servlet (needs PostgreSQL). */
public class MSPRequestOperationServletTest {

	@Test
	public void aRequestNeedsAnExistingAccountAndSite() throws Exception {
		HttpClient http = BehindLicence.administrator();
		// Every field but the account is fixed, and each case appends its own account parameter,
		// so the two replies differ only by account.
		String call = "operation=AddRequest&username=administrator&password=administrator&site=Main&requester=administrator&title=Mail";
		String empty = BehindLicence.post(http, "/servlets/RequestServlet", call + "&account=").body();
		assertTrue(empty, empty.contains("<status>Failure</status>") && empty.contains("Account name cannot be empty"));
		// System.nanoTime makes an account name that an earlier run is very unlikely to have
		// created, so the servlet must report it as missing.
		String unknown = BehindLicence.post(http, "/servlets/RequestServlet", call + "&account=NoSuchAccount" + System.nanoTime()).body();
		assertTrue(unknown, unknown.contains("does not exist"));
	}

	@Test
	public void aCallWithoutAnOperationIsAnswered() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String reply = BehindLicence.post(http, "/servlets/RequestServlet", "username=administrator&password=administrator").body();
		assertTrue(reply, reply.contains("<status>"));
	}
}
