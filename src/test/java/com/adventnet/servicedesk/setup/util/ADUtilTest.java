/*
 * Test that calls ADUtil.updateSSO directly, without a running web server, and after each call
 * checks both the SSO row of GlobalConfig, through ssoStatus, and the session's attributes. It
 * loads the configuration from conf/sql with server.home set to the working folder, and restores
 * the SSO row it found in finally.
 */
package com.adventnet.servicedesk.setup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * Needs PostgreSQL. An admin turns pass-through authentication on and off again: the
 * setting is stored and the admin's session follows it, forgetting the logged-in domain user.
 */
public class ADUtilTest {

	@Test
	public void passThroughAuthenticationIsTurnedOnAndOff() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String before = ssoStatus();
		Map<String, Object> attributes = new HashMap<String, Object>();
		// HttpSession built as a dynamic proxy: setAttribute and removeAttribute write to the
		// attributes map, and every other call returns null, so getAttribute on it yields null.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> {
					if ("setAttribute".equals(method.getName())) {
						attributes.put((String) args[0], args[1]);
					} else if ("removeAttribute".equals(method.getName())) {
						attributes.remove(args[0]);
					}
					return null;
				});
		try {
			ADUtil.getInstance().updateSSO("enable", session);
			assertEquals("true", ssoStatus());
			assertEquals("true", attributes.get("SSO_ENABLED"));

			// A logged-in user is put in the session, so the disable step can be seen removing it.
			attributes.put("LOGGED_USER", "jdoe");
			ADUtil.getInstance().updateSSO("disable", session);
			assertEquals("false", ssoStatus());
			assertEquals("false", attributes.get("SSO_ENABLED"));
			assertNull(attributes.get("LOGGED_USER"));
		} finally {
			// With no SSO row at the start, the rows are deleted; otherwise the saved value is
			// written back.
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement(before == null ? "DELETE FROM GlobalConfig WHERE CATEGORY = 'SSO'"
							: "UPDATE GlobalConfig SET PARAMVALUE = ? WHERE CATEGORY = 'SSO'")) {
				if (before != null) {
					ps.setString(1, before);
				}
				ps.executeUpdate();
			}
		}
	}

	/**
	 * PARAMVALUE of the first SSO row in GlobalConfig, or null when there is none.
	 */
	private static String ssoStatus() throws Exception {
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT PARAMVALUE FROM GlobalConfig WHERE CATEGORY = 'SSO'");
				ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
