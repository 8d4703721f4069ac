// Stand-in for the maker's UDF migration library (no registry serves it): the user-defined fields
// of a table, as its ColumnAliases rows.
package com.calvodex.udfmigration;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

public class UDFMigrationUtil {

	private static final UDFMigrationUtil INSTANCE = new UDFMigrationUtil();

	public static UDFMigrationUtil getInstance() {
		return INSTANCE;
	}

	public DataObject getUDFRows(String tableName) throws DataAccessException {
		return DataAccess.get("ColumnAliases", new Criteria(new Column("ColumnAliases", "TABLENAME"), tableName, QueryConstants.EQUAL));
	}
}
