/*
 * Builds an MSP organization, a client account and two sites with one change each. A user sits in
 * a department of the first site, and only that site is mapped to the account. The test checks
 * that the MSP restriction criteria for this user leave only the first site's change. The id
 * helper runs inserts with RETURNING and reads the key, execute runs plain updates, and both bind
 * values through prepare.
 */
package com.adventnet.servicedesk.change;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.calvodex.servicedesk.utils.SDQueryExecutor;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Needs PostgreSQL. A requester of a client account (not the MSP organization) lists
 * changes: only the changes of the account's sites are left.
 */
public class MSPChangeManagementUtilTest {

	@Test
	public void requesterOfAClientAccountSeesOnlyChangesOfItsSites() throws Exception {
		// Sets server.home to the working directory and loads conf/sql for ServiceDesk before any
		// query object is built.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit-mspchange-" + System.nanoTime();
		// Each organization takes the shared tag plus its own suffix, keeping names apart within a
		// run and between runs.
		Long msp = id("INSERT INTO SDOrganization (NAME) VALUES (?) RETURNING ORG_ID", tag + "-msp");
		Long account = id("INSERT INTO SDOrganization (NAME) VALUES (?) RETURNING ORG_ID", tag + "-acc");
		Long ownSite = id("INSERT INTO SDOrganization (NAME) VALUES (?) RETURNING ORG_ID", tag + "-s1");
		Long otherSite = id("INSERT INTO SDOrganization (NAME) VALUES (?) RETURNING ORG_ID", tag + "-s2");
		Long user = id("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", tag);
		// The department belongs to ownSite; through UserDepartment it is the user's only tie to a
		// site.
		Long dept = id("INSERT INTO DepartmentDefinition (DEPTNAME, SITEID) VALUES (?, ?) RETURNING DEPTID", tag, ownSite);
		Long ownChange = id("INSERT INTO ChangeDetails (TITLE, SITEID) VALUES (?, ?) RETURNING CHANGEID", tag, ownSite);
		Long otherChange = id("INSERT INTO ChangeDetails (TITLE, SITEID) VALUES (?, ?) RETURNING CHANGEID", tag, otherSite);
		try {
			// The MSP and the client both get AccountDefinition rows keyed by their ORG_ID, in one
			// multi-row insert.
			execute("INSERT INTO AccountDefinition (ORG_ID, ORG_NAME) VALUES (?, ?), (?, ?)", msp, tag + "-msp", account, tag + "-acc");
			// Only ownSite is mapped to the account, so otherSite belongs to no account here.
			execute("INSERT INTO AccountSiteMapping (ACCOUNTID, SITEID) VALUES (?, ?)", account, ownSite);
			execute("INSERT INTO UserDepartment (USERID, DEPTID) VALUES (?, ?)", user, dept);

			// Passes -2, null and Boolean.FALSE as they stand, with the user's id last.
			Criteria crit = MSPChangeManagementUtil.getInstance().getSiteAndGroupRestrictionCriteriaForChange("-2", null, Boolean.FALSE, user);

			SelectQueryImpl query = new SelectQueryImpl(Table.getTable("ChangeDetails"));
			query.addSelectColumn(Column.getColumn("ChangeDetails", "CHANGEID"));
			// Restricts the query to the two test changes before the criteria apply, so other
			// changes in the database cannot enter the list.
			query.setCriteria(new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), new Long[] {ownChange, otherChange}, QueryConstants.IN).and(crit));
			// Reads column 1 of each row as a Number and converts it to long, whatever numeric
			// type the value comes back as.
			List<Long> changes = SDQueryExecutor.execQuery(query, ds -> {
				List<Long> ids = new ArrayList<>();
				while (ds.next()) {
					ids.add(((Number) ds.getValue(1)).longValue());
				}
				return ids;
			});
			// Comparing with List.of(ownChange) fails both when otherChange is present and when
			// ownChange is missing.
			assertEquals(List.of(ownChange), changes);
		} finally {
			execute("DELETE FROM ChangeDetails WHERE CHANGEID IN (?, ?)", ownChange, otherChange);
			execute("DELETE FROM AaaUser WHERE USER_ID = ?", user);
			execute("DELETE FROM DepartmentDefinition WHERE DEPTID = ?", dept);
			// The sites are deleted after the changes and the department that name them.
			execute("DELETE FROM SDOrganization WHERE ORG_ID IN (?, ?, ?, ?)", msp, account, ownSite, otherSite);
		}
	}

	/**
	 * next() is unchecked, so a statement that returns no row makes getLong throw.
	 */
	private static Long id(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		}
	}

	/**
	 * For statements with no result set; the update count is discarded.
	 */
	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values)) {
			ps.executeUpdate();
		}
	}

	/**
	 * The caller owns the returned statement and must close it, as both helpers do with
	 * try-with-resources. Values bind to placeholders 1..n in order.
	 */
	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
