// Stand-in for the maker's data framework (no registry serves it): the schema browser's ids of
// tables and constraints (here their names, as in LocalMetaDataInfo).
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;

public final class SBCache {
	private SBCache() {
	}

	public static Object getTableID(String tableName) {
		TableDefinition td = MetaDataUtil.lookup(tableName);
		return td == null ? null : td.getTableName();
	}

	public static Object getConstraintID(String constraintName) {
		return constraintName;
	}
}
