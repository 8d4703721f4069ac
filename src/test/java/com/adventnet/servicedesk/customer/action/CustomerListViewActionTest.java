/*
 * Drives the support center edition's accounts, contacts, contracts and products tabs over HTTP as
 * the administrator. Fixture accounts go straight into the database through account and value, and
 * the server is then started with the edition's licence. Each test tags its names with nanoTime so
 * that list pages can be searched for its own rows. Each finally block drops the licence and
 * deletes the rows the test made.
 */
package com.adventnet.servicedesk.customer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL: the support center's accounts (CustomerListView.do, the header's
 * Accounts tab) in its edition: listed, searched, deleted, an account with requests made inactive; its
 * contacts (ContactListView.do, the Contacts tab: the requesters RequesterDef.do adds) listed; its
 * contracts (ServiceContractView.do) and products (Product.do) listed.
 */
public class CustomerListViewActionTest {

	@Test
	public void accountsAreListedSearchedAndDeletedInTheSupportCenterEdition() throws Exception {
		String tag = "Cust" + System.nanoTime();
		// This client adds the fixture request before the server and licence calls below.
		HttpClient admin = BehindLicence.administrator();
		// a request of the first account (the mobile client's form), in the administrator's department
		BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&description=d&title=" + tag);
		// The new request's id is found by its unique title.
		Object request = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), tag, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
		Object department = value("SELECT DEPARTMENTID FROM User_Department WHERE USERID = 1");
		Object a = account("A " + tag, department);
		// Only A gets a request, through the two statements below, which is what makes the delete
		// outcomes differ.
		Object b = account("B " + tag, department);
		// The request is moved to the administrator's department, the same one the accounts are
		// in.
		value("UPDATE WorkOrder SET DEPARTMENTID = ? WHERE WORKORDERID = ? RETURNING 1", department, request);
		value("INSERT INTO WorkOrder_Account (WORKORDERID, ACCOUNTID) VALUES (?, ?) RETURNING 1", request, a);
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			String list = BehindLicence.get(http, "/CustomerListView.do").body();
			assertTrue(list, list.contains("id=" + a + "\">A " + tag) && list.contains("id=" + b + "\">B " + tag));
			String found = BehindLicence.get(http, "/CustomerListView.do?StartsWith=B+" + tag).body();
			// The "B <tag>" prefix must match B and leave A out.
			assertTrue(found, found.contains("B " + tag) && !found.contains("A " + tag));

			// A delete with no accounts ticked must say it failed.
			String none = BehindLicence.post(http, "/CustomerListView.do", "viewType=Active_Accounts&delete=Delete").body();
			assertTrue(none, none.contains("The accounts could not be deleted."));
			// Assign sub-accounts with no account ticked says so (a server error before)
			String noneTicked = BehindLicence.post(http, "/CustomerListView.do", "viewType=Active_Accounts&asign=true").body();
			assertTrue(noneTicked, noneTicked.contains("The accounts could not be made sub-accounts."));
			// Both accounts are ticked: B has no request and is removed, A has one and is only
			// made inactive, giving the 1 and 1 in the message.
			String deleted = BehindLicence.post(http, "/CustomerListView.do", "viewType=Active_Accounts&delete=Delete&delCustomerList=" + a + "&delCustomerList=" + b).body();
			assertTrue(deleted, deleted.contains("1 account(s) deleted and 1 account(s) made inactive."));
			assertNull(value("SELECT ORG_ID FROM AaaOrganization WHERE ORG_ID = ?", b));
			// Made inactive means the Customer row's ISDELETED is true, while the organization row
			// stays.
			assertEquals(true, value("SELECT ISDELETED FROM Customer WHERE CUSTOMER_ID = ?", a));
			assertTrue(BehindLicence.get(http, "/CustomerListView.do?ViewChanged=true&viewName=Inactive_Accounts").body().contains("A " + tag));
		} finally {
			BehindLicence.noLicence();
			// The request is removed first; the accounts follow by id.
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), request, QueryConstants.EQUAL));
			value("DELETE FROM AaaOrganization WHERE ORG_ID IN (?, ?) RETURNING 1", a, b);
		}
	}

	@Test
	public void contactsAreAddedAndListedInTheSupportCenterEdition() throws Exception {
		String tag = "Con" + System.nanoTime();
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			// the header's New → Contact (RequesterDef.do's form), then its Contacts tab
			for (String name : new String[] { "Ann", "Bob" }) {
				// The full name is "<tag> Ann" or "<tag> Bob", with e-mails such as
				// Ann<tag>@example.test, which the list rows must show.
				BehindLicence.post(http, "/RequesterDef.do", "addButton=Save&fullName=" + tag + "+" + name + "&firstName=" + tag + "&lastName=" + name + "&email=" + name + tag + "%40example.test");
			}
			String list = BehindLicence.get(http, "/ContactListView.do?forwardedFrom=" + tag).body();
			assertTrue(list, list.contains("<td>Ann" + tag + "@example.test</td>") && list.contains("<td>Bob" + tag + "@example.test</td>"));
			// The add form must mark the full name as required.
			assertTrue(list, BehindLicence.get(http, "/ContactListView.do?toShowView=addForm").body().contains("name=\"fullName\" required"));
			// the list's header links the service desk (the facilities users page it is drawn by printed "null")
			assertTrue(BehindLicence.get(http, "/ContactListView.do").body().contains("href=\"/HomePage.do\">Service Desk</a>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void contractsAndProductsTabsListTheirRowsInTheSupportCenterEdition() throws Exception {
		String tag = "Ctr" + System.nanoTime();
		// The INSERT … SELECT takes the Expired status id; with no such status row nothing is
		// inserted and contract is null.
		Object contract = value("INSERT INTO ServiceCTR (CONTRACTNAME, CONTRACTNUMBER, LASTRENEWEDDATE, STATUSID) SELECT ?, ?, 0, STATUSID FROM ServiceContractStatus WHERE STATUSNAME = 'Expired' RETURNING CONTRACTID", tag, "N-" + tag);
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			String contracts = BehindLicence.get(http, "/ServiceContractView.do").body();
			// The row must show the name as a link to the contract, then its number, then its
			// status, in that order.
			assertTrue(contracts, contracts.contains("contractID=" + contract + "\">" + tag + "</a></td><td>N-" + tag + "</td><td>Expired</td>"));
			// the Products tab's list, a product added through its form
			Object type = value("SELECT MIN(COMPONENTTYPEID) FROM ComponentType");
			BehindLicence.post(http, "/Product.do", "addButton=Save&name=" + tag + "-product&componentType=" + type);
			assertTrue(BehindLicence.get(http, "/Product.do").body().contains(">" + tag + "-product</a>"));
		} finally {
			BehindLicence.noLicence();
			value("DELETE FROM ServiceCTR WHERE CONTRACTID = ? RETURNING 1", contract);
		}
	}

	/** The header's New → Contract: a contract without a name is refused, one with its account added and shown on its page. */
	@Test
	public void aServiceContractIsAddedAndShownOnItsPage() throws Exception {
		// The per-run tag is also the contract's name, which the cleanup deletes by.
		String tag = "Def" + System.nanoTime();
		Object department = value("SELECT DEPARTMENTID FROM User_Department WHERE USERID = 1");
		Object account = account("Acc " + tag, department);
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			// The add form must offer the fixture account as a choice.
			assertTrue(BehindLicence.get(http, "/ServiceContractDef.do").body().contains("<option value=\"" + account + "\">Acc " + tag + "</option>"));
			// A name of "+" is a single space, so it is blank and must be refused.
			String refused = BehindLicence.post(http, "/ServiceContractDef.do", "addButton=Save&contractName=+&contractNumber=N-" + tag).body();
			assertTrue(refused, refused.contains("The contract name is required."));
			// A saved contract answers with a redirect; get() fails the test if no Location header
			// came back.
			String location = BehindLicence.post(http, "/ServiceContractDef.do", "addButton=Save&contractName=" + tag + "&contractNumber=N-" + tag + "&customerID=" + account).headers().firstValue("Location").get();
			// Only the path from /ServiceContractDef.do on is kept, since get takes a path.
			String shown = BehindLicence.get(http, location.substring(location.indexOf("/ServiceContractDef.do"))).body();
			assertTrue(shown, shown.contains("<h1>" + tag + "</h1>") && shown.contains("<td>N-" + tag + "</td>") && shown.contains("<td>Active</td>") && shown.contains("<td>Acc " + tag + "</td>"));
			// The chosen account is stored as the contract's CUSTOMER_ID.
			assertEquals(account, value("SELECT CUSTOMER_ID FROM ServiceCTR WHERE CONTRACTNAME = ?", tag));
		} finally {
			BehindLicence.noLicence();
			// The contract is deleted before the account it names.
			value("DELETE FROM ServiceCTR WHERE CONTRACTNAME = ? RETURNING 1", tag);
			value("DELETE FROM AaaOrganization WHERE ORG_ID = ? RETURNING 1", account);
		}
	}

	/** An account of the department, as the support center keeps one (AaaOrganization, Customer, Department_Account). */
	private static Object account(String name, Object department) throws Exception {
		// CREATEDTIME is 0, and the generated ORG_ID is also the customer and account id in the
		// next two inserts.
		Object id = value("INSERT INTO AaaOrganization (NAME, CREATEDTIME) VALUES (?, 0) RETURNING ORG_ID", name);
		value("INSERT INTO Customer (CUSTOMER_ID) VALUES (?) RETURNING 1", id);
		value("INSERT INTO Department_Account (DEPARTMENTID, ACCOUNTID) VALUES (?, ?) RETURNING 1", department, id);
		return id;
	}

	/**
	 * Runs any statement through executeQuery, so writes end with RETURNING 1. It binds the
	 * arguments in order and gives back the first column of the first row, or null.
	 */
	private static Object value(String sql, Object... args) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
