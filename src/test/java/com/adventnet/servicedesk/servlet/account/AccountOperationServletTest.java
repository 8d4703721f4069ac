package com.adventnet.servicedesk.servlet.account;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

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
		String noName = BehindLicence.post(program, "/servlets/AccountServlet", login + "&accountName=&loginUrl=x" + name).body();
		assertTrue(noName, noName.contains("Account Name cannot be empty"));
		String wrong = BehindLicence.post(program, "/servlets/AccountServlet", "operation=AddAccount&username=administrator&password=wrong&accountName=x" + name + "&loginUrl=x" + name).body();
		assertTrue(wrong, wrong.contains("<status>Failure</status>"));
	}
}
