/*
 * Runs the sign-on path against a live database. A user is created and persisted, then
 * authenticated. A session is opened on a proxied request, and the credential and encrypted cookie
 * are checked. The user logs out. The rows created are deleted afterwards by their generated ids.
 */
package com.adventnet.sas.security.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.authentication.Credential;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.ConfPopulator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.io.File;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * The service grid's sign-on on PostgreSQL: a signed-up user logs in with the right
 * password only, gets a session whose (encrypted) sign-on cookie names the user and gives the
 * credential, and after logout the session is gone.
 */
public class SecurityUtilTest {

	/**
	 * Equality criterion on one column, used by the cleanup deletes.
	 */
	private static Criteria eq(String table, String column, Object value) {
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	@Test
	public void signedUpUserLogsInAndOut() throws Exception {
		// server.home and the populated conf/sql configuration must be in place before any
		// DataAccess call.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The nanoTime suffix keeps the login unique, so rows left by an earlier run cannot
		// collide.
		String login = "sasuser" + System.nanoTime();
		DataObject dao = SecurityUtil.createDO(login, "s3cret", login + "@example.com", null, "SAS", null);
		// The returned DataObject carries the generated ids read next, which the finally block
		// needs for cleanup.
		dao = DataAccess.add(dao);
		Long userId = (Long) dao.getFirstValue("AaaUser", "USER_ID");
		Object passwordId = dao.getFirstValue("AaaPassword", "PASSWORD_ID");
		Object contactId = dao.getFirstValue("AaaContactInfo", "CONTACTINFO_ID");
		try {
			assertTrue(SecurityUtil.isUserAvailable(login));
			// A wrong password yields null rather than an exception.
			assertNull(SecurityUtil.authenticate(login, "wrong", "/"));
			DataObject account = SecurityUtil.authenticate(login, "s3cret", "/");
			assertNotNull(account);
			assertTrue(SecurityUtil.ValidateAccount(account));

			// Only the remote host and context path are answered; every other request method
			// returns null.
			HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
						if (method.getName().equals("getRemoteHost")) {
							return "127.0.0.1";
						}
						if (method.getName().equals("getContextPath")) {
							return "";
						}
						return null;
					});
			String ssoId = "sso-" + login;
			SecurityUtil.CreateSession(request, account, ssoId, System.currentTimeMillis());
			assertEquals(account.getFirstValue("AaaAccount", "ACCOUNT_ID"), SecurityUtil.getSessionEntries(request, ssoId));
			// The lookup uses the same empty context path and remote host as the proxied request.
			Credential credential = SecurityUtil.getCredential(ssoId, "", "127.0.0.1");
			assertEquals(login, credential.getLoginName());
			assertEquals(userId, credential.getUserId());

			String cookie = SecurityUtil.encryptAuthDetails(ssoId);
			// The cookie must not carry the sso id in plain text, yet must decrypt back to it.
			assertFalse(cookie.contains(ssoId));
			assertEquals(ssoId, SecurityUtil.decryptAuthDetails(cookie));
			assertEquals(login, SecurityUtil.getLoginName(cookie).getFirstValue("AaaLogin", "NAME"));

			SecurityUtil.logout(ssoId);
			// After logout the session lookup by the same sso id finds nothing.
			assertNull(SecurityUtil.getSessionEntries(request, ssoId));
		} finally {
			DataAccess.delete(eq("AaaUser", "USER_ID", userId));
			DataAccess.delete(eq("AaaPassword", "PASSWORD_ID", passwordId));
			DataAccess.delete(eq("AaaContactInfo", "CONTACTINFO_ID", contactId));
		}
	}
}
