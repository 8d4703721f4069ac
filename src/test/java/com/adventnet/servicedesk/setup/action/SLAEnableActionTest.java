/*
 * Calls SLAEnableAction.execute directly, without a server, on a form asking to enable escalation.
 * It then checks the forward, the ENABLESLAESC flag in the database, the request attribute and the
 * cleared form. The request is a dynamic proxy that stores setAttribute calls in a map and answers
 * getAttribute from it. The flag is read before the test and written back in the finally block,
 * where a null reading is written back as false.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.setup.form.SLAEnableForm;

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

/** Needs PostgreSQL: the admin turns on the SLA escalations from the SLA page (SLAEnableForm). */
public class SLAEnableActionTest {

	@Test
	public void enablesTheSlaEscalations() throws Exception {
		// Points server.home at the working directory and populates the conf/sql configuration
		// before any database call.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		Boolean before = escalationEnabled();
		try {
			// Starts from disabled, so the assertion below shows the action's own change rather
			// than a value left from before.
			setEscalation(false);
			SLAEnableForm form = new SLAEnableForm();
			form.setSlaEsc("Enable Escalation");
			Map<String, Object> attributes = new HashMap<String, Object>();
			ActionMapping mapping = new ActionMapping();
			mapping.addForwardConfig(new ActionForward("slaPage", "/setup/SLAList.jsp", false));

			ActionForward forward = new SLAEnableAction().execute(mapping, form, request(attributes), null);

			assertEquals("slaPage", forward.getName());
			assertEquals(Boolean.TRUE, escalationEnabled());
			assertEquals("ENABLED", attributes.get("slaEsc"));
			// The action clears the form's slaEsc after handling it.
			assertNull(form.getSlaEsc());
		} finally {
			setEscalation(Boolean.TRUE.equals(before));
		}
	}

	/** The flag of the first DefaultConfigValue row, the one the action changes. */
	private static Boolean escalationEnabled() throws Exception {
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT ENABLESLAESC FROM DefaultConfigValue ORDER BY CONFIGID LIMIT 1");
				ResultSet rs = ps.executeQuery()) {
			// Null when the table has no rows.
			return rs.next() ? rs.getBoolean(1) : null;
		}
	}

	private static void setEscalation(boolean enabled) throws Exception {
		// Updates every row of the table, not only the first row that escalationEnabled reads.
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("UPDATE DefaultConfigValue SET ENABLESLAESC = ?")) {
			ps.setBoolean(1, enabled);
			ps.executeUpdate();
		}
	}

	/** A request without parameters; attributes land in the map. */
	private static HttpServletRequest request(Map<String, Object> attributes) {
		return (HttpServletRequest) Proxy.newProxyInstance(SLAEnableActionTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					if ("setAttribute".equals(method.getName())) {
						attributes.put((String) args[0], args[1]);
					} else if ("getAttribute".equals(method.getName())) {
						return attributes.get(args[0]);
					}
					// Every other request method, getParameter included, answers null, so the
					// action sees a request without parameters.
					return null;
				});
	}
}
