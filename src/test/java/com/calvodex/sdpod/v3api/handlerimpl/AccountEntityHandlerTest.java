/*
 * Three scenarios of the v3 account API, each under a switched licence. Each sets the edition with
 * the Enterprise type and adds accounts through POST /accounts with a nanoTime suffix. It checks
 * the stored data partly by SQL and partly through the API, and asserts the numeric status codes
 * of refusals. In finally each resets the licence and deletes the rows it made. The value helper
 * runs single-parameter SQL and returns the first column, so RETURNING inserts and deletes also go
 * through executeQuery.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The MSP edition's accounts and their requests through /api/v3 behind
 * the licence check (the API is of the Enterprise type): two accounts added (AccountEntityHandler,
 * AccountEntityValidator: the default site made, a name or mail domain taken refused, a name
 * missing), an account's requests added and listed by account, an unknown account or id refused,
 * a request of an account's site given its account, which cannot be taken away, closed and opened.
 */
public class AccountEntityHandlerTest {

	@Test
	public void accountsAndTheirRequestsThroughTheV3API() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		BehindLicence.licence(BehindLicence.MSP, "Enterprise", new Properties());
		// The ids stay null until their add answers, so finally skips any account never made.
		String one = null;
		String two = null;
		try {
			one = id(call(admin, "POST", "/accounts", "account", new JSONObject().put("name", "One " + run).put("supportmailaddress", "One" + run + "@x.test")
					.put("domain_name", new JSONArray().put("one" + run + ".test"))), "account");
			two = id(call(admin, "POST", "/accounts", "account", new JSONObject().put("name", "Two " + run).put("default_site", "Main " + run)), "account");
			// The support address comes back lower-cased: it was sent as One plus the run at
			// x.test.
			assertEquals("one" + run + "@x.test", call(admin, "GET", "/accounts/" + one, null, null).getJSONObject("account").getString("supportmailaddress"));
			// The default_site name becomes an SDOrganization row mapped to the account in
			// AccountSiteMapping; the SQL and the get_sites call must agree on it.
			assertEquals("Main " + run, value("SELECT o.NAME FROM AccountSiteMapping m JOIN SDOrganization o ON o.ORG_ID = m.SITEID WHERE m.ACCOUNTID = ?", Long.valueOf(two)));
			assertEquals("Main " + run, call(admin, "GET", "/accounts/" + two + "/get_sites", null, null).getJSONArray("associated_sites").getJSONObject(0).getJSONObject("site").getString("name"));
			// The contract is inserted straight into the table; the API only reads it.
			value("INSERT INTO AccountContract (ACCOUNTID, CONTRACTNAME, ISACTIVECONTRACT) VALUES (?, 'Gold', TRUE) RETURNING CONTRACTID", Long.valueOf(two));
			assertEquals("Gold", call(admin, "GET", "/accounts/" + two + "/accountcontracts", null, null).getJSONObject("accountcontracts").getJSONArray("contracts_list")
					.getJSONObject(0).getString("contractname"));
			// 4012 is a missing name. 4008 is account One's name used again, and then a new name
			// with account One's mail domain. 4007 is an id no account has.
			assertEquals(4012, code(call(admin, "POST", "/accounts", "account", new JSONObject().put("supportmailaddress", "none" + run + "@x.test"))));
			assertEquals(4008, code(call(admin, "POST", "/accounts", "account", new JSONObject().put("name", "One " + run))));
			assertEquals(4008, code(call(admin, "POST", "/accounts", "account", new JSONObject().put("name", "Three " + run).put("domain_name", new JSONArray().put("one" + run + ".test")))));
			assertEquals(4007, code(call(admin, "GET", "/accounts/" + Long.MAX_VALUE, null, null)));

			// An account may be named by id or by name; both requests go to account One.
			call(admin, "POST", "/requests", "request", new JSONObject().put("subject", "first " + run).put("account", new JSONObject().put("id", one)));
			call(admin, "POST", "/requests", "request", new JSONObject().put("subject", "second " + run).put("account", new JSONObject().put("name", "One " + run)));
			assertEquals(4012, code(call(admin, "POST", "/requests", "request", new JSONObject().put("subject", "none " + run))));
			// An account id that does not exist gives 4001 inside a request, not 4007 as on the
			// account's own URL.
			assertEquals(4001, code(call(admin, "POST", "/requests", "request", new JSONObject().put("subject", "x " + run).put("account", new JSONObject().put("id", String.valueOf(Long.MAX_VALUE))))));
			JSONObject listInfo = new JSONObject().put("search_criteria", new JSONObject().put("field", "account.id").put("condition", "is").put("value", one));
			// Searching on account.id with condition is finds exactly the first two requests; the
			// refused adds made none.
			assertEquals(2, call(admin, "GET", "/requests", null, new JSONObject().put("list_info", listInfo)).getJSONArray("requests").length());
			// a request of an account's site is the account's (MSPWorkOrderAddAPIUtil); its account is not taken away (MSPWorkOrderValidator)
			Object site = value("SELECT SITEID FROM AccountSiteMapping WHERE ACCOUNTID = ?", Long.valueOf(two));
			JSONObject ofSite = call(admin, "POST", "/requests", "request", new JSONObject().put("subject", "site " + run).put("site", new JSONObject().put("id", site.toString())));
			assertEquals(two, ofSite.getJSONObject("request").getJSONObject("account").getString("id"));
			// Setting the account to null on a site's request is refused with 4001.
			assertEquals(4001, code(call(admin, "PUT", "/requests/" + id(ofSite, "request"), "request", new JSONObject().put("account", JSONObject.NULL))));
			// closed (the account's billing of a closed request, MSPWorkOrderUpdateAPIUtil) and opened again
			assertEquals("Closed", call(admin, "PUT", "/requests/" + id(ofSite, "request"), "request", new JSONObject().put("status", new JSONObject().put("name", "Closed")))
					.getJSONObject("request").getJSONObject("status").getString("name"));
			assertEquals("Open", call(admin, "PUT", "/requests/" + id(ofSite, "request"), "request", new JSONObject().put("status", new JSONObject().put("name", "Open")))
					.getJSONObject("request").getJSONObject("status").getString("name"));
		} finally {
			BehindLicence.noLicence();
			// Work orders are found by the run suffix, since every subject here ends in a space
			// and the run.
			value("DELETE FROM WorkOrder WHERE TITLE LIKE ? RETURNING WORKORDERID", "% " + run);
			for (String account : new String[] { one, two }) {
				if (account != null) {
					// Contracts go first, then the account's sites and the account's own row, all
					// of which are SDOrganization rows.
					value("DELETE FROM AccountContract WHERE ACCOUNTID = ? RETURNING CONTRACTID", Long.valueOf(account));
					value("DELETE FROM SDOrganization WHERE ORG_ID IN (SELECT SITEID FROM AccountSiteMapping WHERE ACCOUNTID = ?) OR ORG_ID = " + account + " RETURNING ORG_ID", Long.valueOf(account));
				}
			}
		}
	}

	/** An account's advisories (AccountAdvisoryHandler): an inactive account's are not deleted, nor is the account changed. */
	@Test
	public void anAccountsAdvisories() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		BehindLicence.licence(BehindLicence.MSP, "Enterprise", new Properties());
		String account = null;
		try {
			// A name alone is enough to add an account.
			account = id(call(admin, "POST", "/accounts", "account", new JSONObject().put("name", "Advised " + run)), "account");
			String path = "/accounts/" + account + "/advisories";
			// The first advisory's id is kept for the delete below; the second advisory is added
			// with show_to_requester set.
			String first = id(call(admin, "POST", path, "account_advisory", new JSONObject().put("advisory", "Power cut " + run)), "account_advisory");
			call(admin, "POST", path, "account_advisory", new JSONObject().put("advisory", "Move " + run).put("show_to_requester", true));
			// 4012: an advisory without its text.
			assertEquals(4012, code(call(admin, "POST", path, "account_advisory", new JSONObject().put("enabled", false))));
			assertEquals(4007, code(call(admin, "GET", path + "/" + Long.MAX_VALUE, null, null)));
			assertEquals(2, call(admin, "GET", path, null, null).getJSONArray("advisories").length());
			// The account is made inactive straight in AccountDefinition. After that, deleting its
			// advisory and updating the account each answer 4007.
			value("UPDATE AccountDefinition SET INACTIVE = TRUE WHERE ORG_ID = ? RETURNING ORG_ID", Long.valueOf(account));
			assertEquals(4007, code(call(admin, "DELETE", path + "/" + first, null, null)));
			assertEquals(4007, code(call(admin, "PUT", "/accounts/" + account, "account", new JSONObject().put("supportmailaddress", "a" + run + "@x.test"))));
		} finally {
			BehindLicence.noLicence();
			if (account != null) {
				value("DELETE FROM SDOrganization WHERE ORG_ID IN (SELECT SITEID FROM AccountSiteMapping WHERE ACCOUNTID = ?) OR ORG_ID = " + account + " RETURNING ORG_ID", Long.valueOf(account));
			}
		}
	}

	/** The support-center edition's accounts (SCPAccountEntityValidator, the account's scp part) and their contracts. */
	@Test
	public void supportCenterAccounts() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		// The support-center edition this time, so a different validator handles the accounts.
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		String account = null;
		try {
			account = id(call(admin, "POST", "/accounts", "account", new JSONObject().put("name", "Customer " + run)), "account");
			// 4012 is a loginurl without a name; 4008 is the same name added again.
			assertEquals(4012, code(call(admin, "POST", "/accounts", "account", new JSONObject().put("loginurl", "c" + run))));
			assertEquals(4008, code(call(admin, "POST", "/accounts", "account", new JSONObject().put("name", "Customer " + run))));
			// its contracts (SCPAccountContractHandler): one for all products, as no product is mapped to it
			Object contract = value("INSERT INTO AccountContract (ACCOUNTID, CONTRACTNAME) VALUES (?, 'Silver') RETURNING CONTRACTID", Long.valueOf(account));
			// No product is mapped to the account, so all_products comes back true.
			assertEquals(true, call(admin, "GET", "/account_contracts/" + contract, null, null).getJSONObject("accountcontract").getBoolean("all_products"));
			assertEquals(4007, code(call(admin, "GET", "/account_contracts/" + Long.MAX_VALUE, null, null)));
		} finally {
			BehindLicence.noLicence();
			if (account != null) {
				value("DELETE FROM AccountContract WHERE ACCOUNTID = ? RETURNING CONTRACTID", Long.valueOf(account));
				value("DELETE FROM SDOrganization WHERE ORG_ID IN (SELECT SITEID FROM AccountSiteMapping WHERE ACCOUNTID = ?) OR ORG_ID = " + account + " RETURNING ORG_ID", Long.valueOf(account));
			}
		}
	}

	private static Object value(String sql, Object arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, arg);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
