/*
 * Names the Arc_DiffRequestCharges table and its 13 columns with 1-based indexes. After
 * REQUESTCHARGEID at index 1, the columns come in three groups of four: hours, then costs, then
 * ENABLE columns. Within each group the order is operational, non-operational, weekend, holiday.
 */
package com.adventnet.helpdesk;

public final class ARC_DIFFREQUESTCHARGES
{
	private ARC_DIFFREQUESTCHARGES () {
	}

	public static final String TABLE = "Arc_DiffRequestCharges";

	public static final String REQUESTCHARGEID = "REQUESTCHARGEID";
	public static final int REQUESTCHARGEID_IDX = 1;

	/**
	 * The hours group takes indexes 2 to 5.
	 */
	public static final String OPERATIONALHOURS = "OPERATIONALHOURS";
	public static final int OPERATIONALHOURS_IDX = 2;

	public static final String NONOPERATIONALHOURS = "NONOPERATIONALHOURS";
	public static final int NONOPERATIONALHOURS_IDX = 3;

	public static final String WEEKENDHOURS = "WEEKENDHOURS";
	public static final int WEEKENDHOURS_IDX = 4;

	public static final String HOLIDAYHOURS = "HOLIDAYHOURS";
	public static final int HOLIDAYHOURS_IDX = 5;

	/**
	 * The cost group takes indexes 6 to 9, and each cost index is its hours index plus 4; for
	 * example, WEEKENDHOURS is 4 and WEEKENDHOURCOST is 8.
	 */
	public static final String OPERATIONALHOURCOST = "OPERATIONALHOURCOST";
	public static final int OPERATIONALHOURCOST_IDX = 6;

	public static final String NONOPERATIONALHOURCOST = "NONOPERATIONALHOURCOST";
	public static final int NONOPERATIONALHOURCOST_IDX = 7;

	public static final String WEEKENDHOURCOST = "WEEKENDHOURCOST";
	public static final int WEEKENDHOURCOST_IDX = 8;

	public static final String HOLIDAYHOURCOST = "HOLIDAYHOURCOST";
	public static final int HOLIDAYHOURCOST_IDX = 9;

	/**
	 * The ENABLE group takes indexes 10 to 13, again 4 past the matching cost; for example,
	 * HOLIDAYHOURCOST is 9 and HOLIDAYENABLE is 13.
	 */
	public static final String OPERATIONALENABLE = "OPERATIONALENABLE";
	public static final int OPERATIONALENABLE_IDX = 10;

	public static final String NONOPERATIONALENABLE = "NONOPERATIONALENABLE";
	public static final int NONOPERATIONALENABLE_IDX = 11;

	public static final String WEEKENDENABLE = "WEEKENDENABLE";
	public static final int WEEKENDENABLE_IDX = 12;

	public static final String HOLIDAYENABLE = "HOLIDAYENABLE";
	public static final int HOLIDAYENABLE_IDX = 13;

}
