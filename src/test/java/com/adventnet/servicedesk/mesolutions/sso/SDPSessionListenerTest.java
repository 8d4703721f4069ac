/*
 * Logs in over HTTP with a client that keeps cookies and doesn't follow redirects, so the login's
 * 302 can be checked and the session reused. It watches what SDPSessionListener does. During a
 * plain administrator login, a handler on the listener's logger collects records at SEVERE or
 * above. A technician added for the test must be logged in after login, and after logout must have
 * neither a session nor an availability row.
 */
package com.adventnet.servicedesk.mesolutions.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.wms.webclient.WebMessengerTest;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * The desk's session listener behind the licence check: when a technician's last session ends
 * (his logout), his account session is closed and his availability status goes.
 */
public class SDPSessionListenerTest {

	/**
	 * Builds an equality criteria on one column, used for the lookup and the cleanup below.
	 */
	private static Criteria eq(String table, String column, Object value) {
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	/** A login ends the session the login page opened, which has no user yet: the listener logs no error for it. */
	@Test
	public void aLoginLogsNoError() throws Exception {
		BehindLicence.server();
		List<LogRecord> errors = new ArrayList<LogRecord>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				// Level values are compared numerically, so any level at or above SEVERE counts.
				if (record.getLevel().intValue() >= Level.SEVERE.intValue()) {
					errors.add(record);
				}
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger logger = Logger.getLogger(SDPSessionListener.class.getName());
		logger.addHandler(handler);
		try {
			HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			// This request opens the session whose end the handler watches.
			BehindLicence.get(http, "/Login.jsp");
			assertEquals(302, BehindLicence.login(http, "administrator", "administrator").statusCode());
			// The first error's message becomes the failure text.
			assertTrue(errors.isEmpty() ? "" : errors.get(0).getMessage(), errors.isEmpty());
		} finally {
			logger.removeHandler(handler);
		}
	}

	@Test
	public void technicianLoggingOutLeavesNoSessionNorAvailability() throws Exception {
		BehindLicence.server();
		String login = "sessiontech" + System.nanoTime();
		// addUser returns the AaaUser id that the rows below, the checks and the cleanup all use.
		Long userId = WebMessengerTest.addUser(login, "Tech-Pass1");
		try {
			// The SDUser, HelpDeskCrew and availability rows go in one DataObject, which makes the
			// new user a technician with status 1.
			DataObject tech = DataAccess.constructDataObject();
			Row sdUser = new Row("SDUser");
			sdUser.set("USERID", userId);
			tech.addRow(sdUser);
			Row crew = new Row("HelpDeskCrew");
			crew.set("TECHNICIANID", userId);
			tech.addRow(crew);
			Row status = new Row("TechnicianAvailabilityStatus");
			status.set("TECHNICIANID", userId);
			status.set("STATUS", Long.valueOf(1));
			tech.addRow(status);
			DataAccess.add(tech);
			HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			assertEquals(302, BehindLicence.login(http, login, "Tech-Pass1").statusCode());
			// A page is opened with the new session's cookie before isUserLoggedin is checked.
			BehindLicence.get(http, "/jsp/index.jsp");
			assertTrue(AuthenticationUtil.isUserLoggedin(userId));

			BehindLicence.get(http, "/jsp/Logout.jsp");
			assertFalse(AuthenticationUtil.isUserLoggedin(userId));
			// An empty result means the listener removed the status row added above.
			assertTrue(DataAccess.get("TechnicianAvailabilityStatus", eq("TechnicianAvailabilityStatus", "TECHNICIANID", userId)).isEmpty());
		} finally {
			DataAccess.delete(eq("AaaUser", "USER_ID", userId));
		}
	}
}
