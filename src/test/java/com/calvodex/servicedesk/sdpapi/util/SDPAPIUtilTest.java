/*
 * Builds a throwaway user directly in the Aaa tables: a user, a login, an account on the
 * AdventNetServiceDesk service, and the SDAdmin role. It then drives SDPAPIUtil in-process.
 * authenticateUserAndPopulateRoles issues a key and a role code; authenticateTech turns the key
 * into a DataObject, which getTechnicianID and loadTechCredentials read. Adding a second role must
 * make the earlier role code stop matching, and cutting the key's stored VALIDITY must make
 * authenticateTech throw. The finally block clears the thread's user credential and deletes the
 * user row.
 */
package com.calvodex.servicedesk.sdpapi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.persistence.DataObject;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The SDP API's key authentication: AUTH by login name gives the
 * technician a key and a role code; a call with that key runs as the technician; the role code
 * stops matching once the technician's roles change; an expired key is refused.
 */
public class SDPAPIUtilTest {

	@Test
	public void technicianKeyFromAuthAuthenticatesApiCalls() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String name = "junitapi" + System.nanoTime();
		long userId = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", name);
		try {
			// Each insert takes the id returned by the one before it, so the rows form one chain
			// from user to role.
			long loginId = id("INSERT INTO AaaLogin (USER_ID, NAME, DOMAINNAME) VALUES (" + userId + ", ?, '-') RETURNING LOGIN_ID", name);
			long accountId = id("INSERT INTO AaaAccount (LOGIN_ID, SERVICE_ID) SELECT " + loginId + ", SERVICE_ID FROM AaaService WHERE NAME = ? RETURNING ACCOUNT_ID", "AdventNetServiceDesk");
			id("INSERT INTO AaaAuthorizedRole (ACCOUNT_ID, ROLE_ID) SELECT " + accountId + ", ROLE_ID FROM AaaRole WHERE NAME = ? RETURNING ROLE_ID", "SDAdmin");

			SDPAPIUtil api = SDPAPIUtil.getInstance();
			JSONObject auth = new JSONObject(api.authenticateUserAndPopulateRoles(name, "json", null, "-"));
			JSONObject details = auth.getJSONObject("operation").getJSONObject("details");
			assertEquals("Success", auth.getJSONObject("operation").getJSONObject("result").getString("status"));
			String key = details.getJSONObject("auth").getString("techniciankey");
			int roleCode = Integer.parseInt(details.getJSONObject("auth").getString("rolecode"));
			assertEquals("SDAdmin", details.getJSONObject("permissions").getJSONArray("permission").getString(0));

			// An unknown key yields an empty DataObject, not an exception.
			assertTrue(api.authenticateTech("not-a-key", null, "GET", null).isEmpty());
			DataObject keyDO = api.authenticateTech(key, "sdpmobilenative", "GET", null);
			assertEquals(Long.valueOf(userId), api.getTechnicianID(keyDO));
			api.loadTechCredentials(keyDO);
			assertEquals(userId, AuthUtil.getUserCredential().getUserId().longValue());
			// The role code issued at AUTH matches only the roles the technician held at that
			// time.
			assertTrue(api.checkForRoleCode(roleCode, Long.valueOf(userId)));

			id("INSERT INTO AaaAuthorizedRole (ACCOUNT_ID, ROLE_ID) SELECT " + accountId + ", ROLE_ID FROM AaaRole WHERE NAME = ? RETURNING ROLE_ID", "SDGuest");
			assertFalse(api.checkForRoleCode(roleCode, Long.valueOf(userId)));

			// The stored validity of this login's key is cut so that the next authenticateTech
			// call sees the key as expired.
			id("UPDATE TechnicianKeyDefinition SET VALIDITY = 1000 WHERE LOGIN_ID = " + loginId + " RETURNING LOGIN_ID");
			try {
				api.authenticateTech(key, null, "GET", null);
				fail("an expired key was accepted");
			} catch (SDPAPIException expected) {
				assertTrue(expected.getMessage().contains("expired"));
			}
		} finally {
			// Clears the credential that loadTechCredentials set on this thread, so it does not
			// carry into other tests.
			AuthUtil.setUserCredential(null);
			id("DELETE FROM AaaUser WHERE USER_ID = " + userId + " RETURNING USER_ID");
		}
	}

	/**
	 * Binds the string arguments in order and returns the first column of the first row, or -1
	 * when there is none. Every statement passed in must therefore end in RETURNING.
	 */
	private static long id(String sql, String... args) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setString(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong(1) : -1;
			}
		}
	}
}
