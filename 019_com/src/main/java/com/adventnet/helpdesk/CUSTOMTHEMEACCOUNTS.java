/*
 * Names the CustomThemeAccounts table, whose single column is ACCOUNTID at index 1.
 */
package com.adventnet.helpdesk;

public final class CUSTOMTHEMEACCOUNTS
{
	private CUSTOMTHEMEACCOUNTS () {
	}

	public static final String TABLE = "CustomThemeAccounts";

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 1;

}
