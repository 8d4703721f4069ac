// Stand-in for the maker's data framework (no registry serves it): a join of a query, base table to
// referenced table on column pairs or on a criteria, inner or left outer.
package com.adventnet.ds.query;

import java.io.Serializable;

public class Join implements Serializable {
	public static final int LEFT_JOIN = 1;
	public static final int INNER_JOIN = 2;

	private final Table baseTable;
	private final Table referencedTable;
	private final String[] baseColumns;
	private final String[] referencedColumns;
	private final Criteria criteria;
	private final int joinType;

	public Join(String baseTable, String referencedTable, String[] baseColumns, String[] referencedColumns, int joinType) {
		this(new Table(baseTable), new Table(referencedTable), baseColumns, referencedColumns, joinType);
	}

	public Join(String baseTable, String referencedTable, String[] baseColumns, String[] referencedColumns,
			String baseTableAlias, String referencedTableAlias, int joinType) {
		this(new Table(baseTable, baseTableAlias), new Table(referencedTable, referencedTableAlias), baseColumns, referencedColumns, joinType);
	}

	public Join(Table baseTable, Table referencedTable, String[] baseColumns, String[] referencedColumns, int joinType) {
		this.baseTable = baseTable;
		this.referencedTable = referencedTable;
		this.baseColumns = baseColumns;
		this.referencedColumns = referencedColumns;
		this.criteria = null;
		this.joinType = joinType;
	}

	public Join(String baseTable, String referencedTable, Criteria criteria, int joinType) {
		this(new Table(baseTable), new Table(referencedTable), criteria, joinType);
	}

	public Join(Table baseTable, Table referencedTable, Criteria criteria, int joinType) {
		this.baseTable = baseTable;
		this.referencedTable = referencedTable;
		this.baseColumns = new String[0];
		this.referencedColumns = new String[0];
		this.criteria = criteria;
		this.joinType = joinType;
	}

	public Table getBaseTable() {
		return baseTable;
	}

	public Table getReferencedTable() {
		return referencedTable;
	}

	public String getBaseTableName() {
		return baseTable.getTableName();
	}

	public String getBaseTableAlias() {
		return baseTable.getTableAlias();
	}

	public String getReferencedTableName() {
		return referencedTable.getTableName();
	}

	public String getReferencedTableAlias() {
		return referencedTable.getTableAlias();
	}

	public String getBaseTableColumn(int index) {
		return baseColumns[index];
	}

	public String getReferencedTableColumn(int index) {
		return referencedColumns[index];
	}

	public int getNumberOfColumns() {
		return baseColumns.length;
	}

	public Criteria getCriteria() {
		return criteria;
	}

	public int getJoinType() {
		return joinType;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder().append(baseTable).append(joinType == LEFT_JOIN ? " LEFT JOIN " : " INNER JOIN ").append(referencedTable).append(" ON ");
		if (criteria != null) {
			text.append(criteria);
		}
		for (int i = 0; i < baseColumns.length; i++) {
			text.append(i > 0 ? " AND " : "").append(baseTable.getTableAlias()).append('.').append(baseColumns[i]).append('=')
					.append(referencedTable.getTableAlias()).append('.').append(referencedColumns[i]);
		}
		return text.toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Join && toString().equalsIgnoreCase(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().toLowerCase().hashCode();
	}
}
