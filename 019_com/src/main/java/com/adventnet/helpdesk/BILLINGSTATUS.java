/*
 * Names the BillingStatus table, with BILLINGSTATUSID at index 1 and BILLINGSTATUSNAME at index 2,
 * the same id-then-name layout as BillingMode.
 */
package com.adventnet.helpdesk;

public final class BILLINGSTATUS
{
	private BILLINGSTATUS () {
	}

	public static final String TABLE = "BillingStatus";

	public static final String BILLINGSTATUSID = "BILLINGSTATUSID";
	public static final int BILLINGSTATUSID_IDX = 1;

	public static final String BILLINGSTATUSNAME = "BILLINGSTATUSNAME";
	public static final int BILLINGSTATUSNAME_IDX = 2;

}
