// Stand-in for the maker's data framework (no registry serves it): an index of a RecordStore: the column it groups records by.
package com.zoho.mickey.ds;

public interface Index {
	String getColumnName();

	boolean isUnique();
}
