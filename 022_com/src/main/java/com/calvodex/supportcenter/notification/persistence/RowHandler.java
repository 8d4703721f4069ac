package com.calvodex.supportcenter.notification.persistence;

import java.util.ArrayList;

/**
 * This class represents RowHandler that handles the Rows for the given table 
 * It also consists of ColumnHandlers that gives the list of columns in the given TableName 
 */
public class RowHandler {
	
	/**
	 * Every ColumnHandler created by this row takes this table name.
	 */
	private String tableName;
	
	/**
	 * Constructor used to initialize the RowHandler with tableName
	 * @param tableName Consists of table name
	 */
	public RowHandler(String tableName)
	{
		this.tableName = tableName;
	}
	
	/**
	 * Method that is used to add ColumnHandler with columnName,referenceTableName & referenceColumnName
	 * @return colHandler Consists of ColumnHandler with basic required details.
	 */
	public ColumnHandler addColumnHandler(String colName, String colRefTable, String colRefColumn)
	{
		// Each addColumnHandler overload appends to one shared list in call order. Adding the same
		// column twice gives two handlers.
		ColumnHandler colHandler = new ColumnHandler(tableName, colName, colRefTable, colRefColumn);
		columnHandlersList.add(colHandler);
		return colHandler;
	}
	
	/**
	 * Method that is used to add ColumnHandler with columnName,referenceTableName,referenceColumnName,queryTName & queryCN
	 * @param colName Consists of ColumnName
	 * @param colRefTable Consists of ReferenceTableName
	 * @param colRefColumn Consists of ReferenceColumnValue
	 * @param colQryTable Consists of QueryTableName
	 * @param colQryColumn Consists of QueryColumnName
	 * @return colHandler Consists of ColumnHandler with basic required details.
	 */
	public ColumnHandler addColumnHandler(String colName, String colRefTable,
			String colRefColumn, String colQryTable, String colQryColumn) {
		ColumnHandler colHandler = new ColumnHandler(tableName, colName,colRefTable, colRefColumn, colQryTable, colQryColumn);
		columnHandlersList.add(colHandler);
		return colHandler;
	}

	/**
	 * Method that is used to add ColumnHandler with columnName & columnValue
	 * @param colName Consists of ColumnName
	 * @param colValue Consists of ColumnValue
	 * @return colHandler Consists of ColumnHandler with basic required details.
	 */
	public ColumnHandler addColumnHandler(String colName, Object colValue)
	{
		// colValue may be the "$CURR_TIME" placeholder. It is kept as given and replaced only when
		// ColumnHandler.getColValue is called.
		ColumnHandler colHandler = new ColumnHandler(tableName, colName, colValue);
		columnHandlersList.add(colHandler);
		return colHandler;
	}
	
	/**
	 * Method that is used to get the TableName of this RowHandler. 
	 * @return tableName Consists of TableName
	 */
	public String getTableName()
	{
		return tableName;
	}
	
	/**
	 * Method that is used to provide List of ColumnHandlers to the corresponding TableName.
	 * @return columnHandlersList Contains List of ColumnHandlers
	 */
	public ArrayList getColumnHandlers()
	{
		// Returns the live list, not a copy.
		return columnHandlersList;
	}
	
	/** List of columnHandlers */
	private ArrayList columnHandlersList = new ArrayList();
	
}
