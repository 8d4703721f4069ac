// Stand-in for the maker's data framework (no registry serves it): a SELECT built of tables, joins,
// columns, criteria, sort columns, group by and a range; run by DataAccess.get / RelationalAPI.executeQuery.
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery extends Query {
	void addSelectColumn(Column column);

	void addSelectColumn(Column column, int index);

	void addSelectColumns(List columns);

	void removeSelectColumn(Column column);

	void removeSelectColumn(int index);

	List getSelectColumns();

	void addJoin(Join join);

	List getJoins();

	List getTableList();

	String getTableNameForTableAlias(String tableAlias);

	void setCriteria(Criteria criteria);

	Criteria getCriteria();

	void addSortColumn(SortColumn sortColumn);

	void addSortColumn(SortColumn sortColumn, int index);

	void addSortColumns(List sortColumns);

	void removeSortColumn(SortColumn sortColumn);

	void removeSortColumn(int index);

	List getSortColumns();

	void setGroupByClause(GroupByClause groupByClause);

	GroupByClause getGroupByClause();

	List getGroupByColumns();

	void addGroupByColumn(Column column);

	void addGroupByColumns(List columns);

	void removeGroupByColumn(int index);

	void removeGroupByColumn(Column column);

	void setRange(Range range);

	Range getRange();

	void setDistinct(boolean distinct);

	boolean isDistinct();
}
