/*
 * Manages the UDF columns on per-module field tables: choosing or physically adding a column when
 * a custom field is created, registering it in form, template and list-view configuration, and
 * removing it again. getUDFColumnName maps the request's module to a table, lets
 * checkForAddNewColumn choose between a free existing column, a new column name or a refusal, and
 * for a new name calls addDynamicColumn to alter the table, repeating request columns on the two
 * other work-order tables. deleteUDFColumn uses ColumnAliases to decide whether the column is
 * still used by another department; if not, it drops the column and clears every configuration
 * row, otherwise it clears only this department's rows and nulls its data. The static
 * previousColumn is shared by all calls: the creation path sets it and the drop path resets it.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.client.cache.web.ClientDataObjectCache;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no per-instance state; all shared state is in the static fields below, and getInstance
 * hands out a single lazily created object.
 */
public class DynamicColumnUtil {

	private static Logger logger = Logger.getLogger(DynamicColumnUtil.class.getName());

	private static DynamicColumnUtil dynamicColumnUtil = null;
	/**
	 * Maps the "module" request parameter to the field table it extends; a module not listed here
	 * gives a null table name.
	 */
	private static Properties modNameVsTables = null;
	/**
	 * Last new column name handed out by checkForAddNewColumn, read and written there under the
	 * class lock so that two calls in a row never return the same new name, even before the first
	 * one has been added to the table; cleared by deleteUDFColumn when that column is dropped.
	 */
	private static String previousColumn = null;

	static {
		modNameVsTables = new Properties();
		modNameVsTables.setProperty("requests", "WorkOrder_Fields");
		modNameVsTables.setProperty("srequests", "SWorkOrder_Fields");
		modNameVsTables.setProperty("arcrequests", "Arc_WorkOrder_Fields");
		modNameVsTables.setProperty("timeEntry", "TimeEntry_Fields");
		modNameVsTables.setProperty("product", "Product_Fields");
		modNameVsTables.setProperty("account", "Customer_Fields");
		modNameVsTables.setProperty("sales", "Sales_Fields");
		modNameVsTables.setProperty("contact", "Requester_Fields");
		modNameVsTables.setProperty("supportrep", "Technician_Fields");
		modNameVsTables
				.setProperty("globalContact", "GlobalContact_Fields");
		modNameVsTables.setProperty("globalSupportRep",
				"GlobalSupportRep_Fields");
		modNameVsTables.setProperty("globalAccount", "GlobalAccount_Fields");
		modNameVsTables.setProperty("solution", "Solution_Fields");
	}

	/**
	 * Creates the shared instance on the first call and returns the same object afterwards.
	 */
	public static DynamicColumnUtil getInstance() throws Exception {
		if (dynamicColumnUtil == null) {
			dynamicColumnUtil = new DynamicColumnUtil();
		}
		return dynamicColumnUtil;
	}

	/**
	 * Returns the UDF column to be used for a new custom field, adding the
	 * column to the table when no free one exists.
	 */
	public String getUDFColumnName(HttpServletRequest request,
			Long departmentID) throws Exception {
		String columnName = null;
		try {
			// Module and data type come straight from the request; the checks further down only
			// act on the data types CHAR, DATE and LONG.
			String module = request.getParameter("module");
			String tableName = (String) modNameVsTables.get(module);
			String dataType = request.getParameter("dataType");

			// The returned map always has a columnType key, and a columnName key when a column was
			// found or chosen.
			HashMap addNewColumnMap = checkForAddNewColumn(module, tableName,
					dataType, departmentID);
			logger.log(Level.INFO, "addNewColumnMap :::::::: {0}",
					addNewColumnMap);

			// columnType is New, Existing or CanNotBeAdded; in the last case the string
			// "CanNotBeAdded" itself is returned as the column name, so callers must compare
			// against it rather than expect null.
			String columnType = (String) addNewColumnMap.get("columnType");
			if ("New".equals(columnType)) {
				// The map already holds columnName from checkForAddNewColumn; adding dataType and
				// tableName gives addDynamicColumn all three keys it reads.
				addNewColumnMap.put("dataType", dataType);
				addNewColumnMap.put("tableName", tableName);

				String result = addDynamicColumn(addNewColumnMap);
				logger.log(Level.INFO, "addDynamicColumn result :::::::: {0}",
						result);
				// addDynamicColumn reports failure by returning text containing "Exception"
				// instead of throwing, so this substring test is the only failure check; null
				// tells the caller no column exists.
				if (result.indexOf("Exception") > -1) {
					return null;
				} else {
					columnName = result;
				}

				// also add the column in SWorkOrder_Fields and Arc_WorkOrder_Fields
				if ("requests".equals(module) && columnName != null) {
					HashMap columnMap = new HashMap();
					columnMap.put("columnName", columnName);
					columnMap.put("dataType", dataType);
					columnMap.put("tableName",
							modNameVsTables.get("srequests"));
					result = addDynamicColumn(columnMap);
					columnMap.remove("tableName");
					columnMap.put("tableName", modNameVsTables
							.get("arcrequests"));
					result = addDynamicColumn(columnMap);
				}

			} else if ("Existing".equals(columnType)) {
				// The column already exists physically and has no alias in this department, so it
				// is reused without any schema change.
				columnName = (String) addNewColumnMap.get("columnName");
			} else {
				// Cannot add more than "x" CF
				columnName = columnType;
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so the method returns null or whatever column
			// name was set before the failure, never an exception.
			logger.log(Level.SEVERE, "Exception while adding custom field  : {0}", e);
			e.printStackTrace();
		}
		return columnName;

	}

	/**
	 * Decides how a new custom field gets its column. A physical column of the data type that has
	 * no alias in the department wins as "Existing"; otherwise only requests and solution may
	 * grow, up to configured per-type limits (defaults 40 CHAR, 10 DATE, 10 LONG), and the lowest
	 * unused UDF_<type>N name from 1 to 100 is offered as "New". Every other module gets
	 * "CanNotBeAdded".
	 */
	public HashMap checkForAddNewColumn(String module, String tableName,
			String dataType, Long departmentID) throws Exception {
		HashMap addNewColumnMap = new HashMap();

		TableDefinition tDef = MetaDataUtil.getTableDefinitionByName(tableName);
		// Holds every column of the table, UDF and others alike; it is reused below to find unused
		// numbered names.
		List cfColList = tDef.getColumnNames();
		logger.log(Level.INFO, "cfColList : {0}", cfColList);

		// Matching is by substring, so for CHAR this picks up names such as UDF_CHAR3; the list is
		// a fresh copy, so the removals below do not touch cfColList.
		List dataTypeColumn = this.getColumnsForDataType(cfColList, dataType);
		logger.log(Level.INFO, "dataTypeColumn : {0}", dataTypeColumn);
		// Counted before the alias filter, so the limit check compares the number of physical
		// columns of this type, not the free ones.
		int columnCount = dataTypeColumn.size();


		// skip UDF columns that already have an alias in this department
		DataObject columnAliasDO = ServiceDeskUtil.getInstance().getColumnAliasDO(departmentID);
		// The "*" wildcard in the LIKE pattern matches every UDF column of the type, e.g.
		// UDF_CHAR1 and UDF_CHAR12, restricted to this table within the department's alias rows.
		Criteria crit = new Criteria(Column.getColumn("ColumnAliases",
				"COLUMNNAME"), "UDF_" + dataType + "*", QueryConstants.LIKE);
		crit = crit.and(new Criteria(Column.getColumn("ColumnAliases",
				"TABLENAME"), tableName, QueryConstants.EQUAL));
		Iterator it = columnAliasDO.getRows("ColumnAliases", crit);
		// Drops every column that already carries an alias in this department; for a table with
		// UDF_CHAR1 to UDF_CHAR3 and aliases on 1 and 2, only UDF_CHAR3 is left and is offered as
		// Existing.
		while (it.hasNext()) {
			Row r = (Row) it.next();
			String column = (String) r.get("COLUMNNAME");
			if (dataTypeColumn.contains(column)) {
				dataTypeColumn.remove(column);
			}
		}


		boolean addable = true;
		if (dataTypeColumn.size() > 0) {
			logger.log(Level.INFO, "Going for existing column ");
			addNewColumnMap.put("columnType", "Existing");
			// The first free column in the order getColumnNames returned them.
			addNewColumnMap.put("columnName", dataTypeColumn.get(0));
		} else {
			// Only these two modules may have columns added; every other module falls to
			// CanNotBeAdded when no free column remains.
			if ("requests".equals(module) || "solution".equals(module)) {
				int charCount = 0, dateCount = 0, longCount = 0;

				if ("requests".equals(module)) {
					String charCountStr = ServiceDeskUtil.getInstance()
							.getGlobalConfigValue("RequestUDFCount",
									"CHAR");
					String dateCountStr = ServiceDeskUtil.getInstance()
							.getGlobalConfigValue("RequestUDFCount",
									"DATE");
					String longCountStr = ServiceDeskUtil.getInstance()
							.getGlobalConfigValue("RequestUDFCount",
									"LONG");

					// A missing config value falls back to the default; a value that is not a
					// number makes parseInt throw, which reaches getUDFColumnName and ends there
					// as a null result.
					charCount = charCountStr != null ? Integer
							.parseInt(charCountStr) : 40;
					dateCount = dateCountStr != null ? Integer
							.parseInt(dateCountStr) : 10;
					longCount = longCountStr != null ? Integer
							.parseInt(longCountStr) : 10;

				} else if ("solution".equals(module)) {
					String charCountStr = ServiceDeskUtil.getInstance()
							.getGlobalConfigValue("SolutionUDFCount",
									"CHAR");
					String dateCountStr = ServiceDeskUtil.getInstance()
							.getGlobalConfigValue("SolutionUDFCount",
									"DATE");
					String longCountStr = ServiceDeskUtil.getInstance()
							.getGlobalConfigValue("SolutionUDFCount",
									"LONG");

					charCount = charCountStr != null ? Integer
							.parseInt(charCountStr) : 40;
					dateCount = dateCountStr != null ? Integer
							.parseInt(dateCountStr) : 10;
					longCount = longCountStr != null ? Integer
							.parseInt(longCountStr) : 10;
				}

				// The limit is reached when the physical count equals it: with charCount 40 and 40
				// CHAR columns, addable becomes false. A data type other than CHAR, DATE or LONG
				// is never limited.
				if ("CHAR".equals(dataType)) {
					if (columnCount >= charCount) {
						addable = false;
					}
				}
				if ("DATE".equals(dataType)) {
					if (columnCount >= dateCount) {
						addable = false;
					}
				}
				if ("LONG".equals(dataType)) {
					if (columnCount >= longCount) {
						addable = false;
					}
				}

				if (!addable) {
					addNewColumnMap.put("columnType", "CanNotBeAdded");
					logger.log(Level.INFO, "new column cannot be added ");
				} else {
					logger.log(Level.INFO, "Going for new column ");
					logger.log(Level.INFO, "Previous returned column "+previousColumn);
					// columnType is set to New before the search; if no name from 1 to 100 is
					// chosen, the map has no columnName and addDynamicColumn later returns its
					// "columnName is null" message.
					addNewColumnMap.put("columnType", "New");
					// get the next available UDF column
					for (int i = 1; i <= 100; i++) {
						// Gaps are reused: with UDF_CHAR1, UDF_CHAR2 and UDF_CHAR4 present, the
						// first candidate is UDF_CHAR3.
						if (!cfColList.contains("UDF_" + dataType + i)) {
							String column = "UDF_" + dataType +i;
							synchronized (DynamicColumnUtil.class) {
							// A candidate equal to the name handed out last time is skipped
							// because that column may not exist yet: if previousColumn is
							// UDF_CHAR3 and it is still absent, this call returns UDF_CHAR4.
							if(previousColumn == null||(previousColumn!=null&&!previousColumn.equals(column))){
								previousColumn = column;
								addNewColumnMap.put("columnName","UDF_" + dataType + i);
								break;
							}
							}
						}
					}
				}

			} else {
				// anything other than request and solution module
				addNewColumnMap.put("columnType", "CanNotBeAdded");
			}

		}

		return addNewColumnMap;
	}

	/**
	 * Returns, in table order, every column whose name contains the data type text; the match is
	 * case-sensitive.
	 */
	private List getColumnsForDataType(List cfColList, String dataType) {
		List dataTypeColumn = new ArrayList();
		for (int i = 0; i < cfColList.size(); i++) {
			String column = (String) cfColList.get(i);
			if (column.indexOf(dataType) >= 0) {
				dataTypeColumn.add(column);
			}
		}
		return dataTypeColumn;
	}
	
	
	/**
	 * Lists the table's CHAR and LONG UDF columns in the form search uses; DATE columns are left
	 * out. On any exception the list built so far is returned.
	 */
	public List getUDFColumnForSearch(String tableName){
	
		List udfColumns = new ArrayList();
		try{
		TableDefinition tDef = MetaDataUtil.getTableDefinitionByName(tableName);
		List cfColList = tDef.getColumnNames();
		for (int i = 0; i < cfColList.size(); i++) {
			String column = (String) cfColList.get(i);
			if ((column.indexOf("UDF_CHAR")) >= 0||(column.indexOf("UDF_LONG"))>=0) {
				// Removes the character at index 3, the underscore after "UDF", and lowercases the
				// rest, so UDF_CHAR5 becomes udfchar5.
				column = column.substring(0,3)+column.substring(4,column.length());
				column = column.toLowerCase();
				udfColumns.add(column);
			}	
		}
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception in getUDFColumnForSearch  : ", e);
			e.printStackTrace();
			}
		return udfColumns;
}

	

	/**
	 * To add a new UDF column in the Table.
	 * 
	 * @param columnMap
	 *            --- (String columnName, String dataType, String tableName)
	 * @return the added column name, or a message starting with "Exception"
	 */
	public String addDynamicColumn(HashMap columnMap) throws Exception {
		try {
			logger.log(Level.INFO, "addDynamicColumn() method called  ");
			String columnName = (String) columnMap.get("columnName");
			String tableName = (String) columnMap.get("tableName");
			String dataType = (String) columnMap.get("dataType");
			// A missing data type is treated as CHAR, both for the length and for the stored type.
			dataType = dataType == null ? "CHAR" : dataType;
			logger.log(Level.INFO, "columnMap in addDynamicColumn  " + columnMap);

			if (columnName == null || "".equals(columnName)) {
				return "Exception ::::" + " columnName is null";
			} else {
				columnName = columnName.trim();
			}

			logger.log(Level.INFO, "CustomField  create in  this table"	+ tableName + " and column name is " + columnName);
			TableDefinition tDef = MetaDataUtil
					.getTableDefinitionByName(tableName);
			// No definition means the table name was unknown, e.g. a module missing from
			// modNameVsTables.
			if (tDef == null) {
				return "Exception";
			}
			List cfColList = tDef.getColumnNames();
			// Stops the add when the column is already on the table, as happens if the same name
			// reaches this method twice.
			if (cfColList.contains(columnName)) {
				return "Exception ::: Column '" + columnName
						+ "' already exists!";
			}

			AlterTableQuery alterTableQuery = new AlterTableQueryImpl(
					tableName, columnName, 1);

			if (dataType.equalsIgnoreCase("CHAR")) {
				// CHAR columns hold up to 3500 characters; 19 is the digit count of the largest
				// BIGINT value, and both LONG and DATE are stored as BIGINT below.
				alterTableQuery.setMaxLength(3500);
			} else if (dataType.equalsIgnoreCase("LONG")||dataType.equalsIgnoreCase("DATE")) {
				alterTableQuery.setMaxLength(19);
			}

			// DATE is kept as BIGINT, not as a date type; any value other than CHAR, LONG or DATE
			// is passed on unchanged.
			dataType =  getMickeyDataType(dataType);

			alterTableQuery.setDataType(dataType);
			alterTableQuery.setUnique(false);
			alterTableQuery.setNullable(true);
			DataAccess.alterTable(alterTableQuery);
			logger.log(Level.INFO, "New column " + columnName
					+ " added successfully in " + tableName + "table");
			logger.log(Level.INFO, "addDynamicColumn() method end  ");
			return columnName;
		} catch (Exception e) {
			logger.log(Level.WARNING,"Exception during Adding custom Field time  : {0}", e);
			e.printStackTrace();
			// The exception message is appended so the caller's indexOf("Exception") check sees
			// the failure.
			return "Exception " + e.getMessage();
		}
	}

	/**
	 * Removes a custom field given its ColumnAliases id. For requests and solution, when no other
	 * department uses the column it is dropped from the table (and from the two mirror tables for
	 * requests) and all alias, picklist, form, template, list-view and report rows go with it;
	 * otherwise only this department's rows are removed and its data in the column is nulled.
	 * Other modules always take the department-only path. Exceptions are logged and rethrown.
	 */
	public void deleteUDFColumn(String module,Long columnAliasID,Long departmentID) throws Exception {
		logger.log(Level.INFO,"Inside deleteUDFColumn" );
		try {
			String tableName = (String) modNameVsTables.get(module);
			String columnName =null;
			String aliasName = null;
			boolean isDeletable = false;
			Criteria idCrit = new Criteria(Column.getColumn("ColumnAliases",
					"COLUMNALIASID"), columnAliasID, QueryConstants.EQUAL);
			// When the alias id matches nothing, columnName stays null and the check further down
			// skips all work.
			DataObject columnAliasDO = DataAccess.get("ColumnAliases", idCrit);
			if (!columnAliasDO.isEmpty()) {
				Row r = columnAliasDO.getRow("ColumnAliases", idCrit);
				logger.log(Level.INFO," row r :::::::; " +r );
				if(r!=null){
				   columnName =(String)r.get("COLUMNNAME");
				   aliasName =(String)r.get("ALIASNAME");
				}
			}
			logger.log(Level.INFO,"columnName :::::::; " +columnName );
			logger.log(Level.INFO,"tableName :::::::; " +tableName );              
            if(columnName!=null&&tableName!=null){
           Criteria table_crit = new Criteria(Column.getColumn("ColumnAliases",
				"TABLENAME"), tableName, QueryConstants.EQUAL);
          Criteria crit = table_crit.and(new Criteria(Column.getColumn("ColumnAliases",
					"COLUMNNAME"), columnName, QueryConstants.EQUAL));
			Criteria delCrit = new Criteria(new Column("UDF_PickListValues", "TABLENAME"),tableName,QueryConstants.EQUAL);
			delCrit = delCrit.and(new Criteria(new Column("UDF_PickListValues", "COLUMNNAME"),columnName, QueryConstants.EQUAL));
		   
		   Criteria dept_crit = new Criteria(Column.getColumn("ColumnAliases", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
			boolean delModuleRow = false;
			
		    //Check whether other UDF columns of this table are available in the department
			columnAliasDO = DataAccess.get("ColumnAliases",table_crit.and(dept_crit));
			// True when the department has at most one alias on this table, i.e. only the field
			// being removed; the department's whole rows in the field table are then deleted at
			// the end instead of nulling one column.
			if(columnAliasDO.isEmpty()||(columnAliasDO.size("ColumnAliases")<=1)){
				//No other UDF columns are available
	               delModuleRow = true;
	               logger.log(Level.INFO,"No other UDF columns are available for the table (in the BU) "+tableName );
			}else{
				 delModuleRow = false;
			}

            // isDeletable is only evaluated for these two modules, so every other module keeps
            // false and goes to the department-only branch.
            if("requests".equals(module)||"solution".equals(module)){
			//Check whether the column is used in other BU
			columnAliasDO = DataAccess.get("ColumnAliases", crit);
			// crit covers all departments: one alias row, the current one, allows a physical drop,
			// while e.g. aliases in two departments give a size of 2 and keep the column.
			if (columnAliasDO.isEmpty()){
				isDeletable = true;
			}else if(columnAliasDO.size("ColumnAliases")>1){
				 isDeletable = false;
				 logger.log(Level.INFO," Column is available in another BU also. Hence deleting from this BU alone" );
			}else{
	               isDeletable = true;
	               logger.log(Level.INFO," Column is not available in any another BU also. Hence deleting from table by using alter table" );
			}
            }
            
           
           if(isDeletable){
			// After the drop previousColumn is reset, so checkForAddNewColumn can offer this name
			// again right away.
			deleteColumn(tableName, columnName);
			if(previousColumn!=null&&previousColumn.equals(columnName)){
				previousColumn = null;
			}
			// Without a department filter these remove the column's aliases and picklist values in
			// every department, matching the physical drop.
			ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(delCrit);
			//Delete from Form Customizer
			if ("requests".equals(module)) {
				// The mirrored request tables lose the column as well, keeping the three
				// work-order tables aligned.
				deleteColumn((String) modNameVsTables.get("srequests"), columnName);
				deleteColumn((String) modNameVsTables.get("arcrequests"), columnName);
				deleteFormCustomizerEntries(columnName, null,aliasName);
				deleteReqTemplateCustomizerEntries(columnName, null);
				deleteListviewCustomizerEntries(columnName, module, null);
				deleteRportColumn(columnName, null,tableName);
				ArrayList fieldList = new ArrayList();
				fieldList.add(columnName);
				ServiceDeskUtil.getInstance().deleteRuleDetailsForRemovedFieldFromAllTemplates("request",fieldList);
			}else if("solution".equals(module)){
				deleteSolListviewCustomizerEntries(columnName, module, null);
				deleteRportColumn(columnName, null,tableName);
				
				}
			}else{
           //Delete from ColumnAliases   
			 crit = crit.and(dept_crit);
			// The department criterion is added first, so aliases of the same column in other
			// departments stay intact.
			ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
			delCrit = delCrit.and(new Criteria(new Column("UDF_PickListValues", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
			ResourcesUtil.getInstance().getPersistenceRemote().delete(delCrit);
			//Delete from Form_customizer
			if ("requests".equals(module)) {
				deleteFormCustomizerEntries(columnName,departmentID,aliasName);
				deleteReqTemplateCustomizerEntries(columnName,departmentID);
				deleteListviewCustomizerEntries(columnName,module,departmentID);
				deleteRportColumn(columnName, departmentID,tableName);
			}else if("solution".equals(module)){ 
				deleteSolListviewCustomizerEntries(columnName,module,departmentID);
				deleteRportColumn(columnName, departmentID,tableName);
				}
			// When other UDF fields remain, only this column is blanked in the department's rows;
			// otherwise the rows are deleted whole below.
			if(!delModuleRow){
				logger.log(Level.INFO," Making null for UDF rows for column  "+columnName );
				makeNullValues(columnName,module,tableName,departmentID);
			}
			// Update visible in ACTableColumns
			updateVisibleForListViews(columnName,module,departmentID);
		}
           // Runs after either branch, so a department left with no fields on this table loses its
           // rows even after a physical drop.
           if(delModuleRow){
        	   logger.log(Level.INFO," Deleting all UDF rows. ");
        	   delModuleUDFRow(module,tableName,departmentID);
           }
            }
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception during delete custom Field time  : ", e);
			e.printStackTrace();
			// Rethrown after logging, unlike most methods here, so the caller sees the failure.
			throw e;
		}

	}

	/**
	 * Returns true only when no department has an alias row for this table and column.
	 */
	boolean checkForDelete(String tableName, String columnName)
			throws Exception {
		boolean isDeletable = true;

		Criteria crit = new Criteria(Column.getColumn("ColumnAliases",
				"TABLENAME"), tableName, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("ColumnAliases",
				"COLUMNNAME"), columnName, QueryConstants.EQUAL));

		DataObject columnAliasDO = DataAccess.get("ColumnAliases", crit);

		if (!columnAliasDO.isEmpty()
				&& columnAliasDO.containsTable("ColumnAliases")) {
			isDeletable = false;
		}
		return isDeletable;
	}

	/**
	 * Drops the column from the table; failures are logged and reported as false rather than
	 * thrown.
	 */
	public boolean deleteColumn(String tableName, String columnName)
			throws Exception {
		boolean result = false;
		try {
			logger.log(Level.INFO,"deleteColumn start ::: tableName ::: " + tableName + " ::: column " + columnName);
			AlterTableQuery alterTableQuery = new AlterTableQueryImpl(
					tableName, columnName, 3);
			DataAccess.alterTable(alterTableQuery);
			logger.log(Level.INFO,"deleteColumn End successfully");
			result = true;
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception during delete custom Field time  : ", e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Maps CHAR to CHAR and LONG or DATE to BIGINT, case-insensitively; other values are returned
	 * as given.
	 */
	private String getMickeyDataType(String userDataType) {
		if (userDataType.equalsIgnoreCase("CHAR")) {
			userDataType = "CHAR";
		} else if (userDataType.equalsIgnoreCase("LONG") || userDataType.equalsIgnoreCase("DATE")) {
			userDataType = "BIGINT";
		}
		return userDataType;
	}

	/**
	 * Makes sure the department has a WorkOrder form entry for the field, stored under the
	 * lowercased column name as optional, not editable and viewable. Existing rows are written
	 * back unchanged, so a repeated call adds no duplicate. Errors are printed and swallowed.
	 */
	public void insertFormCustomizerEntries(String columnName,
			Long departmentID) {
		try {
			Criteria reqFieldPerCrit1 = new Criteria(new Column(
					"Form_Customizer", "FIELD_NAME"), columnName.toLowerCase(),
					QueryConstants.EQUAL);
			Criteria reqFieldPerCrit2 = new Criteria(new Column(
					"Form_Customizer", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
			reqFieldPerCrit1 = reqFieldPerCrit1.and(reqFieldPerCrit2);

			DataObject saveDO = DataAccess.get("Form_Customizer",
					reqFieldPerCrit1);

			if (!saveDO.isEmpty()) {
				// Filters the already fetched rows in memory; a field row that exists only for
				// another form name still gets a WorkOrder row added.
				Row r = saveDO.getRow("Form_Customizer", new Criteria(
						new Column("Form_Customizer", "FORM_NAME"),
						"WorkOrder", QueryConstants.EQUAL));
				if (r == null) {
					Row field_row = new Row("Form_Customizer");
					field_row.set("FORM_NAME", "WorkOrder");
					field_row.set("FIELD_NAME", columnName.toLowerCase());
					field_row.set("MANDATORY", false);
					field_row.set("EDIT", false);
					field_row.set("VIEWABLE", true);
					field_row.set("DEPARTMENTID", departmentID);
					saveDO.addRow(field_row);
				}
				ResourcesUtil.getInstance().getPersistenceRemote().update(saveDO);
			} else {
				Row field_row = new Row("Form_Customizer");
				field_row.set("FORM_NAME", "WorkOrder");
				field_row.set("FIELD_NAME", columnName.toLowerCase());
				field_row.set("MANDATORY", false);
				field_row.set("EDIT", false);
				field_row.set("VIEWABLE", true);
				field_row.set("DEPARTMENTID", departmentID);
				saveDO.addRow(field_row);
				ResourcesUtil.getInstance().getPersistenceRemote().update(saveDO);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ensures each request template of the department has a customizer row for the field with
	 * empty default values; templates that already have one are left alone. Errors are printed and
	 * swallowed.
	 */
	public void insertReqTemplateCustomizerEntries(String columnName,
			Long departmentID) {
		try {
			// templates of the department
			Criteria crit1 = new Criteria(Column.getColumn(
					"RequestTemplate_List", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
			// Template ids of the department, used both for the IN lookup and to know which
			// templates need a row.
			Vector templateVec = DBUtilities.getInstance().getResultVector(
					"RequestTemplate_List", crit1, "TEMPLATEID");

			Criteria crit2 = new Criteria(Column.getColumn(
					"RequestTemplate_Customizer", "FIELD_NAME"), columnName
					.toLowerCase(), QueryConstants.EQUAL);
			crit2 = crit2.and(new Criteria(Column.getColumn(
					"RequestTemplate_Customizer", "TEMPLATEID"), templateVec
					.toArray(), QueryConstants.IN));
			DataObject reqTemCustDO = DataAccess.get(
					"RequestTemplate_Customizer", crit2);
			if (!reqTemCustDO.isEmpty()) {
				for (int i = 0; i < templateVec.size(); i++) {
					Long id = (Long) templateVec.get(i);
					// Only templates with no existing row get one, so calling this again does not
					// duplicate rows.
					if (reqTemCustDO.getRow("RequestTemplate_Customizer", new Criteria(Column.getColumn(
							"RequestTemplate_Customizer", "TEMPLATEID"), id, QueryConstants.EQUAL)) == null) {
						Row newRow = new Row("RequestTemplate_Customizer");
						newRow.set("TEMPLATEID", id);
						newRow.set("FIELD_NAME", columnName.toLowerCase());
						newRow.set("DEFAULT_VALUE_REQ", "");
						newRow.set("DEFAULT_VALUE_TECH", "");
						newRow.set("DEFAULT_VALUE_ACC", "");
						reqTemCustDO.addRow(newRow);
					}
				}
			} else {
				for (int i = 0; i < templateVec.size(); i++) {
					Row newRow = new Row("RequestTemplate_Customizer");
					newRow.set("TEMPLATEID", (Long) templateVec.get(i));
					newRow.set("FIELD_NAME", columnName.toLowerCase());
					newRow.set("DEFAULT_VALUE_REQ", "");
					newRow.set("DEFAULT_VALUE_TECH", "");
					newRow.set("DEFAULT_VALUE_ACC", "");
					reqTemCustDO.addRow(newRow);
				}

			}
			ResourcesUtil.getInstance().getPersistenceRemote().update(reqTemCustDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the field to the three request list views for the department; a DATE field gets a
	 * display format and is excluded from search.
	 */
	public void insertListviewCustomizerEntries(String columnName,
			String module, String dataType, Long departmentID) throws Exception {
		String dateFormat = null;
		boolean searchEnabled = true;
		if ("DATE".equals(dataType)) {
			dateFormat = "MMM d, yyyy hh:mm a";
			searchEnabled = false;
		}
		addListViewColumns("RequestsView", columnName, columnName, true,
				"com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
				null, searchEnabled, false, "", dateFormat, true, departmentID,
				dataType);
		addListViewColumns("RequesterReqView", columnName, columnName, true,
				"com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
				null, searchEnabled, false, "", dateFormat, true, departmentID,
				dataType);
		addListViewColumns("ArchiveRequestsView", columnName, columnName, true,
				"com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
				null, searchEnabled, false, "", dateFormat, true, departmentID,
				dataType);

	}

	/**
	 * Same as the request version, for the two solution list views and with the solution column
	 * transformer.
	 */
	public void insertSolListviewCustomizerEntries(String columnName,
			String module, String dataType, Long departmentID) throws Exception {
		String dateFormat = null;
		boolean searchEnabled = true;
		if ("DATE".equals(dataType)) {
			dateFormat = "MMM d, yyyy hh:mm a";
			searchEnabled = false;
		}
		addListViewColumns("SolutionsListView", columnName, columnName, true,
				"com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
				null, searchEnabled, false, "", dateFormat, true, departmentID,
				dataType);
		addListViewColumns("RequesterSolutionsListView", columnName,
				columnName, true,
				"com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
				null, searchEnabled, false, "", dateFormat, true, departmentID,
				dataType);

	}

	/**
	 * Wraps the column in MAX unless its text already shows a MAX, then copies alias, index, name,
	 * table alias and type onto the result so the grouped query returns it under the same names.
	 */
	public Column addMaxAggregateFunction(Column col) throws Exception {
		if (!col.toString().contains("MAX(")) {

			String columnAlias = col.getColumnAlias();
			int columnIndex = col.getColumnIndex();
			String columnName = col.getColumnName();
			String tableAlias = col.getTableAlias();
			int type = col.getType();

			col = col.maximum();

			col.setColumnAlias(columnAlias);
			col.setColumnIndex(columnIndex);
			col.setColumnName(columnName);
			col.setTableAlias(tableAlias);
			col.setType(type);

		}
		return col;
	}

	/**
	 * Returns one more than the highest COLUMNINDEX configured for the view, e.g. 13 when the
	 * highest is 12; with no rows or on any error the result is 1. Every selected column is
	 * aggregated so the query can group by CONFIGNAME.
	 */
	private Integer getColumnIndexforViewConfig(String viewName)
			throws Exception {

		Integer colIndex = 0;

		try {

			SelectQuery sq = new SelectQueryImpl(new Table(
					"ACColumnConfiguration"));
			sq.addSelectColumn(addMaxAggregateFunction(Column.getColumn(
					"ACColumnConfiguration", "CONFIGNAME")));
			sq.addSelectColumn(addMaxAggregateFunction(Column.getColumn(
					"ACColumnConfiguration", "COLUMNALIAS")));

			Column col = Column.getColumn("ACColumnConfiguration",
					"COLUMNINDEX");
			// Wrapped and renamed explicitly so the result row exposes the maximum as COLUMNINDEX,
			// which the loop below reads.
			col = col.maximum();
			col.setColumnName("COLUMNINDEX");
			col.setColumnAlias("COLUMNINDEX");
			col.setTableAlias("ACColumnConfiguration");
			sq.addSelectColumn(addMaxAggregateFunction(col));

			String vName = viewName;

			// The name carries no wildcard, so LIKE here normally matches just that one
			// configuration.
			sq.setCriteria(new Criteria(Column.getColumn("ACColumnConfiguration", "CONFIGNAME"), vName, QueryConstants.LIKE));
			List list = new ArrayList(1);
			list.add(Column.getColumn("ACColumnConfiguration", "CONFIGNAME"));

			GroupByClause gbc = new GroupByClause(list);
			sq.setGroupByClause(gbc);
			DataObject daob = DataAccessUtil.getInstance().get(sq);
			if (!daob.isEmpty()) {
				Iterator it = daob.getRows("ACColumnConfiguration");
				while (it.hasNext()) {
					Row row = (Row) it.next();
					// When several groups come back, the value from the last row is the one kept.
					colIndex = ((Integer) row.get("COLUMNINDEX")).intValue();
				}

			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception ocurred while fetching the colIndex"+e);
			e.printStackTrace();
		}
		colIndex++;
		logger.log(Level.SEVERE, "colIndex  returned from getColumnIndexforViewConfig "
				+ colIndex);
		return colIndex++;
	}

	/**
	 * Collects the names of the personalised views of a view, stored as
	 * "<view>_PERSVIEW_<suffix>". With a null view no criteria is passed, which clearListViewCache
	 * uses to reach every personalised view. Errors give an empty list.
	 */
	private List getPersonalizedViewMap(String viewName) {

		List viewVec = new ArrayList();
		try {

			Criteria crit1 = null;
			if (viewName != null) {
				viewName = viewName + "_PERSVIEW_" + "*";
				crit1 = new Criteria(Column.getColumn("PersonalizedViewMap",
						"PERSVIEWNAME"), viewName, QueryConstants.LIKE);
			}

			DataObject viewDO = DataAccess.get("PersonalizedViewMap", crit1);
			if (!viewDO.isEmpty()) {
				Iterator persRows = viewDO.getRows("PersonalizedViewMap");
				while (persRows.hasNext()) {
					Row curRow = (Row) persRows.next();
					viewVec.add((String) curRow.get("PERSVIEWNAME"));
				}

			}
		} catch (Exception e) {
			logger.log(Level.INFO,"Exception while trying to get table PersonalizedViewMap value  {0}", e);
		}
		return viewVec;
	}
	
	/**
	 * Adds a column to a list view for both the base configuration and the department copy
	 * "<view>_<departmentID>", adding only the configuration rows that are missing. Table-column
	 * rows for the department view and its personalised views are added to the same DataObject, so
	 * one update saves them all. Errors are printed and swallowed.
	 */
	private void addListViewColumns(String viewName, String columnAlias,
			String displayName, boolean sortEnabled, String transformer,
			String actionName, boolean searchEnabled, boolean visible,
			String defaultText, String dateFormat, boolean isHeaderVisible,
			Long departmentID, String dataType) throws Exception {

		try {

			String deptViewName = viewName + "_" + departmentID;
			logger.log(Level.INFO, "departmentID {0}", departmentID);
			logger.log(Level.INFO, "deptViewName {0}", deptViewName);

			int colIndex = new Random().nextInt(10000000);

			Criteria colCrit = new Criteria(Column.getColumn(
					"ACColumnConfiguration", "COLUMNALIAS"), columnAlias,
					QueryConstants.EQUAL);

			Criteria cr1 = new Criteria(Column.getColumn(
					"ACColumnConfiguration", "CONFIGNAME"), viewName,
					QueryConstants.EQUAL);

			Criteria cr2 = new Criteria(Column.getColumn(
					"ACColumnConfiguration", "CONFIGNAME"), deptViewName,
					QueryConstants.EQUAL);

			// Matches the alias in either configuration, so the fetched rows show which of the two
			// already exist.
			Criteria cr = cr1.or(cr2);
			cr = colCrit.and(cr);

			DataObject acColDO = DataAccess.get("ACColumnConfiguration", cr);
			// Both new rows take the next free index of the department view, placing the column
			// after the ones already configured.
			colIndex = getColumnIndexforViewConfig(deptViewName);

			// ACColumnConfiguration rows added here
			if (!acColDO.isEmpty()) {
				// add row for view Name
				Row r = acColDO.getRow("ACColumnConfiguration", cr1);
				// The fetched DataObject may hold only one of the two rows; only the missing one
				// is created.
				if (r == null) {
					logger.log(Level.INFO,"viewName row in ACCOLUMNCONFIGURATION is null . hence addiing a new row and colIndex ::: {0}", colIndex);
					r = addACColumnConfigRow(viewName, columnAlias,
							displayName, sortEnabled, transformer, actionName,
							colIndex, searchEnabled, visible, defaultText,
							dateFormat, isHeaderVisible,dataType);
					acColDO.addRow(r);
				}

				// add row for the department view name
				r = acColDO.getRow("ACColumnConfiguration", cr2);
				if (r == null) {
					r = addACColumnConfigRow(deptViewName, columnAlias,
							displayName, sortEnabled, transformer, actionName,
							colIndex, searchEnabled, visible, defaultText,
							dateFormat, isHeaderVisible,dataType);
					acColDO.addRow(r);
				}

			} else {
				logger.log(Level.INFO," ACCOLUMNCONFIGURATION DO is null . hence addiing a new rows and colIndex ::: {0}", colIndex);
				Row r1 = addACColumnConfigRow(viewName, columnAlias,
						displayName, sortEnabled, transformer, actionName,
						colIndex, searchEnabled, visible, defaultText,
						dateFormat, isHeaderVisible,dataType);

				Row r2 = addACColumnConfigRow(deptViewName, columnAlias,
						displayName, sortEnabled, transformer, actionName,
						colIndex, searchEnabled, visible, defaultText,
						dateFormat, isHeaderVisible, dataType);

				acColDO.addRow(r1);
				acColDO.addRow(r2);
			}
			// The cached view definitions are cleared so the next render reads the new
			// configuration.
			ClientDataObjectCache.clearCacheForView(viewName);
			ClientDataObjectCache.clearCacheForView(deptViewName);
						
			// Returns the same DataObject with table-column rows appended, which is why a single
			// update follows.
			acColDO = addACTableRecord(acColDO, deptViewName, columnAlias,
					displayName, colIndex, visible);
		
			ResourcesUtil.getInstance().getPersistenceRemote().update(acColDO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an unsaved configuration row; ACTIONNAME, DEFAULT_TEXT and DATE_FORMAT are set only
	 * when given and non-empty, and TRIM_MSG_LINK is always the same handler name.
	 */
	private Row addACColumnConfigRow(String viewName, String columnAlias,
			String displayName, boolean sortEnabled, String transformer,
			String actionName, int index, boolean searchEnabled,
			boolean visible, String defaultText, String dateFormat,
			boolean isHeaderVisible, String dataType) throws Exception {

		Row r = new Row("ACColumnConfiguration");
		r.set("CONFIGNAME", viewName);
		r.set("COLUMNINDEX", index);
		r.set("COLUMNALIAS", columnAlias);
		r.set("DISPLAYNAME", displayName);
		r.set("VISIBLE", visible);
		r.set("SORTENABLED", sortEnabled);
		r.set("TRANSFORMER", transformer);
		r.set("TRIM_MSG_LINK", "showMessageOnTextMouseOver");
		if (actionName != null && !"".equals(actionName)) {
			r.set("ACTIONNAME", actionName);
		}

		r.set("SEARCHENABLED", searchEnabled);

		if (defaultText != null && !"".equals(defaultText)) {
			r.set("DEFAULT_TEXT", defaultText);
		}
		if (dateFormat != null && !"".equals(dateFormat)) {
			r.set("DATE_FORMAT", dateFormat);
		}
		r.set("ISHEADERVISIBLE", isHeaderVisible);

		return r;
	}

	/**
	 * Adds a visible-column row for the view and each of its personalised views, but only when the
	 * view itself has no row for this alias yet; otherwise nothing is added, personalised views
	 * included.
	 */
	private DataObject addACTableRecord(DataObject acColDO, String viewName,
			String columnName, String displayName, int index, boolean visible)
			throws Exception {

		Criteria colCrit = new Criteria(Column
				.getColumn("ACTableColumns", "COLUMNALIAS"), columnName,
				QueryConstants.EQUAL);

		Criteria cr1 = new Criteria(Column.getColumn("ACTableColumns",
				"VIEWNAME"), viewName, QueryConstants.EQUAL);

		Criteria cr = colCrit.and(cr1);

		DataObject acTableColDO = DataAccess.get("ACTableColumns", cr);

		if (acTableColDO.isEmpty()) {

			// ACTableColumns rows added here for the view and its personalised views
			List personalisedViewvec = getPersonalizedViewMap(viewName);
			// The view itself joins its personalised views so the loop writes one row per view.
			personalisedViewvec.add(viewName);
			for (int j = 0; j < personalisedViewvec.size(); j++) {
				String personalisedViewName = (String) personalisedViewvec
						.get(j);
				Row r = new Row("ACTableColumns");
				r.set("VIEWNAME", personalisedViewName);
				r.set("COLUMNINDEX", index);
				r.set("COLUMNALIAS", columnName);
				r.set("DISPLAYNAME", displayName);
				r.set("VISIBLE", visible);

				acColDO.addRow(r);
				ClientDataObjectCache
						.clearCacheForView(personalisedViewName);
			}
		}

		return acColDO;
	}

	
	// method to delete the Form Customizer entries
	private void deleteFormCustomizerEntries(String columnName,
			Long departmentID,String aliasName) throws Exception {
		Criteria reqFieldPerCrit1 = new Criteria(new Column("Form_Customizer",
				"FIELD_NAME"), columnName.toLowerCase(), QueryConstants.EQUAL);
		if(aliasName !=null){
			reqFieldPerCrit1 = reqFieldPerCrit1.or(new Criteria(new Column("Form_Customizer",
			"FIELD_NAME"), aliasName, QueryConstants.EQUAL));		
	}
		
		if (departmentID != null) {
			Criteria reqFieldPerCrit2 = new Criteria(new Column(
					"Form_Customizer", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
			reqFieldPerCrit1 = reqFieldPerCrit1.and(reqFieldPerCrit2);
		}
		logger
				.log(Level.INFO, "delete criteria reqFieldPerCrit1 "
						+ reqFieldPerCrit1);
		
		ResourcesUtil.getInstance().getPersistenceRemote().delete(reqFieldPerCrit1);

	}

	// method to delete the Request Template Customizer entries
	private void deleteReqTemplateCustomizerEntries(String columnName,
			Long departmentID) throws Exception {

		if (departmentID != null) {
			SelectQueryImpl sql = new SelectQueryImpl(new Table(
					"RequestTemplate_List"));
			Join j1 = new Join("RequestTemplate_List",
					"RequestTemplate_Customizer", new String[] { "TEMPLATEID" },
					new String[] { "TEMPLATEID" }, Join.LEFT_JOIN);
			sql.addJoin(j1);
			sql.addSelectColumn(Column.getColumn("RequestTemplate_List",
					"TEMPLATEID"));
			sql.addSelectColumn(Column.getColumn("RequestTemplate_Customizer",
					"CUSTOMIZERID"));

			Criteria crit1 = new Criteria(Column.getColumn(
					"RequestTemplate_Customizer", "FIELD_NAME"), columnName
					.toLowerCase(), QueryConstants.EQUAL);
			Criteria crit2 = new Criteria(Column.getColumn(
					"RequestTemplate_List", "DEPARTMENTID"), departmentID,
					QueryConstants.EQUAL);
			sql.setCriteria(crit1.and(crit2));
			DataObject defConfigDO = DataAccess.get(sql);

			List customizerIDList = new ArrayList();
			if (!defConfigDO.isEmpty()
					&& defConfigDO
							.containsTable("RequestTemplate_Customizer")) {
				Iterator it = defConfigDO
						.getRows("RequestTemplate_Customizer");
				while (it.hasNext()) {
					Row r = (Row) it.next();
					Long id = (Long) r.get("CUSTOMIZERID");
					customizerIDList.add(id);
				}

				if (customizerIDList.size() > 0) {
					Criteria crit3 = new Criteria(Column.getColumn(
							"RequestTemplate_Customizer", "CUSTOMIZERID"),
							customizerIDList.toArray(), QueryConstants.IN);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(crit3);
				}
			}

		} else {
			Criteria crit1 = new Criteria(Column.getColumn(
					"RequestTemplate_Customizer", "FIELD_NAME"), columnName
					.toLowerCase(), QueryConstants.EQUAL);

			ResourcesUtil.getInstance().getPersistenceRemote().delete(crit1);
		}
	}
	
	//Update the visible flag
	private void updateVisibleForListViews(String columnName,String module,Long departmentID){
		try{
			List viewName =getViewNamesForModule(module,departmentID);
			if (viewName.size() > 0) {
				
		           UpdateQueryImpl sql = new UpdateQueryImpl("ACTableColumns");
		           sql.setUpdateColumn("VISIBLE", (Object) false);
		           Criteria viewCrit = null;
		           Column col = new Column("ACTableColumns", "VIEWNAME");
		           for (int i = 0; i < viewName.size(); i++) {
		               ClientDataObjectCache.clearCacheForView((String) viewName.get(i));
		               Criteria crit = new Criteria(col, viewName.get(i), QueryConstants.EQUAL);
		               crit = crit.or(new Criteria(col, (Object) (viewName.get(i) + "_PERSVIEW*"), QueryConstants.LIKE));
		               if (viewCrit == null) {
		                   viewCrit = crit;
		               }
		               else {
		                   viewCrit = viewCrit.or(crit);
		               }
		           }

		           col = new Column("ACTableColumns", "COLUMNALIAS");
		           Criteria fieldCrit = null;
		           // Global modules store their aliases with a GLOBAL_ prefix in these views.
		           if (module.equals("globalContact") || module.equals("globalSupportRep") || module.equals("globalAccount")) {
		               fieldCrit = new Criteria(col, (Object) ("GLOBAL_" + columnName), QueryConstants.EQUAL);
		           }
		           else {
		               fieldCrit = new Criteria(col, (Object)columnName, QueryConstants.EQUAL);
		           }
		           Criteria mainCrit = viewCrit.and(fieldCrit);
		           sql.setCriteria(mainCrit);
		           clearListViewCache();
		           ResourcesUtil.getInstance().getPersistenceRemote().update(sql);
		       }
		}catch(Exception e){
			e.printStackTrace();
		}

	}



	/**
	 * Removes the field from the three request views, then clears every personalised view cache
	 * since those names are not known here.
	 */
	private void deleteListviewCustomizerEntries(String columnName,
			String module, Long departmentID) throws Exception {

		deleteListViewEntries("RequestsView", columnName, departmentID);
		deleteListViewEntries("RequesterReqView", columnName, departmentID);
		deleteListViewEntries("ArchiveRequestsView", columnName, departmentID);
		clearListViewCache();

	}

	/**
	 * Same as the request version, for the two solution views.
	 */
	private void deleteSolListviewCustomizerEntries(String columnName,
			String module, Long departmentID) throws Exception {


		deleteListViewEntries("SolutionsListView", columnName, departmentID);
		deleteListViewEntries("RequesterSolutionsListView", columnName, departmentID);
		clearListViewCache();
		}

	
	/**
	 * Clears the cache of every personalised view of every view.
	 */
	private void clearListViewCache() throws Exception{
		// clear the personalised view cache
		List personalisedViewvec = getPersonalizedViewMap(null);
		for (int j = 0; j < personalisedViewvec.size(); j++) {
			String personalisedViewName = (String) personalisedViewvec
					.get(j);
			ClientDataObjectCache
					.clearCacheForView(personalisedViewName);

		}
	}
		
	
	/**
	 * With a department, removes configuration only for "<view>_<department>" and table columns
	 * for that name and its personalised views; with no department, configuration for the base
	 * view and every copy, and table columns for every view whose name starts with "<view>_".
	 */
	private void deleteListViewEntries(String viewName,
			String columnName, Long departmentID) throws Exception {
		
		// With a null department this becomes e.g. "RequestsView_null" and only serves the cache
		// clear below.
		String deptViewName = viewName + "_" + departmentID;
		
		ClientDataObjectCache.clearCacheForView(viewName);
		ClientDataObjectCache.clearCacheForView(deptViewName);
		
		Criteria colCrit = new Criteria(Column.getColumn(
				"ACColumnConfiguration", "COLUMNALIAS"), columnName, QueryConstants.EQUAL);

		if (departmentID != null) {
			Criteria cr1 = new Criteria(Column.getColumn(
					"ACColumnConfiguration", "CONFIGNAME"), deptViewName, QueryConstants.EQUAL);
			colCrit = colCrit.and(cr1);
		} else {
			Criteria cr1 = new Criteria(Column.getColumn(
					"ACColumnConfiguration", "CONFIGNAME"), viewName + "*",
					QueryConstants.LIKE);
			colCrit = colCrit.and(cr1);
		}
		logger.log(Level.INFO, "delete criteria colCrit " + colCrit);

		ResourcesUtil.getInstance().getPersistenceRemote().delete(colCrit);

		// deleting from ACTableColumns
		Criteria colCrit1 = new Criteria(Column.getColumn("ACTableColumns",
				"COLUMNALIAS"), columnName, QueryConstants.EQUAL);
		if (departmentID != null) {
			Criteria cr2 = new Criteria(Column.getColumn("ACTableColumns",
					"VIEWNAME"), deptViewName + "*", QueryConstants.LIKE);
			colCrit1 = colCrit1.and(cr2);

		} else {
			Criteria cr2 = new Criteria(Column.getColumn("ACTableColumns",
					"VIEWNAME"), viewName + "_*", QueryConstants.LIKE);
			colCrit1 = colCrit1.and(cr2);
		}
		logger.log(Level.INFO, "delete criteria colCrit1 " + colCrit1);

		ResourcesUtil.getInstance().getPersistenceRemote().delete(colCrit1);

	}

	/**
	 * Deletes the report columns that point at this UDF column in the table's report sub-module,
	 * also in the archive sub-module for WorkOrder_Fields. The department filter goes through a
	 * left join, and the matched rows are then deleted by COLUMN_ID.
	 */
	private void deleteRportColumn(String columnName, Long departmentID, String tableName)
			throws Exception {

		SelectQueryImpl sql = new SelectQueryImpl(new Table(
				"ReportColumnDetails"));
		sql.addSelectColumn(Column
				.getColumn("ReportColumnDetails", "COLUMN_ID"));
		sql.addSelectColumn(Column.getColumn("ReportColumnDetails",
				"COLUMN_NAME"));
		sql.addSelectColumn(Column.getColumn("ReportColumnDetails",
				"SUBMODULE_ID"));
		sql.addSelectColumn(Column.getColumn("ReportColumn_Department", "*"));
		sql.addSelectColumn(Column.getColumn("ReportSubModules", "SUBMODULE_ID"));
		sql.addSelectColumn(Column.getColumn("ReportSubModules", "TABLE_NAME"));

		String bs1[] = { "SUBMODULE_ID" };
		Join join1 = new Join("ReportColumnDetails", "ReportSubModules", bs1, bs1, Join.INNER_JOIN);
		sql.addJoin(join1);

		String bs2[] = { "COLUMN_ID" };
		Join join2 = new Join("ReportColumnDetails", "ReportColumn_Department", bs2, bs2, Join.LEFT_JOIN);
		sql.addJoin(join2);

		Criteria cri = new Criteria(Column.getColumn("ReportColumnDetails",
				"COLUMN_NAME"), columnName, QueryConstants.EQUAL);

		Criteria tablecri = new Criteria(Column.getColumn("ReportSubModules",
		"TABLE_NAME"), tableName, QueryConstants.EQUAL);
		if("WorkOrder_Fields".equals(tableName)){
		tablecri = tablecri.or(new Criteria(Column.getColumn("ReportSubModules",
		"TABLE_NAME"), "Arc_WorkOrder_Fields", QueryConstants.EQUAL));
		}
		cri = cri.and(tablecri);


		if (departmentID != null) {
			cri = cri.and(new Criteria(Column.getColumn(
					"ReportColumn_Department", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
		}

		sql.setCriteria(cri);

		logger.log(Level.INFO, " criteria sql " + sql);

		DataObject dObject = DataAccess.get(sql);
		List idList = new ArrayList();
		if (dObject.containsTable("ReportColumnDetails")) {
			Iterator it = dObject.getRows("ReportColumnDetails");
			Row userRow = null;
			while (it.hasNext()) {
				userRow = (Row) it.next();
				idList.add((Long) userRow.get("COLUMN_ID"));
			}

			if (idList.size() > 0) {
				Criteria delCrit = new Criteria(Column.getColumn(
						"ReportColumnDetails", "COLUMN_ID"), idList.toArray(),
						QueryConstants.IN);
				logger.log(Level.INFO, "delete report criteria delCrit " + delCrit);

				ResourcesUtil.getInstance().getPersistenceRemote().delete(delCrit);
			}
		}

	}

	
	/**
	 * Returns the department copies of the list views for a module; the global modules share the
	 * views of their plain counterparts, and any other module gives an empty list.
	 */
	private List getViewNamesForModule(String module,Long departmentID){
		
		List viewName = new ArrayList();
		if (module.equals("requests")) {
			viewName.add("RequestsView" + "_"+departmentID);
			viewName.add("RequesterReqView" + "_"+departmentID);
			viewName.add("ArchiveRequestsView" + "_"+departmentID);
		} else if (module.equals("contact")) {
			viewName.add("RequesterView" + "_"+departmentID);
			viewName.add("RequesterSearchView" + "_"+departmentID);
			viewName.add("AllUserView" + "_"+departmentID);
		} else if (module.equals("supportrep")) {
			viewName.add("TechnicianView" + "_"+departmentID);
		} else if (module.equals("account")) {
			viewName.add("CustomerView" + "_"+departmentID);
		} else if (module.equals("globalContact")) {
			viewName.add("RequesterView" + "_"+departmentID);
			viewName.add("RequesterSearchView" + "_"+departmentID);
			viewName.add("AllUserView" + "_"+departmentID);
		} else if (module.equals("globalSupportRep")) {
			viewName.add("TechnicianView" + "_"+departmentID);
		} else if (module.equals("globalAccount")) {
			viewName.add("CustomerView" + "_"+departmentID);
		}
		return viewName;
	}
	
	/**
	 * Passing a null column name makes makeNullValues delete the department's rows instead of
	 * nulling one column.
	 */
	private void delModuleUDFRow(String module,String tableName,Long departmentID){
		makeNullValues(null,module,tableName,departmentID);
	}
	
	// nulls the column for the department's rows, or deletes the rows when columnName is null
	private void makeNullValues(String columnName,String module,String tableName,Long departmentID){
		 boolean delModuleUDFRows = (columnName==null);
		  SelectQueryImpl sq=null;
	      String critTableName = "";
	      String critColumnName = "";
	      String mainSelectColumnName = "";
	      String selectIDTable = "";
		 // Each field table sets its owner query, the table and column holding the department, the
		 // key column in the field table and the table whose rows supply the ids.
		 if(tableName.equals("WorkOrder_Fields")){
		     critTableName = "WorkOrder";
			 critColumnName = "DEPARTMENTID";
		     mainSelectColumnName = "WORKORDERID";
			 selectIDTable = "WorkOrder";
		  
		     sq=new SelectQueryImpl(new Table("WorkOrder"));
		     sq.addSelectColumn(new Column("WorkOrder", "WORKORDERID"));
			 }else if(tableName.equals("Solution_Fields")){
				 sq=new SelectQueryImpl(new Table("Solution"));
				 sq.addSelectColumn(new Column("Solution", "SOLUTIONID"));
				 String[] joinCol11 = { "TOPICID"  };
		         String[] joinCol12 = {"TOPICID"  };
		         Join j1 = new Join("Solution", "KB_Topics", joinCol11, joinCol12, Join.LEFT_JOIN);
		          sq.addJoin(j1);
		          
		          String[] joinCol21 = { "SOLUTIONID"  };
		          String[] joinCol22 = {"SOLUTIONID"  };
		          Join j2 = new Join("Solution", "Solution_Fields", joinCol21, joinCol22, Join.LEFT_JOIN);
		           sq.addJoin(j2);
		          
		          critTableName = "KB_Topics";
				  critColumnName = "DEPARTMENTID";
			      mainSelectColumnName = "SOLUTIONID";
				  selectIDTable = "Solution";
				 }else if(tableName.equals("TimeEntry_Fields")){
					
					 sq=new SelectQueryImpl(new Table("RequestCharges"));
					 sq.addSelectColumn(new Column("RequestCharges", "REQUESTCHARGEID"));
			          
			          String[] joinCol11 = { "WORKORDERID"  };
				         String[] joinCol21 = {"WORKORDERID"  };
				         Join j2 = new Join("RequestCharges", "WorkOrder", joinCol11, joinCol21, Join.LEFT_JOIN);
				          sq.addJoin(j2);
			          critTableName = "WorkOrder";
					  critColumnName = "DEPARTMENTID";
				      // The selected REQUESTCHARGEID values are matched against TIMEENTRYID in
				      // TimeEntry_Fields.
				      mainSelectColumnName = "TIMEENTRYID";
					  selectIDTable = "RequestCharges";
				 }else if(tableName.equals("Product_Fields")){
					 sq=new SelectQueryImpl(new Table("ComponentDefinition"));
					 sq.addSelectColumn(new Column("ComponentDefinition", "COMPONENTID"));
			          
			          critTableName = "ComponentDefinition";
					  critColumnName = "DEPARTMENTID";
				      mainSelectColumnName = "PRODUCTID";
					  selectIDTable = "ComponentDefinition";
				 }else if(tableName.equals("Customer_Fields")){
					 sq=new SelectQueryImpl(new Table("Department_Account"));
					 sq.addSelectColumn(new Column("Department_Account", "DEPARTMENT_ACCOUNTID"));

			          critTableName = "Department_Account";
					  critColumnName = "DEPARTMENTID";
				      mainSelectColumnName = "DEPARTMENT_ACCOUNTID";
					  selectIDTable = "Department_Account";
				 }else if(tableName.equals("Sales_Fields")){

					 sq=new SelectQueryImpl(new Table("Customer_Product"));
					 sq.addSelectColumn(new Column("Customer_Product", "CUSTOMER_PRODUCT_ID"));
					 
					 String[] joinCol11 = { "CUSTOMER_ID"  };
			         String[] joinCol21 = {"ACCOUNTID"  };
			         Join j1 = new Join("Customer_Product", "Department_Account", joinCol11, joinCol21, Join.LEFT_JOIN);
			          sq.addJoin(j1);
			          
					 critTableName = "Department_Account";
					  critColumnName = "DEPARTMENTID";
				      mainSelectColumnName = "SALESID";
					  selectIDTable = "Customer_Product";
				 }else if(tableName.equals("Requester_Fields")){

					 sq=new SelectQueryImpl(new Table("DepartmentUser"));
					 sq.addSelectColumn(new Column("DepartmentUser", "DEPARTMENTUSERID"));
					 critTableName = "DepartmentUser";
					  critColumnName = "DEPARTMENTID";
				      mainSelectColumnName = "DEPARTMENTUSERID";
					  selectIDTable = "DepartmentUser";
					  // Requester and technician fields share DepartmentUser and differ only in
					  // this USERTYPE filter.
					  sq.setCriteria(new Criteria(new Column("DepartmentUser", "USERTYPE"), "Contact", QueryConstants.EQUAL));
				 }else if(tableName.equals("Technician_Fields")){
					 sq=new SelectQueryImpl(new Table("DepartmentUser"));
					 sq.addSelectColumn(new Column("DepartmentUser", "DEPARTMENTUSERID"));
					 critTableName = "DepartmentUser";
					  critColumnName = "DEPARTMENTID";
				      mainSelectColumnName = "DEPARTMENTUSERID";
					  selectIDTable = "DepartmentUser";
					  sq.setCriteria(new Criteria(new Column("DepartmentUser", "USERTYPE"), "SupportRep", QueryConstants.EQUAL));
				 }else if("globalContact".equals(module)||"globalSupportRep".equals(module)||"globalAccount".equals(module)){
					 selectIDTable = tableName;
					 mainSelectColumnName = "globalAccount".equals(module)?"ACCOUNTID":"USERID";
					 sq=new SelectQueryImpl(new Table(tableName));
					 sq.addSelectColumn(new Column(tableName, mainSelectColumnName));
				 }
			if(!("globalContact".equals(module)||"globalSupportRep".equals(module)||"globalAccount".equals(module))){
				Criteria criteria =  new Criteria(new Column(critTableName, critColumnName), departmentID, QueryConstants.EQUAL);
				Criteria sq_crit = sq.getCriteria();
				// The USERTYPE filter set above is kept by ANDing the department criterion onto
				// it.
				if(sq_crit!=null){
					criteria = sq_crit.and(criteria);
				}
				sq.setCriteria(criteria);
			}
			try{
				  if(sq!=null){
                  logger.log(Level.INFO,"Plain Inner query ::: " +RelationalAPI.getInstance().getSelectSQL(sq) );
                  List arr = new ArrayList();
                  DataObject up_DO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                  logger.log(Level.INFO,"selectIDTable :::" +selectIDTable);              
                  if (up_DO != null && !up_DO.isEmpty()) {
                      Iterator it = up_DO.getRows(selectIDTable);
                      while (it.hasNext()) {
                          Row row = (Row) it.next();
                          // The value at index 1 of each selectIDTable row is taken as the id to
                          // match in the field table.
                          Object woID = row.get(1);
                          arr.add(woID);
                      }
                  }
                  int size = arr.size();
                  if(size>0){
                  logger.log(Level.INFO,"arr size is "+size);
                  int noOfLoops = 1; 
                  int loopcount = 1000;
                  if (size > loopcount) {
                	  // Rounds up: 2500 ids need 3 batches, exactly 2000 need 2.
                	  noOfLoops = ((size % loopcount) == 0) ? (size / loopcount) : (size / loopcount) + 1;
                  }
                  logger.log(Level.INFO,"noOfLoops is "+noOfLoops);
                  List child_arr;
                  // process the ids in batches of loopcount
                  for (int i = 1; i <= noOfLoops; i++) {
                      // For 2500 ids the slices are 0 to 1000, 1000 to 2000 and 2000 to 2500, the
                      // last one clipped to the size.
                      int min = (i - 1) * loopcount;
                      int max = i * loopcount;
                      max = (max > size) ? size : max;
                      logger.log(Level.INFO,"MIN "+min+"& MAX "+max);
                      child_arr = arr.subList(min, max);
                      Criteria crit = new Criteria(Column.getColumn(tableName, mainSelectColumnName), child_arr.toArray(), QueryConstants.IN);
                      if(!delModuleUDFRows){
                      UpdateQueryImpl update_sq1 = new UpdateQueryImpl(tableName);
                      // Sets the column to SQL null for the batch while keeping the rows.
                      update_sq1.setUpdateColumn(columnName, null);
                      update_sq1.setCriteria(crit);
                      ResourcesUtil.getInstance().getPersistenceRemote().update(update_sq1);
                      }else{
                    	  // The criteria names only the field table, so whole field-table rows are
                    	  // deleted for the batch.
                    	  ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
                      }
                  }
                  }
		    }		
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception while making null "+e);
			e.printStackTrace();
		}
		
	}
}
