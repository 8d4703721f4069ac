/*
 * Seeds two purchase-order closure rules straight into the database: one for a field that also has
 * a ColumnAliases row and one without. It then runs a Close_Mandatory query through the handler's
 * scoping hook and reads the result back. The finally block deletes every seeded row with the same
 * JDBC helper, so reruns do not collide.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

/**
 * Needs PostgreSQL. Of the purchase closure rules asked for, only those of purchase order
 * additional fields that still exist are listed; a rule left from a removed field is not.
 */
public class POClosureFieldHandlerTest {

	@Test
	public void listsClosureRulesOfExistingPurchaseFieldsOnly() throws Exception {
		// server.home is set to the working directory before the ServiceDesk configuration is
		// loaded from conf/sql.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String field = "junit-udf-" + System.nanoTime();
		// The removed field gets a Close_Mandatory row but never an alias, which stages a rule
		// left over from a deleted field.
		String removed = field + "-removed";
		try {
			execute("INSERT INTO ColumnAliases (TABLENAME, COLUMNNAME, ALIASNAME) VALUES ('PurchaseOrder_Fields', ?, 'Cost code')", field);
			// Both rules go in one multi-row insert; the two placeholders take field and removed,
			// in that order.
			execute("INSERT INTO Close_Mandatory (MODULE, FIELD_NAME, MANDATORY) VALUES ('Purchase_Order', ?, TRUE), ('Purchase_Order', ?, TRUE)", field, removed);
			SelectQuery sq = new SelectQueryImpl(Table.getTable("Close_Mandatory"));
			sq.addSelectColumn(Column.getColumn("Close_Mandatory", "*"));
			// IN limits the query to this run's two rules, so before scoping it would return 2
			// rows.
			sq.setCriteria(new Criteria(Column.getColumn("Close_Mandatory", "FIELD_NAME"), new String[] { field, removed }, QueryConstants.IN));

			// The handler is built with null and given a null second argument; the call is
			// expected to change sq in place.
			new POClosureFieldHandler(null).applyScopingRulesForSelectQuery(sq, null);

			DataObject rules = DataAccess.get(sq);
			// Expected result: of the 2 rows, only the one whose field has an alias remains, so
			// the size is 1 and its FIELD_NAME is field.
			assertEquals(1, rules.size("Close_Mandatory"));
			assertEquals(field, rules.getFirstValue("Close_Mandatory", "FIELD_NAME"));
		} finally {
			execute("DELETE FROM Close_Mandatory WHERE FIELD_NAME IN (?, ?)", field, removed);
			execute("DELETE FROM ColumnAliases WHERE COLUMNNAME = ?", field);
		}
	}

	/**
	 * Runs one update statement on a pooled connection, binding the values to the placeholders in
	 * order. JDBC numbers placeholders from 1, hence i + 1, and try-with-resources closes the
	 * connection and statement even on failure.
	 */
	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
