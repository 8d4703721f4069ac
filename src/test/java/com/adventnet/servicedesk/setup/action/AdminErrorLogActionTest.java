/*
 * Runs AdminErrorLogAction.execute directly against the database, with no servlet container. Two
 * ErrorLog rows are inserted with the same unique message, and the form selects only the first for
 * deletion. The test then checks the forward, which rows remain, and that a list was put in the
 * request. The request is a dynamic proxy whose attribute calls go to a local map, so the action's
 * output can be read back. Cleanup deletes by the shared message, which catches both rows whatever
 * the action did.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.setup.form.ErrorLogForm;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

/**
 * Needs PostgreSQL: the admin deletes the error log entries checked in the list (ErrorLogForm) and
 * gets the list back.
 */
public class AdminErrorLogActionTest {

	@Test
	public void deletesOnlyTheCheckedEntries() throws Exception {
		// Sets server.home to the working directory before ConfPopulator reads conf/sql; both run
		// before the first ConnectionPool use below.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// nanoTime makes the message unique to this run, so the finally block deletes only rows
		// carrying this run's tag.
		String tag = "forms-errorlog-" + System.nanoTime();
		// The RETURNING clause hands back the generated ERRORLOGID in the same statement, which
		// id() reads as a long.
		Long checked = id("INSERT INTO ErrorLog (MESSAGE, ERRORMODULE) VALUES (?, 'Mail') RETURNING ERRORLOGID", tag);
		Long kept = id("INSERT INTO ErrorLog (MESSAGE, ERRORMODULE) VALUES (?, 'Mail') RETURNING ERRORLOGID", tag);
		try {
			ErrorLogForm form = new ErrorLogForm();
			// Only the first id is selected; the second row is the control that must survive.
			form.setSelectedList(new String[] { checked.toString() });
			form.setDelete("Delete");
			Map<String, Object> attributes = new HashMap<String, Object>();
			ActionMapping mapping = new ActionMapping();
			// The mapping registers only the showListView forward, which the first assertion
			// expects back; its path is never followed here.
			mapping.addForwardConfig(new ActionForward("showListView", "/setup/AdminErrorLogListView.jsp", false));

			ActionForward forward = new AdminErrorLogAction().execute(mapping, form, request(attributes), null);

			assertEquals("showListView", forward.getName());
			assertFalse(exists(checked));
			assertTrue(exists(kept));
			// The attribute is read from the map the proxy filled, which shows the action put a
			// list in the request after deleting.
			assertNotNull(attributes.get("configurationList_errorlog"));
		} finally {
			// Deletes by message rather than by id, so both inserted rows go even when an
			// assertion failed first.
			try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("DELETE FROM ErrorLog WHERE MESSAGE = ?")) {
				ps.setString(1, tag);
				ps.executeUpdate();
			}
		}
	}

	/**
	 * Binds the tag as the only parameter and returns the first column of the first row the
	 * insert's RETURNING clause yields.
	 */
	private static Long id(String sql, String tag) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, tag);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/**
	 * True while a row with that id is still in ErrorLog, since rs.next() is false on an empty
	 * result.
	 */
	private static boolean exists(Long errorLogId) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("SELECT 1 FROM ErrorLog WHERE ERRORLOGID = ?")) {
			ps.setLong(1, errorLogId);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		}
	}

	/** A request without parameters; attributes land in the map. */
	private static HttpServletRequest request(Map<String, Object> attributes) {
		return (HttpServletRequest) Proxy.newProxyInstance(AdminErrorLogActionTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					// Only setAttribute and getAttribute are handled; every other call returns
					// null, so getParameter gives null, and a method with a primitive return type
					// would fail to unbox that null.
					if ("setAttribute".equals(method.getName())) {
						attributes.put((String) args[0], args[1]);
					} else if ("getAttribute".equals(method.getName())) {
						return attributes.get(args[0]);
					}
					return null;
				});
	}
}
