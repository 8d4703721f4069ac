package com.calvodex.supportcenter.notification.persistence;

import java.util.ArrayList;

/**
 * This class represents ChangeColumnHandler for a table and its changed column.
 * It also consists of TableHandlers that are used to find List of RowHandlers for any given table 
 */
public class ChangeColumnHandler {

	
	/**
	 * The mapping table, mapping column, condition column and condition value stay null, so their
	 * getters return null.
	 */
	public ChangeColumnHandler(String tableName,String changedColumn)
	{
		this.tableName = tableName;
		this.changedColumn = changedColumn;
	}
	
	public ChangeColumnHandler(String tableName,String changedColumn, String mappingTable, String mappingColumn, String condColumn, Object condValue)
	{
		this.tableName = tableName;
		this.changedColumn = changedColumn;
		this.mappingTable = mappingTable;
		this.mappingColumn = mappingColumn;
		this.condColumn = condColumn;
		this.condValue = condValue;
	}

	/**
	 * This method is used to add a TableHandler for the given change column
	 */
	public TableHandler addTableHandler(String changeColumn)
	{
		// Each call adds a new TableHandler, even for a column name already added. Duplicates are
		// kept in the order they were added.
		TableHandler tbhandler = new TableHandler(changeColumn);
		tableHandlersList.add(tbhandler);
		return tbhandler;
	}
	
	/**
	 * getter for ChangeColumn
	 */
	public String getInterestedColumn()
	{
		return changedColumn;
	}
	
	/**
	 * getter for List of TableHandlers
	 */
	public ArrayList getTableHandlers()
	{
		// Returns the live list, so changes made by a caller change this handler.
		return tableHandlersList;
	}
	
	/**
	 * getter for TableName
	 */
	public String getTableName()
	{
		return tableName;
	}
	
	/**
	 * getter for MappingTable
	 */
	public String getMappingTable()
	{
		return mappingTable;
		
	}
	
	/**
	 * getter for MappingColumn
	 */
	public String getMappingColumn()
	{
		return mappingColumn;
	}
	
	/**
	 * getter for CondColumn
	 */
	public String getCondColumn()
	{
		return condColumn;
	}
	
	/**
	 * getter for CondValue
	 */
	public Object getCondValue()
	{
		return condValue;
	}
	
	/** List of TableHandlers */
	private ArrayList tableHandlersList = new ArrayList();
	
	private String tableName = null;
	
	private String changedColumn = null;
	
	private String mappingTable = null;
	
	private String mappingColumn = null;
	
	private String condColumn = null;
	
	private Object condValue = null;

}
