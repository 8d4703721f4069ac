/*
 * Calls RequestOperationUtil and MSPRequestOperationUtil directly to turn names into ids. Each
 * test inserts its categories, users and departments through the id and execute helpers. It then
 * fills a Properties or HashMap the way the request API would, calls the utility, and compares the
 * ids on the WorkOrderForm or in the map with the ids the inserts returned. Names carry a nanoTime
 * suffix; rows are removed in finally. The two form tests load the configuration first, and the
 * MSP test adds its account through the running server's form.
 */
package com.adventnet.servicedesk.servlet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.mspdesk.servlet.util.MSPRequestOperationUtil;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL: a request added through the servlet API has its names (priority,
 * category, sub-category, requester) turned into ids on the request form.
 */
public class RequestOperationUtilTest {

	@Test
	public void namesOfTheAPIRequestBecomeIdsOnTheForm() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		// server.home points at the working directory so ConfPopulator finds conf/sql there.
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String name = "JUnitROU" + System.nanoTime();
		// The null parent leaves the second parameter unbound, so the statement must have exactly
		// one placeholder.
		long catId = id("INSERT INTO CategoryDefinition (CATEGORYNAME) VALUES (?) RETURNING CATEGORYID", name, null);
		long subId = id("INSERT INTO SubCategoryDefinition (NAME, CATEGORYID) VALUES (?, ?) RETURNING SUBCATEGORYID", name + "sub", catId);
		long userId = id("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", name, null);
		try {
			execute("INSERT INTO SDUser (USERID, STATUS) VALUES (?, 'ACTIVE')", userId);
			Properties prop = new Properties();
			prop.setProperty("Subject", "Printer jammed");
			// The category is given in lower case and still resolves to catId, so the category
			// match ignores case.
			prop.setProperty("category", name.toLowerCase());
			prop.setProperty("subcategory", name + "sub");
			prop.setProperty("requester", name);
			// A priority that does not exist makes no failure: the form is still filled, and the
			// result carries a WARNING naming the priority.
			prop.setProperty("priority", "no-such-priority-" + name);
			WorkOrderForm wof = new WorkOrderForm();
			// The call fills wof in place and returns a map of the operation's status and
			// warnings.
			LinkedHashMap out = RequestOperationUtil.getInstance().setPropertyDetailsToForm(prop, wof, true);
			assertEquals("Printer jammed", wof.getTitle());
			assertEquals(String.valueOf(catId), wof.getCategory());
			assertEquals(String.valueOf(subId), wof.getSubCategory());
			assertEquals(String.valueOf(userId), wof.getReqID());
			// OPERATIONSTATUS is set only on failure, so its absence means the form was accepted.
			assertFalse(out.containsKey("OPERATIONSTATUS"));
			assertTrue(String.valueOf(out.get("WARNING")).contains("no-such-priority"));

			WorkOrderForm noSubject = new WorkOrderForm();
			// Empty properties carry no Subject, and the result is an OPERATIONSTATUS of Failure.
			assertEquals("Failure", RequestOperationUtil.getInstance().setPropertyDetailsToForm(new Properties(), noSubject, true).get("OPERATIONSTATUS"));
		} finally {
			// The user goes first and the sub-category before its category, because
			// SubCategoryDefinition holds a CATEGORYID that points at the category.
			execute("DELETE FROM AaaUser WHERE USER_ID = ?", userId);
			execute("DELETE FROM SubCategoryDefinition WHERE SUBCATEGORYID = ?", subId);
			execute("DELETE FROM CategoryDefinition WHERE CATEGORYID = ?", catId);
		}
	}

	@Test
	public void aRequesterGivenOnlyByIdIsThatUser() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String name = "JUnitROUId" + System.nanoTime();
		long first = id("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", name + "a", null);
		long second = id("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", name + "b", null);
		try {
			execute("INSERT INTO SDUser (USERID, STATUS) VALUES (?, 'ACTIVE')", first);
			execute("INSERT INTO SDUser (USERID, STATUS) VALUES (?, 'ACTIVE')", second);
			Properties prop = new Properties();
			prop.setProperty("Subject", "Monitor flickers");
			// Only requesterid is given; the form must take the second user by id, not the first,
			// although both are active.
			prop.setProperty("requesterid", String.valueOf(second));
			WorkOrderForm wof = new WorkOrderForm();
			RequestOperationUtil.getInstance().setPropertyDetailsToForm(prop, wof, true);
			assertEquals(String.valueOf(second), wof.getReqID());
		} finally {
			execute("DELETE FROM AaaUser WHERE USER_ID = ?", first);
			execute("DELETE FROM AaaUser WHERE USER_ID = ?", second);
		}
	}

	@Test
	public void anMSPRequesterNamedWithHisAccountIsFound() throws Exception {
		String name = "JUnitMSPROU" + System.nanoTime();
		// The account is added through AccountDef.do so that its AccountSiteMapping row exists;
		// the department insert below takes its SITEID from that row.
		BehindLicence.post(BehindLicence.administrator(), "/AccountDef.do", "addButton=Save&accountName=" + name + "&supportMailAddress=" + name + "@sites.test");
		long account = id("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", name, null);
		// INSERT ... SELECT returns no row if the account has no site mapping; id then reads a row
		// that is not there and throws.
		long dept = id("INSERT INTO DepartmentDefinition (DEPTNAME, SITEID) SELECT ?, SITEID FROM AccountSiteMapping WHERE ACCOUNTID = ? RETURNING DEPTID", name, account);
		long userId = id("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", name, null);
		try {
			execute("INSERT INTO SDUser (USERID, STATUS) VALUES (?, 'ACTIVE')", userId);
			// id is used here only to run the INSERT ... RETURNING statement; the returned user id
			// is not kept.
			id("INSERT INTO UserDepartment (USERID, DEPTID) SELECT USER_ID, DEPTID FROM AaaUser, DepartmentDefinition WHERE FIRST_NAME = ? AND DEPTID = ? RETURNING USERID", name, dept);
			// the requester by name in the account, as the MSP request API looks him up (no requester id)
			HashMap userMap = new HashMap();
			// The map holds the account, the name, an empty email and isTech false, so the lookup
			// must go by name within the account.
			userMap.put("accountId", account);
			userMap.put("name", name);
			userMap.put("email", "");
			userMap.put("isTech", false);
			MSPRequestOperationUtil.getInstance().getUserIDForName(userMap);
			// getUserIDForName writes the found id into the same map under USER_ID, as a string.
			assertEquals(String.valueOf(userId), userMap.get("USER_ID"));
		} finally {
			execute("DELETE FROM AaaUser WHERE USER_ID = ?", userId);
			execute("DELETE FROM DepartmentDefinition WHERE DEPTID = ?", dept);
		}
	}

	/**
	 * id runs a query and returns the first column of the first row; rs.next's result is not
	 * checked, so an empty result reaches getLong with no current row and the driver throws
	 * SQLException.
	 */
	private static long id(String sql, String name, Long parent) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, name);
			if (parent != null) {
				ps.setLong(2, parent.longValue());
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/**
	 * execute binds one long parameter and runs an update.
	 */
	private static void execute(String sql, long arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, arg);
			ps.executeUpdate();
		}
	}
}
