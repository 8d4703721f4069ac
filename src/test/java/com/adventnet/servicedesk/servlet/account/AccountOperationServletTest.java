/*
 * Calls the accounts' servlet API from a plain HttpClient, with the administrator's login in each
 * form body instead of a session. The first test adds an account and then sends two refused calls,
 * one with an empty name and one with a wrong password. The second test adds an account, updates
 * its mail domains with a comma-and-blank list, and reads the stored domains back through JDBC.
 * Each name carries a nanoTime suffix; no test deletes the accounts it adds.
 */
package com.adventnet.servicedesk.servlet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** An outside program, without a session, adds an account through the accounts' servlet API with an administrator's login. */
public class AccountOperationServletTest {

	@Test
	public void anAccountIsAddedWithTheGivenLogin() throws Exception {
		BehindLicence.server();
		HttpClient program = HttpClient.newHttpClient();
		String name = "Account" + System.nanoTime();
		String login = "operation=AddAccount&username=administrator&password=administrator";
		String added = BehindLicence.post(program, "/servlets/AccountServlet", login + "&accountName=" + name + "&loginUrl=" + name).body();
		assertTrue(added, added.contains("<status>Success</status>") && added.contains("<ACCOUNTID>"));
		// The login URL is changed to "x" plus the name, so it differs from the account just added
		// and only the empty name is left to refuse.
		String noName = BehindLicence.post(program, "/servlets/AccountServlet", login + "&accountName=&loginUrl=x" + name).body();
		assertTrue(noName, noName.contains("Account Name cannot be empty"));
		// A wrong password yields a Failure status in the XML body.
		String wrong = BehindLicence.post(program, "/servlets/AccountServlet", "operation=AddAccount&username=administrator&password=wrong&accountName=x" + name + "&loginUrl=x" + name).body();
		assertTrue(wrong, wrong.contains("<status>Failure</status>"));
	}

	@Test
	public void anAccountsMailDomainsAreUpdatedWithoutTheBlanksAfterTheCommas() throws Exception {
		BehindLicence.server();
		HttpClient program = HttpClient.newHttpClient();
		String name = "Domains" + System.nanoTime();
		// login here also carries accountName, so the add and the update below name the same
		// account; oldAccountName equals it, so the update keeps the name.
		String login = "username=administrator&password=administrator&accountName=" + name;
		BehindLicence.post(program, "/servlets/AccountServlet", "operation=AddAccount&" + login + "&loginUrl=" + name);
		String updated = BehindLicence.post(program, "/servlets/AccountServlet", "operation=UpdateAccount&" + login + "&oldAccountName=" + name
				+ "&emailDomains=" + URLEncoder.encode("a." + name + ".test, b." + name + ".test", "UTF-8")).body();
		assertTrue(updated, updated.contains("<status>Success</status>"));
		List<String> domains = new ArrayList<String>();
		// Mappings are joined to the account by ACCOUNTID = ORG_ID; ORDER BY makes the order of
		// the list fixed for the comparison.
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("SELECT MAILDOMAIN FROM EMailDomainAccountMapping m JOIN AccountDefinition a ON a.ORG_ID = m.ACCOUNTID WHERE a.ORG_NAME = ? ORDER BY MAILDOMAIN")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					domains.add(rs.getString(1));
				}
			}
		}
		// The ", " comes from List.toString; a domain stored with its leading blank would show as
		// "[a.x.test,  b.x.test]" and fail.
		assertEquals("[a." + name + ".test, b." + name + ".test]", domains.toString());
	}
}
