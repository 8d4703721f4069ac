// Stand-in for the maker's data framework (no registry serves it): deletes rows by a delete query or a table and criteria.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;

public final class DeleteUtil {
	private DeleteUtil() {
	}

	public static int executeDelete(DeleteQuery query) throws DataAccessException {
		return DataAccess.delete(query);
	}

	public static int executeDelete(String tableName, Criteria criteria) throws DataAccessException {
		return DataAccess.delete(tableName, criteria);
	}
}
