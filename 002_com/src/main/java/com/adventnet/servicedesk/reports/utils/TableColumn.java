package com.adventnet.servicedesk.reports.utils;

/**
 * Holds one column's table, aliases, display name and data type.
 */
class TableColumn
{
	public String TABLE_NAME;
	public String TABLE_ALIAS;
	public String COLUMN_NAME;
	public String COLUMN_ALIAS;
	public String DISPLAY_NAME;
	public String DATA_TYPE;
	// the same details as read by the report designer (CoreReportDesigner, CIHistoryReportUtil)
	public String tableName;
	public String tableAlias;
	public String columnName;
	public String columnAlias;
	public String displayName;
	public String dataType;
}
