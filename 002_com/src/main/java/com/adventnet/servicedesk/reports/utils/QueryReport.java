package com.adventnet.servicedesk.reports.utils;

/**
 * A query report (row of QueryReport): the main SQL query of a query-based summary report, the
 * column its sub reports are tied by, the column heading each block, the icon shown by the
 * heading and the report's title.
 */
public class QueryReport {

	/** Id of the query report */
	public String QUERYID;
	/** The SQL query of the report */
	public String QUERY;
	/** Column (id or position) whose value ties the sub queries to each row, or null */
	public String PARAMCOLUMN;
	/** Column (id or position) heading each block of the report */
	public String HEADERCOLUMN;
	/** Icon file shown by the heading, or null */
	public String ICON_FILE;
	/** Title of the report */
	public String TITLE;
}
