/*
 * Generates the Web Connector file with QBConfigUtil and downloads it through the servlet as the
 * administrator. It then creates a requester and checks that the same download is refused with 403
 * and without the file's contents.
 */
package com.calvodex.mspdesk.integ.qb.servlet;

import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.mspdesk.integ.qb.util.QBConfigUtil;

import java.io.File;
import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check: the QuickBooks Web Connector file is
 * downloaded by the administrator from the QuickBooks page's link, but not by a requester.
 */
public class QBConfigServletTest {

	private static final String DOWNLOAD = "/servlets/QBConfigServlet?command=downloadqwcfile";

	@Test
	public void theWebConnectorFileIsGivenToTheAdministratorOnly() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		QBConfigUtil config = QBConfigUtil.getInstance();
		File qwc = new File(config.getQBWCPath());
		try {
			config.generateQBWCFile("C:\\Books\\company.qbw", "https");
			// The generated file's user name element; its presence in a response marks the file.
			String file = "<UserName>" + config.getQBWCUserName() + "</UserName>";
			assertTrue(BehindLicence.get(admin, DOWNLOAD).body().contains(file));

			String login = "qbwc" + System.nanoTime();
			// The administrator creates the requester through the requester form; %40 in the email
			// is an encoded @.
			BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=" + login + "&firstName=" + login + "&lastName=R&email=" + login
					+ "%40example.test&userName=" + login + "&userPwd=Qbwc1pass");
			HttpClient requester = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			assertEquals(302, BehindLicence.login(requester, login, "Qbwc1pass").statusCode());
			HttpResponse<String> answer = BehindLicence.get(requester, DOWNLOAD);
			assertEquals(403, answer.statusCode());
			assertFalse(answer.body().contains(file));
		} finally {
			// File.delete removes a directory only when it is empty, so each parent directory goes
			// only if nothing else is in it.
			qwc.delete();
			qwc.getParentFile().delete();
			qwc.getParentFile().getParentFile().delete();
			// Removes the TPIntegConfig rows of that integration.
			update("DELETE FROM TPIntegConfig WHERE INTEGSWID = (SELECT INTEGSWID FROM ThirdpartyIntegration WHERE SOFTWARENAME = ?)", "QuickBooks");
		}
	}
}
