package com.adventnet.servicedesk.servlet;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** The pages' AJAX calls (/servlet/AJaxServlet and its siblings), as the administrator makes them after login. */
public class AJaxServletTest {

	private static final String URL = "/servlet/AJaxServlet?action=";

	@Test
	public void theHeaderAndTheUserSearchAnswerTheAdministrator() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		JSONObject header = new JSONObject(BehindLicence.get(admin, URL + "GetHeaderDetails").body());
		assertEquals("administrator", header.getJSONObject("user_details").getString("LOGINNAME"));
		String found = BehindLicence.post(admin, URL + "searchUser", "reqName=admin").body();
		assertTrue(found, found.contains(">administrator<"));
	}

	@Test
	public void aGroupMayNotTakeAMailAddressOfAnotherGroup() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		Long other = toLong(row("INSERT INTO QueueDefinition (QUEUENAME) VALUES (?) RETURNING QUEUEID", "AJaxServletTest group").get("QUEUEID"));
		try {
			update("INSERT INTO Queue_Email (QUEUEID, EMAIL) VALUES (?, ?)", other, "desk@example.test");
			JSONObject answer = new JSONObject(BehindLicence.get(admin, URL + "isQGroupMailExists&queueID=&qGroupEmailID=new@example.test,Desk@Example.test").body());
			assertTrue(answer.getBoolean("EMail_Exists"));
			assertEquals("[\"Desk@Example.test\"]", answer.getJSONArray("Invalid_EMail").toString());
			// the group that has the address keeps it when it is saved again
			answer = new JSONObject(BehindLicence.get(admin, URL + "isQGroupMailExists&queueID=" + other + "&qGroupEmailID=desk@example.test").body());
			assertFalse(answer.getBoolean("EMail_Exists"));
		} finally {
			update("DELETE FROM QueueDefinition WHERE QUEUEID = ?", other);
		}
	}

	/** Without the optional system information class the health meter answered nothing. */
	@Test
	public void theHealthMeterAnswersJsonWithoutTheSystemInformation() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		assertEquals("{}", BehindLicence.get(admin, URL + "healthmeter").body());
	}

	/** A currency asked for no vendor was answered as an empty success. */
	@Test
	public void theVendorCurrencyWithoutAVendorAnswersAnError() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		assertEquals(500, BehindLicence.get(admin, "/domainServlet/AJaxDomainServlet?action=getVendorCurrency").statusCode());
	}

	/** A user search with no search text failed on the server and was answered as an empty success. */
	@Test
	public void aUserSearchWithoutItsTextAnswersAnError() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		assertEquals(500, BehindLicence.get(admin, URL + "searchUser").statusCode());
	}

	@Test
	public void theLoginDomainsAndTheTechniciansPresenceAnswer() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// the administrator logs in with a local login only: "-" stands for it
		assertEquals("-", BehindLicence.get(admin, "/domainServlet/AJaxDomainServlet?action=searchLocalAuthDomain&search=administrator").body());
		Long user = toLong(row("SELECT USER_ID FROM AaaLogin WHERE NAME = ?", "administrator").get("USER_ID"));
		Map<String, Object> presence = row("SELECT STATUS FROM Presence WHERE USER_ID = ?", user);
		try {
			// a technician checks in: the page then offers to check out
			assertEquals("out", BehindLicence.get(admin, "/servlet/SCPAjaxUtil?ChangeStateTo=in&ch_Id=" + user).body());
			assertEquals(Boolean.TRUE, row("SELECT STATUS FROM Presence WHERE USER_ID = ?", user).get("STATUS"));
			assertEquals("in", BehindLicence.get(admin, "/servlet/SCPAjaxUtil?ChangeStateTo=out&ch_Id=" + user).body());
			assertEquals(Boolean.FALSE, row("SELECT STATUS FROM Presence WHERE USER_ID = ?", user).get("STATUS"));
		} finally {
			if (presence == null) {
				update("DELETE FROM Presence WHERE USER_ID = ?", user);
			} else {
				update("UPDATE Presence SET STATUS = ? WHERE USER_ID = ?", presence.get("STATUS"), user);
			}
		}
	}

	/** A domain name added from the requester form comes back in the domain list as its text (an ampersand was written raw into the HTML). */
	@Test
	public void anAddedDomainIsListedAsItsText() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String name = "Sales & Support " + System.nanoTime();
		try {
			String list = BehindLicence.get(admin, "/servlet/SCPAjaxUtil?addNewDomain=true&newDomainName=" + java.net.URLEncoder.encode(name, "UTF-8")).body();
			assertTrue(list, list.contains(">" + name.replace("&", "&amp;") + "</div>"));
		} finally {
			update("DELETE FROM DomainInfo WHERE DOMAINNAME = ?", name);
		}
	}

	/** A contact added from the support-center form comes back with its name as text, not as markup. */
	@Test
	public void anAddedContactComesBackAsItsText() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String name = "<b>Contact " + System.nanoTime() + "</b>", email = System.nanoTime() + "@example.test";
		try {
			String back = BehindLicence.get(admin, "/servlet/SCPAjaxUtil?addNewContact=true&newConEmail=" + email + "&newConName=" + java.net.URLEncoder.encode(name, "UTF-8")).body();
			assertTrue(back, back.startsWith("&lt;b&gt;Contact ") && !back.contains("<"));
		} finally {
			update("DELETE FROM AaaUser WHERE FIRST_NAME = ?", name);
			update("DELETE FROM AaaContactInfo WHERE EMAILID = ?", email);
		}
	}
}
