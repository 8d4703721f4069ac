package com.adventnet.servicedesk.software.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.util.Map;

import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator: the header's new licence agreement page offers the manufacturers, and an agreement
 * posted from it is saved with its manufacturer and shown.
 */
public class LicenseAgreementActionTest {

	@Test
	public void newAgreementSavedAndShown() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String run = "junit-la-" + System.nanoTime();
		Object manufacturer = RowsUtil.row("INSERT INTO SoftwareManufacturer (NAME) VALUES (?) RETURNING SWMANUFACTURERID", run).get("SWMANUFACTURERID");
		String page = BehindLicence.get(http, "/LicenseAgreement.do?operation=newagreement").body();
		assertTrue(page, page.contains(run));

		page = BehindLicence.post(http, "/LicenseAgreement.do", "operation=save&agreementNumber=" + run + "&manufacturerId=" + manufacturer).body();
		Map<String, Object> agreement = RowsUtil.row("SELECT AGREEMENTID, SWMANUFACTURERID FROM LicenseAgreement WHERE AGREEMENTNUMBER = ?", run);
		assertEquals(manufacturer, agreement.get("SWMANUFACTURERID"));
		assertTrue(page, page.contains("(" + agreement.get("AGREEMENTID") + ")"));
	}
}
