/*
 * Creates a service plan and an account through the administrator HTTP client, inserts three
 * contracts for the account by SQL around the present time, and calls switchContracts directly.
 * The checks read back AccountContract and BillCycle rows. The contract whose end has passed must
 * be in the expired list and inactive. The one that began a day ago must be active with a bill
 * cycle at zero consumed units. The one starting in 31 days must stay inactive.
 */
package com.adventnet.mspdesk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.Test;

/** Needs PostgreSQL: the daily switch of an account's contracts (AccountContractNotificationTask's first step). */
public class AccountContractNotificationTest {

	/**
	 * Milliseconds in one day: 24 × 3600 × 1000 = 86,400,000. Because DAY is a long, products such
	 * as 60 * DAY (5,184,000,000) are computed in long arithmetic and do not overflow int.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Test
	public void startedContractsAreActivatedWithABillCycleAndClosedOnesDeactivated() throws Exception {
		long now = System.currentTimeMillis();
		String name = "Plan " + System.nanoTime();
		HttpClient http = BehindLicence.administrator();
		BehindLicence.post(http, "/ServicePlan.do", "addButton=Save&name=" + URLEncoder.encode(name, "UTF-8")
				+ "&planType=Charge+Per+Hour&billingMode=1&timePeriod=Monthly&fixedMonthlyCharges=100&fixedMonthlyUnits=10");
		long plan = ((Number) value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANNAME = ?", name)).longValue();
		BehindLicence.post(http, "/AccountDef.do", "addButton=Save&accountName=" + URLEncoder.encode("Account " + name, "UTF-8") + "&supportMailAddress=" + System.nanoTime() + "@contract.test");
		long account = ((Number) value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "Account " + name)).longValue();
		// Dates are epoch milliseconds relative to now. "closed" ran from 60 days ago until
		// yesterday and is inserted as active. "started" runs from yesterday for 30 more days.
		// "future" begins in 31 days.
		long closed = contract(account, plan, now - 60 * DAY, now - DAY, true);
		long started = contract(account, plan, now - DAY, now + 30 * DAY, false);
		long future = contract(account, plan, now + 31 * DAY, now + 60 * DAY, false);

		try {
			List expired = AccountContractNotification.getInstance().switchContracts(null);

			assertTrue(expired.contains(closed));
			assertEquals(false, value("SELECT ISACTIVECONTRACT FROM AccountContract WHERE CONTRACTID = ?", closed));
			assertEquals(true, value("SELECT ISACTIVECONTRACT FROM AccountContract WHERE CONTRACTID = ?", started));
			// The newly active contract must have a BillCycle row whose CONSUMEDUNITS is read back
			// as the long 0.
			assertEquals(0L, value("SELECT CONSUMEDUNITS FROM BillCycle WHERE CONTRACTID = ?", started));
			assertEquals(false, value("SELECT ISACTIVECONTRACT FROM AccountContract WHERE CONTRACTID = ?", future));
			assertTrue(MSPBillingUtil.getInstance().isBillingEnabledForAccount(account));
		} finally {
			// Deleting by ACCOUNTID removes all three contracts; the plan and the account are left
			// in place.
			value("DELETE FROM AccountContract WHERE ACCOUNTID = ? RETURNING 1", account);
		}
	}

	/**
	 * Inserts one contract and returns its generated CONTRACTID. CLOSEDDATE is given the same
	 * value as the expiry date, and BILLINGDATE is fixed at 1 in the SQL.
	 */
	private static long contract(long account, long plan, long start, long end, boolean active) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(
				"INSERT INTO AccountContract (ACCOUNTID, SERVICEPLANID, STARTDATE, EXPIRYDATE, CLOSEDDATE, ISACTIVECONTRACT, CONTRACTNAME, BILLINGDATE) VALUES (?, ?, ?, ?, ?, ?, ?, 1) RETURNING CONTRACTID")) {
			ps.setLong(1, account);
			ps.setLong(2, plan);
			ps.setLong(3, start);
			ps.setLong(4, end);
			ps.setLong(5, end);
			ps.setBoolean(6, active);
			// The name is "C" plus the start time, and the three contracts all start at different
			// times, so each gets its own name.
			ps.setString(7, "C" + start);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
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
