package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/** Faults of the crawl of the MSP and support-center editions as an account's technician and contact, each through the screen that showed it. */
public class MSPCrawlTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	private static HttpClient login(String user, String password) throws Exception {
		HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(http, user, password);
		return http;
	}

	/**
	 * A technician added from the technicians' page with the roles it offers gets them, and opens the home page and the
	 * requests (the roles were not set: the form had no setter; a user in no support-center department was sent to AuthError).
	 */
	@Test
	public void aTechnicianAddedWithRolesOpensTheHomePageAndRequests() throws Exception {
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			BehindLicence.post(admin, "/RoleDef.do", "addButton=Save&name=Reading" + RUN + "&description=Reads&woControl=ViewRequests");
			Object viewRequests = DBUtilities.getInstance().getResultObject("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "Reading" + RUN, 0), "ROLE_ID");
			String form = BehindLicence.get(admin, "/TechnicianDef.do?toShowView=addForm").body();
			assertTrue(form, form.contains("name=\"assignedRoles\" value=\"" + viewRequests + "\""));
			BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=Rita" + RUN + "&firstName=Rita" + RUN + "&userName=rita" + RUN
					+ "&userPwd=Rita1pass&assignedRoles=" + viewRequests);
			HttpClient rita = login("rita" + RUN, "Rita1pass");
			String home = BehindLicence.get(rita, "/HomePage.do").body();
			assertFalse(home, home.contains("AuthError"));
			String requests = BehindLicence.get(rita, "/WOListView.do").body();
			assertFalse(requests, requests.contains("AuthError") || requests.contains("not authorized"));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
