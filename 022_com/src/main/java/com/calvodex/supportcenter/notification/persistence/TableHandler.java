package com.calvodex.supportcenter.notification.persistence;

import java.util.ArrayList;

/**
 * This class represents TableHandler for the given ChangeColumn 
 * It consists of RowHandlers, one per table 
 */

public class TableHandler {

	/**
	 * Constructor that initializes TableHandler to ChangeColumnName
	 * @param changeColumn Consists of the ChangeColumn name
	 */
	public TableHandler(String changeColumn)
	{
		this.changeColumn = changeColumn;
	}
	
	/** 
	 * Method that is used to add a RowHandler for the given table 
	 * @param tableName Consists of TableName
	 * @return rwHandler Consists of RowHandler for tableName 
	 */
	public RowHandler addRowHandler(String tableName)
	{
		// Each call adds a new RowHandler, so calling it twice for one table gives two handlers.
		RowHandler rwHandler = new RowHandler(tableName);
		rowHandlerList.add(rwHandler);
		return rwHandler;
	}
	
	/**
	 * Method that is used to Get the List of RowHandlers that holds TableHandler
	 * @return rowHandlerList Consists of List of RowHandlers
	 */
	public ArrayList getRowHandlers()
	{
		// Returns the live list, not a copy.
		return rowHandlerList;
	}
	
	private String changeColumn;
	
	/** List of rowHandler */
	private ArrayList rowHandlerList = new ArrayList();
	
}
