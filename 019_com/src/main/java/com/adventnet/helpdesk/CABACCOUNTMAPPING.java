/*
 * Names the CABAccountMapping table, with CABID at index 1 and ORGID at index 2.
 */
package com.adventnet.helpdesk;

public final class CABACCOUNTMAPPING
{
	private CABACCOUNTMAPPING () {
	}

	public static final String TABLE = "CABAccountMapping";

	public static final String CABID = "CABID";
	public static final int CABID_IDX = 1;

	public static final String ORGID = "ORGID";
	public static final int ORGID_IDX = 2;

}
