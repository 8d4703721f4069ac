// Stand-in for the maker's data framework (no registry serves it): a dynamic value read with SQL: the attribute names a value of another table's column
// (configured properties "table", "column" and "criteria-column"): the column value is that row's
// value of "column" where "criteria-column" equals the attribute.
package com.adventnet.persistence.xml;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import java.util.Properties;

public class SQLDynamicValueHandler implements DynamicValueHandler {
	private DataObject dataObject;

	@Override
	public Object getColumnValue(String tableName, String columnName, Properties configuredProps, String xmlAttribute) throws DynamicValueHandlingException {
		if (configuredProps == null || configuredProps.getProperty("table") == null) {
			return xmlAttribute;
		}
		String table = configuredProps.getProperty("table");
		String column = configuredProps.getProperty("column", columnName);
		String criteriaColumn = configuredProps.getProperty("criteria-column", column);
		try {
			DataObject found = DataAccess.get(table, new Criteria(Column.getColumn(table, criteriaColumn), xmlAttribute, QueryConstants.EQUAL));
			return found.getFirstValue(table, column);
		} catch (Exception e) {
			throw new DynamicValueHandlingException("Cannot look up " + table + "." + column + " for " + xmlAttribute, e);
		}
	}

	@Override
	public String getAttributeValue(String tableName, String columnName, Properties configuredProps, Object columnValue) throws DynamicValueHandlingException {
		if (configuredProps == null || configuredProps.getProperty("table") == null || columnValue == null) {
			return columnValue == null ? null : columnValue.toString();
		}
		String table = configuredProps.getProperty("table");
		String column = configuredProps.getProperty("column", columnName);
		String criteriaColumn = configuredProps.getProperty("criteria-column", column);
		try {
			DataObject found = DataAccess.get(table, new Criteria(Column.getColumn(table, column), columnValue, QueryConstants.EQUAL));
			Object value = found.getFirstValue(table, criteriaColumn);
			return value == null ? null : value.toString();
		} catch (Exception e) {
			throw new DynamicValueHandlingException("Cannot look up " + table + "." + criteriaColumn + " for " + columnValue, e);
		}
	}

	@Override
	public void set(Object object) {
		dataObject = object instanceof DataObject ? (DataObject) object : null;
	}

	@Override
	public DataObject get() {
		return dataObject;
	}
}
