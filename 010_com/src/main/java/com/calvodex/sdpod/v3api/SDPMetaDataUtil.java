package com.calvodex.sdpod.v3api;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

import java.util.List;

/**
 * Table relations of the v3 API, read from the database's foreign keys.
 */
public class SDPMetaDataUtil {

	/** The column of childTable that refers to parentTable (its first such foreign key), or null. */
	public static String getReferringColumnName(String parentTable, String childTable) {
		List<ForeignKeyDefinition> fks = MetaDataUtil.getForeignKeys(childTable, parentTable);
		if (fks == null || fks.isEmpty()) {
			return null;
		}
		List cols = fks.get(0).getFkColumns();
		return cols.isEmpty() ? null : (String) cols.get(0);
	}

	/**
	 * A query over the tables: the first, with each next one joined (left) to the table before
	 * it that it refers to or that refers to it.
	 */
	public static SelectQuery getSelectQueryWithoutSelectColumns(List<String> tables) {
		SelectQuery query = new SelectQueryImpl(Table.getTable(tables.get(0)));
		for (int i = 1; i < tables.size(); i++) {
			String table = tables.get(i);
			for (int j = i - 1; j >= 0; j--) {
				String other = tables.get(j);
				Join join = getJoin(other, table);
				if (join != null) {
					query.addJoin(join);
					break;
				}
			}
		}
		return query;
	}

	private static Join getJoin(String joined, String table) {
		List<ForeignKeyDefinition> fks = MetaDataUtil.getForeignKeys(table, joined);
		if (fks != null && !fks.isEmpty()) {
			ForeignKeyDefinition fk = fks.get(0);
			return new Join(joined, table, toArray(fk.getFkRefColumns()), toArray(fk.getFkColumns()), Join.LEFT_JOIN);
		}
		fks = MetaDataUtil.getForeignKeys(joined, table);
		if (fks != null && !fks.isEmpty()) {
			ForeignKeyDefinition fk = fks.get(0);
			return new Join(joined, table, toArray(fk.getFkColumns()), toArray(fk.getFkRefColumns()), Join.LEFT_JOIN);
		}
		return null;
	}

	private static String[] toArray(List cols) {
		String[] arr = new String[cols.size()];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = (String) cols.get(i);
		}
		return arr;
	}
}
