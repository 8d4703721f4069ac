/*
 * Names the DefaultAccountTemplate table, with ACCOUNTID at 1 and TEMPLATEID at 2, the reverse of
 * their order in ChangeTempAccMapping.
 */
package com.adventnet.helpdesk;

public final class DEFAULTACCOUNTTEMPLATE
{
	private DEFAULTACCOUNTTEMPLATE () {
	}

	public static final String TABLE = "DefaultAccountTemplate";

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 1;

	public static final String TEMPLATEID = "TEMPLATEID";
	public static final int TEMPLATEID_IDX = 2;

}
