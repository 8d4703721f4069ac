/*
 * Names the BillCycle table and its seven columns, indexed 1 to 7 in declaration order.
 */
package com.adventnet.helpdesk;

public final class BILLCYCLE
{
	private BILLCYCLE () {
	}

	public static final String TABLE = "BillCycle";

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 1;

	public static final String CONTRACTID = "CONTRACTID";
	public static final int CONTRACTID_IDX = 2;

	public static final String BLOCKEDSTATE = "BLOCKEDSTATE";
	public static final int BLOCKEDSTATE_IDX = 3;

	/**
	 * CONSUMEDUNITS (index 4) and OPERATIONALCONSUMEDUNITS (index 7) are separate columns. The
	 * second comes last, after BILLINGDATE, so its index is not next to CONSUMEDUNITS.
	 */
	public static final String CONSUMEDUNITS = "CONSUMEDUNITS";
	public static final int CONSUMEDUNITS_IDX = 4;

	public static final String TOPUPALLOWANCE = "TOPUPALLOWANCE";
	public static final int TOPUPALLOWANCE_IDX = 5;

	/**
	 * BILLINGDATE is index 6 here but index 7 in ACCOUNTCONTRACT, so take the index from the class
	 * that matches the table.
	 */
	public static final String BILLINGDATE = "BILLINGDATE";
	public static final int BILLINGDATE_IDX = 6;

	public static final String OPERATIONALCONSUMEDUNITS = "OPERATIONALCONSUMEDUNITS";
	public static final int OPERATIONALCONSUMEDUNITS_IDX = 7;

}
