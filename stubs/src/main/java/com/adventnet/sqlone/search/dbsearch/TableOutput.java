// Stand-in for the maker's database search library (no registry serves it): one table of a word
// search, with the query that selects its matching rows.
package com.adventnet.sqlone.search.dbsearch;

import com.adventnet.ds.query.SelectQuery;

import java.io.Serializable;

public class TableOutput implements Serializable {

	private final String tableName;
	private final SelectQuery query;

	public TableOutput(String tableName, SelectQuery query) {
		this.tableName = tableName;
		this.query = query;
	}

	public String getTableName() {
		return tableName;
	}

	public SelectQuery getQuery() {
		return query;
	}
}
