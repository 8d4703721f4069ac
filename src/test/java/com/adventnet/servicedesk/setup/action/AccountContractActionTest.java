package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.IOException;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;

import org.junit.Test;

/** An account's contract through AccountContract.do, the account chosen on the accounts page (needs PostgreSQL, .ci/run). */
public class AccountContractActionTest {

	@Test
	public void aContractOnAServicePlanStartsItsBillCycle() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "ac" + System.nanoTime();
		BehindLicence.post(http, "/ServicePlan.do", "addButton=Save&name=" + enc("Plan " + tag)
				+ "&planType=" + enc("Charge Per Hour") + "&billingMode=1&timePeriod=Monthly&fixedMonthlyCharges=100&fixedMonthlyUnits=10");
		BehindLicence.post(http, "/AccountDef.do", "addButton=Save&accountName=" + enc("Account " + tag) + "&supportMailAddress=" + enc(tag + "@contract.test"));
		Object plan = value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANNAME = ?", "Plan " + tag);
		Object account = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "Account " + tag);

		BehindLicence.get(http, "/HomePage.do");
		try {
			BehindLicence.get(http, "/AccountView.do?persistentAccountId=" + account);
		} catch (IOException e) {
			// the accounts page chooses the account first, then breaks off at its include
			// /setup/AccountDefInputInclude.jsp, whose body is missing in every copy
		}
		String start = LocalDate.now().toString();
		String end = LocalDate.now().plusYears(1).toString();
		BehindLicence.post(http, "/AccountContract.do", "addButton=Save&itemID=&servicePlanId=" + plan + "&startDate=" + start + "&expiryDate=" + end
				+ "&billingDate=1&nextBillingDate=" + end + "&contractName=" + enc("Contract " + tag) + "&contractNo=" + tag + "&currency=USD&taxTypes=");

		Object contract = value("SELECT CONTRACTID FROM AccountContract WHERE CONTRACTNAME = ?", "Contract " + tag);
		assertEquals(account, value("SELECT ACCOUNTID FROM AccountContract WHERE CONTRACTID = ?", contract));
		assertEquals(true, value("SELECT ISACTIVECONTRACT FROM AccountContract WHERE CONTRACTID = ?", contract));
		assertEquals(0L, value("SELECT CONSUMEDUNITS FROM BillCycle WHERE CONTRACTID = ?", contract));
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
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
