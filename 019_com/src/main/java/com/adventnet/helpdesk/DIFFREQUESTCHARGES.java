/*
 * Holds the name DiffRequestCharges and fourteen column names as string constants. Each column
 * name is paired with an int giving its position, counted from 1. Each name's value is the same
 * text as its own identifier, and the positions run from 1 to 14 with no gaps or repeats.
 */
package com.adventnet.helpdesk;

public final class DIFFREQUESTCHARGES 
{
	/**
	 * Private and empty, so no instance can be made; every member is a static constant.
	 */
	private DIFFREQUESTCHARGES()
	{
	}
	public static final String TABLE = "DiffRequestCharges";
	public static final String REQUESTCHARGEID = "REQUESTCHARGEID";	
	public static final int REQUESTCHARGEID_IDX = 1;

	/**
	 * Hours, costs and enable flags each come in the same category order: operational,
	 * non-operational, weekend, holiday. So a category's cost index is its hours index plus 4, and
	 * its enable index is its hours index plus 8; for weekend these are 4, 8 and 12.
	 */
	public static final String OPERATIONALHOURS  = "OPERATIONALHOURS";
	public static final int OPERATIONALHOURS_IDX = 2;

	public static final String NONOPERATIONALHOURS  = "NONOPERATIONALHOURS";
	public static final int NONOPERATIONALHOURS_IDX = 3;

	public static final String WEEKENDHOURS  = "WEEKENDHOURS";
	public static final int WEEKENDHOURS_IDX = 4;

	public static final String HOLIDAYHOURS  = "HOLIDAYHOURS";
	public static final int HOLIDAYHOURS_IDX = 5;

	
	public static final String OPERATIONALHOURCOST  = "OPERATIONALHOURCOST";
	public static final int OPERATIONALHOURCOST_IDX = 6;

	public static final String NONOPERATIONALHOURCOST  = "NONOPERATIONALHOURCOST";
	public static final int NONOPERATIONALHOURCOST_IDX = 7;

	public static final String WEEKENDHOURCOST  = "WEEKENDHOURCOST";
	public static final int WEEKENDHOURCOST_IDX = 8;

	public static final String HOLIDAYHOURCOST  = "HOLIDAYHOURCOST";
	public static final int HOLIDAYHOURCOST_IDX = 9;
	
	public static final String OPERATIONALENABLE  = "OPERATIONALENABLE";
	public static final int OPERATIONALENABLE_IDX = 10;

	public static final String NONOPERATIONALENABLE  = "NONOPERATIONALENABLE";
	public static final int NONOPERATIONALENABLE_IDX = 11;

	public static final String WEEKENDENABLE  = "WEEKENDENABLE";
	public static final int WEEKENDENABLE_IDX = 12;

	public static final String HOLIDAYENABLE  = "HOLIDAYENABLE";
	public static final int HOLIDAYENABLE_IDX = 13;

	/**
	 * SPBRID comes last at 14, while ServicePlanToBillRule has a column of the same name at index
	 * 1.
	 */
	public static final String SPBRID  = "SPBRID";
	public static final int SPBRID_IDX = 14;

}
