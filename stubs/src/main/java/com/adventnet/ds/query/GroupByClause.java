// Stand-in for the maker's data framework (no registry serves it): the GROUP BY columns of a query,
// with an optional HAVING criteria.
package com.adventnet.ds.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupByClause implements Serializable {
	private final List<Column> groupByColumns;
	private Criteria havingCriteria;

	public GroupByClause(List groupByColumns) {
		this.groupByColumns = new ArrayList<Column>(groupByColumns);
	}

	public GroupByClause(List groupByColumns, Criteria havingCriteria) {
		this(groupByColumns);
		this.havingCriteria = havingCriteria;
	}

	public List<Column> getGroupByColumns() {
		return groupByColumns;
	}

	public Criteria getCriteriaForHavingClause() {
		return havingCriteria;
	}
}
