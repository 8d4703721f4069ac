/*
 * Names the AccountToDefaultContract table with ACCOUNTID at index 1 and CONTRACTID at index 2,
 * the reverse of their order in ACCOUNTCONTRACT.
 */
package com.adventnet.helpdesk;

public final class ACCOUNTTODEFAULTCONTRACT
{
	private ACCOUNTTODEFAULTCONTRACT () {
	}

	public static final String TABLE = "AccountToDefaultContract";

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 1;

	public static final String CONTRACTID = "CONTRACTID";
	public static final int CONTRACTID_IDX = 2;

}
