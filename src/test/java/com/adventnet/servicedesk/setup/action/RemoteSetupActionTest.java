/*
 * Checks, as the administrator, the remote assistance account form and the remote assistance page.
 * The first test takes a snapshot of both account rows in GlobalConfig and saves a run-tagged user
 * name and password through RemoteSetup.do. It then reads GlobalConfig back. In finally it deletes
 * those rows and puts the snapshot back, so the server keeps the account it had before. The second
 * test opens the page with an id that matches no request.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * The remote assistance account from the MSP admin's link (SetUpWizard.do?forwardTo=remote): the
 * form saves the user name and the password (encrypted) in GlobalConfig and shows the user name;
 * the remote assistance page (jsp/ZohoMeeting.jsp, whose configureRemote opens it) asks for the
 * address to invite when the request gives none.
 */
public class RemoteSetupActionTest {

	@Test
	public void theAdminLinkOpensTheAccountAndItsFormSavesIt() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// This matches the two parameter rows the form writes and is used both to take the
		// snapshot and to delete them.
		Criteria account = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), new String[] { "ZOHO_USERNAME", "ZOHO_PASSWORD" }, QueryConstants.IN);
		DataObject before = DataAccess.get("GlobalConfig", account);
		String run = Long.toString(System.nanoTime());
		try {
			String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=remote").body();
			assertTrue(page, page.contains("Remote assistance") && page.contains("name=\"zohoUsername\""));

			String saved = BehindLicence.post(admin, "/RemoteSetup.do", "save=true&zohoUsername=assist" + run + "&zohoPassword=secret" + run).body();
			assertTrue(saved, saved.contains("The remote control settings have been saved.") && saved.contains("value=\"assist" + run + "\""));
			DataObject after = DataAccess.get("GlobalConfig", account);
			assertEquals("assist" + run, after.getRow("GlobalConfig", new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ZOHO_USERNAME", QueryConstants.EQUAL)).get("PARAMVALUE"));
			Object password = after.getRow("GlobalConfig", new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ZOHO_PASSWORD", QueryConstants.EQUAL)).get("PARAMVALUE");
			// The test asserts only that a value is stored and that it does not contain the plain
			// password; the stored format is not checked.
			assertTrue(String.valueOf(password), password != null && !password.toString().contains("secret" + run));
		} finally {
			// Deleting first removes rows that the save created where none existed, and then the
			// snapshot is put back.
			DataAccess.delete(account);
			BehindLicence.putBack(before, "GlobalConfig");
		}
	}

	@Test
	public void theRemoteAssistancePageAsksForTheAddress() throws Exception {
		BehindLicence.server();
		// A woID of -1 names no request, so no address is known and the page asks for one.
		String page = BehindLicence.get(BehindLicence.administrator(), "/jsp/ZohoMeeting.jsp?woID=-1").body();
		assertTrue(page, page.contains("Remote assistance") && page.contains("No e-mail address is known for this request: enter one."));
	}
}
