/*
 * Sets up the database through ConfPopulator, plants a purchase order alias for UDF_CHAR12 and a
 * mandatory closure rule for a made-up field, runs POUtil.checkForAdditionalFieldChange, then
 * reads the rules back with rule. Each statement runs through execute on its own pooled
 * connection, and the finally block removes both fields' rows whether or not the assertions pass.
 */
package com.adventnet.servicedesk.purchase.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. The purchase defaults page brings the order closure rules in step
 * with the additional fields: a new field gets a rule that is not mandatory, the rule of a
 * removed field goes.
 */
public class POClosureRulesTest {

	@Test
	public void closureRulesFollowTheAdditionalFields() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The nanoTime suffix makes the field name new on each run, so no alias or rule from
		// another run shares it.
		String removed = "junit-gone-" + System.nanoTime();
		try {
			// Deleting first lets the insert succeed even if an earlier run left this alias
			// behind.
			execute("DELETE FROM ColumnAliases WHERE TABLENAME = 'PurchaseOrder_Fields' AND COLUMNNAME = 'UDF_CHAR12'");
			execute("INSERT INTO ColumnAliases (TABLENAME, COLUMNNAME, ALIASNAME) VALUES ('PurchaseOrder_Fields', 'UDF_CHAR12', 'Budget owner')");
			// With any old rule for UDF_CHAR12 gone, a rule found afterwards can only have come
			// from checkForAdditionalFieldChange.
			execute("DELETE FROM Close_Mandatory WHERE MODULE = 'Purchase_Order' AND FIELD_NAME = 'UDF_CHAR12'");
			execute("INSERT INTO Close_Mandatory (MODULE, FIELD_NAME, MANDATORY) VALUES ('Purchase_Order', ?, TRUE)", removed);

			new POUtil().checkForAdditionalFieldChange();

			// "false" is the string form of MANDATORY read as a boolean; a missing row would give
			// null instead.
			assertEquals("false", rule("UDF_CHAR12"));
			assertEquals(null, rule(removed));
		} finally {
			execute("DELETE FROM ColumnAliases WHERE TABLENAME = 'PurchaseOrder_Fields' AND COLUMNNAME = 'UDF_CHAR12'");
			execute("DELETE FROM Close_Mandatory WHERE MODULE = 'Purchase_Order' AND FIELD_NAME IN ('UDF_CHAR12', ?)", removed);
		}
	}

	private static String rule(String field) throws Exception {
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT MANDATORY FROM Close_Mandatory WHERE MODULE = 'Purchase_Order' AND FIELD_NAME = ?")) {
			ps.setString(1, field);
			try (ResultSet rs = ps.executeQuery()) {
				// Only the first matching row is read; with no row, rs.next() is false and the
				// result is null, which the test uses for a removed rule.
				return rs.next() ? String.valueOf(rs.getBoolean(1)) : null;
			}
		}
	}

	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters count from 1, so values[0] binds to the first "?".
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
