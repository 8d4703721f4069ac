package com.adventnet.servicedesk.reports.utils;

/**
 * Criteria Details contains details of the criteria applied to the column in custom report
 *
 */
public class CriteriaDetails {

	/**
	 * Report Criteria Id
	 */
	public String CRITERIA_ID;
	/**
	 * Criteria Name
	 */
	public String CRITERIA_NAME;
	/**
	 * Match Type ,values like and,or
	 */
	public String MATCH_TYPE;
	/**
	 * Column Value
	 */
	public String VALUE;
	/**
	 * Column Name
	 */
	public String COLUMN_NAME;
	/**
	 * Column Id, contains table name and column name, like "inc.STATUS"
	 */
	public String COLUMN_ID;
	// the same details as read by the report designer: column id as the ReportColumnDetails key
	public String criteriaID;
	public String criteriaName;
	public String matchType;
	public String value;
	public String columnName;
	public Long columnID;
}
