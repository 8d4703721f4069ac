// Stand-in for the maker's data framework (no registry serves it): DELETE FROM table WHERE criteria.
package com.adventnet.ds.query;

import java.util.List;

public interface DeleteQuery extends Query {
	String getTableName();

	void setCriteria(Criteria criteria);

	Criteria getCriteria();

	void addJoin(Join join);

	List getJoins();
}
