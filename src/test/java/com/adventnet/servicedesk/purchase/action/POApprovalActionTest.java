/*
 * Seeds an approver, a purchase order and its pending approval row with plain JDBC. It then calls
 * POApprovalAction.doGet directly, with proxy request and response objects carrying the mailed
 * link's parameters, and checks both the page written and the rows left behind. ConfPopulator runs
 * with server.home set to the working directory before any connection is taken from
 * ConnectionPool. The helpers id, execute and prepare open one pooled connection per statement and
 * bind values by position.
 */
package com.adventnet.servicedesk.purchase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.purchase.util.POUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL. A purchase order waits for the approval of one approver, who
 * approves it from the link mailed to him: the order is approved and his approval recorded.
 */
public class POApprovalActionTest {

	@Test
	public void approverApprovesAPurchaseOrderFromTheMailedLink() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit-po-" + System.nanoTime();
		// RETURNING gives back the generated key, which id() reads. The unique tag serves as the
		// approver's first name and as the order's name and custom id.
		Long approver = id("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", tag);
		Long po = id("INSERT INTO PurchaseOrder (PONAME, POCUSTOMID, STATUSID, REQUESTERID, OWNERID) VALUES (?, ?, 2, ?, ?) RETURNING PURCHASEORDERID",
				tag, tag, approver, approver);
		try {
			execute("INSERT INTO POApprovalDetails (PURCHASEORDERID, APPROVERID) VALUES (?, ?)", po, approver);
			// The encrypted text of the order and approver ids is split at '&app=' into the two
			// link parameters, dId and app.
			String[] link = new POUtil().encrypt("poID=" + po + "&apprId=" + approver).split("&app=");
			Map<String, String> params = new HashMap<String, String>();
			params.put("dId", link[0]);
			params.put("app", link[1]);
			params.put("module", "PurchaseOrder");
			params.put("description", "Within budget");
			StringWriter page = new StringWriter();

			// doGet writes through the response proxy's PrintWriter, so the page text collects in
			// the StringWriter.
			new POApprovalAction().doGet(request(params), response(page));

			assertTrue(page.toString(), page.toString().contains("Status : Approved"));
			assertTrue(page.toString(), page.toString().contains("PO Approved By : " + tag));
			// The join reads the order's status together with this approval's status and comment,
			// one row per approval; only one approval row is inserted for the order.
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT p.STATUSID, a.APPROVAL_STATUS, a.COMMENTS FROM PurchaseOrder p "
							+ "JOIN POApprovalDetails a ON a.PURCHASEORDERID = p.PURCHASEORDERID WHERE p.PURCHASEORDERID = ?")) {
				ps.setLong(1, po);
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue(rs.next());
					assertEquals(3L, rs.getLong(1));
					assertTrue(rs.getBoolean(2));
					assertEquals("Within budget", rs.getString(3));
				}
			}
		} finally {
			// This runs in finally, so the seeded rows are removed even if an assertion fails; the
			// order is removed before the user it refers to.
			execute("DELETE FROM PurchaseOrder WHERE PURCHASEORDERID = ?", po);
			execute("DELETE FROM AaaUser WHERE USER_ID = ?", approver);
		}
	}

	private static HttpServletRequest request(Map<String, String> params) {
		return (HttpServletRequest) Proxy.newProxyInstance(POApprovalActionTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter":
						// Parameters come from the map; apart from getScheme, every other request
						// call returns null.
						return params.get(args[0]);
					case "getScheme":
						return "http";
					default:
						return null;
					}
				});
	}

	private static HttpServletResponse response(StringWriter page) {
		// The writer is made once, so every getWriter call returns the same one and nothing
		// written is lost.
		PrintWriter writer = new PrintWriter(page);
		return (HttpServletResponse) Proxy.newProxyInstance(POApprovalActionTest.class.getClassLoader(), new Class[] { HttpServletResponse.class },
				(proxy, method, args) -> "getWriter".equals(method.getName()) ? writer : null);
	}

	private static Long id(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
			// The first column of the first row is returned as a Long.
			rs.next();
			return rs.getLong(1);
		}
	}

	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values)) {
			ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// JDBC parameters start at 1, so values[0] binds to the first placeholder.
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
