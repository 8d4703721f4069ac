/*
 * Names the BillRule_SelectQuery table with RULESQID, RULEID and QUERYID at indexes 1 to 3. The
 * rule column here is RULEID, not BILLRULEID as in BILLRULE.
 */
package com.adventnet.helpdesk;

public final class BILLRULE_SELECTQUERY
{
	private BILLRULE_SELECTQUERY () {
	}

	public static final String TABLE = "BillRule_SelectQuery";

	public static final String RULESQID = "RULESQID";
	public static final int RULESQID_IDX = 1;

	public static final String RULEID = "RULEID";
	public static final int RULEID_IDX = 2;

	public static final String QUERYID = "QUERYID";
	public static final int QUERYID_IDX = 3;

}
