/*
 * Checks the API query of the error-log list controller against rows written straight into
 * ErrorLog under a module name unique to each run, along with a ViewConfiguration row of the same
 * name. context builds a ViewContext over proxy request and session objects that only store
 * attributes, with the request marked as forwarded from the module's page. fetchQueryForAPI turns
 * that context into a query whose table model gives the counts and cells. The finally deletes both
 * kinds of row by module name, so failed runs leave nothing behind.
 */
package com.calvodex.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.model.table.CVTableModelImpl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * Needs PostgreSQL: the system log list of one module as the API lists it (through
 * SDTableRetrieverAction): newest first, a page of it, and a search in it.
 */
public class ErrorLogListViewControllerTest {

	@Test
	public void listsTheLogOfAModuleNewestFirstByPageAndSearch() throws Exception {
		// Both lines run before any query, so the configuration under the working directory's
		// conf/sql is loaded first.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// nanoTime makes the module unique, so the counts below see only these three rows.
		String module = "webfw-test-" + System.nanoTime();
		try {
			for (String message : new String[] { "mail fetch failed", "disk full", "mail server down" }) {
				execute("INSERT INTO ErrorLog (OCCURREDTIME, MESSAGE, ERRORMODULE, TYPE) VALUES (?, ?, ?, 'Error')", System.currentTimeMillis(), message, module);
			}
			execute("INSERT INTO ViewConfiguration (VIEWNAME) VALUES (?)", module);

			ViewContext page = context(module);
			// _FI is the first row, counted from 1, and _PL the page length. Newest first, the
			// rows are "mail server down", "disk full", "mail fetch failed", so one row from index
			// 2 is "disk full", while the total still counts 3.
			page.setStateParameter("_FI", "2");
			page.setStateParameter("_PL", "1");
			CVTableModelImpl rows = new CVTableModelImpl(new ErrorLogListViewController().fetchQueryForAPI(page));
			assertEquals(3, rows.getTotalRecordsCount());
			assertEquals(1, rows.getRowCount());
			assertEquals("disk full", rows.getValueAt(0, rows.findColumn("Error_Message")));

			ViewContext search = context(module);
			search.setStateParameter("SEARCH_COLUMN", "Error_Message");
			// Upper case against lower-case messages, so the search ignores case. It matches two
			// messages and keeps them newest first.
			search.setStateParameter("SEARCH_VALUE", "MAIL");
			rows = new CVTableModelImpl(new ErrorLogListViewController().fetchQueryForAPI(search));
			assertEquals(2, rows.getRowCount());
			assertEquals("mail server down", rows.getValueAt(0, rows.findColumn("Error_Message")));
			assertEquals("mail fetch failed", rows.getValueAt(1, rows.findColumn("Error_Message")));
		} finally {
			execute("DELETE FROM ErrorLog WHERE ERRORMODULE = ?", module);
			execute("DELETE FROM ViewConfiguration WHERE VIEWNAME = ?", module);
		}
	}

	/** The view's context for a request that the module's own page forwarded (attribute forwardedFrom). */
	private static ViewContext context(String module) {
		// The request's attributes start with forwardedFrom set to the module. setAttribute calls
		// add to the same map.
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("forwardedFrom", module);
		Map<String, Object> sessionAttributes = new HashMap<String, Object>();
		// The session proxy stores setAttribute values and answers getAttribute from them. Every
		// other method returns null.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(ErrorLogListViewControllerTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> {
					if ("setAttribute".equals(method.getName())) {
						sessionAttributes.put((String) args[0], args[1]);
					}
					return "getAttribute".equals(method.getName()) ? sessionAttributes.get(args[0]) : null;
				});
		// Only getAttribute, setAttribute and getSession are answered. Everything else gets null.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(ErrorLogListViewControllerTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute":
						return attributes.get(args[0]);
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					case "getSession":
						return session;
					default:
						return null;
					}
				});
		return ViewContext.getViewContext(module, "errorLog", request);
	}

	private static void execute(String sql, Object... values) throws Exception {
		// Each call borrows a pooled connection and closes it after one update. Values bind in
		// order to the placeholders, counted from 1.
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
