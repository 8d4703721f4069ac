/*
 * Names the Arc_WorklogToContract table, with CHARGEID, CONTRACTID, BILLINGSTATUS and BILLID at
 * indexes 1 to 4. Its first column is CHARGEID, not REQUESTCHARGEID as in the Arc_ charge tables.
 */
package com.adventnet.helpdesk;

public final class ARC_WORKLOGTOCONTRACT
{
	private ARC_WORKLOGTOCONTRACT () {
	}

	public static final String TABLE = "Arc_WorklogToContract";

	public static final String CHARGEID = "CHARGEID";
	public static final int CHARGEID_IDX = 1;

	public static final String CONTRACTID = "CONTRACTID";
	public static final int CONTRACTID_IDX = 2;

	public static final String BILLINGSTATUS = "BILLINGSTATUS";
	public static final int BILLINGSTATUS_IDX = 3;

	public static final String BILLID = "BILLID";
	public static final int BILLID_IDX = 4;

}
