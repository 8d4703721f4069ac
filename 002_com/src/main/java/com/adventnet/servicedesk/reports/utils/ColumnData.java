package com.adventnet.servicedesk.reports.utils;

/**
 * ColumnData contains details of the selected columns
 *
 */
public class ColumnData {

	/**
	 * Column Id contains Table name and column name,like "inc.SUBJECT"
	 */
	public String COLUMN_ID;
	/**
	 * Sub module Id
	 */
	public String SMID;
	/**
	 * Column Name
	 */
	public String COLUMN_NAME;
	/**
	 * Column Display Name
	 */
	public String DISPLAY_NAME;
	/**
	 * Column Display Status, value can be true/false
	 */
    public String DISPLAY_STATUS;
    /**
	 * Sub module mapped to this column
	 */
	public String MAP2SUBMODULE;
	/**
	 * Column Data Type
	 */
	public String DATA_TYPE;
	/**
	 * Link URL of the column
	 */	
	public String URL;
	/**
	 * Index of the column in the query's result set
	 */
	public int COLUMN_INDEX;
	/**
	 * Client meta info type of the column, e.g. memory
	 */
	public String client_meta_info_type;
}
