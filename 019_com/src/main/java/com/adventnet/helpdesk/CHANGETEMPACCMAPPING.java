/*
 * Names the ChangeTempAccMapping table, with TEMPLATEID at index 1 and ACCOUNTID at index 2.
 */
package com.adventnet.helpdesk;

public final class CHANGETEMPACCMAPPING
{
	private CHANGETEMPACCMAPPING () {
	}

	public static final String TABLE = "ChangeTempAccMapping";

	public static final String TEMPLATEID = "TEMPLATEID";
	public static final int TEMPLATEID_IDX = 1;

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;

}
