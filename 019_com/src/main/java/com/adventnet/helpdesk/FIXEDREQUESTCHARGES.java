/*
 * Names the FixedRequestCharges columns with their 1-based positions: a request charge id, then a
 * single HOURS and COST pair in place of the four per-category pairs of DiffRequestCharges.
 */
package com.adventnet.helpdesk;

public final class FIXEDREQUESTCHARGES 
{
	private FIXEDREQUESTCHARGES()
	{
	}
	public static final String TABLE = "FixedRequestCharges";
	public static final String REQUESTCHARGEID = "REQUESTCHARGEID";
	public static final int REQUESTCHARGEID_IDX = 1;
	
	public static final String HOURS  = "HOURS";
	public static final int HOURS_IDX = 2;

	public static final String COST  = "COST";
	public static final int COST_IDX = 3;

}
