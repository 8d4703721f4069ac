package com.adventnet.servicedesk.reports.utils;

/**
 * One table of a report module's join (a ReportSubModules row): its table name and alias, how it
 * joins ("LEFT" or "INNER"), the join condition "alias.COLUMN=alias.COLUMN" and an extra
 * criteria of the module appended to the report's where clause.
 */
public class TableData {

	/** Its sub module id (ReportSubModules.SUBMODULE_ID), as text. */
	public String SMID;
	public String TABLENAME;
	public String ALIAS;
	public String JOIN_TYPE;
	public String CRITERIA;
	public String CUSTOM_CRITERIA;
}
