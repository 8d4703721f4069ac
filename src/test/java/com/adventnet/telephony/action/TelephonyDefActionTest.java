/*
 * Saves the telephony settings of service 2 and checks the incoming-call page while calls are rung
 * and hung up through TsapiPeer. Each test points the technician with USERID 1 at a fresh
 * extension. It then grants a licence whose CTI properties set NoOfCTIUsers to 2, and saves the
 * settings with port 450. Calls are then rung to that extension and InComingCall.jsp is read. The
 * first test also checks the page without the licence, adds a caller whose landline is the number
 * rung, and shows that an empty port is refused. Each finally block disables service 2, drops the
 * licence, deletes its TelephonyServer row and restores the earlier extension.
 */
package com.adventnet.telephony.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.avaya.jtapi.tsapi.TsapiPeer;

import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/**
 * The telephony add-on behind the licence check: without the licence's telephony flag the settings
 * are refused; with it, the Avaya settings are saved from the settings page and the desk logs in
 * to the switch (the stand-in), and a call rung to the technician's extension shows him the
 * caller, a requester known by his phone number, until it is hung up. A port left empty is refused.
 */
public class TelephonyDefActionTest {

	/**
	 * Builds the equality criteria used for every lookup and delete in this class.
	 */
	private static Criteria eq(String table, String column, Object value) {
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	@Test
	public void settingsSavedAndAnIncomingCallShown() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// This runs before licence() is called, so the settings page must not offer the service
		// selector yet.
		assertFalse(BehindLicence.get(admin, "/TelephonyDef.do").body().contains("name=\"telephonyServiceID\""));

		// The extension is 7000 plus the last three digits of nanoTime; for example, a nanoTime
		// ending in 1234 gives "7234".
		String extension = String.valueOf(7000 + System.nanoTime() % 1000);
		String phone = "555" + System.nanoTime() % 10000000;
		DataObject technician = DataAccess.get("PortalTechnicians", eq("PortalTechnicians", "USERID", Long.valueOf(1)));
		Row tech = technician.getFirstRow("PortalTechnicians");
		// The old extension is kept so the finally block can write it back.
		Object before = tech.get("EXTENSION");
		tech.set("EXTENSION", extension);
		technician.updateRow(tech);
		DataAccess.update(technician);
		DataObject caller = DataAccess.constructDataObject();
		Row user = new Row("AaaUser");
		user.set("FIRST_NAME", "Caller" + phone);
		caller.addRow(user);
		Row sdUser = new Row("SDUser");
		sdUser.set("USERID", user.get("USER_ID"));
		caller.addRow(sdUser);
		Row contact = new Row("AaaContactInfo");
		// The caller's landline is the same number rung at 345. The call page is then expected to
		// show it along with the name "Caller" + phone.
		contact.set("LANDLINE", phone);
		caller.addRow(contact);
		Row link = new Row("AaaUserContactInfo");
		link.set("USER_ID", user.get("USER_ID"));
		link.set("CONTACTINFO_ID", contact.get("CONTACTINFO_ID"));
		caller.addRow(link);
		// caller is replaced by add's result, whose first values give the contact and user IDs
		// deleted at 357 and 358.
		caller = DataAccess.add(caller);
		Properties cti = new Properties();
		cti.setProperty("NoOfCTIUsers", "2");
		BehindLicence.licence(ResourcesUtil.getInstance().getWield().getProductName(), "Professional", cti);
		try {
			String page = BehindLicence.get(admin, "/TelephonyDef.do").body();
			assertTrue(page, page.contains(">Avaya</option>"));
			String form = "addTelephonySetting=true&telephonyServiceID=2&telephonyHost=localhost&userName=cti&userPwd=secret&jtapiLink=";
			// The same form with an empty port must come back with the failure marker. Only the
			// save with port 450 is expected to succeed.
			assertTrue(BehindLicence.post(admin, "/TelephonyDef.do", form + "&telephonyPort=").body().contains("id=\"failure\""));
			page = BehindLicence.post(admin, "/TelephonyDef.do", form + "&telephonyPort=450").body();
			assertTrue(page, page.contains("id=\"success\""));
			// The saved host is read back from service 2's TelephonyServer row.
			assertEquals("localhost", DataAccess.get("TelephonyServer", eq("TelephonyServer", "SERVICEID", Long.valueOf(2))).getFirstValue("TelephonyServer", "HOSTNAME"));

			// ring must return 1 before the call page is read.
			assertEquals(1, TsapiPeer.ring(phone, extension));
			String call = BehindLicence.get(admin, "/jsp/InComingCall.jsp").body();
			assertTrue(call, call.contains(phone) && call.contains("Caller" + phone));
			TsapiPeer.hangUp(phone, extension);
			// After the hang-up, the page must no longer contain the caller's number.
			assertFalse(BehindLicence.get(admin, "/jsp/InComingCall.jsp").body().contains(phone));
		} finally {
			// The service is disabled, then the licence is dropped, and only then is the settings
			// row deleted.
			BehindLicence.get(admin, "/TelephonyDef.do?action=Disable&serviceId=2");
			BehindLicence.noLicence();
			DataAccess.delete(eq("TelephonyServer", "SERVICEID", Long.valueOf(2)));
			tech.set("EXTENSION", before);
			technician.updateRow(tech);
			DataAccess.update(technician);
			// The contact info is deleted first, then the caller's user row.
			DataAccess.delete(eq("AaaContactInfo", "CONTACTINFO_ID", caller.getFirstValue("AaaContactInfo", "CONTACTINFO_ID")));
			DataAccess.delete(eq("AaaUser", "USER_ID", caller.getFirstValue("AaaUser", "USER_ID")));
		}
	}

	/** Two callers ring the technician and the first hangs up: the second, still ringing, is still shown to him. */
	@Test
	public void theSecondCallerStillRingingIsShownWhenTheFirstHangsUp() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// This extension is taken from the 8000s, apart from the 7000s used by the first test.
		String extension = String.valueOf(8000 + System.nanoTime() % 1000);
		String first = "556" + System.nanoTime() % 10000000;
		// The prefixes 556 and 557 keep the two callers' numbers apart even when their nanoTime
		// digits match.
		String second = "557" + System.nanoTime() % 10000000;
		DataObject technician = DataAccess.get("PortalTechnicians", eq("PortalTechnicians", "USERID", Long.valueOf(1)));
		Row tech = technician.getFirstRow("PortalTechnicians");
		Object before = tech.get("EXTENSION");
		tech.set("EXTENSION", extension);
		technician.updateRow(tech);
		DataAccess.update(technician);
		Properties cti = new Properties();
		cti.setProperty("NoOfCTIUsers", "2");
		BehindLicence.licence(ResourcesUtil.getInstance().getWield().getProductName(), "Professional", cti);
		try {
			BehindLicence.post(admin, "/TelephonyDef.do", "addTelephonySetting=true&telephonyServiceID=2&telephonyHost=localhost&userName=cti&userPwd=secret&jtapiLink=&telephonyPort=450");
			assertEquals(1, TsapiPeer.ring(first, extension));
			// The second ring's return value is not checked, only the first one's.
			TsapiPeer.ring(second, extension);
			TsapiPeer.hangUp(first, extension);
			String call = BehindLicence.get(admin, "/jsp/InComingCall.jsp").body();
			// With the first caller gone, the page must still show the second number, which is
			// then hung up.
			assertTrue(call, call.contains(second));
			TsapiPeer.hangUp(second, extension);
		} finally {
			BehindLicence.get(admin, "/TelephonyDef.do?action=Disable&serviceId=2");
			BehindLicence.noLicence();
			// This cleanup follows the same order as in the first test, but no caller rows were
			// added here.
			DataAccess.delete(eq("TelephonyServer", "SERVICEID", Long.valueOf(2)));
			tech.set("EXTENSION", before);
			technician.updateRow(tech);
			DataAccess.update(technician);
		}
	}
}
