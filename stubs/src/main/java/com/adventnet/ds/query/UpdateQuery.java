// Stand-in for the maker's data framework (no registry serves it): UPDATE table SET … WHERE criteria.
package com.adventnet.ds.query;

import java.util.Map;

public interface UpdateQuery extends Query {
	String getTableName();

	void setUpdateColumn(String columnName, Object value);

	Map getUpdateColumns();

	void setCriteria(Criteria criteria);

	Criteria getCriteria();

	void addJoin(Join join);

	java.util.List getJoins();
}
