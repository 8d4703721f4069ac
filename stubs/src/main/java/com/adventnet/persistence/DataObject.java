// Stand-in for the maker's data framework (no registry serves it): rows of several tables, keyed by
// table name (or the alias a query read them under), with the operations (insert, update, delete)
// done on them since they were read; Persistence.add/update writes those. See WritableDataObject.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SortColumn;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public interface DataObject extends Serializable, Cloneable {
	void addRow(Row row) throws DataAccessException;

	void updateRow(Row row) throws DataAccessException;

	void deleteRow(Row row) throws DataAccessException;

	void deleteRowIgnoreFK(Row row) throws DataAccessException;

	void deleteRows(String tableName, Criteria criteria) throws DataAccessException;

	void deleteRows(String tableName, Row condition) throws DataAccessException;

	Iterator getRows(String tableName) throws DataAccessException;

	Iterator getRows(String tableName, Criteria criteria) throws DataAccessException;

	Iterator getRows(String tableName, Criteria criteria, Join join) throws DataAccessException;

	Iterator getRows(String tableName, Row condition) throws DataAccessException;

	Iterator getRows(String tableName, Row condition, Join join) throws DataAccessException;

	Iterator getUpdatedRows(String tableName);

	Row getRow(String tableName) throws DataAccessException;

	Row getRow(String tableName, Criteria criteria) throws DataAccessException;

	Row getRow(String tableName, Criteria criteria, Join join) throws DataAccessException;

	Row getRow(String tableName, Row condition) throws DataAccessException;

	Row getRow(String tableName, Row condition, Join join) throws DataAccessException;

	Row getFirstRow(String tableName) throws DataAccessException;

	Row getFirstRow(String tableName, Row condition) throws DataAccessException;

	Row getLastRow(String tableName) throws DataAccessException;

	Row findRow(Row row) throws DataAccessException;

	/** The values of a column in all rows of a table. */
	Iterator get(String tableName, String columnName) throws DataAccessException;

	Object getFirstValue(String tableName, String columnName) throws DataAccessException;

	Object getFirstValue(String tableName, int columnIndex) throws DataAccessException;

	Object getValue(String tableName, String columnName, Criteria criteria) throws DataAccessException;

	Object getValue(String tableName, String columnName, Row condition) throws DataAccessException;

	void set(String tableName, String columnName, Object value) throws DataAccessException;

	void set(String tableName, int columnIndex, Object value) throws DataAccessException;

	int size(String tableName);

	boolean isEmpty();

	boolean containsTable(String tableName);

	List getTableNames() throws DataAccessException;

	List getOperations();

	DataObject getDataObject(List tableNames, Row row) throws DataAccessException;

	DataObject getDataObject(String tableName, Criteria criteria) throws DataAccessException;

	void merge(DataObject other) throws DataAccessException;

	void append(DataObject other) throws DataAccessException;

	DataObject diff(DataObject other) throws DataAccessException;

	void sortRows(String tableName, SortColumn[] sortColumns) throws DataAccessException;

	Object clone();
}
