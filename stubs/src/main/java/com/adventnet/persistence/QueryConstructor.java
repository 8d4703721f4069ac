// Stand-in for the maker's data framework (no registry serves it): builds the select query that reads
// a list of tables: the first table, the others joined on their foreign keys (optional ones left joined).
package com.adventnet.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import java.util.ArrayList;
import java.util.List;

public final class QueryConstructor {
	private QueryConstructor() {
	}

	public static SelectQuery get(List<String> tableNames, Criteria criteria) throws DataAccessException {
		boolean[] optional = new boolean[tableNames.size()];
		java.util.Arrays.fill(optional, true);
		return get(tableNames, optional, criteria);
	}

	public static SelectQuery get(List<String> tableNames, boolean[] optional, Criteria criteria) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(Table.getTable(tableNames.get(0)));
		query.addSelectColumn(Column.getColumn(tableNames.get(0), "*"));
		List<String> present = new ArrayList<String>();
		present.add(tableNames.get(0));
		for (int i = 1; i < tableNames.size(); i++) {
			String table = tableNames.get(i);
			Join join = DataAccess.joinFor(table, present, optional != null && i < optional.length && optional[i] ? Join.LEFT_JOIN : Join.INNER_JOIN);
			if (join == null) {
				throw new DataAccessException(new QueryConstructionException("No foreign key joins " + table + " to " + present));
			}
			query.addJoin(join);
			query.addSelectColumn(Column.getColumn(table, "*"));
			present.add(table);
		}
		query.setCriteria(criteria);
		return query;
	}
}
