/*
 * Public-field holder for one column's table, column, aliases, display name and data type.
 */
package com.adventnet.facilities.reports.utils;

public class TableColumn
{
	public String TABLE_NAME   = null;
	public String TABLE_ALIAS  = null;
	public String COLUMN_NAME  = null;
	public String COLUMN_ALIAS = null;
	public String DISPLAY_NAME = null;
	public String DATA_TYPE    = null;
}
