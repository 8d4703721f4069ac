/*
 * Holds two tests, each of which loads the configuration and works on rows of a user id made from
 * nanoTime, deleting all RememberMeDetails rows of that id in finally. The first calls
 * addRememberMeDetails with a request built from dynamic proxies, then checks the stored browser
 * label, the IP and the two session attributes it sets. The second inserts a row dated 365 days
 * back and checks that removeExpiredRememberMeDetails keeps the row but marks it invalid.
 */
package com.adventnet.servicedesk.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/** Needs PostgreSQL: a user signs in with "remember me" from Chrome on Windows 10. */
public class RememberMeUtilTest {

	private static final String CHROME_ON_WINDOWS = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.6099.71 Safari/537.36";

	@Test
	public void theLoginIsRememberedForTheBrowser() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// For example, a nanoTime of 123456789012 leaves 456789012 and gives id -456789013; for
		// any non-negative nanoTime the id lies between -1000000000 and -1.
		Long userId = Long.valueOf(-(System.nanoTime() % 1000000000L) - 1);
		Criteria ofUser = new Criteria(Column.getColumn("RememberMeDetails", "USERID"), userId, QueryConstants.EQUAL);
		Map<String, Object> session = new HashMap<String, Object>();
		try {
			new RememberMeUtil().addRememberMeDetails(request(session), userId);

			Row row = DataAccess.get("RememberMeDetails", ofUser).getFirstRow("RememberMeDetails");
			// The full user agent is stored as the short "browser-system" label, with the Windows
			// NT 10.0 token giving "Windows 10".
			assertEquals("Chrome-Windows 10", row.get("USERAGENT"));
			assertEquals("10.0.0.7", row.get("IPADDRESS"));
			// The session gets the user id as matchedUserId and the new row's REMEMBERMEID as
			// rememberMeID.
			assertEquals(userId, session.get("matchedUserId"));
			assertEquals(row.get("REMEMBERMEID"), session.get("rememberMeID"));
		} finally {
			DataAccess.delete(ofUser);
		}
	}

	/** A login remembered a year ago is past the allowed days: the expiry run marks it invalid in the database. */
	@Test
	public void anExpiredLoginIsStoredInvalidByTheExpiryRun() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		BehindLicence.serviceDeskUtil();
		Long userId = Long.valueOf(-(System.nanoTime() % 1000000000L) - 1);
		Criteria ofUser = new Criteria(Column.getColumn("RememberMeDetails", "USERID"), userId, QueryConstants.EQUAL);
		try {
			// 86400000 ms per day times 365 is 31536000000, past the int range, hence the long
			// literal 365L.
			long yearAgo = System.currentTimeMillis() - 365L * 86400000L;
			DataObject remembered = DataAccess.constructDataObject();
			Row row = new Row("RememberMeDetails");
			row.set("USERID", userId);
			row.set("CREATEDTIME", Long.valueOf(yearAgo));
			row.set("LASTAUTHENTICATEDTIME", Long.valueOf(yearAgo));
			row.set("ISVALID", Boolean.TRUE);
			remembered.addRow(row);
			DataAccess.add(remembered);

			new RememberMeUtil().removeExpiredRememberMeDetails();

			// The row is still there after the run, with ISVALID now false.
			assertEquals(Boolean.FALSE, DataAccess.get("RememberMeDetails", ofUser).getFirstRow("RememberMeDetails").get("ISVALID"));
		} finally {
			DataAccess.delete(ofUser);
		}
	}

	/** A request from the browser at 10.0.0.7; session attributes land in the map. */
	private static HttpServletRequest request(Map<String, Object> attributes) {
		// setAttribute writes into the given map and getAttribute reads from it; every other
		// session method returns null, which would throw NullPointerException for a method with a
		// primitive return type.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(RememberMeUtilTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> {
					if ("setAttribute".equals(method.getName())) {
						attributes.put((String) args[0], args[1]);
					} else if ("getAttribute".equals(method.getName())) {
						return attributes.get(args[0]);
					}
					return null;
				});
		// Only the User-Agent header, getRemoteAddr and getSession are answered, and every
		// getSession overload returns the same session; everything else returns null.
		return (HttpServletRequest) Proxy.newProxyInstance(RememberMeUtilTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					if ("getHeader".equals(method.getName()) && "User-Agent".equals(args[0])) {
						return CHROME_ON_WINDOWS;
					} else if ("getRemoteAddr".equals(method.getName())) {
						return "10.0.0.7";
					} else if ("getSession".equals(method.getName())) {
						return session;
					}
					return null;
				});
	}
}
