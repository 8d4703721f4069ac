/*
 * Names the CategoryAccountMapping table, with CATEGORYID at index 1 and ACCOUNTID at index 2.
 */
package com.adventnet.helpdesk;

public final class CATEGORYACCOUNTMAPPING
{
	private CATEGORYACCOUNTMAPPING () {
	}

	public static final String TABLE = "CategoryAccountMapping";

	public static final String CATEGORYID = "CATEGORYID";
	public static final int CATEGORYID_IDX = 1;

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;

}
