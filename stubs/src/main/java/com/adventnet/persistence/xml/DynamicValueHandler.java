// Stand-in for the maker's data framework (no registry serves it): turns a data XML attribute into a column value and back (e.g. a reference to another row).
package com.adventnet.persistence.xml;

import java.util.Properties;

public interface DynamicValueHandler {
	Object getColumnValue(String tableName, String columnName, Properties configuredProps, String xmlAttribute) throws DynamicValueHandlingException;

	String getAttributeValue(String tableName, String columnName, Properties configuredProps, Object columnValue) throws DynamicValueHandlingException;

	/** Hands the handler the DataObject being converted. */
	default void set(Object object) {
	}

	default com.adventnet.persistence.DataObject get() {
		return null;
	}
}
