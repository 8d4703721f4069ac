/*
 * Names the Arc_FixedRequestCharges table with REQUESTCHARGEID, HOURS and COST at indexes 1 to 3.
 * REQUESTCHARGEID is also index 1 in Arc_DiffRequestCharges, Arc_NoBillReqCharges and
 * Arc_WorkLogCharges.
 */
package com.adventnet.helpdesk;

public final class ARC_FIXEDREQUESTCHARGES
{
	private ARC_FIXEDREQUESTCHARGES () {
	}

	public static final String TABLE = "Arc_FixedRequestCharges";

	public static final String REQUESTCHARGEID = "REQUESTCHARGEID";
	public static final int REQUESTCHARGEID_IDX = 1;

	public static final String HOURS = "HOURS";
	public static final int HOURS_IDX = 2;

	public static final String COST = "COST";
	public static final int COST_IDX = 3;

}
