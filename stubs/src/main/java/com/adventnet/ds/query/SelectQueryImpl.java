// Stand-in for the maker's data framework (no registry serves it): the SelectQuery implementation.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {
	private List<Table> tables = new ArrayList<Table>();
	private List<Column> selectColumns = new ArrayList<Column>();
	private List<Join> joins = new ArrayList<Join>();
	private List<SortColumn> sortColumns = new ArrayList<SortColumn>();
	private List<Column> groupByColumns = new ArrayList<Column>();
	private Criteria havingCriteria;
	private Criteria criteria;
	private Range range;
	private boolean distinct;

	public SelectQueryImpl(Table table) {
		tables.add(table);
	}

	@Override
	public void addSelectColumn(Column column) {
		selectColumns.add(column);
	}

	@Override
	public void addSelectColumn(Column column, int index) {
		selectColumns.add(index, column);
	}

	@Override
	public void addSelectColumns(List columns) {
		selectColumns.addAll(columns);
	}

	@Override
	public void removeSelectColumn(Column column) {
		selectColumns.remove(column);
	}

	@Override
	public void removeSelectColumn(int index) {
		selectColumns.remove(index);
	}

	@Override
	public List getSelectColumns() {
		return new ArrayList<Column>(selectColumns);
	}

	@Override
	/** A null join (a caller's branch that joins nothing) adds nothing. */
	public void addJoin(Join join) {
		if (join == null) {
			return;
		}
		joins.add(join);
		for (Table t : new Table[] {join.getBaseTable(), join.getReferencedTable()}) {
			if (findTable(t.getTableAlias()) == null) {
				tables.add(t);
			}
		}
	}

	private Table findTable(String alias) {
		for (Table t : tables) {
			if (t.getTableAlias().equalsIgnoreCase(alias)) {
				return t;
			}
		}
		return null;
	}

	@Override
	public List getJoins() {
		return joins;
	}

	@Override
	public List getTableList() {
		return tables;
	}

	@Override
	public String getTableNameForTableAlias(String tableAlias) {
		Table table = findTable(tableAlias);
		if (table == null) {
			// the query names no table by that alias (UserHandler adds its join then)
			throw new IllegalArgumentException("No table of the query has the alias " + tableAlias);
		}
		return table.getTableName();
	}

	@Override
	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	@Override
	public Criteria getCriteria() {
		return criteria;
	}

	@Override
	public void addSortColumn(SortColumn sortColumn) {
		sortColumns.add(sortColumn);
	}

	@Override
	public void addSortColumn(SortColumn sortColumn, int index) {
		sortColumns.add(index, sortColumn);
	}

	@Override
	public void addSortColumns(List sortColumns) {
		this.sortColumns.addAll(sortColumns);
	}

	@Override
	public void removeSortColumn(SortColumn sortColumn) {
		sortColumns.remove(sortColumn);
	}

	@Override
	public void removeSortColumn(int index) {
		sortColumns.remove(index);
	}

	@Override
	public List getSortColumns() {
		return new ArrayList<SortColumn>(sortColumns);
	}

	@Override
	public void setGroupByClause(GroupByClause groupByClause) {
		groupByColumns = new ArrayList<Column>();
		havingCriteria = null;
		if (groupByClause != null) {
			groupByColumns.addAll(groupByClause.getGroupByColumns());
			havingCriteria = groupByClause.getCriteriaForHavingClause();
		}
	}

	@Override
	public GroupByClause getGroupByClause() {
		return groupByColumns.isEmpty() ? null : new GroupByClause(groupByColumns, havingCriteria);
	}

	@Override
	public List getGroupByColumns() {
		return new ArrayList<Column>(groupByColumns);
	}

	@Override
	public void addGroupByColumn(Column column) {
		groupByColumns.add(column);
	}

	/** Puts the column at the given place among the group by columns. */
	public void addGroupByColumn(Column column, int index) {
		groupByColumns.add(index, column);
	}

	@Override
	public void addGroupByColumns(List columns) {
		groupByColumns.addAll(columns);
	}

	@Override
	public void removeGroupByColumn(int index) {
		groupByColumns.remove(index);
	}

	@Override
	public void removeGroupByColumn(Column column) {
		groupByColumns.remove(column);
	}

	public Criteria getHavingCriteria() {
		return havingCriteria;
	}

	@Override
	public void setRange(Range range) {
		this.range = range;
	}

	@Override
	public Range getRange() {
		return range;
	}

	@Override
	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	@Override
	public boolean isDistinct() {
		return distinct;
	}

	@Override
	public Object clone() {
		try {
			SelectQueryImpl copy = (SelectQueryImpl) super.clone();
			copy.tables = new ArrayList<Table>(tables);
			copy.selectColumns = new ArrayList<Column>(selectColumns);
			copy.joins = new ArrayList<Join>(joins);
			copy.sortColumns = new ArrayList<SortColumn>(sortColumns);
			copy.groupByColumns = new ArrayList<Column>(groupByColumns);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return "SELECT " + selectColumns + " FROM " + tables.get(0) + " " + joins + " WHERE " + criteria + " ORDER BY " + sortColumns
				+ (groupByColumns.isEmpty() ? "" : " GROUP BY " + groupByColumns) + (range == null ? "" : " " + range);
	}
}
