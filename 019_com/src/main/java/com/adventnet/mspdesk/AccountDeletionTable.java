/*
 * Collects, from the persistence layer's schema metadata tables, the foreign-key relations of one
 * table and returns them as a map from TABLE_ID to TABLE_NAME. The execute entry point runs this
 * lookup for SDOrganization, prints the map (or the exception) and then forwards to "AuthError"
 * whatever the outcome. getDependentTableNames runs one joined query, splits the fetched rows by
 * constraint text and recurses for cascade rows.
 */
package com.adventnet.mspdesk;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AccountDeletionTable {

	private static HashMap tableDetails = new HashMap();

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, Exception {
		String table = null;
		table = "SDOrganization";

		/*
		 * Initializing Hashmap which to store the table details
		 */
		HashMap tableNames = new HashMap();
		// If the lookup throws, tableNames stays the empty map created above, so the println below
		// shows {} rather than a result.
		try {
			tableNames = getDependentTableNames(table);
		}

		catch (Exception e) {
			System.out.println("The value of exception is :::" + e);
		}
		System.out.println("The table names obtained is  ::::" + tableNames);

		// Every path reaches this line, so the caller always receives the "AuthError" forward,
		// even when the lookup succeeds.
		return mapping.findForward("AuthError");
	}

	/*
	 * This method will get the tables which have dependency
	 */
	public static HashMap getDependentTableNames(String table) throws Exception {
		// One query loads the named table's metadata row together with its columns, each column's
		// foreign-key link and that link's constraint definition; the left joins keep columns that
		// have no foreign key.
		SelectQuery sql = new SelectQueryImpl(Table.getTable("TableDetails"));
		sql.setCriteria(new Criteria(Column.getColumn("TableDetails",
				"TABLE_NAME"), table, QueryConstants.EQUAL));

		sql.addJoin(new Join("TableDetails", "ColumnDetails",
				new String[] { "TABLE_ID" }, new String[] { "TABLE_ID" },
				Join.LEFT_JOIN));
		sql.addJoin(new Join("ColumnDetails", "FKColumnDefinition",
				new String[] { "Column_id" },
				new String[] { "Fk_local_col_id" }, Join.LEFT_JOIN));
		sql.addJoin(new Join("FKColumnDefinition", "FKDefinition",
				new String[] { "FK_CONSTRAINT_ID" },
				new String[] { "FK_CONSTRAINT_ID" }, Join.LEFT_JOIN));

		sql.addSelectColumn(Column.getColumn("TableDetails", "*"));
		sql.addSelectColumn(Column.getColumn("ColumnDetails", "*"));
		sql.addSelectColumn(Column.getColumn("FKColumnDefinition", "*"));
		sql.addSelectColumn(Column.getColumn("FKDefinition", "*"));

		DataObject dob = DataAccessUtil.getInstance().get(sql);

		HashMap onDelRes = new HashMap();
		// These criteria filter the DataObject already fetched above rather than querying the
		// database again.
		Iterator OnDeleteCascade = dob.getRows("TableDetails", new Criteria(
				Column.getColumn("FKDefinition", "FK_CONSTRAINT"),
				"ON-DELETE-CASCADE", QueryConstants.LIKE));
		while (OnDeleteCascade.hasNext()) {
			Row row = (Row) OnDeleteCascade.next();
			// The query keeps only rows of `table` itself, so this check skips every row: the loop
			// no longer recurses into the same table, and nothing else is followed.
			String cascadeTable = row.get("TABLE_NAME").toString();
			if (!cascadeTable.equals(table)) {
				// putAll merges the nested result, so a TABLE_ID found at two levels still keeps a
				// single entry.
				onDelRes.putAll(getDependentTableNames(cascadeTable));
			}
		}
		// rows whose constraint is not a delete cascade
		Iterator OnDeleteRestrict = dob.getRows("TableDetails", new Criteria(
				Column.getColumn("FKDefinition", "FK_CONSTRAINT"),
				"ON-DELETE-CASCADE", QueryConstants.NOT_LIKE));
		while (OnDeleteRestrict.hasNext()) {
			Row row = (Row) OnDeleteRestrict.next();
			// Entries are keyed by TABLE_ID, so several matching rows for the same table collapse
			// into one map entry.
			onDelRes.put(row.get("TABLE_ID"), row.get("TABLE_NAME"));
		}
		return onDelRes;

	}

}
