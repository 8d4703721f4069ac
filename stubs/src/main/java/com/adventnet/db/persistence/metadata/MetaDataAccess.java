// Stand-in for the maker's data framework (no registry serves it): loads data dictionaries (the tables are read from the database catalog; see MetaDataUtil).
package com.adventnet.db.persistence.metadata;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MetaDataAccess {
	private MetaDataAccess() {
	}

	public static void loadDataDictionary(URL url, boolean createTables) throws MetaDataException {
		MetaDataUtil.loadDataDictionary(url, createTables);
	}

	/**
	 * Checks a table definition before its table is made: a name, at least one column, named
	 * columns of a type, no column twice, and primary key columns that are columns of the table.
	 */
	public static void validateTableDefinition(TableDefinition td) throws MetaDataException {
		if (td == null || td.getTableName() == null || td.getTableName().trim().length() == 0) {
			throw new MetaDataException("The table has no name");
		}
		List columns = td.getColumnList();
		if (columns == null || columns.isEmpty()) {
			throw new MetaDataException("The table " + td.getTableName() + " has no columns");
		}
		Set<String> names = new HashSet<String>();
		for (Object o : columns) {
			ColumnDefinition cd = (ColumnDefinition) o;
			if (cd.getColumnName() == null || cd.getDataType() == null) {
				throw new MetaDataException("A column of " + td.getTableName() + " has no name or no type");
			}
			if (!names.add(cd.getColumnName().toUpperCase())) {
				throw new MetaDataException("The column " + cd.getColumnName() + " stands twice in " + td.getTableName());
			}
		}
		if (td.getPrimaryKey() != null && td.getPrimaryKey().getColumnList() != null) {
			for (Object pk : td.getPrimaryKey().getColumnList()) {
				if (!names.contains(String.valueOf(pk).toUpperCase())) {
					throw new MetaDataException("The primary key column " + pk + " is not a column of " + td.getTableName());
				}
			}
		}
	}
}
