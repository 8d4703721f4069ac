/*
 * Names the BillingMode table, with MODEID at index 1 and MODENAME at index 2.
 */
package com.adventnet.helpdesk;

public final class BILLINGMODE
{
	private BILLINGMODE () {
	}

	public static final String TABLE = "BillingMode";

	public static final String MODEID = "MODEID";
	public static final int MODEID_IDX = 1;

	public static final String MODENAME = "MODENAME";
	public static final int MODENAME_IDX = 2;

}
