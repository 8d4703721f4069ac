// Stand-in for the maker's data framework (no registry serves it): runs data-model changes (alter table queries) on the database.
package com.adventnet.persistence;

import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.UpdateQuery;
import java.util.List;

public final class SchemaUpdateUtil {
	private SchemaUpdateUtil() {
	}

	/** Runs each AlterTableQuery (or UpdateQuery) of the list. */
	public static void updateDataModel(List queries, boolean validate) throws DataAccessException {
		for (Object q : queries) {
			if (q instanceof AlterTableQuery) {
				AlterTableQuery atq = (AlterTableQuery) q;
				if (atq.isExecutable()) {
					DataAccess.alterTable(atq, validate);
				}
			} else if (q instanceof UpdateQuery) {
				DataAccess.update((UpdateQuery) q);
			}
		}
	}
}
