/*
 * Holds the "ComponentDefinition" table name and its 11 columns, from COMPONENTID_IDX = 1 to
 * ISDELETED_IDX = 11. Each column has a name string matching its identifier and a 1-based index in
 * declaration order, all in a final class with a private constructor.
 */
package com.adventnet.helpdesk;

public final class COMPONENTDEFINITION
{
	private COMPONENTDEFINITION(){
	
	}
	public static final String TABLE = "ComponentDefinition";
	public static final String COMPONENTID = "COMPONENTID";
	public static final int COMPONENTID_IDX = 1;
	public static final String COMPONENTNAME = "COMPONENTNAME";
	public static final int COMPONENTNAME_IDX = 2;
	public static final String MANUFACTURERNAME = "MANUFACTURERNAME";
	public static final int MANUFACTURERNAME_IDX = 3;
	public static final String COMPONENTTYPEID = "COMPONENTTYPEID";
	public static final int COMPONENTTYPEID_IDX = 4;
	public static final String PARTNO = "PARTNO";
	public static final int PARTNO_IDX = 5;
	public static final String COMMENTS = "COMMENTS";
	public static final int COMMENTS_IDX = 6;
	public static final String WARRANTY_PERIOD = "WARRANTY_PERIOD";
	public static final int WARRANTY_PERIOD_IDX = 7;
	public static final String PRODUCT_CODE = "PRODUCT_CODE";
	public static final int PRODUCT_CODE_IDX = 8;
	public static final String UNIT_PRICE = "UNIT_PRICE";
	public static final int UNIT_PRICE_IDX = 9;
	/**
	 * DEPARTMENTID is position 10 here, and ISDELETED at 11 comes after it. CATEGORYDEFINITION has
	 * them the other way round, ISDELETED at 4 and then DEPARTMENTID at 5, so index values cannot
	 * be carried from one class to the other.
	 */
	public static final String DEPARTMENTID = "DEPARTMENTID";
	public static final int DEPARTMENTID_IDX = 10;
	public static final String ISDELETED = "ISDELETED";
	public static final int ISDELETED_IDX = 11;
}
