/*
 * Holds the "Arc_RequestCharges" table name and, for each of its 14 columns, a name string equal
 * to the constant's identifier plus a 1-based position index in declaration order. The class is
 * final and its constructor is private, so other classes use it only through its static constants.
 */
package com.adventnet.helpdesk;

public final class ARC_REQUESTCHARGES
{
	private ARC_REQUESTCHARGES(){
	
	}
	public static final String TABLE = "Arc_RequestCharges";
	public static final String REQUESTCHARGEID = "REQUESTCHARGEID";
	/**
	 * Positions start at 1, not 0, and rise by one per column up to RATETYPEID_IDX = 14.
	 */
	public static final int REQUESTCHARGEID_IDX = 1;
	public static final String WORKORDERID = "WORKORDERID";
	public static final int WORKORDERID_IDX = 2;
	public static final String OWNERID = "OWNERID";
	public static final int OWNERID_IDX = 3;
	public static final String REQUESTCHARGETYPEID = "REQUESTCHARGETYPEID";
	public static final int REQUESTCHARGETYPEID_IDX = 4;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 5;
	public static final String HH2COMPLETEREQUEST = "HH2COMPLETEREQUEST";
	public static final int HH2COMPLETEREQUEST_IDX = 6;
	public static final String MM2COMPLETEREQUEST = "MM2COMPLETEREQUEST";
	public static final int MM2COMPLETEREQUEST_IDX = 7;
	public static final String AMOUNT = "AMOUNT";
	public static final int AMOUNT_IDX = 8;
	public static final String DATETIME = "DATETIME";
	public static final int DATETIME_IDX = 9;
	public static final String EXECUTEDTIME = "EXECUTEDTIME";
	public static final int EXECUTEDTIME_IDX = 10;
	public static final String TECHNICIANID = "TECHNICIANID";
	public static final int TECHNICIANID_IDX = 11;
	public static final String ADDCOST = "ADDCOST";
	public static final int ADDCOST_IDX = 12;
	public static final String CHARGETYPE = "CHARGETYPE";
	public static final int CHARGETYPE_IDX = 13;

	/**
	 * RATETYPEID_IDX comes after CHARGETYPE_IDX = 13 as 14, so inserting a column earlier means
	 * renumbering every later index to keep the run without gaps.
	 */
	public static final String RATETYPEID = "RATETYPEID";
	public static final int RATETYPEID_IDX = 14;
}
