package com.calvodex.supportcenter.notification.persistence;

/**
 * This class represents ColumnHandler that describes a Column of a table
 * */
public class ColumnHandler {
	
	/**
	 * Constructor used for a column with a given value
	 * @param tableName String contains table Name
	 * @param colName String contains column Name
	 * @param colValue Object contains column Value
	 * */
	
	public ColumnHandler(String tableName,String colName,Object colValue)
	{
		// Fixed-value form. The reference and query fields stay null.
		this.tableName = tableName;
		this.colName = colName;
		this.colValue = colValue;		
	}
	
	/**
	 * Constructor used for a column referring to another table
	 * @param tableName String containing information about the Table
	 * @param colName String contains Column of tableName
	 * @param colRefTable String contains Foreign table of colName
	 * @param colRefColumn String contains Column of colRefTable
	 * */
	public ColumnHandler(String tableName, String colName, String colRefTable, String colRefColumn)
	{
		// Reference form. colValue stays null, so getColValue returns null.
		this.tableName = tableName;
		this.colName = colName;
		this.colRefTable = colRefTable;
		this.colRefColumn = colRefColumn;
	}
	
	/**
	 * Constructor used for a column referring to another table with a query table and column
	 * @param tableName String containing Information about Table
	 * @param colName static ColumnName
	 * @param colRefTable reference table
	 * @param colRefColumn reference column
	 * @param colQryTable reference query table
	 * @param colQryColumn reference query column
	 * */
	public ColumnHandler(String tableName, String colName, String colRefTable, String colRefColumn, String colQryTable, String colQryColumn)
	{
		// Same as the reference form, plus a query table and column.
		this.tableName = tableName;
		this.colName = colName;
		this.colRefTable = colRefTable;
		this.colRefColumn = colRefColumn;
		this.colQryTable = colQryTable;
		this.colQryColumn = colQryColumn;
	}	
	
	/**
	 * Getter for ColumnName
	 * @return colName String contains columnName
	 * */
	public String getColumnName()
	{
		return this.colName;
	}
	
	
	/**
	 * Getter for ColumnValue; the placeholder "$CURR_TIME" is replaced by the current time in milliseconds
	 * @return colValue Object containing value of the column
	 * */
	public Object getColValue()
	{
		// The placeholder is replaced on every call, so two reads of one handler can give
		// different times. The result is then a Long, not the stored String.
		Object replaceValue = colValue;
		// The null check avoids calling toString on null. Any value whose toString is "$CURR_TIME"
		// matches, whatever its type.
		if (replaceValue!=null && replaceValue.toString().equals("$CURR_TIME") ){
        	replaceValue = System.currentTimeMillis();
        }
		return replaceValue;
	}
	
	/**
	 * @return colRefTable String containing value of the ref Table
	 * */
	public String getColRefTable()
	{
		return this.colRefTable;
	}
	
	/**
	 * Getter for ReferenceColumn
	 * @return colRefColumn String containing value of the refColumn of colRefTable
	 * */
	public String getColRefColumn()
	{
		return this.colRefColumn;
	}
	
	/**
	 * Getter for ColumnQueryTable
	 * @return colQryTable String containing value of the Query Table
	 * */
	public String getColQryTable()
	{
		return this.colQryTable;
	}
	
	/**
	 * Getter for ColumnQueryColumn
	 * @return colQryColumn String containing value of the Query Column
	 * */
	public String getColQryColumn()
	{
		return this.colQryColumn;
	}
	
	/** 
	 * TableName as String
	 */
	private String tableName = null;
	
	/** 
	 * ColumnName as String
	 */
	private String colName = null;
	
	/** 
	 * ColumnValue as Object
	 */
	private Object colValue = null;
	
	/** 
	 * ColumnReferenceTable as String
	 */
	private String colRefTable = null;
	
	/** 
	 * ColumnReferenceColumn as String
	 */
	private String colRefColumn = null;
	
	/** 
	 * QueryTable as String
	 */
	private String colQryTable = null;
	
	/** 
	 * QueryColumn as String
	 */
	private String colQryColumn = null;
}
