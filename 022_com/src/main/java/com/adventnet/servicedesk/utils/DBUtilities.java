/*
 * Wraps the data layer's persistence remotes and raw JDBC connections behind one lazily created
 * shared instance, so callers can read, insert, update and delete table rows without building
 * queries by hand. Most readers build a Criteria or SelectQuery, fetch a DataObject through
 * persistenceRemote, and reshape its rows into Hashtables, Vectors or single values; the "PP"
 * readers go through purePersistenceRemote instead. A second group runs caller-written SQL strings
 * over a RelationalAPI connection and turns the first one or two result columns into Vectors, maps
 * or strings, writing "Unassigned" for nulls in several of them. Null table or column names raise
 * ServiceDeskException with error code 18008. The product list is cached per department and
 * rebuilt from the ComponentType and ComponentDefinition tables when the cache holds no entry.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class DBUtilities {

	/**
	 * Remote behind the Criteria- and query-based reads and behind every write method; set once in
	 * the constructor.
	 */
	private PersistenceRemote persistenceRemote = null;
	/**
	 * Second remote, read only by getRowsPP and, through it, getResultObjectPP.
	 */
	private PersistenceRemote purePersistenceRemote = null;
	/**
	 * Shared instance built on the first getInstance call and returned by every later one.
	 */
	private static DBUtilities dbUtilities = null;
	private static Logger logger = Logger.getLogger(DBUtilities.class.getName());

	/**
	 * Both remotes come from ResourcesUtil here; if either lookup throws, no instance is stored
	 * and the next getInstance call tries again.
	 */
	private DBUtilities() throws Exception {
		this.persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		this.purePersistenceRemote = ResourcesUtil.getInstance().getPurePersistenceRemote();
	}

	public static DBUtilities getInstance() throws Exception {
		// The first call builds the instance; later calls return the same object with the same two
		// remotes.
		if (dbUtilities == null) {
			dbUtilities = new DBUtilities();
		}
		return dbUtilities;
	}

	/**
	 * Get a Row for the table with the given value . The columns of the new Row
	 * object will contain attributes of the existing Row with the specified
	 * id(value) object and table name.
	 * 
	 * @param tableName
	 *            name of the table containing the required row.
	 * @param pkField
	 *            name of the primary key column
	 * @param pkValue
	 *            Primary Key of the required row
	 * @return DataObject contains the required row.
	 * @throws Exception
	 */

	public synchronized DataObject getFieldValue(String tableName, String pkField, Object pkValue) throws Exception {
		// A Row with only the primary-key column set serves as the lookup template handed to the
		// remote.
		Row row = new Row(tableName);
		row.set(pkField, pkValue);
		DataObject dobj = null;
		dobj = this.persistenceRemote.get(tableName, row);
		return dobj;
	}

	/**
	 * Fetches every column of the rows matching criteria, with no sort and no row limit.
	 */
	public DataObject getRows(String tableName, Criteria criteria) throws Exception {
		return this.persistenceRemote.get(tableName, criteria);
	}

	/**
	 * Same fetch as getRows(String, Criteria) but through purePersistenceRemote.
	 */
	public DataObject getRowsPP(String tableName, Criteria criteria) throws Exception {
		return this.purePersistenceRemote.get(tableName, criteria);
	}

	public DataObject getRows(String tableName, Criteria criteria, String sortCol, boolean isAscending, int noOfRows)
			throws Exception {
		// Wraps sortCol as a column of tableName and defers to the Column overload.
		return getRows(tableName, criteria, new Column(tableName, sortCol), isAscending, noOfRows);
	}

	public DataObject getRows(String tableName, Criteria criteria, Column col, boolean isAscending, int noOfRows)
			throws Exception {
		// Selects the "*" column of the table, applies criteria, and sorts by the one given
		// column.
		SelectQueryImpl sql = new SelectQueryImpl(new Table(tableName));
		sql.addSelectColumn(new Column(tableName, "*"));
		sql.setCriteria(criteria);
		sql.addSortColumn(new SortColumn(col, isAscending));
		// A noOfRows of zero or below leaves the query without a range, so all matches come back;
		// a positive value such as 10 sets Range(1, 10) to limit the sorted rows returned.
		if (noOfRows > 0) {
			sql.setRange(new Range(1, noOfRows));
		}
		return this.persistenceRemote.get(sql);
	}

	/**
	 * columnVec holds column-name Strings and sortOrderVec the matching Boolean ascending flags,
	 * paired by index; sortOrderVec needs at least as many entries as columnVec, or elementAt
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public DataObject getRows(String tableName, Criteria criteria, Vector columnVec, Vector sortOrderVec, int noOfRows)
			throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table(tableName));
		sql.addSelectColumn(new Column(tableName, "*"));
		sql.setCriteria(criteria);
		// If either Vector is null the query runs unsorted; zero or negative noOfRows again means
		// no row limit.
		if ((columnVec != null) && (sortOrderVec != null)) {
			for (int k = 0; k < columnVec.size(); k++) {
				String c = (String) columnVec.elementAt(k);
				Column col = new Column(tableName, c);
				Boolean bl = (Boolean) sortOrderVec.elementAt(k);
				boolean isAscending = bl.booleanValue();
				sql.addSortColumn(new SortColumn(col, isAscending));
			}
		}
		if (noOfRows > 0) {
			sql.setRange(new Range(1, noOfRows));
		}
		return this.persistenceRemote.get(sql);
	}

	public Row getTheFirstRow(String tableName, Criteria criteria) throws Exception {
		DataObject dobj = getRows(tableName, criteria);
		logger.log(Level.FINE, "getTheFirstRow : dobj : " + dobj);
		// Returns null rather than throwing when nothing matches; with several matches and no sort
		// applied, which row comes first depends on the data layer.
		if (!dobj.isEmpty()) {
			return dobj.getFirstRow(tableName);
		}
		return null;
	}

	/**
	 * Get the key,value list of a table as a HashTable. The TableName,
	 * KeyColumn & ValueColumn arguments must not be null.
	 * 
	 * @param tableName
	 *            name of the table containing the required row.
	 * @param criteria
	 *            criteria required for the selection of the rows.
	 * @param keyCol
	 *            Name of the key field.
	 * @param valueCol
	 *            Name of the value field
	 * @return Hashtable each key will contain an object value of primary text
	 *         value fields.
	 * @throws Exception
	 *             if any of the arguments are null
	 */

	public Hashtable getKeyValueListAsHashtable(String tableName, Criteria criteria, String keyCol, String valueCol)
			throws Exception {
		// The table, key and value names are checked, but criteria is not, and is passed on as
		// given.
		if ((tableName != null) && (keyCol != null) && (valueCol != null)) {
			Hashtable pts = new Hashtable();
			Iterator it = getRows(tableName, criteria).getRows(tableName);
			while (it.hasNext()) {
				Row row = (Row) it.next();
				// Rows whose value column is null are skipped, since Hashtable rejects null
				// values; a later row with an equal key replaces the earlier entry, and a null key
				// would still make put throw NullPointerException.
				if (row.get(valueCol) != null) {
					pts.put(row.get(keyCol), row.get(valueCol));
				}
			}
			return pts;
		}
		// Reached only when one of the three names is null, so callers get a ServiceDeskException
		// coded 18008 rather than an empty map.
		logger.log(Level.SEVERE, "One or more of the following (TABLENAME, KEYCOLUMN, VALUECOLUMN) is null");
		ServiceDeskException sde = new ServiceDeskException(
				"Invalid argument : One or more of the following (TABLENAME, KEYCOLUMN, VALUECOLUMN) is null.");
		sde.setErrorCode(18008);
		throw sde;
	}

	/**
	 * The three overloads differ only in how rows are fetched; each rejects a null table name with
	 * error 18008 and then flattens the rows through createRowHash.
	 */
	public Vector getResultAsVectorOfHashtable(String tableName, Criteria criteria) throws Exception {
		if (tableName == null) {
			logger.log(Level.SEVERE, "TABLENAME cannot be null");
			ServiceDeskException sde = new ServiceDeskException("TABLENAME cannot be null.");
			sde.setErrorCode(18008);
			throw sde;
		}
		return createRowHash(getRows(tableName, criteria), tableName);
	}

	/**
	 * Sorted by one column and capped at rowsNeeded when that is positive.
	 */
	public Vector getResultAsVectorOfHashtable(String tableName, Criteria criteria, String column, boolean isAscending,
			int rowsNeeded) throws Exception {
		if (tableName == null) {
			logger.log(Level.SEVERE, "TABLENAME cannot be null");
			ServiceDeskException sde = new ServiceDeskException("TABLENAME cannot be null.");
			sde.setErrorCode(18008);
			throw sde;
		}
		return createRowHash(getRows(tableName, criteria, column, isAscending, rowsNeeded), tableName);
	}

	/**
	 * Sorted by the paired column-name and Boolean order Vectors, as in the matching getRows
	 * overload.
	 */
	public Vector getResultAsVectorOfHashtable(String tableName, Criteria criteria, Vector column, Vector isAscending,
			int rowsNeeded) throws Exception {
		if (tableName == null) {
			logger.log(Level.SEVERE, "TABLENAME cannot be null");
			ServiceDeskException sde = new ServiceDeskException("TABLENAME cannot be null.");
			sde.setErrorCode(18008);
			throw sde;
		}
		return createRowHash(getRows(tableName, criteria, column, isAscending, rowsNeeded), tableName);
	}

	/**
	 * Produces one Hashtable per row of tableName, in the DataObject's row order, keyed by column
	 * name; null values are left out, so a row with TITLE "Printer" and a null DUEDATE yields a
	 * map holding TITLE but no DUEDATE key. Rows of other tables in the DataObject are ignored.
	 */
	public Vector createRowHash(DataObject dobj, String tableName) throws Exception {
		Vector vtrOfHtb = new Vector();
		Iterator it = dobj.getRows(tableName);

		while (it.hasNext()) {
			Hashtable htb = new Hashtable();
			Row row = (Row) it.next();
			java.util.List lt = row.getColumns();
			Object[] itemList = lt.toArray();
			for (int k = 0; k < itemList.length; k++) {
				String key = (String) itemList[k];
				logger.log(Level.FINE, "skey : " + key);
				Object value = row.get(key);
				logger.log(Level.FINE, "svalue : " + value);
				if (value != null)
					htb.put(key, value);
			}
			vtrOfHtb.addElement(htb);
		}

		logger.log(Level.FINE, "vtrOfHtb : " + vtrOfHtb);
		return vtrOfHtb;
	}

	public Vector getResultVector(String tableName, Criteria criteria, String colName) throws Exception {
		DataObject dobj = null;
		// Always queries the table, because the delegated overload receives a null DataObject.
		return getResultVector(tableName, criteria, colName, dobj);
	}

	public Vector getResultVector(String tableName, Criteria criteria, String colName, DataObject dobj)
			throws Exception {
		if ((tableName != null) && (colName != null)) {
			Vector vtr = new Vector();
			Iterator it = null;

			// A non-empty DataObject is filtered in memory with criteria and no query runs; a null
			// or empty one makes this read the table through getRows instead.
			if ((dobj != null) && (!dobj.isEmpty())) {
				it = dobj.getRows(tableName, criteria);
			} else {
				it = getRows(tableName, criteria).getRows(tableName);
			}

			// Each matching row adds its colName value, nulls and duplicates included, so the
			// Vector has exactly one entry per row.
			while (it.hasNext()) {
				Row row = (Row) it.next();
				Object key = row.get(colName);
				vtr.addElement(key);
			}
			logger.log(Level.FINE, " vtr " + vtr);
			return vtr;
		}
		logger.log(Level.SEVERE, "TABLENAME, COLUMNNAME should not be null");
		ServiceDeskException sde = new ServiceDeskException("TABLENAME & COLUMNNAME should not be null.");
		sde.setErrorCode(18008);
		throw sde;
	}

	/**
	 * Builds (colName = v1 OR colName = v2 ...) from valueList and ANDs it with criteria; for
	 * valueList [3, 5] and criteria C the query becomes (col = 3 OR col = 5) AND C, and the
	 * colName values of the matching rows are returned.
	 */
	public Vector getResultVector(String tableName, Criteria criteria, String colName, Vector valueList)
			throws Exception {
		if ((tableName != null) && (colName != null) && (valueList != null)) {
			Criteria netCriteria = null;
			Column col = new Column(tableName, colName);

			for (int p = 0; p < valueList.size(); p++) {
				Object eachVal = valueList.elementAt(p);
				Criteria eachCriteria = new Criteria(col, eachVal, QueryConstants.EQUAL);
				logger.log(Level.FINE, "netcriteria" + p + " : " + netCriteria);
				logger.log(Level.FINE, "eachcriteria" + p + " : " + eachCriteria);
				if (netCriteria == null) {
					logger.log(Level.FINE, "Inside null");
					netCriteria = eachCriteria;
				} else {
					logger.log(Level.FINE, "Inside not null");
					netCriteria = netCriteria.or(eachCriteria);
				}
			}
			logger.log(Level.FINE, "netCritt : " + netCriteria);
			logger.log(Level.FINE, " criteria " + criteria);
			// An empty valueList yields no criteria at all, so an empty Vector is returned without
			// querying rather than reading the whole table.
			if (netCriteria == null) {
				return new Vector();
			}
			// A null criteria leaves only the OR of the listed values.
			if (criteria != null) {
				netCriteria = netCriteria.and(criteria);
			}
			logger.log(Level.FINE, "netCritt : 111111111111 " + netCriteria);
			return getResultVector(tableName, netCriteria, colName);
		}
		logger.log(Level.SEVERE, "TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null");
		ServiceDeskException sde = new ServiceDeskException("TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null.");
		sde.setErrorCode(18008);
		throw sde;
	}

	/**
	 * Matches the listed values in colName but returns the values of valName; with colName
	 * "DEPTID", valName "USERID" and valueList [2, 4], it returns USERID of every row whose DEPTID
	 * is 2 or 4.
	 */
	public Vector getResultVector(String tableName, Criteria criteria, String colName, String valName, Vector valueList)
			throws Exception {
		if ((tableName != null) && (colName != null) && (valueList != null)) {
			Criteria netCriteria = null;
			Column col = new Column(tableName, colName);

			for (int p = 0; p < valueList.size(); p++) {
				Object eachVal = valueList.elementAt(p);
				Criteria eachCriteria = new Criteria(col, eachVal, QueryConstants.EQUAL);
				logger.log(Level.FINE, "netcriteria" + p + " : " + netCriteria);
				logger.log(Level.FINE, "eachcriteria" + p + " : " + eachCriteria);
				if (netCriteria == null) {
					logger.log(Level.FINE, "Inside null");
					netCriteria = eachCriteria;
				} else {
					logger.log(Level.FINE, "Inside not null");
					netCriteria = netCriteria.or(eachCriteria);
				}
			}
			logger.log(Level.FINE, "netCritt : " + netCriteria);
			logger.log(Level.FINE, " criteria " + criteria);
			// Same empty-list shortcut: no values means an empty result, not an unfiltered read.
			if (netCriteria == null) {
				return new Vector();
			}
			if (criteria != null) {
				netCriteria = netCriteria.and(criteria);
			}
			logger.log(Level.FINE, "netCritt : 111111111111 " + netCriteria);
			// valName is not checked above; a null valName is rejected with error 18008 by the
			// delegated getResultVector.
			return getResultVector(tableName, netCriteria, valName);
		}
		logger.log(Level.SEVERE, "TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null");
		ServiceDeskException sde = new ServiceDeskException("TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null.");
		sde.setErrorCode(18008);
		throw sde;
	}

	/**
	 * The function takes three arguments. TableName ColumnName ValueList
	 * 
	 * @param tableName
	 *            A value of String object specifying the name of the Table.
	 * @param colName
	 *            Name of the column whose values to be selected.
	 * @param valueList
	 *            A vector of actual values of that field.
	 * @return Vector of Hashtable, Each Hashtable will contain one selected row
	 *         in table.
	 * @throws Exception
	 */

	public Vector getResultAsVectorOfHashtable(String tableName, String colName, Vector valueList) throws Exception {
		// Builds the same OR-of-values criteria as getResultVector, with no extra criteria to AND
		// in, and returns each matched row whole as a Hashtable.
		if ((tableName != null) && (colName != null) && (valueList != null)) {
			Criteria netCriteria = null;
			Column col = new Column(tableName, colName);

			for (int p = 0; p < valueList.size(); p++) {
				Object eachVal = valueList.elementAt(p);
				Criteria eachCriteria = new Criteria(col, eachVal, QueryConstants.EQUAL);
				logger.log(Level.FINE, "netcriteria" + p + " : " + netCriteria);
				logger.log(Level.FINE, "eachcriteria" + p + " : " + eachCriteria);
				if (netCriteria == null) {
					logger.log(Level.FINE, "Inside null");
					netCriteria = eachCriteria;
				} else {
					logger.log(Level.FINE, "Inside not null");
					netCriteria = netCriteria.or(eachCriteria);
				}
			}
			logger.log(Level.FINE, "netCritt : " + netCriteria);
			// An empty valueList returns an empty Vector before any query runs.
			if (netCriteria == null) {
				return new Vector();
			}
			return getResultAsVectorOfHashtable(tableName, netCriteria);
		}
		logger.log(Level.SEVERE, "TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null");
		ServiceDeskException sde = new ServiceDeskException("TABLENAME, COLUMNNAME & VALUELIST SHOULD NOT BE null.");
		sde.setErrorCode(18008);
		throw sde;
	}

	/** The site of a department (DepartmentDefinition.SITEID), or null. */
	public Long getSiteOfDepartment(Long deptId) throws Exception {
		// Goes through getResultObject, so a department with no row gives null.
		return (Long) getResultObject("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, QueryConstants.EQUAL), "SITEID");
	}

	public Object getResultObject(String tableName, Criteria criteria, String colName) throws Exception {
		logger.log(Level.FINE, "Inside result object ...");
		// Returns colName of the first matching row, or null when nothing matches; a stored null
		// also yields null, so callers cannot tell it apart from no match.
		if ((tableName != null) && (colName != null)) {
			Object key;
			DataObject dobj = getRows(tableName, criteria);
			logger.log(Level.FINE, "dobj is : " + dobj);
			if ((dobj != null) && (!dobj.isEmpty())) {
				Row row = dobj.getFirstRow(tableName);
				key = row.get(colName);
				logger.log(Level.FINE, "return value : " + key);
				return key;
			}
			logger.log(Level.FINE, "dobj emtpy or null.  so returning...");
			return null;
		}
		logger.log(Level.SEVERE, "TABLENAME, COLUMNNAME should not be null");
		ServiceDeskException sde = new ServiceDeskException("TABLENAME, COLUMNNAME should not be null.");
		sde.setErrorCode(18008);
		throw sde;
	}

	/**
	 * The function takes three arguments. TableName Criteria ColumnName Fetches
	 * the matching rows through the pure persistence remote.
	 * 
	 * @param tableName
	 *            A value of String object specifying the name of the Table.
	 * @param criteria
	 *            A criteria which will be used to select the rows.
	 * @param colName
	 *            Name of the column whose values need to return.
	 * @return instance of the Object class containing the value of the
	 *         specified field and table.
	 * @throws Exception
	 */

	public Object getResultObjectPP(String tableName, Criteria criteria, String colName) throws Exception {
		// Same steps as getResultObject, but reading through purePersistenceRemote.
		logger.log(Level.FINE, "Inside result object ...");
		if ((tableName != null) && (colName != null)) {
			Object key;
			DataObject dobj = getRowsPP(tableName, criteria);
			logger.log(Level.FINE, "dobj is : " + dobj);
			if ((dobj != null) && (!dobj.isEmpty())) {
				Row row = dobj.getFirstRow(tableName);
				key = row.get(colName);
				logger.log(Level.FINE, "return value : " + key);
				return key;
			}
			logger.log(Level.FINE, "dobj emtpy or null.  so returning...");
			return null;
		}
		logger.log(Level.SEVERE, "TABLENAME, COLUMNNAME should not be null");
		ServiceDeskException sde = new ServiceDeskException("TABLENAME, COLUMNNAME should not be null.");
		sde.setErrorCode(18008);
		throw sde;
	}

	public String getSingleValueForField(String tableName, String conditionColName, String conditionColValue,
			String retrieveColumn) throws Exception {

		logger.log(Level.FINE, "tableName : " + tableName);
		logger.log(Level.FINE, "conditionColName : " + conditionColName);
		logger.log(Level.FINE, "conditionColValue : " + conditionColValue);
		logger.log(Level.FINE, "retrieveColumn : " + retrieveColumn);

		Column col = new Column(tableName, conditionColName);
		// conditionColValue is parsed with new Integer, so it must be a decimal integer string;
		// anything else throws NumberFormatException before any query.
		Criteria criteria = new Criteria(col, new Integer(conditionColValue), QueryConstants.EQUAL);

		logger.log(Level.FINE, "criteria : " + criteria);

		Row row = getTheFirstRow(tableName, criteria);

		if (row == null) {
			return null;
		}
		// The found value comes back through toString, so a numeric 7 returns "7"; null comes back
		// only when no row matches, while a matching row whose retrieveColumn is null throws
		// NullPointerException here.
		return row.get(retrieveColumn).toString();
	}

	/**
	 * Returns a DataObject containing all rows of the tables specified in the
	 * List that matches the criteria specified
	 * 
	 * @param tablenames
	 *            List of the names of tables whose multiple rows have to be
	 *            selected
	 * @param userID
	 *            Row containing the tablename and criteria.
	 * @throws Exception
	 * @return DataObject containing Rows from multiple tables
	 */

	public DataObject getRowsFromTables(List tablenames, Row userID) throws Exception {
		DataObject dobj = null;
		// The same userID Row is handed to the remote as the lookup for all the listed tables.
		dobj = this.persistenceRemote.get(tablenames, userID);
		return dobj;
	}

	/**
	 * Returns a DataObject containing all rows of the tables specified in the
	 * List that matches the criteria specified
	 * 
	 * @param tablenames
	 *            List of the names of tables
	 * @param criteria
	 *            Criteria that should be used to select elemnts
	 * @throws Exception
	 * @return DataObject containing Rows from multiple tables
	 */

	public DataObject getRowsFromTables(List tablenames, Criteria criteria) throws Exception {
		DataObject dobj = null;
		dobj = this.persistenceRemote.get(tablenames, criteria);
		return dobj;
	}

	public void delete(Row row) throws Exception {
		// Deletes through persistenceRemote using the row exactly as given.
		this.persistenceRemote.delete(row);
	}

	public DataObject getRows(SelectQuery selectQuery) throws Exception {
		DataObject dobj = null;
		// Runs a caller-built query as is, with no added columns, sort or range.
		dobj = this.persistenceRemote.get(selectQuery);
		return dobj;
	}

	public synchronized boolean insertRecord(String tableName, Hashtable httb) throws Exception {
		boolean retVal = false;
		// Builds one Row from the map's column-name to value entries and adds it in a fresh
		// DataObject; keys must be Strings, and since Hashtable holds no nulls every column set
		// here gets a non-null value.
		DataObject dataObj = this.persistenceRemote.constructDataObject();
		Row tabRow = new Row(tableName);
		// Returns false only for a null map; this check comes after the DataObject is constructed,
		// so the remote is asked for one even on a rejected call. A failed add propagates its
		// exception rather than returning false.
		if (httb == null) {
			logger.log(Level.FINE, "Insert Hashtable cannot be null");
			return retVal;
		}
		for (Enumeration keys = httb.keys(); keys.hasMoreElements();) {
			String colName = (String) keys.nextElement();
			Object colValue = httb.get(colName);

			tabRow.set(colName, colValue);
		}
		dataObj.addRow(tabRow);
		this.persistenceRemote.add(dataObj);
		retVal = true;

		return retVal;
	}

	/** Adds the given row to its table, as insertRecord(String, Hashtable) does for a table and its column values. */
	public synchronized boolean insertRecord(Row row) throws Exception {
		// The row is added as given in its own new DataObject; true is returned once add
		// completes, and any failure propagates.
		DataObject dataObj = this.persistenceRemote.constructDataObject();
		dataObj.addRow(row);
		this.persistenceRemote.add(dataObj);
		return true;
	}

	public synchronized boolean updateColumnStatus(String tableName, String columnName, Object value, Criteria critt)
			throws Exception {
		logger.log(Level.FINE, "Going to update");
		logger.log(Level.FINE, "Setting table name to : " + tableName);
		// Sets one column on every row matching critt in a single update query; String values pass
		// through getEscapedString first, so "it's" is set as it\'s, while other types go in
		// unchanged.
		UpdateQueryImpl uqi = new UpdateQueryImpl(tableName);
		logger.log(Level.FINE, "Setting " + columnName + " to : " + value);
		if (value instanceof String) {
			uqi.setUpdateColumn(columnName, getEscapedString(value.toString()));
		} else {
			uqi.setUpdateColumn(columnName, value);
		}
		logger.log(Level.FINE, "Setting criteria as : " + critt);
		uqi.setCriteria(critt);
		logger.log(Level.FINE, "Just before updating...");
		this.persistenceRemote.update(uqi);

		return true;
	}

	public synchronized boolean updateColumnStatus(String tableName, Hashtable htb, Criteria critt) throws Exception {
		logger.log(Level.FINE, "Going to update");
		logger.log(Level.FINE, "Setting table name to : " + tableName);
		UpdateQueryImpl uqi = new UpdateQueryImpl(tableName);
		// A null map returns false without updating; otherwise every entry becomes one update
		// column, with the same String escaping, and true is returned once update completes.
		if (htb == null) {
			return false;
		}

		for (Enumeration keys = htb.keys(); keys.hasMoreElements();) {
			String columnName = (String) keys.nextElement();
			Object value = htb.get(columnName);

			logger.log(Level.FINE, "Setting " + columnName + " to : " + value);
			if (value instanceof String) {
				uqi.setUpdateColumn(columnName, getEscapedString(value.toString()));
			} else {
				uqi.setUpdateColumn(columnName, value);
			}
		}

		logger.log(Level.FINE, "Setting criteria as : " + critt);
		uqi.setCriteria(critt);
		logger.log(Level.FINE, "Just before updating...");
		this.persistenceRemote.update(uqi);
		return true;
	}

	public synchronized boolean deleteRecord(Criteria critt) throws Exception {
		// Deletes whatever rows the remote selects with critt; returns true once delete returns,
		// and failures propagate.
		this.persistenceRemote.delete(critt);
		return true;
	}

	/**
	 * Prefixes double quotes, single quotes and slashes with a backslash.
	 */
	public static String getEscapedString(Object textArg) {
		// null returns null; any other object goes through toString first.
		if (textArg == null) {
			return null;
		}

		String text = textArg.toString();
		StringBuffer charBuffer = new StringBuffer();
		for (int length = 0; length < text.length(); length++) {
			char ch = text.charAt(length);
			// Each double quote, single quote or forward slash gets one backslash in front, so
			// a/b's becomes a\/b\'s; backslashes already in the text are kept as they are.
			if ((ch != '"') && (ch != '\'') && (ch != '/')) {
				charBuffer.append(ch);
			} else {
				charBuffer.append('\\');
				charBuffer.append(ch);
			}
		}
		return charBuffer.toString();
	}

	public Hashtable getKeyValueListAsHashtable(String tableName, Join join, Criteria criteria, String keyCol,
			String valueCol) throws Exception {
		// Passes a null DataObject, so the joined query always runs.
		return getKeyValueListAsHashtable(tableName, join, criteria, keyCol, valueCol, null);
	}

	public Hashtable getKeyValueListAsHashtable(String tableName, Join join, Criteria criteria, String keyCol,
			String valueCol, DataObject dobj) throws Exception {
		Hashtable hash = new Hashtable();

		DataObject woDO = null;
		// Without a DataObject, tableName joined by join is queried with a "*" column not tied to
		// one table and filtered by criteria; a supplied DataObject skips the query, so join and
		// criteria are not applied to it.
		if (dobj == null) {
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			sq.addJoin(join);
			sq.setCriteria(criteria);
			sq.addSelectColumn(new Column(null, "*"));
			woDO = this.persistenceRemote.get(sq);
		} else {
			woDO = dobj;
		}
		logger.log(Level.FINE, " woDO " + woDO);
		// Only rows of tableName feed the map, whatever other tables the DataObject holds.
		Iterator it = woDO.getRows(tableName);
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// Unlike the single-table overload, rows with a null value are not skipped, and
			// Hashtable rejects a null key or value with NullPointerException; a later row with
			// the same key overwrites the earlier one.
			if (row != null) {
				hash.put(row.get(keyCol), row.get(valueCol));
			}
		}
		logger.log(Level.FINE, "The hashtable to be returned are " + hash);
		return hash;
	}

	public Hashtable getKeyValueListAsHashtableForML(String tableName, Join join, Criteria criteria, String keyCol,
			String valueCol, HttpServletRequest request) throws Exception {
		Hashtable hash = new Hashtable();

		// Same joined query as the overload above, but each value is treated as a resource key and
		// translated with the bundle chosen for the request.
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addJoin(join);
		sq.setCriteria(criteria);
		sq.addSelectColumn(new Column(null, "*"));

		DataObject woDO = this.persistenceRemote.get(sq);
		logger.log(Level.FINE, " woDO " + woDO);
		Iterator it = woDO.getRows(tableName);
		while (it.hasNext()) {
			Row row = (Row) it.next();
			if (row != null) {
				try {
					// A missing key (MissingResourceException) or any other exception falls back
					// to storing the raw value; the bundle is looked up again for every row.
					String Langvalue = ResourcesUtil.getInstance().getResourceBundle(request)
							.getString(row.get(valueCol).toString());
					hash.put(row.get(keyCol), Langvalue);
				} catch (Exception e) {
					hash.put(row.get(keyCol), row.get(valueCol));
				}
			}
		}
		logger.log(Level.FINE, "The hashtable to be returned are " + hash);
		return hash;
	}

	/**
	 * The id of the e-mail request mode (a mode whose name holds "Mail") where requests have no
	 * department.
	 */
	public Long getEmailModeID() throws Exception {
		// MODENAME is matched against "*Mail*" with LIKE and no department filter; if several
		// modes match, the first row's MODEID is used. The id is read as any Number and widened to
		// Long, so both Integer and Long columns convert.
		Criteria crit = new Criteria(new Column("ModeDefinition", "MODENAME"), "*Mail*", QueryConstants.LIKE);
		Object modeID = getResultObject("ModeDefinition", crit, "MODEID");
		return (modeID == null) ? null : Long.valueOf(((Number) modeID).longValue());
	}

	public Integer getEmailModeID(Long departmentID) throws Exception {
		logger.log(Level.FINE, "Getting mode...");
		// Same name pattern as getEmailModeID(), narrowed to one department; the MODEID is cast to
		// Integer, and null comes back when that department has no matching mode.
		Criteria crit = new Criteria(new Column("ModeDefinition", "MODENAME"), "*Mail*", QueryConstants.LIKE);
		Criteria crit1 = new Criteria(new Column("ModeDefinition", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		crit = crit.and(crit1);
		return (Integer) getResultObject("ModeDefinition", crit, "MODEID");
	}

	public Integer getWebFormModeID(Long departmentID) throws Exception {
		logger.log(Level.FINE, "Getting mode...");
		// Exact name "Web Form" rather than a pattern, within one department; null when absent.
		Criteria crit = new Criteria(new Column("ModeDefinition", "MODENAME"), "Web Form", QueryConstants.EQUAL);
		Criteria crit1 = new Criteria(new Column("ModeDefinition", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		crit = crit.and(crit1);
		return (Integer) getResultObject("ModeDefinition", crit, "MODEID");
	}

	public Long getOwnerForCategory(Long categoryID) throws Exception {
		// Reads the first Category_Technician row for the category; with several technicians per
		// category, which one is returned depends on row order from the data layer.
		Criteria crit = new Criteria(new Column("Category_Technician", "CATEGORYID"), categoryID, QueryConstants.EQUAL);

		return (Long) getResultObject("Category_Technician", crit, "TECHNICIANID");
	}

	public Long getDepartmentOfRequester(Long userID) throws Exception {
		// First UserDepartment row for the user, or null; a user in several departments still gets
		// only one DEPTID.
		Criteria crit = new Criteria(new Column("UserDepartment", "USERID"), userID, QueryConstants.EQUAL);
		return (Long) getResultObject("UserDepartment", crit, "DEPTID");
	}

	/**
	 * Returns the first column of the resultset as a vector
	 * 
	 * @param qry
	 *            Query to be executed
	 * @return Vector
	 * @throws SQLException
	 */

	public synchronized Vector getResultAsVector(String qry) throws SQLException {
		// Runs qry as plain SQL over a RelationalAPI connection, passing it to executeQuery
		// exactly as given, and collects column one of every row, writing "Unassigned" for SQL
		// nulls.
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		conn = relapi.getConnection();
		stmt = conn.createStatement();
		rs = stmt.executeQuery(qry);
		Vector vect = new Vector();
		while (rs.next()) {
			Object param = rs.getObject(1);
			if (param == null) {
				param = "Unassigned";
			}
			vect.addElement(param);
		}
		// Resources are closed only after all rows are read; a failure while closing is printed
		// and the collected Vector is still returned.
		try {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException sqlEx) {
			System.out.println("Exception when trying to close db resources...");
			sqlEx.printStackTrace();
			return vect;
		} finally {
			stmt.close();
		}

		return vect;
	}

	/**
	 * Returns the resultset in the form of a Hashtable
	 * 
	 * @param qry
	 *            Query to be executed
	 * @return Hashtable
	 * @throws SQLException
	 */

	public Hashtable getResultAsHashtable(String qry) throws SQLException {
		// Maps column one to column two for every row, writing "Unassigned" for a null in either
		// column; rows sharing the first-column text overwrite, so ("Jan", 3) then ("Jan", 5)
		// leaves Jan=5, and Hashtable keeps no order.
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		conn = relapi.getConnection();
		stmt = conn.createStatement();
		rs = stmt.executeQuery(qry);
		Hashtable dateStrVsValueCount = new Hashtable();
		String dateStr = null;
		String valueCount = null;
		while (rs.next()) {
			dateStr = rs.getString(1);
			valueCount = rs.getString(2);
			if (dateStr == null) {
				dateStr = "Unassigned";
			}
			if (valueCount == null) {
				valueCount = "Unassigned";
			}
			dateStrVsValueCount.put(dateStr, valueCount);
		}
		try {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException sqlEx) {
			System.out.println("Exception when trying to close db resources...");
			sqlEx.printStackTrace();
			return dateStrVsValueCount;
		} finally {
			stmt.close();
		}

		return dateStrVsValueCount;
	}

	/**
	 * Returns the first resultset as a string
	 * 
	 * @param qry
	 *            Query to be executed
	 * @return String
	 * @throws SQLException
	 */

	public String getResultAsString(String qry) throws SQLException {
		// Returns column one of the first row as text, or null when the query returns no rows;
		// later rows are not read.
		Statement stmt = null;
		String dateStr = null;
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		ResultSet rs = null;
		try {
			conn = relapi.getConnection();
			stmt = conn.createStatement();

			rs = stmt.executeQuery(qry);
			if (rs.next()) {
				dateStr = rs.getString(1);
			}

			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException sqlEx) {
				System.out.println("Exception when trying to close db resources...");
				sqlEx.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return dateStr;
		} finally {
			stmt.close();
		}

		return dateStr;
	}

	/**
	 * Returns the result as a hashtable
	 * 
	 * @param qry
	 *            Query to be executed
	 * @return Hashtable
	 * @throws SQLException
	 */

	public Hashtable getResultAsHash(String qry) throws SQLException {
		// Reads only the first row, mapping its column one to column two; an empty result gives an
		// empty Hashtable.
		Statement stmt = null;
		Hashtable dateStrVsValueCount1 = new Hashtable();
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		ResultSet rs = null;
		try {
			conn = relapi.getConnection();
			stmt = conn.createStatement();

			rs = stmt.executeQuery(qry);
			if (rs.next()) {
				String dateStr = null;
				String valueCount = null;
				dateStr = rs.getString(1);
				valueCount = rs.getString(2);

				// No "Unassigned" is written here, so a null in either column makes put throw
				// NullPointerException, which the catch below prints before returning the empty
				// map.
				dateStrVsValueCount1.put(dateStr, valueCount);
			}

			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException sqlEx) {
				System.out.println("Exception when trying to close db resources...");
				sqlEx.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return dateStrVsValueCount1;
		} finally {
			stmt.close();
		}
		return dateStrVsValueCount1;
	}

	/**
	 * Returns the result of delete query
	 * 
	 * @param qry
	 *            Query
	 * @return int
	 * @throws SQLException
	 */

	public int getResultAsDelete(String qry) throws SQLException {
		// qry can be any statement executeUpdate accepts; the returned int is its affected-row
		// count, for example 3 when a DELETE removes three rows.
		Statement stmt = null;
		int success = 0;
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		ResultSet rs = null;
		try {
			conn = relapi.getConnection();
			stmt = conn.createStatement();
			success = stmt.executeUpdate(qry);

			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException sqlEx) {
				System.out.println("Exception when trying to close db resources...");
				sqlEx.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return success;
		} finally {
			stmt.close();
		}
		return success;
	}

	/**
	 * Returns the resultset in the form of a TreeMap
	 * 
	 * @param qry
	 *            Query to be executed
	 * @return TreeMap
	 * @throws SQLException
	 */

	public TreeMap getResultAsTreeMap(String qry) throws SQLException {
		// Same row handling as getResultAsHashtable, but keys are ordered by AlphabeticSortImpl,
		// so iteration follows that comparator and keys it compares as equal share one entry.
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		conn = relapi.getConnection();
		stmt = conn.createStatement();
		rs = stmt.executeQuery(qry);
		TreeMap dateStrVsValueCount = new TreeMap(new AlphabeticSortImpl());
		String dateStr = null;
		String valueCount = null;
		while (rs.next()) {
			dateStr = rs.getString(1);
			valueCount = rs.getString(2);
			if (dateStr == null) {
				dateStr = "Unassigned";
			}
			if (valueCount == null) {
				valueCount = "Unassigned";
			}
			dateStrVsValueCount.put(dateStr, valueCount);
		}
		try {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException sqlEx) {
			System.out.println("Exception when trying to close db resources...");
			sqlEx.printStackTrace();
			return dateStrVsValueCount;
		} finally {
			stmt.close();
		}

		return dateStrVsValueCount;
	}

	/**
	 * Returns the resultset in the form of a TreeMap and returns the distinct
	 * records
	 * 
	 * @param qry
	 *            Query to be executed
	 * @return TreeMap
	 * @throws SQLException
	 */

	public TreeMap getDistinctResultAsTreeMap(String qry) throws SQLException {
		// Keeps a row only if its column-two value has not been seen before, so each value appears
		// at most once; rows (A,1), (B,1), (C,2) give {A=1, C=2}, with keys ordered by
		// AlphabeticSortImpl.
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		conn = relapi.getConnection();
		stmt = conn.createStatement();
		rs = stmt.executeQuery(qry);
		TreeMap dateStrVsValueCount = new TreeMap(new AlphabeticSortImpl());
		String dateStr = null;
		String valueCount = null;
		Vector vtrdistinct = new Vector();
		while (rs.next()) {
			dateStr = rs.getString(1);
			valueCount = rs.getString(2);
			if (dateStr == null) {
				dateStr = "Unassigned";
			}
			if (valueCount == null) {
				valueCount = "Unassigned";
			}
			// The seen-values check is a linear Vector scan per row, so cost grows with the square
			// of the row count; a repeated key with a new value still overwrites.
			if (!vtrdistinct.contains(valueCount)) {
				vtrdistinct.addElement(valueCount);
				dateStrVsValueCount.put(dateStr, valueCount);
			}
		}
		try {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException sqlEx) {
			System.out.println("Exception when trying to close db resources...");
			sqlEx.printStackTrace();
			return dateStrVsValueCount;
		} finally {
			stmt.close();
		}

		return dateStrVsValueCount;
	}

	/**
	 * Returns the first column of the last row
	 * 
	 * @param qry
	 *            Query to be executed
	 * @return String
	 * @throws SQLException
	 */

	public String getOneValue(String qry) throws SQLException {
		// Reads every row and keeps overwriting, so the result is column one of the last row, or
		// null for an empty result; the query's own ORDER BY decides which row is last.
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		conn = relapi.getConnection();
		stmt = conn.createStatement();
		rs = stmt.executeQuery(qry);
		String theValue = null;
		while (rs.next()) {
			theValue = rs.getString(1);
		}
		try {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException sqlEx) {
			System.out.println("Exception when trying to close db resources...");
			sqlEx.printStackTrace();
			return theValue;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		return theValue;
	}

	public TreeMap<String, TreeMap<String, String>> getProductList(Long departmentID, String... varArg)
			throws Exception {
		// Both table names are passed to the cache read and to the write, tying the "PRODUCT_LIST"
		// plus department-id entry to the ComponentType and ComponentDefinition tables.
		List<String> tableNames = new ArrayList<String>();
		tableNames.add("ComponentType");
		tableNames.add("ComponentDefinition");
		TreeMap<String, TreeMap<String, String>> pTypeProList = (TreeMap<String, TreeMap<String, String>>) CacheManager
				.getCacheRepository().getFromCache("PRODUCT_LIST" + departmentID, tableNames, true);

		if (pTypeProList == null) {
			// Base filter: components not marked deleted and belonging to the given department.
			Criteria crit = new Criteria(Column.getColumn("ComponentDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);
			crit = crit
					.and(new Criteria(Column.getColumn("ComponentDefinition", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
			// The optional first extra argument ORs in one component by id, so it can be listed
			// even if deleted or in another department; later extra arguments are ignored, and the
			// cache key does not include this id, so a cached list is returned as is.
			if (varArg.length > 0) {
				if (varArg[0] != null) {
					crit = crit.or(new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), varArg[0], QueryConstants.EQUAL));
				}
			}

			SelectQueryImpl sqi = new SelectQueryImpl(new Table("ComponentType"));
			String[] joinCol1 = { "COMPONENTTYPEID" };
			String[] joinCol2 = { "COMPONENTTYPEID" };
			// ComponentType is the base table of a left join on COMPONENTTYPEID, and only the five
			// listed columns are selected.
			Join join = new Join("ComponentType", "ComponentDefinition", joinCol1, joinCol2, Join.LEFT_JOIN);
			sqi.addJoin(join);

			sqi.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
			sqi.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPENAME"));
			sqi.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
			sqi.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
			sqi.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"));

			pTypeProList = getProductListSelectQuery(sqi, crit);
			// The freshly built map is cached even when it is empty.
			CacheManager.getCacheRepository().addToCache("PRODUCT_LIST" + departmentID, pTypeProList, tableNames);
		}

		return pTypeProList;
	}

	public TreeMap<String, TreeMap<String, String>> getProductListSelectQuery(SelectQueryImpl sqi, Criteria crit)
			throws Exception {
		// The criteria replace whatever sqi held, and the query runs through DataAccess directly
		// rather than either remote.
		sqi.setCriteria(crit);
		DataObject dO = DataAccess.get(sqi);
		TreeMap<String, TreeMap<String, String>> pTypeProList = new TreeMap<String, TreeMap<String, String>>();
		// Components are grouped per type by re-filtering the fetched ComponentDefinition rows on
		// the type's id, so a type with no matching component never becomes a key; no
		// ComponentType rows at all gives an empty map.
		if (dO.containsTable("ComponentType")) {
			Iterator it = dO.getRows("ComponentType");
			while (it.hasNext()) {
				Row proTypeRow = (Row) it.next();
				String proTypeName = (String) proTypeRow.get("COMPONENTTYPENAME");
				Integer proTypeId = (Integer) proTypeRow.get("COMPONENTTYPEID");
				Criteria crit2 = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"), proTypeId, QueryConstants.EQUAL);
				Iterator itr = dO.getRows("ComponentDefinition", crit2);
				while (itr.hasNext()) {
					Row proRow = (Row) itr.next();
					Integer proId = (Integer) proRow.get("COMPONENTID");
					String proName = (String) proRow.get("COMPONENTNAME");
					// Both levels are TreeMaps in natural String order, and a repeated component
					// name within a type keeps the last id; type "Printer" with "Laser" (5) and
					// "Inkjet" (4) gives Printer={Inkjet=4, Laser=5}.
					if (pTypeProList.containsKey(proTypeName)) {
						TreeMap<String, String> tMap = pTypeProList.get(proTypeName);
						tMap.put(proName, proId.toString());
						pTypeProList.put(proTypeName, tMap);
					} else {
						TreeMap<String, String> proList = new TreeMap<String, String>();
						proList.put(proName, proId.toString());
						pTypeProList.put(proTypeName, proList);
					}
				}
			}
		}
		return pTypeProList;
	}

	public Connection getConnection() throws Exception {
		// Labels the request "Operation Not specified" in the INFO log.
		return getConnection("Operation Not specified");

	}

	public Connection getConnection(String operation) throws Exception {
		// Each call logs the operation at INFO and returns a connection from RelationalAPI; the
		// caller owns it and must close it, for example through closeConnection as getDbName does.
		logger.log(Level.INFO, "Database Connection is requested for : {0}.", operation);
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		conn = relapi.getConnection();

		return conn;
	}

	/** The name of the database server the data layer works on ("PostgreSQL"), as its driver gives it. */
	public String getDbName() throws Exception {
		Connection conn = getConnection("Database name");
		// The connection is closed in finally, so it is released whether or not the metadata call
		// throws.
		try {
			return conn.getMetaData().getDatabaseProductName();
		} finally {
			closeConnection(conn);
		}
	}

	/** The version of the database server the data layer works on ("15.8 (Debian 15.8-0+deb12u1)"). */
	public String getDbVersion() throws Exception {
		Connection conn = getConnection("Database version");
		// Same open, read and close-in-finally steps as getDbName.
		try {
			return conn.getMetaData().getDatabaseProductVersion();
		} finally {
			closeConnection(conn);
		}
	}

	public void closeConnection(Connection conn) throws Exception {
		logger.log(Level.INFO, "Going to close Database Connection.");
		// null is ignored, so callers may pass a connection that was never opened.
		if (conn != null) {
			conn.close();
		}

	}

	/**
	 * Closes a connection, statement, result set or data set, if any, ignoring a failure to close.
	 */
	public static void closeQuietly(AutoCloseable resource) {
		if (resource != null) {
			// Close failures are logged at FINE together with the resource and swallowed, so this
			// method never propagates them.
			try {
				resource.close();
			} catch (Exception e) {
				logger.log(Level.FINE, "Exception while closing " + resource, e);
			}
		}
	}
}
