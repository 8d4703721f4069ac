/*
 * Checks that AccountUrlFilter, given a request whose servlet path starts with an account's login
 * segment, passes the filter chain a request with that segment removed from both the servlet path
 * and the request URI. The test inserts an organization and its AccountDefinition row with a
 * unique login, clears the cached login-URL map, drives the filter with a proxy request, and
 * captures what the chain receives. The finally block deletes the organization and clears the
 * cache again.
 */
package com.adventnet.servicedesk.filter;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.persistence.cache.CacheManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** Needs PostgreSQL: a request under an account's login URL reaches the chain with that segment cut off. */
public class AccountUrlFilterTest {

	@Test
	public void theAccountSegmentIsCutFromThePath() throws Exception {
		// Points server.home at the working directory and loads the ServiceDesk SQL configuration
		// before the first connection is taken from ConnectionPool below.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The nanoTime suffix keeps the login and the organization name unique across runs.
		String login = "acme" + System.nanoTime();
		Long account;
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("INSERT INTO SDOrganization (NAME) VALUES (?) RETURNING ORG_ID")) {
			ps.setString(1, "Account " + login);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				account = rs.getLong(1);
			}
		}
		try {
			try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("INSERT INTO AccountDefinition (ORG_ID, LOGIN_URI) VALUES (?, ?)")) {
				ps.setLong(1, account);
				ps.setString(2, login);
				ps.executeUpdate();
			}
			// The map is cleared after the insert so the filter cannot use a copy cached before
			// this account existed.
			CacheManager.getCacheRepository().removeCachedData("LOGINURL_ACCOUNT_MAP");
			// The proxy answers only getServletPath and getRequestURI, and any other call returns
			// null. For login "acme42" it gives "/acme42/WorkOrder.do" and "/acme42", and the
			// chain is expected to see "/WorkOrder.do" and "".
			HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
					(proxy, method, args) -> {
						if ("getServletPath".equals(method.getName())) {
							return "/" + login + "/WorkOrder.do";
						} else if ("getRequestURI".equals(method.getName())) {
							return "/" + login;
						}
						return null;
					});
			// A one-element array lets the chain lambda record the request it is handed, since a
			// lambda cannot assign a local variable.
			ServletRequest[] passed = new ServletRequest[1];
			new AccountUrlFilter().doFilter(request, null, (req, res) -> passed[0] = req);

			assertEquals("/WorkOrder.do", ((HttpServletRequest) passed[0]).getServletPath());
			assertEquals("", ((HttpServletRequest) passed[0]).getRequestURI());
		} finally {
			// Runs even when an assertion fails, so the organization added above does not remain.
			try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("DELETE FROM SDOrganization WHERE ORG_ID = ?")) {
				ps.setLong(1, account);
				ps.executeUpdate();
			}
			CacheManager.getCacheRepository().removeCachedData("LOGINURL_ACCOUNT_MAP");
		}
	}
}
