/*
 * Names the Arc_WorkLogCharges table and its five columns, with indexes 1 to 5.
 */
package com.adventnet.helpdesk;

public final class ARC_WORKLOGCHARGES
{
	private ARC_WORKLOGCHARGES () {
	}

	public static final String TABLE = "Arc_WorkLogCharges";

	public static final String REQUESTCHARGEID = "REQUESTCHARGEID";
	public static final int REQUESTCHARGEID_IDX = 1;

	public static final String WORKLOGCOST = "WORKLOGCOST";
	public static final int WORKLOGCOST_IDX = 2;

	public static final String ADDITIONALCOST = "ADDITIONALCOST";
	public static final int ADDITIONALCOST_IDX = 3;

	/**
	 * TOTALCOST is index 4, next to WORKLOGCOST and ADDITIONALCOST. These constants only name the
	 * columns and hold no rule that ties the three values together.
	 */
	public static final String TOTALCOST = "TOTALCOST";
	public static final int TOTALCOST_IDX = 4;

	public static final String TIMESPENT = "TIMESPENT";
	public static final int TIMESPENT_IDX = 5;

}
