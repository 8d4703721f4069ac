/*
 * Names one table and nine columns as constants. Positions run without gaps from RULEID at 1 to
 * HELPDESKID at 9.
 */
package com.adventnet.helpdesk;

public final class WFRULE {
	/**
	 * The private constructor keeps the class to its static constants only.
	 */
	private WFRULE()
	 {
	 }
	public static final String TABLE = "WFRule";
	public static final String RULEID = "RULEID";
	public static final int RULEID_IDX = 1;
	public static final String NAME = "NAME";
	public static final int NAME_IDX = 2;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 3;
	public static final String MODULE = "MODULE";
	public static final int MODULE_IDX = 4;
	public static final String IS_OVERRIDE = "IS_OVERRIDE";
	public static final int IS_OVERRIDE_IDX = 5;
	public static final String IS_CASCADE = "IS_CASCADE";
	public static final int IS_CASCADE_IDX = 6;
	/**
	 * ORDERID at 7 and CRITERIAJSON at 8 sit before HELPDESKID, and a column inserted here would
	 * move HELPDESKID_IDX up by one.
	 */
	public static final String ORDERID = "ORDERID";
	public static final int ORDERID_IDX = 7;
	public static final String CRITERIAJSON = "CRITERIAJSON";
	public static final int CRITERIAJSON_IDX = 8;
	public static final String HELPDESKID = "HELPDESKID";
	public static final int HELPDESKID_IDX = 9;

	
}
