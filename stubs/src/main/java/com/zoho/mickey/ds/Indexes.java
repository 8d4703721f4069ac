// Stand-in for the maker's data framework (no registry serves it): makes indexes of record stores.
package com.zoho.mickey.ds;

public final class Indexes {
	private Indexes() {
	}

	public static Index createNonUniqueIndex(final String columnName) {
		return new Index() {
			@Override
			public String getColumnName() {
				return columnName;
			}

			@Override
			public boolean isUnique() {
				return false;
			}
		};
	}
}
