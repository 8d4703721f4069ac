/*
 * Tests that post the admin pages' forms over HTTP and check both the re-rendered page and what
 * was stored, either in the database through the value helper or in the SMS server's conf file.
 * Each test snapshots what it changes before it starts, as the SmsConfig rows in a DataObject or
 * as the conf file's bytes, and restores it in finally. The two facilities-edition tests also put
 * the default licence back with noLicence().
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.net.http.HttpClient;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: the admin home's SMS settings
 * (sms_configurations) and, in the facilities edition, the SMS server's modem port (smsserver) saved and shown
 * again, and the header's New Employee (/AddEmployee.do) adding an employee.
 */
public class SmsAndEmployeeLinksTest {

	/**
	 * Short per-run suffix in base 36, taken from the clock's milliseconds modulo one million, so
	 * it repeats every 1000 seconds. For example 123456 gives 2n9c. It keeps employee names and
	 * IDs apart between runs.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void theSmsSettingsAreSavedAndShownAndAChoiceIsRequired() throws Exception {
		BehindLicence.server();
		// Snapshot of the whole SmsConfig table, restored in finally so the stored settings end as
		// the test found them.
		DataObject before = DataAccess.get("SmsConfig", (Criteria) null);
		try {
			HttpClient admin = BehindLicence.administrator();
			String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=sms_configurations").body();
			assertTrue(page, page.contains("name=\"smsSetup\" value=\"gateway\"") && page.contains("action=\"/SmsConfig.do\""));
			// Saves the gateway choice with unicode on; the page must then show both checked, and
			// SMSMAIL must be stored as false.
			BehindLicence.post(admin, "/SmsConfig.do", "smsSetup=gateway&unicodechk=on");
			page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=sms_configurations").body();
			assertTrue(page, page.contains("value=\"gateway\" checked") && page.contains("name=\"unicodechk\" checked"));
			assertEquals(Boolean.FALSE, value("SELECT SMSMAIL FROM SmsConfig", null));
			// A post without smsSetup must be refused with the failure message and leave the
			// earlier gateway choice checked.
			page = BehindLicence.post(admin, "/SmsConfig.do", "unicodechk=on").body();
			assertTrue(page, page.contains("<p id=\"failure\">Choose how SMS are sent.</p>") && page.contains("value=\"gateway\" checked"));
			// Switching to mobile without unicodechk clears unicode and turns SMSMAIL true.
			page = BehindLicence.post(admin, "/SmsConfig.do", "smsSetup=mobile").body();
			assertTrue(page, page.contains("value=\"mobile\" checked") && !page.contains("name=\"unicodechk\" checked"));
			assertEquals(Boolean.TRUE, value("SELECT SMSMAIL FROM SmsConfig", null));
		} finally {
			// Empties SmsConfig before putBack, so the restored rows do not sit beside the ones
			// this test saved.
			try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("DELETE FROM SmsConfig")) {
				ps.executeUpdate();
			}
			BehindLicence.putBack(before, "SmsConfig");
		}
	}

	@Test
	public void theSmsServersModemPortIsSavedAndShownInTheFacilitiesEdition() throws Exception {
		BehindLicence.server();
		// The SMS server's conf file under server.home, read in full beforehand so finally can
		// write back the exact bytes.
		File conf = new File(System.getProperty("server.home"), "server/default/conf/SMSServer.conf");
		byte[] before = Files.readAllBytes(conf.toPath());
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=smsserver").body();
			assertTrue(page, page.contains("name=\"portno\"") && page.contains("action=\"/SMSServerSettings.do\""));
			// The port is posted in lower case. The page must show it upper-cased and report that
			// no modem answers, yet the value is still written to the file and shown again on
			// reload.
			page = BehindLicence.post(admin, "/SMSServerSettings.do", "OK=Save&portno=com7").body();
			assertTrue(page, page.contains("value=\"COM7\"") && page.contains("<p id=\"modem\">No GSM modem answers on this port.</p>"));
			// The file is decoded as ISO-8859-1 to find the stored serial.port line.
			assertTrue(new String(Files.readAllBytes(conf.toPath()), "ISO-8859-1").contains("serial.port=COM7"));
			assertTrue(BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=smsserver").body().contains("value=\"COM7\""));
		} finally {
			Files.write(conf.toPath(), before);
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theNewEmployeeLinkOpensTheRequesterFormThatAddsTheEmployeeInTheFacilitiesEdition() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			// The New Employee link must open a form with a required fullName and an employeeID
			// field; the add itself is then posted to RequesterDef.do.
			String page = BehindLicence.get(admin, "/AddEmployee.do").body();
			assertTrue(page, page.contains("name=\"fullName\" required") && page.contains("name=\"employeeID\""));
			BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Emp+" + RUN + "&firstName=Emp" + RUN + "&lastName=Hired&employeeID=E" + RUN);
			// Finds the employee by the run-tagged first name and checks that the last name was
			// stored.
			assertEquals("Hired", value("SELECT LAST_NAME FROM AaaUser WHERE FIRST_NAME = ?", "Emp" + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/**
	 * Returns the first column of the first row, or null when no row matches. The parameter is
	 * bound only when it is not null, so queries without a placeholder pass null.
	 */
	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			if (value != null) {
				ps.setObject(1, value);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
