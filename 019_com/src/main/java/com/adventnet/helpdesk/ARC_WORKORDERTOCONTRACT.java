/*
 * Names the Arc_WorkorderToContract table with four columns at indexes 1 to 4. Apart from
 * WORKORDERID in first place, it matches Arc_WorklogToContract, with CONTRACTID, BILLINGSTATUS and
 * BILLID at 2 to 4.
 */
package com.adventnet.helpdesk;

public final class ARC_WORKORDERTOCONTRACT
{
	private ARC_WORKORDERTOCONTRACT () {
	}

	public static final String TABLE = "Arc_WorkorderToContract";

	public static final String WORKORDERID = "WORKORDERID";
	public static final int WORKORDERID_IDX = 1;

	public static final String CONTRACTID = "CONTRACTID";
	public static final int CONTRACTID_IDX = 2;

	public static final String BILLINGSTATUS = "BILLINGSTATUS";
	public static final int BILLINGSTATUS_IDX = 3;

	public static final String BILLID = "BILLID";
	public static final int BILLID_IDX = 4;

}
