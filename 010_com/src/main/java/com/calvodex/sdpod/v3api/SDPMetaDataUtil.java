package com.calvodex.sdpod.v3api;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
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
			Join join = getJoin(tables.subList(0, i), tables.get(i));
			if (join != null) {
				query.addJoin(join);
			}
		}
		return query;
	}

	/** The (left) join of table to the last of the joined tables that it refers to or that refers to it, or null. */
	public static Join getJoin(List<String> joined, String table) {
		for (int j = joined.size() - 1; j >= 0; j--) {
			Join join = getJoin(joined.get(j), table);
			if (join != null) {
				return join;
			}
		}
		return null;
	}

	/**
	 * The join by the tables' foreign key; with none, by a column of the joined table named as
	 * the table's key (Resources.COMPONENTID to ComponentDefinition).
	 */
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
		TableDefinition td = MetaDataUtil.lookup(table);
		TableDefinition joinedTd = MetaDataUtil.lookup(joined);
		List key = td == null || td.getPrimaryKey() == null ? null : td.getPrimaryKey().getColumnList();
		if (key != null && key.size() == 1 && joinedTd != null && joinedTd.hasColumn((String) key.get(0))) {
			String[] cols = toArray(key);
			return new Join(joined, table, cols, cols, Join.LEFT_JOIN);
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
