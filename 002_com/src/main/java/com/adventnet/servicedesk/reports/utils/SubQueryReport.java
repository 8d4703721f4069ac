package com.adventnet.servicedesk.reports.utils;

/**
 * A sub query of a query report (row of SubQueryReport): a SQL query listed under each row of
 * the main query, tied to it by the MAP2 column, with its title and optional GROUP BY and
 * ORDER BY (a column position, turned into a column id once the columns are read).
 */
public class SubQueryReport {

	/** Id of the sub query */
	public String SUBQUERYID;
	/** Id of the query report it belongs to */
	public String QUERYID;
	/** The SQL query */
	public String QUERY;
	/** Column (position, then id) holding the value of the main row's parameter column */
	public String MAP2;
	/** Title of the sub report */
	public String TITLE;
	/** GROUP BY clause, or null */
	public String GROUPBY;
	/** ORDER BY column (position, then id), or null */
	public String ORDERBY;
}
